/*
 * Builds the last seven days, from today back to six days ago, as two parallel lists of display
 * dates and compact date ids, then stores them in the session as "vdate" and "vid" and forwards to
 * the file chooser page. The lists are built only when the session holds a "userInfo" user;
 * without one the not-logged-in page is shown instead.
 */
package com.elvafen.servlet.download;

import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BeforeChooseServlet extends GenericServlet {

	public BeforeChooseServlet() { }

	/**
	 * Adds day to today's date, so a negative value goes back in time (-6 gives six days ago), and
	 * formats the result with the "dd-MMM-yyyy" pattern; the month abbreviation follows the
	 * default locale.
	 */
	public String getDatePrevious(int day) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.add(Calendar.DATE,day);
		Date d = cal.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
		return formatter.format(d);
	}
	
	/**
	 * Same offset rule as getDatePrevious, but the result uses the all-digit "yyyyMMdd" pattern.
	 */
	public String getIdPrevious(int day){
		GregorianCalendar cal = new GregorianCalendar();
		cal.add(Calendar.DATE,day);
		Date d = cal.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return formatter.format(d);
	}
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String messagePar = "Choose files to download";
		Vector vDate;
		Vector vId;
		try {
			vDate = new Vector(); 
			vId = new Vector();
			HttpSession session = req.getSession(false);
			UserForLogin user = (UserForLogin)session.getAttribute("userInfo");
			
			if (user == null) {
				forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", 1);
			}
			else {         
				// Offsets run 0, -1, ... -6, so element 0 is today; both vectors are filled in the
				// same pass, so index i in "vid" is always the same day as index i in "vdate".
				for(int i=0;i<7;i++){
					vDate.addElement(this.getDatePrevious(-i));
					vId.addElement(this.getIdPrevious(-i));
				}
        session.setAttribute("vdate",vDate);
        session.setAttribute("vid",vId);
        forwardResponse(req,res, "Choose files to download","/jspinclude/ChooseDownload.jsp",0);
				
			}
		}
		catch (Exception ex) {
			callErrorPage(messagePar, ex, req, res);
		}
		return messagePar;
	}
}
