package com.elvafen.broker;

import com.elvafen.ejb.GenericSession;
import com.elvafen.net.JMail;
import com.elvafen.persistence.GenericData;
import com.elvafen.util.EJBCommon;
import com.portal.util.PortalException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * GenericServiceBroker is the "base" class from which all the Server side
 * action classes of any type should inherit.
 * Errors raised by the EJB calls are reported by mail.
 */
public class GenericServiceBroker
{
    /**
     * One mailer is shared by all broker instances. Every error path in this class reports through
     * it instead of rethrowing.
     */
    private static final JMail mailer = JMail.getJ2EEInstance();
    private static final String brokerName = "CSI Portal Generic Service Broker>";
    private static final int NETWORK_RETRIES = 3;
    private GenericSession ejbSession = null;

    public final JMail getMailer()
    {
        return mailer;
    }

    protected GenericSession getSession()
    {
        // When no session is held, each call does a new JNDI lookup under the interface's fully
        // qualified name and does not keep the result.
        if (ejbSession == null)
        {
            try
            {
                return (GenericSession)EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/GenericSessionBean");
            }
            catch (javax.naming.NamingException ex)
            {
                // A lookup failure is only logged here. null is returned, and the following call
                // fails in executeMethodWithRetry, where the wrapper mails it.
                System.out.println("getSession, naming exception"+ex.getMessage());
                ex.printStackTrace();
            }
        }else{
            return ejbSession;
        }
        return null;
    }

    /**
     * Gets the textual description of an exception and, for SQL exceptions,
     * of all the chained ones, as a string.
     */
     private String getFullException(Exception ex)
     {
         // This walks the SQLException chain. An SQLException with one chained exception yields
         // "Nest 0" and "Nest 1" sections, while any other exception type yields only "Nest 0".
         String s = "";
         int nest = 0;
         while (ex != null)
         {
             s += ("\nNest " + String.valueOf(nest++) + "\n" + ex.toString());
             if(!(ex instanceof java.sql.SQLException)) break;
             ex = ((java.sql.SQLException)ex).getNextException();
         }
         return (s);
     }

     /**
      * Gets the textual representation of the parameters used to
      * execute an SQL statement.
      * @param pars, Object[], a bag of parameter values.
      * @return String, the parameter bag contents as a String
      */
      private String getParametersAsString(final Object[] pars)
      {
          // Each parameter becomes a line "\nParam i value". A null array yields an empty string
          // and a null element prints NULL.
          StringBuffer sb = new StringBuffer();
          String parString = null;

          if (pars != null)
          {
              for (int i = 0; i < pars.length; i++)
              {
                  if(pars[i] != null)
                  {
                      // A nested array is shown as a name=value pair built from its first two
                      // elements, e.g. {3, 12} becomes "3=12". Both elements must be present and
                      // non-null.
                      if(pars[i] instanceof Object[])
                      {
                          parString = ((Object[])pars[i])[0].toString() + "=" + ((Object[])pars[i])[1].toString();
                      }else{
                          parString = pars[i].toString();
                      }
                  }else{
                      parString = "NULL";
                  }
                  sb.append("\nParam ");
                  sb.append(i);
                  sb.append(" ");
                  sb.append(parString);
              }
          }
          return sb.toString();
      }

    /**
     * Executes a search whose result is expected to be a single row
     * of data, and returns the data packaged in a GenericData object.
     * Returns null if data could not be retrieved.
     * Errors that occurred during query execution are reported by mail.
     *
     * @param query, the SQL query to execute
     * @param queryPars, Object[], the query parameters
     * @return the GenericData object, or null is empty/erroneous result
     */
    public GenericData findSingleRecord(final String query, final Object[] queryPars, String dsName)
    {
        Vector data = null;
        try {
            // This calls the three-argument executeSelectQuery, which takes no timeout.
            data = (Vector)
                executeMethodWithRetry(getSession(), "executeSelectQuery",
                                       new Class[] { String.class, Object[].class, String.class },
                                       new Object[] { query, queryPars, dsName });
        }
        catch(Exception ex) {
            mailer.mail("CSI Portal Generic Broker - Error Alert (findSingleRecord)",
                        "Query:\n" + query +
                        "\nParameters:\n" + getParametersAsString(queryPars) +
                        "\nError:\n" + getFullException(ex));
        }
        // Only the first row is returned and any extra rows are ignored. null stands both for no
        // rows and for a mailed error.
        if((data != null) && (data.size()> 0))
        {
            return (GenericData)(data.elementAt(0));
        }
        else
        {
            return null;
        }
    }

