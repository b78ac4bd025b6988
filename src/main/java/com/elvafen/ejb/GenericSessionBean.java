package com.elvafen.ejb;

import com.elvafen.persistence.GenericData;
import com.elvafen.util.EJBCommon;
import com.portal.util.Form;
import com.portal.util.SQLValue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * Every method joins the caller's container transaction or starts a new one.
 */
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless()
public class GenericSessionBean implements GenericSession
{

	@Resource
	private SessionContext mySessionCtx; 

	public static final int QUERY_TIMEOUT = 45;
  private static final String sessionName = "CSIPortal Generic Services>";

	/**
	 * Executes a SELECT generic query.
	 *  
	 * @param query The string pointing to the query
	 * @param queryPars The array of objects with parameters for the query
	 * @param dsName The name of the data source to be used
	 * @return A Vector of GenericData object containing rows
	 */
	public Vector executeSelectQuery(String query, Object[] queryPars, String dsName)
	{
		return executeSelectQuery(query, queryPars, dsName, QUERY_TIMEOUT);
	}

	/**
	 * Executes a SELECT generic query.
	 *  
	 * @param query The string pointing to the query
	 * @param queryPars The array of objects with parameters for the query
	 * @param dsName The name of the data source to be used
	 * @param queryTimeout Timeout for the query, -1 for the default
	 * @return A Vector of GenericData object containing rows
	 */
	public Vector executeSelectQuery(String query, Object[] queryPars, String dsName, int queryTimeout)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		GenericData gd = null;
		Vector items = new Vector(10, 10);
		
		// -1 selects the 45-second default; other negative values reach setQueryTimeout, which
		// JDBC rejects with an SQLException.
		if (queryTimeout == -1)
			queryTimeout = QUERY_TIMEOUT;
			
