package com.elvafen.broker;

import com.elvafen.persistence.Rights;
import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.EJBCommon;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;
import javax.servlet.ServletException;

public class TSDataBroker {

  private GSDataBroker gsDataBroker = null;

  public ViewBroker extFindUnits(ViewBroker vPar,String tcodePar,String commclassPar,String sizePar,String fullPar,
                                 String linePar,String customerTypePar,Vector rightsPar,String company)throws Exception{
            ViewBroker v = null;
            String dsName = null;
            String condition = "";
            String sizeCondition = "";
            String conditionRight = "";
            Rights r = null;
            java.util.Collection coll = null;
            String conditionCount = "";
            String stmtcount = "";
            String reqCondition = "";
            Hashtable reqCond = new Hashtable();
            Timestamp times =null;
            boolean isRetry = false;
            Vector result = null;
            Vector custVector= null;
            String lineDescr = "";
            int retry = 0;

            dsName = EJBCommon.getDataSourceName(company);
            String terminalModel = EJBCommon.getTerminalModel(dsName);

            // OTH matches every size other than 20 and 40. Rows with a null lisize fail both <>
            // tests and are left out.
            if(sizePar.equalsIgnoreCase("OTH")){
                sizeCondition = " (lisize <> '20' and lisize <> '40') ";
                reqCond.put("size","OTH");
                reqCondition="&amp;size=OTH" ;
            }else{
                // Single quotes are doubled so the value stays inside its SQL string literal; the
                // same escaping is used for every user value below.
                sizeCondition = " lisize = '" + sizePar.trim().replace("'", "''") + "'";
                reqCond.put("size",sizePar.trim());
                reqCondition = "&amp;size=" +  sizePar.trim();
            }

            // With NA the commercial class may be null or empty; the ternary inside always yields
            // an empty literal in this branch.
            if(commclassPar.equalsIgnoreCase("NA")){
                condition = " literminalcode = '" + tcodePar.trim().replace("'", "''") + "' and (licommercialclass is null or " +
                                 " licommercialclass = '" + (commclassPar.equalsIgnoreCase("NA") ? "" : commclassPar.replace("'", "''")) + "') " +
                                 " and " +
                                sizeCondition +
                                " and lifull = '" + fullPar.replace("'", "''") + "'";
            }else{
                condition = " literminalcode = '" + tcodePar.trim().replace("'", "''") + "' and licommercialclass = '" + (commclassPar.equalsIgnoreCase("NA") ? "" : commclassPar.replace("'", "''")) + "' and " +
                            sizeCondition +
                            " and lifull = '" + fullPar.replace("'", "''") + "'";
            }

            // reqCond and reqCondition carry the same keys, one as a table and one as an
            // &amp;-joined fragment; keep both in step when adding a filter.
            reqCond.put("tcode",tcodePar.trim());
            reqCond.put("commclass",commclassPar);
            reqCond.put("full",fullPar);

            reqCondition = reqCondition +
                           "&amp;tcode=" + tcodePar.trim() +
                           "&amp;commclass=" + commclassPar +
                           "&amp;full=" + fullPar;

            // The whole query path sits inside this test. When no LINE/CUSTOMER is given, or the
            // right check returns T, control skips to the error result at the end of the method.
            if(!linePar.equalsIgnoreCase("") && !gsDataBroker.getRight(rightsPar,company,linePar,5).equalsIgnoreCase("T")){//viene richiesta una LINE/CUSTOMER e l'utente non ha TUTTO

                if (dsName.indexOf("SOGEMAR") >= 0){
                    r = gsDataBroker.getSogemarRights(rightsPar,linePar);//controllo se gli è stato attribuito il CUSTOMER

                    if(r != null){ //è stato attribuito il Customer
                        //trovo il suo nome da passare in reqCond
                        lineDescr = r.getSogemarDescription();
                        if (customerTypePar.equals("LINE")){
                            //clausola where (privilegi)
                            result = gsDataBroker.addCustomerLineQuery(5,linePar);
                            // The where fragment is the third element from the end, so the
                            // returned vector needs at least three entries.
                            conditionRight = (String)result.elementAt(result.size()-3);
                            if (!conditionRight.equals("")) {
                              conditionRight = " (" + conditionRight + ")";
                            }
                            // An '&' in the description would split the parameter inside
                            // reqCondition, so it becomes '-'.
                            reqCond.put("customer",lineDescr.replace('&','-'));
                            reqCondition = reqCondition + "&amp;customer=" + lineDescr.replace('&','-');
                        }else if (customerTypePar.equals("GROUP")){
                          // A group code may arrive with a leading '*'; it is stripped before the
                          // lookup, so "*ABC" and "ABC" query the same group.
                          linePar = (linePar.startsWith("*") ? linePar.substring(1) : linePar);

                          result = gsDataBroker.addCustomerQuery(5,linePar);
                          conditionRight = (String)result.elementAt(result.size()-3);
                          if (!conditionRight.equals("")) {
                            conditionRight = " (" + conditionRight + ")";
                          }
                          reqCond.put("customer",lineDescr.replace('&','-'));
                          reqCondition = reqCondition + "&amp;customer=" + lineDescr.replace('&','-');
                        }else if (customerTypePar.equals("CUSTOMER")){
                          // A customer matches either as customer or as responsible party on the
                          // lifting.
                          conditionRight = " (licustomercode = '" + linePar.replace("'", "''") + "' or lirespcode = '" + linePar.replace("'", "''") + "')";
                          reqCond.put("customer",lineDescr.replace('&','-'));
                          reqCondition = reqCondition + "&amp;customer=" + lineDescr.replace('&','-');
                        }
                    }else{//non è stato attribuito il Customer

                      // An unassigned customer gets an empty view with count 0 instead of an
                      // exception.
                      if(v == null){
                          v = new ViewBroker();
                      }
                      v.setCount(0);
                      v.setErrorCondition("Invalid Customer specified!");
                      return v;
                    }
            }else{
                conditionRight = " lilinecode = linecode and linecodeunique = '" + linePar.replace("'", "''") + "'";
                reqCond.put("line",linePar);
                reqCondition = reqCondition + "&amp;line=" + linePar;
            }
            /*conditionRight viene messo nella clausola where solo nel caso
              in cui vi sia una LINE/CUSTOMER specificata e l'utente non abbia il diritto TUTTO*/
            if(!conditionRight.equalsIgnoreCase("")){
                condition += " and " + conditionRight;
            }
            // On LSCT rows with lirecstatus 'D' are excluded; the is null arm keeps rows where the
            // status was never set.
            conditionCount = (terminalModel.equals("LSCT") ? " (lirecstatus <> 'D' or lirecstatus is null) and "  : "") +
                            " limovementtype = 'IN' and " +
                            "liliftingoutexec = 'N' and " +
                            "limovementstatus = 'E' and " +
                            condition;
            // A passed-in view is reused for paging, so its outbound conditions are reset to keep
            // filters from an earlier call out of this one.
            if(vPar == null){
                v = createViewBroker(conditionCount,dsName,reqCondition,reqCond);
            }else{
                v = vPar;
                v.setCondition(conditionCount);
                v.setReqCondition(reqCondition);
                v.setReqConditionOut("");
                v.setReqCond(reqCond);
                v.setReqOutCond(null);
            }
            // With an empty page vector no query runs and v returns without a result vector.
            if(v.getVectorPage().size() > 0){
                // condition is overwritten with the one built from v, so the filter assembled
                // above reaches the query only through v.
                condition = createViewBrokerCondition(v);
                do{
                    try{
                        isRetry = false;
                        coll = getETerminalBean().findTerminalUnits(
                            dsName,
                            condition);
                    }catch(Exception ex){
                        System.out.println("TEST - FindUnits: " + ex.toString());
                        // Only these two connection errors are retried; any other failure is
                        // wrapped and rethrown at once.
                        if (ex.toString().indexOf("StaleConnectionException") >= 0 ||
                            ex.toString().indexOf("Connection reset by peer") >= 0) {
                            // At most three calls are made, 5 s apart: retry goes 0, 1, 2, 3, and
                            // the loop stops at 3.
                            if (retry < 3) {
                                isRetry = true;
                                retry++;
                                try {
                                    Thread.sleep(5000);
                                }
                                catch (InterruptedException iex) {
                                    // An interrupt during the pause skips the wait and goes
                                    // straight to the next attempt.
                                    continue;
                                }
                            }
                            else
                                throw new ServletException("TSDataBroker: extFindUnits",ex);
                        }
                        else
                            throw new ServletException("TSDataBroker: extFindUnits",ex);
                     }
                       Thread.yield();
                }while(retry < 3 && isRetry);
                v.setVectorResult((java.util.Vector)coll);
            }
      return v;
            }
            // Reached only when the test at the top failed; the message depends on whether the
            // data source is SOGEMAR.
            if(v == null){
                v = new ViewBroker();
            }
            v.setCount(0);
            v.setErrorCondition(dsName.indexOf("SOGEMAR") >= 0 ? "Invalid Customer specified!" : "Invalid LINE specified!");
            return v;
  }

