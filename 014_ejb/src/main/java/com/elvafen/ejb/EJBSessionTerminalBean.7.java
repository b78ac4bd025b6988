package com.elvafen.ejb;

import com.elvafen.persistence.TruckVisit;
import com.elvafen.persistence.UnitDamageRepair;
import com.elvafen.persistence.UnitDetail;
import com.elvafen.persistence.UnitGoods;
import com.elvafen.persistence.VesselVisit;
import com.elvafen.util.EJBCommon;
import com.portal.util.PortalEJBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless
public class EJBSessionTerminalBean implements EJBSessionTerminal {
	/**
	 * Restituisce le visite nave che soddisfano la condizione indicata, null
	 * se non ne trova
	 */
	@SuppressWarnings("unchecked")
	public Vector findVesselVoyage(String dsNamePar, String condition) {
		PreparedStatement ps = null;
		ResultSet result = null;
		String stmt = "";
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		VesselVisit vessel = null;
		try {
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			stmt = "select vvid, vveta, vvata,vvetd,vvatd, vvcarriercallsign, vvcarriercodebu, vvcarriernamedescr, vvvoyagecustnrin, vvvoyagebunrin, vvvoyagebunrout, vvvoyagecustnrout, vvstartopdate, vvendopdate "
					+ "from vesselvisit (nolock) where " + condition;
			ps = jdbcConn.prepareStatement(stmt);
			ps.setQueryTimeout(45);
			result = ps.executeQuery();
			while (result.next()) {
				vessel = new VesselVisit();
				vessel.setVvId(result.getLong("vvid"));
				vessel.setVvEta(result.getTimestamp("vveta"));
				vessel.setVvEtd(result.getTimestamp("vvetd"));
				vessel.setVvAta(result.getTimestamp("vvata"));
				vessel.setVvAtd(result.getTimestamp("vvatd"));
				vessel.setVvCarrierCallSign(result
						.getString("vvcarriercallsign"));
				vessel.setVvCarrierCodeBu(result.getString("vvcarriercodebu"));
				vessel.setVvCarrierNameDescr(result
						.getString("vvcarriernamedescr"));
				vessel.setVvVoyageCustNrIn(result
						.getString("vvvoyagecustnrin"));
				vessel.setVvVoyageBuNrIn(result.getString("vvvoyagebunrin"));
				vessel.setVvVoyageBuNrOut(result.getString("vvvoyagebunrout"));
				vessel.setVvVoyageCustNrOut(result
						.getString("vvvoyagecustnrout"));
				vessel.setVvStartOpDate(result.getTimestamp("vvstartopdate"));
				vessel.setVvEndOpDate(result.getTimestamp("vvendopdate"));
				theKeys.addElement(vessel);
				vessel = null;
			}
			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;
		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findVesselVoyage", ex);
		} finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	/**
	 * Restituisce tutti i numeri di unità contenenti il goods desiderato
	 */
	@SuppressWarnings("unchecked")
	public Vector findUnitsByGoods(String keywords, String terminalCode,
			String commclass, String fde, int stockMinDays, String orderby) {
		Vector v = new Vector(50, 20);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String dsName = EJBCommon.getDataSourceName(terminalCode);
		String terminalModel = EJBCommon.getTerminalModel(dsName);
		EJBCommon.getLockByTerminalModel(terminalModel);
		UnitGoods unit = null;
		String query = "SELECT m1.LICONTNUM, c1.CUSGOODS, c1.CUSPARCELNR, c1.CUSWEIGHT, c1.CUSUM, m1.LIPODCODE, m1.LIFDESTCODE, m1.LICUSTFORWCODE FROM LIFTING m1 with (NOLOCK), CUSTOMS c1 with (NOLOCK) ";
		String stockFilter = "";
		String goodsFilter = "";
		// valori dei filtri sul goods, passati come parametri della query
		Vector<String> goodsParams = new Vector<>();
		String _where = null;
		String _orderby = null;
		if (stockMinDays == 0) {
			stockFilter = "datediff(dd,m1.LIMOVEMENTDATE,getdate()) <= 7 ";
		} else if (stockMinDays == 7) {
			stockFilter = "datediff(dd,m1.LIMOVEMENTDATE,getdate()) > 7 and datediff(dd,m1.LIMOVEMENTDATE,getdate()) <= 20 ";
		} else {
			stockFilter = "datediff(dd,m1.LIMOVEMENTDATE,getdate()) > 20 ";
		}
		if (keywords != null && keywords.trim().length() > 0) {
			goodsFilter = " AND (";
			int index = 0;
			StringTokenizer tokens = new StringTokenizer(keywords + ",", ",");
			String token = "";
			while (tokens.hasMoreTokens()) {
				token = token = tokens.nextToken().trim().toUpperCase();
				if (token.length() > 0) {
					index++;
					goodsFilter += (index > 1 ? " OR " : "")
							+ "c1.CUSGOODS LIKE ? ";
					goodsParams.addElement("%" + token + "%");
				}
			}
			goodsFilter += ") ";
		}
		_where = "WHERE m1.LIID = c1.CUSLIFTINGID and (m1.LILIFTINGOUTEXEC = 'N') and (m1.LIFDESTCODE is not null) and (LEFT(m1.LIFDESTCODE,2) "
				+ (fde.equals("CEE") ? "IN" : "NOT IN")
				+ " ('IT', 'AT', 'BE', 'DE', 'DK', 'ES', 'FI', 'FR', 'GB', 'GR', 'IE', 'LU', 'NL', 'PT', 'SE')) and m1.LICOMMERCIALCLASS=?"
				+ " and m1.LIFULL='Y' and " + stockFilter
				+ goodsFilter;
		if (orderby.equals("UNIT"))
			_orderby = " order by m1.LICONTNUM";
		else if (orderby.equals("FDE"))
			_orderby = " order by m1.LIFDESTCODE, m1.LICONTNUM";
		else if (orderby.equals("POD"))
			_orderby = " order by m1.LIPODCODE, m1.LICONTNUM";
		else if (orderby.equals("GOODS"))
			_orderby = " order by c1.CUSGOODS";

		if (_where != null)
			query += _where;
		query += _orderby;
		try {
			con = EJBCommon.checkConnection(dsName);
			ps = con.prepareStatement(query);
			ps.setQueryTimeout(45);
			ps.setString(1, commclass);
			for (int i = 0; i < goodsParams.size(); i++) {
				ps.setString(i + 2, goodsParams.elementAt(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				unit = new UnitGoods();
				unit.setUnit(rs.getString("LICONTNUM"));
				unit.setGoods(rs.getString("CUSGOODS"));
				unit.setPackages(rs.getInt("CUSPARCELNR"));
				unit.setWeight(rs.getBigDecimal("CUSWEIGHT"));
				unit.setUm(rs.getString("CUSUM"));
				unit.setPod(rs.getString("LIPODCODE"));
				unit.setFde(rs.getString("LIFDESTCODE"));
				unit.setCustomsForwarder(rs.getString("LICUSTFORWCODE"));
				v.addElement(unit);
			}
		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findUnitsByGoods", ex);
		} finally {
			EJBCommon.closeResources(ps, rs, con);
		}
		return v;
	}

	/**
	 * Restituisce i dati di una singola visita camion identificata con la
	 * chiave del database
	 * <p>
	 * 
	 */
	public TruckVisit findTruckVisit(long visitIdPar, String dsNamePar) {
		PreparedStatement ps = null;
		ResultSet result = null;
		Connection jdbcConn = null;
		TruckVisit truck = null;
		try {
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			ps = jdbcConn
					.prepareStatement("select tvid,tvplate,tvforwarder,tveta,tvata,tvetd,tvatd, tvcarriervehicle,tvcharacteristic,"
							+ "tvplace1,tvprov1,tvplace2,tvprov2, tvplace3,tvprov3,tvplace4,tvprov4, tvplace5,tvprov5 "
							+ "from truckvisit "
							+ (dsNamePar
									.equalsIgnoreCase(("WEBDBSOGEMAR")) ? ""
									: "(nolock)") + " where tvid = ?");
			ps.setLong(1, visitIdPar);
			ps.setQueryTimeout(45);
			result = ps.executeQuery();
			if (result.next()) {
				truck = new TruckVisit();
				truck.setTvPlate(result.getString("tvplate"));
				truck.setTvForwarder(result.getString("tvforwarder"));
				truck.setTvEta(result.getTimestamp("tveta"));
				truck.setTvAta(result.getTimestamp("tvata"));
				truck.setTvEtd(result.getTimestamp("tvetd"));
				truck.setTvAtd(result.getTimestamp("tvatd"));
				truck.setTvCarrierVehicle(result.getString("tvcarriervehicle"));
				truck.setTvCharacteristic(result.getString("tvcharacteristic"));
				truck.setTvPlace1(result.getString("tvplace1"));
				truck.setTvProv1(result.getString("tvprov1"));
				truck.setTvPlace2(result.getString("tvplace2"));
				truck.setTvProv2(result.getString("tvprov2"));
				truck.setTvPlace3(result.getString("tvplace3"));
				truck.setTvProv3(result.getString("tvprov3"));
				truck.setTvPlace4(result.getString("tvplace4"));
				truck.setTvProv4(result.getString("tvprov4"));
				truck.setTvPlace5(result.getString("tvplace5"));
				truck.setTvProv5(result.getString("tvprov5"));
			}
		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findTruckVisit", ex);
		} finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
		return truck;
	}

	@SuppressWarnings("unchecked")
	public Vector findUnitDamagesAndRepairs(String dsName,
			String terminalCode, String lineCode, String bookingCode,
			String condition) {
		PreparedStatement ps = null;
		ResultSet result = null;
		String stmt = "";
		Vector theKeys = new Vector(20, 10);
		Connection jdbcConn = null;
		UnitDamageRepair unit = null;
		String terminalModel = EJBCommon.getTerminalModel(dsName);
		EJBCommon.getLockByTerminalModel(terminalModel);
		if (terminalCode == null || terminalCode.trim().equals("")
				|| lineCode == null || lineCode.trim().equals("")
				|| bookingCode == null || bookingCode.trim().equals(""))
			return null;
		if (condition == null)
			condition = "";
		try {
			jdbcConn = EJBCommon.checkConnection(dsName);
			stmt = "SELECT LICONTNUM, 'IN' AS RECTYPE, 1 AS RECORD, LIMOVEMENTDATE AS RECDATE, LIDAMAGEFLAG, "
					+ "null as ORID, LIMOVEMENTSTATUS as RECSTATUS, null as ORREPAIRSTATUS, null as ORSTARTDATE, "
					+ "null as OREXECUTIONDATE, null as DAMCODE, null as DAMDESCR, null as DAMPARTCODE, null as DAMPARTDESCR, "
					+ "null as DAMCLASSCODE, null as DAMCLASSDESCR "
					+ "FROM LIFTING (nolock), LINE (nolock)"
					+ " WHERE LINECODE=LILINECODE AND LIMOVEMENTTYPE='IN' AND LIRECSTATUS='A' AND LINECODEUNIQUE=? AND RTRIM(LIBOOKING)=? "
					+ "UNION "

					+ "SELECT LICONTNUM, 'DAM' AS RECTYPE, 2 AS RECORD, null AS RECDATE, LIDAMAGEFLAG, null as ORID, null as RECSTATUS, "
					+ "null as ORREPAIRSTATUS, null as ORSTARTDATE, null as OREXECUTIONDATE, DAMCODE, DAMDESCR, DAMPARTCODE, "
					+ "DAMPARTDESCR, DAMCLASSCODE, DAMCLASSDESCR "
					+ "FROM LIFTING (nolock), DAMAGE (nolock), LINE (nolock)"
					+ " WHERE LINECODE=LILINECODE AND DAMLIFTINGID=LIID AND LIMOVEMENTTYPE='OUT' AND LIRECSTATUS='A' "
					+ "AND LINECODEUNIQUE=? AND DAMCODE IS NOT NULL AND RTRIM(LIBOOKING)=? "
					+ "UNION "

					+ "SELECT LICONTNUM, ORCODE AS RECTYPE, 3 AS RECORD, ORREGISTRDATE AS RECDATE, "
					+ "LIDAMAGEFLAG, ORID, ORORDERSTATUS as RECSTATUS, ORREPAIRSTATUS, ORSTARTDATE, OREXECUTIONDATE, "
					+ "DAMCODE, DAMDESCR, DAMPARTCODE, DAMPARTDESCR, DAMCLASSCODE, DAMCLASSDESCR "
					+ "FROM LIFTING (nolock) "
					+ "LEFT OUTER JOIN ORDERS (nolock)"
					+ " ON ORLIFTINGID=LIID AND ((ORCODE='VIS' AND ORCODEDESCR LIKE '%peritale%') OR ORCODE='REP') AND ORREPAIRSTATUS IS NOT NULL "
					+ "LEFT OUTER JOIN DAMAGE (nolock)"
					+ " ON DAMLIFTINGID=LIID AND ORID=DAMNSEQ, LINE (nolock)"
					+ " WHERE LINECODE=LILINECODE AND LIMOVEMENTTYPE='OUT' AND LIRECSTATUS='A' AND LINECODEUNIQUE=? "
					+ "AND ORORDERSTATUS<>'C' AND RTRIM(LIBOOKING)=? "
					+ "UNION "

					+ "SELECT LICONTNUM, 'OUT' AS RECTYPE, 4 AS RECORD, LIMOVEMENTDATE AS RECDATE, LIDAMAGEFLAG, "
					+ "null as ORID, LIMOVEMENTSTATUS as RECSTATUS, null as ORREPAIRSTATUS, null as ORSTARTDATE, null as OREXECUTIONDATE, "
					+ "null as DAMCODE, null as DAMDESCR, null as DAMPARTCODE, null as DAMPARTDESCR, null as DAMCLASSCODE, null as DAMCLASSDESCR "
					+ "FROM LIFTING (nolock), LINE (nolock)"
					+ " WHERE LINECODE=LILINECODE AND LIMOVEMENTTYPE='OUT' AND LIRECSTATUS='A' AND LINECODEUNIQUE=? AND RTRIM(LIBOOKING)=? "
					+ "ORDER BY LICONTNUM, RECORD, RECDATE, ORID, OREXECUTIONDATE";
			ps = jdbcConn.prepareStatement(stmt);
			ps.setQueryTimeout(45);
			ps.setString(1, lineCode);
			ps.setString(2, bookingCode);
			ps.setString(3, lineCode);
			ps.setString(4, bookingCode);
			ps.setString(5, lineCode);
			ps.setString(6, bookingCode);
			ps.setString(7, lineCode);
			ps.setString(8, bookingCode);
			result = ps.executeQuery();
			while (result.next()) {
				unit = new UnitDamageRepair();
				unit.setUnitCode(result.getString("LICONTNUM"));
				unit.setMovementDate(result.getTimestamp("RECDATE"));
				unit.setMovementType(result.getString("RECTYPE"));
				unit.setDamaged(result.getString("LIDAMAGEFLAG").equals("Y"));
				unit.setDamagePartCode(result.getString("DAMPARTCODE"));
				unit.setDamagePartDescription(result.getString("DAMPARTDESCR"));
				unit.setDamageClassCode(result.getString("DAMCLASSCODE"));
				unit.setDamageClassDescription(result
						.getString("DAMCLASSDESCR"));
				unit.setDamageCode(result.getString("DAMCODE"));
				unit.setDamageDescription(result.getString("DAMDESCR"));
				unit.setOrderBeginDate(result.getTimestamp("ORSTARTDATE"));
				unit.setOrderEndDate(result.getTimestamp("OREXECUTIONDATE"));
				unit.setOrderStatus(result.getString("RECSTATUS"));
				unit.setRepairStatus(result.getString("ORREPAIRSTATUS"));
				theKeys.addElement(unit);
				unit = null;
			}
			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;
		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findUnitDamagesAndRepairs", ex);
		} finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	public Vector findCustomsForwarderUnitStatus(String CFCode,
			String vesselVisit, String terminalCode, String dsNamePar) {
		PreparedStatement ps = null;
		ResultSet result = null;
		String stmt = "";
		Vector theKeys = new Vector(20, 10);
		Connection jdbcConn = null;
		UnitDetail unit = null;
		if (terminalCode == null || terminalCode.trim().equals(""))
			return null;
		try {
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			stmt = "SELECT liin.licontnum, liout.libooking, liin.limovementdate, liout.liscustomstatus "
					+ "FROM lifting liin (nolock), lifting liout (nolock) "
					+ "WHERE liin.liliftingout = liout.liid "
					+ "AND liin.LIMOVEMENTTYPE = 'IN' "
					+ "AND (liin.LICUSTFORWCODE=? OR liin.LICUSTFORWCODE IS NULL "
					+ "or liin.licustforwcode = '') "
					+ "AND (liout.LICUSTFORWCODE=? or liout.LICUSTFORWCODE IS NULL "
					+ "or liout.licustforwcode = '') "
					+ "AND liin.LIFULL='Y' "
					+ "AND liout.LIVISIT =? "
					+ "AND liout.LICARRIERTYPE='V' "
					+ "AND liin.liliftingoutexec = 'N' "
					+ "and (liin.limovementstatus = 'P' or liout.LISCUSTOMSTATUS <> 'F') "
					+ (terminalCode.trim().equals("MCT") ? "" : "AND liin.LIRECSTATUS<>'D' AND liout.LIRECSTATUS<>'D'")
					+ " ORDER BY 1";

			ps = jdbcConn.prepareStatement(stmt);
			ps.setQueryTimeout(45);
			ps.setString(1, CFCode);
			ps.setString(2, CFCode);
			ps.setString(3, vesselVisit);
			result = ps.executeQuery();
			while (result.next()) {
				Object row[] = new Object[3];
				row[0] = result.getString(1);
				row[1] = result.getString(2);
				row[2] = result.getDate(3);
				theKeys.addElement(row);
			}
			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;
		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findCustomsForwarderUnitStatus", ex);
		} finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}
}
