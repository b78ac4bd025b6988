/*
 * Logs a user in: it checks the username and password through EJBLoginInterface, replaces any
 * existing session with a new one, and fills it with the user, the company list, a zone, and
 * client address, host, protocol, cookies and headers. A normal login then forwards to the home
 * parameter or the services index. A pass-through login forwards nothing and returns, so
 * GenericServlet.checkSession can go on checking the new session. A failed check, or a session
 * error, shows the not-logged-in page, and other exceptions go to the error page.
 */
package com.portal.servlet;

import com.elvafen.util.UserForLogin;
import com.portal.util.Form;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

 /**
 * LoginServlet.java : Login functions servlet
 */
public class LoginServlet extends GenericServlet {

    public LoginServlet() { super(); }

    @Override
    public String performTask(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException {

        AppContr pp = new AppContr();
        Vector company = null;

        try {
            String home = req.getParameter("home");
            String usrPar = req.getParameter("username");
            String pwdPar = req.getParameter("password");
            boolean passThroughRequest = Form.getNotNull(req.getParameter("pass-through"), "0").equals("1");
            pp.setLayer(new EJBLoginInterface());
            // getUserPwdId returns null when the credentials are not accepted, which leads to the
            // not-logged-in page.
            UserForLogin usr = pp.getUserPwdId(usrPar, pwdPar);

            if (usr != null) {
                // Invalidated first so nothing from an earlier login carries into the new session,
                // and the new session has a fresh ID.
                HttpSession oldSession = req.getSession(false);
                if (oldSession != null) {
                    oldSession.invalidate();
                }
                HttpSession session = req.getSession(true);
                if (session != null) {
                    company = getGSDataBroker().extfindCompany();
                    if (company != null) {
                        session.setAttribute("companies", company);
                    }
                    session.setAttribute("userInfo", usr);
                    session.setAttribute("action", "Login function");
                    session.setAttribute("active", "yes");
                    try {
                        // The zone is "Intranet" when the customer's company name contains a fixed
                        // company name, otherwise "Internet", and "Unknown" if the lookup throws.
                        // checkSession reads this zone for pass-through requests.
                        session.setAttribute("zone", (usr.getCustomer().getCompany().indexOf("Contship Italia") != -1 ? "Intranet" : "Internet"));
                    }
                    catch (Exception zonex) {
                        session.setAttribute("zone", "Unknown");
                    }
                    session.setAttribute("area", "GLOBAL");
                    session.setAttribute("remoteAddress", req.getRemoteAddr() != null ? req.getRemoteAddr() : "N/A");
                    session.setAttribute("remoteHost", req.getRemoteHost() != null ? req.getRemoteHost() : "N/A");
                    session.setAttribute("protocol", req.getProtocol() != null ? req.getProtocol() : "N/A");

                    // Saving the headers for the current session
                    Enumeration headerNames = req.getHeaderNames();
                    // Headers are stored as one text block, one "name: value" line each, using
                    // only the first value of repeated headers.
                    String headerName = null;
                    String headersInfo = "";
                    while (headerNames.hasMoreElements()) {
                        headerName = (String) headerNames.nextElement();
                        headersInfo += "\r\n" + headerName + ": " + (req.getHeader(headerName) != null ? req.getHeader(headerName) : "N/A");
                    }
                    headerNames = null;

                    session.setAttribute("cookies", req.getCookies());
                    session.setAttribute("headers", headersInfo);

                    // Redirect
                    if (!passThroughRequest) {
                        // home is used only when non-empty and accepted by isForwardablePath;
                        // otherwise the services index is shown.
                        getServletContext().getRequestDispatcher(Form.isEmpty(home) || !isForwardablePath(home) ? "/jspportal/servicesIndex.jsp" : home).forward(req, res);
                    }
                }
                else {
                    // Redirect
                    getMailer().mail("CSI Portal - Warning", "Error creating session for user " + usrPar);
                    // Reached when no session could be obtained after login. A warning is mailed
                    // before the not-logged-in page.
                    forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", GenericServlet.ROOT);
                }
            }
            else {
                // Redirect
                forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", GenericServlet.ROOT);
            }
        }
        catch (IllegalStateException ex) {
            // Redirect
            forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", GenericServlet.ROOT);
        }
        catch (Exception ex) {
            // The catch above sends IllegalStateException, such as an invalidated session, to the
            // not-logged-in page. Everything else lands here.
            callErrorPage("Login function", ex, req, res);
        }
        // Returned whatever the outcome, so doPost always labels errors from this servlet as the
        // login function.
        return "Login function";
    }

    /**
     * Same rule as LoadMenuServlet.isForwardablePath, so both copies should be changed together.
     * Only the first real segment is tested against WEB-INF and META-INF.
     */
    private static boolean isForwardablePath(String path) {
        int q = path.indexOf('?');
        String p = (q >= 0 ? path.substring(0, q) : path).replace('\\', '/');
        if (p.indexOf("..") != -1 || p.indexOf('%') != -1) {
            return false;
        }
        String[] segments = p.split("/");
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            int sc = segment.indexOf(';');
            if (sc >= 0) {
                segment = segment.substring(0, sc);
            }
            segment = segment.trim();
            if (segment.length() == 0 || segment.equals(".")) {
                continue;
            }
            return !segment.equalsIgnoreCase("WEB-INF") && !segment.equalsIgnoreCase("META-INF");
        }
        return true;
    }

}