    public Vector extFindVesselLoadDischList(String reportTypePar, String tcodePar, String vesselPar,
                                             String custvoyPar, String termvoyPar, Vector rightsPar,
                                             String orderByPar) throws Exception {
      Vector v = null;
      String dsName = null;
      String condition = "";
      String conditionReport = "";
      String orderCondition = "";
      boolean isRetry = false;
      int retry = 0;

      try {
          if (orderByPar != null && !orderByPar.equals("")) {
            // An unknown or empty orderByPar leaves the list unordered.
            if (orderByPar.equalsIgnoreCase("UNIT"))
              orderCondition = " order by l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("BUNIT"))
              orderCondition = " order by l1.libooking, l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("POL"))
              orderCondition = " order by l1.lipolcode, l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("POD"))
              orderCondition = " order by l1.lipodcode, l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("LUNIT"))
              orderCondition = " order by line1.linecodeunique, l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("LPOL"))
              orderCondition = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("LPOD"))
              orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
          }
          // The data source comes from the company that owns the terminal code.
          dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
          String terminalModel = EJBCommon.getTerminalModel(dsName);
          EJBCommon.getLockByTerminalModel(terminalModel);

          if (!vesselPar.equalsIgnoreCase("")) {
              condition = " vvcarriercodebu = '" + vesselPar.trim().toUpperCase().replace("'", "''") + "'";
          }
          if (!custvoyPar.equalsIgnoreCase("")) {
              condition += " and vvvoyagecustnrin = '" + custvoyPar.trim().toUpperCase().replace("'", "''") + "'";
          }
          if (!termvoyPar.equalsIgnoreCase("")) {
              condition += " and vvvoyagebunrin = '" + termvoyPar.trim().toUpperCase().replace("'", "''") + "'";
          }

          if (!reportTypePar.equals("") && reportTypePar.equalsIgnoreCase("Loading_list")) {
            // This fragment is spliced into the statement assigned next, after the commercial
            // class filter.
            conditionReport = " and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
            // l1 is the outbound lifting, l2 the inbound lifting it came from. count(orid) counts
            // LDO orders in status A or E, which is why every selected l1 column is grouped.
            conditionReport = " , count(orid) as withorder from lifting l1 (nolock) " +
                            "left outer join line line1 (nolock) on (l1.lilinecode = line1.linecode)  " +
                            "left outer join orders (nolock) on (l1.liid = orliftingid and " +
                            "orcode = 'LDO' and ( ororderstatus = 'A'  or ororderstatus = 'E'))  " +
                            "left outer join customs (nolock) on (l1.liid = cusliftingid)  , " +
                            "lifting l2 (nolock)  " +
                            "left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V')  " +
                            "where l1.livisit = ? and l1.licarriertype = 'V' "+

                            (terminalModel.equals("LSCT") ? " and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) " : "") +
                            (terminalModel.equals("LSCT") ? " and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) " : "") +

                            " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " +
                            conditionReport +
                            " group by  vvcarriernamedescr, l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, " +
                            " l1.libooking,"+
                            " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef,"+
                            " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue,"+
                            " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue,"+
                            " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag,"+
                            " l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus,"+
                            " l2.licarriertype,line1.linecode,line1.linecodeunique,l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr,"+
                            " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition,"+
                            " l1.liliftingout,l1.liliftingoutexec,cusgoods " +
                            orderCondition;
            }else if (!reportTypePar.equals("") && reportTypePar.equalsIgnoreCase("discharge_list"))  {

                // As for the loading list, this IN filter ends up inside the statement built next.
                conditionReport = " and l1.limovementtype = 'IN' ";
                conditionReport = " from lifting l1 (nolock) " +
                                  "left outer join line line1 (nolock) on (l1.lilinecode = line1.linecode) " +
                                  "left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid)  " +
                                  "left outer join customs (nolock) on (l1.liid = cusliftingid)  " +
                                  "left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V') " +
                                  "where l1.livisit = ? and l1.licarriertype = 'V' "+

                                  (terminalModel.equals("LSCT") ? " and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) "  : "") +
                                  (terminalModel.equals("LSCT") ? " and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) "  : "") +

                                  " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " +
                                  conditionReport +" " +
                                  orderCondition;
            }

        }
        catch (Exception ex) {
            // Any failure while building the statement is wrapped, so no query runs with a partial
            // condition.
            throw new ServletException("TSDataBroker: extFindVesselLoadDischList",ex);
        }
        do{
            try{
                isRetry = false;
              v = getETerminalBean().findVesselLoadDischList(dsName,condition, conditionReport,rightsPar);
            }catch(Exception ex){
                // This retry also covers TRANSACTION_ROLLEDBACK. The limit is the same three calls
                // 5 s apart, and an interrupt during the pause is ignored.
                if (retry < 3 && (ex.getMessage().indexOf("Connection reset by peer") >= 0 ||
                                  ex.getMessage().indexOf("StaleConnectionException") >= 0 ||
                                  ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0)) {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException iex) {}
                }
                else
                  throw new ServletException("TSDataBroker: extFindVesselLoadDischList",ex);
            }
            Thread.yield();
        }while(retry < 3 && isRetry);
        return v;
  }

}
