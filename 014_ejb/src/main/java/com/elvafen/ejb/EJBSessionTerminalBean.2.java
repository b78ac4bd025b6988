package com.elvafen.ejb;

import com.elvafen.persistence.Orders;
import com.elvafen.persistence.RailVisit;
import com.elvafen.persistence.UnitDetail;
import com.elvafen.util.EJBCommon;
import com.portal.util.PortalEJBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless
public class EJBSessionTerminalBean implements EJBSessionTerminal
{

  
  //orders of a lifting, newest first; null when there are none
  public Vector findOrder(String liftingIdPar, String dsNamePar)
   {
   PreparedStatement          ps              = null;
   ResultSet                  result          = null;
   Vector<Orders>              theKeys         = new Vector<Orders>();
   Connection                 jdbcConn        = null;
   Orders order =null;
   
   
    try
    {
      jdbcConn = EJBCommon.checkConnection(dsNamePar);

      ps = jdbcConn.prepareStatement("select orid,orcode,ordescr,orcodedescr,ortype, " +
                                             		"orregistrdate,orstartdate,orexpiringdate,orexecutiondate," +
                                             		"ororderstatus,orcustomer, " +
                                             		"orcustomforwarder,orcustorder,orresponsiblecode," +
                                             		"orresponsibledescr,oragreedflag, " +
                                             		"oragreeddate,orcustomercode,orinvoicenr1,orinvoicecurrency1," +
                                             		"orinvoicedate1,orinvoicecustcode1, " +
                                             		"orinvoicecustdescr1,orinvoiceamount1,orinvoicenr2,orinvoicecurrency2," +
                                             		"orinvoicedate2,orinvoicecustcode2, " +
                                             		"orinvoicecustdescr2,orinvoiceamount2 from orders "+(dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)")+" where orliftingid = ? order by orregistrdate desc");
      ps.setString(1, liftingIdPar);
      ps.setQueryTimeout(45);
      result = ps.executeQuery();

      while (result.next())
        {
        order = new Orders();
        order.setOrId(result.getLong("orid"));
        order.setOrCode(result.getString("orcode"));
        order.setOrDescr(result.getString("ordescr"));
        order.setOrCodeDescr(result.getString("orcodedescr"));
        order.setOrType(result.getString("ortype"));
        order.setOrRegistrDate(result.getTimestamp("orregistrdate"));
        order.setOrStartDate(result.getTimestamp("orstartdate"));
        order.setOrExpiringDate(result.getTimestamp("orexpiringdate"));
        order.setOrExecutionDate(result.getTimestamp("orexecutiondate"));
        order.setOrOrderStatus(result.getString("ororderstatus"));
        order.setOrCustomer(result.getString("orcustomer"));
        order.setOrCustomForwarder(result.getString("orcustomforwarder"));
        order.setOrCustOrder(result.getString("orcustorder"));
        order.setOrResponsibleCode(result.getString("orresponsiblecode"));
        order.setOrResponsibleDescr(result.getString("orresponsibledescr"));
        order.setOrAgreedFlag(result.getString("oragreedflag"));
        order.setOrAgreedDate(result.getTimestamp("oragreeddate"));
        order.setOrCustomerCode(result.getString("orcustomercode"));
        order.setOrInvoiceNr1(result.getString("orinvoicenr1"));
        order.setOrInvoiceCurrency1(result.getString("orinvoicecurrency1"));
        order.setOrInvoiceDate1(result.getTimestamp("orinvoicedate1"));
        order.setOrInvoiceCustCode1(result.getString("orinvoicecustcode1"));
        order.setOrInvoiceCustDescr1(result.getString("orinvoicecustdescr1"));
        order.setOrInvoiceAmount1(result.getFloat("orinvoiceamount1"));
        order.setOrInvoiceNr2(result.getString("orinvoicenr2"));
        order.setOrInvoiceCurrency2(result.getString("orinvoicecurrency2"));
        order.setOrInvoiceDate2(result.getTimestamp("orinvoicedate2"));
        order.setOrInvoiceCustCode2(result.getString("orinvoicecustcode2"));
        order.setOrInvoiceCustDescr2(result.getString("orinvoicecustdescr2"));
        order.setOrInvoiceAmount2(result.getFloat("orinvoiceamount2"));
        theKeys.addElement (order);
        order=null;
       }
      if(theKeys.size()>0)
        return theKeys;
      else
        return null;
    }
    catch (Exception ex)
     {
      throw new PortalEJBException("EJBSessionTerminal",
                               "findOrder",
                               ex);
     }
   finally
     {
     EJBCommon.closeResources(ps,result,jdbcConn);
     }
   }
  
  
  public RailVisit findRailVisit(long visitIdPar, String dsNamePar)
  {
  PreparedStatement          ps              = null;
  ResultSet                  result          = null;
  Connection                 jdbcConn        = null;
  String                     stmt            = "";
  RailVisit                    rail           = null;
  

   try
   {
     jdbcConn = EJBCommon.checkConnection(dsNamePar);
     
     stmt = "select rvid,rvvoyage,rvmtocode,rveta,rvata,rvetd,rvatd, "+
     		    "rvstartopdate,rvendopdate,rvdepstationcode,rvdepstation,rvdepshuntcode, "+
     		    "rvdepshunt,rvarrstationcode,rvarrstation,rvarrshuntcode, "+
     		    "rvarrshunt from railvisit "+(dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)")+" where rvid = "+visitIdPar;
     ps = jdbcConn.prepareStatement(stmt);
     ps.setQueryTimeout(45);
     result = ps.executeQuery();

     if (result.next())
       {
       
        rail = new RailVisit();
        rail.setRvVoyage(result.getString("rvvoyage"));
        rail.setRvMtoCode(result.getString("rvmtocode"));
        rail.setRvEta(result.getTimestamp("rveta"));
        rail.setRvAta(result.getTimestamp("rvata"));
        rail.setRvEtd(result.getTimestamp("rvetd"));
        rail.setRvAtd(result.getTimestamp("rvatd"));
        rail.setRvStartOpDate(result.getTimestamp("rvstartopdate"));
        rail.setRvEndOpDate(result.getTimestamp("rvendopdate"));
        rail.setRvDepStationCode(result.getString("rvdepstationcode"));
        rail.setRvDepStation(result.getString("rvdepstation"));
        rail.setRvDepShuntCode(result.getString("rvdepshuntcode"));
        rail.setRvDepShunt(result.getString("rvdepshunt"));
        rail.setRvArrStationCode(result.getString("rvarrstationcode"));
        rail.setRvArrStation(result.getString("rvarrstation"));
        rail.setRvArrShuntCode(result.getString("rvarrshuntcode"));
        rail.setRvArrShunt(result.getString("rvarrshunt"));
        
       }
       
     return rail;
   }
   catch (Exception ex)
    {
     throw new PortalEJBException("EJBSessionTerminal",
                              "findRailVisit",
                              ex);
    }
  finally
    {
    EJBCommon.closeResources(ps,result,jdbcConn);
    }
  }
 
  
  /**
   * Search for units present on terminal
   * @param dsNamePar
   * @param condition
   * @return Vector
   */
  public Vector  findTerminalUnits ( String dsNamePar, String condition)
   {
   PreparedStatement          ps                = null;
   PreparedStatement          ps1               = null;
   ResultSet                  result            = null;
   ResultSet                  result1           = null;
   Vector<UnitDetail>         theKeys           = new Vector<UnitDetail>();
   String lastaction = "";
   Connection                 jdbcConn          = null;
   String                     stmt              = "";
   int                        dbtype            = 0;
   String                     terminalModel     = EJBCommon.getTerminalModel(dsNamePar);
   String                     modelLock         = EJBCommon.getLockByTerminalModel(terminalModel);

   try
   {
     jdbcConn = EJBCommon.checkConnection(dsNamePar);
     dbtype = EJBCommon.getDatabaseType(jdbcConn.getMetaData());

     switch (dbtype){
       case 1://Oracle
       stmt = "select rvvoyage,literminalcode,licontnum,licarriertype,liimdgflag,liisosz,lioverflag,"+
       		          "lireeferflag,liweight,lipoacode,lipoadescr, "+
                    "lipolcode,lipodcode,liliftingout,libooking,linecodeunique,limovementdate, "+
                    " trunc(sysdate - limovementdate) as ndays "+
                    " from line, lifting, railvisit "+
                    " where (livisit = rvid(+) and licarriertype='R') and lilinecode = linecode(+) and "+
                    condition+
                    " union all "+
                    "select null as rvvoyage,literminalcode,licontnum,licarriertype,liimdgflag,liisosz,lioverflag,"+
                    "lireeferflag,liweight,lipoacode,lipoadescr, "+
                    "lipolcode,lipodcode,liliftingout,libooking,linecodeunique,limovementdate, "+
                    " trunc(sysdate - limovementdate) as ndays "+
                    " from line, lifting, truckvisit "+
                    " where (livisit = tvid(+) and licarriertype='T') and lilinecode = linecode(+) and "+
                    condition+
                    " order by licontnum asc";
          break;
       case 2://sql server
         stmt = "select vvcarriernamedescr, literminalcode, licontnum,licarriertype,liimdgflag,liisosz,lioverflag,lireeferflag,liweight,liliftingout,linecodeunique," +
                "lipoacode,lipoadescr, lipolcode,lipodcode,libooking,limovementdate, datediff(dd,limovementdate,getdate()) as ndays " +
                " from ((lifting "+modelLock+" left outer join vesselvisit "+modelLock+" on (livisit = vvid AND licarriertype='V')) " +
                " left outer join railvisit "+modelLock+" on (livisit = rvid AND licarriertype='R')) " +
                " left outer join truckvisit "+modelLock+" on (livisit = tvid AND licarriertype='T'), " +
                " line "+modelLock+" where "+(terminalModel.equals("LSCT") ? " (lirecstatus <> 'D' or lirecstatus is null) and " : "")+condition+ " order by licontnum asc";
         break;
     }

    ps = jdbcConn.prepareStatement(stmt);
    ps.setQueryTimeout(45);
    result = ps.executeQuery();

    Date now = new Date();
    while(result.next())
    {
      UnitDetail unitD = new UnitDetail();
      int id = 0;
      int day = 0;
      String d = null;
      unitD.setTerminalCode(result.getString("literminalcode"));
      unitD.setUnitNumber(result.getString("licontnum"));
      if (dsNamePar.indexOf("SOGEMAR") >= 0) {
        if (result.getString("rvvoyage") == null || result.getString("rvvoyage").trim().equals("")) {
          unitD.setCarrierIn(result.getString("licarriertype"));
        } else {
          unitD.setCarrierIn(result.getString("rvvoyage"));
        }
      } else {
        if (result.getString("vvcarriernamedescr") == null || result.getString("vvcarriernamedescr").trim().equals("")) {
          unitD.setCarrierIn(result.getString("licarriertype"));
        } else {
          unitD.setCarrierIn(result.getString("vvcarriernamedescr"));
        }
      }
      unitD.setDateIn(result.getDate("limovementdate"));
      unitD.setImoStatus(result.getString("liimdgflag"));
      unitD.setIso(result.getString("liisosz"));
      unitD.setIso(unitD.getIso() != null && unitD.getIso().trim().equalsIgnoreCase("") ? null : unitD.getIso());
      unitD.setLineIn(result.getString("linecodeunique"));
      unitD.setOverStatus(result.getString("lioverflag"));
      unitD.setReeferStatus(result.getString("lireeferflag"));
      unitD.setWeight(result.getString("liweight"));
      unitD.setPod(result.getString("lipodcode"));
      if (result.getString("lipoadescr") == null || result.getString("lipoadescr").trim().equals("")) {
        if (result.getString("lipoacode") == null || result.getString("lipoacode").trim().equals("")) {
          unitD.setPol(result.getString("lipolcode"));
        } else {
          unitD.setPol(result.getString("lipoacode"));
        }
      } else {
        unitD.setPol(result.getString("lipoadescr"));
      }
      unitD.setBooking(result.getString("libooking"));
      if (unitD.getWeight() != null && unitD.getWeight().equalsIgnoreCase("0")) {
        unitD.setWeight(null);
      }
      unitD.setDays(String.valueOf(result.getInt("ndays")));
      //Recupero dati di uscita (se non è 0)
      id = result.getInt("liliftingout");
      if(id!=0)
      {
        stmt = "select vvcarriernamedescr, licarriertype, linecodeunique " +
               " from line "+modelLock+" ,lifting "+modelLock+" left outer join vesselvisit "+modelLock+
               " on (livisit = vvid and licarriertype = 'V') " +
               " where linecode = lilinecode and liid = "+id;
        ps1 = jdbcConn.prepareStatement(stmt);
        ps1.setQueryTimeout(45);
        result1 = ps1.executeQuery();
        if(result1.next())
        {
          if (result1.getString("vvcarriernamedescr") == null || result1.getString("vvcarriernamedescr").trim().equals("")) {
            unitD.setCarrierOut(result1.getString("licarriertype"));
          } else {
            unitD.setCarrierOut(result1.getString("vvcarriernamedescr"));
          }
          unitD.setLineOut(result1.getString("linecodeunique"));
          
          unitD.setCarrierOut(unitD.getCarrierOut() != null && unitD.getCarrierOut().trim().equalsIgnoreCase("") ? null : unitD.getCarrierOut());
          unitD.setLineOut(unitD.getLineOut() != null && unitD.getLineOut().trim().equalsIgnoreCase("") ? null : unitD.getLineOut());
        }
      }
      
      EJBCommon.closeResources(ps1,result1,null);
       
          theKeys.addElement(unitD);
          unitD = null;
     
    }//while
    return theKeys;
   }
  catch (Exception ex)
    {
     throw new PortalEJBException("EJBSessionTerminal",
                              "findTerminalUnits",
                              ex);
    }
  finally
    {
    EJBCommon.closeResources(ps,result,jdbcConn);
    }
  }//findTerminalUnits

  /**
   * Search for units present on terminal, with their outgoing data
   * @param dsNamePar
   * @param condition
   * @param conditionOut
   * @return Vector
   */
  public Vector  findTerminalUnits ( String dsNamePar, String condition, String conditionOut)
   {
   PreparedStatement          ps                = null;
   PreparedStatement          ps1               = null;
   ResultSet                  result            = null;
   ResultSet                  result1           = null;
   Vector<UnitDetail>         theKeys           = new Vector<UnitDetail>();
   int                        dbtype            = 0;
   Connection                 jdbcConn          = null;
   String                     stmt              = "";
   
   UnitDetail                 unitD              = null;

   try
   {
     jdbcConn = EJBCommon.checkConnection(dsNamePar);
     dbtype = EJBCommon.getDatabaseType(jdbcConn.getMetaData());

     switch (dbtype){
       case 1://Oracle
        if (dsNamePar.startsWith("SOGEMAR")) {
         stmt = "select l1.literminalcode,l1.licontnum,l1.licarriertype as licarriertypein,l1.liimdgflag, "+
                "l1.liisosz,l1.lioverflag,l1.lireeferflag,l1.liweight,l1.lilinecode  as lilinecodein," +
                "line1.linecodeunique as codeuniquein, l1.limovementdate,l1.lipoacode, l1.lipoadescr," +
                "l1.lipolcode,l1.lipodcode,l1.libooking, l2.licarriertype as licarriertypeout," +
                " l2.lilinecode as lilinecodeout,line2.linecodeunique as codeuniqueout , trunc(sysdate - limovementdate) as ndays "+
                condition+
                " order by l1.licontnum asc";
        } else {
          throw new EJBException("EJBSessionTerminalBean: findTerminalUnits: Unknown Terminal or Query not compliant with database."); 
        }
          break;
       case 2://sql server
         stmt = "select v1.vvcarriernamedescr as vvcarrierin, v2.vvcarriernamedescr as vvcarrierout, l1.literminalcode,l1.licontnum,l1.licarriertype as licarriertypein,"+
                "l1.liimdgflag, l1.liisosz,l1.lioverflag,l1.lireeferflag,l1.liweight,l1.lilinecode  as lilinecodein," +
                "line1.linecodeunique as codeuniquein, l1.limovementdate,l1.lipoacode, l1.lipoadescr," +
                "l1.lipolcode,l1.lipodcode,l1.libooking, l2.licarriertype as licarriertypeout," +
                " l2.lilinecode as lilinecodeout,line2.linecodeunique as codeuniqueout ," +
                "datediff(dd,l1.limovementdate,getdate()) as ndays  " +
                condition+
                " order by l1.licontnum asc";
          break;
     }

    ps = jdbcConn.prepareStatement(stmt); 
    StringBuffer newct = new StringBuffer(new Timestamp(System.currentTimeMillis()).toString());

    ps.setQueryTimeout(45);
    result = ps.executeQuery();
    
    StringBuffer newotw = new StringBuffer(new Timestamp(System.currentTimeMillis()).toString());
    Date now = new Date();
    while(result.next())
    {
      unitD = new UnitDetail();
      int id = 0;
      int day = 0;
      String d = null;
      unitD.setTerminalCode(result.getString("literminalcode"));
      unitD.setUnitNumber(result.getString("licontnum"));
      if (result.getString("vvcarrierin") == null || result.getString("vvcarrierin").trim().equals("")) {
        unitD.setCarrierIn(result.getString("licarriertypein"));
      } else {
        unitD.setCarrierIn(result.getString("vvcarrierin"));        
      }
      unitD.setDateIn(result.getDate("limovementdate"));
      unitD.setImoStatus(result.getString("liimdgflag"));
      unitD.setIso(result.getString("liisosz"));
      unitD.setLineIn(result.getString("codeuniquein"));
      unitD.setOverStatus(result.getString("lioverflag"));
      unitD.setReeferStatus(result.getString("lireeferflag"));
      unitD.setWeight(result.getString("liweight"));
      unitD.setPod(result.getString("lipodcode"));
      if (result.getString("lipoadescr") == null || result.getString("lipoadescr").trim().equals("")) {
        if (result.getString("lipoacode") == null || result.getString("lipoacode").trim().equals("")) {
          unitD.setPol(result.getString("lipolcode"));
        } else {
          unitD.setPol(result.getString("lipoacode"));
        }
      } else {
        unitD.setPol(result.getString("lipoadescr"));
       
      }
      unitD.setBooking(result.getString("libooking"));
      if(unitD.getWeight() != null && unitD.getWeight().equalsIgnoreCase("0")) unitD.setWeight(null);
      unitD.setDays(String.valueOf(result.getInt("ndays")));
      //Recupero dati di uscita
        if (result.getString("vvcarrierout") == null || result.getString("vvcarrierout").trim().equals("")) {
          unitD.setCarrierOut(result.getString("licarriertypeout"));
        } else {
          unitD.setCarrierOut(result.getString("vvcarrierout"));
        }
          unitD.setLineOut(result.getString("codeuniqueout"));

          unitD.setCarrierOut(unitD.getCarrierOut() != null && unitD.getCarrierOut().trim().equalsIgnoreCase("") ? null : unitD.getCarrierOut());
          unitD.setLineOut(unitD.getLineOut() != null && unitD.getLineOut().trim().equalsIgnoreCase("") ? null : unitD.getLineOut());

      theKeys.addElement(unitD);
      unitD = null;
    }//while
    return theKeys;
   }
  catch (Exception ex)
    {
     throw new PortalEJBException("EJBSessionTerminal",
                              "findTerminalUnits",
                              ex);
    }
  finally
    {
      EJBCommon.closeResources(ps,result,jdbcConn);
    }
  }//findTerminalUnits
}
