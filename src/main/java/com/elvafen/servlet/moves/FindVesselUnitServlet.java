package com.elvafen.servlet.moves;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FindVesselUnitServlet extends com.portal.servlet.GenericServlet
{
	public FindVesselUnitServlet()
	{
		super();
	}

	/**
	 * This method is the main entry point for the request handling
	 * performing all the business logic and call to the sorce broker when necessary
	 * @return String contains the task/request just performed
	 */
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, java.io.IOException
	{
		String messagePar = "Find Vessel Monitoring Units";
		String op = "";
		String type = "";
		String line = "";
		
		try
		{			
			op = req.getParameter("op") != null ? req.getParameter("op") : "";
			type = req.getParameter("type") != null ? req.getParameter("type") : "";
			line = req.getParameter("op") != null ? req.getParameter("line") : "";
			req.setAttribute("ServiceContext","Vessel Monitoring");
			forwardResponse(req, res, messagePar, "/jspinclude/vesselVoyageSelection.jsp?menu=monitor", 0);
		}
		catch(Exception ex)
		{
			callErrorPage(messagePar, ex, req, res);
		}
		
		return messagePar;
	}
	
}
