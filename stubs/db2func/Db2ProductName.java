package db2func;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.DatabaseMetaData;

import org.apache.tomcat.jdbc.pool.ConnectionPool;
import org.apache.tomcat.jdbc.pool.JdbcInterceptor;
import org.apache.tomcat.jdbc.pool.PooledConnection;

/**
 * Stand-in for the DB2 server behind WEBCDB, set on its pool (JdbcInterceptors): the H2 database
 * that replaces it names itself in the connection's metadata as "DB2/H2", so the code that
 * chooses its SQL by the product name (EJBCommon.getDatabaseType) takes the DB2 branch.
 */
public class Db2ProductName extends JdbcInterceptor {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = super.invoke(proxy, method, args);
        if (!method.getName().equals("getMetaData")) return result;
        final DatabaseMetaData md = (DatabaseMetaData) result;
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {DatabaseMetaData.class}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                try {
                    Object r = m.invoke(md, a);
                    return m.getName().equals("getDatabaseProductName") ? "DB2/" + r : r;
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
            }
        });
    }

    @Override
    public void reset(ConnectionPool parent, PooledConnection con) {
    }
}
