package servers;

import java.io.IOException;
import java.net.URI;

import org.apache.openejb.client.Connection;
import org.apache.openejb.client.ConnectionFactory;
import org.apache.openejb.client.HttpConnectionFactory;

/**
 * Stand-in for the IIOP naming service of the portal's original application server, for the
 * TomEE remote client (openejb-client), which finds it by the URI scheme through
 * META-INF/org.apache.openejb.client.ConnectionFactory/iiop: a provider URL iiop://host goes to
 * TomEE's remote EJB endpoint on that host, http://host:port/tomee/ejb, with the port of the
 * system property portal.http.port (default 8080).
 */
public class IiopConnectionFactory implements ConnectionFactory {

    private final HttpConnectionFactory http = new HttpConnectionFactory();

    @Override
    public Connection getConnection(URI uri) throws IOException {
        return http.getConnection(URI.create("http://" + uri.getHost() + ":" + System.getProperty("portal.http.port", "8080") + "/tomee/ejb"));
    }
}
