package db2func;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Types;

import org.apache.tomcat.jdbc.pool.ConnectionPool;
import org.apache.tomcat.jdbc.pool.JdbcInterceptor;
import org.apache.tomcat.jdbc.pool.PooledConnection;

/**
 * Stand-in for DB2's procedure call semantics on H2, set on the WEBCDB pool (JdbcInterceptors):
 * H2 answers every CALL with a result set, also for a procedure that returns nothing (a void
 * Java alias gives one column of type NULL). DB2 gives no result set there, and the callers
 * expect none, so getResultSet() answers null for such a call.
 */
public class VoidCallInterceptor extends JdbcInterceptor {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = super.invoke(proxy, method, args);
        if (!method.getName().equals("prepareCall")) return result;
        final CallableStatement cs = (CallableStatement) result;
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {CallableStatement.class}, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                try {
                    Object r = m.invoke(cs, a);
                    if (m.getName().equals("getResultSet") && r != null) {
                        ResultSet rs = (ResultSet) r;
                        if (rs.getMetaData().getColumnCount() == 1 && rs.getMetaData().getColumnType(1) == Types.NULL) return null;
                    }
                    return r;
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
