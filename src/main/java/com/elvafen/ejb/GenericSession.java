/*
 * Declares a remote contract for running caller-supplied query text or stored-procedure calls
 * against a data source named by a string, with positional values in an Object array. Overloads
 * add a row limit, a column index, connection retries, cursor arrays, or RR and Serializable
 * variants. Results come back as a Vector of rows, a boolean, or a single Object.
 */
package com.elvafen.ejb;

import java.util.Vector;

import javax.ejb.Remote;

@Remote
public interface GenericSession {

    public Vector executeSelectQuery(String query,Object[] values,
                                     String dataSource, int maxRows);

    public Vector executeSelectQuery(String query,Object[] values,
                                     String dataSource);

    public Vector executeSingleColumnQuery(String query,Object[] values,
                                     String dataSource, int columnIndex);

    public boolean executeUpdateQuery(String query,Object[] values, String dataSource);


    /**
     * Runs several queries as one chain. The values and types arrays are passed alongside the
     * queries, so callers must size and order them to match what the implementation expects for
     * each query.
     */
    public boolean executeQueryChain(String[] queries,Object[] values,Object[] types, String dataSource);

    public boolean executeQueryChain(String[] queries,Object[] values,Object[] types, String dataSource, int connectionRetries);

    public boolean executeRRQueryChain(String[] queries,Object[] values,Object[] types, String dataSource);

    public boolean executeSerializableQueryChain(String[] queries,Object[] values,Object[] types, String dataSource);

    public boolean executeStoredProcedure(String query,Object[] values, String dataSource);

    public boolean executeStoredProcedure(String query,Object[] values, String dataSource, int connectionRetries);

    /**
     * The only stored-procedure variant that returns an Object; it takes a two-dimensional cursors
     * array and an int index.
     */
    public Object executeStoredProcedure(String query,Object[] values, Object[][] cursors, String dataSource, int index);

    public boolean executeRRStoredProcedure(String query,Object[] values, String dataSource);

    public boolean executeRRStoredProcedure(String query,Object[] values, Object[][] cursors, String dataSource);

    public boolean executeSerializableStoredProcedure(String query,Object[] values, String dataSource);

    public Vector generateSelectable(String query,Object[] values, String dataSource);
}
