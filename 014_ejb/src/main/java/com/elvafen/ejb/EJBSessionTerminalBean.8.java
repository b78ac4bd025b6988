package com.elvafen.ejb;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.cargo.Lista;
import com.elvafen.cargo.RecordsLista;
import com.elvafen.persistence.Customs;
import com.elvafen.persistence.CustomsCargo;
import com.elvafen.persistence.DepIVA;
import com.elvafen.util.EJBCommon;
import com.portal.util.Form;
import com.portal.util.PortalEJBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

@Stateless
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
public class EJBSessionTerminalBean implements EJBSessionTerminal {

/*
 *  Compares the central unit keys with the Lifting keys found on the terminal for the given condition.
 *  Terminal units missing from the central list get their Lifting timestamp refreshed,
 *  central units missing on the terminal get their DelTracing timestamp refreshed.
 */
    @Override
	@SuppressWarnings("unchecked")
    public void validateTerminalUnits(Vector validateUnits, String dsRemotePar, String condRemote) {
        
        PreparedStatement psRemote = null;
        PreparedStatement psRefreshLifting = null;
        PreparedStatement psRefreshDelTracing = null;
        ResultSet rsRemote = null;
        Vector centralList = null;
        Vector remoteList = new Vector(25, 25);
        Connection jdbcRemoteConn = null;
        String stmt = "";
        int dbtype = 0;
        String terminalModel = EJBCommon.getTerminalModel(dsRemotePar);
        EJBCommon.getLockByTerminalModel(terminalModel);
        
        centralList = validateUnits; 
        if (centralList == null) return;
        
        try {
        	jdbcRemoteConn = EJBCommon.checkConnection(dsRemotePar);
        	dbtype = EJBCommon.getDatabaseType(jdbcRemoteConn.getMetaData());
	        if(terminalModel.equals("SOGEMAR")) {
	            stmt = "select licontnum from line ,lifting, dual where licarriertype = 'R' and lilinecode = linecode(+) and "+condRemote+" order by licontnum asc";
		        psRefreshLifting = jdbcRemoteConn.prepareStatement("UPDATE lifting SET litimestamp = SYSDATE WHERE licontnum = ?");
		        psRefreshDelTracing = jdbcRemoteConn.prepareStatement("UPDATE deltracing, lifting SET dttimestamp = SYSDATE WHERE liid = dtid AND licontnum = ?");
	        } else if(terminalModel.equals("LSCT")) {
	            stmt = "select licontnum from line (nolock), lifting (nolock) where licarriertype = 'V' and (lirecstatus <> 'D' or lirecstatus is null) and "+condRemote+" order by licontnum asc";
		        psRefreshLifting = jdbcRemoteConn.prepareStatement("UPDATE lifting SET litimestamp = GETDATE() WHERE licontnum = ?");
		        psRefreshDelTracing = jdbcRemoteConn.prepareStatement("UPDATE deltracing SET dttimestamp = GETDATE() FROM deltracing, lifting WHERE liid = dtid AND licontnum = ?");
	        } else if(terminalModel.equals("MCT")) {
	            stmt = "select licontnum from line (nolock), lifting (nolock) where licarriertype = 'V' and "+condRemote+" order by licontnum asc";
		        psRefreshLifting = jdbcRemoteConn.prepareStatement("UPDATE lifting SET litimestamp = GETDATE() WHERE licontnum = ?");
		        psRefreshDelTracing = jdbcRemoteConn.prepareStatement("UPDATE deltracing SET dttimestamp = GETDATE() FROM deltracing, lifting WHERE liid = dtid AND licontnum = ?");
	        }
	        psRemote = jdbcRemoteConn.prepareStatement(stmt);
	        psRemote.setQueryTimeout(45);
	        rsRemote = psRemote.executeQuery();
	        while (rsRemote.next()) {
	            remoteList.addElement(rsRemote.getString("licontnum"));
            }
	        for(int i=0;i<centralList.size();i++) {
	            if(remoteList.contains(centralList.elementAt(i))) {
	                remoteList.removeElement(centralList.elementAt(i));
	                centralList.remove(i);
	                i--;
	            }
	        }

	        for(int i=0;i<remoteList.size();i++) {
	            psRefreshLifting.setString(1,(String)remoteList.elementAt(i));
	            psRefreshLifting.executeUpdate();
	            Thread.yield();
        	}
	        psRefreshLifting.close();
	        for(int i=0;i<centralList.size();i++) {
	            psRefreshDelTracing.setString(1,(String)centralList.elementAt(i));
	            psRefreshDelTracing.executeUpdate();
	            Thread.yield();
	        }
	        psRefreshDelTracing.close();
        } catch(Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "validateTerminalUnits", ex);
        }  finally {
        	EJBCommon.closeResources(psRemote, rsRemote, jdbcRemoteConn);
        }
    }
