/*
 * Reads the company, terminal, terminal description and commodity class parameters of a terminal
 * selection, copies them into request attributes under the Units service context and forwards to
 * the units filter page, falling back to the shared error page if anything throws.
 */
package com.elvafen.servlet.units;

import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This Servlet is called when a terminal is selected and displays the units filter page.
 *
 *
 */
public class BeforeTerminalUnitsServlet extends GenericServlet {

    public BeforeTerminalUnitsServlet() {
        super();
    }

    public String performTask(HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException, IOException {

        String messagePar = "Before Terminal Units Servlet";
        String company = "";
        String terminal = "";
        String termdescr = "";
        String commclass = "";

        try {
            company = req.getParameter("company");
            terminal = req.getParameter("terminal");
            termdescr = req.getParameter("termdescr");
            commclass = req.getParameter("otherCC");

            //sets units context for dynamic dropdown menu
            req.setAttribute("ServiceContext", "Units");
            req.setAttribute("company", company);
            // The terminal parameter is republished under the attribute name terminalcode, while
            // the other three keep their parameter names, so code reading this request must use
            // terminalcode.
            req.setAttribute("terminalcode", terminal);
            req.setAttribute("termdescr", termdescr);
            req.setAttribute("otherCC", commclass);

            //request forward
            forwardResponse(req, res, messagePar, "/jspinclude/unitsFilter.jsp", 0);

        } catch (Exception ex) {
            //error message call handling
            callErrorPage(messagePar, ex, req, res);
        }
        // The same label is returned whether the forward succeeded or the error page was shown.
        return messagePar;
    }
}
