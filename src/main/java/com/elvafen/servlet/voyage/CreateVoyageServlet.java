/*
 * Builds vessel-voyage reports: it reads the request parameters, copies them into request
 * attributes for the JSPs, and picks a data query based on the "action" parameter. The
 * "personalized_report" action skips the queries and forwards to a filter page, with the voyage
 * lines and the country map attached. Every other action runs a query only when a terminal is
 * given. That query goes either through a broker lookup or through the SP_MANIFESTI stored
 * procedure. If the query returns more than one row, the request is forwarded to the report JSP
 * for that action; otherwise a "No moves found" message page is shown.
 */
package com.elvafen.servlet.voyage;

import com.elvafen.broker.GenericServiceBroker;
import com.elvafen.persistence.Rights;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;
import com.portal.util.SQLValue;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * CreateVoyageServlet
 * Servlet che implementa la chiamata della creazione di un report su viaggio.
 */

public class CreateVoyageServlet extends GenericServlet 
{
	
	/**
	 * Handles one report request and returns the same fixed message string whether it forwards,
	 * shows a message or reaches the error page.
	 */
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		String messagePar = "Create voyage report";
		// The format defaults to "HTM" and is only used outside the personalized branch, which
		// always sets "HTM" itself.
		String serviceFormat = (req.getParameter("format") == null) ? "HTM" : req.getParameter("format");
		String terminal = null, vesselname = null, vesselcode = null, custvoyagein = null, custvoyageout = null;
		String termvoyagein = null, termvoyageout = null, serviceIn = null;
		String serviceOut = null, reportTypePar = null, orderByPar = null, vesselvisitid = null, unit = null;
		Vector  moves = null,  summary = null, vesselLines = null, rights = null;
		HttpSession session = req.getSession();
		