/*
 * Generates a list of Booking having an overall status. The status is computed on field Lifting.LIMOVEMENTSTATUS.
 * > "O" = no booked units executed
 * > "A" = not all booked units executed, or none
 * > "P" = some but not all booked units executed
 * > "E" = all booked units executed
 * Any other status returns all bookings.
 */
	@Override
    @SuppressWarnings("unchecked")
    public Vector findLineBookingsByCondition(String dsName, String condition, String status) {

		PreparedStatement ps = null;
		ResultSet rs = null;
    	String stmt = "";
    	Vector v = new Vector();
    	String booking = null;
        int total = 0;
        int executed = 0;
        Connection jdbcConn = null;
        String terminalModel = EJBCommon.getTerminalModel(dsName);
        EJBCommon.getLockByTerminalModel(terminalModel);
        if(condition == null) condition = "";
        try {
            jdbcConn = EJBCommon.checkConnection(dsName);
            stmt = "SELECT LIBOOKING, count(*) as total, count(case when LIMOVEMENTSTATUS = 'E' then 1 else NULL end) as executed FROM LIFTING (nolock), LINE (nolock) WHERE LINECODE=LILINECODE AND LIBOOKING IS NOT NULL AND LIBOOKING<>'' " +
                    (terminalModel.equals("LSCT")? " AND LIRECSTATUS <> 'D' " : "") +
                    condition + " GROUP BY LIBOOKING ORDER BY LIBOOKING";
            ps = jdbcConn.prepareStatement(stmt);
    		ps.setQueryTimeout(45);
    		rs = ps.executeQuery();
            while (rs.next()) {
                booking = rs.getString("LIBOOKING");
                total = rs.getInt("total");
                executed = rs.getInt("executed");
                if((status.equals("O") && executed != 0)
                    || (status.equals("A") && (executed >= total && executed != 0))
                    || (status.equals("P") && (executed>=total || executed<=0))
                    || (status.equals("E") && executed != total)
                    || booking == null
                    ) {
                    continue;
                }
                v.addElement(Form.getSelectableInstance(booking,booking,(executed == 0 ? "red" : (executed < total ? "orange" : "green"))));
            }
            if(v.size() <= 0) return null;
        } catch(SQLException sqlex){
            throw new EJBException("EJB SQLException (findLineBookingsByCondition) " + EJBCommon.getFullSQLException(sqlex));
        } catch(Exception ex) {
            throw new EJBException("EJB Exception (findLineBookingsByCondition) " + ex.toString());
        } finally {
			EJBCommon.closeResources(ps, rs, jdbcConn);
        }
        return v;
    }
/*
 * Generates the list of unit numbers of the Lifting matching the given condition
 */
	@Override
    @SuppressWarnings("unchecked")
    public Vector findBookingUnitsByCondition(String dsName, String condition) {

		PreparedStatement ps = null;
		ResultSet result = null;
    	String stmt = "";
    	Vector theKeys = new Vector();
    	String unit = null;
        Connection jdbcConn = null;
        String terminalModel = EJBCommon.getTerminalModel(dsName);
        EJBCommon.getLockByTerminalModel(terminalModel);
        if(condition == null) condition = "";
        try {
            jdbcConn = EJBCommon.checkConnection(dsName);
            stmt = "SELECT LICONTNUM FROM LIFTING (nolock), LINE (nolock) WHERE LINECODE=LILINECODE " +
            (terminalModel.equals("LSCT") ? " AND LIRECSTATUS <> 'D' " : "") +
            condition + " ORDER BY LICONTNUM";
            ps = jdbcConn.prepareStatement(stmt);
        	ps.setQueryTimeout(45);
        	result = ps.executeQuery();
            while (result.next()) {
                unit = result.getString("LICONTNUM");
                if (unit != null)
                    theKeys.addElement(unit);
            }

            if(theKeys.size() <= 0)
                return null;
        }
        catch (SQLException ex) {
            throw new EJBException("EJB SQLException (findBookingUnitsByCondition) "+EJBCommon.getFullSQLException(ex));
        }
        catch (Exception ex) {
            throw new EJBException("EJB Exception (findBookingUnitsByCondition) "+ex.toString());
        } finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
        }
        return theKeys;
    }
