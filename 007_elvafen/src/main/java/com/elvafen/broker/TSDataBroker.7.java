package com.elvafen.broker;
import com.elvafen.util.EJBCommon;
import java.util.Collection;
import java.util.Vector;
import javax.servlet.ServletException;

/**
 * Builds SQL fragments for listings that pair a vessel visit with the rail, truck or vessel visit
 * before or after it. Each query is run through getETerminalBean with a bounded retry on
 * connection-type failures.
 */
public class TSDataBroker 
{

    /**
     * Used only to resolve the terminal company that selects the data source.
     */
    private GSDataBroker gsDataBroker = null;

    
    /**
     *  Find Vessel next or previous visit list by rail
     *  @param reportTypePar The report type, 'previous_rail' or 'next_rail'
     *  @param tcodePar The Terminal Company identifier 
     *  @param visitIdPar The vessel visit identifier
     *  @param rightsPar The security rights
     *  @param orderByPar The sort criterion (UNIT|BUNIT|POL|POD|LUNIT|LPOL|LPOD)
     *  @return A vector object that contains the found vessel listing
     */    
    public Vector extFindVesselNextPrevRail(String reportTypePar, String tcodePar, 
                                            int visitIdPar, Vector rightsPar, String orderByPar) throws Exception {
          Vector v = null;
          Collection coll = null;
          String jndiName = null;
          String condition = "";
          String conditionReport = "";
          String orderCondition = "";
        
          boolean isRetry = false;
          int retry = 0;
          try {
            // Matching is case-insensitive. A null, empty or unknown key leaves orderCondition
            // empty, so no order by is added. Every key ends with l1.licontnum, so units with
            // equal leading keys come out in container order. The L keys use alias line1, which
            // both query shapes define.
            if(orderByPar!=null){
              if(!orderByPar.equals("") ){
                 if (orderByPar.equalsIgnoreCase("UNIT")){
                    orderCondition = " order by l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("BUNIT")){
                    orderCondition = " order by l1.libooking, l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("POL")){
                    orderCondition = " order by l1.lipolcode, l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("POD")){
                    orderCondition = " order by l1.lipodcode, l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("LUNIT")){
                    orderCondition = " order by line1.linecodeunique, l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("LPOL")){
                    orderCondition = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("LPOD")){
                     orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
                 }
             }
            }
            // Retrieve the datasource to access to proper database
            jndiName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
            // The terminal model only decides below whether the lirecstatus filters go in. For
            // "LSCT", rows with status 'D' are left out of both l1 and l2, and rows with null
            // status are kept.
            String terminalModel = EJBCommon.getTerminalModel(jndiName);
            EJBCommon.getLockByTerminalModel(terminalModel);
            
            // set vessel visit condition for filtering 
            condition += " vvid = " + String.valueOf(visitIdPar);
    
            // A null reportTypePar throws NullPointerException here, which the outer catch wraps.
            // A value matching neither branch leaves conditionReport empty, and the bean is still
            // called with it.
            if ((!reportTypePar.equalsIgnoreCase("")) & (reportTypePar.equalsIgnoreCase("previous_rail"))) {
              // join condition on previous table is through the IN movement
              conditionReport +=" and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
              // This assignment reads conditionReport on its right side, so the movement-type and
              // liliftingin join appended just above end up inside the where clause; keep that
              // append before this line. Here l1 is the vessel's OUT lifting and l2 is reached
              // through l1.liliftingin, joined by the comma syntax, so that predicate is the only
              // link between them.
              conditionReport = " , count(orid) as withorder from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join  orders (nolock)"
                              + " on l1.liid = orliftingid and orcode = 'LDO' and (ororderstatus = 'E' or ororderstatus = 'A')  , lifting l2 (nolock)  left outer join railvisit (nolock) on"
                              + " (l2.livisit = rvid)  where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " 
                              + conditionReport + " and l2.licarriertype = 'R' "
                              + " group by  rvmtocode,rvvoyage,l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, "
                              + " l1.libooking," 
                              + " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef," 
                              + " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue," 
                              + " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue," 
                              + " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag," 
                              + " l1.lipoacode,l1.lipoadescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus," 
                              + " l2.licarriertype,line1.linecodeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr," 
                              + " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition," 
                              + " l1.liliftingout,l1.liliftingoutexec,l1.liservicecode "+orderCondition;                   
            }
            
            if ((!reportTypePar.equalsIgnoreCase("")) & (reportTypePar.equalsIgnoreCase("next_rail"))) {
              // join condition on next table is through the OUT movement
              conditionReport +=" and l1.limovementtype = 'IN' ";
              // As above, the 'IN' filter appended just before is embedded through conditionReport
              // on the right side. l1 is the vessel's IN lifting and l2 is its liliftingout. l2 is
              // joined left outer, but the later l2.licarriertype = 'R' test is false on null, so
              // units without an OUT lifting still drop out.
              conditionReport = " from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) "
                              + " left outer join railvisit (nolock) on (l2.livisit = rvid) where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + conditionReport + " and l2.licarriertype = 'R' "+" "+orderCondition;                
            }
            // execute following while there is not exception or during 3 exceptions sent in sequences only
            do {
                // isRetry is cleared before each attempt so a success ends the loop.
                try {
                    isRetry = false;
                    coll =  getETerminalBean().findVessel2RailList(jndiName, condition, conditionReport, rightsPar, reportTypePar); 
                }
                catch (Exception ex) {
                        // Only failures whose message contains one of these three texts are
                        // retried; any other exception goes straight to the outer catch. At most
                        // three calls are made, and each matching failure, the last included, is
                        // followed by a 5 s pause, so up to 15 s of waiting.
                        if ((retry < 3) && ((ex.getMessage().indexOf("Connection reset by peer") >= 0) || (ex.getMessage().indexOf("StaleConnectionException") >= 0) || (ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK")>= 0))) {
                            isRetry = true;
                            retry++;
                            try {
                                // An interrupt during the pause is ignored and the next attempt
                                // goes ahead.
                                Thread.sleep(5000L);
                            } catch (InterruptedException iex) { }
                        } else {
                            // rethrow exception
                            throw ex;
                        }
                }
                // This runs on every pass, successful or not, before the loop test.
                Thread.yield();
            } while ((retry < 3) && (isRetry));

            // A Collection of any other type fails this cast with ClassCastException, which the
            // outer catch wraps.
            v = (Vector) coll;
            
            return v;  
          } catch (Exception rex) {
              throw new ServletException("TSDataBroker: extFindVesselNextPrevRail", rex);
          }
    }

    
    /**
     *  Find Vessel next or previous visit list by truck
     *  @param reportTypePar The report type, 'previous_truck' or 'next_truck'
     *  @param tcodePar The Terminal Company identifier 
     *  @param visitIdPar The vessel visit identifier
     *  @param rightsPar The security rights
     *  @param orderByPar The sort criterion (UNIT|BUNIT|POL|POD|LUNIT|LPOL|LPOD)
     *  @return A vector object that contains the found vessel listing
     */    
    public Vector extFindVesselNextPrevTruck(String reportTypePar, String tcodePar, 
                                            int visitIdPar, Vector rightsPar, String orderByPar) throws Exception {
          Vector v = null;
          Collection coll = null;
          String jndiName = null;
          String condition = "";
          String conditionReport = "";
          String orderCondition = "";
          
          boolean isRetry = false;
          int retry = 0;
          
          try {

            // Same ordering rules as the rail listing; keep the three copies in step.
            if(orderByPar!=null){                
                if(!orderByPar.equals("") ){
                   if (orderByPar.equalsIgnoreCase("UNIT")){
                      orderCondition = " order by l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("BUNIT")){
                      orderCondition = " order by l1.libooking, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("POL")){
                      orderCondition = " order by l1.lipolcode, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("POD")){
                      orderCondition = " order by l1.lipodcode, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LUNIT")){
                      orderCondition = " order by line1.linecodeunique, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LPOL")){
                      orderCondition = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LPOD")){
                       orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
                   }
              }
            }
                        
            // Retrieve the datasource to access to proper database
            jndiName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
            String terminalModel = EJBCommon.getTerminalModel(jndiName);
            EJBCommon.getLockByTerminalModel(terminalModel);

            // set vessel visit condition for filtering 
            condition += " vvid = "+String.valueOf(visitIdPar);
    
            // (nolock) reads without shared locks on SQL Server, so rows from uncommitted
            // transactions may be listed.
            if ((!reportTypePar.equalsIgnoreCase("")) & (reportTypePar.equalsIgnoreCase("previous_truck"))) {
              // join condition on previous table is through the IN movement
              conditionReport +=" and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
              // The 'OUT' and liliftingin predicate appended above is embedded here through
              // conditionReport, as in the rail form. The group by leads with tvforwarder from
              // truckvisit where the rail form has rvmtocode and rvvoyage.
              conditionReport = " , count(orid) as withorder from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join  orders (nolock)"
                              + " on l1.liid = orliftingid and orcode = 'LDO' and (ororderstatus = 'E' or ororderstatus = 'A')  , lifting l2 (nolock)  left outer join truckvisit (nolock) on"
                              + " (l2.livisit = tvid)  where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " 
                              + conditionReport + " and l2.licarriertype = 'T' "
                              + " group by  tvforwarder,l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, "
                              + " l1.libooking," 
                              + " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef," 
                              + " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue," 
                              + " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue," 
                              + " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag," 
                              + " l1.lipoacode,l1.lipoadescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus," 
                              + " l2.licarriertype,line1.linecodeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr," 
                              + " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition," 
                              + " l1.liliftingout,l1.liliftingoutexec,l1.liservicecode "+orderCondition;       
            }
            
            if ((!reportTypePar.equalsIgnoreCase("")) & (reportTypePar.equalsIgnoreCase("next_truck"))) {
              // join condition on next table is through the OUT movement
              conditionReport +=" and l1.limovementtype = 'IN' ";
              // The 'IN' filter appended above is embedded through conditionReport. The
              // l2.licarriertype = 'T' test drops units without an OUT lifting, even though l2 is
              // joined left outer.
              conditionReport = " from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) "
                              + " left outer join truckvisit (nolock) on (l2.livisit = tvid) where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + conditionReport + " and l2.licarriertype = 'T' "+" "+orderCondition;
            }
            // execute following while there is not exception or during 3 exceptions sent in sequences only
            do {
                try {
                    isRetry = false;
                    coll =  getETerminalBean().findVessel2TruckList(jndiName, condition, conditionReport, rightsPar, reportTypePar); 
                }
                catch (Exception ex) {
                        // Same retry rule as the rail listing: three matching failures at most,
                        // then the loop ends.
                        if ((retry < 3) && ((ex.getMessage().indexOf("Connection reset by peer") >= 0) || (ex.getMessage().indexOf("StaleConnectionException") >= 0) || (ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK")>= 0))) {
                            isRetry = true;
                            retry++;
                            try {
                                // An interrupt during the pause is ignored and the next attempt
                                // goes ahead.
                                Thread.sleep(5000L);
                            } catch (InterruptedException iex) { }
                        } else {
                            // rethrow exception
                            throw ex;
                        }
                }
                Thread.yield();
            } while ((retry < 3) && (isRetry));

            v = (Vector) coll;

            return v;  
          } catch (Exception rex) {
              throw new ServletException("TSDataBroker: extFindVesselNextPrevTruck", rex);
          }
    }


    /**
     *  Find Vessel next or previous visit list by vessel
     *  @param reportTypePar The report type, 'previous_vessel', 'transhipment_load', 'next_vessel' or 'transhipment_discharge'
     *  @param tcodePar The Terminal Company identifier 
     *  @param visitIdPar The vessel visit identifier
     *  @param rightsPar The security rights
     *  @param orderByPar The sort criterion (UNIT|BUNIT|POL|POD|LUNIT|LPOL|LPOD)
     *  @return A vector object that contains the found vessel listing
     */    
    public Vector extFindVesselNextPrevVessel(String reportTypePar, String tcodePar, 
                                            int visitIdPar, Vector rightsPar, String orderByPar) throws Exception {
          Vector v = null;
          Collection coll = null;
          String jndiName = null;
          String condition = "";
          String conditionReport = "";
          String orderCondition = "";
          
          boolean isRetry = false;
          int retry = 0;
          
          try {

            // Same ordering rules as the rail listing; keep the three copies in step.
            if(orderByPar!=null){                
                if(!orderByPar.equals("") ){
                   if (orderByPar.equalsIgnoreCase("UNIT")){
                      orderCondition = " order by l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("BUNIT")){
                      orderCondition = " order by l1.libooking, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("POL")){
                      orderCondition = " order by l1.lipolcode, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("POD")){
                      orderCondition = " order by l1.lipodcode, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LUNIT")){
                      orderCondition = " order by line1.linecodeunique, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LPOL")){
                      orderCondition = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LPOD")){
                       orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
                   }
              }
            }

            // choose proper terminal database according to Company                       
            jndiName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
            String terminalModel = EJBCommon.getTerminalModel(jndiName);
            EJBCommon.getLockByTerminalModel(terminalModel);
            
            // set vessel visit condition for filtering 
            condition += " vvid = "+String.valueOf(visitIdPar);
    
            // transhipment_load shares the previous-vessel query and transhipment_discharge shares
            // the next-vessel one. A null reportTypePar throws NullPointerException here, which
            // the outer catch wraps. An unmatched value leaves conditionReport empty and still
            // calls the bean.
            if ((!reportTypePar.equalsIgnoreCase("")) & ((reportTypePar.equalsIgnoreCase("previous_vessel")) || (reportTypePar.equalsIgnoreCase("transhipment_load")))) {
              // join condition on previous table is through the IN movement
              conditionReport +=" and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
              // The 'OUT' and liliftingin predicate appended above is embedded here through
              // conditionReport. This group by lists lipolcode, lipoldescr and l2.limovementdate,
              // where the rail and truck forms list lipoacode and lipoadescr.
              conditionReport = " , count(orid) as withorder from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join  orders (nolock)"
                              + " on l1.liid = orliftingid and orcode = 'LDO' and (ororderstatus = 'E' or ororderstatus = 'A')  , lifting l2 (nolock)  left outer join vesselvisit (nolock) on"
                              + " (l2.livisit = vvid)  where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " 
                              + conditionReport + " and l2.licarriertype = 'V' "
                              + " group by  vvcarriernamedescr,vvvoyagecustnrin,vvvoyagecustnrout,l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, "
                              + " l1.libooking," 
                              + " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef," 
                              + " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue," 
                              + " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue," 
                              + " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag," 
                              + " l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l2.limovementdate,l1.limovementstatus," 
                              + " l2.licarriertype,line1.linecodeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr," 
                              + " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition," 
                              + " l1.liliftingout,l1.liliftingoutexec,l1.liservicecode "+orderCondition;                   
                              
            }
            
            if ((!reportTypePar.equalsIgnoreCase("")) & ((reportTypePar.equalsIgnoreCase("next_vessel")) || (reportTypePar.equalsIgnoreCase("transhipment_discharge")))) {
              // join condition on next table is through the OUT movement
              conditionReport +=" and l1.limovementtype = 'IN' ";
              // Same shape as the previous-vessel branch: the 'IN' filter is embedded through
              // conditionReport on the right side. The vesselvisit join supplies the outgoing
              // vessel's details.
              conditionReport = " from lifting l1 (nolock) left outer join line line1 (nolock) on l1.lilinecode = line1.linecode "
                              + " left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) "
                              + " left outer join vesselvisit (nolock) on (l2.livisit = vvid) where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + conditionReport + " and l2.licarriertype = 'V' "+" "+orderCondition;                
            }
                        // execute following while there is not exception or during 3 exceptions sent in sequences only
            do {
                try {
                    isRetry = false;
                    coll =  getETerminalBean().findVessel2VesselList(jndiName, condition, conditionReport, rightsPar, reportTypePar); 
                }
                catch (Exception ex) {
                        // Same retry rule as the rail listing: three matching failures at most,
                        // then the loop ends.
                        if ((retry < 3) && ((ex.getMessage().indexOf("Connection reset by peer") >= 0) || (ex.getMessage().indexOf("StaleConnectionException") >= 0) || (ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK")>= 0))) {
                            isRetry = true;
                            retry++;
                            // An interrupt during the pause is ignored and the next attempt goes
                            // ahead.
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException iex) { }
                        } else {
                            // rethrow exception
                            throw ex;
                        }
                }
                Thread.yield();
            } while ((retry < 3) && (isRetry));

            v = (Vector) coll;

            return v;  
          } catch (Exception rex) {
              throw new ServletException("TSDataBroker: extFindVesselNextPrevVessel", rex);
          }
    }


}
