/*
 * Fills the logged-in user's list of downloadable files and picks the page that shows it. A "date"
 * parameter lists the EDI files of that day; otherwise "actionSel" and an optional terminal "t"
 * select a listing under the root and customer directories. When a "back" parameter is present,
 * the last listing is rebuilt from the session attributes "actionDwl" and "terminal" and the
 * user's saved date, which BeforeListDownload relies on when it forwards here with back=1. An
 * empty result shows a message; otherwise the choice is kept in the session for the next back
 * call.
 */
package com.elvafen.servlet.download;

import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet implementation class BeforeDownloadServlet
 */
public class BeforeDownloadServlet extends GenericServlet {

	/** Empty constructor */
	public BeforeDownloadServlet() { }

	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String messagePar = "Download function";
		String action = null;
		String terminal = null;
		String date = null;
		
		try  {
			        
			HttpSession session = req.getSession(false);
			UserForLogin user = (UserForLogin)session.getAttribute("userInfo");
			
			if (user == null) {
				forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", 1);
			}
			else {         
				Download dw = new Download();
				// The layer has to be set before any getDownload call on this instance.
				dw.setLayer(new EJBLoginInterface());
        
        //in this if i must to understand if is in back mode or not 
        if(req.getParameter("back")==null){
          date = req.getParameter("date");
  				if (date != null) {
            /* a date was chosen: list the edi files of that date */
  				
            action = "edi";
            user.setFilesDwnld(dw.getDownload(user.getCustomer().getCustomerId(),date));
          }
          else{
				 action = req.getParameter("actionSel");
				 terminal = req.getParameter("t");
				 // An empty "t" is treated like a missing one and uses the four-argument listing
				 // without a terminal.
				 if (terminal != null && !terminal.equalsIgnoreCase("")) {
	          user.setFilesDwnld(dw.getDownload(user.getCustomer().getCustomerId(),UserForLogin.getRootDir(), user.getCustomer().getDirectory(), action, terminal));
				 } else {
	          user.setFilesDwnld(dw.getDownload(user.getCustomer().getCustomerId(),UserForLogin.getRootDir(), user.getCustomer().getDirectory(), action));
				 }
				 
				}
        }else{
          // Back mode depends on the values stored by an earlier successful call below; an "edi"
          // action is rebuilt from the date saved in the user.
          action=(String)session.getAttribute("actionDwl");
    			terminal=(String)session.getAttribute("terminal");
          if (action.equals("edi")){
              user.setFilesDwnld(dw.getDownload(user.getCustomer().getCustomerId(),user.getDate()));
			 	} else {
            user.setFilesDwnld(dw.getDownload(user.getCustomer().getCustomerId(),UserForLogin.getRootDir(), user.getCustomer().getDirectory(), action, terminal));
          }
				 
        }
				          
        // Null and empty lists are both reported as no files, and nothing in the session is
        // changed.
        if(user.getFilesDwnld() == null || user.getFilesDwnld().size() == 0) {
          callMessagePage("No files found to download", req, res);
  			}
			  else {
          // Only a date request replaces the saved date, so back and action requests keep the
          // previous one.
          if (date != null) {
              user.setDate(date);
          }
          session.setAttribute("actionDwl",action);
        	session.setAttribute("userInfo", user);
					// A null terminal leaves any earlier session value in place.
					if (terminal != null) {
        			session.setAttribute("terminal", terminal);
        	}
					// Every action beginning with "edi" goes to the EDI list page; all other
					// actions go to the customs list page.
					if (action.startsWith("edi")) {
						forwardResponse(req,res, "Download files","/jspinclude/ListDownload.jsp",0);
					} else {
						forwardResponse(req,res, "Download files","/jspinclude/ListDownloadCustoms.jsp",0);
					}
			  }
      }
    }
		catch(Exception ex) {
				callErrorPage(messagePar, ex, req, res);
		}	
		return messagePar;
	}
}
