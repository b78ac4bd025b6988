/*
 * Loads the units in one terminal for the logged-in user and forwards them to the unit statistics
 * page. Request parameters are normalised first: a missing terminal becomes empty, a missing
 * commodity class defaults to TR, and NA becomes an empty class for the broker query, while the
 * commclasscode attribute keeps the value as given. The session must already hold a userInfo
 * entry, since its rights feed the query; without it the call throws and the error page is shown.
 */
package com.elvafen.servlet.units;

import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This Servlet displays the stats of the units in the selected terminal.
 *
 *
 */
public class BeforeUnitsServlet extends GenericServlet {

    public BeforeUnitsServlet() {
        super();
    }

    public String performTask(HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException, IOException {

        UserForLogin usr = null;
        String messagePar = "Before Units Servlet";
        String commclasscode = null;
        String termcode = null;
        String commclassSelected = null;

        // Set before the try block, so both attributes are present even when the request ends on
        // the error page.
        req.setAttribute("filter", "");
        req.setAttribute("ServiceContext", "Units");

        boolean validateUnits = false;
        try {
            // Only the exact value 1 turns validation on; any other value or a missing parameter
            // leaves it false.
            validateUnits = req.getParameter("validate") != null ? req.getParameter("validate").equals("1") : false;
            termcode = req.getParameter("terminal") == null ? "" : req.getParameter("terminal");
            commclasscode = req.getParameter("otherCC") == null ? "TR" : req.getParameter("otherCC").trim();
            commclassSelected = commclasscode.equalsIgnoreCase("NA") ? "" : commclasscode;

        //gets user rights
            usr = (UserForLogin) req.getSession().getAttribute("userInfo");
        //call to db for the units in terminal
            Vector unit = getGSDataBroker().extfindUnitInTerminal(usr.getRights(), commclassSelected, termcode);

        //request forward
            req.setAttribute("units", unit);
            req.setAttribute("termcode", termcode);
            req.setAttribute("commclasscode", commclasscode);
            // With validation on the path becomes /jspinclude/unitsStats.jsp?validate=1, otherwise
            // the plain page path.
            forwardResponse(req, res, "Units In Terminal", "/jspinclude/unitsStats.jsp" + (validateUnits ? "?validate=1" : ""), 0);

        } catch (Exception ex) {
            //error message call handling
            callErrorPage(messagePar, ex, req, res);
        }
        return messagePar;
    }
}
