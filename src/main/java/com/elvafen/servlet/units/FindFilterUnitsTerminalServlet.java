/*
 * Runs an ad-hoc unit search on one terminal from the filter page's many optional fields, either
 * as a detailed list or as an aggregate statistics view depending on the action parameter. Each
 * filter value is read from the request with a missing value turned into an empty string, lineIN
 * may carry a customer type after a dash, and the check-in dates are validated with checkDate
 * before any query runs. The details path calls extFindFilterUnits, which returns a ViewBroker
 * with paging state, and for non-HTM formats it re-queries page by page to gather every unit into
 * one list. The aggregate path calls extFindAggregateFilterUnits and forwards its conditions and
 * result rows.
 */
package com.elvafen.servlet.units;

import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Ad-hoc filter on a particular subset of units in the terminal. This Servlet is
 * called when a terminal is selected and the details or aggregate view is requested.
 */
public class FindFilterUnitsTerminalServlet extends GenericServlet {

    /**
     * Check if a date string with the format yyyy-mm-dd is valid
     */
    public boolean checkDate(String datePar) {
        boolean result = true;
        {
            try {
                // The pattern accepts years 1900 to 2099, months 01 to 12 and days 01 to 31 joined
                // by dashes; each part is checked by range only, and matches() requires the whole
                // string to fit, so any trailing text fails.
                Pattern p = Pattern.compile("(19|20)([0-9])([0-9])(-)(0[1-9]|1[012])(-)"
                        + "(0[1-9]|[12][0-9]|3[01])");
                return p.matcher(datePar).matches();
            } catch (Exception ex) {
                // Reached when matching throws, for example on a null argument, which is then
                // reported as an invalid date.
                result = false;
            }
        }
        return result;
    }

