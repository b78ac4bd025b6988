/*
 * Looks up each of six JNDI data sources under java:comp/env/jdbc/ when an instance is
 * constructed, using one InitialContext shared by all instances and taken from EJBCommon. A naming
 * failure is printed to standard error rather than thrown.
 */
package com.elvafen.util;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/*
 * JNDI Data Source Utility
 */
public class DSUtility {

    public static final String dsLsctName = "WEBDBLSCT"; //dataSource name
    public static final String dsTdtName = "WEBDBTDT"; //dataSource name
    public static final String dsCictName = "WEBDBCICT"; //dataSource name
    public static final String dsMctName = "WEBDBMCT"; //dataSource name
    public static final String dsSogemarName = "WEBDBSOGEMAR"; //dataSource name
    public static final String dsCsiName = "WEBCDB"; //dataSource name
    /**
     * Static, so setIc on any instance changes the context used by every instance and by
     * createDataSource.
     */
    static InitialContext ic = null;

    public DSUtility() {
        try {
            if (ic == null) {
                ic = EJBCommon.getIc();
            }
        } catch (NamingException ex) {
            System.err.println("DSUtility: constructor: " + ex.toString());
            // Returning here skips all six lookups, but the object is still constructed.
            return;
        }

        createDataSource(dsLsctName); //initialize dataSource

        createDataSource(dsTdtName); //initialize dataSource

        createDataSource(dsCictName); //initialize dataSource

        createDataSource(dsMctName); //initialize dataSource

        createDataSource(dsSogemarName); //initialize dataSource

        createDataSource(dsCsiName); //initialize dataSource
    }

    /**
     * Fetches the context itself when it is still null, so it can be called before any constructor
     * has run. A name such as WEBCDB is looked up as java:comp/env/jdbc/WEBCDB.
     */
    static void createDataSource(String dsNamePar) {
        DataSource ds = null;

        try {
            if (ic == null) {
                ic = EJBCommon.getIc();
            }
            ds = (DataSource) ic.lookup("java:comp/env/jdbc/" + dsNamePar);
        } catch (NamingException ex) {
            System.err.println("DSUtility: createDataSource: " + dsNamePar + ": " + ex.toString());
            return;
        }
    }

    public InitialContext getIc() {
        return ic;
    }

    public void setIc(InitialContext newIc) {
        ic = newIc;
    }
}