    /**
     * Executes a search returning some number of rows of data,
     * packaged within a vector of generic data, one row per vector element.
     *
     * @param query, the sql query to execute
     * @param queryPars, Object[], the query parameters
     * @return the vector of GenericData objects, each representing a resultset row.
     */
    public Vector findRecords(final String query, final Object[] queryPars, String dsName)
    {
        // -1 is the timeout value this overload passes when no timeout is given.
        return findRecords(query, queryPars, dsName, -1);
    }


    /**
     * Executes a search returning some number of rows of data,
     * packaged within a vector of generic data, one row per vector element.
     *
     * @param query, the sql query to execute
     * @param queryPars, Object[], the query parameters
     * @return the vector of GenericData objects, each representing a resultset row.
     */
    public Vector findRecords(final String query, final Object[] queryPars,
                                                  String dsName, int queryTimeout)
    {
        try {
            // The timeout travels as an Integer and is matched to the int.class entry in the type
            // array.
            return (Vector)executeMethodWithRetry(getSession(), "executeSelectQuery",
                                                  new Class[] { String.class, Object[].class, String.class, int.class },
                                                  new Object[] { query, queryPars, dsName, new Integer(queryTimeout) });
        }
        catch(Exception ex) {
            mailer.mail("CSI Portal Generic Broker - Error Alert (findRecords)",
                        "Query:\n" + query +
                        "\nParameters:\n" + getParametersAsString(queryPars) +
                        "\nError:\n" + getFullException(ex));
        }
        // null means the query failed and was mailed. An empty result comes back as whatever the
        // session returned.
        return null;
    }


    /**
     * Executes a search returning a single column of data,
     * packaged within a vector, one row per vector element.
     *
     * @param query, the sql query to execute
     * @param queryPars, Object[], the query parameters
     * @param dsName, String, name of the target datasource
     * @return the vector with the query results.
     */
    public Vector findSingleColumn(final String query,
                                         final Object[] queryPars,
                                         final String dsName, int queryTimeout)
    {
        try {
            return (Vector)executeMethodWithRetry(getSession(), "executeSingleColumnQuery",
                                                  new Class[] { String.class, Object[].class, String.class, int.class },
                                                  new Object[] { query, queryPars, dsName, new Integer(queryTimeout) });
        }
        catch(Exception ex) {
            mailer.mail("CSI Portal Generic Broker - Error Alert (findSingleColumn)",
                        "Query:\n" + query +
                        "\nParameters:\n" + getParametersAsString(queryPars) +
                        "\nError:\n" + getFullException(ex));
        }
        return null;
    }


    /**
     * Executes a data editing query (insert/update/delete).
     * Returns true if execution was successful, false otherwise.
     *
     * @param query, the SQL query to execute
     * @param queryPars, Object[], the query parameters
     * @return boolean, true/false if result was ok/not ok.
     */
    public boolean updateRecords(final String query,
                                       final Object[] queryPars,
                                       String dsName)
    {
        try {
            // false covers both a false result from the session and a mailed failure, and callers
            // cannot tell the two apart.
            return ((Boolean)
                    executeMethodWithRetry(getSession(), "executeUpdateQuery",
                                           new Class[] { String.class, Object[].class, String.class },
                                           new Object[] { query, queryPars, dsName })).booleanValue();
        }
        catch(Exception ex) {
            mailer.mail("CSI Portal Generic Broker - Error Alert (updateRecords)",
                        "Query:\n" + query +
                        "\nParameters:\n" + getParametersAsString(queryPars) +
                        "\nError:\n" + getFullException(ex));
        }
        return false;
    }

