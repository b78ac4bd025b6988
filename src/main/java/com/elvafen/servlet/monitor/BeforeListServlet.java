/*
 * Shows the logged-in user's recently uploaded files. Without an existing session or a userInfo
 * attribute the not-logged-in page is shown; otherwise a MonitorIn set to two days and the user's
 * customer id queries the EJB login layer through checkMonitorIn. A non-empty result is stored on
 * the user object, which goes to the upload history page as upldata.
 */
package com.elvafen.servlet.monitor;

import com.elvafen.persistence.FilesUploaded;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;

import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BeforeListServlet extends GenericServlet {
	
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, java.io.IOException {
		
		String messagePar = "Monitor function";
		
		FilesUploaded f = null;
		
		boolean b = false;
		
		try {
			// getSession(false) avoids creating a session just to find that nobody is logged in.
			HttpSession session = req.getSession(false);
			
			UserForLogin usr = session != null ? (UserForLogin)session.getAttribute("userInfo") : null;
			
			
			if (usr != null){ 
				MonitorIn mon = new MonitorIn();
				
				mon.setDays(2);
				mon.setCustomerId(usr.getCustomer().getCustomerId());
				
				mon.setLayer(new EJBLoginInterface());
				
				Vector fupld = mon.checkMonitorIn();	
							
				if (fupld.size() > 0) {
					usr.setFilesUpld(fupld);
					req.setAttribute("upldata", usr);
					this.forwardResponse(req, res, "Uploaded files","/jspinclude/uploadHistory.jsp", 0);
				}
				else
					this.forwardResponse(req, res, "No uploaded files found","/jspinclude/nofilesuploaded.jsp", 0);
				
			} else 
				this.forwardResponse(req, res, "Not logged in","/jspinclude/not_logged_in.jsp", 1);
		
		} catch (Exception ex) {
			this.callErrorPage(messagePar, ex, req, res);
		}
		return messagePar;
	}
}
