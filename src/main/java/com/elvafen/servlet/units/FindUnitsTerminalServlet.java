/*
 * Looks up units for one terminal from the request's filter parameters and the session user's
 * rights. When any units are found, it forwards to the units details page with the results and
 * filters as request attributes. Otherwise it shows a "No units found" message page, and any
 * exception goes to the error page.
 */
package com.elvafen.servlet.units;

import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FindUnitsTerminalServlet extends GenericServlet {
@Override
public String performTask(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException {

    
    String messagePar = "Find Units Terminal Servlet";


    //variables
    String tcodePar = "";
    String commclassPar = "";
    String sizePar = "";
    String fullPar = "";
    String companyPar = "";
    String linePar = "";
    String customerTypePar = "";
    String otherCC = "";


	ViewBroker v = null;
	UserForLogin usr = null;

	

    try {
		// If the session has no "userInfo", usr stays null and usr.getRights() below throws, so
		// the catch sends the error page.
		usr = (UserForLogin) req.getSession().getAttribute("userInfo");

		req.setAttribute("ServiceContext", "Units");

		// Each missing parameter becomes "" so neither the broker call nor the query string built
		// below receives null.
		tcodePar = req.getParameter("tcode") != null ?
					req.getParameter("tcode") : "";
		commclassPar = req.getParameter("commclass") != null ?
					req.getParameter("commclass") : "";
		sizePar = req.getParameter("size") != null ?
					req.getParameter("size") : "";
		fullPar = req.getParameter("full") != null ?
					req.getParameter("full") : "";

		linePar = req.getParameter("line") != null ?
					req.getParameter("line") : "";

		customerTypePar = req.getParameter("type") != null ?
				req.getParameter("type") : "";

		companyPar = req.getParameter("company") != null ?
					req.getParameter("company") : "";
		// Defaults to "TR" only when the parameter is absent; an empty value is kept as "".
		otherCC = req.getParameter("otherCC") == null ? "TR" : req.getParameter("otherCC");

		v = this.getTSDataBroker().extFindUnits(null,
												tcodePar,
												commclassPar,
												sizePar,
												fullPar,
												linePar,
												customerTypePar, usr.getRights(),
												companyPar);

		req.setAttribute("filter","");


		// A null view and an empty view both lead to the message page.
		if (v != null && v.getCount()>0){
			req.setAttribute("termdescr",tcodePar);
			req.setAttribute("terminal",tcodePar);
			req.setAttribute("company",companyPar);

			req.setAttribute("dbmethod", new Integer(2));
			req.setAttribute("unitsfound", v);
			req.setAttribute("otherCC", otherCC);
			req.setAttribute("customertype",customerTypePar);

			// Carries the filters on to the JSP. Only commclass and size are trimmed: commclass "
			// 20 ", size "40", full "F", line "L1" gives "&commclass=20&size=40&full=F&line=L1".
			String parameter = "&commclass="+commclassPar.trim()+
								"&size="+sizePar.trim()+
								"&full="+fullPar+
								"&line="+linePar;

			// Joined after "?", so the query string starts "?&commclass=".
			this.forwardResponse(req,res,messagePar, 	"/jspinclude/unitsDetails.jsp?"+parameter,
														0);


		}else	{
			this.callMessagePage("No units found",req,res);
		}




	 } catch (Exception ex) {
		 this.callErrorPage(messagePar, ex, req, res);
	 }
    // The same label is returned on every path, including errors.
    return messagePar;
  }
}
