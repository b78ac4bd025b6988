/*
 * Resolves a vessel visit from the request parameters and the logged-in user's rights, then
 * dispatches on the menu parameter to one of several views: vessel monitoring, operation report
 * selection, pending units, carrier MMP download, customs document upload or entry, arrival
 * manifest, and cargo match or update. Each branch requires a menu prefix plus a rights check,
 * then fills request attributes for its JSP and forwards to it, or shows a message page. Cargo
 * match stores its MatchList in the session under matchResult, and a later cargoupdate request
 * reads it back, so the match must run first in the same session.
 */
package com.elvafen.servlet.moves;

import com.elvafen.cargo.MatchList;
import com.elvafen.cargo.RecordsManifestoA;
import com.elvafen.cargo.RecordsManifestoP;
import com.elvafen.persistence.CarrierMoves;
import com.elvafen.persistence.FilesUploaded;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.Terminal;
import com.elvafen.util.Global;
import com.elvafen.util.UserForLogin;
import com.portal.util.Form;

import java.sql.Date;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class VesselMonitoringServlet extends com.portal.servlet.GenericServlet
{
	public VesselMonitoringServlet()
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
		String messagePar = "Vessel Monitoring Servlet";
		Vector item = null;
		Vector rights = null;

		String terminal = null;
		String vessel = null;
		String vesselcode = null;
		String vesselname = null;
		String custvoyage = null;
		String termvoyage = null;
		String visitstatus = null;
		String serviceFormat = null;
		String type_manifesto = null;
		String custvoyageIn = "";
		String termvoyageIn  ="";
		String custvoyageOut = "";
		String termvoyageOut  = "";
		String serviceIn = "";
		String serviceOut = "";
		String voyage = null;
		String vvid = "";
		String report = "";
		Date fromdate = null;
		Date todate = null;
		int pos = 0;
		int posId = 0;
		CarrierMoves cmoves = null;
		// The session is fetched once and reused for the intranet-zone check and for the cargo
		// match attributes shared between requests.
		HttpSession session = req.getSession();
		
		boolean isAgent = false;
		boolean isEdi = false;
		boolean isCarrier = false;
		boolean isCustomsForwarder = false;
		boolean isIntranetZone = false;
		boolean existsReg = false;
		
		String vess = "";
		String context = "";

		MatchList matchResult = null;
		MatchList matchCargo = null;
		int i = 0;
		
		RecordsManifestoA[] rMACargo = null;
        RecordsManifestoP[] rMPCargo = null;
		String filename = "";
		Terminal term = null;
		
        String serverName = null;
        String serverUser   = null;
        String serverPwd   = null;
        String quoteFtp = null;
        int quoteStatus = 0;
        String pathFile = "manifesti\\\\lsct\\\\mmp\\\\";
		
		try
		{
			terminal = req.getParameter("terminal") != null ? Form.getPureParameter(req.getParameter("terminal")) : "";
			String menu = req.getParameter("menu") != null ? req.getParameter("menu"): "";
			// user comes from the userInfo session attribute; if it is absent, user.getRights()
			// below throws NullPointerException, which the dedicated catch turns into the
			// missing-fields message.
			UserForLogin user = (UserForLogin) req.getSession().getAttribute("userInfo");
			visitstatus = req.getParameter("action") != null ? req.getParameter("action") : "";
			type_manifesto = req.getParameter("typem") != null ? req.getParameter("typem") : "";
			
			serviceFormat = req.getParameter("format");
			
			rights = user.getRights();
			// Each role flag is evaluated for the requested terminal only, so one user may pass
			// different branches on different terminals; the intranet-zone flag depends on the
			// session instead.
			isAgent = Rights.isAgent(rights,terminal);
			isEdi = Rights.isEDIMember(rights,terminal);
			isCarrier = Rights.isCarrier(rights,terminal);
			isCustomsForwarder = Rights.isCustomsForwarder(rights,terminal);
			isIntranetZone = Rights.isIntranetZone(session);
			
			// Without vesselvisitid the visit id defaults to "-1"; it may still be replaced by an
			// id embedded in a composite voyage string below.
			vvid = req.getParameter("vesselvisitid") != null ? req.getParameter("vesselvisitid") : "-1";
			vessel = req.getParameter("vessel") != null ? req.getParameter("vessel").trim() : "";
			vesselcode = req.getParameter("carriercodePar") != null ? req.getParameter("carriercodePar").trim().toUpperCase() : "";
			vesselname = req.getParameter("vesselnamePar") != null ? req.getParameter("vesselnamePar").trim().toUpperCase() : "";
			custvoyage = req.getParameter("voyage") != null ? req.getParameter("voyage").trim().toUpperCase() : "";
			termvoyage = req.getParameter("terminal_voyage") != null ? req.getParameter("terminal_voyage").trim().toUpperCase() : "";
			serviceIn = req.getParameter("svcin") != null ? req.getParameter("svcin").trim().toUpperCase() : "";
			serviceOut = req.getParameter("svcout") != null ? req.getParameter("svcout").trim().toUpperCase() : "";
			
			String _from = req.getParameter("fromdate") != null ? req.getParameter("fromdate").trim() : null;
			String _to = req.getParameter("todate") != null ? req.getParameter("todate").trim() : null;
			
			// Both dates must be present and in yyyyMMdd form, which is rebuilt as yyyy-MM-dd for
			// Date.valueOf; with either missing, both stay null, and a value shorter than eight
			// characters makes substring throw into the generic catch.
			if ((_from != null) && (_to != null))
			{
				fromdate = Date.valueOf(_from.substring(0, 4) + "-" + _from.substring(4, 6) + "-" + _from.substring(6, 8));
				todate = Date.valueOf(_to.substring(0, 4) + "-" + _to.substring(4, 6) + "-" + _to.substring(6, 8));
			}
			
			report = req.getParameter("report") != null ? req.getParameter("report").trim().toUpperCase() : "";
			// A customer voyage takes precedence over a terminal voyage; either may carry the
			// composite form parsed next.
			if (!custvoyage.equals(""))	voyage = custvoyage;
			else voyage = termvoyage;

			// A composite voyage carries the visit id and four voyages after the tags |CI, |CO,
			// |TI and |TO, each value starting four characters after its tag; the lower-cased
			// search makes the tags case-insensitive. For "XX=42|CI=V1|CO=V2|TI=T1|TO=T2", posId
			// is 5 so vvid is substring(3,5) = "42", then custvoyageIn is "V1", custvoyageOut
			// "V2", termvoyageIn "T1" and termvoyageOut "T2".
			if (!voyage.equals("") && (voyage.toLowerCase().indexOf("|co") > 0))
			{
				posId = voyage.toLowerCase().indexOf("|ci");
				if (posId > -1) 
					vvid = voyage.substring(3, posId);
				pos = voyage.toLowerCase().indexOf("|co");
				// Without a |CI tag posId becomes 0, so the inbound customer voyage runs from
				// index 4 up to |CO; the |TI and |TO tags must be present, otherwise substring
				// throws and the error page is shown.
				if (posId == -1) posId = 0;
				custvoyageIn = voyage.substring(posId + 4, pos);
				custvoyageOut = voyage.substring(pos + 4, voyage.toLowerCase().indexOf("|ti"));
				pos = voyage.toLowerCase().indexOf("|ti");
				termvoyageIn = voyage.substring(pos + 4, voyage.toLowerCase().indexOf("|to"));
				termvoyageOut = voyage.substring(voyage.toLowerCase().indexOf("|to") + 4, voyage.length());
			}
			else
			{
				// For a plain voyage the inbound values are the request's voyages, and the
				// outbound ones come from separate parameters that are trimmed but not
				// upper-cased.
				custvoyageIn = custvoyage;
				termvoyageIn = termvoyage;
				custvoyageOut = req.getParameter("voyageout") != null ? req.getParameter("voyageout").trim() : "";
				termvoyageOut = req.getParameter("tvoyageout") != null ? req.getParameter("tvoyageout").trim() : "";
			}
			
			// Terminal, carrier code and at least one inbound voyage are required; otherwise the
			// selection page is shown again and no menu branch runs.
			if ((terminal.equals("")) || (vesselcode.equals("")) || ((custvoyageIn.equals("")) && (termvoyageIn.equals(""))))
				forwardResponse(req,res, messagePar, "/jspinclude/vesselVoyageSelection.jsp", 0);
			else
			{
				// Customs forwarders are excluded from monitoring and report search. The visit id
				// must parse as an integer here: the "-1" default reaches the broker as -1, and a
				// non-numeric id throws NumberFormatException to the error page.
				if ((menu.startsWith("monitor")) && (!isCustomsForwarder))
				{//// The MENU=MONITOR segment indicates a vessel monitoring request	
					req.setAttribute("ServiceContext","Vessel Monitoring");
					context = "Vessel Monitoring";
					cmoves=getTSDataBroker().extFindVesselMoves(rights, terminal, Integer.parseInt(vvid));					
					if(cmoves != null)
					{
						req.setAttribute("vessel", cmoves);
						req.setAttribute("rights", rights);
						req.setAttribute("vvid", vvid);					
						forwardResponse(req,res, messagePar, "/jspinclude/vesselMonitoring.jsp", 0);
					}
					else callMessagePage("No Information found for the vessel selected",req,res);
				}
				else if ((menu.startsWith("search")) && (!isCustomsForwarder))
				{//// The MENU=SEARCH segment indicates an operation report selection request	
					// The report selection page is shown only when the broker returns at least one
					// line for this visit under the user's rights; a null list and an empty list
					// give the same message.
					List lines = getTSDataBroker().extfindVesselVoyageLine(terminal, vesselcode, custvoyageIn, termvoyageIn, vvid, rights);
					context = "Operation Monitoring";
					req.setAttribute("ServiceContext", "Operation Reports");
					
					if ((lines != null) && (!lines.isEmpty()))
					{
						req.setAttribute("terminal", terminal);					
						req.setAttribute("vesselname", vesselname);
						req.setAttribute("vesselcode", vesselcode);
						req.setAttribute("custvoyagein", custvoyageIn);
						req.setAttribute("termvoyagein", termvoyageIn);
						req.setAttribute("custvoyageout", custvoyageOut);
						req.setAttribute("termvoyageout", termvoyageOut);
						req.setAttribute("serviceIn", serviceIn);
						req.setAttribute("serviceOut", serviceOut);
						req.setAttribute("vvid", vvid);

						forwardResponse(req,res, messagePar, "/jspinclude/reportSelection.jsp", 0);
					}
					else
					{					
						callMessagePage("The selected vessel/voyage has no moves suitable for your profile",req,res);						
					}
				}
				else if ((menu.startsWith("CFUnitStatus")) && ((isCustomsForwarder) || (isIntranetZone)))
				{
					req.setAttribute("ServiceContext", "Pending Units");
					context = "Pending Units";
					// The customs-forwarder code is looked up from the user's customer id for this
					// terminal and then drives the unit status query; a null customer raises the
					// NullPointerException handled at the end.
					String cfCode = getGSDataBroker().extGetCFCodeByCustomerID(user.getCustomer().getCustomerId(), terminal);
					Vector units = getTSDataBroker().extfindCustomsForwarderUnitStatus(cfCode, vvid, terminal); 

					if(units != null)
					{
						req.setAttribute("units", units);					
						req.setAttribute("terminal", terminal);					
						req.setAttribute("vesselname", vesselname);
						req.setAttribute("rights", rights);
						req.setAttribute("visitstatus", visitstatus);
						req.setAttribute("custvoyagein", custvoyageIn);
						req.setAttribute("termvoyagein", termvoyageIn);
						req.setAttribute("custvoyageout", custvoyageOut);
						req.setAttribute("termvoyageout", termvoyageOut);
						req.setAttribute("vvid", vvid);
						req.setAttribute("vesselcode", vesselcode);
						req.setAttribute("reportTitle", "Pending Units");
						// HTM is the output format when the request gives none; the customs
						// document and manifest branches apply the same default.
						if (serviceFormat == null)
							req.setAttribute("serviceFormat", "HTM");
						else
							req.setAttribute("serviceFormat", serviceFormat);						
						forwardResponse(req,res, messagePar, "/jspinclude/reportCFUnitStatus.jsp",0);
					}
					else
						callMessagePage("No Units found",req, res);
				}
				else if ((menu.startsWith("VesselCarrier")) && ((isAgent) || (isEdi) || (isCarrier)))
				{//// The MENU=VesselCarrier segment indicates a vessel data for carrier request
					req.setAttribute("ServiceContext", "Download MMP");
					context = "Download MMP";
					// The broker's file name is accepted unless it is null or equals accessdenied
					// in any letter case. The padded visit id and the file name then reach the
					// download page both as attributes and in its query string.
					String file = getTSDataBroker().extFindCarrierVesselBasedFilename(terminal, vvid, rights);
					if((!(file == null)) && (!(file.equalsIgnoreCase("accessdenied"))))
		        	{
						vvid = Global.rightPadString(vvid, "00000000000000");   
						req.setAttribute("terminal", terminal);					
						req.setAttribute("vvid", vvid);
						forwardResponse(req,res, messagePar, "/jspinclude/BeforeDownloadMMP.jsp?terminal=" + terminal + "&vvid=" + vvid + "&file=" + file, 0);
		        	}
					else
		        	{
		        		callMessagePage("Your request is uncorrect or unauthorized.",req,res);
		        	} 
				}
				else if ((menu.startsWith("CFCustomsDocumentsUpload")) && ((isCustomsForwarder) || (isAgent) || (isIntranetZone)))
				{
		        	user.getCustomer().getCustomerId();
					
					req.setAttribute("terminal", terminal);					
					req.setAttribute("vesselname", vesselname);
					req.setAttribute("rights", rights);
					req.setAttribute("visitstatus", visitstatus);
					req.setAttribute("custvoyagein", custvoyageIn);
					req.setAttribute("termvoyagein", termvoyageIn);
					req.setAttribute("custvoyageout", custvoyageOut);
					req.setAttribute("termvoyageout", termvoyageOut);
					req.setAttribute("vvid", vvid);
					req.setAttribute("vesselcode", vesselcode); 
					req.setAttribute("reportTitle", "Customs Declarations");
					
					if (serviceFormat == null)
						req.setAttribute("serviceFormat", "HTM");
					else
						req.setAttribute("serviceFormat", serviceFormat);

					// The upload branch and the entry branch below fill identical attributes and
					// differ only in the page they forward to.
					forwardResponse(req,res, messagePar, "/jspinclude/MCT/doc_upload.jsp",0);
				}
				else if ((menu.startsWith("CFCustomsDocuments")) && ((isCustomsForwarder) || (isAgent) || (isIntranetZone)))
				{
		        	// This branch only sees CFCustomsDocuments menus other than the Upload one,
		        	// because that prefix is tested first and startsWith would match both.
		        	user.getCustomer().getCustomerId();
					
					req.setAttribute("terminal", terminal);					
					req.setAttribute("vesselname", vesselname);
					req.setAttribute("rights", rights);
					req.setAttribute("visitstatus", visitstatus);
					req.setAttribute("custvoyagein", custvoyageIn);
					req.setAttribute("termvoyagein", termvoyageIn);
					req.setAttribute("custvoyageout", custvoyageOut);
					req.setAttribute("termvoyageout", termvoyageOut);
					req.setAttribute("vvid", vvid);
					req.setAttribute("vesselcode", vesselcode); 
					req.setAttribute("reportTitle", "Customs Declarations");
					
					if (serviceFormat == null)
						req.setAttribute("serviceFormat", "HTM");
					else
						req.setAttribute("serviceFormat", serviceFormat);

					forwardResponse(req,res, messagePar, "/jspinclude/MCT/doc_entry.jsp",0);
				}
				else if ((menu.startsWith("CFArrivalCustomsManifest")) && ((isCustomsForwarder) || (isIntranetZone)))
				{
		        	user.getCustomer().getCustomerId();
					
					// Unlike the document branches, agents are not admitted here; only customs
					// forwarders or intranet-zone sessions reach this manifest report.
					req.setAttribute("terminal", terminal);					
					req.setAttribute("vesselname", vesselname);
					req.setAttribute("rights", rights);
					req.setAttribute("visitstatus", visitstatus);
					req.setAttribute("custvoyagein", custvoyageIn);
					req.setAttribute("termvoyagein", termvoyageIn);
					req.setAttribute("custvoyageout", custvoyageOut);
					req.setAttribute("termvoyageout", termvoyageOut);
					req.setAttribute("vvid", vvid);
					req.setAttribute("vesselcode", vesselcode); 
					req.setAttribute("reportTitle", "Arrival Customs Manifest");
					
					if (serviceFormat == null)
						req.setAttribute("serviceFormat", "HTM");
					else
						req.setAttribute("serviceFormat", serviceFormat);

					forwardResponse(req,res, messagePar, "/jspinclude/reportArrivalManifest.jsp",0);
				}
				else if (menu.startsWith("cargomatch"))
				{		
					req.setAttribute("ServiceContext","CargoMatch");
					context = "Cargo Match";
					// matchCargo is read from the session, where an earlier request must have
					// placed it; the broker compares it with the visit's moves for the manifest
					// type given in typem.
					matchCargo = (MatchList) session.getAttribute("matchCargo");
					matchResult=getTSDataBroker().extFindLiftingForCargo(terminal, type_manifesto, vvid, matchCargo, rights);
					
					// A result counts only when getRL() is non-null; otherwise the message speaks
					// of discharge moves for manifest type mma in any case, and of load moves for
					// every other type.
					if ((matchResult != null) && (matchResult.getRL() != null))
					{
						req.setAttribute("terminal", terminal);					
						req.setAttribute("vesselname", vesselname);
						req.setAttribute("rights", rights);
						req.setAttribute("visitstatus", visitstatus);
						req.setAttribute("custvoyagein", custvoyageIn);
						req.setAttribute("termvoyagein", termvoyageIn);
						req.setAttribute("custvoyageout", custvoyageOut);
						req.setAttribute("termvoyageout", termvoyageOut);
						req.setAttribute("vvid", vvid);
						req.setAttribute("vesselcode", vesselcode); 
						req.setAttribute("reportTitle", "Cargo Match Results");
						// The cargo file name comes from the first of the user's uploaded files,
						// so that list must not be empty; a null name is shown as an empty string.
						req.setAttribute("cargofile", ((FilesUploaded) user.getFilesUpld().elementAt(0)).getFilename() != null ?  (((FilesUploaded) user.getFilesUpld().elementAt(0)).getFilename()) : "");
						req.setAttribute("typeM", type_manifesto);
						// Storing the result in the session is what lets a later cargoupdate
						// request find it.
						session.setAttribute("matchResult", matchResult);
						forwardResponse(req,res, "List Cargo Match", "/jspinclude/reportCargoMatch.jsp", 0);						
					}									
					else
						callMessagePage("No " + (type_manifesto.equalsIgnoreCase("mma") ? "discharge" : "load") + " movements found to compare with cargo manifest file",req,res);
				}
				else if (menu.startsWith("cargoupdate"))
				{
					req.setAttribute("ServiceContext", "CargoMatch");
					context = "Cargo Update";
					matchResult = (MatchList) session.getAttribute("matchResult");
					
					// Without a prior cargo match in this session there is nothing to write, so
					// the message page is shown and the method returns before the broker is
					// called.
					if (matchResult == null)
					{
						callMessagePage("No cargo match results found to update",req,res);
						return messagePar;
					}
					// The update sends the result's record groups 1, 2 and 3 for this terminal,
					// visit and manifest type; the flag is then cleared and the same MatchList is
					// stored back and shown again on the match report.
					getTSDataBroker().extUpdateCargoManifest(terminal, vvid, type_manifesto, matchResult.get_recA(1), matchResult.get_recA(2), matchResult.get_recA(3));
					
					matchResult.setExistsReg(false);
					
					req.setAttribute("terminal", terminal);					
					req.setAttribute("vesselname", vesselname);
					req.setAttribute("rights", rights);
					req.setAttribute("visitstatus", visitstatus);
					req.setAttribute("custvoyagein", custvoyageIn);
					req.setAttribute("termvoyagein", termvoyageIn);
					req.setAttribute("custvoyageout", custvoyageOut);
					req.setAttribute("termvoyageout", termvoyageOut);
					req.setAttribute("vvid", vvid);
					req.setAttribute("vesselcode", vesselcode); 
					req.setAttribute("reportTitle", "Cargo Match Results");
					req.setAttribute("cargofile", ((FilesUploaded) user.getFilesUpld().elementAt(0)).getFilename() != null ?  (((FilesUploaded) user.getFilesUpld().elementAt(0)).getFilename()) : "");
					req.setAttribute("typeM", type_manifesto);
					session.setAttribute("matchResult", matchResult);
					forwardResponse(req, res, "List Cargo Match", "/jspinclude/reportCargoMatch.jsp", 0);						
				}
				else callMessagePage("Your request is uncorrect or unauthorized.",req,res);
			}
		}
		catch (NullPointerException nex)
		{
			// Any NullPointerException in the method, including a missing userInfo attribute or
			// customer, is reported as missing search fields rather than through the error page.
			callMessagePage("The following fields must be specified:<br/>Terminal, Vessel Name, Customer Voyage Number or Terminal Voyage Number",req,res);
		}
		catch(Exception ex)
		{
			// context is still empty when the failure happens before a menu branch sets it, for
			// example on a bad date or voyage string.
			callErrorPage(context, ex, req, res);
		}
		// The returned label is messagePar even for the cargo branches, which forward under "List
		// Cargo Match".
		return messagePar;
	}
}
