package com.elvafen.servlet.moves;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BeforeVesselMonitoringServlet extends com.portal.servlet.GenericServlet
{
	public BeforeVesselMonitoringServlet()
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
		String messagePar = "Before Vessel Monitoring";
		
		try
		{
			req.setAttribute("ServiceContext","Vessel Monitoring");			
			forwardResponse(req,res, messagePar, "/jspinclude/vesselVoyageSelection.jsp?menu=monitor",0);
		}
		catch (Exception theException)
		{
			callErrorPage(messagePar,theException,req,res);
		}

		return messagePar;
	}
}
