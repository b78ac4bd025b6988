/*
 * Forwards every request to the Info A3 selection page; a failed forward goes to the error page
 * under this servlet's message, which is also the returned value.
 */
package com.elvafen.servlet.infoa3;

import com.portal.servlet.GenericServlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BeforeInfoA3Servlet extends GenericServlet {
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, java.io.IOException {
		
		String messagePar = "Before Info A3 Servlet";

		try {
			this.forwardResponse(req, res, "Info A3", "/jspinclude/InfoA3_Selection.jsp", 0);
		} catch (Exception ex) {
			this.callErrorPage(messagePar, ex, req, res);
		}
		return messagePar;
	}
}
