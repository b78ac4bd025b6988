package com.elvafen.ejb;
import com.elvafen.persistence.LiftingNew;
import com.elvafen.persistence.Seal;
import com.elvafen.util.EJBCommon;
import com.portal.util.PortalEJBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * Stateless session bean with container-managed transactions. REQUIRED makes each call join the
 * caller's transaction, or start a new one if there is none.
 */
@TransactionManagement(value=TransactionManagementType.CONTAINER)
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
@Stateless
public class EJBSessionTerminalBean implements EJBSessionTerminal {
    
    /*Cerco e Ritorno lifting di entrata con contnumpar*/
    public LiftingNew findLiftingInfoA3(String contnumPar, String dsNamePar) {
        // Returns the incoming (IN) lifting for the given container number, or null if none is
        // found. Any failure while connecting, querying or reading the row is rethrown as
        // PortalEJBException, never returned as null.
        PreparedStatement ps = null;
        ResultSet result = null;
        LiftingNew lifting = null;
        Connection jdbcConn = null;
        Vector tempSealVector = new Vector();
        Seal tempSeal = null;
        String stmt = "";
        try {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            // The comma join to customs is an inner join: a lifting with no customs row of type
            // 'M' is never returned. A lifting with several such rows appears once per row, and
            // sorting by cusdocdate descending puts the newest customs document first.
            stmt =
                    "select liid,limovementtype,licontnum,literminalcode,literminaldescr," +
                    "licompany, liacceptterminalcode,liacceptterminaldescr,lidelivterminalcode," +
                    "lidelivterminaldescr,libooking, licommercialclass,lipark,liisosz,lisize," +
                    "liheight,litype,licsc,lioverflag,lioverfrn,lioverlef, lioverrgh,liovertop," +
                    "lioveraft,litare,limaxgrossweight,lireeferflag,lireefersettype,lireefersetvalue, " +
                    "lireefersetscale,lireefermintype,lireeferminvalue,lireeferminscale,lireefermaxtype," +
                    "lireefermaxvalue, lireefermaxscale,lifull,liweight,lilock, " +
                    " liseal1value,liseal1applied,liseal1qual,liseal2value,liseal2applied,liseal2qual, " +
                    "liseal3value,liseal3applied,liseal3qual,liseal4value,liseal4applied,liseal4qual," +
                    "liseal5value,liseal5applied,liseal5qual, " +
                    "liseal6value,liseal6applied,liseal6qual,liseal7value,liseal7applied,liseal7qual," +
                    "liseal8value,liseal8applied,liseal8qual, " +
                    "liseal9value,liseal9applied,liseal9qual, " +
                    " liimdgflag,lifumigationflag,liinlloadplace,liinldestplace,lipoacode,lipoadescr, " +
                    "lipolcode,lipoldescr,lipodcode,lipoddescr,lifdestcode,lifdestdescr," +
                    "lidamageflag,limovementdate,limovementstatus, " +
                    "licustominfo,liscustomstatus,licarriertype," +
                    "liservicecode,lilinecode,lilinedescr,licustforwcode,licustforwdescr," +
                    "licustomplace, liliftingin,livisit,liwaggonnumber,listowageposition,ligoods," +
                    "licustorder,liorder,lirespcode,lirespdescr, " +
                    "licustomercode,licustomerdescr,linextterminalcode,liestimatenr,liauthnr," +
                    "licontstatus,liliftingout,liliftingoutexec,linote, litimestamp,litransporttype, " +
                    " lines.linecodeunique  as codeunique " +
                    " from lifting left outer join line lines " +
                    " on lilinecode = lines.linecode, " +
                    " customs" +// cerchiamo se il lifting è di ingresso per "contnumpar"
                    " where licontnum = ? and limovementtype = 'IN' and " +
                    " liid = cusliftingid and custype = 'M'" +
                    " order by cusdocdate desc";
            // The container number is bound as a parameter, not concatenated into the SQL, so
            // quotes in it cannot change the statement.
            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, contnumPar);
            // The driver gets 45 seconds to run the query; past that it raises an SQLException,
            // which surfaces as PortalEJBException.
            ps.setQueryTimeout(45);

            result = ps.executeQuery();
            // Only the first row is read. With several IN liftings or customs documents, the one
            // with the most recent cusdocdate wins, and the others are ignored.
            if (result.next()) {
                lifting = new LiftingNew();
                lifting.setId(result.getLong("liid"));
                lifting.setMovementType(result.getString("limovementtype"));
                lifting.setContNum(result.getString("licontnum"));
                lifting.setTerminalCode(result.getString("literminalcode"));
                lifting.setTerminalDescr(result.getString("literminaldescr"));
                lifting.setCompany(result.getString("licompany"));
                lifting.setAcceptTerminalCode(result.getString("liacceptterminalcode"));
                lifting.setAcceptTerminalDescr(result.getString("liacceptterminaldescr"));
                lifting.setDelivTerminalCode(result.getString("lidelivterminalcode"));
                lifting.setDelivTerminalDescr(result.getString("lidelivterminaldescr"));
                lifting.setBooking(result.getString("libooking"));
                lifting.setCommercialClass(result.getString("licommercialclass"));
                lifting.setPark(result.getString("lipark"));
                lifting.setIsoSz(result.getString("liisosz"));
                lifting.setSize(result.getString("lisize"));
                lifting.setHeigth(result.getString("liheight"));
                lifting.setType(result.getString("liType"));
                lifting.setCsc(result.getString("licsc"));
                lifting.setOverFlag(result.getString("lioverflag"));
                lifting.setLockFlag(result.getString("lilock"));
                // JDBC getInt, getFloat and getLong return 0 for SQL NULL, so a missing numeric
                // column here and below reaches the lifting as 0, not as null.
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
                //SIGILLI
                // 1°
                tempSeal = new Seal();
                // The nine seal slots are fixed column groups liseal1 to liseal9. Slot order is
                // kept, so an empty slot 2 with a filled slot 3 yields a list whose second element
                // came from slot 3.
                tempSeal.setSealApplied(result.getString("liseal1applied"));
                tempSeal.setSealQual(result.getString("liseal1qual"));
                tempSeal.setSealValue(result.getString("liseal1value"));
                // A seal is kept only when its value is neither null nor empty. Applied and
                // qualifier alone do not keep it, and a value of blanks is kept. If all nine are
                // empty the lifting gets an empty vector, not null.
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // 2°
                tempSeal = new Seal();
                tempSeal.setSealApplied(result.getString("liseal2applied"));
                tempSeal.setSealQual(result.getString("liseal2qual"));
                tempSeal.setSealValue(result.getString("liseal2value"));
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // 3°
                tempSeal = new Seal();
                tempSeal.setSealApplied(result.getString("liseal3applied"));
                tempSeal.setSealQual(result.getString("liseal3qual"));
                tempSeal.setSealValue(result.getString("liseal3value"));
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // 4°
                tempSeal = new Seal();
                tempSeal.setSealApplied(result.getString("liseal4applied"));
                tempSeal.setSealQual(result.getString("liseal4qual"));
                tempSeal.setSealValue(result.getString("liseal4value"));
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // 5°
                tempSeal = new Seal();
                tempSeal.setSealApplied(result.getString("liseal5applied"));
                tempSeal.setSealQual(result.getString("liseal5qual"));
                tempSeal.setSealValue(result.getString("liseal5value"));
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // 6°
                tempSeal = new Seal();
                tempSeal.setSealApplied(result.getString("liseal6applied"));
                tempSeal.setSealQual(result.getString("liseal6qual"));
                tempSeal.setSealValue(result.getString("liseal6value"));
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // 7°
                tempSeal = new Seal();
                tempSeal.setSealApplied(result.getString("liseal7applied"));
                tempSeal.setSealQual(result.getString("liseal7qual"));
                tempSeal.setSealValue(result.getString("liseal7value"));
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // 8°
                tempSeal = new Seal();
                tempSeal.setSealApplied(result.getString("liseal8applied"));
                tempSeal.setSealQual(result.getString("liseal8qual"));
                tempSeal.setSealValue(result.getString("liseal8value"));
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // 9°
                tempSeal = new Seal();
                tempSeal.setSealApplied(result.getString("liseal9applied"));
                tempSeal.setSealQual(result.getString("liseal9qual"));
                tempSeal.setSealValue(result.getString("liseal9value"));
                if (!(tempSeal.sealValue == null || tempSeal.sealValue.equalsIgnoreCase("")))
                    tempSealVector.addElement(tempSeal);
                // Riversiamo quanto ottenuto sul vector di sealbox
                lifting.setSeals(tempSealVector);
                lifting.setImdgFlag(result.getString("liimdgflag"));
                lifting.setFumigationFlag(result.getString("lifumigationflag"));
                lifting.setInLLoadPlace(result.getString("liinlloadplace"));
                lifting.setInLDestPlace(result.getString("liinldestplace"));
                lifting.setPoaCode(result.getString("lipoacode"));
                lifting.setPoaDescr(result.getString("lipoadescr"));
                lifting.setPolCode(result.getString("lipolcode"));
                lifting.setPolDescr(result.getString("lipoldescr"));
                lifting.setPodCode(result.getString("lipodcode"));
                lifting.setPodDescr(result.getString("lipoddescr"));
                lifting.setFDestCode(result.getString("lifdestcode"));
                lifting.setFDestDescr(result.getString("lifdestdescr"));
                lifting.setDamageFlag(result.getString("lidamageflag"));
                lifting.setMovementDate(result.getTimestamp("limovementdate"));
                lifting.setMovementStatus(result.getString("limovementstatus"));
                lifting.setCustomInfo(result.getString("licustominfo"));
                lifting.setCustomStatus(result.getString("liscustomstatus"));
                lifting.setCarrierType(result.getString("licarriertype"));
                lifting.setServiceCode(result.getString("liservicecode"));
                // The line code comes from lines.linecodeunique via the left outer join, not from
                // lifting.lilinecode. If lilinecode matches no line row, or is null, the code is
                // null even though lilinedescr may still be filled.
                lifting.setLineCode(result.getString("codeunique"));
                lifting.setLineDescr(result.getString("lilinedescr"));
                lifting.setCustForwCode(result.getString("licustforwcode"));
                lifting.setCustForwDescr(result.getString("licustforwdescr"));
                lifting.setCustomPlace(result.getString("licustomplace"));
                lifting.setLiftingIn(result.getLong("liliftingin"));
                lifting.setVisit(result.getLong("livisit"));
                lifting.setWagonNumber(result.getString("liwaggonnumber"));
                lifting.setStowagePosition(result.getString("listowageposition"));
                lifting.setGoods(result.getString("ligoods"));
                lifting.setCustOrder(result.getString("licustorder"));
                lifting.setOrder(result.getInt("liorder"));
                lifting.setRespCode(result.getString("lirespcode"));
                lifting.setRespDescr(result.getString("lirespdescr"));
                lifting.setCustomerCode(result.getString("licustomercode"));
                lifting.setCustomerDescr(result.getString("licustomerdescr"));
                lifting.setNextTerminalCode(result.getString("linextterminalcode"));
                lifting.setEstimateNr(result.getString("liestimatenr"));
                lifting.setAuthNr(result.getString("liauthnr"));
                lifting.setContStatus(result.getString("licontstatus"));
                lifting.setLiftingOut(result.getLong("liliftingout"));
                lifting.setLiftingOutExec(result.getString("liliftingoutexec"));
                lifting.setNote(result.getString("linote"));
                lifting.setTimeStamp(result.getTimestamp("litimestamp"));
                lifting.setTransportType(result.getString("litransporttype"));
            }
        } catch (Exception ex) {
            // Every exception, checked or not, is wrapped with the bean and method name, so
            // callers see a single exception type.
            throw new PortalEJBException("EJBSessionTerminal", "findLiftingInfoA3", ex);
        } finally {
            // Runs on success and failure alike, so statement, result set and connection are
            // released before the method returns or throws.
            EJBCommon.closeResources(ps, result, jdbcConn);
        }
        // Null means no IN lifting with an 'M' customs document was found for this container
        // number.
        return lifting;
    }
    
}
