package it;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/** A remote caller of the portal's session beans: TomEE's remote EJB protocol over HTTP, global JNDI names. */
public class RemoteBean {

    public static <T> T lookup(Class<T> type, String beanName) throws NamingException {
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
        p.put(Context.PROVIDER_URL, "http://localhost:" + System.getProperty("portal.http.port", "8080") + "/tomee/ejb");
        return type.cast(new InitialContext(p).lookup("global/CSIPortal-J2EE6/" + beanName + "!" + type.getName()));
    }
}