    /**
     * Executes a chain of statements (upd/ins/del), a-la
     * stored procedure in Java.
     *
     * @param query, String[], an array of sql statements
     * @param test, Object[], an array of integer row count
     * @param queryPars, Object[], an array of query parameters, one per statement
     * @return true/false query chain execution successful/unsuccessful
     */
    public boolean queryChain(final String[] query, Object[] test,
                                    Object[] queryPars, String dsName)
    {
        try {
            return ((Boolean)executeMethodWithRetry(getSession(), "executeQueryChain",
                                                    new Class[] {
                                                    String[].class, Object[].class,
                                                    Object[].class, String.class },
                                                    new Object[] { query, test, queryPars, dsName })).booleanValue();
        }
        catch(Exception ex) {
            // The index of the failing statement is read from the exception text. For "...Query
            // #2: ..." the number starts 7 characters after the match, the length of "Query #",
            // and ends at the next colon, which gives 2.
            String exString = ex.toString();
            // Extracts the faulting query number
            int  queryIdPos = exString.indexOf("Query #");
            int  queryId = -1;
            // If the marker is missing or the number doesn't parse, queryId stays -1 and the mail
            // shows N/A for the parameters.
            if (queryIdPos != -1){
                queryIdPos += 7;
                try {
                    queryId = Integer.parseInt(exString.substring(queryIdPos,
                                                                  exString.indexOf(":", queryIdPos)));
                }
                catch(NumberFormatException nfex) {}
            }
            // queryPars[queryId] is cast to Object[], so each element of queryPars must be the
            // parameter array of the statement with that index.
            mailer.mail("CSI Portal Generic Broker - Error Alert (queryChain)",
                        "[Query Chain]\n\nParameters:\n" +
                        ((queryId > -1) ?
                         this.getParametersAsString((Object[])queryPars[queryId]) :
                         "N/A") +
                        "\nError:\n" + getFullException(ex));
        }
        return false;
    }


    /**
     * Executes a chain of statements (upd/ins/del), a-la
     * stored procedure in Java.
     *
     * @param query, String[], an array of sql statements
     * @param test, Object[], an array of integer row count
     * @param queryPars, Object[], an array of query parameters, one per statement
     * @return true/false query chain execution successful/unsuccessful
     */
    public boolean queryRRChain(final String[] query, Object[] test,
                                      Object[] queryPars, String dsName)
    {
        try {
            return ((Boolean)executeMethodWithRetry(getSession(), "executeRRQueryChain",
                                                    new Class[] {
                                                    String[].class, Object[].class,
                                                    Object[].class, String.class },
                                                    new Object[] { query, test, queryPars, dsName })).booleanValue();
        }
        catch(Exception ex) {
            // This uses the same failing-statement extraction as queryChain, and the mail subject
            // also reads (queryChain).
            String exString = ex.toString();
            // Extracts the faulting query number
            int  queryIdPos = exString.indexOf("Query #");
            int  queryId = -1;
            if (queryIdPos != -1){
                queryIdPos += 7;
                try {
                    queryId = Integer.parseInt(exString.substring(queryIdPos,
                                                                  exString.indexOf(":", queryIdPos)));
                }
                catch(NumberFormatException nfex) {}
            }
            mailer.mail("CSI Portal Generic Broker - Error Alert (queryChain)",
                        "[Query Chain]\n\nParameters:\n" +
                        ((queryId > -1) ?
                         this.getParametersAsString((Object[])queryPars[queryId]) :
                         "N/A") +
                        "\nError:\n" + getFullException(ex));
        }
        return false;
    }