		try
		{
			con = EJBCommon.checkConnection(dsName);
			ps = con.prepareStatement(query);
			ps.setQueryTimeout(queryTimeout);
			if (queryPars != null) {
				System.out.println("Query: "+query);
				for (int p=0; p < queryPars.length; p++)
				{
					// Null parameters are bound as an empty string, not SQL NULL, so "col = ?"
					// with a null compares against ''.
					ps.setObject(p+1, (queryPars[p] == null ? "" : queryPars[p]));
					if (ps.getWarnings() != null)
						System.out.println("Warning! "+ps.getWarnings().getMessage());
				}
			}
			rs = ps.executeQuery();
			if (ps.getWarnings() != null)
				System.out.println("Warning! "+ps.getWarnings().getMessage());
			rsmd = rs.getMetaData();
			// With no metadata available, an empty Vector is returned even if rows exist.
			if (rsmd == null) return items;
			while (rs.next()) {
				gd = new GenericData();
				for (int c=1; c <= rsmd.getColumnCount(); c++)
				{
					// Each row is keyed by column name, so the caller looks values up by the names
					// the query produces.
					gd.set(rsmd.getColumnName(c), rs.getObject(c));
				}
				items.add(gd);
			}
			return items;
		} catch (SQLException ex) {
			// Only the message is kept; the SQLException is not passed on as the cause.
			throw new EJBException(sessionName+" executeSelectQuery: SQLException "+ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(sessionName+" executeSelectQuery: Exception "+ex.toString());
		} finally {
			// Runs on every path, including the early return above.
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Executes a SELECT generic query returning just one column values.
	 *  
	 * @param query The string pointing to the query
	 * @param queryPars The array of objects with parameters for the query
	 * @param dsName The name of the data source to be used
	 * @param queryTimeout Timeout for the query, -1 for the default
	 * @return A Vector with the values of the first column of each row
	 */
	public Vector executeSingleColumnQuery(String query, Object[] queryPars, String dsName, int queryTimeout)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector items = new Vector(10, 10);
		
		if (queryTimeout == -1)
			queryTimeout = QUERY_TIMEOUT;
			
		try
		{
			con = EJBCommon.checkConnection(dsName);
			ps = con.prepareStatement(query);
			ps.setQueryTimeout(queryTimeout);
			if (queryPars != null) {
				System.out.println("Query: "+query);
				for (int p=0; p < queryPars.length; p++)
				{
					ps.setObject(p+1, (queryPars[p] == null ? "" : queryPars[p]));
					if (ps.getWarnings() != null)
						System.out.println("Warning! "+ps.getWarnings().getMessage());
				}
			}
			rs = ps.executeQuery();
			if (ps.getWarnings() != null)
				System.out.println("Warning! "+ps.getWarnings().getMessage());
			// Only the first column is read; extra columns are ignored and no rows give an empty
			// Vector.
			while (rs.next())
				items.add(rs.getObject(1));
			return items;
		} catch (SQLException ex) {
			throw new EJBException(sessionName+" executeSingleColumnQuery: SQLException "+ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(sessionName+" executeSingleColumnQuery: Exception "+ex.toString());
		} finally {
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Executes a generic UPDATE, INSERT, DELETE query.
	 * 
	 * @param query The query string
	 * @param queryPars Array of parameters
	 * @param dsName The name of the datasource to be used
	 * @return true if at least one row was altered, otherwise false
	 */
	public boolean executeUpdateQuery(String query, Object[] queryPars, String dsName)
	{
		Connection con = null;
		PreparedStatement ps = null;
		int changed = 0;
		int p = 0;
		
		try
		{
			con = EJBCommon.checkConnection(dsName);
			ps = con.prepareStatement(query);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			if (queryPars != null) {
				for (p=0; p < queryPars.length; p++)
					ps.setObject(p+1, (queryPars[p] == null ? "" : queryPars[p]));
			}
			changed = ps.executeUpdate();
			// A statement that changes no rows returns false rather than throwing.
			return (changed > 0);
		} catch (SQLException ex) {
			// p is the parameter index reached; if binding finished and execution failed, p equals
			// queryPars.length.
			throw new EJBException(sessionName+" executeUpdateQuery: SQLException "+ex.getMessage()+" ("+p+")");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(sessionName+" executeUpdateQuery: Exception "+ex.toString());
		} finally {
			EJBCommon.closeResources(ps, null, con);
		}
	}

	/**
	 * Executes a chain of queries, stopping at the first one that fails.
	 * 
	 * @param query The array of query strings to be executed
	 * @param test The array of expected values for each query (used only for SELECT queryes)
	 * @param queryPars The array of Object arrays containing the parameters for each query
	 * @param dsName The datasource name to be used
	 * @return true if all queries succeeded otherwise false
	 */
	public boolean executeQueryChain(String query[], Object[] test, Object[] queryPars, String dsName)
	{
		return executeQueryChain(query, test, queryPars, dsName, -1);
	}

	/**
	 * Executes a chain of queries with REPEATABLE READ isolation, stopping at the
	 * first one that fails.
	 * 
	 * @param query The array of query strings to be executed
	 * @param test The array of expected values for each query (used only for SELECT queryes)
	 * @param queryPars The array of Object arrays containing the parameters for each query
	 * @param dsName The datasource name to be used
	 * @return true if all queries succeeded otherwise false
	 */
	public boolean executeRRQueryChain(String query[], Object[] test, Object[] queryPars, String dsName)
	{
		return executeQueryChain(query, test, queryPars, dsName, Connection.TRANSACTION_REPEATABLE_READ);
	}

	/**
	 * Executes a chain of queries with SERIALIZABLE isolation, stopping at the
	 * first one that fails.
	 * 
	 * @param query The array of query strings to be executed
	 * @param test The array of expected values for each query (used only for SELECT queryes)
	 * @param queryPars The array of Object arrays containing the parameters for each query
	 * @param dsName The datasource name to be used
	 * @return true if all queries succeeded otherwise false
	 */
	public boolean executeSerializableQueryChain(String query[], Object[] test, Object[] queryPars, String dsName)
	{
		return executeQueryChain(query, test, queryPars, dsName, Connection.TRANSACTION_SERIALIZABLE);
	}

	/**
	 * Executes a chain of queries with given isolation level, stopping at the
	 * first one that fails.
	 * 
	 * @param query The array of query strings to be executed
	 * @param test The array of expected values for each query (used only for SELECT queryes)
	 * @param queryPars The array of Object arrays containing the parameters for each query
	 * @param dsName The datasource name to be used
	 * @param isolationLevel The transaction isolation to be used
	 * @return true if all queries succeeded otherwise false
	 */
	public boolean executeQueryChain(String query[], Object[] test, Object[] queryPars, String dsName, int isolationLevel) 
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 0;
		int p = 0;
		
		try
		{
			// The four-argument overload passes -1 as isolationLevel.
			con = EJBCommon.checkConnection(dsName, isolationLevel);
			for (i=0; i < query.length; i++)
			{
				// The previous step's ResultSet is closed before the next statement is prepared,
				// so only the last one is left for the finally block.
				if (rs != null)
				{
					rs.close();
					rs = null;
				}
				if (ps != null)
					ps.close();
				ps = con.prepareStatement(query[i]);
				ps.setQueryTimeout(QUERY_TIMEOUT);
				if (queryPars != null && queryPars[i] != null)
				{
					Object[] pars = (Object[])queryPars[i];
					for (p=0; p < pars.length; p++)
					{
						ps.setObject(p+1, (pars[p] == null ? "" : pars[p]));
					}
				}
				// Only statements starting with uppercase "SELECT" are read as queries; anything
				// else, including lowercase or leading blanks, goes through executeUpdate.
				if (query[i].startsWith("SELECT"))
				{
					rs = ps.executeQuery();
					// A SELECT with no rows ends the chain with false; the container transaction is
					// marked for rollback, so earlier statements in the chain are undone.
					if (!rs.next())
					{
						mySessionCtx.setRollbackOnly();
						return false;
					}
					// A null test entry accepts any first row. An Integer is compared with
					// getInt(1), a String with getString(1), anything else with equals on
					// getObject(1). test must have an entry for each SELECT position.
					if (test[i] != null)
					{
						if (!((test[i] instanceof Integer && 
								((Integer)test[i]).intValue() == rs.getInt(1)) 
							|| (test[i] instanceof String && 
								((String)test[i]).equals(rs.getString(1)))
							|| (test[i].equals(rs.getObject(1)))))
						{
							mySessionCtx.setRollbackOnly();
							return false;
						}
					}
				}
				else
					if (ps.executeUpdate() <= 0)
					{
						mySessionCtx.setRollbackOnly();
						return false;
					}
			}
			return true;
		} catch (SQLException ex) {
			// i and p show which query and which parameter index were reached when the failure
			// happened.
			throw new EJBException(sessionName+" executeQueryChain: SQLException "+ex.getMessage()+
				"\nQuery #"+i+": "+query[i]+
				"\nParam: "+p);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(sessionName+" executeQueryChain: Exception "+ex.toString()+
				"\nQuery #"+i+": "+query[i]+
				"\nParam: "+p);
		} finally {
			EJBCommon.closeResources(ps, rs, con);
		}
	}
	
	// STORED PROCEDURES
	/**
	 * Executes a stored procedure.
	 * 
	 * @param procName The stored procedure name
	 * @param procPars Array of parameters
	 * @param dsName The datasource name to be used
	 * @return the generic result 
	 */
	public boolean executeStoredProcedure(String procName, Object[] procPars, String dsName)
	{
		return executeStoredProcedure(procName, procPars, dsName, -1);
	}

	/**
	 * Executes a stored procedure in REPEATABLE READ transaction.
	 * 
	 * @param procName The stored procedure name
	 * @param procPars Array of parameters
	 * @param dsName The datasource name to be used
	 * @return the generic result 
	 */
	public boolean executeRRStoredProcedure(String procName, Object[] procPars, String dsName)
	{
		return executeStoredProcedure(procName, procPars, dsName, Connection.TRANSACTION_REPEATABLE_READ);
	}

	/**
	 * Executes a stored procedure with IN and OUT parameters in REPEATABLE READ transaction.
	 * 
	 * @param procName The stored procedure name
	 * @param inPars Array of input parameters
	 * @param outPars Array of output parameter definitions
	 * @param dsName The datasource name to be used
	 * @return the generic result 
	 */
	public boolean executeRRStoredProcedure(String procName, Object[] inPars, Object[][] outPars, String dsName)
	{
		Object result = executeStoredProcedure(procName, inPars, outPars, dsName, Connection.TRANSACTION_REPEATABLE_READ);
		return !(result instanceof Boolean) || ((Boolean)result).booleanValue();
	}

	/**
	 * Executes a stored procedure in SERIALIZABLE transaction.
	 * 
	 * @param procName The stored procedure name
	 * @param procPars Array of parameters
	 * @param dsName The datasource name to be used
	 * @return the generic result 
	 */
	public boolean executeSerializableStoredProcedure(String procName, Object[] procPars, String dsName)
	{
		return executeStoredProcedure(procName, procPars, dsName, Connection.TRANSACTION_SERIALIZABLE);
	}

	/**
	 * Executes a stored procedure in transaction with given isolation level .
	 * 
	 * @param procName The stored procedure name
	 * @param inPars Array of parameters
	 * @param dsName The datasource name to be used
	 * @param isolationLevel The transaction isolation to be used
	 * @return the generic result 
	 */
	public boolean executeStoredProcedure(String procName, Object[] inPars, String dsName, int isolationLevel)
	{
		Object result = executeStoredProcedure(procName, inPars, (Object[][])null, dsName, isolationLevel);
		return !(result instanceof Boolean) || ((Boolean)result).booleanValue();
	}

	/**
	 * Executes a stored procedure with IN and OUT parameters inside a transaction with given isolation level.
	 * <br>
	 * This procedure allows to execute a procedure with multiple output parameters and a return value.
	 * You have to pass a two dimensional array of objects with the definition of the output parameters.<br>
	 * The allowed kind of return as follows:<br>
	 * 1. ResultSet return<br>
	 * 2. Return value and output parameters (outPars != null, first index is for return 
	 *      value and other are for normal output parameters)<br>
	 * 3. Execution result (outPars == null and no ResultSet)
	 * 
	 * @param procName The stored procedure name
	 * @param inPars Array of input parameters
	 * @param outPars Array of output parameters are in the form [i][0] = String with the name,
	 * [i][1] = Integer with the index of the out parameter (starting with 1) and [i][2] = Integer
	 * for the jdbc SQL type.
	 * @param dsName The datasource name to be used
	 * @param isolationLevel The transaction isolation to be used
	 * @return Returns a vector of GenericData object (in case of SELECT type) or in case of OUT parameters
	 * a GenericData object. Otherwise returns the Boolean result of CallableStatement.execute().
	 */
	public Object executeStoredProcedure(String procName, Object[] inPars, Object[][] outPars, String dsName, int isolationLevel)
	{
		Connection con = null;
		CallableStatement cs = null;
		StringBuffer parsPlaceMark = new StringBuffer();
		String callQuery = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		GenericData gd = null;
		Vector items = new Vector(10, 10);
		boolean executed = false;
		int pin = 0, pout = 0;
		String step = "";
		int index = 1;
		int nPars = 0;

		try
		{
			con = EJBCommon.checkConnection(dsName, isolationLevel);
			// Placeholders inside the parentheses cover every IN parameter plus every OUT entry
			// except outPars[0], which binds to the leading "? =" return slot; for 2 IN and 3 OUT
			// entries this gives "{? = call name(?,?,?,?) }".
			nPars = (inPars != null ? inPars.length : 0) + (outPars != null ? outPars.length - 1 : 0);
			for (int i=0; i < nPars; i++)
			{
				parsPlaceMark.append("?");
				if (i < nPars - 1) parsPlaceMark.append(",");
			}
			if (outPars != null)
				callQuery = "{? = call "+procName+"("+parsPlaceMark.toString()+") }";
			else
				callQuery = "{ call "+procName+"("+parsPlaceMark.toString()+") }";
			// step collects a trace of the stages reached so that the exception message shows how
			// far the call got.
			step += "\nCall Query: "+callQuery;
			cs = con.prepareCall(callQuery);
			cs.setQueryTimeout(QUERY_TIMEOUT);
			// The return value always takes index 1 when outPars is given, so IN parameters start
			// at index 2.
			if (outPars != null && outPars.length > 0)
				cs.registerOutParameter(index++, ((Integer)outPars[0][2]).intValue());
			step += "\nLoading IN Parameters "+(inPars != null ? inPars.length : 0);
			if (inPars != null)
			{
				for (pin=0; pin < inPars.length; pin++)
				{
					// An SQLValue binds itself at the given index; a null is bound as an empty
					// string rather than SQL NULL.
					if (inPars[pin] instanceof SQLValue)
						((SQLValue)inPars[pin]).setParameterOf(cs, index++);
					else if (inPars[pin] == null)
						cs.setObject(index++, "");
					else
						cs.setObject(index++, inPars[pin]);
				}
			}
			step += "\nLoading OUT Parameters "+(outPars != null ? outPars.length : 0);
			if (outPars != null)
			{
				// OUT parameters are registered after all IN parameters, so with 2 IN values they
				// take indexes 4 and 5; outPars[c][1] must name those same positions for the reads
				// below.
				for (pout=1; pout < outPars.length; pout++)
				{
					cs.registerOutParameter(index++, ((Integer)outPars[pout][2]).intValue());
				}
			}
			executed = cs.execute();
			rs = cs.getResultSet();
			if (rs != null)
			{
				step += "\nGetting ResultSet";
				rsmd = rs.getMetaData();
				// The first row is consumed here, so the loop below is a do-while that stores that
				// row before advancing; with no rows the empty Vector is returned.
				if (!rs.next()) {
					rs = cs.getResultSet();
					if (rs == null || !rs.next())
						return items;
				}
				do
				{
					gd = new GenericData();
					for (int c=1; c <= rsmd.getColumnCount(); c++)
					{
						gd.set(rsmd.getColumnName(c), rs.getObject(c));
					}
					items.add(gd);
				} while (rs.next());
				return items;
			}
			else if (outPars != null)
			{
				step += "\nGetting OUT results";
				gd = new GenericData();
				// The return value is read from index 1 under the name in outPars[0][0];
				// outPars[0][1] is never used.
				gd.set((String)outPars[0][0], cs.getObject(1)); // SP return
				for (int c=1; c < outPars.length; c++)
				{
					gd.set((String)outPars[c][0], cs.getObject(((Integer)outPars[c][1]).intValue()));
				}
				return gd;
			} else
				return (executed ? Boolean.TRUE : Boolean.FALSE);
		} catch (SQLException ex) {
			throw new EJBException(sessionName+" executeStoredProcedure: SQLException "+ex.getMessage()+
				"\nStep: "+step+
				"\nParam IN: "+pin+
				"\nParam OUT: "+pout, ex);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(sessionName+" executeStoredProcedure: Exception "+ex.toString()+
				"\nStep: "+step+
				"\nParam IN: "+pin+
				"\nParam OUT: "+pout, ex);
		} finally {
			parsPlaceMark = null;
			EJBCommon.closeResources(cs, rs, con);
		}
	}

	/**
	 * Executes a generic SELECT query and returns a Vector of Form.Selectable objects.
	 * <br>
	 * First column is the row id, second column is the description and third column
	 * (if present and named COLOR) is the HTML row color. All columns starting with
	 * index 4 are put in a GenericData passed to the Selectable.
	 *  
	 * @param query The query string
	 * @param queryPars The array of parameters for the query
	 * @param dsName The name of the data source to be used
	 * @return A Vector of Form.Selectable objects
	 */
	public Vector generateSelectable(String query, Object[] queryPars, String dsName)
	{
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		Form.Selectable sel = null;
		Vector items = new Vector(10, 10);
		GenericData gdOther = null;
		
		String color = null;
		String other = null;
		boolean useRowColors = false;
		boolean hasOtherInfo = false;
		
		try
		{
			con = EJBCommon.checkConnection(dsName);
			ps = con.prepareStatement(query);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			if (queryPars != null) {
				for (int p=0; p < queryPars.length; p++)
					ps.setObject(p+1, (queryPars[p] == null ? "" : queryPars[p]));
			}
			rs = ps.executeQuery();
			rsmd = rs.getMetaData();
			// Check if color is to be used
			if (rsmd != null && 
				rsmd.getColumnCount() > 2 &&
				rsmd.getColumnName(3).equalsIgnoreCase("COLOR"))
			{
				useRowColors = true;
			}
			
			while (rs.next())
			{
				if (useRowColors)
					color = rs.getString(3);
				// Set the other information as a GenericData object
				if (rsmd != null && rsmd.getColumnCount() > 3)
				{
					gdOther = new GenericData();
					for (int c=4; c <= rsmd.getColumnCount(); c++)
					{
						gdOther.set(rsmd.getColumnName(c), rs.getObject(c));
					}
				}
				// At least two columns are required; color stays null when no COLOR column exists.
				sel = Form.getSelectableInstance(rs.getObject(1), rs.getObject(2), color, gdOther);
				items.add(sel);
			}
			return items;
		} catch (SQLException ex) {
			throw new EJBException(sessionName+" generateSelectable: SQLException "+ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(sessionName+" generateSelectable: Exception "+ex.toString());
		} finally {
			EJBCommon.closeResources(ps, rs, con);
		}
	}
}
