package com.elvafen.broker;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.EJBCommon;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.ServletException;

public class TSDataBroker {

    /**
     * extFindFilterUnits dereferences this first, so it must be non-null before any call.
     */
    private GSDataBroker gsDataBroker = null;

    /**
     * Doubles every single quote so the value can sit inside a SQL '...' literal: O'NEIL becomes
     * O''NEIL. A null value throws NullPointerException.
     */
    private static String quoteLiteral(String value) {
        StringBuffer sb = new StringBuffer(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'') sb.append('\'');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Parsing is only a check: a non-numeric string throws NumberFormatException out of the
     * caller. The text is returned as given, for use without quotes.
     */
    private static String numericLiteral(String value) {
        new BigDecimal(value);
        return value;
    }

    /**
     * extFindFilterUnits.
     * @param vPar ViewBroker
     * @param tcodePar String
     * @param unitPar String
     * @param commclassPar String
     * @param sizePar String
     * @param heightPar String
     * @param typePar String
     * @param stcodePar String
     * @param checkinPar String
     * @param checkinlessPar String
     * @param lineinPar String
     * @param lineoutPar String
     * @param transportinPar String
     * @param transportoutPar String
     * @param daysPar String
     * @param ovPar String
     * @param imdgPar String
     * @param reefPar String
     * @param fullPar String
     * @param custPar String
     * @param rightsPar Vector
     * @param company String
     * @param customerTypePar String
     * @return ViewBroker
     * @throws Exception
     */
    public ViewBroker extFindFilterUnits(ViewBroker vPar,  String tcodePar, String unitPar,
                                         String commclassPar, String sizePar,
                                         String heightPar, String typePar, String stcodePar, String checkinPar,
                                         String checkinlessPar, String lineinPar,
                                         String lineoutPar, String transportinPar, String transportoutPar,
                                         String daysPar, String ovPar, String imdgPar,
                                         String reefPar, String fullPar, String custPar,  Vector rightsPar,
                                         String company, String customerTypePar)
    throws Exception {

        ViewBroker v = null;
        String dsName = null;
        String condition = "";
        String reqCondition = "";
        Hashtable reqCond = new Hashtable();
        String reqConditionOut = "";
        Hashtable reqOutCond = new Hashtable();
        String conditionRight = "";
        Rights r = null;
        String linePar = "";
        String lineDescr = "";
        String conditionOut = "";
        String countCondition = "";
        boolean count = true;
        Vector result = null;
        Collection coll = null;
        boolean isRetry = false;
        int retry = 0;
         if (vPar != null)  count = false;


         dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
         String terminalModel = EJBCommon.getTerminalModel(dsName);
         String modelLock = EJBCommon.getLockByTerminalModel(terminalModel);

        // condition uses bare column names, and countCondition uses l1 for the inbound lifting and
        // l2 for the outbound one. Every filter must go into both, or the count and the rows
        // disagree.
        condition = " literminalcode = '" + quoteLiteral(tcodePar.trim()) + "'";
        reqCondition = "&amp;tcode=" + tcodePar.trim();
        reqCond.put("tcode", tcodePar.trim());

        countCondition = " l1.literminalcode = '" + quoteLiteral(tcodePar.trim()) + "'";

        // Data source names containing SOGEMAR get Oracle syntax (TO_DATE, sysdate, dual, (+)
        // joins), and the others get Transact-SQL syntax (datediff, getdate, nolock). For SOGEMAR
        // lineinPar holds a customer and is handled further down, not as a line code.
        if ((dsName.indexOf("SOGEMAR") < 0) && (!lineinPar.equalsIgnoreCase(""))) {
          condition += " and lilinecode = linecode and linecodeunique = '" + quoteLiteral(lineinPar.trim()) + "'";
          r = gsDataBroker.getSogemarRights(rightsPar, lineinPar);
          if (r != null && r.getLineDescription() != null) {
            reqCond.put("lineIN", r.getLineDescription());
            reqCondition += "&amp;lineIN=" + r.getLineDescription();
          }else {
            reqCond.put("lineIN", lineinPar.trim());
            reqCondition += "&amp;lineIN=" + lineinPar.trim();
          }
          countCondition += " and l1.lilinecode = line1.linecode and line1.linecodeunique = '" + quoteLiteral(lineinPar.trim()) + "'";
        }

        // The outbound line goes into conditionOut and the l2 alias, not into condition. Any
        // non-empty conditionOut switches the count to the two-lifting join below.
        if ((dsName.indexOf("SOGEMAR") < 0) && (!lineoutPar.equalsIgnoreCase(""))) {

          conditionOut += " and lilinecode = linecode and linecodeunique = '" + quoteLiteral(lineoutPar.trim()) + "'";
          r = gsDataBroker.getSogemarRights(rightsPar, lineoutPar);
          if (r != null && r.getLineDescription() != null) {
            reqOutCond.put("lineOUT", r.getLineDescription());
            reqConditionOut = reqConditionOut + "&amp;lineOUT=" + r.getLineDescription();
          }else {
            reqOutCond.put("lineOUT", lineoutPar.trim());
            reqConditionOut = reqConditionOut + "&amp;lineOUT=" + lineoutPar.trim();
          }
          countCondition +=  " and  l2.lilinecode =  line2.linecode and line2.linecodeunique = '" + quoteLiteral(lineoutPar.trim()) + "'";
        }

        if (!unitPar.equalsIgnoreCase("")) {
          // Prefix match on the uppercased unit, e.g. "abcu12" gives licontnum like 'ABCU12%'.
          condition += " and licontnum like '" + quoteLiteral(unitPar.trim().toUpperCase()) + "%'";
          reqCond.put("Unit", unitPar.trim().toUpperCase() + "%");
          reqCondition += "&amp;Unit=" + unitPar.trim().toUpperCase() + "%";
          countCondition +=" and l1.licontnum like '" + quoteLiteral(unitPar.trim().toUpperCase()) + "%'";
        }
        // An empty value or "NA" (any case) selects rows whose commercial class is empty or null,
        // not all rows.
        if (!commclassPar.equalsIgnoreCase("") && !commclassPar.equalsIgnoreCase("NA")) {
          condition += " and licommercialclass = '" + quoteLiteral(commclassPar.equalsIgnoreCase("NA")?"":commclassPar) + "'";
          reqCond.put("commclass", commclassPar.trim());
          reqCondition += "&amp;commclass=" + commclassPar.trim();
          countCondition +=  " and l1.licommercialclass = '" + quoteLiteral(commclassPar.equalsIgnoreCase("NA")?"":commclassPar) + "'";
        } else{
          condition += " and (licommercialclass = '' or licommercialclass is null) ";
          reqCond.put("commclass", commclassPar.trim());
          reqCondition += "&amp;commclass=" + commclassPar.trim();
          countCondition += " and (l1.licommercialclass = '' or l1.licommercialclass is null) ";
        }
        if (!sizePar.equalsIgnoreCase("")) {
            condition += " and lisize = " + numericLiteral(sizePar.trim().toUpperCase()) + "";
            reqCond.put("size", sizePar.trim().toUpperCase());
            reqCondition += "&amp;size=" + sizePar.trim().toUpperCase();
            countCondition +=   " and l1.lisize = " + numericLiteral(sizePar.trim().toUpperCase()) + "";
        }
        if (!heightPar.equalsIgnoreCase("")) {
            condition += " and liheight = '" + quoteLiteral(heightPar.trim().toUpperCase()) + "'";
            reqCond.put("height", heightPar.trim().toUpperCase());
            reqCondition += "&amp;height=" + heightPar.trim().toUpperCase();
            countCondition +=   " and l1.liheight = '" + quoteLiteral(heightPar.trim().toUpperCase()) + "'";
        }
        if (!typePar.equalsIgnoreCase("")) {
            condition += " and litype = '" + quoteLiteral(typePar.trim().toUpperCase()) + "'";
            reqCond.put("type", typePar.trim().toUpperCase());
            reqCondition += "&amp;type=" + typePar.trim().toUpperCase();
            countCondition +=  " and l1.litype = '" + quoteLiteral(typePar.trim().toUpperCase()) + "'";
        }
        if (!stcodePar.equalsIgnoreCase("")) {
            condition += " and liisosz = '" + quoteLiteral(stcodePar.trim().toUpperCase()) + "'";
            reqCond.put("stcode", stcodePar.trim().toUpperCase());
            reqCondition += "&amp;stcode=" + stcodePar.trim().toUpperCase();
            countCondition +=  " and l1.liisosz = '" + quoteLiteral(stcodePar.trim().toUpperCase()) + "'";
        }
        // Lower bound, inclusive, not trimmed. For SOGEMAR it must be yyyy-mm-dd to suit TO_DATE;
        // otherwise it is compared as a plain string literal.
        if (!checkinPar.equalsIgnoreCase("")) {
          if(dsName.indexOf("SOGEMAR")>=0){
            condition += " and limovementdate >= TO_DATE('" + quoteLiteral(checkinPar) + "', 'yyyy-mm-dd')";
            countCondition +=  " and l1.limovementdate >= TO_DATE('" + quoteLiteral(checkinPar) + "', 'yyyy-mm-dd')";
          }
          else{
            condition += " and limovementdate >= '" + quoteLiteral(checkinPar) + "'";
            countCondition +=  " and l1.limovementdate >= '" + quoteLiteral(checkinPar) + "'";
          }
            reqCond.put("checkIn", checkinPar);
            reqCondition += "&amp;checkIn=" + checkinPar;
        }
        if (!checkinlessPar.equalsIgnoreCase("")) {
          if(dsName.indexOf("SOGEMAR")>=0){
            condition += " and limovementdate <= TO_DATE('" + quoteLiteral(checkinlessPar) + "', 'yyyy-mm-dd')";
            countCondition +=  " and l1.limovementdate <= TO_DATE('" + quoteLiteral(checkinlessPar) + "', 'yyyy-mm-dd')";
          }
          else{
            condition += " and limovementdate <= '" + quoteLiteral(checkinlessPar) + "'";
            countCondition +=  " and l1.limovementdate <= '" + quoteLiteral(checkinlessPar) + "'";
          }
            reqCond.put("checkInLess", checkinlessPar);
            reqCondition += "&amp;checkInLess=" + checkinlessPar;
        }
        // "All" in any case, like the empty string, applies no filter.
        if (!transportinPar.equalsIgnoreCase("") && !transportinPar.equalsIgnoreCase("All")) {
            condition += " and licarriertype = '" + quoteLiteral(transportinPar.trim()) + "'";
            reqCond.put("transportIn", transportinPar.trim());
            reqCondition += "&amp;transportIn=" + transportinPar.trim();
            countCondition +=  " and l1.licarriertype = '" + quoteLiteral(transportinPar.trim()) + "'";
        }
        if (!transportoutPar.equalsIgnoreCase("") && !transportoutPar.equalsIgnoreCase("All")) {
            conditionOut += " and licarriertype = '" + quoteLiteral(transportoutPar.trim()) + "'";
            reqOutCond.put("transportOut", transportoutPar.trim());
            reqConditionOut = reqConditionOut + "&amp;transportOut=" + transportoutPar.trim();
            countCondition +=  " and l2.licarriertype = '" + quoteLiteral(transportoutPar.trim()) + "'";
        }
        // Keeps units whose movement is at least this many whole days old. With 10, a unit moved
        // 12 days ago is kept and one moved 9 days ago is not.
        if (!daysPar.equalsIgnoreCase("")) {
          if(dsName.indexOf("SOGEMAR")>=0){
            condition += " and trunc(sysdate - limovementdate) >= " + numericLiteral(daysPar.trim());
            reqCond.put("days", daysPar.trim());
            reqCondition += "&amp;days=" + daysPar.trim();
            countCondition +=  " and trunc(sysdate - l1.limovementdate) >= " + numericLiteral(daysPar.trim());
          }
          else{
            condition += " and datediff(dd, limovementdate, getdate()) >= " + numericLiteral(daysPar.trim());
            reqCond.put("days", daysPar.trim());
            reqCondition += "&amp;days=" + daysPar.trim();
            countCondition +=  " and datediff(dd, l1.limovementdate, getdate()) >= " + numericLiteral(daysPar.trim());
          }
        }
        if (!ovPar.equalsIgnoreCase("") && !ovPar.equalsIgnoreCase("All")) {
            condition += " and lioverflag = '" + quoteLiteral(ovPar.trim()) + "'";
            reqCond.put("ov", ovPar.trim());
            reqCondition += "&amp;ov=" + ovPar.trim();
            countCondition +=  " and l1.lioverflag= '" + quoteLiteral(ovPar.trim()) + "'";
        }
        if (!imdgPar.equalsIgnoreCase("") && !imdgPar.equalsIgnoreCase("All")) {
            condition += " and liimdgflag = '" + quoteLiteral(imdgPar.trim()) + "'";
            reqCond.put("imdg", imdgPar.trim());
            reqCondition += "&amp;imdg=" + imdgPar.trim();
            countCondition +=  " and l1.liimdgflag = '" + quoteLiteral(imdgPar.trim()) + "'";
        }
        if (!reefPar.equalsIgnoreCase("") && !reefPar.equalsIgnoreCase("All")) {
            condition += " and lireeferflag = '" + quoteLiteral(reefPar.trim()) + "'";
            reqCond.put("reef", reefPar.trim());
            reqCondition += "&amp;reef=" + reefPar.trim();
            countCondition +=  " and l1.lireeferflag = '" + quoteLiteral(reefPar.trim()) + "'";
        }
        if (!fullPar.equalsIgnoreCase("") && !fullPar.equalsIgnoreCase("All")) {
            condition += " and lifull = '" + quoteLiteral(fullPar.trim()) + "'";
            reqCond.put("full", fullPar.trim());
            reqCondition += "&amp;full=" + fullPar.trim();
            countCondition +=  " and l1.lifull = '" + quoteLiteral(fullPar.trim()) + "'";
        }
        if (!custPar.equalsIgnoreCase("") && !custPar.equalsIgnoreCase("All")) {
            condition += " and liscustomstatus = '" + quoteLiteral(custPar.trim()) + "'";
            reqCond.put("cust_status", custPar.trim());
            reqCondition += "&amp;cust_status=" + custPar.trim();
            countCondition +=  " and l1.liscustomstatus = '" + quoteLiteral(custPar.trim()) + "'";
        }

            // lineinPar must be non-empty. An empty value, or a right of "T" for it, returns a
            // ViewBroker with count 0 and an error, and all conditions built above are discarded.
            if (lineinPar.equalsIgnoreCase("") || gsDataBroker.getRight(rightsPar, company, lineinPar, 5).equalsIgnoreCase("T")) {
              if(v == null)  v = new ViewBroker();
              v.setCount(0);
              v.setErrorCondition((dsName.indexOf("SOGEMAR")>=0?"Invalid Customer specified!":"Invalid LINE specified!"));
              return v;
            }

          if (dsName.indexOf("SOGEMAR")>=0) {

            r = gsDataBroker.getSogemarRights(rightsPar, lineinPar);
            if (r == null) {
              if(v == null)  v = new ViewBroker();
              v.setCount(0);
              v.setErrorCondition("Invalid Customer specified!");
              return v;
            }else {

              lineDescr = r.getSogemarDescription();

              // customerTypePar must not be null. A value other than LINE, GROUP or CUSTOMER adds
              // no customer filter.
              if (customerTypePar.equals("LINE")) {
                result = gsDataBroker.addCustomerLineQuery(5, lineinPar);

                // Only two positions of the returned vector are read: the third-last element
                // filters rows and the second-last filters the count.
                conditionRight = (String)result.elementAt(result.size() - 3);
                if (!conditionRight.equals("")) conditionRight = " (" + conditionRight + ")";
                if (!((String)result.elementAt(result.size() - 2)).equals("")){
                  countCondition += " and (" +  (String)result.elementAt(result.size() - 2) + ")";
                }
                // The '&' becomes '-' because reqCondition is a query string where '&' separates
                // parameters.
                reqCond.put("customer", lineDescr.replace('&','-'));
                reqCondition += "&amp;customer=" + lineDescr.replace('&','-');
              }else if (customerTypePar.equals("GROUP")) {
                // A leading "*" on the group code is dropped before the lookup, so "*G1" and "G1"
                // query the same group.
                result = gsDataBroker.addCustomerQuery(5, (lineinPar.startsWith("*")?lineinPar.substring(1):lineinPar));
                conditionRight = (String)result.elementAt(result.size() - 3);
                if (!conditionRight.equals("")) conditionRight = " (" + conditionRight + ")";
                if (!((String)result.elementAt(result.size() - 2)).equals("")) countCondition += " and (" +  (String)result.elementAt(result.size() - 2) + ")";
                reqCond.put("customer", lineDescr.replace('&','-'));
                reqCondition += "&amp;customer=" + lineDescr.replace('&','-');
              }else if (customerTypePar.equals("CUSTOMER")) {
                countCondition += " and (l1.licustomercode = '" + quoteLiteral(lineinPar) + "' or l1.lirespcode = '" + quoteLiteral(lineinPar) + "')";
                conditionRight = "(licustomercode = '" + quoteLiteral(lineinPar) + "' or lirespcode = '" + quoteLiteral(lineinPar) + "')";
                reqCond.put("customer", lineDescr.replace('&','-'));
                reqCondition +=  "&amp;customer=" + lineDescr.replace('&','-');
              }
            }
          }

        if (!lineoutPar.equalsIgnoreCase("") && gsDataBroker.getRight(rightsPar, company, lineoutPar, 5).equalsIgnoreCase("T")) {
          if(v == null)  v = new ViewBroker();
          v.setCount(0);
          v.setErrorCondition("Invalid LINE specified!");
          return v;
        }

        if (conditionOut.trim().equalsIgnoreCase("")){
           if(dsName.indexOf("SOGEMAR")>=0){
              // The dual table is added to the count only when the days filter uses sysdate.
              countCondition = " from lifting l1 " + (!daysPar.equalsIgnoreCase("")?", dual ":"") + " where " +
                               "l1.limovementtype = 'IN'  and l1.liliftingoutexec = 'N'  and l1.limovementstatus = 'E' and " + countCondition;

              // Base filter: inbound movements, not yet lifted out, with status 'E'.
              condition = " limovementtype = 'IN'  and liliftingoutexec = 'N'  and limovementstatus = 'E' and " + condition;
              if (!conditionRight.equals("")) {
                   condition += " and " + conditionRight;
              }
           }
           else{
              // modelLock follows each table name as a table hint. The LSCT model also leaves
              // records with status 'D' out of the count.
              countCondition = " from line line1 " + modelLock + ","
                             + " lifting l1 " + modelLock + " where "
                             + (terminalModel.equals("LSCT")?" (l1.lirecstatus <> 'D' or l1.lirecstatus is null) and ":"")
                             +" l1.limovementtype = 'IN'  and l1.liliftingoutexec = 'N'  and l1.limovementstatus = 'E' and " + countCondition;

              condition = " limovementtype = 'IN'  and liliftingoutexec = 'N'  and limovementstatus = 'E' and " + condition;
           }
        }
        else{
           if(dsName.indexOf("SOGEMAR")>=0){
                     // The count joins each inbound lifting l1 to its outbound lifting l2 through
                     // liliftingout.
                     countCondition = " from line line1, line line2 " +
                                      (!daysPar.equalsIgnoreCase("")?", dual ":"") +
                                      ", lifting l1, lifting l2 " +
                                      " where l1.liliftingout = l2.liid(+) and l1.lilinecode = line1.linecode(+) and l2.lilinecode = line2.linecode(+) and " +
                                      "l1.limovementtype = 'IN'  and l1.liliftingoutexec = 'N'  and l1.limovementstatus = 'E' and " + countCondition;
           }
           else{
                    countCondition = " from line line1 (nolock), line line2 (nolock), lifting l1 (nolock) left outer join vesselvisit v1 (nolock) on (l1.livisit = v1.vvid) " +
                                     " ,lifting l2 (nolock) left outer join vesselvisit v2 (nolock) on (l2.livisit = v2.vvid) " +
                                     " where l1.limovementtype = 'IN'  and l1.liliftingoutexec = 'N'  and l1.limovementstatus = 'E' and l1.liliftingout = l2.liid " +
                                     " and " + (terminalModel.equals("LSCT")?" (l1.lirecstatus <> 'D' or l1.lirecstatus is null) and ":"") +
                                     (terminalModel.equals("LSCT")?" (l2.lirecstatus <> 'D' or l2.lirecstatus is null) and ":"") +
                                     countCondition + (lineoutPar.trim().equals("")?" and l2.lilinecode = line2.linecode ":"");
           }
           // In this branch condition becomes the whole from-and-where text rather than a bare
           // predicate, so condition and countCondition are identical.
           condition = countCondition;
        }

        // A passed-in ViewBroker is reused for paging and gets the new conditions. Otherwise a new
        // one is built from them.
        if(vPar == null){
          v = createViewBroker(countCondition, condition, conditionOut, dsName, reqCondition, reqConditionOut, reqCond, reqOutCond);
        }
        else{
          v = vPar;
          v.setReqCondition(reqCondition);
          v.setReqConditionOut(reqConditionOut);
          v.setCondition(condition);
          v.setConditionOut(conditionOut);
          v.setReqCond(reqCond);
          v.setReqOutCond(reqOutCond);
        }
        // The units are fetched only when there is a page to fill; otherwise v is returned without
        // a result vector.
        if (v.getVectorPage().size() > 0) {
           condition = createViewBrokerCondition(v);
           conditionOut = v.getConditionOut();
           // retry up to 3 times on transient connection errors
           do{
              try{
                isRetry = false;
                if (!conditionOut.equalsIgnoreCase("")){
                  coll = getETerminalBean().findTerminalUnits(dsName, condition, conditionOut);
                }
                else{
                  coll = getETerminalBean().findTerminalUnits(dsName, condition);
                }
              }
              catch (Exception ex) {
                 // Only these three message fragments count as transient; any other exception is
                 // wrapped in a ServletException at once. Each transient failure waits five
                 // seconds, and interruption of that sleep is ignored. With the counter checked
                 // after incrementing, there are at most three calls in all. If the third also
                 // fails transiently, the loop ends without throwing and coll keeps its earlier
                 // value.
                 if((retry < 3) && (ex.getMessage().indexOf("Connection reset by peer")>=0
                    || (ex.getMessage().indexOf("StaleConnectionException")>=0)
                    || (ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK")>=0))){
                      isRetry = true;
                      retry++;
                      try{
                        Thread.sleep(5000);
                      }
                      catch(InterruptedException iex){
                      }
                  }
                  else{
                    throw new ServletException("TSDataBroker: extFindFilterUnits", ex);
                  }
              }
              Thread.yield();
          }while((retry < 3) && (isRetry));
          // The bean's result must be a Vector, or this cast throws ClassCastException.
          v.setVectorResult((Vector)coll);
        }
        return v;

    }
  }
