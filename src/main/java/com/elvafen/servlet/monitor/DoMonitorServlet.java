/*
 * Runs a file search chosen by which parameter name arrives: BMonIn, BMonOut, BDwnld or the
 * monitor form's Monitor field. Incoming searches go through MonitorIn and outgoing ones through
 * MonitorOut, each on an EJB login layer and limited to the session user's customer id; every
 * other case falls back to Download.checkDownload. Found files are wrapped in a fresh UserForLogin
 * and forwarded to the in or out page, an empty result gives a message page, and a missing session
 * gives the not-logged-in page.
 */
package com.elvafen.servlet.monitor;

import com.elvafen.servlet.download.Download;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DoMonitorServlet extends GenericServlet {
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, java.io.IOException {
		
		String messagePar = "General Monitor function";
		
		try {

			Enumeration en = req.getParameterNames();

			String op = "";

			// If several button names arrive, the first in getParameterNames order wins; with
			// none, op stays empty.
			while (en.hasMoreElements()) {
				String name = (String) en.nextElement();

				if (name.trim().equalsIgnoreCase("BMonIn")) {
					op = "IN";
					break;
				}

				if (name.trim().equalsIgnoreCase("BMonOut")) {
					op = "OUT";
					break;
				}

				if (name.trim().equalsIgnoreCase("BDwnld")) {
					op = "DOWNL";
					break;
				}
				
				// request coming from the monitor form
				if(name.trim().equalsIgnoreCase("Monitor"))
				{
					op= "MONITOR";
					break;
				}
			}

			UserForLogin usr = new UserForLogin();
			
			String partner = "";
			String direction = "";
			String terminal = "";

			HttpSession session = req.getSession(false);

			// Only a missing session leads to the not-logged-in page; a session lacking userInfo
			// throws when the customer id is read below and reaches the error page.
			if (session != null) {
				String sender = "";
				String recipient = "";
				String ediMsg = "";
				String message = "";
				String vessel = "";
				String date = "";
				// every search keeps to the traffic of the logged-in user's customer
				String customerId = ((UserForLogin) session.getAttribute("userInfo")).getCustomer().getCustomerId();

				// the monitor form uses its own fields instead of T1..T5
				if(op.equals("MONITOR"))
				{
					partner = (req.getParameter("partner") != null ? req.getParameter("partner").trim() : "");
					ediMsg  = (req.getParameter("msgtype")!=null ? req.getParameter("msgtype").trim().toUpperCase() : "");
					date = (req.getParameter("date") != null ? req.getParameter("date").trim() : "");
					direction = (req.getParameter("direction") != null ? req.getParameter("direction").trim() : "");
					terminal = (req.getParameter("t") != null ? req.getParameter("t") : "");
					
				}
				else
				{	
					// Here T1 to T5 and date are required, since a missing one throws; values are
					// upper-cased, unlike partner, date and direction on the monitor form.
					sender = req.getParameter("T1").toUpperCase().trim();
					recipient = req.getParameter("T2").toUpperCase().trim();
					ediMsg = req.getParameter("T3").toUpperCase().trim();
					vessel = req.getParameter("T4").toUpperCase().trim();
					message = req.getParameter("T5").toUpperCase().trim();
					date = req.getParameter("date").toUpperCase().trim();
				}

				// On the monitor form, direction picks the search, with partner as sender and
				// terminal as recipient for IN; button requests use T1 and T2, and the form path
				// leaves vessel and message empty.
				if (op.equalsIgnoreCase("IN") || direction.equalsIgnoreCase("IN")) 
				{

					MonitorIn mon = new MonitorIn();

					mon.setSender(op.equalsIgnoreCase("IN") ? sender : partner); 
					mon.setRecipient(op.equalsIgnoreCase("IN") ? recipient : terminal);
					mon.setVessel(vessel);
					mon.setTipoMsg(message);
					mon.setMsgEdi(ediMsg);
					mon.setDate(date);
					mon.setCustomerId(customerId);
					mon.setLayer(new EJBLoginInterface());

					Vector fupld = mon.searchMonitorIn();

					if (fupld.size() > 0) {
						usr.setFilesUpld(fupld);
						req.setAttribute("upldata", usr);
						req.setAttribute("actionUpload", op); 
						req.setAttribute("terminal", terminal);
						this.forwardResponse(req, res, "Monitor incoming files",
								"/jspinclude/Monitor_in.jsp",
								0);
					} else
						this.callMessagePage("No Uploaded files found", req, res);
				} else {

					// OUT swaps the roles, so the terminal becomes the sender and the partner the
					// recipient.
					if (op.equalsIgnoreCase("OUT") || direction.equalsIgnoreCase("OUT"))
						{

						MonitorOut monOut = new MonitorOut();

						monOut.setSender(op.equalsIgnoreCase("OUT") ? sender : terminal);
						monOut.setRecipient(op.equalsIgnoreCase("OUT") ? recipient : partner);
						monOut.setVessel(vessel);
						monOut.setTipoMsg(message);						
						monOut.setMsgEdi(ediMsg);
						monOut.setDate(date);
						monOut.setCustomerId(customerId);
						
						monOut.setLayer(new EJBLoginInterface());

						Vector fupld = monOut.searchMonitorOut();
						if (fupld.size() > 0) {
							usr.setFilesDwnld(fupld);
							req.setAttribute("actionDwl", op);
							req.setAttribute("dwnlddata", usr);
							req.setAttribute("terminal", terminal);
							this.forwardResponse(req, res, "Monitor outgoing files",	"/jspinclude/Monitor_out.jsp",0);
						}
						else
							this.callMessagePage("No downloaded files found", req, res);
					} else {
						
						// Reached for BDwnld, for no recognised button, or for a monitor form
						// whose direction is neither IN nor OUT; the date is not passed to this
						// search.
						Download mondw = new Download();

						mondw.setLayer(new EJBLoginInterface());

						Vector fupld = mondw.checkDownload(customerId, 0, sender,recipient, ediMsg, message, vessel);

						if (fupld.size() > 0) {
							usr.setFilesDwnld(fupld);
							// Unlike the other branches, the result goes into the session rather
							// than the request, so it stays available after this request.
							session.setAttribute("dwnlddata", usr);
							System.out.println("download operation dwnlddata");
							try {
								this.forwardResponse(req, res, "Monitor outgoing files",
									"/jspinclude/Monitor_out.jsp",
									0);
							}
							catch (Exception ex){
								ex.printStackTrace();
								System.out.println("ex "+ex.getMessage());
								// The rethrow sends the forward failure on to the outer catch and
								// its error page after it is logged here.
								throw ex;
							}
							System.out.println("download operation dwnlddata end forward");
						}
						else
							this.callMessagePage("No files found to download",	req, res);
					}
				}
			} 
			else 
				this.forwardResponse(req, res, "Not logged in","/jspinclude/not_logged_in.jsp", 1);
			
		} catch (Exception ex) {
			this.callErrorPage(messagePar, ex, req, res);
		}
		
		return messagePar;
	}
}
