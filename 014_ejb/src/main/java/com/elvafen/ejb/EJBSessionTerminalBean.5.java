package com.elvafen.ejb;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.persistence.CarrierMoves;
import com.elvafen.persistence.CarrierMovesDetail;
import com.elvafen.persistence.Customs;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.Rights;
import com.elvafen.util.EJBCommon;
import com.portal.util.PortalEJBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * EJBSessionTerminalBean - Session Bean Java Class.
 *
 */

@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless
public class EJBSessionTerminalBean implements EJBSessionTerminal{


    /**
     * Query VESSEL LOADING - DISCHARGING LIST "VESSEL" CONTAINERS
     */
    public Vector findVesselLoadDischList(String dsNamePar, String condition, String conditionReport, Vector rightsPar, String reportTypePar) {
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        ResultSet result = null;
        ResultSet result1 = null;
        String vvlinein = "";
        String vvlineout = "";
        String vvservicein = "";
        String vvserviceout = "";
        Timestamp vvata = null;
        Timestamp vvatd = null;
        String company = "";
        String movtype = "";
        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        Lifting lifting = null;
        String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
        EJBCommon.getLockByTerminalModel(terminalModel);
        GSDataBroker gsBroker = new GSDataBroker();
        Vector imdgs = null;
        Vector damages = null;
        String idPar = null;
        long visit = 0;
        String visStatus = null;
        String line = null;
        String localLine = null;
        long IDUnit = -1;
        boolean showGoods = Rights.hasGoodsAccess(rightsPar);
        try {
            //get vessel detail
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            ps1 = jdbcConn.prepareStatement("select vvid, vvvisitstatus,vvata, vvatd,line1.linecodeunique as vvlinein,line2.linecodeunique as vvlineout, vvservicecodein, vvservicecodeout  "
                    + "from vesselvisit (nolock) "
                    + "left outer join line line1 (nolock) "
                    + "on (vvlinecodein = line1.linecode) "
                    + " left outer join line line2 (nolock) "
                    + "on (vvlinecodeout = line2.linecode) "
                    + " where " + condition);
            ps1.setQueryTimeout(45);
            result1 = ps1.executeQuery();
            if (result1.next()) {
                visit = result1.getLong("vvid");
                visStatus = (result1.getString("vvvisitstatus") != null) ? result1.getString("vvvisitstatus") : "";
                vvata = result1.getTimestamp("vvata");
                vvatd = result1.getTimestamp("vvatd");
                vvlinein = (result1.getString("vvlinein") != null) ? result1.getString("vvlinein").trim() : "";
                vvlineout = (result1.getString("vvlineout") != null) ? result1.getString("vvlineout").trim() : "";
                vvservicein = (result1.getString("vvservicecodein") != null) ? result1.getString("vvservicecodein").trim() : "";
                vvserviceout = (result1.getString("vvservicecodeout") != null) ? result1.getString("vvservicecodeout").trim() : "";

                // LSCT only: a visit not flagged open counts as closed unless it has arrived and not yet departed
                if (terminalModel.equals("LSCT")) {
                    if ((!visStatus.equals("O")
                            && ((vvata == null) || (vvatd != null)))) {
                        visStatus = "C";
                    } else {
                        visStatus = "O";
                    }
                }
                if (visit != 0) {
                    theKeys = new Vector();
                    theKeys.addElement(visStatus);

                    String stmt = "select vvcarriernamedescr, l1.liid,l1.licontnum,l1.licompany,l1.limovementtype,  l1.libooking, l1.licommercialclass,l1.lipark,"
                            + "l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,"
                            + "l1.lioverlef, l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,"
                            + "l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue, "
                            + "l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,"
                            + "l1.lireefermaxtype,l1.lireefermaxvalue, "
                            + "l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, l1.lipolcode,l1.lipoldescr,"
                            + "l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,"
                            + "l1.limovementstatus, l2.licarriertype,line1.linecode,line1.linecodeunique as codeunique,"
                            + "l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr, l1.liliftingin,"
                            + "l1.livisit,l1.liwaggonnumber"
                            + ",l1.listowageposition, l1.liliftingout,l1.liliftingoutexec,"
                            + "  cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3,"
                            + " custmpstock, cussection,  cusregnr, cuscin, cusgoods, "
                            + "cusweight, cusum, cusparcelnr, cusregdate, cusupddate ";
                    //Query to join liftings standard
                    ps1 = jdbcConn.prepareStatement(stmt + conditionReport);
                    ps1.setLong(1, visit);
                    ps1.setQueryTimeout(45);
                    result = ps1.executeQuery();
                    while (result.next()) {
                        company = (result.getString("licompany") != null) ? result.getString("licompany").trim() : "UNKNOWN";
                        movtype = (result.getString("limovementtype") != null) ? result.getString("limovementtype").trim() : "";
                        line = (result.getString("codeunique") != null) ? result.getString("codeunique").trim() : null;
                        localLine = result.getString("linecode");
                        String service = (result.getString("liservicecode") != null) ? result.getString("liservicecode").trim() : null;
                        if (line == null) {
                            throw new EJBException("EJBSessionTerminal (findVesselLoadDischList): A shipping Line needs to be standardized: " + localLine + " (" + dsNamePar + ")");
                        }
                        if ((!gsBroker.getRight(rightsPar, company, line, service).equalsIgnoreCase("T")) || ((movtype.equalsIgnoreCase("IN")) && (!gsBroker.getRight(rightsPar, company, vvlinein, vvservicein).equalsIgnoreCase("T"))) || ((movtype.equalsIgnoreCase("OUT")) && (!gsBroker.getRight(rightsPar, company, vvlineout, vvserviceout).equalsIgnoreCase("T")))) {

                            //check whether the Lifting is the same in the current iteration or not to skip duplicated rows
                            if (IDUnit != result.getLong("liid")) { //FIRST TIME LIFTING FOUND: INSERT LIFTINGS INFOS
                                IDUnit = result.getLong("liid");

                                //create lifting
                                lifting = null;
                                lifting = new Lifting();
                                lifting.setCustoms(new Vector());

                                lifting.setId(IDUnit);
                                lifting.setContNum(result.getString("licontnum"));
                                lifting.setBooking(result.getString("libooking"));
                                lifting.setCommercialClass(result.getString("licommercialclass"));
                                lifting.setPark(result.getString("lipark"));
                                lifting.setIsoSz(result.getString("liisosz"));
                                lifting.setSize(result.getString("lisize"));
                                lifting.setHeigth(result.getString("liheight"));
                                lifting.setType(result.getString("liType"));
                                lifting.setOverFlag(result.getString("lioverflag"));
                                lifting.setOverFrn(result.getInt("lioverfrn"));
                                lifting.setOverLef(result.getInt("lioverlef"));
                                lifting.setOverRgh(result.getInt("lioverrgh"));
                                lifting.setOverTop(result.getInt("liovertop"));
                                lifting.setOverAft(result.getInt("lioveraft"));
                                lifting.setTare(result.getInt("litare"));
                                lifting.setMaxGrossWeight(result.getInt("limaxgrossweight"));
                                lifting.setReeferFlag(result.getString("lireeferflag"));
                                lifting.setReeferSetType(result.getString("lireefersettype"));
                                lifting.setReeferSetValue(result.getFloat("lireefersetvalue"));
                                lifting.setReeferSetScale(result.getString("lireefersetscale"));
                                lifting.setReeferMinType(result.getString("lireefermintype"));
                                lifting.setReeferMinValue(result.getFloat("lireeferminvalue"));
                                lifting.setReeferMinScale(result.getString("lireeferminscale"));
                                lifting.setReeferMaxType(result.getString("lireefermaxtype"));
                                lifting.setReeferMaxValue(result.getFloat("lireefermaxvalue"));
                                lifting.setReeferMaxScale(result.getString("lireefermaxscale"));
                                lifting.setFull(result.getString("lifull"));
                                lifting.setWeight(result.getInt("liweight"));
                                lifting.setImdgFlag(result.getString("liimdgflag"));
                                lifting.setPolCode(result.getString("lipolcode"));
                                lifting.setPolDescr(result.getString("lipoldescr"));
                                lifting.setPodCode(result.getString("lipodcode"));
                                lifting.setPodDescr(result.getString("lipoddescr"));
                                lifting.setFDestCode(result.getString("lifdestcode"));
                                lifting.setFDestDescr(result.getString("lifdestdescr"));
                                lifting.setDamageFlag(result.getString("lidamageflag"));
                                lifting.setMovementDate(result.getTimestamp("limovementdate"));
                                lifting.setMovementStatus(result.getString("limovementstatus"));
                                lifting.setCarrierType(result.getString("licarriertype"));
                                lifting.setLineCode(result.getString("codeunique"));
                                lifting.setLineDescr(result.getString("lilinedescr"));
                                lifting.setServiceCode(result.getString("liservicecode"));
                                lifting.setCustForwCode(result.getString("licustforwcode"));
                                lifting.setCustForwDescr(result.getString("licustforwdescr"));
                                lifting.setLiftingIn(result.getLong("liliftingin"));
                                lifting.setVisit(result.getLong("livisit"));
                                lifting.setWagonNumber(result.getString("liwaggonnumber"));
                                lifting.setStowagePosition(result.getString("listowageposition"));
                                lifting.setLiftingOut(result.getLong("liliftingout"));
                                lifting.setLiftingOutExec(result.getString("liliftingoutexec"));
                                lifting.setNote(result.getString("vvcarriernamedescr"));

                                if (showGoods) {
                                    lifting.setGoods((result.getString("cusgoods") != null) ? result.getString("cusgoods") : "");
                                }
                                if (reportTypePar != null) {
                                    if (reportTypePar.equalsIgnoreCase("loading_list") || reportTypePar.equalsIgnoreCase("loading_list_details")) {
                                        lifting.setOrder(result.getInt("withorder"));
                                    }
                                    else if (reportTypePar.equalsIgnoreCase("imo") && lifting.getImdgFlag().trim().equalsIgnoreCase("Y")) {
                                        imdgs = findImo(String.valueOf(lifting.getId()), dsNamePar);
                                        lifting.setImos((imdgs == null) ? new Vector() : imdgs);
                                    } else if (reportTypePar.equalsIgnoreCase("damaged") && lifting.getDamageFlag().trim().equalsIgnoreCase("Y")) {
                                        damages = findDamage(String.valueOf(lifting.getId()), dsNamePar);
                                        lifting.setDamages((damages == null) ? new Vector() : damages);
                                    } else if (reportTypePar.equalsIgnoreCase("load_customs_documents") || reportTypePar.equalsIgnoreCase("disc_customs_documents")) {
                                        lifting.getCustoms().addElement(createCustomsInfoSet(result, true));
                                    }
                                } else {
                                    lifting.setOrder(result.getInt("withorder"));
                                }
                                theKeys.addElement(lifting);
                            } //ALREADY PRESENT LIFTINGS REPEATED FOR CUSTOMS
                            else {
                                //retrieve goods
                                if (showGoods) {
                                    String buffer = ((lifting.getGoods() == null) ? "" : lifting.getGoods()) + " - ";
                                    if ((result.getString("cusgoods") != null) && (buffer.indexOf(result.getString("cusgoods").trim() + " - ") == -1)) {
                                        lifting.setGoods(buffer + result.getString("cusgoods").trim());
                                    }
                                }
                                if (reportTypePar != null) {
                                    if (reportTypePar.equalsIgnoreCase("load_customs_documents") || reportTypePar.equalsIgnoreCase("disc_customs_documents")) {
                                        //retrieve customs infos
                                        lifting.getCustoms().addElement(createCustomsInfoSet(result, true));
                                    }
                                }
                            }
                        }
                    } //endwhile query1
                    lifting = null;
                    EJBCommon.closeResources(ps1, result, null);

                }  //END if visit != 0
            }

            return theKeys;

        } catch (Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "findVesselLoadDischList", ex);
        } finally {
            EJBCommon.closeResources(ps1, result1, jdbcConn);
            EJBCommon.closeResources(ps, result, null);
        }
    }

    /**
     * Builds a Customs record from the current row; the A3 and registration dates are read only when allowA3Info is set.
     */
    private Customs createCustomsInfoSet(ResultSet rs, boolean allowA3Info) throws SQLException {
        Customs customs = new Customs();
        customs.setCusDocNr(rs.getString("cusdocnr"));
        customs.setCusDocDate(rs.getTimestamp("cusdocdate"));
        customs.setCusDocType(rs.getString("cusdoctype"));
        customs.setCusTmpStock(rs.getString("custmpstock"));
        customs.setCusSection(rs.getString("cussection"));
        customs.setCusRegNr(rs.getString("cusregnr"));
        customs.setCusCin(rs.getString("cuscin"));
        customs.setCusGoods(rs.getString("cusgoods"));
        if (allowA3Info) {
            customs.setCusNumA3(rs.getInt("cusnuma3"));
            customs.setCusDateA3(rs.getTimestamp("cusdatea3"));
            customs.setCusDocRegDate(rs.getTimestamp("cusregdate"));
            customs.setCusDocUpdDate(rs.getTimestamp("cusupddate"));
        }
        customs.setCusWeight(rs.getBigDecimal("cusweight"));
        customs.setCusUm(rs.getString("cusum"));
        customs.setCusParcelQty(rs.getInt("cusparcelnr"));
        return customs;
    }

    /**
     * Query vessel visits with their moves summarized per line, movement type, size and status
     */
    public CarrierMoves findVesselMoves(String dsNamePar, String condition) {
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        ResultSet result = null;
        ResultSet result1 = null;
        Connection jdbcConn = null;
        Vector theDetail = new Vector();
        CarrierMoves carrier = null;
        CarrierMovesDetail detail = null;
        String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
        EJBCommon.getLockByTerminalModel(terminalModel);
        String stmtv = "";
        try {
            //create connections to the database
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            stmtv = "select "
                    + "vvid,vvcarriercallsign,vvcarriercodebu,vvcarriernamedescr,vvvoyagecustnrin, vvvoyagebunrin,"
                    + "vveta,vvata,vvetd,vvatd,vvstartopdate,vvendopdate, vvetb,vvatb,vvstartbollard,vvendbollard,"
                    + "vvcarriercallsign,vvvoyagecustnrout, vvvoyagebunrout, vvvisitstatus, line1.linecodeunique as vvlinein,"
                    + "vvlinecodein,vvlinecodeout, line2.linecodeunique as vvlineout,  vvservicecodein, vvservicecodeout, vvshifts"
                    + " from ((vesselvisit " + ((dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")) ? "" : "(nolock)") + " "
                    + "left outer join line line1 " + ((dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")) ? "" : "(nolock)") + " "
                    + "on (vvlinecodein = line1.linecode)) "
                    + "left outer join line line2 " + ((dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")) ? "" : "(nolock)") + " "
                    + "on (vvlinecodeout = line2.linecode)) "
                   + " where " + condition;
            
            ps = jdbcConn.prepareStatement(stmtv);
            ps.setQueryTimeout(45);
            result = ps.executeQuery();

            while (result.next()) {
                carrier = new CarrierMoves();
                long visit = 0;
                visit = result.getLong("vvid");
                String vvservicein = (result.getString("vvservicecodein") != null) ? result.getString("vvservicecodein").trim() : "";
                String vvserviceout = (result.getString("vvservicecodeout") != null) ? result.getString("vvservicecodeout").trim() : "";

                carrier.setVvCarrierNameDescr(result.getString("vvcarriernamedescr"));
                carrier.setVvCarrierCodeBu(result.getString("vvcarriercodebu"));
                carrier.setVvVoyageCustNrIn(result.getString("vvvoyagecustnrin"));
                carrier.setVvVoyageBuNrIn(result.getString("vvvoyagebunrin"));
                carrier.setVvVisitStatus(result.getString("vvvisitstatus"));
                carrier.setVvCarrierCallSign(result.getString("vvcarriercallsign"));
                carrier.setVvVoyageBuNrOut(result.getString("vvvoyagebunrout"));
                carrier.setVvVoyageCustNrOut(result.getString("vvvoyagecustnrout"));
                carrier.setVvLineCodeIn(result.getString("vvlinein"));
                carrier.setVvLineCodeOut(result.getString("vvlineout"));
                carrier.setVvEta(result.getTimestamp("vveta"));
                carrier.setVvAta(result.getTimestamp("vvata"));
                carrier.setVvEtd(result.getTimestamp("vvetd"));
                carrier.setVvAtd(result.getTimestamp("vvatd"));
                carrier.setVvStartOpDate(result.getTimestamp("vvstartopdate"));
                carrier.setVvEndOpDate(result.getTimestamp("vvendopdate"));
                carrier.setVvEtb(result.getTimestamp("vvetb"));
                carrier.setVvAtb(result.getTimestamp("vvatb"));
                carrier.setVvStartBollard(result.getInt("vvstartbollard"));
                carrier.setVvEndBollard(result.getInt("vvendbollard"));
                carrier.setVvShifts(result.getInt("vvshifts"));
                carrier.setVvVisitStatus(result.getString("vvvisitstatus"));
                carrier.setVvServiceCodeIn(result.getString("vvservicecodein"));
                carrier.setVvServiceCodeOut(result.getString("vvservicecodeout"));

                if (visit != 0) {
                    String stmt = "";
                    stmt = "select licompany, line1.linecodeunique as codeunique ,liservicecode, limovementtype,limovementstatus,liscustomstatus,"
                            + "licommercialclass,lisize,lifull,lilock,count(*) as moves "
                            + " from lifting " + ((dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")) ? "" : "(nolock)") + " left outer join orders "
                            + ((dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")) ? "" : "(nolock)") + " "
                            + "on liid = orliftingid and limovementtype = 'OUT' and orcode='LDO' and ororderstatus<>'C' and ororderstatus<>'O' "
                            + " left outer join line line1 "
                            + ((dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")) ? "" : "(nolock)") + " on lilinecode = line1.linecode "
                            + " where livisit = " + visit + " and licarriertype = 'V' and ((limovementtype = 'IN' or "
                            + "((limovementtype = 'OUT' and orcode='LDO' and licommercialclass <> 'RS' ) or (limovementtype = 'OUT' and licommercialclass = 'RS'))) "
                            + "or (limovementtype = 'IN' or ((limovementtype = 'OUT' and orcode='LDO' and licommercialclass <> 'SH' ) "
                            + "or (limovementtype = 'OUT' and licommercialclass = 'SH'))))  "
                            + (terminalModel.equals("LSCT") ? " and (lirecstatus <> 'D' or lirecstatus is null) " : "")
                            + " group by limovementtype,lifull,lisize,licompany,line1.linecodeunique,liservicecode, "
                            + " limovementstatus,liscustomstatus,licommercialclass,lilock "
                            + " order by line1.linecodeunique, limovementtype,lifull,lisize";

                    ps1 = jdbcConn.prepareStatement(stmt);
                    ps1.setQueryTimeout(45);
                    result1 = ps1.executeQuery();
                    while (result1.next()) {
                        detail = new CarrierMovesDetail();
                        detail.setVvCompany(result1.getString("licompany"));
                        detail.setVvLineCode(result1.getString("codeunique"));
                        detail.setVvServiceCode(result1.getString("liservicecode"));
                        detail.setVvMovementStatus(result1.getString("limovementstatus"));
                        detail.setVvMovementType(result1.getString("limovementtype"));
                        detail.setVvCustomStatus(result1.getString("liscustomstatus"));
                        detail.setVvCommercialClass(result1.getString("licommercialclass"));
                        detail.setVvSize(result1.getString("lisize"));
                        detail.setVvFull(result1.getString("lifull"));
                        detail.setVvLock(result1.getString("lilock"));
                        detail.setVvMovement(result1.getInt("moves"));
                        theDetail.addElement(detail);
                        detail = null;
                    }
                    if (theDetail.size() > 0) {
                        carrier.setVvCarrierMovesDetails(theDetail);
                    }
                }
                EJBCommon.closeResources(ps1, result1, null);
            }

            return carrier;          
            
        } catch (Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "findVesselMoves", ex);
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
            EJBCommon.closeResources(ps1, result1, null);
        }
    }
    
}