    public String performTask(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        String messagePar = "Find Filter Units Terminal Servlet";
        String tcodePar = "";
        String unitPar = "";
        String commclassPar = "";
        String sizePar = "";
        String parameter = "";
        String heightPar = "";
        String typePar = "";
        String stcodePar = "";
        String checkinPar = "";
        String checkinlessPar = "";
        String lineinPar = "";
        String lineoutPar = "";
        String transportinPar = "";
        String termdescr = "";
        String transportoutPar = "";
        String daysPar = "";
        String companyPar = "";
        String lineouttmp = "";
        String ovPar = "";
        Vector vUnitsList = null;
        Vector vtmp1 = new Vector();
        String actionPar = "";
        String imdgPar = "";
        String reefPar = "";
        String fullPar = "";
        String bookingPar = "";
        String customerType = null;
        String orderbyPar = "";
        String otherCC = "";
        String linetmp = "";
        String custPar = "";
        // The output format defaults to HTM; any other value later triggers collecting the rows of
        // all result pages.
        String serviceFormat = req.getParameter("format") == null ? "HTM" : req.getParameter("format");
        int pos = 0;
        ViewBroker v = null;
        ViewBroker vtmp = null;
        vUnitsList = new Vector();
        UserForLogin usr = null;

        try {
            // terminalcode is required: a missing parameter throws here and the request goes to
            // the error page.
            tcodePar = req.getParameter("terminalcode").toString().trim();
            otherCC = req.getParameter("otherCC");
            termdescr = req.getParameter("termdescr") == null ? "" : req.getParameter("termdescr").toString().trim();
            unitPar = req.getParameter("Unit") != null ? req.getParameter("Unit") : "";
            commclassPar = req.getParameter("commclass") != null ? req.getParameter("commclass") : "";
            sizePar = req.getParameter("size") != null ? req.getParameter("size") : "";
            heightPar = req.getParameter("height") != null ? req.getParameter("height") : "";
            typePar = req.getParameter("type") != null ? req.getParameter("type") : "";
            stcodePar = req.getParameter("stcode") != null ? req.getParameter("stcode") : "";
            checkinPar = req.getParameter("checkIn") != null ? req.getParameter("checkIn") : "";
            checkinlessPar = req.getParameter("checkInLess") != null ? req.getParameter("checkInLess") : "";

            //customer type management - the url looks like:
            //13496-$C$
            //if there's no "-" don't need to split
            linetmp = req.getParameter("lineIN") != null && !req.getParameter("lineIN").equalsIgnoreCase("notused") ? req.getParameter("lineIN") : "";
            pos = linetmp.indexOf("-");
            if (pos != -1) {
                customerType = linetmp.substring(pos + 1, linetmp.length());
                lineinPar = linetmp.substring(0, pos);
            } else {

                lineinPar = linetmp;

                customerType = req.getParameter("customertype") == null ? "" : req.getParameter("customertype");
            }

            lineoutPar = req.getParameter("lineOUT") != null && !req.getParameter("lineOUT").equalsIgnoreCase("notused") ? req.getParameter("lineOUT") : "";
            transportinPar = req.getParameter("transportIn") != null ? req.getParameter("transportIn") : "";
            transportoutPar = req.getParameter("transportOut") != null ? req.getParameter("transportOut") : "";
            daysPar = req.getParameter("days") != null ? req.getParameter("days") : "";
            ovPar = req.getParameter("ov") != null ? req.getParameter("ov") : "";
            orderbyPar = req.getParameter("orderby") != null ? req.getParameter("orderby") : "";
            imdgPar = req.getParameter("imdg") != null ? req.getParameter("imdg") : "";
            reefPar = req.getParameter("reef") != null ? req.getParameter("reef") : "";
            fullPar = req.getParameter("full") != null ? req.getParameter("full") : "";
            custPar = req.getParameter("cust_status") != null ? req.getParameter("cust_status") : "";

            companyPar = req.getParameter("company") == null ? "" : req.getParameter("company");

            // action has no default; a missing value makes the equalsIgnoreCase call below throw,
            // which ends on the error page.
            actionPar = req.getParameter("action");

            //gets user rights
            usr = (UserForLogin) req.getSession().getAttribute("userInfo");

            // Set before the date check, so these attributes are on the request whichever branch
            // follows.
            req.setAttribute("company", companyPar);
            req.setAttribute("termdescr", termdescr);
            req.setAttribute("terminal", tcodePar);
            req.setAttribute("otherCC", otherCC);
            req.setAttribute("ServiceContext", "Units");
            //checks date format
            if ((!checkinPar.equalsIgnoreCase("") && !checkDate(checkinPar)) || (!checkinlessPar.equalsIgnoreCase("") && !checkDate(checkinlessPar))) {
                callMessagePage("Please insert a valid Check In date: format ddmmyyyy", req, res);
            } else {

                // Any action other than details, compared case-insensitively, takes the aggregate
                // branch.
                if (actionPar.equalsIgnoreCase("details")) {

                    req.setAttribute("serviceFormat", serviceFormat);
                    req.setAttribute("reportTitle", "Units In Terminal");
                    //call to db for details
                    v = getTSDataBroker().extFindFilterUnits(v, tcodePar, unitPar, commclassPar, sizePar,
                            heightPar, typePar, stcodePar, checkinPar, checkinlessPar, lineinPar, lineoutPar,
                            transportinPar, transportoutPar, daysPar, ovPar,imdgPar,reefPar,fullPar,
                            custPar,usr.getRights(), companyPar, customerType);

                    // A null broker or a count of zero means no rows; an error condition set by
                    // the broker is shown in preference to the generic message.
                    if (v != null && v.getCount() != 0) {
                        //request forward
                        req.setAttribute("filter", "Return to Filter page");
                        req.setAttribute("unitsfound", v);
                        req.setAttribute("dbmethod", new Integer(1));
                        req.setAttribute("customertype", customerType);
                        // The query string carries the line filters to the details page, e.g.
                        // lineIN 100 and lineOUT 200 give ?lineIN=100&lineOUT=200, and an empty
                        // lineOUT leaves only the lineIN part.
                        parameter = ("?lineIN=" + lineinPar.trim()) + (!lineoutPar.equalsIgnoreCase("notused") && !lineoutPar.equalsIgnoreCase("") ? "&lineOUT=" + lineoutPar : "");

                        // For HTM the unitsvector attribute stays an empty list; other formats
                        // need every row at once, so all pages are fetched.
                        if (!serviceFormat.equalsIgnoreCase("HTM")) {
                            //reiterate query for a list of all the units on different pages
                            vUnitsList.addAll(v.getVectorResult());
                            // Page 1 is already in vUnitsList, so the loop starts at 2 and runs
                            // once per further entry of the page vector; with three pages it
                            // re-queries for pages 2 and 3, moving the broker's actual position
                            // before each call.
                            for (int k = 2; k <= v.getVectorPage().size(); k++) {
                                //sets result start page
                                v.setActualPosition(k);

                                vtmp = getTSDataBroker().extFindFilterUnits(v, tcodePar, unitPar, commclassPar, sizePar,
                                        heightPar, typePar, stcodePar, checkinPar, checkinlessPar, lineinPar, lineoutPar,
                                        transportinPar, transportoutPar, daysPar, ovPar,imdgPar,reefPar,fullPar,
                                        custPar,usr.getRights(), companyPar, customerType);
                                vUnitsList.addAll(vtmp.getVectorResult());
                                // Only the accumulated rows are kept; each per-page broker is
                                // dropped once its rows are copied.
                                vtmp = null;
                            }
                        }

                        req.setAttribute("unitsvector", vUnitsList);

                        forwardResponse(req, res, messagePar, "/jspinclude/unitsDetails.jsp" + parameter, 0);

                    } else {
                        //callback management
                        if (v != null && v.getErrorCondition() != null) {
                            callMessagePage(v.getErrorCondition(), req, res);
                        } else {
                            callMessagePage("No units found", req, res);
                        }
                    }
                } else {
                    //aggregated impl
                    //calls the aggregation/stats impl
                    v = getTSDataBroker().extFindAggregateFilterUnits(tcodePar, unitPar, commclassPar, sizePar,
                            heightPar, typePar, stcodePar, checkinPar, checkinlessPar, lineinPar, lineoutPar,
                            transportinPar, transportoutPar, daysPar, ovPar,imdgPar,reefPar,fullPar,
                            custPar,usr.getRights(), companyPar, customerType);

                    // A non-empty result vector selects the aggregate page; a null broker makes
                    // this line throw, so the request ends on the error page.
                    if (v.getVectorResult() != null && v.getVectorResult().size() != 0) {

                        req.setAttribute("condition", v.getReqCondition());

                        req.setAttribute("conditionOut", v.getReqConditionOut());
                        req.setAttribute("unitsaggregate", v.getVectorResult());
                        forwardResponse(req, res, messagePar, "/jspinclude/unitsAggregate.jsp", 0);
                    } //callback management
                    else if (v != null && v.getErrorCondition() != null) {
                        callMessagePage(v.getErrorCondition(), req, res);
                    } else {
                        callMessagePage("No units found", req, res);
                    }
                }
            }//end else if
        } catch (Exception ex) {
            //error message call handling
            callErrorPage(messagePar, ex, req, res);

        }
        return messagePar;
    }
}