     /**
     * Executes a chain of statements (upd/ins/del), a-la
     * stored procedure in Java.
     *
     * @param query, String[], an array of sql statements
     * @param test, Object[], an array of integer row count
     * @param queryPars, Object[], an array of query parameters, one per statement
     * @return true/false query chain execution successful/unsuccessful
     */
    public boolean querySerializableChain(final String[] query, Object[] test,
                                                Object[] queryPars, String dsName)
    {
        try {
            return ((Boolean)executeMethodWithRetry(getSession(), "executeSerializableQueryChain",
                                                    new Class[] {
                                                    String[].class, Object[].class,
                                                    Object[].class, String.class },
                                                    new Object[] { query, test, queryPars, dsName })).booleanValue();
        }
        catch(Exception ex) {
            // This uses the same failing-statement extraction as queryChain, and the mail subject
            // also reads (queryChain).
            String exString = ex.toString();
            // Extracts the faulting query number
            int  queryIdPos = exString.indexOf("Query #");
            int  queryId = -1;
            if (queryIdPos != -1){
                queryIdPos += 7;
                try {
                    queryId = Integer.parseInt(exString.substring(queryIdPos,
                                                                  exString.indexOf(":", queryIdPos)));
                }
                catch(NumberFormatException nfex) {}
            }
            mailer.mail("CSI Portal Generic Broker - Error Alert (queryChain)",
                        "[Query Chain]\n\nParameters:\n" +
                        ((queryId > -1) ?
                         this.getParametersAsString((Object[])queryPars[queryId]) :
                         "N/A") +
                        "\nError:\n" + getFullException(ex));
        }
        return false;
    }


    /**
     * Executes a stored procedure.
     *
     * @param procName, the sql procedure call
     * @param procPars, an array of procedure parameters
     * @return boolean, true/false if execution was ok/not ok.
     */
    public boolean callStoredProcedure(final String procName,
                                             final Object[] procPars,
                                             String dsName)
    {
        try
        {
            return ((Boolean)executeMethodWithRetry(getSession(), "executeStoredProcedure",
                    new Class[] { String.class, Object[].class, String.class },
                    new Object[] { procName, procPars, dsName })).booleanValue();
        }
        catch(Exception ex) {
            mailer.mail("CSI Portal Generic Broker - Error Alert (callStoredProcedure)",
                        "Stored Procedure:\n" + procName +
                        "\nParameters:\n" + getParametersAsString(procPars) +
                        "\nError:\n" + getFullException(ex));
        }
        return false;
    }


    /**
     * Executes a stored procedure.
     *
     * @param procName, the sql procedure call
     * @param procPars, an array of procedure parameters
     * @return boolean, true/false if execution was ok/not ok.
     */
    public boolean callRRStoredProcedure(final String procName,
                                               final Object[] procPars,
                                               String dsName)
    {
        try
        {
            return ((Boolean)executeMethodWithRetry(getSession(), "executeRRStoredProcedure",
                    new Class[] { String.class, Object[].class, String.class },
                    new Object[] { procName, procPars, dsName })).booleanValue();
        }
        catch(Exception ex) {
            mailer.mail("CSI Portal Generic Broker - Error Alert (callStoredProcedure)",
                        "Stored Procedure:\n" + procName +
                        "\nParameters:\n" + getParametersAsString(procPars) +
                        "\nError:\n" + getFullException(ex));
        }
        return false;
    }


    /**
     * Executes a stored procedure.
     *
     * @param procName, the sql procedure call
     * @param inPars, an array of procedure parameters
     * @param outPars, an array of arrays = eg. { { index, java.sql.Types.XXX } , { i, Const.XXX }, ... }
     * @return boolean, true/false if execution was ok/not ok.
     */
    public boolean callRRStoredProcedure(final String procName,
                                               final Object[] inPars,
                                               final Object[][] outPars,
                                               String dsName)
    {
        try
        {
            // The Object[][].class entry selects the overload of executeRRStoredProcedure that
            // also takes OUT parameter definitions.
            return ((Boolean)executeMethodWithRetry(getSession(), "executeRRStoredProcedure",
                    new Class[] { String.class, Object[].class, Object[][].class, String.class },
                    new Object[] { procName, inPars, outPars, dsName })).booleanValue();
        }
        catch(Exception ex) 
        {

            // Only the IN parameters are reported for this overload.
            mailer.mail("CSI Portal Generic Broker - Error Alert (callStoredProcedure)",
                        "Stored Procedure:\n" + procName +
                        "\nIN Parameters:\n" + getParametersAsString(inPars) +
                        "\nError:\n" + getFullException(ex));
        }
        return false;
    }

