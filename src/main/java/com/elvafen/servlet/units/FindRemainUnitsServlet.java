/*
 * Serves a further page of a unit search: it rebuilds a ViewBroker from the paging parameters sent
 * with the request, reruns the query chosen by dbmethod and forwards to the same unit details page
 * the filter servlet uses. The page index id, count, pagesize and the contnum1 to contnumN values
 * restore the broker's position, count and page vector before the query. dbmethod 1 repeats the
 * full filter search with all filter fields, dbmethod 2 runs the shorter search by line, size,
 * class and full flag, and any other value skips the query so the broker built from the request is
 * used as it is.
 */
package com.elvafen.servlet.units;

import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FindRemainUnitsServlet extends GenericServlet {

    public FindRemainUnitsServlet() {
        super();
    }

    /**
     * Process incoming requests for information
     *
     * @param req Servlet request
     * @param res Servlet response
     */
    public String performTask(HttpServletRequest req,
            HttpServletResponse res)
            throws ServletException, IOException {
        String messagePar = "Find Remain units servlet";
        String customerType = null;
        String commclass = null;
        String checkIn = null;
        String checkInLess = null;
        String tcode = null;
        String size = null;
        String full = null;
        String terminal = null;
        String cust_status = null;
        String reef=null;
        String Unit = null;
        String lineIN = null;
        String lineOUT = null;
        String vectorPage= "";
        String contnum= "";
        String termdescr = "", otherCC = "", orderby = "";
        int pos=0;
        UserForLogin user = null;

        ViewBroker v = null;

        try {


            //sets the rights for the user
            user = (UserForLogin) req.getSession().getAttribute("userInfo");

            //sets units context for dynamic dropdown menu
            req.setAttribute("ServiceContext", "Units");
            // id is the page to show, 1 when absent; a non-numeric id throws NumberFormatException
            // and the error page is shown.
            String id = req.getParameter("id");
            int idValue = 1;
            if (id != null) {
                idValue = new Integer(id).intValue();
            }
            v = new ViewBroker();
            v.setActualPosition(idValue);

//reads the page index
            v.setCount(req.getParameter("count") == null ? 1 : new Integer(req.getParameter("count")).intValue());
            //reads the action to perform from the parameter dbmethod
            int dbmethod = (req.getParameter("dbmethod") == null ? 1 : new Integer(req.getParameter("dbmethod")).intValue());

            tcode = (req.getParameter("tcode") == null ? "" : req.getParameter("tcode"));
            otherCC = req.getParameter("otherCC");
            termdescr = (req.getParameter("termdescr") == null ? "" : req.getParameter("termdescr"));
            // The company parameter is held in terminal, which goes to the broker in the company
            // position and back out as the company attribute; the terminal code itself is tcode.
            terminal = req.getParameter("company");

            orderby = req.getParameter("orderby");


            // Both query cases overwrite this value from the customertype parameter, so it only
            // survives when dbmethod is neither 1 nor 2.
            customerType = (req.getParameter("type") == null ? "" : req.getParameter("type"));


            //gets the number of replies for each single page
            int pagesize = req.getParameter("pagesize") == null ? 0 : new Integer(req.getParameter("pagesize")).intValue();
            //initializes the page vector
            v.setVectorPage(new Vector());
            //load the vectors with paging info
            if (pagesize > 0) {
                //reads container numbers from the jsp page to initialize
                // the Page Vector in a Vector where the key is the
                // starting container number
                for (int k = 1; k <= pagesize; k++) {
                    // Each of contnum1 to contnumN must be present, as a missing one throws on
                    // trim; with pagesize 2 and values A and B the string becomes
                    // &contnum1=A&contnum2=B, while the vector keeps the untrimmed values.
                    contnum = req.getParameter("contnum" + k);
                    vectorPage = vectorPage + "&contnum" + k + "=" + contnum.trim();
                    v.getVectorPage().addElement(contnum);

                }
                v.setReqVectorPage(vectorPage);

            }

            //calls infoRequest method associated to the dbmethod parameter
            switch (dbmethod) {
                case 1: {
                    Unit = (req.getParameter("Unit") == null ? "" : req.getParameter("Unit"));
                    commclass = (req.getParameter("commclass") == null ? "" : req.getParameter("commclass"));
                    size = (req.getParameter("size") == null ? "" : req.getParameter("size"));
                    String height = (req.getParameter("height") == null ? "" : req.getParameter("height"));
                    String type = (req.getParameter("type") == null ? "" : req.getParameter("type"));
                    String stcode = (req.getParameter("stcode") == null ? "" : req.getParameter("stcode"));
                    checkIn = (req.getParameter("checkIn") == null ? "" : req.getParameter("checkIn"));
                    checkInLess = (req.getParameter("checkInLess") == null ? "" : req.getParameter("checkInLess"));
                    lineIN = (req.getParameter("lineIN") == null ? "" : req.getParameter("lineIN"));
                    // Here the customer type comes only from customertype, and lineIN is passed as
                    // given without splitting on a dash.
                    customerType = (req.getParameter("customertype") == null ? "" : req.getParameter("customertype"));
                    // A lineOUT of notused is treated like an absent one.
                    lineOUT = (req.getParameter("lineOUT") != null && !req.getParameter("lineOUT").equalsIgnoreCase("notused") ?
                        req.getParameter("lineOUT") : "");
                    String transportIn = (req.getParameter("transportIn") == null ? "" : req.getParameter("transportIn"));
                    String transportOut = (req.getParameter("transportOut") == null ? "" : req.getParameter("transportOut"));
                    String days = (req.getParameter("days") == null ? "" : req.getParameter("days"));
                    String ov = (req.getParameter("ov") == null ? "" : req.getParameter("ov"));

                    String imdg = (req.getParameter("imdg") == null ? "" : req.getParameter("imdg"));
                    reef = (req.getParameter("reef") == null ? "" : req.getParameter("reef"));
                    full = (req.getParameter("full") == null ? "" : req.getParameter("full"));
                    cust_status = (req.getParameter("cust_status") == null ? "" : req.getParameter("cust_status"));


                    // The broker built above, with its position, count and page vector, is passed
                    // in and replaced by the one returned.
                    v = getTSDataBroker().extFindFilterUnits(v, tcode, Unit, commclass, size,
                            height, type, stcode, checkIn, checkInLess, lineIN, lineOUT,
                            transportIn, transportOut, days, ov, imdg, reef, full, cust_status, user.getRights(), terminal, customerType);
                    break;
                }
                case 2: {
                    String line = (req.getParameter("line") == null ? "" : req.getParameter("line"));
                    size = (req.getParameter("size") == null ? "" : req.getParameter("size"));
                    commclass = (req.getParameter("commclass") == null ? "" : req.getParameter("commclass"));
                    full = (req.getParameter("full") == null ? "" : req.getParameter("full"));
                    customerType = (req.getParameter("customertype") == null ? "" : req.getParameter("customertype"));
                    // Uses the same rights and company values as case 1, and the returned broker
                    // replaces the one built from the request.
                    v = getTSDataBroker().extFindUnits(v, tcode, commclass, size, full, line, customerType, user.getRights(), terminal);
                    break;
                }
                default: {
                    break;
                }
            }
            // A null broker or a count of zero ends on a message, preferring the broker's error
            // condition; otherwise the details page is shown, and only dbmethod 1 adds the Return
            // to Filter page link.
            if (v != null && v.getCount() > 0) {
                switch (dbmethod) {
                    case 1: {
                        req.setAttribute("filter", "Return to Filter page");
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // dbmethod is stored as an Integer next to the broker under unitsfound, the same
                // attribute names the filter servlet sets for its first page.
                req.setAttribute("dbmethod", new Integer(dbmethod));
                req.setAttribute("termdescr", termdescr);
                req.setAttribute("unitsfound", v);
                req.setAttribute("company", terminal);
                req.setAttribute("terminal", tcode);
                req.setAttribute("otherCC", otherCC);
                req.setAttribute("customertype", customerType);
                forwardResponse(req, res, messagePar, "/jspinclude/unitsDetails.jsp", 0);

            } //callback management
            else {
                if (v != null && v.getErrorCondition() != null) {
                    callMessagePage(v.getErrorCondition(), req, res);
                } else {
                    callMessagePage("No units found", req, res);
                }
            }
        } catch (Exception ex) {
            //error message call handling
            callErrorPage(messagePar, ex, req, res);

        }
        return messagePar;
    }
}
