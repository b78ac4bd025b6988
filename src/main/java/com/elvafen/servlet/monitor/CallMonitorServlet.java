/*
 * Opens the monitor form, passing the trimmed t parameter as the terminal request attribute, or an
 * empty string when t is absent.
 */
package com.elvafen.servlet.monitor;

import com.portal.servlet.GenericServlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Servlet per la gestione del monitor
 *
 */
public class CallMonitorServlet extends GenericServlet {

	@Override
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, java.io.IOException 
	{
		String messagePar = "Call Monitor Servlet";
		
		// Reading t cannot throw, so it sits outside the try; a failed forward inside goes to the
		// error page.
		String terminal = (req.getParameter("t") != null ? req.getParameter("t").trim() : "");
		
		try 
		{
			req.setAttribute("terminal",terminal);
			this.forwardResponse(req, res, "Monitor function","/jspinclude/monitor_form.jsp", 0);
		} 
		catch (Exception ex) 
		{
			this.callErrorPage(messagePar, ex, req, res);
		}
		
		return messagePar;
	}
}
