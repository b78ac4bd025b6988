package com.elvafen.broker;
import com.elvafen.persistence.Customer;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.UnitIn;
import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.EJBCommon;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.ServletException;

public class TSDataBroker {

    private GSDataBroker gsDataBroker = null;

    /**
     * Find on database the units based on filters
     */
    public ViewBroker extFindAggregateFilterUnits(String tcodePar, String unitPar, String commclassPar, String sizePar,
            String heightPar, String typePar, String stcodePar, String checkinPar, String checkinlessPar,
            String lineinPar, String lineoutPar, String transportinPar, String transportoutPar, String daysPar,
            String ovPar, String imdgPar, String reefPar, String fullPar, String custPar, Vector rightsPar,
            String company, String customerTypePar) throws Exception {

        Vector v = null;
        ViewBroker vb = new ViewBroker();
        String dsName = null, linePar = null, lineDescr = null;

        String condition = "", conditionRight = "";
        Customer cust = null, resp = null;
        String conditionOut = "";
        Collection coll = null;
        String reqCondition = "";
        Hashtable reqCond = new Hashtable();
        Rights r = null, newr = null;
        String reqConditionOut = "";
        Hashtable reqOutCond = new Hashtable();
        Vector customerVector = null;
        String groupCodeCust = null;
        String groupCodeResp = null;
        Vector newV = new Vector();

        boolean isRetry = false;
        UnitIn unit = null;
        int retry = 0;
        try {
            dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
            // by terminal, unit code and commercial class
            condition = " and l1.literminalcode = '" + escapeSqlLiteral(tcodePar.trim()) + "'";
            reqCond.put("tcode", tcodePar.trim());
            reqCondition = "&amp;tcode=" + tcodePar.trim();

            if (!(unitPar.equalsIgnoreCase(""))) {
                condition = condition + " and l1.licontnum like '" + escapeSqlLiteral(unitPar.trim().toUpperCase()) + "%'";
                reqCond.put("Unit", unitPar.trim().toUpperCase() + "%");
                reqCondition = reqCondition + "&amp;Unit=" + unitPar.trim().toUpperCase() + "%";
            }

            if (!commclassPar.equalsIgnoreCase("") && !commclassPar.equalsIgnoreCase("notused")) {
                condition = condition + " and l1.licommercialclass = '"
                        + (commclassPar.trim().equalsIgnoreCase("NA") ? "" : escapeSqlLiteral(commclassPar.trim())) + "'";
                reqCond.put("commclass", commclassPar.trim());
                reqCondition = reqCondition + "&amp;commclass=" + commclassPar.trim();
            }

            // by size, height, type, status, checkin date

            if (!sizePar.equalsIgnoreCase("")) {
                condition = condition + " and l1.lisize = " + new Integer(sizePar.trim()) + "";
                reqCond.put("size", sizePar.trim().toUpperCase());
                reqCondition = reqCondition + "&amp;size=" + sizePar.trim().toUpperCase();
            }

            if (!heightPar.equalsIgnoreCase("")) {
                condition = condition + " and l1.liheight = '" + escapeSqlLiteral(heightPar.trim().toUpperCase()) + "'";
                reqCond.put("height", heightPar.trim().toUpperCase());
                reqCondition = reqCondition + "&amp;height=" + heightPar.trim().toUpperCase();
            }

            if (!typePar.equalsIgnoreCase("")) {
                condition = condition + " and l1.litype = '" + escapeSqlLiteral(typePar.trim().toUpperCase()) + "'";
                reqCond.put("type", typePar.trim().toUpperCase());
                reqCondition = reqCondition + "&amp;type=" + typePar.trim().toUpperCase();
            }

            if (!stcodePar.equalsIgnoreCase("")) {
                condition = condition + " and l1.liisosz = '" + escapeSqlLiteral(stcodePar.trim().toUpperCase()) + "'";
                reqCond.put("stcode", stcodePar.trim().toUpperCase());
                reqCondition = reqCondition + "&amp;stcode=" + stcodePar.trim().toUpperCase();
            }

            if (!checkinPar.equalsIgnoreCase("")) {
                if (dsName.indexOf("SOGEMAR") >= 0) {
                    condition = condition + " and TO_CHAR(l1.limovementdate,'yyyy-mm-dd') >= '" + escapeSqlLiteral(checkinPar) + "'";
                } else {
                    condition = condition + " and l1.limovementdate >= '" + escapeSqlLiteral(checkinPar) + "'";
                }
                reqCond.put("checkIn", checkinPar);
                reqCondition = reqCondition + "&amp;checkIn=" + checkinPar;
            }

            if (!checkinlessPar.equalsIgnoreCase("")) {
                if (dsName.indexOf("SOGEMAR") >= 0) {
                    condition = condition + " and TO_CHAR(l1.limovementdate,'yyyy-mm-dd') <= '" + escapeSqlLiteral(checkinlessPar) + "'";
                } else {
                    condition = condition + " and l1.limovementdate <= '" + escapeSqlLiteral(checkinlessPar) + "'";
                }
                reqCond.put("checkInLess", checkinlessPar);
                reqCondition = reqCondition + "&amp;checkInLess=" + checkinlessPar;
            }

            if (!daysPar.equalsIgnoreCase("")) {
                if (dsName.indexOf("SOGEMAR") >= 0) {
                    condition = condition
                            + " and (TO_DATE(sysdate,'dd-mon-yyyy') - TO_DATE(l1.limovementdate,'dd-mon-yyyy')) >= "
                            + new Integer(daysPar.trim());
                } else {
                    condition = condition + " and datediff(dd,l1.limovementdate,getdate()) >= " + new Integer(daysPar.trim());
                }
                reqCond.put("days", daysPar.trim());
                reqCondition = reqCondition + "&amp;days=" + daysPar.trim();
            }

            if (!(transportinPar.equalsIgnoreCase("")) && !transportinPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.licarriertype = '" + escapeSqlLiteral(transportinPar.trim()) + "'";
                reqCond.put("transportIn", transportinPar.trim());
                reqCondition = reqCondition + "&amp;transportIn=" + transportinPar.trim();
            }

            if (!(transportoutPar.equalsIgnoreCase("")) && !transportoutPar.equalsIgnoreCase("All")) {
                reqOutCond.put("transportOut", transportoutPar.trim());
                reqConditionOut = reqConditionOut + "&amp;transportOut=" + transportoutPar.trim();

                if (conditionOut.equalsIgnoreCase("")) {
                    conditionOut = conditionOut + " and l1.liliftingout > 0 and l2.liid = l1.liliftingout ";
                }
                conditionOut = conditionOut + " and l2.licarriertype = '" + escapeSqlLiteral(transportoutPar.trim()) + "'";
            }

            if (!ovPar.equalsIgnoreCase("") && !ovPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.lioverflag = '" + escapeSqlLiteral(ovPar.trim()) + "'";
                reqCond.put("ov", ovPar.trim());
                reqCondition = reqCondition + "&amp;ov=" + ovPar.trim();

            }

            if (!imdgPar.equalsIgnoreCase("") && !imdgPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.liimdgflag = '" + escapeSqlLiteral(imdgPar.trim()) + "'";
                reqCond.put("imdg", imdgPar.trim());
                reqCondition = reqCondition + "&amp;imdg=" + imdgPar.trim();
            }

            if (!reefPar.equalsIgnoreCase("") && !reefPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.lireeferflag = '" + escapeSqlLiteral(reefPar.trim()) + "'";
                reqCond.put("reef", reefPar.trim());
                reqCondition = reqCondition + "&amp;reef=" + reefPar.trim();
            }

            if (!fullPar.equalsIgnoreCase("") && !fullPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.lifull = '" + escapeSqlLiteral(fullPar.trim()) + "'";
                reqCond.put("full", fullPar.trim());
                reqCondition = reqCondition + "&amp;full=" + fullPar.trim();
            }

            if (!custPar.equalsIgnoreCase("") && !custPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.liscustomstatus = '" + escapeSqlLiteral(custPar.trim()) + "'";
                reqCond.put("cust_status", custPar.trim());
                reqCondition = reqCondition + "&amp;cust_status=" + custPar.trim();
            }

            if (!lineinPar.equals("")) {
                if (dsName.indexOf("SOGEMAR") >= 0) {
                    // find lineInCode
                    r = gsDataBroker.getSogemarRights(rightsPar, lineinPar);

                    if (r == null) {
                        if (vb == null)
                            vb = new ViewBroker();
                        vb.setCount(0);
                        vb.setErrorCondition("Invalid Customer specified!");
                        return vb;
                    }

                    linePar = r.getSogemarCode();
                    lineDescr = r.getSogemarDescription();

                    if (customerTypePar.equals("LINE")) {
                        customerVector = gsDataBroker.addCustomerLineQuery(5, lineinPar);
                        conditionRight = (String) customerVector.elementAt(customerVector.size() - 3);
                        if (!conditionRight.equals("")) {
                            conditionRight = " (" + conditionRight + ")";
                        }
                        reqCond.put("customer", lineDescr.replace('&', '-'));
                        reqCondition = reqCondition + "&amp;customer=" + lineDescr.replace('&', '-');
                    } else if (customerTypePar.equals("GROUP")) {
                        customerVector = gsDataBroker.addCustomerQuery(5,
                                lineinPar.startsWith("*") ? lineinPar.substring(1) : lineinPar);
                        conditionRight = (String) customerVector.elementAt(customerVector.size() - 3);
                        if (!conditionRight.equals("")) {
                            conditionRight = " (" + conditionRight + ")";
                        }
                        reqCond.put("customer", lineDescr.replace('&', '-'));
                        reqCondition = reqCondition + "&amp;customer=" + lineDescr.replace('&', '-');
                    } else if (customerTypePar.equals("CUSTOMER")) {
                        conditionRight = "(licustomercode = '" + escapeSqlLiteral(lineinPar) + "' or lirespcode = '"
                                + escapeSqlLiteral(lineinPar) + "')";
                        reqCond.put("customer", lineDescr.replace('&', '-'));
                        reqCondition = reqCondition + "&amp;customer=" + lineDescr.replace('&', '-');

                    }

                } else {
                    condition = condition + " and l1.lilinecode = line1.linecode and line1.linecodeunique = '"
                            + escapeSqlLiteral(lineinPar.trim()) + "'";
                    // find linein
                    r = gsDataBroker.getSogemarRights(rightsPar, lineinPar);

                    if ((r != null) && (r.getLineDescription() != null)) {
                        reqCond.put("lineIN", r.getLineDescription());
                        reqCondition = reqCondition + "&amp;lineIN=" + r.getLineDescription();
                    } else {
                        reqCond.put("lineIN", lineinPar.trim());
                        reqCondition = reqCondition + "&amp;lineIN=" + lineinPar.trim();
                    }
                }

            }
            if (dsName.indexOf("SOGEMAR") >= 0) {
                // Sogemar doesn't use lineoutPar

            } else {
                if (!(lineoutPar.equalsIgnoreCase(""))) {

                    conditionOut = conditionOut + " and l1.liliftingout > 0 and l2.liid = l1.liliftingout ";
                    conditionOut = conditionOut + " and l2.lilinecode = line2.linecode and line2.linecodeunique = '"
                            + escapeSqlLiteral(lineoutPar.trim()) + "'";
                    r = gsDataBroker.getSogemarRights(rightsPar, lineoutPar);

                    if ((r != null) && (r.getLineDescription() != null)) {
                        reqOutCond.put("lineOUT", r.getLineDescription());
                        reqConditionOut = reqConditionOut + "&amp;lineOUT=" + r.getLineDescription();
                    } else {
                        reqOutCond.put("lineOUT", lineoutPar.trim());
                        reqConditionOut = reqConditionOut + "&amp;lineOUT=" + lineoutPar.trim();
                    }
                }
            }

            if ((!lineinPar.equalsIgnoreCase(""))
                    && (gsDataBroker.getRight(rightsPar, company, lineinPar).equalsIgnoreCase("T"))) {
                if (vb == null)
                    vb = new ViewBroker();
                vb.setCount(0);
                vb.setErrorCondition(
                        (dsName.indexOf("SOGEMAR") >= 0) ? "Invalid Customer specified " : "Invalid Line specified!");
                return vb;
            }
            if ((!lineoutPar.equalsIgnoreCase(""))
                    && (gsDataBroker.getRight(rightsPar, company, lineoutPar).equalsIgnoreCase("T"))) {
                if (vb == null)
                    vb = new ViewBroker();
                vb.setCount(0);
                vb.setErrorCondition("Invalid Line specified!");
                return vb;
            }

            if (lineinPar.trim().equalsIgnoreCase("")) {
                if (dsName.indexOf("SOGEMAR") < 0) {
                    conditionRight = gsDataBroker.addLineQueryAggregate(1, rightsPar, company);
                } else {
                    customerVector = gsDataBroker.addCustomerQuery(5, rightsPar, company);
                    conditionRight = (String) customerVector.elementAt(customerVector.size() - 2);
                    reqCond.put("?", (String) customerVector.elementAt(customerVector.size() - 1));
                    reqCondition = reqCondition + (String) customerVector.elementAt(customerVector.size() - 1);
                }
            }

        } catch (Exception ex) {
            throw new ServletException("TSDataBroker: extFindAggregateFilterUnits", ex);
        }

        if (!(conditionRight.equalsIgnoreCase("")))
            condition = condition + " and (" + conditionRight + ")";

        // retry up to 3 times on transient connection errors
        do {
            try {

                isRetry = false;
                if (!(conditionOut.equalsIgnoreCase(""))) {
                    if (lineoutPar.trim().equals("") && dsName.indexOf("SOGEMAR") < 0) {
                        conditionOut = conditionOut + " and ( line2.linecode = l2.lilinecode) ";
                    }
                    coll = this.getETerminalBean().findAggregateUnits(dsName, condition, conditionOut);
                } else {
                    coll = this.getETerminalBean().findAggregateUnits(dsName, condition);
                }

            } catch (Exception ex) {

                if (retry < 3 && (ex.getMessage().indexOf("Connection reset by peer") >= 0
                        || ex.getMessage().indexOf("StaleConnectionException") >= 0
                        || ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0)) {
                    isRetry = true;
                    retry = retry + 1;

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                        // do nothing
                    }
                } else {
                    throw new ServletException("TSDataBroker: extFindAggregateFilterUnits", ex);
                }
            }
            Thread.yield();
        } while (retry < 3 && isRetry);
        v = (Vector) coll;
        try {
            if (dsName.indexOf("SOGEMAR") >= 0) {
                if (v != null && v.size() > 0 && rightsPar.size() > 0) {
                    if (!lineinPar.equalsIgnoreCase("")) {
                        if (customerTypePar.equals("CUSTOMER")) {
                            // normal search
                            for (int k = 0; k < v.size(); k++) {
                                unit = (UnitIn) v.elementAt(k);
                                unit.setSogemarGroup("");
                                unit.setTerminal(lineDescr);

                                newV = gsDataBroker.addUnitAggregateIn(newV, unit, r);
                            }
                        } else {
                            // group search
                            for (int k = 0; k < v.size(); k++) {
                                unit = (UnitIn) v.elementAt(k);
                                // extract customers as customer name is not
                                // present in query

                                customerVector = gsDataBroker
                                        .findCustomerGroup(" cucode = '" + escapeSqlLiteral(unit.getCustomerCode()) + "'");

                                cust = (Customer) customerVector.elementAt(0);
                                newr = new Rights();
                                newr.setSogemarDescription(
                                        cust.getCompany() + " (" + ((cust.getCodeUnique() != null) ? cust.getCodeUnique()
                                                : cust.getCode()) + ")");
                                newr.setSogemarCodeUnique((cust.getCodeUnique() != null) ? cust.getCodeUnique() : null);
                                newr.setSogemarCode(cust.getCode());
                                unit.setSogemarGroup(
                                        (r.getSogemarCodeUnique() != null) ? r.getSogemarCodeUnique() : r.getSogemarCode());
                                unit.setTerminal(r.getSogemarDescription());
                                newV = gsDataBroker.addUnitAggregateIn(newV, unit, newr);
                            }
                        }
                    } else { // customer code not known, we must check the group
                               // for
                               // both customer and responsible
                        for (int k = 0; k < v.size(); k++) {
                            unit = (UnitIn) v.elementAt(k);
                            customerVector = gsDataBroker.findCustomerGroup(
                                    " cucode = '" + escapeSqlLiteral(unit.getCustomerCode()) + "' or cucode = '"
                                            + escapeSqlLiteral(unit.getRespCode()) + "'");
                            cust = (Customer) customerVector.elementAt(0);

                            if (unit.getCustomerCode().trim().equalsIgnoreCase(cust.getCode().trim())) {
                                resp = (customerVector.size() == 1) ? (Customer) customerVector.elementAt(0)
                                        : (Customer) customerVector.elementAt(1);
                            } else {
                                resp = (Customer) customerVector.elementAt(0);
                                cust = (Customer) customerVector.elementAt(1);
                            }

                            groupCodeCust = (cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR"))
                                    ? cust.getGroupCode()
                                    : cust.getCode();
                            groupCodeResp = (resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR"))
                                    ? resp.getGroupCode()
                                    : resp.getCode();

                            newr = new Rights();
                            if (cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR")) {
                                newr.setSogemarDescription(cust.getGroup());
                                unit.setSogemarGroup((cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR"))
                                        ? cust.getGroupCode()
                                        : cust.getCode());
                            } else {
                                newr.setSogemarDescription(cust.getCompany());
                                unit.setSogemarGroup("");
                            }
                            newr.setSogemarCodeUnique((cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR")) ? cust.getGroupCode() : cust.getCode());
                            newr.setSogemarCode((cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR")) ? cust.getGroupCode() : cust.getCode());

                            unit.setTerminal(newr.getSogemarDescription());
                            newV = gsDataBroker.addUnitAggregateIn(newV, unit, newr);

                            // we add the responsible only if it is in a
                            // different
                            // group
                            if (!groupCodeCust.equalsIgnoreCase(groupCodeResp)) {
                                newr = new Rights();

                                if (resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR")) {
                                    newr.setSogemarDescription(resp.getGroup());
                                    unit.setSogemarGroup((resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR"))
                                            ? resp.getGroupCode()
                                            : resp.getCode());
                                } else {
                                    newr.setSogemarDescription(resp.getCompany());
                                    unit.setSogemarGroup("");
                                }
                                newr.setSogemarCodeUnique((resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR")) ? resp.getGroupCode() : resp.getCode());
                                newr.setSogemarCode((resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR")) ? resp.getGroupCode() : resp.getCode());

                                unit.setTerminal(newr.getSogemarDescription());
                                newV = gsDataBroker.addUnitAggregateIn(newV, unit, newr);

                            }
                        }
                        Object[] form = (Object[]) newV.toArray();
                        Arrays.sort(form, CUSTOMER_NAME);
                        newV = new Vector(Arrays.asList(form));
                    }

                } else
                    newV = v;
            } else
                newV = v;
        } catch (Exception ex) {
            System.out.println("GSDataBroker extFindAggregateFilterUnits: " + ex.getMessage());
        }

        vb.setVectorResult(newV);
        vb.setReqCondition(reqCondition);
        vb.setReqConditionOut(reqConditionOut);
        vb.setReqCond(reqCond);
        vb.setReqOutCond(reqOutCond);

        return vb;
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
     */
    private static String escapeSqlLiteral(String value) {
        return (value == null) ? null : value.replace("'", "''");
    }

}