/*
 * Generates the list of Lifting of the vessel visit for the given movement type,
 * together with the vessel ownership flag.
 */
    @Override
    public Lista findLiftingForCargo(String tcodePar, String vvid, String dsNamePar, String movTypePar, Vector rightsPar) {

		PreparedStatement ps = null;
		ResultSet result = null;
    	String line="";
		List theKeys = new ArrayList();
        Connection jdbcConn = null;
        GSDataBroker gsBroker = new GSDataBroker();// we need to inspect the vessel line permissions
        RecordsLista recLista = null;
        Lista list = null;
        boolean isOwner = false;
        String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
        try {
        	String query = null;
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            if (movTypePar.equals("IN"))
            	query = "SELECT line3.linecodeunique as codeunique, line1.linecodeunique as vvlinein, line2.linecodeunique as vvlineout, lift.licontnum, lift.liid, lift.licommercialclass, lift.limovementtype, lift.lifull FROM vesselvisit vv (nolock) LEFT OUTER JOIN line line1 (nolock) ON (vvlinecodein = line1.linecode) LEFT OUTER JOIN line line2 (nolock) ON (vvlinecodeout = line2.linecode), lifting lift (nolock) LEFT OUTER JOIN line line3 (nolock) ON (lilinecode = line3.linecode) WHERE lift.livisit = vv.vvid AND licarriertype ='V' and vvid = ? AND LIMOVEMENTTYPE = 'IN' AND LICOMMERCIALCLASS NOT IN ('RS','SH') " +
            			(terminalModel.equals("LSCT") ? " AND (lift.lirecstatus <> 'D' OR lift.lirecstatus IS NULL) " : "") +
            			" ORDER BY LICONTNUM";
			else 
				query = 
					"SELECT line3.linecodeunique as codeunique, line1.linecodeunique as vvlinein, line2.linecodeunique as vvlineout, lift.licontnum, lift.liid, lift.licommercialclass, lift.lifull, cus.cusnuma3, cus.cusdatea3, SUM(cus.CUSPARCELNR) AS parcels, CAST(SUM(cus.CUSWEIGHT) AS INTEGER) AS weight FROM vesselvisit vv (nolock) " +
					"LEFT OUTER JOIN line line1 (nolock) ON (vvlinecodein = line1.linecode) LEFT OUTER JOIN line line2 (nolock) ON (vvlinecodeout = line2.linecode), " +
					"lifting lift (nolock) LEFT OUTER JOIN line line3 (nolock) ON (lilinecode = line3.linecode) LEFT OUTER JOIN customs cus (nolock) ON lift.liliftingin = cus.cusliftingid AND licommercialclass = 'TR' AND custype = 'M' " +
					"WHERE lift.livisit = vv.vvid AND licarriertype ='V' AND vvid = ? " + "AND LIMOVEMENTTYPE = 'OUT' AND LICOMMERCIALCLASS NOT IN ('RS', 'SH') " +
					(terminalModel.equals("LSCT") ? " AND (lift.lirecstatus <> 'D' OR lift.lirecstatus IS NULL) " : "") +
					"GROUP BY line3.linecodeunique, line1.linecodeunique, line2.linecodeunique, lift.licontnum, lift.liid, lift.licommercialclass, lift.lifull, cus.cusnuma3, cus.cusdatea3 " +
					"ORDER BY LICONTNUM";
            ps = jdbcConn.prepareStatement(query);
            ps.setString(1, vvid);
    		ps.setQueryTimeout(45);
    		result = ps.executeQuery();
    		Map rightsMap = new HashMap();
    		String cod;
    		while (result.next()) {
    			isOwner = false;
    			cod = result.getString("LICONTNUM").trim();
    			String typ = result.getString("LICOMMERCIALCLASS").trim();
    			line = result.getString("codeunique") != null? result.getString("codeunique").trim():null;
                if(line == null) {
                	String liftLineCode = Form.getNotNull(result.getString("lilinecode"),"");
                	throw new EJBException("EJBSessionTerminal (findLiftingForCargo): A shipping Line needs to be standardized: "+liftLineCode+" ("+dsNamePar+")");
                }
    			String full = result.getString("lifull")!= null ? result.getString("lifull").trim():"";
                if(movTypePar.equalsIgnoreCase("IN")) {
                	// we can check vessel rights from in lines
                	String vvlinein = result.getString("vvlinein")!=null?result.getString("vvlinein").trim():"";
                	if (rightsMap.containsKey(vvlinein))
                		isOwner = ((Boolean) rightsMap.get(vvlinein)).booleanValue();
                	else {
                		isOwner = gsBroker.getRight(rightsPar, tcodePar, vvlinein).equalsIgnoreCase("T") ? false : true;
                		rightsMap.put(vvlinein, isOwner);
                	}
                }else if(movTypePar.equalsIgnoreCase("OUT")) {
                	// we can check vessel rights from out lines
                	String vvlineout = result.getString("vvlineout")!=null?result.getString("vvlineout").trim():"";
                	if (rightsMap.containsKey(vvlineout))
                		isOwner = ((Boolean) rightsMap.get(vvlineout)).booleanValue();
                	else {
                		isOwner = gsBroker.getRight(rightsPar, tcodePar, vvlineout).equalsIgnoreCase("T") ? false : true;
                		rightsMap.put(vvlineout, isOwner);
                	}
                }
                if(typ.equals("EX")) typ = "D";
                if(typ.equals("TR")) typ = "E";
                if(typ.equals("IM")) typ = "B";
                if(!full.equals("Y")) typ = "K";
                recLista = new RecordsLista();
                recLista.setCode(cod);
                recLista.setComClass(typ);
                recLista.setLine(line);

				if( movTypePar.equalsIgnoreCase("OUT") ) {
					// Controllo soft per le customs
					recLista.setParcels(result.getInt("parcels"));
					recLista.setWeight(result.getInt("weight"));
				}
				theKeys.add(recLista);
                recLista = null;
            }
    		if (theKeys.size() <= 0) return null;
            list = new Lista();
            RecordsLista[] recArray = new RecordsLista[theKeys.size()];
            theKeys.toArray(recArray);
            list.setRecLS(recArray);
            list.setVesselOwner(isOwner);
        } catch(Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "findLiftingForCargo", ex);
        } finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
        }
    	return list;
    }
    
	@Override
	public CustomsCargo findCustomsForCargo(String dsNamePar, String nA3, String dA3) {
		PreparedStatement ps = null;
		ResultSet result = null;
        Connection jdbcConn = null;
        CustomsCargo cusCargo = null;
		int cuParcelNr = 0;
		float cuWeight = 0;

        short retry = 0;
        short maxRetry = 3;
        boolean isRetry = false;
        boolean found = false;
        try {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            ps = jdbcConn.prepareStatement("SELECT CUSPARCELNR,CUSWEIGHT FROM CUSTOMS WHERE CUSNUMA3 = ? AND CUSDATEA3 = ?  AND CUSTYPE ='M' ");
            ps.setString(1, (nA3 != null && !nA3.equals(""))?nA3:"0");
            ps.setString(2, dA3);
    		ps.setQueryTimeout(45);
    		result = ps.executeQuery();
    		while (result.next()) {
    			isRetry=false;
    			found=true;

    			if(result.getString("CUSPARCELNR") != null)
    				cuParcelNr += new Integer(result.getString("CUSPARCELNR")).intValue();
    			cuWeight += result.getFloat("CUSWEIGHT");
    		}

    		if(found) {
    			cusCargo = new CustomsCargo();
    			cusCargo.setCuParcelNr(new Integer(cuParcelNr).toString());
    			cusCargo.setCuWeight(cuWeight);
    		}
        } catch(Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "findCustomsForCargo", ex);
        } finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
        }
		return cusCargo;
	}
