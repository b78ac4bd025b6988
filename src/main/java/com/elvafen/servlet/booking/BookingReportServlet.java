/*
 * Reads the booking report filters from the request, puts the user's rights, terminal, context and
 * format on the request, then dispatches on mode and report type. It either shows the selection
 * page again, forwards to the single-unit lookup, or loads a booking list from the TS data broker
 * and forwards it to a report JSP. Any exception, including a non-numeric months or booking value,
 * goes to the error page, and the message string is always returned.
 */
package com.elvafen.servlet.booking;

import com.elvafen.persistence.BookingOpen;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;
import com.portal.util.Form;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BookingReportServlet extends com.portal.servlet.GenericServlet{

	@Override
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
		String messagePar = "Generating Booking Report";
		// The format defaults to "HTM" when the parameter is absent and reaches the forwarded page
		// as serviceFormat.
		String serviceFormat = (req.getParameter("format") == null) ? "HTM" : req.getParameter("format");
		String terminal = null;
		String reportType = null;
		String orderByPar = null;
		Vector bookingList = null;
		Vector rights = null;
		HttpSession session = req.getSession(); 
		
		try{
			UserForLogin user = (UserForLogin)session.getAttribute("userInfo");
			// Without a userInfo session attribute, rights stays null but is still set on the
			// request.
			if (user != null) {
				rights = user.getRights();
			}
					
			// get parameter values
			
			orderByPar = req.getParameter("orderBy");
			String mode  = (req.getParameter("mode") != null)?req.getParameter("mode"): "unit";
			terminal     = Form.getPureParameter(req.getParameter("terminal"));
			String line  = Form.getPureParameter(req.getParameter("line"));
			String booking = req.getParameter("booking");
			String unit    = req.getParameter("unit");
			String full =   (req.getParameter("full") != null) ? req.getParameter("full") : "N";
			String io  = (req.getParameter("io") != null) ? req.getParameter("io"): "OUT" ;
			String carrier = (req.getParameter("carrier") != null)? req.getParameter("carrier") : "T";
			// Months defaults to 6; a non-numeric value throws NumberFormatException, which the
			// outer catch sends to callErrorPage.
			int months = (req.getParameter("months") != null)?Integer.parseInt(req.getParameter("months")): 6 ;    
			String status = (req.getParameter("status") != null)? req.getParameter("status").trim(): "A";
			reportType = (req.getParameter("report") != null)?req.getParameter("report"): "";
			
			
			
			req.setAttribute("rights",rights);
			req.setAttribute("terminal",terminal);
			req.setAttribute("ServiceContext","Booking Reports");
			req.setAttribute("serviceFormat",serviceFormat);
			
			// Branch order matters: a missing booking always leads to the selection page, whatever
			// the mode, and since mode defaults to "unit", a booking without a unit also returns
			// there.
			if (Form.isEmpty(booking)){
				this.forwardResponse(req,res,messagePar,"/jspinclude/bookingSelection.jsp",0);
			}
			else if (mode.equals("unit") && Form.isEmpty(unit)){
				this.forwardResponse(req,res,messagePar,"/jspinclude/bookingSelection.jsp",0);
			}
			else if (mode.equals("unit")){
				// Unit and terminal are appended to the FindSingleUnit query string exactly as
				// received.
				this.forwardResponse(req,res,messagePar,"/servlet/FindSingleUnit?unit="+unit+
													"&terminal="+terminal+"&ServiceContext=Units",1);
	
			}
			// booking damages & repairs
			else if (mode.equals("booking") && reportType.equalsIgnoreCase("BookingDamagesRepairs")){
				// Both the broker call and the forward happen only when the terminal does not end
				// with "MCT".
				if (!terminal.endsWith("MCT")){
					bookingList = this.getTSDataBroker().extFindBookingDamagesAndRepairsByCondition(
							terminal, line,booking,full, carrier,io, months );
				req.setAttribute("bookingList",bookingList);
				this.forwardResponse(req,res,messagePar,"/jspinclude/reportBookingDamagesAndRepairs.jsp",0);
				}
			}
			else if (mode.equals("booking") && reportType.equalsIgnoreCase("BookingStatus")){
				// The list is fetched only when Form.parameterEquals matches the terminal to
				// "MCT"; otherwise bookingList stays null and is set as null.
				if (Form.parameterEquals(terminal, "MCT")){
					bookingList = this.getTSDataBroker().extGetBookingOpenPendingDetail(
							Integer.parseInt(booking),full, terminal, line,months, status, io, carrier ,full);
					
				}
				req.setAttribute("bookingList",bookingList);
				req.setAttribute("status",status);
				// Booking "0" gives "Booking Summary"; booking "1234" with results shows the first
				// element's getBookingNr, and with no results an empty header.
				if (Integer.parseInt(booking) == 0) // summary
					req.setAttribute("bookingHeader","Booking Summary");
				else if (bookingList != null && bookingList.size()>0 )
					req.setAttribute("bookingHeader","Booking : "+ ((BookingOpen)bookingList.elementAt(0)).getBookingNr());
				else 
					req.setAttribute("bookingHeader","");
				this.forwardResponse(req,res,messagePar,"/jspinclude/reportBookingStatus.jsp",0);
			}
			else if (mode.equals("booking") && reportType.equalsIgnoreCase("BookingCustomsStatus")){
			}
			
		}catch (Exception ex){
			this.callErrorPage(messagePar, ex, req, res);
		}
		return messagePar;
	}
}
