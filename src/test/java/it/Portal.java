/*
 * Acts as one user's browser on the running portal and gives tests direct access to the portal's
 * H2 databases and its test mailbox. Loading the class blocks until the portal answers 200 or 180
 * seconds pass. Each instance keeps the cookie from the last Set-Cookie header and sends it with
 * every later request, so a test logs in first and then reuses the same instance for that user.
 * After each request, status and contentType hold the values from that answer. The static helpers
 * open a fresh JDBC connection per call, and addUser builds on update to seed a customer, a user
 * and their rights.
 */
package it;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

/**
 * A user's browser on the running portal (its own cookies), and the portal's databases as a
 * test sees them.
 */
public class Portal {

    /**
     * Every path passed to send is appended directly, so paths must begin with "/"; the port comes
     * from the portal.http.port system property, 8080 by default.
     */
    public static final String BASE = "http://localhost:" + System.getProperty("portal.http.port", "8080") + "/CSIPortal-J2EE6";
    /**
     * Root folder relative to the working directory; db resolves every database file under
     * DATA/db.
     */
    public static final String DATA = System.getProperty("portal.data", "data");

    /**
     * Only the "name=value" part of the last cookie the server set; null until one arrives, and
     * then sent as the Cookie header on each request from this instance, which keeps separate
     * instances as separate users.
     */
    private String session;

