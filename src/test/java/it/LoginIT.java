/*
 * Logs in through Portal sessions and checks the menu, a refused password, and the redirect to
 * login without a session. It also covers the pages every logged-in user reaches, the registration
 * mail sent to support, and the statistics rows written while browsing. One ADMIN user, login1, is
 * created once for all tests, and each test opens its own session.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Log in, the menu, the pages every user reaches, the registration mail and the usage statistics. */
public class LoginIT {

    @BeforeClass
    public static void users() throws Exception {
        Portal.addUser("login1", "ADMIN", "Login Shipping", "INT,*ALL,*ALL,*ALL");
    }

    @Test
    public void rightPasswordShowsTheMenuWrongOneDoesNot() throws Exception {
        Portal p = new Portal();
        String menu = p.login("login1", "login1");
        assertTrue(menu, menu.contains("Welcome User login1"));
        assertTrue(menu.contains("/servlet/BeforeTrackTrace"));
        assertTrue(menu.contains("<h3>Vessels</h3>"));

        // A fresh Portal is a separate session, so the earlier successful login does not carry
        // over.
        String refused = new Portal().login("login1", "wrong");
        assertTrue(refused, refused.contains("Not logged in"));
    }

    @Test
    public void withoutSessionEveryServiceSendsToLogin() throws Exception {
        String page = new Portal().get("/servlet/BeforeManageUser");
        assertTrue(page, page.contains("Not logged in"));
    }

    @Test
    public void pagesOfALoggedUser() throws Exception {
        Portal p = new Portal();
        p.login("login1", "login1");
        String profile = p.get("/servlet/BeforeManageUser");
        assertTrue(profile, profile.contains("login1@localhost") && profile.contains("Login Shipping"));

        String group = p.get("/servlet/LoadMenu?m=C-login1");
        assertTrue(group, group.contains("Group Info") && group.contains("/servlet/BeforeVoyage"));

        String secure = p.get("/servlet/CallJsp/contacts.jsp");
        assertTrue(secure, secure.contains("Support contacts"));
        // A path climbing out with .. must not reveal the application's web.xml.
        String outside = p.get("/servlet/CallJsp/../WEB-INF/web.xml");
        assertFalse(outside, outside.contains("web-app"));

        // backOption=1 makes the message page offer history.back().
        String message = p.get("/servlet/layout?msg=Booking+sent&title=Info&backOption=1");
        assertTrue(message, message.contains("Booking sent") && message.contains("history.back()"));
    }

    @Test
    public void registrationRequestIsMailedToSupport() throws Exception {
        String page = new Portal().post("/servlet/CustomerRegistration", "realname", "Anna", "position", "Rossi",
                "company", "Rossi Forwarding", "address1", "Via Roma 1", "city", "Genova", "zip", "16100",
                "state", "GE", "country", "IT", "email", "anna@localhost", "phone", "010", "type", "Agent", "FUNEDI", "EDI files");
        assertTrue(page, page.contains("Customer Registration successful"));

        // The subject line must be followed by a line break in the captured mail, and the company
        // name must appear in the body.
        String mail = Portal.mailTo("edisupport@localhost");
        assertTrue(mail, mail.contains("CSI Portal - New Customer Registration Request\n") && mail.contains("Rossi Forwarding"));
    }

    @Test
    public void statisticsOfTheSessionAndOfAService() throws Exception {
        Portal p = new Portal();
        p.login("login1", "login1");
        p.get("/servlet/BeforeManageUser");
        // Sessions are read newest first, so row 0 is this test's login; its user agent is the
        // Java test client's.
        List<Object[]> sess = Portal.query("WEBCDB", "SELECT USER_AGENT, HOST_IP FROM WEBSESSLOG WHERE ID_USER = ? ORDER BY CREATION_TIME DESC", "U-login1");
        assertFalse(sess.isEmpty());
        assertTrue(String.valueOf(sess.get(0)[0]).startsWith("Java"));
        // Opening the profile is logged under the JSP it includes, not under the servlet path.
        List<Object[]> serv = Portal.query("WEBCDB", "SELECT ID_WS FROM WEBSERVLOG WHERE ID_USER = ? AND ID_WS = '/jspinclude/Man_usr_prof.jsp'", "U-login1");
        assertFalse(serv.isEmpty());
        List<Object[]> biz = Portal.query("WEBCDB", "SELECT HITS FROM WEBSTATDATA WHERE ID_CUSTOMER = ? AND STATNAME = 'ID_USER'", "C-login1");
        // Only one ID_USER statistics row may exist for the customer, however many logins the
        // tests make.
        assertEquals(1, biz.size());
    }
}
