/*
 * Fetches the active delivery units from the data broker with a fixed code argument and forwards
 * them to the delivery report page, in HTM unless a format parameter names another; a null or
 * empty result shows a No Units found message.
 */
package com.elvafen.servlet.units;

import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This Servlet reports the active delivery units for Tarros.
 *
 */
public class FindUnitsForTarrosServlet extends GenericServlet {

    public String performTask(HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException, IOException {

        Vector units = null;
        String context = "Active delivery";
        String messagePar = "Find Units For Tarros Servlet";
        String serviceFormat = null;

        req.getSession();

        try {
            // The argument is a constant, so the request parameters affect only the output format,
            // not which units are returned.
            units = getTSDataBroker().extfindUnitsForTarros("WEBDBLSCT");
            serviceFormat = req.getParameter("format");
            // A non-null but empty vector is handled like null and leads to the message page.
            if (units != null && units.size() > 0) {
                req.setAttribute("units", units);
                req.setAttribute("reportTitle", "Active Delivery Units");
                if (serviceFormat == null) {
                    req.setAttribute("serviceFormat", "HTM");
                } else {
                    req.setAttribute("serviceFormat", serviceFormat);
                }
                forwardResponse(req, res, messagePar, "/jspinclude/reportUnitsForTarros.jsp", 0);
            } else {
                callMessagePage("No Units found", req, res);
            }

        } catch (Exception ex) {
            //error message call handling
            callErrorPage(context, ex, req, res);
        }
        return messagePar;
    }
}
