/*
 * Searches the files available to the logged-in user's customer by sender, message type, vessel
 * and date through Download with an EJBLoginInterface layer. A non-empty result is stored on the
 * session user and shown by ListDownload.jsp; otherwise the no-files page or the not-logged-in
 * page is shown.
 */
package com.elvafen.servlet.download;

import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;
import com.portal.util.Form;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/*********************************************************************
 *
 * Classe contenente il servlet di ricerca
 *
 ********************************************************************/
public class PostSearchServlet extends GenericServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        // GET requests are passed to doPost, so a search also works from a link carrying query
        // parameters.
        doPost(req, res);
        return;
    };

    public String performTask(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {

        String messagePar = "Search function";
        try {
            HttpSession session = req.getSession(false);
            // getSession(false) creates no session; with no session or no user in it, the
            // not-logged-in page is shown.
            UserForLogin usr = (session == null) ? null : (UserForLogin) session.getAttribute("userInfo");
            if (usr != null) {
                String customerId = usr.getCustomer().getCustomerId();
                // Each filter is passed through Form.getNotNull, then upper-cased and trimmed
                // before the search.
                String sender = Form.getNotNull(req.getParameter("sender")).toUpperCase().trim();
                String message = Form.getNotNull(req.getParameter("message")).toUpperCase().trim();
                String vessel = Form.getNotNull(req.getParameter("vessel")).toUpperCase().trim();
                String date = Form.getNotNull(req.getParameter("date")).toUpperCase().trim();
                // The message code "1" means COARRI and "2" means CODECO; any other value,
                // including an empty one, searches ALL.
                if (message.equalsIgnoreCase("1"))
                    message = "COARRI";
                else
                    if (message.equalsIgnoreCase("2"))
                        message = "CODECO";
                    else
                        message = "ALL";
                Download mondw = new Download();
                mondw.setLayer(new EJBLoginInterface());
                Vector fupld = mondw.searchDownload(customerId, date, sender, message, vessel);
                // Only a non-empty result replaces the user's list; after an empty search the
                // previous list stays on the user, and the download servlets keep indexing into
                // it.
                if (fupld.size() > 0) {
					usr.setFilesDwnld(fupld);
					// The user is stored again under userInfo so the session holds the updated
					// list.
					session.setAttribute("userInfo",usr);
                    forwardResponse(req, res, "Download files", "/jspinclude/ListDownload.jsp", 0);
                } else
                    forwardResponse(req, res, "No files found to download", "/jspinclude/NoFilesToDownload.jsp", 0);
            } else
                forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", 1);
        } catch (Exception ex) {
            callErrorPage(messagePar, ex, req, res);
        }
        return(messagePar);
    };
}