    static {
        // the server is started beside the tests: wait until the portal answers
        long until = System.currentTimeMillis() + 180000;
        // Polls about once per second; a connection error and any status other than 200 both count
        // as not up yet.
        while (true) {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(BASE + "/").openConnection();
                if (con.getResponseCode() == 200) break;
            } catch (IOException ex) {
                // not up yet
            }
            // The deadline is checked after each failed attempt, so an answer that arrives at the
            // deadline still counts.
            if (System.currentTimeMillis() > until) throw new IllegalStateException("portal not answering at " + BASE);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                // An interrupt ends the wait without an error, and the class loads even though no
                // 200 has been seen.
                break;
            }
        }
    }
    /**
     * Overwritten by every send, so they describe only the most recent answer of this instance.
     */
    public int status;
    public String contentType;

    /** GET or POST (form encoded, name/value pairs) and the body of the answer. */
    public String get(String path) throws IOException {
        // A null body makes send issue a plain GET.
        return send(path, null);
    }

    /**
     * Values are read in pairs (name, value), each URL-encoded; for example post(p, "a", "1", "b",
     * "x y") sends "a=1&b=x+y". An odd count throws ArrayIndexOutOfBoundsException on the last
     * name.
     */
    public String post(String path, String... nameValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        return send(path, form.toString().getBytes(StandardCharsets.UTF_8));
    }

    public String send(String path, byte[] body) throws IOException {
        return send(path, body, "application/x-www-form-urlencoded");
    }

    public String send(String path, byte[] body, String type) throws IOException {
        URL url = new URL(BASE + path);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Redirects are not followed, so a 3xx status and its body reach the caller, and a cookie
        // set on the redirect is still captured.
        con.setInstanceFollowRedirects(false);
        if (session != null) con.setRequestProperty("Cookie", session);
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", type);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body);
            }
        }
        status = con.getResponseCode();
        contentType = con.getContentType();
        String setCookie = con.getHeaderField("Set-Cookie");
        // Attributes after the first ';' (path, expiry) are dropped, and a new cookie replaces the
        // earlier one.
        if (setCookie != null) session = setCookie.split(";")[0];
        // For statuses of 400 and above getInputStream throws, so the error body is read instead;
        // it can be null, which yields "".
        InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[8192];
            // The body is decoded as UTF-8 whatever the content type says.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            in.close();
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    public String login(String user, String password) throws IOException {
        // Password and user name go out as form fields; the session cookie from this answer is
        // kept for the calls that follow.
        return post("/servlet/Login", "username", user, "password", password);
    }

    /** A connection to one of the portal's databases, while the server runs. */
    public static Connection db(String name) throws SQLException {
        // as WEB-INF/resources.xml opens them, schema script included
        String file, mode, script;
        // WEBCDB lives at DATA/db/WEBCDB in DB2 mode, with USER and VALUE not treated as keywords
        // so the USER table and VALUE columns used by the tests can be named.
        if (name.equals("WEBCDB")) {
            file = "WEBCDB";
            mode = "DB2;NON_KEYWORDS=USER,VALUE";
            script = "webcdb";
        } else if (name.startsWith("AS400")) {
            file = name + "/" + name;
            mode = "DB2";
            script = name.toLowerCase();
        } else if (name.equals("WEBDBSOGEMAR")) {
            file = name + "/" + name;
            mode = "Oracle";
            script = "terminal";
        } else {
            file = name + "/WEBDB_LSCT";
            mode = "MSSQLServer;IGNORECASE=TRUE";
            script = "terminal";
        }
        // AUTO_SERVER=TRUE lets this test process and the running server open the same file at the
        // same time; the INIT script runs on every new connection. The login is sa with an empty
        // password.
        return DriverManager.getConnection("jdbc:h2:" + new java.io.File(DATA).getAbsolutePath() + "/db/" + file + ";MODE=" + mode
                + ";AUTO_SERVER=TRUE;INIT=RUNSCRIPT FROM '" + new java.io.File("src/main/resources/sql/" + script + ".sql").getAbsolutePath() + "'", "sa", "");
    }

    /**
     * Opens and closes its own connection per call; parameters bind 1-based in the order given,
     * and the update count is returned.
     */
    public static int update(String dbName, String sql, Object... params) throws SQLException {
        try (Connection c = db(dbName); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            return ps.executeUpdate();
        }
    }

    /**
     * Each row becomes an Object[] in column order; no rows gives an empty list.
     */
    public static List<Object[]> query(String dbName, String sql, Object... params) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        try (Connection c = db(dbName); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Object[] row = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < row.length; i++) row[i] = rs.getObject(i + 1);
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * Adds a customer with one user (password = user name) holding the given rights, each
     * "type,terminal,line,service". Earlier rows of the same ids are replaced.
     */
    public static void addUser(String user, String role, String company, String... rights) throws SQLException {
        // Ids are derived from the user name: addUser("tt6int", …) gives customer C-tt6int, user
        // U-tt6int and code TT6INT.
        String cust = "C-" + user;
        // Dealer and user rows are removed before the customer row they point to.
        update("WEBCDB", "DELETE FROM DEALERS WHERE DLCUSTOMERID = ?", cust);
        update("WEBCDB", "DELETE FROM USER WHERE ID = ?", "U-" + user);
        update("WEBCDB", "DELETE FROM CUSTOMER WHERE ID = ?", cust);
        update("WEBCDB", "INSERT INTO CUSTOMER (ID, CUCODE, CUNAME, CUSURNAME, CUCOMPANY, CUDIRECTORY, CUEDIALIAS) VALUES (?, ?, ?, ?, ?, ?, ?)",
                cust, user.toUpperCase(), user, "Customer", company, user, user.toUpperCase());
        // The password is the user name, so login(user, user) works for every seeded user.
        update("WEBCDB", "INSERT INTO USER (ID, USUSERNAME, USPASSWORD, USFULLNAME, USROLE, USEMAIL, USIDCUSTOMER) VALUES (?, ?, ?, ?, ?, ?, ?)",
                "U-" + user, user, user, "User " + user, role, user + "@localhost", cust);
        for (String r : rights) {
            // Each right must split into four comma-separated fields: type, terminal, line,
            // service, e.g. "A,TDT,*ALL,*ALL"; fewer fields throw.
            String[] f = r.split(",");
            update("WEBCDB", "INSERT INTO DEALERS (DLCUSTOMERID, DLTYPECODE, DLTERMINALCODE, DLLINECODE, DLSERVICECODE) VALUES (?, ?, ?, ?, ?)",
                    cust, f[0], f[1], f[2], f[3]);
        }
    }

    /** Subject and text of every mail the SMTP stand-in holds for the address. */
    public static String mailTo(String address) throws Exception {
        // Logs in over IMAP with the address as both user and password (port from
        // portal.imap.port, 3143 by default) and reads INBOX read-only, appending subject and
        // content for each message, each followed by a newline.
        Store store = Session.getInstance(new Properties()).getStore("imap");
        store.connect("localhost", Integer.getInteger("portal.imap.port", 3143), address, address);
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_ONLY);
        StringBuilder all = new StringBuilder();
        for (Message m : inbox.getMessages()) all.append(m.getSubject()).append('\n').append(m.getContent()).append('\n');
        store.close();
        return all.toString();
    }
}
