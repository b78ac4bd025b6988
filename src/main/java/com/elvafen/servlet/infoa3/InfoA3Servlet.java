/*
 * Looks up A3 lifting data for a number entered on the Info A3 form and forwards it to the
 * tracking page. performTask rejects an empty number and, for container searches without the
 * non-standard flag, a number that fails checkContainer; a null lookup result gives a message
 * page. Otherwise the session user's rights, the terminal and the lookup result decide the type
 * attribute the page receives. Any exception ends on the error page.
 */
package com.elvafen.servlet.infoa3;

import com.elvafen.persistence.LiftingNew;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class InfoA3Servlet extends GenericServlet {
	
	public static final int TRACE = 1;
    public static final int TRACKBOOKING = 4;
    public static final int TRACEBOOKING = 3;
    public static final int TRACK = 2;

    // container number: 4 letters followed by 6 or 7 digits
    public boolean checkContainer(String cntrNumber){
    	String alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    	String digit = "0123456789";
    	int cntrLen = cntrNumber.length();
    	// Only lengths 10 or 11 pass, and only upper-case ASCII letters count, which suits the
    	// upper-cased input; "ABCD1234567" passes, while "ABC1234567" fails at its fourth
    	// character, a digit.
    	if (cntrLen < 10 || cntrLen > 11)
    	    return false;
    	  for (int i=0; i<cntrLen; i++){
    	    if (i < 4){
    	      if (alpha.indexOf(cntrNumber.charAt(i)) == -1)
    		return false;
    	    }
    	    else {
    	      if (digit.indexOf(cntrNumber.charAt(i)) == -1)
    		return false;
    	    }
    	  }
    	return true;
    } 
	
	@Override
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, java.io.IOException {
		
		String custype = "";
		int op = 0;
		int i = 0;		
		String notstandard = "";
		String id = null;
		LiftingNew li = null;
		String terminal = "ALL";
		String searchString = null;
		String type = null;
		String messagePar = "InfoA3 function";
		
		try {
			
			HttpSession session=req.getSession();
			
			// A missing code, number or terminal parameter makes trim throw, which reaches the
			// error page; only nonStandardCode may be absent.
			type = req.getParameter("code").trim();
            notstandard = req.getParameter("nonStandardCode");
            notstandard = (notstandard == null)?"":notstandard;
            searchString = req.getParameter("number").trim().toUpperCase();
            terminal = req.getParameter("terminal").trim().toUpperCase();
            
            if (searchString.equalsIgnoreCase(""))
            	this.callMessagePage("Please insert a valid container nr", req, res);
            else {
            	// The format check runs only when type is Container in any case and the
            	// non-standard box was not sent as "on".
            	if (!notstandard.equalsIgnoreCase("on") && type.equalsIgnoreCase("Container") && !checkContainer(searchString))
                	this.callMessagePage("The Container Number must be composed as follow:  XXXX9999999", req, res);
            	
            	else {
            		li = this.getTSDataBroker().extGetLiftingInfoA3(searchString, terminal);
                    
                    if (li == null){
                    	String msg = "A3 Information not found for the container '" + searchString + "' specified";
                    	this.callMessagePage(msg, req, res);
                    }
                    else {
                    	UserForLogin user = (UserForLogin)session.getAttribute("userInfo");
            			custype = getGSDataBroker().getRight(user.getRights(),terminal,li);
                    	// A right of "E" reaches the page as "A"; any other value passes through
                    	// trimmed.
                    	req.setAttribute("type", custype.trim().equalsIgnoreCase("E")?"A":custype.trim());			 			      					
        				req.setAttribute("lifting",li);
                    	this.forwardResponse(req, res, "Tracing", "/jspinclude/Infoa3_tracking.jsp", 0);
                    }	
            	}
            }
			
		} catch (Exception ex) {
			this.callErrorPage("Info A3 function", ex, req, res);
		}
		
		return messagePar;
	}
}
