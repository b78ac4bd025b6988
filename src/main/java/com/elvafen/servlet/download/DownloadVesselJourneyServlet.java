/*
 * Answers a request for the voyages of one vessel at one terminal with a list that a page renders
 * as a code list. It reads terminal, vessel and an optional status, and lets only a session user
 * with the ADMIN or XUSER role and a customer go on. It then asks the data broker for matching
 * visits and turns them into GenericData rows behind one header row. The rows go into the request
 * attribute GenericDataInput before the forward to gd2gc.jsp, and any failure sends an alert mail
 * and answers 500.
 */
package com.elvafen.servlet.download;

import com.elvafen.net.JMail;
import com.elvafen.persistence.GenericData;
import com.elvafen.persistence.VesselVisit;
import com.elvafen.util.Global;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*********************************************************************
 *
 * Classe contenente il servlet di ricerca di una visita (journey)
 * ad una nave con conseguente download
 *
 ********************************************************************/
public class DownloadVesselJourneyServlet extends GenericServlet {

    public String performTask(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {

        String messagePar = "Before Vessel ourneys";
        String terminal = null;
        String status = null;
        String vessel = null;
        
        boolean dataExchangeRequest = false;
        try {
            terminal = req.getParameter("terminal");
            status = req.getParameter("status");
            vessel = req.getParameter("vessel");
            // Status falls back to "active" when absent; terminal and vessel have no default, and
            // missing either throws into the catch below, so the caller gets 500 rather than a
            // validation message.
            if (status == null) {
                status = "active";
            }
            if (terminal == null || vessel == null) {
                throw new IllegalArgumentException("terminal code and vessel code are mandatory arguments");
            }

            UserForLogin user = (UserForLogin) req.getSession().getAttribute("userInfo");
            // A missing session user gives false here, and the customer check below also turns
            // away users without a customer; both cases end in 401.
            dataExchangeRequest = user != null && ("ADMIN".equals(user.getRole()) || 
                                  "XUSER".equals(user.getRole()));

			res.setContentType("text/plain");                    			

			if (dataExchangeRequest && user != null && user.getCustomer() != null) {
				req.setAttribute("ServiceContext", "Download Vessel Journeys");
			String query;
			// The broker is asked with the raw parameters; terminal only filters the search and
			// does not appear in the header identifiers.
			List journeys = getTSDataBroker().extFindVesselVoyage(terminal, status, vessel);
			VesselVisit visit = null;
			
        	// Only a null result counts as not found (404); an empty list still gives a response
        	// with just the header row.
        	if (journeys != null) {						    
			    Vector gdList  = new Vector();
				GenericData gd = new GenericData();
				gd.set("shortName", "VesselVoyageIndentifier");
				gd.set("longName", "Vessel Voyage Indentifier List");	
				// The version is the current time in milliseconds, so each response carries a new
				// value; the query string below reads the clock again, so the two values can
				// differ by a few milliseconds.
				gd.set("version", String.valueOf(System.currentTimeMillis()));							
				GenericData gdIDs = new GenericData();
				gdIDs.set("status",status);
				gdIDs.set("vessel",vessel);
				gd.set("identifiers", gdIDs);
				gd.setHeader(true);
				// The header is added first, ahead of one row per visit, carrying the status and
				// vessel that produced the list.
				gdList.add(gd);

				Iterator iter = journeys.iterator();
				
				while (iter.hasNext()) {
					gd = new GenericData();
					visit = (VesselVisit) iter.next();	
					// Widen the numeric key to become a string with fixed length
					gd.set("code", Global.rightPadString(String.valueOf(visit.getVvId()), "00000000000000"));
					gd.set("journey", visit.getVvVoyageCustNrOut());
					gd.set("eta", visit.getVvEta());
					gd.set("ata", visit.getVvAta());
					gd.set("atd", visit.getVvAtd());					    		
					gdList.add(gd);
				}				
				
			    req.setAttribute("GenericDataInput", gdList);			
				query = "?shortName=VesselVoyageIndentifier&longName=Vessel Voyage Indentifier List&version=" + System.currentTimeMillis();
				// The forward passes the same short name, long name and a version as query
				// parameters, while the rows travel only as the request attribute set just above.
				getServletContext().getRequestDispatcher("/jspinclude/cl/gd2gc.jsp" + query).forward(req, res);				
			} else {
				// not found
				res.sendError(404);								
			}							                      
			} else {
			    // unauthorized
		        res.sendError(401);								
			}                
			
        } catch (Exception ex) {
            // Every exception ends here, including the missing-parameter case, so all errors are
            // reported by mail and answered with a bare 500.
            JMail.getJ2EEInstance().mail("CSI Portal - Error Alert (DownloadVesselJourneyServlet)", ex.toString());
            res.sendError(500);								
        }
        return (messagePar);
    };
    
    public String getServletInfo() {    
        return "Download of Vessel's Journeys as OASIS Genericode 1.0 code list";
    }    
}
