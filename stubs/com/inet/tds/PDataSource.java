package com.inet.tds;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * Stand-in for i-net Software's SQL Server data source (com.inet.tds.PDataSource), a commercial
 * driver that no registry serves. It hands on to an H2 database (org.h2.Driver, URL set with
 * setUrl) and rewrites only the SQL that H2 cannot parse in the mode of the database: the table
 * hints "t (nolock)", "t x (nolock)" and "t WITH (NOLOCK)" are dropped, SQL Server's
 * "UPDATE t SET ... FROM t, u WHERE ..." becomes "UPDATE t SET ... WHERE EXISTS (SELECT 1 FROM u
 * WHERE ...)", and DB2's infix "a CONCAT b" becomes "a || b", so that the AS400 data sources can
 * use it too.
 */
public class PDataSource implements DataSource {

    private static final Pattern NOLOCK = Pattern.compile("(?i)(\\s+with)?\\s*\\(\\s*nolock\\s*\\)");
    private static final Pattern UPDATE_FROM = Pattern.compile(
            "(?is)^\\s*UPDATE\\s+(\\w+)\\s+SET\\s+(.+?)\\s+FROM\\s+(.+?)\\s+WHERE\\s+(.+)$");
    private static final Pattern CONCAT = Pattern.compile("(?i)\\s+CONCAT\\s+");

    private String url;
    private String user = "sa";
    private String password = "";
    private int maxStatements;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMaxStatements(int maxStatements) {
        this.maxStatements = maxStatements;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return getConnection(user, password);
    }

    @Override
    public Connection getConnection(String username, String pwd) throws SQLException {
        try {
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException ex) {
            throw new SQLException("H2 driver not on the class path", ex);
        }
        return (Connection) wrap(DriverManager.getConnection(url, username, pwd), Connection.class);
    }

    /** The SQL text with the SQL Server and DB2 forms above rewritten; anything else unchanged. */
    static String rewrite(String sql) {
        if (sql == null) return null;
        String s = CONCAT.matcher(NOLOCK.matcher(sql).replaceAll(" ")).replaceAll(" || ");
        Matcher m = UPDATE_FROM.matcher(s);
        if (!m.matches() || count(m.group(2), '(') != count(m.group(2), ')')) return s;
        List<String> others = new ArrayList<String>();
        for (String table : m.group(3).split(",")) {
            if (!table.trim().equalsIgnoreCase(m.group(1))) others.add(table.trim());
        }
        return "UPDATE " + m.group(1) + " SET " + m.group(2) + " WHERE EXISTS (SELECT 1 FROM "
                + String.join(", ", others) + " WHERE " + m.group(4) + ")";
    }

    private static int count(String s, char c) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) == c) n++;
        return n;
    }

    /**
     * A proxy that rewrites the SQL string passed to prepareStatement/prepareCall/nativeSQL and to
     * Statement.execute*()/addBatch, and wraps the Statements a Connection creates.
     */
    private static Object wrap(final Object target, Class<?> type) {
        return Proxy.newProxyInstance(PDataSource.class.getClassLoader(), new Class<?>[] {type},
                new InvocationHandler() {
                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
                        String name = method.getName();
                        if (args != null && args.length > 0 && args[0] instanceof String
                                && (name.startsWith("prepare") || name.startsWith("execute")
                                    || name.equals("addBatch") || name.equals("nativeSQL"))) {
                            args[0] = rewrite((String) args[0]);
                        }
                        Object result;
                        try {
                            result = method.invoke(target, args);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                        if (result instanceof Statement && !(result instanceof PreparedStatement)) {
                            return wrap(result, Statement.class);
                        }
                        return result;
                    }
                });
    }

    @Override
    public PrintWriter getLogWriter() {
        return null;
    }

    @Override
    public void setLogWriter(PrintWriter out) {
    }

    @Override
    public void setLoginTimeout(int seconds) {
    }

    @Override
    public int getLoginTimeout() {
        return 0;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) return iface.cast(this);
        throw new SQLException("Not a wrapper for " + iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}