    /**
     * Executes a stored procedure.
     *
     * @param procName, the sql procedure call
     * @param inPars, an array of procedure parameters
     * @param outPars, an array of arrays = eg. { { index, java.sql.Types.XXX } , { i, Const.XXX }, ... }
     * @return the result of the execution, or null on error.
     */
    public Object callStoredProcedure(final String procName, final Object[] inPars,
                                           final Object[][] outPars, String dsName, int isolationLevel)
    {
        try
        {
            // The session result is returned without a cast. null signals a mailed error.
            return executeMethodWithRetry(getSession(), "executeStoredProcedure",
                                          new Class[] { String.class, Object[].class, Object[][].class, String.class, int.class },
                                          new Object[] { procName, inPars, outPars, dsName, new Integer(isolationLevel) });
        }
        catch(Exception ex)
        {
            // Each outPars entry is itself an array, so it prints as index=type, e.g. {1,
            // java.sql.Types.INTEGER} becomes "1=4".
            mailer.mail("CSI Portal Generic Broker - Error Alert (callStoredProcedure)",
                        "Stored Procedure:\n" + procName +
                        "\nIN Parameters:\n" + getParametersAsString(inPars) +
                        "\nOUT Parameters:\n" + getParametersAsString(outPars) +
                        "\nError:\n" + getFullException(ex));
        }
        return null;
    }

    /**
     * Executes a stored procedure.
     *
     * @param procName, the sql procedure call
     * @param procPars, an array of procedure parameters
     * @return boolean, true/false if execution was ok/not ok.
     */
    public boolean callSerializableStoredProcedure(final String procName,
                                                         final Object[] procPars,
                                                         String dsName)
    {
        try
        {
            // As with the other boolean procedure calls, false means either a false result or a
            // mailed failure.
            return ((Boolean)executeMethodWithRetry(getSession(), "executeSerializableStoredProcedure",
                    new Class[] { String.class, Object[].class, String.class },
                    new Object[] { procName, procPars, dsName })).booleanValue();
        }
        catch(Exception ex) {
            mailer.mail("CSI Portal Generic Broker - Error Alert (callStoredProcedure)",
                        "Stored Procedure:\n" + procName +
                        "\nParameters:\n" + getParametersAsString(procPars) +
                        "\nError:\n" + getFullException(ex));
        }
        return false;
    }


    /**
     * Executes a data selection query.
     * Builds a vector of selectable items for detail selection.
     *
     * @param query, the SQL query to execute
     * @param queryPars, Object[], the query parameters
     * @return a vector of selectable items
     */
    public Vector findSelectableRecords(final String query, final Object[] queryPars,
                                              String dsName)
    {
        try {
            // The vector comes back exactly as generateSelectable built it. null means the call
            // failed and was mailed.
            return
                (Vector)executeMethodWithRetry(getSession(), "generateSelectable",
                                               new Class[] { String.class, Object[].class, String.class },
                                               new Object[] { query, queryPars, dsName });
        }
        catch(Exception ex) 
        {

            mailer.mail("CSI Portal Generic Broker - Error Alert (findSelectableRecords)",
                        "Query:\n" + query +
                        "\nParameters:\n" + getParametersAsString(queryPars) +
                        "\nError:\n" + getFullException(ex));
        }
        return null;
    }

