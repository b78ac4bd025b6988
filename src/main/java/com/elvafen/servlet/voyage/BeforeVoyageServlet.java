package com.elvafen.servlet.voyage;

import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet che implementa la chiamata di una jsp di selezione della nave per la ricerca di un viaggio.
 */

public class BeforeVoyageServlet extends GenericServlet 
{
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		String messagePar = "Before Search in Voyage";
		
		try
		{
			// Any exception from setting the context or forwarding is caught below and rendered
			// through the error page, so this method always returns the message.
			req.setAttribute("ServiceContext", "Operation Reports");
			forwardResponse(req, res, messagePar, "/jspinclude/vesselVoyageSelection.jsp?menu=searchvoyage", 0);
		}
		catch (Exception ex) 
		{
			callErrorPage(messagePar, ex, req, res);
		}
		
		return messagePar;	
	} 
}