		try
		{
			// If the session has no "userInfo", the call to getRights throws NullPointerException,
			// and the outer catch sends the user to the error page.
			UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
	    	rights = user.getRights();			
			    	
			terminal = (req.getParameter("terminal") == null) ? "" : req.getParameter("terminal");
			vesselname = (req.getParameter("vesselname") == null) ? "" : req.getParameter("vesselname");	    	
			vesselcode = (req.getParameter("vesselcode") == null) ? "" : req.getParameter("vesselcode");
			custvoyagein = (req.getParameter("custvoyagein") == null) ? "" : req.getParameter("custvoyagein");
			custvoyageout = (req.getParameter("custvoyageout") == null) ? "" : req.getParameter("custvoyageout");
			termvoyagein = (req.getParameter("termvoyagein") == null) ? "" : req.getParameter("termvoyagein");
			termvoyageout = (req.getParameter("termvoyageout") == null) ? "" : req.getParameter("termvoyageout");
			serviceIn = (req.getParameter("svcin") == null) ? "" : req.getParameter("svcin");
			serviceOut = (req.getParameter("svcout") == null) ? "" : req.getParameter("svcout");
			// The visit id defaults to "-1" so that the later Integer.parseInt calls still
			// succeed, whereas a non-numeric value throws NumberFormatException and ends on the
			// error page.
			vesselvisitid = (req.getParameter("vesselvisitid") == null) ? "-1" : req.getParameter("vesselvisitid");
			unit = (req.getParameter("unit") == null) ? "" : req.getParameter("unit");
			// orderBy has no default and may be passed to the broker calls as null.
			orderByPar = req.getParameter("orderBy");
	    	
	    	req.setAttribute("terminal", terminal);
	    	req.setAttribute("vesselname", vesselname);
	    	req.setAttribute("vesselcode", vesselcode);
	    	req.setAttribute("custvoyagein", custvoyagein);
	    	req.setAttribute("termvoyagein", termvoyagein);
	    	req.setAttribute("termvoyageout", termvoyageout);
	    	req.setAttribute("custvoyageout", custvoyageout);
	    	// A new empty condition vector is set on every request, so a JSP reading
	    	// "vectCondition" always finds a non-null value.
	    	req.setAttribute("vectCondition",  new Vector());	    
	    	req.setAttribute("vesselvisitid", vesselvisitid);
	    	req.setAttribute("manifestUnit", unit);
	    	
	    	// The action is trimmed and upper-cased, so " loading_list " becomes "LOADING_LIST";
	    	// the checks below all ignore case, so only the trimming changes which branch runs.
	    	reportTypePar = (req.getParameter("action") != null) ? req.getParameter("action").trim().toUpperCase() : "";
	    	
	    	req.setAttribute("reportTypePar", reportTypePar); 
	    	req.setAttribute("ServiceContext", "Operation Reports");
	    	
	    	//Activate goods Tab
	    	if (Rights.hasGoodsAccess(rights)){
	    		req.setAttribute("showGoods", "Y");	
	    	}
	    	
	    	// moves stays null when the terminal is empty or the action matches no query branch,
	    	// and that later leads to the "No moves found" page.
	    	moves = null;
	    	// Report personalizzato: selezione dei viaggi e formati desiderati
	    	if(reportTypePar.equalsIgnoreCase("personalized_report"))
	    	{
	    		// Unlike the report branches, this lookup runs even when the terminal is empty.
	    		List lines = getTSDataBroker().extfindVesselVoyageLine(terminal, vesselcode, custvoyagein, termvoyagein, vesselvisitid, rights);
	    		req.setAttribute("serviceFormat", "HTM");
	    		req.setAttribute("reportTitle", "Personalized Report");
	    		req.setAttribute("linesVector", lines);
	    		
	    		Map countries = getGSDataBroker().extfindAllCountries();
	    		req.setAttribute("countries", countries);
	    		
	    		forwardResponse(req, res, messagePar, "/jspinclude/vesselVoyageReportFilter.jsp", 0);
	    	}	    	
	    	else 
	    	{	    		
	    		req.setAttribute("serviceFormat", serviceFormat);
	    		
		    	// With an empty terminal no query runs at all.
		    	if(!terminal.equals(""))
		    	{
		    		if(reportTypePar.equalsIgnoreCase("discharge_list") || reportTypePar.equalsIgnoreCase("loading_list")) 
		    		{
		    			// Each query branch parses vesselvisitid at call time, so a bad id fails
		    			// only once an action has actually been matched.
		    			moves = getTSDataBroker().extFindVesselLoadDischList(reportTypePar, terminal, Integer.parseInt(vesselvisitid), rights, orderByPar);
		    		}
		    		else if(reportTypePar.equalsIgnoreCase("previous_vessel") || reportTypePar.equalsIgnoreCase("next_vessel")
		    				|| reportTypePar.equalsIgnoreCase("transhipment_load") || reportTypePar.equalsIgnoreCase("transhipment_discharge")) 
		    		{
		    			moves = getTSDataBroker().extFindVesselNextPrevVessel(reportTypePar, terminal, Integer.parseInt(vesselvisitid), rights, orderByPar);
		    		}
		    		else if(reportTypePar.equalsIgnoreCase("previous_rail") || reportTypePar.equalsIgnoreCase("next_rail"))
		    		{
		    			moves = getTSDataBroker().extFindVesselNextPrevRail(reportTypePar, terminal, Integer.parseInt(vesselvisitid), rights, orderByPar);
		    		}
		    		else if(reportTypePar.equalsIgnoreCase("previous_truck") || reportTypePar.equalsIgnoreCase("next_truck"))
		    		{
		    			moves = getTSDataBroker().extFindVesselNextPrevTruck(reportTypePar, terminal, Integer.parseInt(vesselvisitid), rights, orderByPar);
		    		}
		    		else if(reportTypePar.equalsIgnoreCase("load_customs_documents") || reportTypePar.equalsIgnoreCase("disc_customs_documents")) 
		    		{
		    			moves = getTSDataBroker().extFindVesselLoadDischCustDocs(reportTypePar, terminal, Integer.parseInt(vesselvisitid), rights, orderByPar);
		    		}
		    		// Manifesto di arrivo tramite SP_MANIFESTI
		    		else if(reportTypePar.toLowerCase().startsWith("disc_manifest")){
		    			GenericServiceBroker genericBroker = null;
						try
						{
							genericBroker = new GenericServiceBroker();
						
							// The data source is chosen from the company that the terminal belongs
							// to, so each terminal's manifest is read from its own company's
							// database.
							String dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(terminal)); 
							
							// The input parameters, in order, are: the visit id as an Integer, the
							// unit, a zero, an empty string, and "CTR" for the by-unit manifest or
							// "TOT" for the others.
							Object[] inParams = new Object [] {new Integer(vesselvisitid), 
					    			                           new SQLValue(unit, 1), 
					    			                           new Integer(0), 
					    			                           new SQLValue("", 1), 
					    			                           new SQLValue(reportTypePar.equalsIgnoreCase("disc_manifest_by_unit") ? "CTR" : "TOT", 1)};
					    	// Declares one output parameter named "RC"; the procedure's result is
					    	// cast to a Vector and treated like the rows returned by the broker
					    	// queries.
					    	Object[][] outParams = new Object [][] {{"RC", new Integer(1), new Integer(4)}};
					    	moves = (Vector) genericBroker.callStoredProcedure("SP_MANIFESTI", inParams, outParams, dsName, -1);
						}
						catch(NamingException ex)
						{
							// A lookup failure is wrapped in a ServletException, which the outer
							// catch still turns into the error page.
							throw new ServletException ("CreateVoyageServlet: GenericServiceBroker initialization", ex);
						}
		    		}
		    		
		    	}
		    	// A result needs at least two elements to count as data, so null, empty and
		    	// single-element results all go to the message page.
		    	if(moves != null && moves.size() > 1) 
		    	{
		    		summary = null;
			    	req.setAttribute("loadlist",moves);
			    	// The branches are tested in order and the first match ignoring case wins, so
			    	// "LOADING_LIST" ends up here.
			    	if(reportTypePar.equalsIgnoreCase("Loading_list")) 
			    	{
			    		req.setAttribute("typePar", "L");
			    		req.setAttribute("reportTitle", "Loading List");
			    		req.setAttribute("shipService", serviceOut);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportLoadList.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("transhipment_load")) 
			    	{
			    		// The vessel, rail and truck transfer reports all build a summary from the
			    		// moves, while the customs-document and manifest reports do not.
			    		summary = getTSDataBroker().setVesselSummary(moves);
			    		req.setAttribute("summary", summary);
			    		req.setAttribute("typePar", "L");
			    		req.setAttribute("reportTitle", "Transhipment Loading List - Arrived by Vessel"); 
			    		req.setAttribute("shipService", serviceOut);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportLoadTranshipmentUnits.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("previous_vessel")) 
			    	{
			    		summary = getTSDataBroker().setVesselSummary(moves);
			    		req.setAttribute("summary", summary);
			    		req.setAttribute("typePar", "L");
			    		req.setAttribute("reportTitle", "Loading List - Arrived by Vessel (Transhipment)");
			    		req.setAttribute("shipService", serviceOut);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportLoadShip2ShipUnits.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("transhipment_discharge")) 
			    	{
			    		summary = getTSDataBroker().setVesselSummary(moves);
			    		req.setAttribute("summary", summary);
			    		req.setAttribute("typePar", "D");
			    		req.setAttribute("reportTitle", "Transhipment Discharge List - Prosecution by Vessel");
			    		req.setAttribute("shipService", serviceIn);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportDischargeTranshipmentUnits.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("next_vessel")) 
			    	{
			    		summary = getTSDataBroker().setVesselSummary(moves);
			    		req.setAttribute("summary", summary);
			    		req.setAttribute("typePar", "D");
			    		req.setAttribute("reportTitle", "Discharge List - Prosecution by Vessel (Transhipment)");
			    		req.setAttribute("shipService", serviceIn);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportDischargeShip2ShipUnits.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("previous_rail")) 
			    	{
			    		summary = getTSDataBroker().setVesselSummary(moves);
			    		req.setAttribute("summary", summary);
			    		req.setAttribute("typePar", "L");
			    		req.setAttribute("reportTitle", "Loading List - Arrived by Rail");
			    		req.setAttribute("shipService", serviceOut);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportLoadRail2ShipUnits.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("previous_truck")) 
			    	{
			    		summary = getTSDataBroker().setVesselSummary(moves);
			    		req.setAttribute("summary", summary);
			    		req.setAttribute("typePar", "L");
			    		req.setAttribute("reportTitle", "Loading List - Arrived by Truck");
			    		req.setAttribute("shipService", serviceOut);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportLoadTruck2ShipUnits.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("next_rail")) 
			    	{
			    		summary = getTSDataBroker().setVesselSummary(moves);
			    		req.setAttribute("summary", summary);
			    		req.setAttribute("typePar", "L");
			    		req.setAttribute("reportTitle", "Discharge List - Prosecution by Rail");
			    		req.setAttribute("shipService", serviceIn);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportDischargeShip2RailUnits.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("next_truck")) 
			    	{
			    		summary = getTSDataBroker().setVesselSummary(moves);
			    		req.setAttribute("summary", summary);
			    		req.setAttribute("typePar", "D");
			    		req.setAttribute("reportTitle", "Discharge List - Prosecution by Truck");
			    		req.setAttribute("shipService", serviceIn);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportDischargeShip2TruckUnits.jsp", 0);
			    	}
			    	// Report documenti doganali
			    	else if(reportTypePar.equalsIgnoreCase("load_customs_documents")) 
			    	{
			    		// The load and discharge customs reports share one JSP and are told apart
			    		// only by typePar, the title and the service attribute.
			    		req.setAttribute("typePar", "L");
			    		req.setAttribute("reportTitle", "Load List - Customs Documents");
			    		req.setAttribute("shipService", serviceOut);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportCustomsDocuments.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("disc_customs_documents")) 
			    	{
			    		req.setAttribute("typePar", "D");
			    		req.setAttribute("reportTitle", "Discharge List - Customs Documents");
			    		req.setAttribute("shipService", serviceIn);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportCustomsDocuments.jsp", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("disc_manifest_by_unit"))
			    	{
			    		req.setAttribute("typePar", "D");
			    		req.setAttribute("reportTitle", "Arrival Customs Manifest by Unit");
			    		req.setAttribute("shipService", serviceIn);
			    		// Both manifest variants share one JSP, and the by-unit variant passes
			    		// mode=CTR in the query string to match the stored-procedure mode.
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportArrivalManifest.jsp?mode=CTR", 0);
			    	}
			    	else if(reportTypePar.equalsIgnoreCase("disc_manifest"))
			    	{
			    		req.setAttribute("typePar", "D");
			    		req.setAttribute("reportTitle", "Arrival Customs Manifest");
			    		req.setAttribute("shipService", serviceIn);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportArrivalManifest.jsp", 0);
			    	}
			    	else
			    	{
			    		// Handles "discharge_list" and any other action that produced more than
			    		// one row but has no branch of its own above.
			    		req.setAttribute("typePar", "D");
			    		req.setAttribute("reportTitle", "Discharge List");
			    		req.setAttribute("shipService", serviceIn);
			    		forwardResponse(req, res, messagePar, "/jspinclude/reportDischList.jsp", 0);
			    	}
		    	}
		    	else
		    	{
		    		callMessagePage("No moves found", req, res);
		    	}	    		
	    	}
		} 
		catch (Exception ex) 
		{
			// Every failure, including bad numbers, a missing session user and broker or procedure
			// errors, is shown on the generic error page under this report's message.
			callErrorPage(messagePar, ex, req, res);
		}
		return messagePar;
	}
}
