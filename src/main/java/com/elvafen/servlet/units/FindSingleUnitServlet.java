/*
 * Looks up the movements of one unit in one terminal and forwards them to the tracing page, with
 * the container number of the first movement as the page key and the back button flagged as
 * disabled. Both terminal and unit are required: missing either gives a No unit selected message,
 * and a null result gives No movements found. The service context defaults to TrackTrace unless
 * the request names one.
 */
package com.elvafen.servlet.units;

import com.elvafen.persistence.SingleMovement;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This Servlet is called when tracking an event happening to a unit.
 *
 */
public class FindSingleUnitServlet extends GenericServlet {

    public String performTask(HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException, IOException {

        Vector v = null;
        String terminal = null;
        String unit = null;
        Vector result = null;
        String messagePar = "Find Single Unit Servlet";
        String serviceContext = null;

        try {

            //reads ServiceContext attribute; set in from bars if set
            serviceContext = (req.getParameter("ServiceContext") != null ? req.getParameter("ServiceContext") : "TrackTrace");
            req.setAttribute("ServiceContext", serviceContext);

            terminal = req.getParameter("terminal");
            unit = req.getParameter("unit");
            if (unit != null && terminal != null) {
                result = getGSDataBroker().extGetSingleUnit(terminal, unit);
                // Only null is treated as no movements; the first element is cast to
                // SingleMovement, so an empty result or another element type throws and the error
                // page is shown.
                if (result != null) {
                    //request forward;
                    req.setAttribute("mov", result);
                    req.setAttribute("keyValue", ((SingleMovement) result.elementAt(0)).getContNumber());
                    //disables the back button
                    req.setAttribute("backDisabled", "yes");
                    forwardResponse(req, res, messagePar, "/jspinclude/tracing.jsp", 0);
                } else {
                    callMessagePage("No movements found", req, res);
                }
            } else {
                callMessagePage("No unit selected", req, res);
            }
        } catch (Exception ex) {
            //error message call handling
            callErrorPage(messagePar, ex, req, res);
        }
        return messagePar;
    }
}
