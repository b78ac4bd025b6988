/*
 * Turns grid search request parameters into a SQL WHERE clause with ? placeholders and a matching
 * array of bind values. The request holds either a JSON "filters" object with a groupOp and a list
 * of rules, each with field, op and data, or single searchField, searchOper and searchString
 * parameters. getSQLWhereClause and getSQLParameters both pass each rule through
 * getSQLComparisonExpression and skip the same rules, so calling them on the same request keeps
 * placeholders and values in step. Two-letter operator codes map to SQL fragments, and the pattern
 * operators lower-case the column while getSQLComparisonValue lower-cases and wraps the value.
 */
package com.portal.util;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JQGridUtils {

	private static final String IS_NULL = "nl";
	private static final String IS_NOT_NULL = "nn";
	private static final String EQUAL = "eq";
	private static final String NOT_EQUAL = "ne";
	private static final String LESS = "lt";
	private static final String LESS_OR_EQUAL = "le";
	private static final String GREATER = "gt";
	private static final String GREATER_OR_EQUAL = "ge";
	private static final String BEGINS_WITH = "bw";
	private static final String NOT_BEGIN_WITH = "bn";
	private static final String IS_IN = "in";
	private static final String IS_NOT_IN = "ni";
	private static final String ENDS_WITH = "ew";
	private static final String NOT_END_WITH = "en";
	private static final String CONTAINS = "cn";
	private static final String NOT_CONTAIN = "nc";
	private static final String SQL_IS_NULL = " IS NULL ";
	private static final String SQL_IS_NOT_NULL = " IS NOT NULL ";
	private static final String SQL_EQUAL = " = ? ";
	private static final String SQL_NOT_EQUAL = " <> ? ";
	private static final String SQL_LESS = " < ? ";
	private static final String SQL_LESS_OR_EQUAL = " <= ? ";
	private static final String SQL_LIKE = " LIKE ? ";
	private static final String SQL_NOT_LIKE = " NOT LIKE ? ";
	private static final String SQL_GREATER = " > ? ";
	private static final String SQL_GREATER_OR_EQUAL = " >= ? ";
	private static final String SQL_IN = " IN (?) ";
	private static final String SQL_NOT_IN = " NOT IN (?) ";		
	private static final String PERCENT_SYMBOL = "%";

	private JQGridUtils() {
	}

	/**
	 * ansiSQL picks LCASE; otherwise LOWER is used for the case-folded LIKE comparisons.
	 */
	private static String getSQLLowerCaseFunction(boolean ansiSQL){
		return (ansiSQL ? "LCASE" : "LOWER");
	}

	// field names are concatenated into the SQL text, so only plain identifiers are accepted
	private static boolean isSafeIdentifier(String name) {
		// For example "t.name" passes, while "name desc" or an empty string fails and the rule is
		// dropped.
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_.$]*");
	}
	
	private static String getSQLComparisonExpression(String sField, String sOper, boolean ansiSQL) {

		// An empty result marks a rule to skip; both public methods test for it.
		if (!isSafeIdentifier(sField))
			return "";

		// The begins, ends and contains pairs share the same LIKE or NOT LIKE text and differ only
		// in where getSQLComparisonValue puts the % signs. An unknown operator returns empty, so
		// that rule is skipped.
		if (sOper.equals(IS_NULL))
			return sField + SQL_IS_NULL;
		else if (sOper.equals(IS_NOT_NULL))
			return sField + SQL_IS_NOT_NULL;
		else if (sOper.equals(EQUAL))
			return sField + SQL_EQUAL;
		else if (sOper.equals(NOT_EQUAL))
			return sField + SQL_NOT_EQUAL;
		else if (sOper.equals(LESS))
			return sField + SQL_LESS;
		else if (sOper.equals(LESS_OR_EQUAL))
			return sField + SQL_LESS_OR_EQUAL;
		else if (sOper.equals(GREATER))
			return sField + SQL_GREATER;
		else if (sOper.equals(GREATER_OR_EQUAL))
			return sField + SQL_GREATER_OR_EQUAL;
		else if (sOper.equals(BEGINS_WITH))
			return getSQLLowerCaseFunction(ansiSQL) + "(" + sField + ")" + SQL_LIKE;
		else if (sOper.equals(NOT_BEGIN_WITH))
			return getSQLLowerCaseFunction(ansiSQL) + "(" + sField + ")" + SQL_NOT_LIKE;
		else if (sOper.equals(IS_IN))
			return sField + SQL_IN;
		else if (sOper.equals(IS_NOT_IN))
			return sField + SQL_NOT_IN;
		else if (sOper.equals(ENDS_WITH))
			return getSQLLowerCaseFunction(ansiSQL) + "(" + sField + ")" + SQL_LIKE;
		else if (sOper.equals(NOT_END_WITH))
			return getSQLLowerCaseFunction(ansiSQL) + "(" + sField + ")" + SQL_NOT_LIKE;
		else if (sOper.equals(CONTAINS))
			return getSQLLowerCaseFunction(ansiSQL) + "(" + sField + ")" + SQL_LIKE;
		else if (sOper.equals(NOT_CONTAIN))
			return getSQLLowerCaseFunction(ansiSQL) + "(" + sField + ")" + SQL_NOT_LIKE;
		else
			return "";
	}

	private static boolean isListOperator(String sOper) {
		return IS_IN.equals(sOper) || IS_NOT_IN.equals(sOper);
	}

	// one placeholder per comma-separated value, matching addSQLParameters
	private static String expandInPlaceholders(String expression, String sValue) {
		// The -1 limit keeps trailing empty items, so "a,b,c" counts 3 and "a," counts 2, the same
		// counts addSQLParameters binds. Three items turn " IN (?) " into " IN (?, ?, ?) ".
		int count = sValue.split(",", -1).length;
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < count; i++)
			marks.append(", ?");
		return expression.replace("(?)", "(" + marks + ")");
	}

	private static void addSQLParameters(ArrayList params, String sOper, String sValue) {
		if (IS_NULL.equals(sOper) || IS_NOT_NULL.equals(sOper))
			return;
		// List operators bind each comma-separated item as given, without trimming or
		// lower-casing.
		if (isListOperator(sOper)) {
			for (String item : sValue.split(",", -1))
				params.add(item);
		} else
			params.add(getSQLComparisonValue(sOper, sValue));
	}

	private static String getSQLComparisonValue(String sOper, String sValue) {

		// Pattern values are lower-cased to match the lower-cased column: bw with "Ab" binds
		// "ab%", ew binds "%ab" and cn binds "%ab%".
		if (sOper.equals(BEGINS_WITH) || sOper.equals(NOT_BEGIN_WITH))
			return sValue.toLowerCase() + PERCENT_SYMBOL;
		else if (sOper.equals(ENDS_WITH) || sOper.equals(NOT_END_WITH))
			return PERCENT_SYMBOL + sValue.toLowerCase();
		else if (sOper.equals(CONTAINS) || sOper.equals(NOT_CONTAIN))
			return PERCENT_SYMBOL + sValue.toLowerCase() + PERCENT_SYMBOL;
		else
			return sValue;
	}

	/**
	 * Parameters come in rule order. A rule with the nl or nn operator adds no parameter, which
	 * matches the nl and nn expressions that have no placeholder.
	 */
	public static Object[] getSQLParameters(HttpServletRequest req) {

		ArrayList params = new ArrayList();
		String filters = req.getParameter("filters");

		// An empty filters string is treated like a missing one.
		if (filters != null && ! filters.isEmpty()) {
			try {
				JSONObject jsonFilter = new JSONObject(filters);
				JSONArray rules = jsonFilter.getJSONArray("rules");
				JSONObject rule = null;
				for (int i = 0; i < rules.length(); i++) {
					rule = rules.getJSONObject(i);					
					String value = rule.getString("data");
					String op = rule.getString("op");
					// The expression is built only to apply the same skip test as
					// getSQLWhereClause; the ansiSQL flag does not change whether it is empty.
					if (! getSQLComparisonExpression(rule.getString("field"), op, false).isEmpty())
						addSQLParameters(params, op, value);
				}
			} catch (JSONException ex) {
				System.err.println(ex);
				// A malformed filters string, or a rule lacking field, op or data, ends here as
				// IllegalArgumentException.
				throw new IllegalArgumentException("Invalid filters parameter", ex);
			}
		} else {
			// Without a filters parameter, the single-search fields give the parameters of one expression.
			addSQLParameters(params, req.getParameter("searchOper"), req.getParameter("searchString"));
		}

		return params.toArray();
	}

	public static String getSQLWhereClause(HttpServletRequest req, boolean ansiSQL) {

		// With no existing clause the result starts with " WHERE ".
		return getSQLWhereClause(req, ansiSQL, null);
	}

	/**
	 * existingWhereClause replaces the leading " WHERE ". The first kept rule is appended with no group
	 * operator, so that text is followed directly by the first expression.
	 */
	public static String getSQLWhereClause(HttpServletRequest req, boolean ansiSQL, String existingWhereClause) {

		String clause;
		clause = (existingWhereClause != null ? existingWhereClause : " WHERE ");
		String groupOp = null;

		String filters = req.getParameter("filters");
		System.out.println( "filters: " +filters );

		if (filters != null && ! filters.isEmpty()) {
			try {
				JSONObject jsonFilter = new JSONObject(filters);
				JSONArray rules = jsonFilter.getJSONArray("rules");
				JSONObject rule = null;
				// A missing groupOp throws JSONException, which is reported as
				// IllegalArgumentException below.
				groupOp = (String) jsonFilter.get("groupOp");
				// only AND / OR may be concatenated into the clause
				if (!"AND".equalsIgnoreCase(groupOp) && !"OR".equalsIgnoreCase(groupOp))
					groupOp = "AND";
				int added = 0;
				for (int i = 0; i < rules.length(); i++) {
					rule = rules.getJSONObject(i);
					String op = rule.getString("op");
					String expression = getSQLComparisonExpression(rule.getString("field"), op, ansiSQL);
					if (expression.isEmpty())
						continue;
					if (isListOperator(op))
						expression = expandInPlaceholders(expression, rule.getString("data"));
					// added counts only kept rules, so a skipped rule never leaves a dangling
					// operator. With groupOp OR and rules a eq and b cn, ansiSQL false gives "
					// WHERE   a = ?  OR LOWER(b) LIKE ? ".
					clause += " " + (added++ > 0 ? groupOp : "") + " " + expression;
				}
			} catch (JSONException ex) {
				System.err.println(ex);
				throw new IllegalArgumentException("Invalid filters parameter", ex);
			}
		} else {
			String sField = req.getParameter("searchField");
			String sOper = req.getParameter("searchOper");
			String expression = getSQLComparisonExpression(sField, sOper, ansiSQL);
			// In single-search mode the expression is appended directly; an invalid searchField
			// adds nothing.
			clause += (isListOperator(sOper) ? expandInPlaceholders(expression, req.getParameter("searchString")) : expression);
		}


		return clause;
	}
}
