/*
 * Handles the daily gate movements search. When both terminal and line are given, it reads a
 * movement date, unit type and movement type, asks the GS data broker for the matching units and
 * forwards them with the search values to the report page. Otherwise it shows the search form. A
 * null result and an empty result each end on a message page, and any exception goes to the error
 * page under the Daily Movements context.
 */
package com.elvafen.servlet.moves;

import com.portal.util.Form;

import java.sql.Timestamp;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DailyGateMovementServlet extends com.portal.servlet.GenericServlet
{
	/**
	 * This method is the main entry point for the request handling
	 * performing all the business logic and call to the sorce broker when necessary
	 * @return String contains the task/request just performed
	 */
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, java.io.IOException
	{
		String context = "Daily Movements";
		String messagePar = "Find Daily Gate Movements";
		String terminal = null;

		req.getSession();
		String serviceFormat = null;
		String line = null;

		
		try
		{
			terminal = req.getParameter("terminal") != null? Form.getPureParameter(req.getParameter("terminal")) : "";
			serviceFormat = req.getParameter("format");
			line = req.getParameter("line") != null ? req.getParameter("line") : "";
			// Both terminal and line must be non-empty for a search; without either, the request
			// gets the search form instead.
			if ((!terminal.equals("")) && (!line.equals("")))	
			{
				//find daily movements
				Timestamp movDate = java.sql.Timestamp.valueOf(req.getParameter("movDate") + " 00:00:00");
				// movDate was built above by appending a midnight time, so the parameter must be
				// in yyyy-mm-dd form; if it is missing the string becomes "null 00:00:00" and
				// Timestamp.valueOf throws, which leads to the error page.
				String unitType = req.getParameter("unitType");
				String movType = req.getParameter("movType");
				
				Vector units = getGSDataBroker().extfindDailyGateMovements("WEBCDB", terminal, line, movDate, unitType, movType);
				// A null result and an empty vector both stop here, but with different message
				// texts.
				if(units == null)
				{
					callMessagePage("No Movements found",req, res);
				}
				else if(units.size() > 0) 
				{
					req.setAttribute("line", line);
					req.setAttribute("movDate", movDate);
					req.setAttribute("unitType", unitType);
					req.setAttribute("movType", movType);
					req.setAttribute("units", units);
					req.setAttribute("terminal", terminal);
					req.setAttribute("reportTitle", "Daily Gate Movements");
					
					// HTM is the output format used when the request names none.
					if (serviceFormat == null)
						req.setAttribute("serviceFormat", "HTM");
					else
						req.setAttribute("serviceFormat", serviceFormat);
						
					forwardResponse(req,res, messagePar, "/jspinclude/reportDailyGateMovements.jsp",0);
				}
				else
					callMessagePage("No Units found",req, res);
			}
			else
				forwardResponse(req,res, messagePar, "/jspinclude/dailyGateMovements.jsp",0);
		}
		catch(Exception ex)
		{
			callErrorPage(context, ex, req, res);
		}

		return messagePar;
	}
}
