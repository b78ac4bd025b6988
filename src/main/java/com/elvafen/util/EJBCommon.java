/*
 * Provides static JDBC helpers: checkConnection resolves a DataSource through JNDI, caches it by
 * name and hands out connections, while closeResources and dropConnection release them. A shared
 * InitialContext is created when the class loads. getCounter builds on checkConnection to bump and
 * read a row of the COUNTERS table in one transaction. The remaining methods map data source names
 * to terminal models and lock hints, and format chained SQLExceptions for logging or mail.
 */
package com.elvafen.util;

import com.elvafen.net.JMail;
import com.inet.tds.PDataSource;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.ejb.EJBException;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.sql.DataSource;

/*
 * Common EJB utility
 */
public final class EJBCommon implements Serializable {

  private static final Logger logger = Logger.getLogger(EJBCommon.class.getName());
  /**
   * Shared by every method and filled by the static block below before any lookup runs.
   */
  private static InitialContext ic;

  private EJBCommon() {

  }

  /**
   * Maps a data source name, without its jdbc/ prefix, to the DataSource found for it, so JNDI is
   * consulted once per name. Each get and put on the Hashtable is synchronized.
   */
  private static Hashtable dsCache = new Hashtable();

  static {
    // Creating the context here lets checkConnection call ic.lookup without a null check. A
    // NamingException makes loading the class fail with ExceptionInInitializerError.
    try {
      getIc();
    } catch (NamingException ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  /*******************************************************************************************************/
  /*
   * METHOD: check operation connection and return a connection object from DataSource; a leading jdbc/ in the DataSourceName is optional
   */
  public static final java.sql.Connection checkConnection(String dsNamePar) throws SQLException {
    // -1 tells the two-argument form to leave the connection's isolation level unchanged.
    return checkConnection(dsNamePar, -1);
  }

  public static final java.sql.Connection checkConnection(String dsNamePar, int isolationLevel) throws SQLException {
    DataSource ds = null;
    java.sql.Connection jdbcConn = null;
    // Strips a leading jdbc/ so both spellings share one cache entry: jdbc/WEBCDB and WEBCDB both
    // become WEBCDB, looked up as java:comp/env/jdbc/WEBCDB.
    String dsName = dsNamePar.startsWith("jdbc/") ? dsNamePar.substring(5) : dsNamePar;
    String jndiName = "java:comp/env/jdbc/" + dsName;

    try {

      ds = (DataSource) dsCache.get(dsName);
      if (ds == null) {
        System.out.println("Check Connection: DataSource " + dsName + " not found in cache");
        System.out.println("Check Connection: Use JNDI as " + jndiName);

        ds = (DataSource) ic.lookup(jndiName);

        // The statement limit is set only on the first lookup, because later calls take the
        // DataSource from the cache.
        if (ds instanceof PDataSource) {
          PDataSource intDS = (PDataSource) ds;
          intDS.setMaxStatements(64);
        }

        dsCache.put(dsName, ds);
      }
      if (ds != null) {
        jdbcConn = ds.getConnection();
      }

      if (jdbcConn == null) {
        // This exception is caught by the SQLException handler below in the same try, so the
        // caller gets null rather than an exception.
        throw new SQLException("JdbcConnection is null");
      }

      if (isolationLevel != -1) {
        jdbcConn.setTransactionIsolation(isolationLevel);
      }

      return jdbcConn;

    } catch (NameNotFoundException nameNotFound) {
      JMail.getJ2EEInstance().mail("CSIPortal Error Alert: EJBCommon: ", nameNotFound.toString());
      logger.severe("[checkConnection][" + jndiName + "]: Lookup failed: please create the dataSource");
      throw new SQLException("Data Source " + jndiName + " not found..." + nameNotFound.toString() + " " + nameNotFound.getMessage());
    } catch (NamingException ex) {
      logger.severe("[checkConnection][" + jndiName + "]: " + ex.toString());
      throw new SQLException("Data Source " + jndiName + " + not found..." + ex.toString() + " " + ex.getMessage());
    } catch (java.sql.SQLException e) {
      // Closes a connection that was obtained but then failed, such as one rejecting the requested
      // isolation level, before logging every exception in the chain.
      if (jdbcConn != null) {
        try {
          jdbcConn.close();
        } catch (SQLException closeEx) {
        }
      }
      for (SQLException exx = e; exx != null; exx = exx.getNextException()) {
        logger.severe("[checkConnection]: " + exx.getSQLState() + " " + exx.getMessage() + " " + exx.getErrorCode());
      }
    } catch (Exception exx) {
      logger.severe("[checkConnection][" + jndiName + "]:" + exx.toString());
    }
    return null;
  }

  /*************************************************************************************************************
   * This method returns the database type based on the database product name
   **************************************************************************************************************/
  public static final int getDatabaseType(java.sql.DatabaseMetaData dbm) {
    // Local copies of the public constants further down, with the same values.
    final int ORACLE = 1;
    final int SQLSERVER = 2;
    final int DB2 = 3;
    final int SYBASE = 4;
    // SQL Server is the default. It is returned when the metadata cannot be read, and for any
    // product name containing neither oracle nor db2, matched case-insensitively. For example, a
    // name such as DB2/NT gives 3.
    int result = SQLSERVER;
    String dbName = null;
    String dbVersion = null;

    try {
      dbName = dbm.getDatabaseProductName();
      dbVersion = dbm.getDatabaseProductVersion();
      System.out.println("DEBUG> getDatabaseType: " + dbName + " " + dbVersion);
    } catch (java.sql.SQLException ex) {
      logger.severe("Cannot retrieve JDBC product info from database metadata");
      return result;
    }

    if (dbName.toLowerCase().indexOf("oracle") >= 0) {
      result = ORACLE;
    } else if (dbName.toLowerCase().indexOf("db2") >= 0) {
      result = DB2;
    } else {
      result = SQLSERVER;
    }

    return result;
  }

  public static final int ORACLE = 1;
  public static final int SQLSERVER = 2;
  public static final int DB2 = 3;
  public static final int SYBASE = 4;
  /************************************************************************************************************/
  /* METHOD: clear operation connection and release a DataSource connection of DataSource */
  /*************************************************************************************************************/
  public static final void closeResources(PreparedStatement stmt, ResultSet rslt, java.sql.Connection jdbcConn) {
    // Closes the result set, then the statement, then the connection. Close errors on the first
    // two are ignored so the connection is still released, while errors closing the connection
    // reach the caller as EJBException. Any argument may be null.
    try {
      if (rslt != null) {
        rslt.close();
      }
    } catch (SQLException ex) {
    }
    try {
      if (stmt != null) {
        stmt.close();
      }
    } catch (SQLException ex) {
    }
    dropConnection(jdbcConn);
  }

  /************************************************************************************************************/
  /* Method to close the connection to the database */
  /*************************************************************************************************************/
  public static final void dropConnection(java.sql.Connection jdbcConn) {
    try {
      // An already closed connection is left alone, so a second call on the same connection does
      // nothing.
      if (jdbcConn != null && !jdbcConn.isClosed()) {
        jdbcConn.close();
      }
    } catch (SQLClientInfoException ex) {
      System.out.println(ex.toString());
    } catch (SQLException ex) {
      throw new EJBException("SQL exception in dropConnection function" + ex.getMessage());
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new EJBException("Unexpected exception in dropConnection function" + ex.getMessage());
    }
  }

  /************************************************************************************************************/
  /* Get the Initial Context for the connection with the DataSource Pool */
  /*************************************************************************************************************/
  public static final InitialContext getIc() throws NamingException {
    // Created once and then reused; the static block normally sets it before any caller gets here.
    if (ic == null) {
      ic = new InitialContext();
    }
    return ic;
  }

  public void setIc(InitialContext newIc) {
    ic = newIc;
  }

  /*****************************************************************************************************
   * Method for counters sequential automatic numbers
   ******************************************************************************************************/
  public synchronized int getCounter(String terminalCode, String id) {
    java.sql.Connection con = null;
    PreparedStatement ps = null;
    PreparedStatement psUpdate = null;
    ResultSet result = null;
    String stmt = "SELECT * FROM COUNTERS WHERE IDCOUNTER=? AND IDTERMINAL=?";
    String stmtUpdate = "UPDATE COUNTERS SET VALUE = VALUE + 1, COUNTERDATE = CURRENT DATE WHERE IDCOUNTER=? AND IDTERMINAL=?";
    int counter = 0;

    try {
      con = checkConnection("WEBCDB");
      if (con == null) {
        return -1;
      }
      // Auto-commit is turned off so the increment and the read form one transaction that is
      // committed or rolled back together.
      con.setAutoCommit(false);

      psUpdate = con.prepareStatement(stmtUpdate);
      psUpdate.setString(1, id);
      psUpdate.setString(2, terminalCode);

      // Incrementing before reading means the value returned is the one after the increment: a row
      // holding 41 becomes 42, and 42 is returned. Zero rows updated means no counter exists for
      // that id and terminal, and -1 is returned, the same value as for a database error.
      if (psUpdate.executeUpdate() > 0) {
        ps = con.prepareStatement(stmt);

        ps.setString(1, id);
        ps.setString(2, terminalCode);

        result = ps.executeQuery();

        if (result.next()) {
          counter = result.getInt("VALUE");
          con.commit();
          return counter;
        } else {
          con.rollback();
          return -1;
        }
      } else {
        con.rollback();
        return -1;
      }
    }
    catch (SQLException ex) {
      if (con != null) {
        try {
          con.rollback();
        } catch (SQLException exex) {}
      }
      return -1;
    } finally {
      try {
        if (con != null) {
          // Auto-commit is restored before the connection is closed, so it is handed back in its
          // usual mode.
          con.setAutoCommit(true);
        }
      } catch (SQLException ex) {}
      // The first call passes a null connection, so only psUpdate is closed. The second closes the
      // select statement, its result and the connection. Both ps and result are null when the
      // update matched no row, which closeResources accepts.
      closeResources(psUpdate, null, null);
      closeResources(ps, result, con);
    }
  }

  /******************************************************************************************************************/
  // Write the full SQL Exception to the default logging facility
  /******************************************************************************************************************/
  public static final void displaySQLException(SQLException ex) {
    System.out.println("*** SQLException caught ***\n");
    while (ex != null) {
      System.out.println("Origin:   " + ex.toString());
      System.out.println("SQLState: " + ex.getSQLState());
      System.out.println("Message:  " + ex.getMessage());
      System.out.println("Vendor:   " + ex.getErrorCode());
      ex = ex.getNextException();
    }
  }

  /**************************************************************************************************************/
  // Write the full SQL Exception to the default email facility
  /**************************************************************************************************************/
  public static final void emailSQLException(SQLException ex, String header) {
    // Sends the text built by getFullSQLException through JMail, passing header as the first
    // argument.
    JMail.getJ2EEInstance().mail(header, getFullSQLException(ex));
  }

  public static final String getFullSQLException(SQLException ex) {
    // Starts with the current time, then appends one block per exception in the chain, each ending
    // in a blank line.
    String text = "*** SQLException caught at " + new java.sql.Timestamp(System.currentTimeMillis()).toString() + "***\n";
    while (ex != null) {
      text += "Origin: " + ex.toString() + "\nSQLState: " + ex.getSQLState() + "\nMessage:  " + ex.getMessage() + "\nVendor:   " + ex.getErrorCode() + "\n\n";
      ex = ex.getNextException();
    }
    return text;
  }

  /**************************************************************************************************************/
  // Method that checks the type of model according to the DataSourse name
  /**************************************************************************************************************/
  public static final String getTerminalModel(String dsName) {
    if (dsName == null) {
      return null;
    }
    // Matching is by substring and is case-sensitive. Names containing LSCT, TDT or CICT give
    // LSCT, so WEBDBTDT maps to LSCT, WEBDBMCT to MCT and WEBDBSOGEMAR to SOGEMAR. Any other
    // non-null name, such as WEBCDB, falls back to LSCT.
    if (dsName.indexOf("LSCT") != -1 || dsName.indexOf("TDT") != -1 || dsName.indexOf("CICT") != -1) {
      return "LSCT";
    } else if (dsName.indexOf("MCT") != -1) {
      return "MCT";
    } else if (dsName.indexOf("SOGEMAR") != -1) {
      return "SOGEMAR";
    } else {
      return "LSCT";
    }
  }

  /**************************************************************************************************************/
  // Generic TRUE|FALSE method to test if the model is of a defined type
  /**************************************************************************************************************/
  public static final boolean isTerminalModel(String model, String dsName) {
    if (model == null || dsName == null) {
      return false;
    }
    // Compares against getTerminalModel, so isTerminalModel("LSCT", "WEBDBCICT") is true and
    // isTerminalModel("MCT", "WEBCDB") is false.
    return model.equals(getTerminalModel(dsName));
  }

  /**************************************************************************************************************/
  // Method that controls the lock according to the model and DataSourse
  /**************************************************************************************************************/
  public static final String getLockByTerminalModel(String model) {
    if (model == null) {
      return "";
    }
    // Only LSCT and MCT get the SQL Server table hint text. Null, SOGEMAR and any other value
    // yield an empty string, so callers always receive a string, never null.
    if (model.equals("LSCT") || model.equals("MCT")) {
      return "(nolock)";
    } else if (model.equals("SOGEMAR")) {
      return "";
    } else {
      return "";
    }
  }
  /***********************************************************************************************************/
  // Method that gets DataSource name from terminal name (first word of the terminal name)
  /***********************************************************************************************************/
  public static final String getDataSourceName(String terminalPar) {
    if (terminalPar == null) {
      return null;
    }
    // The space is searched for in the trimmed string and the cut is made on the upper-cased
    // trimmed string, so the index lines up. For example, " lsct main " gives WEBDBLSCT, and "mct"
    // with no space gives WEBDBMCT.
    int pos = terminalPar.trim().indexOf(" ");
    String ds = null;

    if (pos != -1) {
      ds = "WEBDB" + terminalPar.toUpperCase().trim().substring(0, pos);
    } else {
      ds = "WEBDB" + terminalPar.toUpperCase().trim();
    }
    return ds;
  }
}
