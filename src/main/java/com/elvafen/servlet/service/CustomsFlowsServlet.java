/*
 * Builds an SQL filter fragment from the request and the session user's rights, and passes it with
 * the customer id to the data broker's customs-flows search. Matches are forwarded to a report
 * page. The action parameter picks the path: one value only shows the filter form, another applies
 * the doc number, reception date and file name filters, and any other value lists the last three
 * days. The partner parameter chooses both the broker method and the report page.
 */
package com.elvafen.servlet.service;

import com.elvafen.persistence.Rights;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Searches the customs flows visible to the logged-in customer.
 * The filter uses the customs doc number and its reception date,
 * plus the external file name when the partner is DBH.
 */

public class CustomsFlowsServlet extends GenericServlet
{

@Override
public String performTask(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
			
			
	String context = "Custom Flows";
	String messagePar = "Custom Flows Servlet";
	String condition = null;
	Vector rights = null;
	boolean isEDImember = false;
	boolean isINTmember = false;
	String terminalEDI = "*ALL";
	String ediMember = null;
	String external_filename = null;
	
	req.getSession();
	
	
	try {
		String action
			= ((req.getParameter("action") != null) ?  
			  req.getParameter("action") : "");
		String partner
			= ((req.getParameter("partner") != null) ? 
			  req.getParameter("partner") : "");
		
		// Returns before the session user is read, so the filter form is shown even without a
		// login.
		if (action != null && action.equalsIgnoreCase("viewCustomsFilter"))
		{
			forwardResponse(req, res, messagePar,
							"/jspinclude/customsFlowsFilter.jsp", 0);
			return messagePar;
		}
		
		UserForLogin user = (UserForLogin) req.getSession().getAttribute("userInfo");
		// With no userInfo in the session, user is null and this throws NullPointerException,
		// which the handler below turns into the CustomerID message.
		rights = user.getRights();
		
		isEDImember = Rights.isEDIMember(rights,terminalEDI);
		if(!isEDImember)
			isINTmember = Rights.isContshipMember(rights,terminalEDI);
		
		String customerId = user.getCustomer().getCustomerId();
		// Users with neither membership over all terminals ("*ALL") see only their own customer's
		// rows, and ediMember is "1". Members get no customer restriction, and ediMember is "0".
		if(!isEDImember && !isINTmember) {	
			condition = "and customer.id = \'"+customerId+"\'";
			ediMember = "1";
		}
		else {
			condition = "";
			ediMember = "0";
		}
		
		if (action.equalsIgnoreCase("customFlows"))
		{
			String customsDocNr =
			(req.getParameter("customdoc") != null) ? 
			req.getParameter("customdoc") : "";
		
			// The date must be yyyy-mm-dd. Timestamp.valueOf throws IllegalArgumentException for
			// any other form, and that ends in the generic error page.
			java.sql.Timestamp customsDocDate =
			((req.getParameter("date") != null) &&
			!(req.getParameter("date").trim().equals("")))
			? java.sql.Timestamp.valueOf(req.getParameter("date") + " 00:00:00")
			: null;
			
			// quotes are doubled so the values stay inside the SQL literals
			if(!customsDocNr.equals("") && customsDocNr.toUpperCase().indexOf("00WY") >= 0) {
				// A number containing "00WY", in any case, is matched against nr_flusso. Any other
				// non-empty number is matched against nr_flusso_orig.
				condition+=" and nr_flusso = \'"+customsDocNr.toUpperCase().trim().replace("'", "''")+"\' ";
			}
			else {
				if(!customsDocNr.equals("")) {
					condition+=" and nr_flusso_orig = \'"+customsDocNr.toUpperCase().trim().replace("'", "''")+"\' ";
				}
			}

			if (customsDocDate != null) 
			{
				Calendar d1 = Calendar.getInstance();
				d1.setTime(customsDocDate);
				// Calendar.MONTH is zero-based, hence the +1. The parts are not zero-padded, so
				// month 3 and day 5 print as "3" and "5".
				condition+= " and date(data_ora_ricezione) = '"+d1.get(Calendar.YEAR)+"-"+(d1.get(Calendar.MONTH)+1)+"-"+d1.get(Calendar.DATE)+"' ";
			}
			
			if(partner.equalsIgnoreCase("DBH")) {
				external_filename = req.getParameter("dbhname") != null ? req.getParameter("dbhname").toUpperCase() : "";
				// The name is uppercased and wrapped in % on both sides, so it matches as a
				// substring. An empty name gives '%%', which matches any non-null file name.
				condition+=" and external_filename like '%"+external_filename.replace("'", "''")+"%' ";
			}
			
			// without any filter only the last 3 days are shown
			if(customsDocNr.equals("") && customsDocDate == null && (external_filename == null || external_filename.equals(""))) {
				condition+=" and days(CURRENT TIMESTAMP) - days(data_ora_ricezione) <= 3 ";
			}
		}
		else {
			// Any action other than the filter form and the search lists only the last three days.
			condition+=" and days(CURRENT TIMESTAMP) - days(data_ora_ricezione) <= 3 ";
		}
		
		Vector customFlows;
		// The same partner test also picks the report page below.
		if(partner.equalsIgnoreCase("DBH")) {
			customFlows = getGSDataBroker().extfindCustomsFlowsDbh("WEBCDB", customerId, condition);
		} else {
			customFlows = getGSDataBroker().extfindCustomsFlows("WEBCDB", customerId, condition);
		}

		if(customFlows != null && customFlows.size() > 0)
		{
			req.setAttribute("isEdiMember",ediMember);
			req.setAttribute("customerId",customerId);
			req.setAttribute("cFlows", customFlows);
			if(partner.equalsIgnoreCase("DBH")) {
				forwardResponse(req, res, messagePar, "/jspinclude/reportCustomFlowsDbh.jsp", 0);
			} else {
				forwardResponse(req, res, messagePar, "/jspinclude/reportCustomFlows.jsp", 0);
			}
			
		}
		else
		{
			// Both a null result and an empty result end here.
			callMessagePage("No Custom Flows found", req, res);
		}

  } catch (NullPointerException nex)  { callMessagePage("The following fields must be specified:CustomerID", req, res);
  } catch (Exception ex) { callErrorPage(context, ex, req, res);
  }
  
	return messagePar;
}
}
