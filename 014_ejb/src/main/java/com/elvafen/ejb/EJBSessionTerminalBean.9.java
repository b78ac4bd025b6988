package com.elvafen.ejb;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.persistence.CustomsDetail;
import com.elvafen.persistence.CustomsNew;
import com.elvafen.persistence.Damage;
import com.elvafen.persistence.Imo;
import com.elvafen.persistence.UnitsForTarros;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.Global;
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

@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless
public class EJBSessionTerminalBean implements EJBSessionTerminal {
    @Override
    @SuppressWarnings("unchecked")
    public Vector findCustomsDetail(String liftingIdPar,long visitPar, String dsNamePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        CustomsDetail customs = null;
        try {
            try {
                jdbcConn = EJBCommon.checkConnection(dsNamePar);
                // =============
                // Customs Detail
                // =============
                ps = jdbcConn.prepareStatement("select cuddocnr,cuddocdate,cuddescr, "
                                + " cudcontnum, cudtype from customsdetail " +
                                (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")?"":"(nolock)") +" where cudvisit = ? and cudtype = 'T'");
                ps.setLong(1, visitPar);
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    customs = new CustomsDetail();
                    customs.setCudDocNr(result.getString("cuddocnr"));
                    customs.setCudDocDate(result.getTimestamp("cuddocdate"));
                    customs.setCudDescr(result.getString("cuddescr"));
                    customs.setCudContNum(result.getString("cudcontnum"));
                    customs.setCudType(result.getString("cudtype"));
                    theKeys.addElement(customs);
                    customs = null;
                }
                ps = null;
                ps = jdbcConn.prepareStatement("select cuddocnr,cuddocdate,cuddescr, "
                                + " cudvalidtime, cudendtime, cudtype from customsdetail " +
                                (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")?"":"(nolock)") +" where cudliftingid = ?");
                ps.setString(1, liftingIdPar);
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    customs = new CustomsDetail();
                    customs.setCudDocNr(result.getString("cuddocnr"));
                    customs.setCudDocDate(result.getTimestamp("cuddocdate"));
                    customs.setCudDescr(result.getString("cuddescr"));
                    customs.setCudValidTime(result.getInt("cudvalidtime"));
                    customs.setCudEndTime(result.getTimestamp("cudendtime"));
                    customs.setCudType(result.getString("cudtype"));
                    theKeys.addElement(customs);
                    customs = null;
                }
                if(theKeys.size() <= 0 ) return null;
                return theKeys;
            } catch (SQLException ex) {
                throw new EJBException("EJB SQLException "  + EJBCommon.getFullSQLException(ex));
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Vector findCustomsNew(String liftingIdPar, String dsNamePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        CustomsNew customs = null;
        try {
            try {
                jdbcConn = EJBCommon.checkConnection(dsNamePar);
                ps = jdbcConn.prepareStatement("select cusdocnr,cusdocdate,cusdoctype,custmpstock,cussection,"
                                + " cusregnr,cuscin,cusgoods,cusweight,cusum, cusparcelnr, cusnuma3, cusdatea3, custype"
                                + " from customs " +
                                (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")?"":"(nolock)") +" where cusliftingid = ?");
                ps.setString(1, liftingIdPar);
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    customs = new CustomsNew();
                    customs.setCusDocNr(result.getString("cusdocnr"));
                    customs.setCusDocDate(result.getTimestamp("cusdocdate"));
                    customs.setCusDocType(result.getString("cusdoctype"));
                    customs.setCusTmpStock(result.getString("custmpstock"));
                    customs.setCusSection(result.getString("cussection"));
                    customs.setCusRegNr(result.getString("cusregnr"));
                    customs.setCusCin(result.getString("cuscin"));
                    customs.setCusGoods(result.getString("cusgoods"));
                    customs.setCusWeight(result.getBigDecimal("cusweight"));
                    customs.setCusUm(result.getString("cusum"));
                    customs.setCusParcelNr(result.getLong("cusparcelnr"));
                    customs.setCusNumA3(result.getInt("cusnuma3"));
                    customs.setCusDateA3(result.getTimestamp("cusdatea3"));
                    customs.setCusType(result.getString("custype"));
                    theKeys.addElement(customs);
                    customs = null;
                }
                if(theKeys.size() <= 0 ) return null;
                return theKeys;
            } catch (SQLException ex) {
                throw new EJBException("EJB SQLException " + EJBCommon.getFullSQLException(ex));
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Vector findDamage(String liftingIdPar, String dsNamePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        Damage damage = null;
        try {
            try {
                jdbcConn = EJBCommon.checkConnection(dsNamePar);
                // =============
                // Damages
                // =============
                ps = jdbcConn.prepareStatement("select dampartcode,dampartdescr,damcode,damdescr, damclasscode,damclassdescr,damlength,damheight,dammaterial,damhours, damaccount,damcurrency,damorder,damdate from damage " +
                        (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")?"":"(nolock)") +" where damliftingid = ?");
                ps.setString(1, liftingIdPar);
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    damage = new Damage();
                    damage.setDamPartCode(result.getString("dampartcode"));
                    damage.setDamPartDescr(result.getString("dampartdescr"));
                    damage.setDamCode(result.getString("damcode"));
                    damage.setDamDescr(result.getString("damdescr"));
                    damage.setDamClassCode(result.getString("damclasscode"));
                    damage.setDamClassDescr(result.getString("damclassdescr"));
                    damage.setDamLength(result.getInt("damlength"));
                    damage.setDamHeight(result.getInt("damheight"));
                    damage.setDamMaterial(result.getFloat("dammaterial"));
                    damage.setDamHours(result.getFloat("damhours"));
                    damage.setDamAccount(result.getFloat("damaccount"));
                    damage.setDamCurrency(result.getString("damcurrency"));
                    damage.setDamOrder(result.getInt("damorder"));
                    damage.setDamDate(result.getTimestamp("damdate"));
                    theKeys.addElement(damage);
                    damage = null;
                }
                if(theKeys.size() <= 0 ) return null;
                return theKeys;
            } catch (Exception ex) {
                throw new PortalEJBException("EJBSessionTerminal","findDamage", ex);
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Vector findUnitsForTarros(String dsNamePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        String commercialClass = null;
        String contNum = null;
        java.sql.Date regDate = null;
        java.sql.Date execDate = null;
        java.sql.Date expireDate = null;

        try {
            try {
                jdbcConn = EJBCommon.checkConnection(dsNamePar);
                ps = jdbcConn.prepareStatement("select licommercialclass,licontnum,orregistrdate,orexecutiondate,orexpiringdate from lifting,orders"+
                         " where limovementtype = 'OUT' and liliftingoutexec = 'N' and licommercialclass = 'IM' and lipark like 'TARR%' and liid = orliftingid" +
                       " and orcode = 'DLV' and ororderstatus = 'A' order by licontnum");
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    commercialClass = result.getString("licommercialclass") != null ? result.getString("licommercialclass").trim(): "";
                    contNum = result.getString("licontnum") != null ? result.getString("licontnum").trim(): "";
                    regDate = result.getDate("orregistrdate");
                    execDate = result.getDate("orexecutiondate");
                    expireDate = result.getDate("orexpiringdate");
                    UnitsForTarros unitsForTarros = new UnitsForTarros();
                    unitsForTarros.setCommercialClass(commercialClass);
                    unitsForTarros.setContNum(contNum);
                    unitsForTarros.setRegDate(regDate);
                    unitsForTarros.setExecDate(execDate);
                    unitsForTarros.setExpireDate(expireDate);
                    theKeys.addElement(unitsForTarros);
                    unitsForTarros = null;
                }
                if(theKeys.size() <= 0 ) return null;
                return theKeys;
            } catch (Exception ex) {
                throw new PortalEJBException("EJBSessionTerminal","findUnitsForTarros", ex);
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    @Override
    public String getYardLock(String dsNamePar, String parkPar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        String lockStr="";
        Connection jdbcConn = null;
        String sqlstmt=null;
        Timestamp startDate=null;
        Timestamp endDate=null;
        try {
            try {
                jdbcConn = EJBCommon.checkConnection("AS400_LSCT");
                // park code: first two characters are the park, characters 2..5 the row
                sqlstmt = "SELECT PRPARCOD as YLPARK , TI5QQA AS YLFMDATE, TI5QRA AS YLTODATE, TI5QUA AS YLCAUSE, TI5QVA AS YLLOCKSTS "+
                          "FROM YDATPRD.YRLC00F "+
                          "WHERE TI5QVA = 'A' AND PRPARCOD = ? "+
                          " and TI5R0A <= ? "+
                          " and TI5R1A >= ? "+
                          "ORDER BY TI5QRA DESC ";

                ps = jdbcConn.prepareStatement(sqlstmt);
                ps.setString(1, parkPar.substring(0,2));
                ps.setString(2, parkPar.substring(2,5));
                ps.setString(3, parkPar.substring(2,5));

                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    startDate =  (result.getTimestamp("YLFMDATE"));
                    endDate = (result.getTimestamp("YLTODATE"));

                    lockStr += "Unit unavailable from ";
                    lockStr += startDate!=null?Global.getFormattedDate(startDate):"";
                    lockStr +=" to ";
                    lockStr +=endDate!=null?Global.getFormattedDate(endDate):"";
                    lockStr +="\r\n";
                }
                return (lockStr);
            } catch (Exception ex) {
                throw new PortalEJBException("EJBSessionTerminal","getYardLock", ex);
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    /** Calculate file name based on carrier vessel coding **/
    @Override
    public String findCarrierVesselBasedFilename(String dsNamePar, String condition, Vector rightsPar) {
        PreparedStatement ps = null;
        String filename = null;
        ResultSet result = null;
        String vvlineout = "";
        Connection jdbcConn = null;
        GSDataBroker gsDataQuery = new GSDataBroker();
        long visit=0;
        String vvvoyagebunrout =null;
        String vvcarriercodebu  =null;
        String visStatus =null;
        String line = null;
        String company = "LSCT";
        String stmtvisit = "";
        try {
            try {
                jdbcConn = EJBCommon.checkConnection(dsNamePar);
                stmtvisit = "select vvid, vvvoyagebunrout,vvcarriercodebu,line1.linecodeunique as vvlineout"
                                 + " from vesselvisit (nolock) " +
                                   " left outer join line line1 (nolock) on (vvlinecodeout = line1.linecode) " +
                                   " where " + condition;
                  ps = jdbcConn.prepareStatement(stmtvisit);
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                if (result.next()) {
                    visit = result.getLong("vvid");
                    vvlineout = result.getString("vvlineout")!=null?result.getString("vvlineout").trim():"";
                    vvvoyagebunrout = result.getString("vvvoyagebunrout")!=null?result.getString("vvvoyagebunrout").trim():"";
                    vvcarriercodebu = result.getString("vvcarriercodebu")!=null?result.getString("vvcarriercodebu").trim():"";
                    filename=vvcarriercodebu+"-"+vvvoyagebunrout+"-"+Global.getTimestampString().substring(0,12)+".txt";
                    // Close statement and result set
                    EJBCommon.closeResources(ps,result,null);
                }
                return filename;
            } catch (Exception ex) {
                throw new PortalEJBException("EJBSessionTerminal","findCarrierVesselBasedFilename:\n\n"+stmtvisit, ex);
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Vector findImo(String liftingIdPar, String dsNamePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        Imo imo = null;
        try {
            try {
                jdbcConn = EJBCommon.checkConnection(dsNamePar);
                // =============
                // Imo
                // =============
                ps = jdbcConn.prepareStatement("select imoclass, imopage,imoundg from imo " +
                        (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")?"":"(nolock)") +" where imoliftingid = ?");
                ps.setString(1, liftingIdPar);
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    imo = new Imo();
                    imo.setImoClass(result.getString("imoclass"));
                    imo.setImoUndg(result.getString("imoundg"));
                    imo.setImoPage(result.getString("imoPage"));
                    theKeys.addElement(imo);
                    imo = null;
                }
                if(theKeys.size() <= 0 ) return null;
                return theKeys;
            } catch (Exception ex) {
                throw new PortalEJBException("EJBSessionTerminal","findImo", ex);
            }
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
    }

}
