/*
 * Describes a data table once and turns that description into SQL fragments, HTML, JSON rows and a
 * jQuery DataTables column array. Callers add ColumnSpec entries, sort pairs and request-bound
 * Filter objects. The select list, WHERE conditions built from request parameters, and ORDER BY
 * text are then derived from them. Column order is shared by every output: headers, cells, JSON
 * positions and order-by indexes all follow the order of addColumn calls. Row values are read from
 * GenericData by getColumnName, so alias or expression names must match the row keys.
 */
package com.elvafen.persistence;

import com.portal.util.Form;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class TableSpec {
	
	/**
	 * These type codes are private, so code outside this class picks a filter type only through
	 * the static factories at the end.
	 */
	private final static int STRING_FILTER = 0;
	private final static int BOOLEAN_FILTER = 1;
	private final static int NUMERIC_FILTER = 2;
	
	private String dsName = null;
	private String tableName = null;
	private String fromClause = null;
	private String whereClause = null;
	private String groupByClause = null;
	/**
	 * order is a flat list of Integer pairs (column index, then direction), written by addOrderBy
	 * and read two at a time by getOrderByClause.
	 */
	private Vector columns = null;
	private Vector order = null;
	private Vector filters = null;
	
	private boolean serverSideProcessing = false;
	private boolean ajaxSource = false;
	
	/**
	 * Creates empty lists so every add method works at once; the from, where and group-by clauses
	 * stay null until they are set.
	 */
	public TableSpec(String dsName, String tableName) {
		this.dsName = dsName;
		this.tableName = tableName;
		columns = new Vector();
		order = new Vector();
		filters = new Vector();
	}

	public void addColumn(ColumnSpec colSpec) {
		columns.add(colSpec);
	}
		
	public void addColumn(String label, String exp) {
		columns.add(new ColumnSpec(label, exp));
	}
	
	public void addColumn(String label, String exp, boolean visible) {	
		addColumn(label, exp, null, visible);
	}

	public void addColumn(String label, String exp, String alias) {
		addColumn(label, exp, alias, true);
	}
		
	public void addColumn(String label, String exp, String alias, boolean visible) {
		ColumnSpec spec = new ColumnSpec(label, exp, alias);
		spec.setVisible(visible);
		columns.add(spec);
	}
	
	public void addFilter(Filter filter) {
		filters.add(filter);
	}
	
	/**
	 * Marks the filter mandatory in place before storing it, so isValidRequest rejects requests
	 * that lack its parameter.
	 */
	public void addMandatoryFilter(Filter filter) {
		filter.setMandatory(true);
		addFilter(filter);
	}
	
	/**
	 * Direction 1 means ascending; any other value sorts descending.
	 */
	public void addOrderBy(int column) {
		addOrderBy(column, 1);
	}
	
	public void addOrderBy(int column, int columnOrder) {
		order.add(new Integer(column));
		order.add(new Integer(columnOrder));
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public String getDsName() {
		return dsName;
	}
	
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
	
	/**
	 * A negative index gives null, but an index at or past the column count makes Vector.get throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public ColumnSpec getColumn(int i) {
		if ( i>=0 )
			return (ColumnSpec)columns.get(i);
		else
			return null;
	}
	
	/**
	 * Includes every column, visible or not. Example: m.CONT with alias C, then NR with no alias,
	 * gives m.CONT AS C,NR.
	 */
	public String getColumnsString() {
		StringBuffer sb = new StringBuffer();
		Enumeration en = columns.elements();
		while ( en.hasMoreElements() ) {
			ColumnSpec spec = (ColumnSpec)en.nextElement();
			sb.append(spec.getExpression());
			if ( spec.getAlias()!=null ) {
				sb.append(" AS " + spec.getAlias());
			}
			if ( en.hasMoreElements() ) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Builds one OR-joined global search across visible, searchable columns. A null term, or one
	 * not longer than minLength, gives an empty string; a minLength below zero counts as 1.
	 * Example: ab'c with columns A and B gives (UPPER(A) LIKE '%AB''C%' OR UPPER(B) LIKE
	 * '%AB''C%').
	 */
	public String getFullSearchString(String search, int minLength) {
		if ( minLength<0 ) {
			minLength = 1;
		}
		if ( search!=null && search.length()>minLength ) {
			search = search.toUpperCase();
			// quotes are doubled so the term stays inside the SQL literal
			search = search.replace("'", "''");
			StringBuffer sb = new StringBuffer();
			Enumeration en = columns.elements(); 
			while ( en.hasMoreElements() ) {
				ColumnSpec spec = (ColumnSpec)en.nextElement();
				if ( spec.isVisible() && spec.isSearchable() ) {
					if ( sb.length()>0 ) {
						sb.append(" OR ");
					}
					sb.append("UPPER(");
					sb.append(spec.getExpression());
					sb.append(") LIKE '%?%'");
				}
			}	
			// The parentheses keep the OR chain grouped when it is ANDed with other conditions; if
			// no column qualifies, an empty string is returned.
			if ( sb.length()>0 ) {
				sb.insert(0,"(");
				sb.append(")");
			}
			return sb.toString().replace("?", search);
		} else {
			return "";
		}
	}	
	
	public String getFullSearchString(String search) {
		return getFullSearchString(search, 1);
	}
	
	/**
	 * AND-joins the non-empty fragment of each filter and skips empty ones, so a request with no
	 * filter values gives an empty clause without a stray AND.
	 */
	public static String getFilterClause(HttpServletRequest req, TableSpec spec) {
		
		StringBuffer sb = new StringBuffer();
		Vector filter = spec.getFilters();
		
		for ( int fi=0; fi<filter.size(); fi++ ) {
			Filter f = (Filter)filter.get(fi);
			String filterItem = f.toString(req);
			if ( filterItem.length()>0 ) {
				if ( sb.length()>0 ) {
					sb.append(" AND ");
				}	
				sb.append(filterItem);
			}
		}
		return sb.toString();	
	}
	
	/**
	 * Stops at the first mandatory filter whose parameter is missing or empty; optional filters
	 * never make a request invalid.
	 */
	public boolean isValidRequest(HttpServletRequest req) {
		for ( int fi=0; fi<filters.size(); fi++ ) {
			Filter f = (Filter)filters.get(fi);
			if ( f.isMandatory() && !f.isValid(req) ) {
				return false;
			}
		}
		return true;
	}
	
	public String getOrderByClause() {
		return getOrderByClause(columns, order);
	}
	
	/**
	 * Example: addOrderBy(2, 0) then addOrderBy(0) store 2,0,0,1 and give " ORDER BY expr2
	 * DESC,expr0 ASC", with a leading space. An empty list gives an empty string, and indexes
	 * count invisible columns too.
	 */
	public static String getOrderByClause(Vector columns, Vector order) {
		StringBuffer sb = new StringBuffer();
		
		if ( order.size()>0 ) {
			sb.append(" ORDER BY ");
		}
		
		for ( int oi=0; oi<order.size(); oi+=2 ) {
			int columnNumber = ((Integer)order.get(oi)).intValue();
			int columnOrder = ((Integer)order.get(oi+1)).intValue();
			ColumnSpec spec = (ColumnSpec)columns.get(columnNumber);
			sb.append(spec.getExpression());
			if ( columnOrder==1 ) {
				sb.append(" ASC");
			} else {
				sb.append(" DESC");
			}			
			if ( oi+2<order.size() ) {
				sb.append(",");
			}			
		}
		
		return sb.toString();
	}
	
	/**
	 * Emits one header cell per column, invisible ones included, with labels written as they are.
	 */
	public String getHTMLTableHeaders() {
		StringBuffer sb = new StringBuffer();
		sb.append("<thead>\n");
		sb.append("\t<tr>\n");
		Enumeration en = columns.elements();
		while ( en.hasMoreElements() ) {
			ColumnSpec spec = (ColumnSpec)en.nextElement();
			sb.append("\t\t<th>");
			sb.append(spec.getLabel());
			sb.append("</th>\n");
		}		
		sb.append("\t</tr>\n");
		sb.append("</thead>\n");
		return sb.toString();
	}		
	
	public String getHTMLTableFooters() {
		StringBuffer sb = new StringBuffer();
		sb.append("<tfoot>\n");
		sb.append("\t<tr>\n");
		Enumeration en = columns.elements();
		while ( en.hasMoreElements() ) {
			ColumnSpec spec = (ColumnSpec)en.nextElement();
			sb.append("\t\t<th>");
			sb.append(spec.getLabel());
			sb.append("</th>\n");
		}		
		sb.append("\t</tr\n>");
		sb.append("</tfoot>\n");
		return sb.toString();
	}		
	
	/**
	 * Produces one array per row, with one string per column in column order. A null list gives an
	 * empty string, not []. String.valueOf turns a missing value into the text null, so row {A=1}
	 * with columns A and B gives [["1","null"]].
	 */
	public String genericData2JSON(List items) {
		if ( items==null ) {
			return "";
		}
		StringBuffer json = new StringBuffer();
		json.append("[");
		for ( int i=0; i<items.size(); i++ ) {
			GenericData rec = (GenericData)items.get(i);
			json.append("[");	
			Enumeration en = columns.elements();
			while ( en.hasMoreElements() ) {
				ColumnSpec spec = (ColumnSpec)en.nextElement();
				json.append("\""+escapeJSON(String.valueOf(rec.get(getColumnName(spec))))+"\"");
				if ( en.hasMoreElements() ) {
					json.append(",");
				}				
			}
			json.append("]");			
			if ( i<items.size()-1 ) {
				json.append(",");
			}			
		}
		json.append("]");
		return json.toString();
	}
	
	/**
	 * Builds only the tbody rows, passing each cell value through Form.escapeHtml; a null list
	 * gives an empty string.
	 */
	public String genericData2HTML(List items) {
		if ( items==null ) {
			return "";
		}
		
		StringBuffer html = new StringBuffer();
		html.append("<tbody>\n");
		for ( int i=0; i<items.size(); i++ ) {
			GenericData rec = (GenericData)items.get(i);
			html.append("\t<tr>\n");			
			Enumeration en = columns.elements();
			while ( en.hasMoreElements() ) {
				ColumnSpec spec = (ColumnSpec)en.nextElement();
				html.append("\t\t<td>");
				html.append(Form.escapeHtml(String.valueOf(rec.get(getColumnName(spec)))));
				html.append("</td>");
			}			
			html.append("\n\t</tr>\n");
		}
		html.append("</tbody>\n");
		return html.toString();
	}
	
	/**
	 * Backslash-escapes quotes and backslashes. Characters below 0x20 and U+2028/U+2029 are
	 * written as a backslash, u and four lowercase hex digits, so a tab becomes u0009 after the
	 * backslash. The last two code points are line terminators in JavaScript source.
	 */
	private static String escapeJSON(String s) {
		StringBuffer sb = new StringBuffer();
		for ( int i=0; i<s.length(); i++ ) {
			char c = s.charAt(i);
			if ( c=='"' || c=='\\' ) {
				sb.append('\\').append(c);
			} else if ( c<0x20 || c=='\u2028' || c=='\u2029' ) {
				sb.append(String.format("\\u%04x", (int)c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public final static String getEmptyJSONData() {
		return "[]";
	}
	
	public final static String getEmptyHTMLData() {
		return "<tbody></tbody>";
	}
	

	/**
	 * Returns the live Vector rather than a copy, so edits made through it affect every later
	 * clause and rendering.
	 */
	public Vector getColumns() {
		return columns;
	}

	public Vector getFilters() {
		return filters;
	}

	public void setServerSideProcessing(boolean serverSideProcessing) {
		this.serverSideProcessing = serverSideProcessing;
	}
	
	public boolean isServerSideProcessing() {
		return serverSideProcessing;
	}
	
	public void setFromClause(String fromClause) {
		this.fromClause = fromClause;
	}
	
	public String getFromClause() {
		return fromClause;
	}
	
	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}
	
	public String getWhereClause() {
		return whereClause;
	}
	
	public void setGroupByClause(String groupByClause) {
		this.groupByClause = groupByClause;
	}
	
	public String getGroupByClause() {
		return groupByClause;
	}

	public void setAjaxSource(boolean ajaxSource) {
		this.ajaxSource = ajaxSource;
	}

	public boolean isAjaxSource() {
		return ajaxSource;
	}
	
	/**
	 * Gives the row key for a column: Form.getNotNull chooses between alias and expression, then
	 * everything up to and including the first dot is dropped, so m.CONT_NUMBER becomes
	 * CONT_NUMBER.
	 */
	private String getColumnName(ColumnSpec spec) {
		String column = Form.getNotNull(spec.getAlias(), spec.getExpression());
		return column.indexOf(".")!=-1 ? column.substring(column.indexOf(".")+1) : column ;
	}	
	
	/**
	 * A null variable name falls back to aoColumnSpec; the output looks like aoColumnSpec =
	 * [c0,c1]; where each element comes from toJQueryString with that column's index.
	 */
	public String toJQueryDatatableSpec(String specVarName)	{
		StringBuffer sb = new StringBuffer();
		if ( specVarName==null ) {
			specVarName = "aoColumnSpec";
		}
		sb.append(specVarName);
		sb.append(" = [");
		for ( int i=0; i<columns.size(); i++ ) {
			if ( i>0 ) {
				sb.append(',');
			}
			sb.append(((ColumnSpec)columns.get(i)).toJQueryString(i));
		}
		sb.append("];");
		return sb.toString();
	}
	
	/**
	 * Filter is a non-static inner class, so each instance needs an enclosing TableSpec and is
	 * built as spec.new Filter. name is the request parameter that is read; column, testValue and
	 * conditionalStaticFilter decide which fragment toString returns.
	 */
	public class Filter {
		private String name = null;
		private int type = STRING_FILTER;
		private String column = null;
		private boolean mandatory = false;
		private String testValue;
		private String conditionalStaticFilter;
		
		public Filter(String name, String testValue, String conditionalStaticFilter) {
			this.name = name;
			this.testValue = testValue;
			this.conditionalStaticFilter = conditionalStaticFilter;
		}
		
		public Filter(String name, String testValue, String conditionalStaticFilter, int type) {
			this(name, testValue, conditionalStaticFilter);
			this.type = type;			
		}

		public Filter(String name, int type, String column) {
			this(name, type, column, null);
		}
		
		public Filter(String name, int type, String column, String testValue) {
			this(name, testValue, null, type);
			this.column = column;
		}
		
		public Filter(String name, String column) {
			this(name, STRING_FILTER, column);
		}

		public void setMandatory(boolean mandatory) {
			this.mandatory = mandatory;
		}
		
		public boolean isMandatory() {
			return mandatory;
		}

		public boolean isValid(HttpServletRequest req)	{
			return !Form.isEmpty(req.getParameter(name)) || !mandatory;			
		}
		
		/**
		 * An empty parameter gives an empty fragment for every type, so an absent input imposes no
		 * condition.
		 */
		public String toString(HttpServletRequest req) {
			
			String param = req.getParameter(name);
			boolean isEmpty = Form.isEmpty(param);
			String boolValue;
			
			if ( isEmpty ) {
				return "";
			}
			
			switch(type) {
			case STRING_FILTER:
				// With a column, quotes in the value are doubled, so O'B gives column = 'O''B'.
				// Without a column, the static fragment is returned only on an exact,
				// case-sensitive match with testValue.
				if ( column!=null && !Form.isEmpty(param) ) {
					return column + " = '" + param.replace("'", "''") + "'";
				}
				else 
				if ( testValue!=null && conditionalStaticFilter!=null && param.equals(testValue) ) {
					return conditionalStaticFilter;
				}
				break;
			case BOOLEAN_FILTER:
				// Only "on", in any case, counts as true. Example: column ACTIVE with testValue 1
				// gives ACTIVE = 1 for on and nothing otherwise; without testValue, off gives
				// ACTIVE = 0.
				boolValue = param.equalsIgnoreCase("on") ? "1" : "0";
				if ( column!=null ) {
					if ( testValue!=null ) {
						return boolValue.equals(testValue) ? column + " = " + boolValue : "";
					} else {
						return column + " = " + boolValue;
					}
				} else {
					if ( boolValue.equals("1") && conditionalStaticFilter!=null ) {
						return conditionalStaticFilter;
					}					
				}
				break;
			case NUMERIC_FILTER:
				if ( column!=null && !Form.isEmpty(param) ) {
					// Text that is not a number makes BigDecimal throw NumberFormatException out
					// of this method. toPlainString writes exponents out in full, so 1E+3 becomes
					// 1000.
					return column + " = " + new BigDecimal(param.trim()).toPlainString();
				}
				else 
				if ( testValue!=null && conditionalStaticFilter!=null && param.equals(testValue) ) {
					return conditionalStaticFilter;
				}
			}
			
			return "";
		}	
	}
	
	public static TableSpec.Filter getFilter(TableSpec spec, String name, String column) {
		return spec.new Filter(name, column);
	}
	
	public static TableSpec.Filter getNumericFilter(TableSpec spec, String name, String column) {
		return spec.new Filter(name, NUMERIC_FILTER, column);
	}
	
	public static TableSpec.Filter getFilter(TableSpec spec, String name, String testValue, String conditionalStaticFilter) {
		return spec.new Filter(name, testValue, conditionalStaticFilter);
	}
	
	/**
	 * With a column, conditionalStaticFilter is ignored and testValue limits which checkbox state
	 * emits a condition. Without a column, the static fragment is used when the box is on.
	 */
	public static TableSpec.Filter getBooleanFilter(TableSpec spec, String name, String column,
			String testValue, String conditionalStaticFilter) {
		if ( column!=null ) {
			return spec.new Filter(name, BOOLEAN_FILTER, column, testValue);
		} else {
			return spec.new Filter(name, testValue, conditionalStaticFilter, BOOLEAN_FILTER);
		}
	}
	
	/**
	 * This form has no column, so no number is parsed; the static fragment is returned only when
	 * the parameter equals testValue exactly.
	 */
	public static TableSpec.Filter getNumericFilter(TableSpec spec, String name,
			String testValue, String conditionalStaticFilter) {
		return spec.new Filter(name, testValue, conditionalStaticFilter, NUMERIC_FILTER);
	}	
	
}
