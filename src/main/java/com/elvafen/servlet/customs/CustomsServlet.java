/*
 * Looks up customs documents for the fixed terminal "LSCT" by document number and optional date,
 * for a user logged in through the session. It reads and normalises the request parameters,
 * queries the data broker and sets request attributes for the tracking page. It then forwards to
 * that page, a refusal or no-result message, or the not-logged-in page. Any exception goes to the
 * error page, and the method always returns the same label string.
 */
package com.elvafen.servlet.customs;

import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.Rights;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CustomsServlet extends GenericServlet {
    
    public String performTask(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException 
        {
            String messagePar = "Customs function";
            String custype="";
            java.lang.String terminalString = req.getParameter("id");
            String terminal="LSCT";
            String action="findCustomsForDOG";
            UserForLogin user=null;
            java.lang.String serviceContext = null;
            String customsDocNr = null;
            Timestamp customsDocDate = null; 
            Vector customsV = null;
            Lifting li = new Lifting();
			String format0="000000";
            
            try {
                 // The chosen context is stored on the request and also passed in the forward URL,
                 // so the page can read it either way.
                 serviceContext = (req.getParameter("ServiceContext") != null)?req.getParameter("ServiceContext"):"CustomsDocument";
                 req.setAttribute("ServiceContext", serviceContext);

                 // Passing false means no session is created for anonymous callers. A null session
                 // falls through to the not-logged-in page.
                 HttpSession session = req.getSession(false);
                 // A missing parameter becomes an empty string, which the padding below turns into
                 // "000000". Input of six digits or more is kept unchanged.
                 customsDocNr=(req.getParameter("customdoc")!=null)?req.getParameter("customdoc"):"";
                 // left-pad the document number with zeros to six digits
                 if (customsDocNr.length() < format0.length()) customsDocNr=format0.substring(0,format0.length()-customsDocNr.length())+customsDocNr;
				 // Timestamp.valueOf needs the date in yyyy-mm-dd form. Any other text throws
				 // IllegalArgumentException, which the catch routes to the error page. A missing
				 // or blank date leaves the lookup without a date, as null.
				 customsDocDate=(req.getParameter("date")!=null)&&(!req.getParameter("date").trim().equals(""))?java.sql.Timestamp.valueOf(req.getParameter("date")+" 00:00:00.000000000"):null;
                 if (session != null && session.getAttribute("userInfo") != null) {
                     user=(UserForLogin)session.getAttribute("userInfo");
                     customsV = getTSDataBroker().extfindCustomsDocumentByNumber(terminal,customsDocNr,customsDocDate);
                     if (customsV != null && customsV.size() > 0) {
                        // The user's right on this terminal, trimmed, is exposed as the "type"
                        // attribute and decides access below.
                        custype=getGSDataBroker().getTerminalRight(user.getRights(),terminal);
                        req.setAttribute("type",custype != null ? custype.trim() : null);
                        req.setAttribute("lifting", li);
				   	    li.setTerminalCode(terminal);
				   	    li.setCustoms(customsV);
                      req.setAttribute("lifting", li);
                      // Because the terminal is "LSCT", the second test is always true, so any
                      // non-null right is let through. A null right shows the refusal message.
                      if ((custype != null)&&((Rights.isMemberOf(custype,"|E|INT|DOG|COM|"))||(!terminal.startsWith("SOGEMAR"))))
                       {
                       	forwardResponse(req, res, "Customs Document List", "/jspinclude/tracking_customs.jsp?action="+action+"&ServiceContext="+serviceContext, 0);
                       }
                       else
                       {
                        callMessagePage("You're not authorized to view detailed information about the document number inserted", req, res);
                       }
                     }
                     else
                     {
                        callMessagePage("There are no customs documents associated to the specified number/date", req, res);
                     }
                 }
                 else
                 {
                     // The last argument of forwardResponse differs between pages here (0 and 1).
                     // Its meaning lies inside GenericServlet.
                     forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", 1);
                 }
            }
            catch(Exception ex) {
                callErrorPage(messagePar, ex, req, res);
            }
            return messagePar;
    }
}
