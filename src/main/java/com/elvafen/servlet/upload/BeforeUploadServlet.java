/*
 * Stores upload settings in an existing session and picks the next page from the "a" parameter.
 * With no action it opens the upload page in EDI mode or the mode chosen by actionSel. An action
 * ending in "customs" gets the action selection page. An action starting with "match" gets the
 * upload page in cargo mode. Any other action forwards nowhere, and a request without a session
 * gets the not-logged-in page.
 */
package com.elvafen.servlet.upload;

import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BeforeUploadServlet extends GenericServlet {
@Override
public String performTask(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {

    
    String messagePar = "Upload function";
    String uploadString = "";
    String action = null;
    String terminal = null;
    String actionUpload = null;


	// false means no session is created here, so null means the user has no session.
	HttpSession session = req.getSession(false);


	action = req.getParameter("a");
	terminal = req.getParameter("t");
	actionUpload = req.getParameter("actionSel");


	if (session != null){
		session.setAttribute("userInfo",session.getAttribute("userInfo"));
		if (action == null){
			// DoUploadServlet reads "actionUpload" and "terminal" back from the session.
			session.setAttribute("actionUpload", ( actionUpload == null ? "edi" : actionUpload ));
			session.setAttribute("terminal", ( terminal == null ? "" : terminal ));
			this.forwardResponse(req, res, "Upload EDI files", "/jspinclude/DoUpload.jsp", 0);

		}else if (action.endsWith("customs"))	{
			
			// This branch uses request attributes, so the values last only for this forward.
			req.setAttribute("action", action);
			req.setAttribute("terminal",( terminal == null ? "" : terminal ));

			this.forwardResponse(req,res, "Upload Area", "/jspinclude/actionSelection.jsp", 0);
		}else if (action.startsWith("match"))	{
			session.setAttribute("actionUpload", action);
			session.setAttribute("terminal", ( terminal == null ? "" : terminal ));

			this.forwardResponse(req,res, "Upload Cargo files", "/jspinclude/DoUpload.jsp", 0);

		}
	}else{
		this.forwardResponse(req,res,"Not logged in","/jspinclude/not_logged_in.jsp",1);
	}
    return messagePar;
  }
}
