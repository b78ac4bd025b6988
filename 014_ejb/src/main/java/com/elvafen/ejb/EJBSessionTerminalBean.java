package com.elvafen.ejb;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.persistence.CustomsDocUnit;
import com.elvafen.persistence.UnitIn;
import com.elvafen.persistence.VesselVisit;
import com.elvafen.persistence.ViewBroker;
import com.portal.util.PortalEJBException;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless
public class EJBSessionTerminalBean implements EJBSessionTerminal {

	@Resource
	private SessionContext mySessionCtx;
	
	private static final long serialVersionUID = 3206093459760846163L;

	/**
	 * query timeout in seconds
	 */
	public static final int QUERY_TIMEOUT = 45;
	
	
	
	public ViewBroker countUnitsPage (String dsNamePar, String stmtPar, String conditionPar, int interval) {
		String reqVectorPage = "";
		ViewBroker v = new ViewBroker();
		java.sql.PreparedStatement ps = null;
		java.sql.PreparedStatement pcount = null;
		java.sql.ResultSet result = null;
		java.sql.ResultSet rescount = null;
		java.util.Vector theKeys = new java.util.Vector();
		java.sql.Connection jdbcConn = null;
		String licontnum = null;
		int pos = 1;
		java.sql.Timestamp tstamp = null;
		int totrow = 0;
		int nrPage = 0;
		
		try {

			jdbcConn = com.elvafen.util.EJBCommon.checkConnection(dsNamePar);

			pcount = jdbcConn.prepareStatement("select count(*) as totrow " + conditionPar);
			pcount.setQueryTimeout(QUERY_TIMEOUT);
			
			rescount = pcount.executeQuery();
			if (rescount.next()) {
				totrow = rescount.getInt("totrow");
				if (totrow > 0)
					nrPage = (int) (totrow / interval + (totrow % interval == 0 ? 0 : 1));
				
				
			}//fine-if
			
			rescount.close();
			pcount.close();
			
			if (totrow > 0) {
				
				ps = jdbcConn.prepareStatement(stmtPar);
				tstamp = new java.sql.Timestamp(System.currentTimeMillis());
				StringBuffer stringTime = new StringBuffer (tstamp.toString());
				ps.setQueryTimeout(QUERY_TIMEOUT);
				result = ps.executeQuery();
				tstamp = new java.sql.Timestamp(System.currentTimeMillis());
				stringTime = new StringBuffer (tstamp.toString());
				
				pos = 1;
				
				// the first unit of every page becomes that page's key
				for (int progr = 1; progr <= nrPage; progr++) {
					
					if (progr == 1) {
						result.next();
						theKeys.addElement(result.getString("licontnumin"));
						reqVectorPage = "&contnum" + progr + "=" + result.getString("licontnumin").trim();
					} else {
						for (pos = 1; pos <= interval; pos++) {
							result.next();
						}//end-for

						theKeys.addElement(result.getString("licontnumin"));
						reqVectorPage = reqVectorPage + "&contnum" + progr + "=" + result.getString("licontnumin").trim();
					}//fine-if
				}//fine-for
			}//fine-if
			 
			v.setCount(totrow);
			v.setVectorPage(theKeys);
			v.setReqVectorPage(reqVectorPage);
			
		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"countUnitsPage", ex);
		} finally {
			com.elvafen.util.EJBCommon.closeResources(ps, result, jdbcConn);
			com.elvafen.util.EJBCommon.closeResources(pcount, rescount, jdbcConn);
		}
		return v;
	}
	
	
	public java.util.Vector countVesselVoyageLine(String dsNamePar, String condition, java.util.Vector rightsPar) {

		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet result = null;
		java.util.Vector theKeys = new java.util.Vector();
		int number = 0;
		java.sql.Connection jdbcConn = null;
		String[] line = null;
		String company = "";
		String movtype = "";
		String codeunique = "";
		String vvlinein = "";
		String vvlineout = "";
		VesselVisit vessel = null;
		GSDataBroker gsBroker = new GSDataBroker();
		
		String terminalModel = com.elvafen.util.EJBCommon.getTerminalModel(dsNamePar);
		com.elvafen.util.EJBCommon.getLockByTerminalModel(terminalModel);
		
		String stmt = "";

		try {

			jdbcConn = com.elvafen.util.EJBCommon.checkConnection(dsNamePar);
			stmt = "select licompany, limovementtype, line2.linecodeunique as vvlinein, line3.linecodeunique as vvlineout, "
					+ "line1.linecodeunique as codeunique, line1.linedescription,liservicecode,vvservicecodein,vvservicecodeout, count(*) as nr "
					+ " from lifting l1 " 
					+ "(nolock)"  
					+ " left outer join line line1 "
					+ "(nolock)" 
					+ " on (l1.lilinecode = line1.linecode), vesselvisit "
					+ "(nolock)" 
					+" left outer join line line2 "
					+ "(nolock)" 
					+" on (vvlinecodein = line2.linecode) " 
					+" left outer join line line3 " 
					+ "(nolock)" 
					+" on (vvlinecodeout = line3.linecode) " 
					+" where " 
					+" vvid = l1.livisit and l1.licarriertype = 'V' "
					+ (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"") 
					+ condition 
					+ " group by licompany,limovementtype,line2.linecodeunique, line3.linecodeunique,"
					+ "line1.linecodeunique, line1.linedescription,liservicecode,vvservicecodein,vvservicecodeout "
					+" order by line1.linedescription, line1.linecodeunique,liservicecode,vvservicecodein,vvservicecodeout";
			ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(QUERY_TIMEOUT);
			result = ps.executeQuery();
		
			while (result.next()) {
				number = result.getInt("nr");
				movtype = result.getString("limovementtype").trim();
				
				vvlinein = (result.getString("vvlinein")!=null?result.getString("vvlinein").trim():"");
				vvlineout = (result.getString("vvlineout")!=null?result.getString("vvlineout").trim():"");
				String vvservicein = (result.getString("vvservicecodein")!=null?result.getString("vvservicecodein").trim():"");
				String vvserviceout = (result.getString("vvservicecodeout")!=null?result.getString("vvservicecodeout").trim():"");
				
				
				company = result.getString("licompany").trim();
				
				codeunique = (result.getString("codeunique")!=null?result.getString("codeunique").trim():"");
				
				String service = (result.getString("liservicecode")!=null?result.getString("liservicecode").trim():"");

				if (!codeunique.equals("") && number > 0 && 
					(!gsBroker.getRight(rightsPar,company,codeunique,service).equalsIgnoreCase("T") || 
							(movtype.equalsIgnoreCase("IN")&&(!gsBroker.getRight(rightsPar,company,vvlinein,vvservicein).equalsIgnoreCase("T"))) ||
							(movtype.equalsIgnoreCase("OUT")&&(!gsBroker.getRight(rightsPar,company,vvlineout,vvserviceout).equalsIgnoreCase("T")))
					)					
				) {
					line = new String[2];
					line[0] = codeunique;
					line[1] = result.getString("linedescription");
					theKeys.addElement(line);
				}
				line = null;
			}

			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;

		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"countVesselVoyageLine", ex);
		} finally {
			com.elvafen.util.EJBCommon.closeResources(ps, result, jdbcConn);
		}

	}
	
	
	public java.util.Vector countVesselVoyageServices(String dsNamePar, String condition, java.util.Vector rightsPar) {

		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet result = null;
		java.util.Vector theKeys = new java.util.Vector();
		int number = 0;
		java.sql.Connection jdbcConn = null;
		String[] line = null;
		String company = "";
		String movtype = "";
		String codeunique = "";
		String vvlinein = "";
		String vvlineout = "";
		String service = "";
		VesselVisit vessel = null;
		GSDataBroker gsBroker = new GSDataBroker();
		
		String terminalModel = com.elvafen.util.EJBCommon.getTerminalModel(dsNamePar);
		com.elvafen.util.EJBCommon.getLockByTerminalModel(terminalModel);
		
		String stmt = "";

		try {

			jdbcConn = com.elvafen.util.EJBCommon.checkConnection(dsNamePar);
			stmt = "select licompany, limovementtype, line2.linecodeunique as vvlinein, line3.linecodeunique as vvlineout, "
					+ "line1.linecodeunique as codeunique, line1.linedescription, liservicecode, count(*) as nr "
					+ " from lifting l1 " 
					+ "(nolock)"  
					+ " left outer join line line1 "
					+ "(nolock)" 
					+ " on (l1.lilinecode = line1.linecode), vesselvisit "
					+ "(nolock)" 
					+" left outer join line line2 "
					+ "(nolock)" 
					+" on (vvlinecodein = line2.linecode) " 
					+" left outer join line line3 " 
					+ "(nolock)" 
					+" on (vvlinecodeout = line3.linecode) " 
					+" where " 
					+" vvid = l1.livisit and l1.licarriertype = 'V' "
					+ (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"") 
					+ condition 
					+ " group by licompany,limovementtype,line2.linecodeunique, line3.linecodeunique,"
					+ "line1.linecodeunique, line1.linedescription "
					+" order by line1.linedescription, line1.linecodeunique";
			ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(QUERY_TIMEOUT);
			result = ps.executeQuery();
		
			while (result.next()) {
				number = result.getInt("nr");
				movtype = result.getString("limovementtype").trim();
				
				vvlinein = (result.getString("vvlinein")!=null?result.getString("vvlinein").trim():"");
				vvlineout = (result.getString("vvlineout")!=null?result.getString("vvlineout").trim():"");
								
				company = result.getString("licompany").trim();
				
				codeunique = (result.getString("codeunique")!=null?result.getString("codeunique").trim():"");
				
				service = (result.getString("liservicecode")!=null?result.getString("liservicecode").trim():"");

				if (!codeunique.equals("") && number > 0 && 
						(!gsBroker.getRight(rightsPar,company,codeunique).equalsIgnoreCase("T") || 
								(movtype.equalsIgnoreCase("IN")&&(!gsBroker.getRight(rightsPar,company,vvlinein).equalsIgnoreCase("T"))) ||
								(movtype.equalsIgnoreCase("OUT")&&(!gsBroker.getRight(rightsPar,company,vvlineout).equalsIgnoreCase("T")))
						)
					) {
					
					
					
					line = new String[2];
					line[0] = codeunique;
					line[1] = result.getString("linedescription");
					theKeys.addElement(line);
				}
				line = null;
			}

			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;

		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"countVesselVoyageServices", ex);
		} finally {
			com.elvafen.util.EJBCommon.closeResources(ps, result, jdbcConn);
		}

	}
	
	
	public java.util.Vector findAggregateUnits(String dsNamePar, String condition) {
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet result = null;
		java.util.Vector theKeys = new java.util.Vector();
		String stmt = "";
		int dbtype = 0;
		java.sql.Connection jdbcConn = null;

		String terminalModel = com.elvafen.util.EJBCommon.getTerminalModel(dsNamePar);
		com.elvafen.util.EJBCommon.getLockByTerminalModel(terminalModel);

		try {

			jdbcConn = com.elvafen.util.EJBCommon.checkConnection(dsNamePar);
			dbtype = com.elvafen.util.EJBCommon.getDatabaseType(jdbcConn
					.getMetaData());

			switch (dbtype) {
				case 1:
					stmt = "select l1.licustomercode, l1.lirespcode, l1.lisize, l1.lifull,count(*) as totunit from lifting l1,dual "
							+ " where l1.limovementtype = 'IN' "
							+ " and l1.liliftingoutexec = 'N' "
							+ " and l1.limovementstatus = 'E' " + condition
							+ " group by l1.licustomercode,l1.lirespcode, l1.lisize, l1.lifull ";

					break;

				case 2:
					stmt = "select line1.linecodeunique as codeunique, " 
							+ "L1.lisize, L1.lifull,"
							+ "count(*) as totunit from lifting L1 (nolock) , line line1 (nolock) "
							+ "where "
							+ (terminalModel.equals("LSCT")?" (L1.lirecstatus <> 'D' or L1.lirecstatus is null) and ":"")
							+ " L1.limovementtype = 'IN' "
							+ " and L1.liliftingoutexec = 'N' "
							+ " and L1.limovementstatus = 'E' "
							+ condition + " group by line1.linecodeunique, L1.lisize, L1.lifull "
							+ " order by line1.linecodeunique, L1.lisize, L1.lifull desc ";
					break;
				default:
					break;
			}
			ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(QUERY_TIMEOUT);

			result = ps.executeQuery();

			while (result.next()) {
				UnitIn unitIn = new UnitIn();

				if (dsNamePar.indexOf("SOGEMAR") >= 0) {
					unitIn.setCustomerCode(result.getString("licustomercode"));
					unitIn.setRespCode(result.getString("lirespcode"));
				} else
					unitIn.setTerminal(result.getString("codeunique"));

				unitIn.setSize(result.getString("lisize"));
				unitIn.setFull(result.getString("lifull"));
				unitIn.setTotUnit(result.getInt("totunit"));
				theKeys.addElement(unitIn);
				unitIn = null;
			}

			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;

		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findAggregateUnits", ex);
		} finally {
			com.elvafen.util.EJBCommon.closeResources(ps, result, jdbcConn);
		}

	}
	
	public java.util.Vector findAggregateUnits(String dsNamePar, String condition, String conditionOut) {

		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet result = null;
		java.util.Vector theKeys = new java.util.Vector();
		java.sql.Connection jdbcConn = null;
		int dbtype = 0;
		String stmt = "";
		
		String terminalModel = com.elvafen.util.EJBCommon.getTerminalModel(dsNamePar);
		com.elvafen.util.EJBCommon.getLockByTerminalModel(terminalModel);

		try {

			jdbcConn = com.elvafen.util.EJBCommon.checkConnection(dsNamePar);
			dbtype = com.elvafen.util.EJBCommon.getDatabaseType(jdbcConn.getMetaData());

			switch (dbtype) {
				case 1:
					stmt = "select l1.licustomercode,l1.lirespcode,l1.lisize, l1.lifull,count(*) as totunit from lifting l1 , lifting l2,dual "
						+ " where l1.limovementtype = 'IN' " + " and l1.liliftingoutexec = 'N' "
						+ " and l1.limovementstatus = 'E' " + condition
						+ conditionOut + " group by l1.licustomercode, l1.lirespcode, l1.lisize, l1.lifull ";
	
					break;
	
				case 2:
					stmt = "select line1.linecodeunique as codeunique,"
							+ "L1.lisize, L1.lifull,"
							+ "count(*) as totunit from lifting L1 "
							+ (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)")
							+ ", lifting L2 " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)")
							+ " ,line line1 " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)")
							+ " , line line2 " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)")
							+ " where " 
							+ (terminalModel.equals("LSCT")?" (l1.lirecstatus <> 'D' or l1.lirecstatus is null) and ":"")
							+ " L1.limovementtype = 'IN' "
							+ " and L1.liliftingoutexec = 'N' "
							+ " and L1.limovementstatus = 'E' "
							+ condition + conditionOut + 	" group by line1.linecodeunique, L1.lisize, L1.lifull "
							+ " order by line1.linecodeunique, L1.lisize, L1.lifull desc ";		
					break;
				default:
					break;
			}
			ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(QUERY_TIMEOUT);

			result = ps.executeQuery();

			while (result.next()) {
				UnitIn unitIn = new UnitIn();

				if (dsNamePar.indexOf("SOGEMAR") >= 0) {
					unitIn.setCustomerCode(result.getString("licustomercode"));
					unitIn.setRespCode(result.getString("lirespcode"));
				} else
					unitIn.setTerminal(result.getString("codeunique"));

				unitIn.setSize(result.getString("lisize"));
				unitIn.setFull(result.getString("lifull"));
				unitIn.setTotUnit(result.getInt("totunit"));
				theKeys.addElement(unitIn);
				unitIn = null;
			}

			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;

		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findAggregateUnits", ex);
		} finally {
			com.elvafen.util.EJBCommon.closeResources(ps, result, jdbcConn);
		}

	}
	
	public java.util.Vector findCentralUnits(String dsCentralPar, String condCentral) {

		java.sql.PreparedStatement psCentral = null;
		java.sql.ResultSet rsCentral = null;
		java.util.Vector centralUnits = new java.util.Vector(25, 25);
		java.sql.Connection jdbcCentralConn = null;
		String stmt = "";
		int dbtype = 0;

		try {

			jdbcCentralConn = com.elvafen.util.EJBCommon.checkConnection(dsCentralPar);
			dbtype = com.elvafen.util.EJBCommon.getDatabaseType(jdbcCentralConn
					.getMetaData());

			switch (dbtype) {
				case 3:
					stmt = "select trcontnum from line, tracing where "
							+ condCentral + " order by trcontnum asc";
					break;

				default:
					break;
			}

			psCentral = jdbcCentralConn.prepareStatement(stmt);
			
			psCentral.setQueryTimeout(QUERY_TIMEOUT);
			rsCentral = psCentral.executeQuery();

			while (rsCentral.next()) {
				centralUnits.addElement(rsCentral.getString("trcontnum"));
			}

			return centralUnits;

		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findCentralUnits", ex);
		} finally {
			com.elvafen.util.EJBCommon.closeResources(psCentral, rsCentral, jdbcCentralConn);
		}
	}
	
	public java.util.Vector findCustomsDocumentUnits(String termcodePar, String sectionPar, 
			String regnrPar, String doctypePar, String docnrPar, java.sql.Timestamp docdatePar) {
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet result = null;
		java.util.Vector units = new java.util.Vector();
		String stmt = "";
		int dbtype = 0;
		java.sql.Connection jdbcConn = null;
		
		String terminalModel = com.elvafen.util.EJBCommon.getTerminalModel(termcodePar);
		com.elvafen.util.EJBCommon.getLockByTerminalModel(terminalModel);
		
		try {

			jdbcConn = com.elvafen.util.EJBCommon.checkConnection(termcodePar);
			dbtype = com.elvafen.util.EJBCommon.getDatabaseType(jdbcConn.getMetaData());

			switch (dbtype) {
				case 1:
					stmt = "select l.LITERMINALCODE, l.LICONTNUM, l.LIBOOKING, " 
							+ "l.LICOMMERCIALCLASS, l.LIGOODS, l.LIMOVEMENTSTATUS, l.LISCUSTOMSTATUS"
							+ " from CUSTOMS c, LIFTING l "
							+ "where l.LIID = c.CUSLIFTINGID and (c.CUSSECTION = ? or c.CUSSECTION IS NULL) and (c.CUSREGNR = ? or c.CUSREGNR IS NULL) and c.CUSDOCTYPE = ? and c.CUSDOCNR = ? and "
							+ "(c.CUSDOCDATE = ? or c.CUSDOCDATE IS NULL) order by l.LICONTNUM";
	
					break;
	
				case 2:
					stmt = "select LITERMINALCODE, LICONTNUM, LIBOOKING, LICOMMERCIALCLASS, LIGOODS, " 
							+ "LIMOVEMENTSTATUS, LISCUSTOMSTATUS"
							+ " from CUSTOMS (NOLOCK), LIFTING (NOLOCK) "
							+ "where LIFTING.LIID = CUSTOMS.CUSLIFTINGID and "
							+ (terminalModel.equals("LSCT")?" (LIFTING.lirecstatus <> 'D' or LIFTING.lirecstatus is null) and ":"")
							+ "(CUSSECTION = ? or CUSSECTION IS NULL) and " 
							+ "(CUSREGNR = ? or CUSREGNR IS NULL) and CUSDOCTYPE = ? and CUSDOCNR = ? and " 
							+ "(CUSDOCDATE = ? or CUSDOCDATE IS NULL) order by LICONTNUM";	
					break;
				
				default:
					break;
			}
			ps = jdbcConn.prepareStatement(stmt);
			ps.setString(1, (sectionPar != null ? sectionPar : ""));
			ps.setString(2, (regnrPar != null ? regnrPar : ""));
			ps.setString(3, doctypePar);
			ps.setString(4, docnrPar);
			ps.setTimestamp(5, docdatePar);
			
			ps.setQueryTimeout(QUERY_TIMEOUT);

			result = ps.executeQuery();

			while (result.next()) {
				CustomsDocUnit unit = new CustomsDocUnit();

				unit.setTerminalCode(result.getString("LITERMINALCODE"));
				unit.setUnitCode(result.getString("LICONTNUM"));
				unit.setBookingCode(result.getString("LIBOOKING"));
				unit.setMovementStatus(result.getString("LIMOVEMENTSTATUS"));
				unit.setCustomsStatus(result.getString("LISCUSTOMSTATUS"));
				units.addElement(unit);
			}

			if (units.size() > 0)
				return units;
			else
				return null;

		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findCustomsDocumentUnits", ex);
		} finally {
			com.elvafen.util.EJBCommon.closeResources(ps, result, jdbcConn);
		}	
	}
}