/*
 * Checks if a REG record exists for the vessel visit and type.
 */
    @Override
    public boolean checkCargoRegistration(String dsNamePar, String vvid, String type) {

		PreparedStatement ps = null;
		ResultSet result = null;
        Connection jdbcConn = null;
        short retry = 0;
        short maxRetry = 3;
        boolean isRetry = false;

        try {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            ps = jdbcConn.prepareStatement("SELECT * FROM REG WHERE VISIT = ? AND TYPE = ?");
            ps.setString(1, vvid);
            ps.setString(2, type);
    		ps.setQueryTimeout(45);
    		result = ps.executeQuery();
    		if(!result.next()) return false;
        } catch(Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "checkCargoRegistration", ex);
        } finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
        }
        isRetry = false;
        return true;
    }
    
    @Override
    public Vector findDepIVA(String liftingIdPar, String dsNamePar) {
		PreparedStatement ps = null;
		ResultSet result = null;
    	Vector v = new Vector();
        Connection jdbcConn = null;
    	DepIVA depIVA = null;
    	String stmt = "";
        try {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            if(dsNamePar.indexOf("SOGEMAR")>=0) {
            	return null;
            } else {
                stmt = "SELECT DDDOCTYPE, DDPROTDATE, DDPROTNUM, ADTREGSER, ADTDOCTYP, DDDOCNUM, DDCIN, DDDOCDATE FROM [WEBDB_LSCT].[dbo].[DEPIVA] with (nolock) WHERE DDRECSTS<>'D' AND [LILIFT_IN] = ? ORDER BY DDPROTNUM";
                ps = jdbcConn.prepareStatement(stmt);
                ps.setString(1, liftingIdPar);
    			ps.setQueryTimeout(45);
    			result = ps.executeQuery();
                while (result.next()) {
                	depIVA = new DepIVA();
                	depIVA.setRecordType(result.getString("DDDOCTYPE").equals("L")?"IN":"OUT");
                	depIVA.setRecordTime(result.getTimestamp("DDPROTDATE"));
                	depIVA.setRecordProtocol(result.getString("DDPROTNUM"));
                	depIVA.setRegistryCode(result.getString("ADTREGSER"));
                	depIVA.setDocType(result.getString("ADTDOCTYP"));
                	depIVA.setDocIdentifier(result.getString("DDDOCNUM"));
                	depIVA.setDocCIN(result.getString("DDCIN"));
                	depIVA.setDocIssueDate(result.getDate("DDDOCDATE"));
                    v.addElement(depIVA);
                }
            }
            if(v.size() <= 0) return null;
        }
        catch (Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "findDepIVA", ex);
        } finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
        }
        return v;
    }

	@Override
	@SuppressWarnings("unchecked")
    public Vector findCustoms(String liftingIdPar, String dsNamePar) {

		PreparedStatement ps = null;
		ResultSet result = null;
    	Vector theKeys = new Vector();
        Connection jdbcConn = null;
        Customs customs = null;
    	String stmt = "";
    	boolean isSogemar = false;
        try {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            if(dsNamePar.indexOf("SOGEMAR")>=0) {
                stmt = "select cusdocnr,cusdocdate,cusdoctype,custmpstock,cussection, cusregnr,cuscin,cusgoods,cusweight,cusum, cusparcelnr from customs "+(dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")?"":"(nolock)")+" where cusliftingid = ? order by cusdoctype, cusdocnr";
                isSogemar = true;
            } else
                stmt = "select cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection, cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate from customs "+(dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")?"":"(nolock)")+" where cusliftingid = ? order by cusdoctype, cusdocnr";
            ps = jdbcConn.prepareStatement(stmt);
            ps.setString(1, liftingIdPar);
    		ps.setQueryTimeout(45);
    		result = ps.executeQuery();
            while (result.next()) {
            	customs = createCustomsInfoSet(result, !isSogemar);
                theKeys.addElement(customs);
            }
            if(theKeys.size() <= 0) return null;
        }
        catch (Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "findCustoms", ex);
        } finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
        }
        return theKeys;
    }
    
}