    /**
     * Executes an EJB method with the specified parameters, retrying more
     * than once in case there is a network problem.
     * This method is used by action classes to hide the complexity of
     * retrying EJB calls every time they are made, and to correctly
     * deal with exceptional outcomes.
     *
     * @param obj   The EJB Object implementation instance.
     * @param methodName   The String name of the method to be called.
     * @param paramTypes   The Class[] array of parameter types.
     * @param paramValues  The Object[] array of parameter values.
     * @return Object, The result of the method invocation.
     */
    public Object executeMethodWithRetry(Object obj, String methodName,
                                         Class[] paramTypes, Object[] paramValues)
    throws PortalException
    {
       // obj must be non-null. When the session lookup fails, null arrives here and the
       // NullPointerException escapes as a plain exception, which the public wrappers catch as
       // Exception and mail.
       Class  objClass = obj.getClass();
       Method objMethod = null;
       try
       {
           // getMethod finds only public methods and matches parameter types exactly, so int.class
           // selects an overload declared with a primitive int. invoke later unboxes the Integer
           // passed in paramValues.
           objMethod = objClass.getMethod(methodName, paramTypes);
       }
       catch (NoSuchMethodException ex)
       {
           // The method to call must exist, otherwise throw a critical exception.
           throw new PortalException("GenericServiceBroker.executeMethodWithRetry> Reflection Error: "
                                     + methodName + ": ", ex);
       }
       // Invoke method
       for (int i = 0; i < NETWORK_RETRIES; i++)
       {
           // At most NETWORK_RETRIES (3) invocations are made. Only a RemoteException whose
           // message mentions a stale connection or a communication link failure is retried, after
           // a 5 second pause, so a call can wait about 10 seconds before its third attempt.
           try
           {
               // A successful return ends the loop at once. A null result from the target method
               // is passed back unchanged, so callers see it the same way as a failed call.
               return objMethod.invoke(obj, paramValues);
           }
           catch (IllegalAccessException accessex)
           {
               // Access errors are not network problems, so they fail at once without retrying.
               throw new PortalException("GenericServiceBroker.executeMethodWithRetry> Illegal Access: "
                                         + methodName + ": ", accessex);
           }
           catch (InvocationTargetException invex)
           {
               /*
               unwrap the exception to get the wrapped exception type.
               */
               Throwable targetEx = invex.getTargetException();
               if (targetEx instanceof java.rmi.RemoteException)
               {
                   // Whether an error is retried depends only on text in the exception message, so
                   // a change in the server's wording changes which errors are retried.
                   String errorMessage = targetEx.getMessage();
                   // check for RemoteException network problems retryable.
                   if(i+1 < NETWORK_RETRIES)
                   {
                       /*
                          for retryable communications errors, attempt to retry the
                          call.
                       */
                       if((errorMessage.indexOf("StaleConnectionException") == -1) &&
                          (errorMessage.indexOf("Communication link failure") == -1))
                       {
                           // Any other RemoteException fails on its first occurrence, without
                           // waiting.
                           throw new PortalException("GenericServiceBroker.executeMethodWithRetry> Unexpected Exception: "
                                                     + methodName + ": ", targetEx);
                       }
                       else
                       {
                           try
                           {
                               /*
                                  To avoid immediate retry failures, wait for 5 seconds
                                  to allow the network problem some cycles to clear up.
                               */
                               Thread.sleep(5000);
                           }
                           catch (InterruptedException iex)
                           {
                               Thread.currentThread().interrupt();
                               throw new PortalException("GenericServiceBroker.executeMethodWithRetry> Interrupted: "
                                                         + methodName + ": ", targetEx);
                           }
                       }
                   }
                   else
                   {
                       // give up
                       throw new PortalException("GenericServiceBroker.executeMethodWithRetry> Network problems: "
                                                 + methodName + ": ", targetEx);
                   }
               }
               else
               {
                   // Invocation Exception was not RemoteException, so
                   //   fail.
                   throw new PortalException("GenericServiceBroker.executeMethodWithRetry> Invocation Error: "
                                             + methodName + ": ", targetEx);
               }
           }
       }
       // not reached: the last attempt always returns or throws.
       return null;
    }
}
