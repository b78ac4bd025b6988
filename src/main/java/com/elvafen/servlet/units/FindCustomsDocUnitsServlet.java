/*
 * Looks up the units tied to one customs document, identified by terminal, section, registration
 * number, document type, document number and date, and forwards them to the customs document
 * tracking page. The date parameter is read as milliseconds since the epoch and turned into a
 * Timestamp; when it is missing or not a number, parseLong throws and the request ends on the
 * error page. A null result shows a No units found message instead.
 */
package com.elvafen.servlet.units;

import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FindCustomsDocUnitsServlet extends GenericServlet {

    public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        String messagePar = "Customs Document Servlet";
        Vector units = null;
        String serviceContext = null;
        try {

            String terminal = req.getParameter("terminal");
            String doctype = req.getParameter("doctype");
            String docnr = req.getParameter("docnr");
            String section = req.getParameter("section");
            String regnr = req.getParameter("regnr");
            Timestamp docdate = new Timestamp(Long.parseLong(req.getParameter("docdate")));

            units = getTSDataBroker().extFindCustomsDocumentUnits(terminal, section, regnr, doctype, docnr, docdate);

            //reads ServiceContext attribute; set in from bars if set
            serviceContext = req.getParameter("ServiceContext") != null ? req.getParameter("ServiceContext") : "Units";
            req.setAttribute("ServiceContext", serviceContext);
            req.getSession();


            // Only null counts as no result here; an empty vector is still forwarded to the
            // tracking page.
            if (units == null) {
                callMessagePage("No units found", req, res);
            } else {
                //request forward
                req.setAttribute("customsDocumentUnits", units);
                forwardResponse(req, res, "Customs Document", "/jspinclude/tracking_customs_document.jsp", 0);
            }
        } catch (Exception ex) {
            callErrorPage("Customs Document Servlet", ex, req, res);
        }
        return messagePar;
    }
}
