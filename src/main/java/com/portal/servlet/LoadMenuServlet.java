/*
 * Loads a group menu into the session and forwards to an index page. performTask reads m (the
 * menu, default "*"), n (the session attribute to store it under, default "companymenu") and i
 * (the page to forward to, default "/groupIndex.jsp"). It fetches the menu through
 * EJBLoginInterface and records each name it writes in a set kept under MENU_NAMES. An n that
 * would overwrite another session attribute, or an i that fails isForwardablePath, falls back to
 * its default.
 */
package com.portal.servlet;

import com.elvafen.util.UserForLogin;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

 /**
 * LoadMenuServlet.java : Group info menu loading servlet
 */
public class LoadMenuServlet extends GenericServlet {

    /**
     * Session key of the set of attribute names this servlet has written, which isMenuAttribute
     * consults.
     */
    private static final String MENU_NAMES = LoadMenuServlet.class.getName() + ".menuNames";

    public LoadMenuServlet() {
        super();
    }

    @Override
    public String performTask(HttpServletRequest req, HttpServletResponse res)throws ServletException, IOException {

        AppContr pp = new AppContr();

        String messagePar = "Load group info menu function";
        try {
            // getting the group described by parameter
            String menu = (req.getParameter("m") != null ? req.getParameter("m") : "*");
            String menuBeanName = (req.getParameter("n") != null && isMenuAttribute(req.getSession(), req.getParameter("n")) ? req.getParameter("n") : "companymenu");
            String menuIndex = (req.getParameter("i") != null && isForwardablePath(req.getParameter("i")) ? req.getParameter("i") : "/groupIndex.jsp");
            pp.setLayer(new EJBLoginInterface());
            // A null result shows an "unavailable" message page instead of forwarding.
            UserForLogin usr = pp.getLayer().extGetMenu(menu);
            if (usr != null) {
                req.getSession().setAttribute(menuBeanName, usr);
                markMenuAttribute(req.getSession(), menuBeanName);
                getServletContext().getRequestDispatcher(menuIndex).forward(req, res);
            }
            else {
                callMessagePage("The Group Info menu is currently unavailable", req, res);
            }
        }
        catch (Exception ex) {
            callErrorPage("Login function", ex, req, res);
        }
        return messagePar;
    }

    /**
     * Rejects the tracking key itself, accepts any name not yet in the session, and accepts an
     * occupied name only if this servlet wrote it. Example: "userInfo", set at login, is refused,
     * so the menu goes to "companymenu".
     */
    private static boolean isMenuAttribute(HttpSession session, String name) {
        if (name.equals(MENU_NAMES)) {
            return false;
        }
        if (session.getAttribute(name) == null) {
            return true;
        }
        Object names = session.getAttribute(MENU_NAMES);
        return names instanceof Set && ((Set<?>) names).contains(name);
    }

    private static void markMenuAttribute(HttpSession session, String name) {
        Object names = session.getAttribute(MENU_NAMES);
        Set<String> set = (names instanceof Set ? (Set<String>) names : new HashSet<String>());
        set.add(name);
        session.setAttribute(MENU_NAMES, set);
    }

    /**
     * Strips the query, turns backslashes into slashes, and rejects any ".." or '%'. It then
     * judges only the first segment that is not empty or ".", after cutting ";" parameters.
     * Example: "/./WEB-INF;x/a.jsp" yields WEB-INF and is refused, while "/jsp/a.jsp" and "" pass.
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
