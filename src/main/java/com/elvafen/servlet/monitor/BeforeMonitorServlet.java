/*
 * Always forwards to the monitor page and returns its message; with no try block here, any
 * exception from the forward propagates to the caller instead of reaching the error page.
 */
package com.elvafen.servlet.monitor;

import com.portal.servlet.GenericServlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BeforeMonitorServlet extends GenericServlet {
	
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, java.io.IOException {
		
		String messagePar = "General Monitor function";
		
	
		this.forwardResponse(req, res, "Monitor function","/jspinclude/monitor.jsp", 0);
		
		return messagePar;
	}
}
