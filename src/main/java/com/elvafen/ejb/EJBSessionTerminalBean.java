package com.elvafen.ejb;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.cargo.Lista;
import com.elvafen.cargo.RecordsLista;
import com.elvafen.persistence.BookingOpen;
import com.elvafen.persistence.CarrierMoves;
import com.elvafen.persistence.CarrierMovesDetail;
import com.elvafen.persistence.Customs;
import com.elvafen.persistence.CustomsCargo;
import com.elvafen.persistence.CustomsDetail;
import com.elvafen.persistence.CustomsDocUnit;
import com.elvafen.persistence.CustomsNew;
import com.elvafen.persistence.Damage;
import com.elvafen.persistence.DepIVA;
import com.elvafen.persistence.Imo;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.LiftingNew;
import com.elvafen.persistence.Orders;
import com.elvafen.persistence.RailVisit;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.Seal;
import com.elvafen.persistence.TruckVisit;
import com.elvafen.persistence.UnitDamageRepair;
import com.elvafen.persistence.UnitDetail;
import com.elvafen.persistence.UnitGoods;
import com.elvafen.persistence.UnitIn;
import com.elvafen.persistence.UnitsForTarros;
import com.elvafen.persistence.VesselVisit;
import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.Global;
import com.portal.util.Form;
import com.portal.util.PortalEJBException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.annotation.Resource;
import javax.ejb.EJBException;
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
	
	
	
	/**
	 * Counts the rows selected by conditionPar, splits them into pages of interval rows, and
	 * returns a ViewBroker with the total, the licontnumin value that opens each page, and the
	 * same keys as a request fragment such as "&contnum1=A&contnum2=B". conditionPar must begin at
	 * the FROM clause because it is appended to "select count(*) as totrow ", and stmtPar must
	 * return at least the counted rows, with a licontnumin column, in the order the pages should
	 * follow.
	 */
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
				// Pages come from a ceiling division: 25 rows with interval 10 give 25 / 10 = 2
				// plus 1 for the remainder of 5, so 3 pages, while 20 rows give exactly 2. An
				// interval of 0 throws ArithmeticException, which reaches the caller as
				// PortalEJBException.
				if (totrow > 0)
					nrPage = (int) (totrow / interval + (totrow % interval == 0 ? 0 : 1));
				
				
			}//fine-if
			
			// The count statement is finished before the page query starts; the finally block
			// still hands it to closeResources.
			rescount.close();
			pcount.close();
			
			// With no rows the page query never runs, so the ViewBroker carries count 0, an empty
			// key Vector and an empty request string.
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
					
					// The cursor position carries over between iterations. Page 1 advances one row
					// and every later page advances interval more rows, so page p lands on row (p
					// - 1) * interval + 1. With interval 10 and 25 rows the keys come from rows 1,
					// 11 and 21.
					if (progr == 1) {
						result.next();
						theKeys.addElement(result.getString("licontnumin"));
						// The key Vector stores the raw value, while the request fragment uses the
						// trimmed one; the page number goes into the parameter name, giving
						// contnum1, contnum2 and so on.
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
			// Every failure, from SQL errors to a null licontnumin being trimmed, is wrapped with
			// the bean and method name.
			throw new PortalEJBException("EJBSessionTerminal",
					"countUnitsPage", ex);
		} finally {
			// Each statement and result-set pair is released here on every path, each call also
			// being given the connection.
			com.elvafen.util.EJBCommon.closeResources(ps, result, jdbcConn);
			com.elvafen.util.EJBCommon.closeResources(pcount, rescount, jdbcConn);
		}
		return v;
	}
	
	
	/**
	 * Groups vessel liftings matching condition by company, movement type, the lifting's own line,
	 * the visit's in and out lines and services, and the lifting service, and returns a
	 * {linecodeunique, linedescription} pair for each group the rights allow, or null when none
	 * qualify.
	 */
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
		
		// The model decides below whether rows with lirecstatus 'D' are left out, and only "LSCT"
		// leaves them out.
		String terminalModel = com.elvafen.util.EJBCommon.getTerminalModel(dsNamePar);
		com.elvafen.util.EJBCommon.getLockByTerminalModel(terminalModel);
		
		String stmt = "";

		try {

			jdbcConn = com.elvafen.util.EJBCommon.checkConnection(dsNamePar);
			// Aliases: l1 is the lifting, line1 its own line, line2 and line3 the visit's in and
			// out lines, all joined as left outer joins, while lifting and vesselvisit are paired
			// by vvid = l1.livisit and restricted to carrier type 'V'. condition is spliced after
			// those filters, so it must begin with "and".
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
				// limovementtype and licompany are trimmed without a null check; a NULL in either
				// ends the call in PortalEJBException.
				movtype = result.getString("limovementtype").trim();
				
				// Missing visit lines and services become empty strings, so getRight always
				// receives a non-null code for them.
				vvlinein = (result.getString("vvlinein")!=null?result.getString("vvlinein").trim():"");
				vvlineout = (result.getString("vvlineout")!=null?result.getString("vvlineout").trim():"");
				String vvservicein = (result.getString("vvservicecodein")!=null?result.getString("vvservicecodein").trim():"");
				String vvserviceout = (result.getString("vvservicecodeout")!=null?result.getString("vvservicecodeout").trim():"");
				
				
				company = result.getString("licompany").trim();
				
				codeunique = (result.getString("codeunique")!=null?result.getString("codeunique").trim():"");
				
				String service = (result.getString("liservicecode")!=null?result.getString("liservicecode").trim():"");

				// A group is kept when it has a unique line code, at least one lifting, and at
				// least one relevant right that is not "T": the lifting's own line with its
				// service, the visit's in line and in service for IN moves, or the out line and
				// out service for OUT moves. Example: an IN group whose own line right is "T" but
				// whose visit in line right is anything else is kept; with both "T" it is dropped.
				if (!codeunique.equals("") && number > 0 && 
					(!gsBroker.getRight(rightsPar,company,codeunique,service).equalsIgnoreCase("T") || 
							(movtype.equalsIgnoreCase("IN")&&(!gsBroker.getRight(rightsPar,company,vvlinein,vvservicein).equalsIgnoreCase("T"))) ||
							(movtype.equalsIgnoreCase("OUT")&&(!gsBroker.getRight(rightsPar,company,vvlineout,vvserviceout).equalsIgnoreCase("T")))
					)					
				) {
					line = new String[2];
					line[0] = codeunique;
					// The description is stored untrimmed, unlike the code. Because groups also
					// split by company, movement type and services, the same line code can be
					// added several times.
					line[1] = result.getString("linedescription");
					theKeys.addElement(line);
				}
				line = null;
			}

			// No qualifying line gives null, not an empty Vector, so callers must test for null.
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
	
	
	/**
	 * Lists the lines of vessel liftings the caller may see, like countVesselVoyageLine, but
	 * without the visit service codes: groups split by company, movement type, the three line
	 * codes, the description and liservicecode, and the rights are asked through the
	 * three-argument getRight, which takes no service code. Returns {linecodeunique,
	 * linedescription} pairs, or null when none qualify.
	 */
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
			// condition follows the fixed filters and must begin with "and"; the ORDER BY sorts by
			// description and then code, so repeated codes sit next to each other.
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
					+ "line1.linecodeunique, line1.linedescription, liservicecode "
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

				// Same keep rule as countVesselVoyageLine, with each getRight call receiving only
				// company and line code.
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
	
	
	/**
	 * Counts IN liftings whose liliftingoutexec is 'N' and limovementstatus is 'E', grouped by
	 * size and full flag and either by customer and responsible code (database type 1) or by
	 * unique line code (type 2), and returns one UnitIn per group, or null when there are none.
	 * condition is appended after the fixed filters and must begin with "and".
	 */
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
			// getDatabaseType turns the connection metadata into a number; only 1 and 2, which
			// findTerminalUnits labels Oracle and SQL Server, have SQL here, and any other value
			// leaves stmt empty.
			dbtype = com.elvafen.util.EJBCommon.getDatabaseType(jdbcConn
					.getMetaData());

			switch (dbtype) {
				case 1:
					// The type 1 form joins lifting with dual and has no line table, so it yields
					// no codeunique column.
					stmt = "select l1.licustomercode, l1.lirespcode, l1.lisize, l1.lifull,count(*) as totunit from lifting l1,dual "
							+ " where l1.limovementtype = 'IN' "
							+ " and l1.liliftingoutexec = 'N' "
							+ " and l1.limovementstatus = 'E' " + condition
							+ " group by l1.licustomercode,l1.lirespcode, l1.lisize, l1.lifull ";

					break;

				case 2:
					// line1 is listed with no join predicate of its own, so condition must also
					// supply the lifting-to-line link; without it every lifting would pair with
					// every line. The LSCT filter keeps rows whose lirecstatus is NULL as well as
					// those other than 'D'.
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

				// The columns read depend on the data source name, not on dbtype: a name
				// containing "SOGEMAR" reads the type 1 columns and any other reads codeunique.
				// Name and database type therefore have to agree, or the column lookup throws and
				// the call fails.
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

			// An empty result is returned as null.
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
	
	/**
	 * Same counts as the two-argument version, restricted further by conditionOut, which is
	 * appended straight after condition. The FROM list adds a second lifting L2 and a second line
	 * line2 with no predicates, so the caller's text has to relate them to L1; the groups and
	 * columns returned are unchanged.
	 */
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
					// In the type 1 form l2 is likewise only listed, so conditionOut is where it
					// gets joined.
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

				// Same name-based column choice as the two-argument version.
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
	
	/**
	 * Returns the trcontnum values, sorted ascending, from the line and tracing tables of the
	 * central database that satisfy condCentral, which is the whole WHERE body and has to join the
	 * two tables itself. Only database type 3 has SQL; any other type leaves stmt empty. The
	 * Vector starts at capacity 25 and grows by 25.
	 */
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

			// Unlike most finders here an empty result is an empty Vector, not null.
			return centralUnits;

		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findCentralUnits", ex);
		} finally {
			com.elvafen.util.EJBCommon.closeResources(psCentral, rsCentral, jdbcCentralConn);
		}
	}
	
	/**
	 * Lists the liftings tied to one customs document, identified by type and number plus section,
	 * registration number and date, each of which also matches rows where that stored value is
	 * NULL. termcodePar serves as the data source name for both the model lookup and the
	 * connection. Returns CustomsDocUnit objects in container-number order, or null when none
	 * match.
	 */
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
			// A null section or registration number is bound as "", so it matches rows holding an
			// empty string or NULL, not rows with any value. Example: sectionPar null and a stored
			// section "A" gives no match.
			ps.setString(1, (sectionPar != null ? sectionPar : ""));
			ps.setString(2, (regnrPar != null ? regnrPar : ""));
			ps.setString(3, doctypePar);
			ps.setString(4, docnrPar);
			// A null date binds SQL NULL, for which "CUSDOCDATE = ?" is never true, so only rows
			// whose CUSDOCDATE is NULL then match.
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

    // ---- members moved from EJBSessionTerminalBean.2.java ----


  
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

      // liftingIdPar is bound to orliftingid as a string; the (nolock) hint is left out only for
      // the data source "WEBDBSOGEMAR".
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
      // 45 is the same value as QUERY_TIMEOUT, written as a literal here and in most methods
      // below.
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
        // getFloat gives 0 for a NULL amount, so a missing invoice amount looks the same as a zero
        // one; the same holds for the second invoice.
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
  
  
  /**
   * Loads the rail visit with id visitIdPar into a RailVisit, reading only the first row; null
   * when no visit has that id.
   */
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
     
     // The id is a long written into the SQL text instead of being bound; the (nolock) hint is
     // dropped only for "WEBDBSOGEMAR".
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
   // terminalModel adds the LSCT record-status filter, and modelLock is the table hint text
   // spliced after every table name of the SQL Server query and of the per-row out-lifting query
   // below.
   String                     terminalModel     = EJBCommon.getTerminalModel(dsNamePar);
   String                     modelLock         = EJBCommon.getLockByTerminalModel(terminalModel);

   try
   {
     jdbcConn = EJBCommon.checkConnection(dsNamePar);
     dbtype = EJBCommon.getDatabaseType(jdbcConn.getMetaData());

     // Two dialects: type 1 (Oracle) unions rail and truck liftings with (+) outer joins and
     // yields rvvoyage, while type 2 (SQL Server) outer-joins all three visit tables and yields
     // vvcarriernamedescr. There is no default branch, so any other type leaves stmt empty.
     switch (dbtype){
       case 1://Oracle
       // condition appears twice, once per UNION branch, so it must fit both the railvisit and the
       // truckvisit join. ndays is trunc(sysdate - limovementdate), whole days elapsed. The union
       // has no vessel branch, so this form returns only rail and truck liftings.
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
         // Here condition follows "where" with no leading "and" and must also join line to
         // lifting, since line is listed without a predicate. datediff(dd, ...) counts day
         // boundaries crossed, so a unit moved in at 23:00 yesterday already shows 1 day.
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
      // The carrier-in column depends on the data source name: names containing "SOGEMAR" read
      // rvvoyage (Oracle form), others vvcarriernamedescr (SQL Server form), so name and database
      // type must agree or the column lookup throws. A NULL or blank carrier name falls back to
      // licarriertype, such as 'T' for a truck arrival.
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
      // getDate keeps only the date part of limovementdate.
      unitD.setDateIn(result.getDate("limovementdate"));
      unitD.setImoStatus(result.getString("liimdgflag"));
      unitD.setIso(result.getString("liisosz"));
      // A blank ISO code becomes null; a non-blank one is kept untrimmed.
      unitD.setIso(unitD.getIso() != null && unitD.getIso().trim().equalsIgnoreCase("") ? null : unitD.getIso());
      unitD.setLineIn(result.getString("linecodeunique"));
      unitD.setOverStatus(result.getString("lioverflag"));
      unitD.setReeferStatus(result.getString("lireeferflag"));
      unitD.setWeight(result.getString("liweight"));
      unitD.setPod(result.getString("lipodcode"));
      // The POL shown prefers lipoadescr, then lipoacode, then lipolcode, each used only when the
      // one before is NULL or blank. Example: lipoadescr "" and lipoacode "XYZ" give "XYZ".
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
      // A weight of exactly "0" becomes null; "0.0" or any other text is kept.
      if (unitD.getWeight() != null && unitD.getWeight().equalsIgnoreCase("0")) {
        unitD.setWeight(null);
      }
      // ndays becomes text, such as "3"; a NULL movement date reads as 0.
      unitD.setDays(String.valueOf(result.getInt("ndays")));
      //Recupero dati di uscita (se non è 0)
      id = result.getInt("liliftingout");
      // liliftingout holds the liid of the outgoing lifting. 0, which getInt also returns for
      // NULL, means none is linked and the extra query is skipped.
      if(id!=0)
      {
        // One extra query per unit that has an out lifting, on the same connection: 200 such units
        // mean 200 more round trips. The id is written into the SQL text.
        stmt = "select vvcarriernamedescr, licarriertype, linecodeunique " +
               " from line "+modelLock+" ,lifting "+modelLock+" left outer join vesselvisit "+modelLock+
               " on (livisit = vvid and licarriertype = 'V') " +
               " where linecode = lilinecode and liid = "+id;
        // ps1 and result1 are replaced on every such row; the closeResources call after this block
        // releases them before the next row.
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
          
          // Blank out carrier and out line become null, like the ISO code.
          unitD.setCarrierOut(unitD.getCarrierOut() != null && unitD.getCarrierOut().trim().equalsIgnoreCase("") ? null : unitD.getCarrierOut());
          unitD.setLineOut(unitD.getLineOut() != null && unitD.getLineOut().trim().equalsIgnoreCase("") ? null : unitD.getLineOut());
        }
      }
      
      // Releases only the per-row statement and result set; the connection argument is null, and
      // the connection itself is released in the finally block.
      EJBCommon.closeResources(ps1,result1,null);
       
          theKeys.addElement(unitD);
          unitD = null;
     
    }//while
    // An empty result is an empty Vector here, not null.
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

     // condition supplies everything from FROM onward, including the l1, l2, line1 and line2
     // aliases and their joins, since the SELECT list stops right before it and only the ORDER BY
     // follows. The out data comes from l2 on the same row.
     switch (dbtype){
       case 1://Oracle
        // On database type 1 only data sources whose name starts with "SOGEMAR" are accepted; any
        // other name throws EJBException, which the catch below wraps in PortalEJBException. This
        // form returns NULL for both carrier names, so carrier in and carrier out fall back to the
        // carrier types.
        if (dsNamePar.startsWith("SOGEMAR")) {
         stmt = "select null as vvcarrierin, null as vvcarrierout, l1.literminalcode,l1.licontnum,l1.licarriertype as licarriertypein,l1.liimdgflag, "+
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
         // The SQL Server form expects condition to bring in v1 and v2 as the visit tables of the
         // in and out liftings. A database type other than 1 or 2 leaves stmt empty.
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
      // Unlike the two-argument overload, a blank ISO code is kept as it is rather than turned
      // into null.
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
    // An empty result is an empty Vector, not null.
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

    // ---- members moved from EJBSessionTerminalBean.3.java ----


	/**
	 * Search 'Customs' information by 'CustomsDocNr' and 'CustomsDocDate'
	 * @param _sDataSource get the JNDI datasource name  
	 * @param _cusDocNr get the Customs Document nr.
	 * @param _cusDocDate get the Customs Document date (use 'null' value if not used) 
	 * @return the customs documents list
	 */
	public Vector findCustomsDocumentByNumber(String _sDataSource, String _cusDocNr, Timestamp _cusDocDate)
	{
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		Customs customs = null;
		String stmt = "";
		boolean isSogemar = false;
		String condition = "";
		
		try {
			// The date filter is added only when a date is given, so the statement has one or two
			// placeholders, and the setTimestamp call below is guarded by the same test.
			condition = " cusdocnr = ? "+(_cusDocDate != null ? " and cusDocDate = ?" : "" );
			jdbcConn = EJBCommon.checkConnection(_sDataSource);
			
			// A data source name containing "SOGEMAR" skips reading the A3 number, A3 date and
			// registration and update dates, although the query still selects them.
			if (_sDataSource.indexOf("SOGEMAR") >= 0)
				isSogemar = true;

			stmt = "select cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection, cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate from customs "+( _sDataSource.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)")+" where "+condition +" order by cusdocdate, cusdoctype";

			ps = jdbcConn.prepareStatement(stmt);
			ps.setString(1, _cusDocNr);
			if (_cusDocDate != null)
				ps.setTimestamp(2, _cusDocDate);
			
			ps.setQueryTimeout(45);
			result = ps.executeQuery();
			while (result.next())
			{
				customs = new Customs();
				customs.setCusDocNr(result.getString("cusdocnr"));
				customs.setCusDocDate(result.getTimestamp("cusdocdate"));
				customs.setCusDocType(result.getString("cusdoctype"));
				customs.setCusTmpStock(result.getString("custmpstock"));
				customs.setCusSection(result.getString("cussection"));
				customs.setCusRegNr(result.getString("cusregnr"));
				customs.setCusCin(result.getString("cuscin"));
				customs.setCusGoods(result.getString("cusgoods"));
				if (!isSogemar)
				{
					customs.setCusNumA3(result.getInt("cusnuma3"));
					customs.setCusDateA3(result.getTimestamp("cusdatea3"));
					customs.setCusDocRegDate(result.getTimestamp("cusregdate"));
					customs.setCusDocUpdDate(result.getTimestamp("cusupddate"));
				}
				// getBigDecimal keeps a NULL weight as null, whereas the parcel count below reads
				// NULL as 0.
				customs.setCusWeight( result.getBigDecimal("cusweight"));
				customs.setCusUm(result.getString("cusum"));
				customs.setCusParcelQty(result.getInt("cusparcelnr"));
				theKeys.addElement(customs);
				customs = null;
			}
			// Null is returned when no customs row matches.
			return (theKeys.size() > 0 ? theKeys  : null);
			
		}
		catch (Exception e)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findCustomsDocumentByNumber", e);
		}
		finally {
			EJBCommon.closeResources(ps,result,jdbcConn);
			
		}

	}	
	
	/**
	 * return the list of CustomsDocUnit items that refers to a single CustomsDoc
	 * @param _sDataSource get the JNDI datasource name  
	 * @param cusDocNr the Customs Document nr.
	 * @param cusDocDate the Customs Document date
	 * @param cusSection the customs section
	 * @param cusRegNr the registration nr.
	 * @param cusDocType the Customs Document type
	 * @return the list of CustomsDocUnit
	 */
	public Vector findUnitsByCustomsDocumentNumber(String _sDataSource, String cusDocNr,Timestamp cusDocDate, String cusSection, String cusRegNr, String cusDocType){
	
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		CustomsDocUnit unit = null;
		String stmt = "";
		boolean isSogemar = false;
		String carrier = "";
		
		// carrier values
		String carrierType = ""; 
		String movementType=""; 
		String vvcarriernamedescr=""; 
		String vvvoyagebunrin="";
		String vvvoyagebunrout="";
		String vvvoyagecustnrin="";
		String vvvoyagecustnrout="";
        String vvata="";
        Timestamp vvatd =null;
        String tvplate="";
        String tvforwarder="";
        String rvvoyage="";
        String rvmtocode="";
        String waggonNr="";
        
        
        
		try {
			jdbcConn = EJBCommon.checkConnection(_sDataSource);
			
			if (_sDataSource.indexOf("SOGEMAR") >= 0)
				isSogemar = true;

			// All five document keys must match exactly: unlike findCustomsDocumentUnits, a NULL
			// section or registration number in the table never matches, since there is no IS NULL
			// alternative. Rows with lirecstatus 'D' are dropped whatever the terminal model. The
			// visit tables are outer-joined on the lifting's carrier type, so only the columns of
			// that carrier's table are filled.
			stmt = "select LITERMINALCODE,LICONTNUM, LIBOOKING, liwaggonnumber,licustforwcode,licustforwdescr," +
					"limovementtype,licarriertype, LIMOVEMENTSTATUS,limovementdate,liscustomstatus, " +
					"vvcarriernamedescr, vvvoyagebunrin, vvvoyagebunrout,vvvoyagecustnrin,vvvoyagecustnrout,vvatd,vvata," +
					"tvplate,tvforwarder," +
					"rvvoyage, rvmtocode "+
					"from CUSTOMS (NOLOCK), LIFTING (NOLOCK) left outer join vesselvisit on (vvid = livisit and licarriertype = 'V') "+
					"left outer join truckvisit on (tvid = livisit and licarriertype = 'T') "+
					"left outer join railvisit on (rvid = livisit and licarriertype = 'R') "+
					"where LIFTING.LIID = CUSTOMS.CUSLIFTINGID and "+
					"(LIFTING.lirecstatus <> 'D' or LIFTING.lirecstatus is null) and " +
					"cussection = ? and cusdocnr = ? and cusdocdate = ? and cusregnr= ? and cusdoctype = ? order by LICONTNUM";
					
			ps = jdbcConn.prepareStatement(stmt );
			// A null section or registration number is bound as "" and so matches only rows
			// storing an empty string.
			ps.setString(1, (cusSection !=null ? cusSection : ""));
			ps.setString(2, cusDocNr);
			ps.setTimestamp(3, cusDocDate);
			ps.setString(4, (cusRegNr !=null ? cusRegNr: ""));
			ps.setString(5, cusDocType);
			
			ps.setQueryTimeout(45);
			result = ps.executeQuery();
			while (result.next())
			{
				unit = new CustomsDocUnit();
				unit.setUnitCode(result.getString("licontnum"));
				unit.setBookingCode(result.getString("libooking"));
				unit.setMovementStatus(result.getString("limovementstatus"));
				unit.setCustomsStatus(result.getString("liscustomstatus"));
				unit.setMovementDate(result.getTimestamp("limovementdate"));
				unit.setMovementType(result.getString("limovementtype"));
				// A NULL carrier type becomes "", which leads to an empty carrier text below.
				carrierType = (result.getString("licarriertype") !=null ? result.getString("licarriertype") : "");
				movementType=result.getString("limovementtype");
				
				waggonNr = (result.getString("liwaggonnumber") !=null ? result.getString("liwaggonnumber") : "");
				vvcarriernamedescr = (result.getString("vvcarriernamedescr") != null ? result.getString("vvcarriernamedescr"): "");
				vvvoyagebunrin = (result.getString("vvvoyagebunrin") !=null ? result.getString("vvvoyagebunrin"): "");
				vvvoyagebunrout = (result.getString("vvvoyagebunrout") !=null ? result.getString("vvvoyagebunrout"): "");
				vvvoyagecustnrin =(result.getString("vvvoyagecustnrin") !=null ? result.getString("vvvoyagecustnrin") : "");
				vvvoyagecustnrout =(result.getString("vvvoyagecustnrout") !=null ? result.getString("vvvoyagecustnrout"): "");
				vvata=(result.getString("vvata") !=null ? result.getString("vvata") : "");
				vvatd=(result.getTimestamp("vvatd") !=null ? result.getTimestamp("vvatd") : null);
				
				tvplate=(result.getString("tvplate") !=null ? result.getString("tvplate"): "");
				tvforwarder=(result.getString("tvforwarder") !=null ? result.getString("tvforwarder"): "");
				rvvoyage=(result.getString("rvvoyage") !=null ? result.getString("rvvoyage"): "");
				rvmtocode=(result.getString("rvmtocode") !=null ? result.getString("rvmtocode"): "");
				
				
				// Carrier text by carrier type. A vessel OUT move gives "Vessel: NAME Term. Voyage
				// Nr:X Customer Voyage Nr:Y" with the out voyage numbers upper-cased, plus " --
				// ATD: " and vvatd in the JVM default locale's date format when vvatd is set; a
				// vessel move of any other type uses the in numbers and no ATD. Truck and rail get
				// plate and forwarder, or voyage, wagon and MTO code; any other carrier type
				// yields "".
				carrier =(carrierType.equals("V") ? 
						"Vessel: "+vvcarriernamedescr+" "+
						(movementType.equalsIgnoreCase("OUT") ?
								"Term. Voyage Nr:"+vvvoyagebunrout.toUpperCase()+" Customer Voyage Nr:"+vvvoyagecustnrout.toUpperCase()
								+(vvatd==null? "":" -- ATD: "+ DateFormat.getDateInstance().format(vvatd)) 							
							:"Term. Voyage Nr:"+vvvoyagebunrin.toUpperCase()+" Customer Voyage Nr:"+vvvoyagecustnrin.toUpperCase())
							: carrierType.equals("T")? "Truck - plate:"+tvplate+" Forwarder:"+tvforwarder :(carrierType.equals("R")? "Rail - voyage:"+rvvoyage+" Waggon Nr:"+waggonNr+" MTO code:"+rvmtocode :"") );
				

				
				
				unit.setCarrier(carrier);
				theKeys.addElement(unit);
				unit = null;
			}
			// Null when no lifting matches.
			return (theKeys.size() > 0 ? theKeys  : null);
			
		}
		catch (Exception e)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findUnitsByCustomsDocumentNumber", e);
		}
		finally
		{
			EJBCommon.closeResources(ps,result,jdbcConn);
		}
	}
	   
	
	
	
	
	/**
	 * For each vessel visit matching the condition, adds the visit status followed by
	 * the rail liftings of that visit.
	 */
	public Vector findVessel2RailList(String _sDataSource, String _conditionVessel2Rail,String _conditionRailReport, Vector rights, String reportType)
	{
		PreparedStatement ps = null, ps1 = null;
		ResultSet result = null, result1 = null;
		String vvlinein = "";
		String vvlineout = "";
		String company = "";
		Timestamp vvata = null, vvatd =null;
		String movtype = "";
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		Lifting lifting = null;
		String terminalModel = EJBCommon.getTerminalModel(_sDataSource);
		EJBCommon.getLockByTerminalModel(terminalModel);
		GSDataBroker gsBroker = new GSDataBroker();
		
		try
		{
			jdbcConn = EJBCommon.checkConnection(_sDataSource);
			
			// _conditionVessel2Rail is the whole WHERE body of the visit query; every matching
			// visit is processed in turn on the same connection.
			ps1 = jdbcConn.prepareStatement( "select vvid, vvata, vvatd, vvvisitstatus,line1.linecodeunique"+
					" as vvlinein,line2.linecodeunique as vvlineout,vvservicecodein,vvservicecodeout"+
				"  from vesselvisit (nolock) left outer join line line1 on (vvlinecodein = line1.linecode)" +
			    "  left outer join line line2 (nolock) on (vvlinecodeout = line2.linecode)"+
			    "  where "+_conditionVessel2Rail);
			
			ps1.setQueryTimeout(45);
			result1 = ps1.executeQuery();
			while (result1.next())
			{
                long visit = 0;
                visit = result1.getLong("vvid");
                String visStatus=null;
                visStatus = result1.getString("vvvisitstatus") != null ?
                			result1.getString("vvvisitstatus") : ""; 
                vvata=result1.getTimestamp("vvata");
    			vvatd=result1.getTimestamp("vvatd");
                vvlinein = result1.getString("vvlinein") != null ? result1.getString("vvlinein").trim() : "";
                vvlineout = result1.getString("vvlineout") != null ? result1.getString("vvlineout").trim() : "";
                String vvservicein =result1.getString("vvservicecodein") !=null ?result1.getString("vvservicecodein").trim():"";
                String vvserviceout = result1.getString("vvservicecodeout") !=null ?result1.getString("vvservicecodeout").trim():"";
                
                

    			// visit status is ok only if:
    			// status vesselvisit = 'O'
    			// or if status vesselvisit <>'O' and vvata != null and vvatd = null
    			if (terminalModel.equals("LSCT")) {
    				// Example: a visit with status "C", vvata set and vvatd null becomes "O"; one
    				// with status "O" stays "O" whatever its dates; other models keep the stored
    				// status.
    				if (visStatus.equals("O") || (vvata != null && vvatd == null)) {
    					visStatus = "O";
    				} else {
    					visStatus = "C";
    				}
    					
    			}
    			
                // list the liftings of the visit
                if (visit !=0)
                {
                	// The status string goes in before the liftings, so the returned Vector mixes
                	// a String for each visit with that visit's Lifting objects. A visit whose
                	// liftings are all filtered out still adds its status.
                	theKeys.addElement(visStatus);

		            String stmt = "";
		            // stmt stops after the column list; _conditionRailReport must supply FROM and
		            // WHERE with the l1, l2 and line1 aliases and the tables giving rvmtocode and
		            // rvvoyage, contain exactly one placeholder for the visit id, and select
		            // withorder when reportType is "previous_rail".
		            stmt = "select rvmtocode,rvvoyage,l1.liid,l1.licontnum,l1.licompany,l1.limovementtype, "+
			        		" l1.libooking, l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,"+
							"l1.lioverfrn,l1.lioverlef, l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,"+
							"l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue, l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,"+
							"l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue, l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, "+
							"l1.lipoacode,l1.lipoadescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus, "+
							"l2.licarriertype,line1.linecodeunique as codeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr, "+
							"l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition, "+
							"l1.liliftingout,l1.liliftingoutexec,l1.liservicecode";
		            ps = jdbcConn.prepareStatement( stmt +_conditionRailReport);
					ps.setLong(1,visit);
					ps.setQueryTimeout(45);
					result = ps.executeQuery();
		        	
					while (result.next())
					{
						company = result.getString("licompany").trim();
						movtype = result.getString("limovementtype").trim();
						// liservice stays null for a NULL column, while the visit service codes
						// above become empty strings.
						String liservice =result.getString("liservicecode") !=null ?result.getString("liservicecode").trim() :null;
						
						// skip the units for which the rights on every line involved are 'T'
						if(gsBroker.getRight(rights,company,result.getString("codeunique").trim(), liservice).equalsIgnoreCase("T")
								&& (movtype.equalsIgnoreCase("IN") ? gsBroker.getRight(rights,company,vvlinein,vvservicein).equalsIgnoreCase("T") : true)
								&& (movtype.equalsIgnoreCase("OUT") ? gsBroker.getRight(rights,company,vvlineout, vvserviceout).equalsIgnoreCase("T") : true)
						)							
						{
							continue;
						}
						lifting = new Lifting();
						lifting.setId(result.getLong("liid"));
						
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
						
						lifting.setPoaCode(result.getString("lipoacode"));
						lifting.setPoaDescr(result.getString("lipoadescr"));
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
						
						lifting.setCustForwCode(result.getString("licustforwcode"));
						lifting.setCustForwDescr(result.getString("licustforwdescr"));
						
						lifting.setLiftingIn(result.getLong("liliftingin"));
						lifting.setVisit(result.getLong("livisit"));
						lifting.setWagonNumber(result.getString("liwaggonnumber"));
						lifting.setStowagePosition(result.getString("listowageposition"));
						
						lifting.setLiftingOut(result.getLong("liliftingout"));
						lifting.setLiftingOutExec(result.getString("liliftingoutexec"));
						// The note and accept-terminal description fields of Lifting carry the
						// rail MTO code and voyage in this report.
						lifting.setNote(result.getString("rvmtocode"));
						
						lifting.setAcceptTerminalDescr(result.getString("rvvoyage"));
						
						// Only the "previous_rail" report reads withorder, so only its condition
						// has to select that column; reportType must not be null.
						if (!reportType.equalsIgnoreCase("") & reportType.equalsIgnoreCase("previous_rail"))
							lifting.setOrder(result.getInt("withorder"));
			        	
						theKeys.addElement(lifting);
						lifting = null;
					}
					// Each visit's lifting statement and result set are released before the next
					// visit reuses ps and result; the finally block covers an exception in
					// mid-visit.
					EJBCommon.closeResources(ps,result,null);
				}
			}
			// An empty Vector, not null, when no visit matches.
			return theKeys;
    	}
        catch(Exception e)
 	    {
 	        throw new PortalEJBException("EJBSessionTerminal", "findVessel2RailList", e);
 	    }
 	    finally
 	    {
 		   EJBCommon.closeResources(ps1,result1,jdbcConn);
 		   EJBCommon.closeResources(ps,result,null);
 	    }
	}

    // ---- members moved from EJBSessionTerminalBean.4.java ----

	/************************************************************
	 * findVessel2TruckList
	 * return:
	 *    Vector holding, for each vessel visit, its status followed
	 *    by the Lifting objects read for that visit
	 *************************************************************/	
  	public Vector findVessel2TruckList(String dsNamePar,
 		                               String condition,
 		                               String conditionReport,
 		                               Vector rightsPar,
 		                               String reportTypePar)
  	{
    	PreparedStatement ps = null;
    	PreparedStatement ps1 = null;
    	ResultSet result = null;
    	ResultSet result1 = null;
    	String vvlinein="";
    	String vvlineout="";
    	String company="";
    	String movtype="";
    	Vector theKeys = new Vector();
    	Timestamp vvata = null;
    	Timestamp vvatd = null;

		long visit = 0;
		String visStatus = null;
		

    	Connection jdbcConn = null;
    	Lifting lifting = null;	
		
        String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
        EJBCommon.getLockByTerminalModel(terminalModel);
        
        GSDataBroker gsBroker = new GSDataBroker();
    	
    	try
		{
	  		jdbcConn = EJBCommon.checkConnection(dsNamePar);
	  		// condition is the whole WHERE body of the visit query.
	  		ps1 = jdbcConn.prepareStatement("select vvid,vvservicecodein,vvservicecodeout, vvvisitstatus,vvata, vvatd, line1.linecodeunique as vvlinein,line2.linecodeunique as vvlineout  from vesselvisit (nolock) left outer join line line1 on (vvlinecodein = line1.linecode)  left outer join line line2 (nolock) on (vvlinecodeout = line2.linecode)  where "+condition);		  		  

	  		ps1.setQueryTimeout(45);
	  		result1 = ps1.executeQuery();
        	while (result1.next())
        	{
        		visit = 0;		
        		visit = result1.getLong("vvid");

				visStatus = null;
				visStatus = result1.getString("vvvisitstatus") != null ? result1.getString("vvvisitstatus") : "";
				vvata = result1.getTimestamp("vvata");
				vvatd = result1.getTimestamp("vvatd");

        		// The visit in and out line codes are trimmed with no null check, so a visit whose
        		// line code finds no line row ends the call in PortalEJBException.
        		vvlinein = result1.getString("vvlinein").trim();
        		vvlineout = result1.getString("vvlineout").trim();
        		
        		String vvservicein = result1.getString("vvservicecodein") != null ?
                        result1.getString("vvservicecodein").trim() : "";
                String vvserviceout = result1.getString("vvservicecodeout") != null ? 
                        result1.getString("vvservicecodeout").trim() : ""; 
        			
    			// Same LSCT status rule as findVessel2RailList: "O" when flagged open or arrived
    			// but not departed, otherwise "C".
    			if(terminalModel.equals("LSCT")) 
    			{
    				if (visStatus.equals("O") || (vvata != null && vvatd == null ))
    					visStatus = "O";
					else
						visStatus = "C";
        		}
        		
        		if ( visit != 0 )
        		{
			  		theKeys.addElement(visStatus);
			  				
					String stmt = "";
					// conditionReport must supply FROM and WHERE with the l1, l2 and line1 aliases
					// and the table giving tvforwarder, contain one placeholder for the visit id,
					// and select withorder for the "previous_truck" report.
					stmt="select tvforwarder,l1.liid,l1.licontnum,l1.licompany,l1.limovementtype,  l1.libooking, l1.licommercialclass,"+
                      "l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef, l1.lioverrgh,"+
                   	  "l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue,"+
                   	  " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue,"+
                   	  " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, l1.lipoacode,l1.lipoadescr,l1.lipodcode,l1.lipoddescr,"+
                   	  "l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus, l2.licarriertype,"+
                   	  "line1.linecodeunique as codeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr, l1.liliftingin,"+
                   	  "l1.livisit,l1.liwaggonnumber,l1.listowageposition, l1.liliftingout,l1.liliftingoutexec,l1.liservicecode ";
			  		ps = jdbcConn.prepareStatement(stmt+conditionReport);
					ps.setLong(1,visit);
					
					ps.setQueryTimeout(45);
			  		result = ps.executeQuery();
			  		
        			while (result.next())
        			{
		    			company = result.getString("licompany").trim();
		    			movtype = result.getString("limovementtype").trim();
                        String liservice = result.getString("liservicecode") != null ? 
                                result.getString("liservicecode").trim() : "";
                                
		    			// Written as a keep test: the lifting is added when any relevant right is
		    			// not "T", the same outcome as the skip test of findVessel2RailList.
		    			// Example: an OUT lifting whose own line is "T" but whose visit out line
		    			// is not is added.
		    			if ( !gsBroker.getRight(rightsPar,company,result.getString("codeunique").trim(),liservice).equalsIgnoreCase("T") ||
		    				  (movtype.equalsIgnoreCase("IN")  && !gsBroker.getRight(rightsPar,company,vvlinein,vvservicein).equalsIgnoreCase("T") ) ||
		    				  (movtype.equalsIgnoreCase("OUT")  && !gsBroker.getRight(rightsPar,company,vvlineout,vvserviceout).equalsIgnoreCase("T") ) )
						{
		    				lifting = new Lifting();
				    		lifting.setId(result.getLong("liid"));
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
							lifting.setPoaCode(result.getString("lipoacode"));
							lifting.setPoaDescr(result.getString("lipoadescr"));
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
		            		lifting.setCustForwCode(result.getString("licustforwcode"));
					    	lifting.setCustForwDescr(result.getString("licustforwdescr"));
						    lifting.setLiftingIn(result.getLong("liliftingin"));
						    lifting.setVisit(result.getLong("livisit"));	

						    lifting.setWagonNumber(result.getString("liwaggonnumber"));
							lifting.setStowagePosition(result.getString("listowageposition"));
						    lifting.setLiftingOut(result.getLong("liliftingout"));
							lifting.setLiftingOutExec(result.getString("liliftingoutexec"));
							// The note field carries the truck forwarder.
							lifting.setNote(result.getString("tvforwarder"));
							
							// Only "previous_truck" reads withorder; reportTypePar must not be
							// null.
							if (!reportTypePar.equalsIgnoreCase("")){
								if (reportTypePar.equalsIgnoreCase("previous_truck"))
									lifting.setOrder(result.getInt("withorder"));
							}
										
		            		theKeys.addElement(lifting);		            
						  
		            		//resa nulla ogni valore.
						    lifting = null;								
        				}
					}	
					
					// Released per visit before ps and result are reused.
					EJBCommon.closeResources(ps,result,null);
        		}
			}

			// An empty Vector when no visit matches.
			return theKeys;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal",
					"findVessel2TruckList",
					ex);
		} 
		finally
		{
			EJBCommon.closeResources(ps1,result1,jdbcConn);
			EJBCommon.closeResources(ps,result,null);
		}
	}

	/************************************************************
	 * findVessel2VesselList
	 * return:
	 *    Vector holding, for each vessel visit, its status followed
	 *    by the Lifting objects read for that visit
	 *************************************************************/   
    public Vector findVessel2VesselList(String dsNamePar,
                                        String condition,
                                        String conditionReport,
                                        Vector rightsPar,
                                        String reportTypePar)
    {
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        ResultSet result = null;
        ResultSet result1 = null;
        String vvlinein="";
        String vvlineout="";
        String company="";
        String movtype="";
        Timestamp vvata = null;
        Timestamp vvatd = null;
        String codeunique = "";
        
        long visit = 0;
        
        String visStatus = null;
        
        Vector theKeys = new Vector();
        
        Connection jdbcConn = null;
        Lifting lifting = null; 
        
        String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
        EJBCommon.getLockByTerminalModel(terminalModel);
        
        GSDataBroker gsBroker = new GSDataBroker();
        
        try
        {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            // condition is the whole WHERE body of the visit query.
            ps1 = jdbcConn.prepareStatement("select vvid, vvvisitstatus,vvata,vvservicecodein,vvservicecodeout, vvatd,line1.linecodeunique as vvlinein,line2.linecodeunique as vvlineout  from vesselvisit (nolock) left outer join line line1 on (vvlinecodein = line1.linecode)  left outer join line line2 (nolock) on (vvlinecodeout = line2.linecode)  where "+condition);                       
            
            ps1.setQueryTimeout(45);
            result1 = ps1.executeQuery();
            while (result1.next())
            {
                visit = 0;      
                visit = result1.getLong("vvid");
        
                visStatus = null;
                visStatus = result1.getString("vvvisitstatus") != null ? result1.getString("vvvisitstatus") : "";
                vvata = result1.getTimestamp("vvata");
                vvatd = result1.getTimestamp("vvatd");
        
                // Trimmed without a null check, so a visit with no matching in or out line fails
                // the call.
                vvlinein = result1.getString("vvlinein").trim();
                vvlineout = result1.getString("vvlineout").trim();
                
                String vvservicein = result1.getString("vvservicecodein") != null ?
                        result1.getString("vvservicecodein").trim() : "";
                String vvserviceout = result1.getString("vvservicecodeout") != null ? 
                        result1.getString("vvservicecodeout").trim() : ""; 
    
                if(terminalModel.equals("LSCT")) 
                {
                    if (visStatus.equals("O") || (vvata != null && vvatd == null))
                        visStatus = "O";
                    else
                        visStatus = "C";
                }
                
                if ( visit != 0 )
                {
                    theKeys.addElement(visStatus);
                    
                    String stmt = "";
                    // conditionReport must supply FROM and WHERE, bringing in l1, l2 with its
                    // limovementdate2, line1 and the vessel visit columns, contain one placeholder
                    // for the visit id, and select withorder for the "previous_vessel" and
                    // "transhipment_load" reports. This list reads POL rather than POA columns.
                    stmt="select vvcarriernamedescr,vvvoyagecustnrin,vvvoyagecustnrout,l1.liid,l1.licontnum,l1.licompany,l1.limovementtype,"+
                         "  l1.libooking, l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef,"+
                         " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue,"+
                         " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue,"+
                         " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,"+
                         "l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l2.limovementdate as limovementdate2,l1.limovementstatus, l2.licarriertype,"+
                         "line1.linecodeunique as codeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr,"+
                         " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition,"+
                         " l1.liliftingout,l1.liliftingoutexec,l1.liservicecode ";
                         
                    ps = jdbcConn.prepareStatement(stmt+conditionReport);
                    ps.setLong(1,visit);                       

                    ps.setQueryTimeout(45);
                    result = ps.executeQuery();
                      
                    while (result.next())
                    {
                        company = result.getString("licompany").trim();
                        movtype = result.getString("limovementtype").trim();
                        // A NULL line code becomes "", so the trim below cannot throw and getRight
                        // is asked about an empty code; the Lifting itself still receives the raw,
                        // possibly null, value.
                        codeunique = result.getString("codeunique") != null ? 
                                result.getString("codeunique") : "";                                
                        
                        String liservice = result.getString("liservicecode") != null ?
                                result.getString("liservicecode").trim() : "";  
                        
                        if ( !gsBroker.getRight(rightsPar,company,codeunique.trim(),liservice).equalsIgnoreCase("T") ||
                              (movtype.equalsIgnoreCase("IN")  && !gsBroker.getRight(rightsPar,company,vvlinein,vvservicein).equalsIgnoreCase("T") ) ||
                              (movtype.equalsIgnoreCase("OUT")  && !gsBroker.getRight(rightsPar,company,vvlineout,vvserviceout).equalsIgnoreCase("T") ) )
                        {
                            lifting = new Lifting();
                            lifting.setId(result.getLong("liid"));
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
                            lifting.setMovementDate2(result.getTimestamp("limovementdate2"));
                            lifting.setMovementStatus(result.getString("limovementstatus"));
                        
                            lifting.setCarrierType(result.getString("licarriertype"));
                            lifting.setLineCode(result.getString("codeunique"));
                            lifting.setLineDescr(result.getString("lilinedescr"));
                            lifting.setCustForwCode(result.getString("licustforwcode"));
                            lifting.setCustForwDescr(result.getString("licustforwdescr"));
                            lifting.setLiftingIn(result.getLong("liliftingin"));
                            lifting.setVisit(result.getLong("livisit")); 
    
                            lifting.setWagonNumber(result.getString("liwaggonnumber"));
                            lifting.setStowagePosition(result.getString("listowageposition"));
                            lifting.setLiftingOut(result.getLong("liliftingout"));
                            lifting.setLiftingOutExec(result.getString("liliftingoutexec"));
 
                            // The note, accept-terminal and delivery-terminal descriptions carry
                            // the vessel name and the in and out customer voyage numbers in this
                            // report.
                            lifting.setNote(result.getString("vvcarriernamedescr"));
                            lifting.setAcceptTerminalDescr(result.getString("vvvoyagecustnrin"));
                            lifting.setDelivTerminalDescr(result.getString("vvvoyagecustnrout"));
                            
                            // reportTypePar must not be null, since equalsIgnoreCase is called on
                            // it.
                            if (reportTypePar.equalsIgnoreCase("previous_vessel") || reportTypePar.equalsIgnoreCase("transhipment_load")){
                            	lifting.setOrder(result.getInt("withorder"));
                            }
                                        
                            theKeys.addElement(lifting);                    
                            
                            //resa nulla ogni valore.
                            lifting = null;                             
                        }
                    }   
                    
                    EJBCommon.closeResources(ps,result,null);
                }
            }

            // An empty Vector when no visit matches.
            return theKeys;
		}
		catch (Exception ex)
		{
			// The exception is labelled "findVessel2VesselVisit", so that is the name to look for
			// in logs.
			throw new PortalEJBException("EJBSessionTerminal",
					"findVessel2VesselVisit",
					ex);
		} 
		finally
		{
			EJBCommon.closeResources(ps1,result1,jdbcConn);
			EJBCommon.closeResources(ps,result,null);
		}
	}	

	public Vector findVesselLoadDischList(String dsNamePar,
				  						  String condition,
				  						  String conditionReport,
				  						  Vector rightsPar){
		// A null report type makes the five-argument version read withorder for every kept
		// lifting.
		return findVesselLoadDischList(dsNamePar, condition, conditionReport, rightsPar, null);
	}
	

    // ---- members moved from EJBSessionTerminalBean.5.java ----
    // EJBSessionTerminalBean - Session Bean Java Class.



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
        // Goods access is decided once from the rights; when false, no goods text from cusgoods
        // reaches any lifting.
        boolean showGoods = Rights.hasGoodsAccess(rightsPar);
        try {
            //get vessel detail
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            // Only the first visit matching condition is used, because the result is read with if
            // rather than while; any further matches are ignored.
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
                    // theKeys is replaced by a new Vector, so the result holds one status followed
                    // by that visit's liftings; with no matching visit, or vvid 0, the empty
                    // Vector from the declaration comes back.
                    theKeys = new Vector();
                    theKeys.addElement(visStatus);

                    // conditionReport must supply FROM and WHERE with the l1, l2 and line1 aliases
                    // and the customs columns, contain one placeholder for the visit id, and
                    // select withorder where it is read. A lifting can come back on several rows,
                    // one per customs record, and the loop merges only consecutive rows, so the
                    // rows must arrive grouped by liid.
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
                    // The lifting query reuses ps1, and its rows go into result rather than
                    // result1.
                    ps1.setLong(1, visit);
                    ps1.setQueryTimeout(45);
                    result = ps1.executeQuery();
                    while (result.next()) {
                        // A NULL company becomes the literal "UNKNOWN" before the rights check,
                        // and a NULL movement type becomes "", which matches neither IN nor OUT.
                        company = (result.getString("licompany") != null) ? result.getString("licompany").trim() : "UNKNOWN";
                        movtype = (result.getString("limovementtype") != null) ? result.getString("limovementtype").trim() : "";
                        line = (result.getString("codeunique") != null) ? result.getString("codeunique").trim() : null;
                        localLine = result.getString("linecode");
                        String service = (result.getString("liservicecode") != null) ? result.getString("liservicecode").trim() : null;
                        // A line with no unique code aborts the whole list with a message naming
                        // the raw line code and the data source; the catch below wraps it.
                        if (line == null) {
                            throw new EJBException("EJBSessionTerminal (findVesselLoadDischList): A shipping Line needs to be standardized: " + localLine + " (" + dsNamePar + ")");
                        }
                        // Same keep rule as the other vessel lists; a row that fails it
                        // contributes neither lifting, goods nor customs data.
                        if ((!gsBroker.getRight(rightsPar, company, line, service).equalsIgnoreCase("T")) || ((movtype.equalsIgnoreCase("IN")) && (!gsBroker.getRight(rightsPar, company, vvlinein, vvservicein).equalsIgnoreCase("T"))) || ((movtype.equalsIgnoreCase("OUT")) && (!gsBroker.getRight(rightsPar, company, vvlineout, vvserviceout).equalsIgnoreCase("T")))) {

                            //check whether the Lifting is the same in the current iteration or not to skip duplicated rows
                            if (IDUnit != result.getLong("liid")) { //FIRST TIME LIFTING FOUND: INSERT LIFTINGS INFOS
                                // IDUnit starts at -1 so the first kept row always opens a new
                                // Lifting. Only consecutive kept rows are merged: liids 7, 7, 9, 7
                                // give three Lifting objects, two of them for liid 7.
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
                                // The note field carries the vessel name.
                                lifting.setNote(result.getString("vvcarriernamedescr"));

                                // The first row's goods are taken as they are, with NULL stored as
                                // "".
                                if (showGoods) {
                                    lifting.setGoods((result.getString("cusgoods") != null) ? result.getString("cusgoods") : "");
                                }
                                // With no report type, withorder is read. "loading_list" and
                                // "loading_list_details" also read withorder; "imo" loads IMO rows
                                // when the IMDG flag is "Y"; "damaged" loads damages when the
                                // damage flag is "Y"; the two customs report types add the first
                                // customs record. Other types add nothing extra. The flags are
                                // trimmed without a null check.
                                if (reportTypePar != null) {
                                    if (reportTypePar.equalsIgnoreCase("loading_list") || reportTypePar.equalsIgnoreCase("loading_list_details")) {
                                        lifting.setOrder(result.getInt("withorder"));
                                    }
                                    else if (reportTypePar.equalsIgnoreCase("imo") && lifting.getImdgFlag().trim().equalsIgnoreCase("Y")) {
                                        // findImo and findDamage each open and close their own
                                        // connection, once per flagged lifting; a null answer
                                        // becomes an empty Vector.
                                        imdgs = findImo(String.valueOf(lifting.getId()), dsNamePar);
                                        lifting.setImos((imdgs == null) ? new Vector() : imdgs);
                                    } else if (reportTypePar.equalsIgnoreCase("damaged") && lifting.getDamageFlag().trim().equalsIgnoreCase("Y")) {
                                        damages = findDamage(String.valueOf(lifting.getId()), dsNamePar);
                                        lifting.setDamages((damages == null) ? new Vector() : damages);
                                    } else if (reportTypePar.equalsIgnoreCase("load_customs_documents") || reportTypePar.equalsIgnoreCase("disc_customs_documents")) {
                                        // true makes createCustomsInfoSet read the A3 and date
                                        // columns as well, which this column list provides.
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
                                    // Goods from later rows are appended with " - " as separator,
                                    // skipping values already present. Example: "WINE" then "OIL"
                                    // gives "WINE - OIL", and another "WINE" row leaves it
                                    // unchanged; the search includes the trailing " - ", so "WINE"
                                    // is not found inside "WINES - ".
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

            // Holds the status and liftings of at most one visit.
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
        // Callers pass false for databases whose customs query does not select these columns, as
        // findCustoms does for "SOGEMAR" names.
        if (allowA3Info) {
            customs.setCusNumA3(rs.getInt("cusnuma3"));
            customs.setCusDateA3(rs.getTimestamp("cusdatea3"));
            customs.setCusDocRegDate(rs.getTimestamp("cusregdate"));
            customs.setCusDocUpdDate(rs.getTimestamp("cusupddate"));
        }
        // A NULL weight stays null, while a NULL parcel count reads as 0.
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
            // condition is the whole WHERE body; the (nolock) hints are dropped only for
            // "WEBDBSOGEMAR".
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
                    // Counts moves per company, unique line, service, movement type and status,
                    // customs status, commercial class, size, full flag and lock. IN moves always
                    // count; OUT moves count when the class is 'RS' or 'SH' or the left join found
                    // an LDO order whose status is neither 'C' nor 'O'. A lifting joined to two
                    // such orders is counted twice. The visit id is written into the SQL.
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
                    // The details are attached only when the Vector holds at least one row.
                    if (theDetail.size() > 0) {
                        carrier.setVvCarrierMovesDetails(theDetail);
                    }
                }
                EJBCommon.closeResources(ps1, result1, null);
            }

            // Returns the CarrierMoves of the last visit read, or null when no visit matches.
            return carrier;          
            
        } catch (Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "findVesselMoves", ex);
        } finally {
            EJBCommon.closeResources(ps, result, jdbcConn);
            EJBCommon.closeResources(ps1, result1, null);
        }
    }

    // ---- members moved from EJBSessionTerminalBean.6.java ----

	/**
	 * gets the vessel visit moves
	 * 
	 * @param dsNamePar the DataBase name
	 * @param conditionPar the condition
	 * @param rightsPar the rights
	 * 
	 * @return a Vector containing the VesselVisit moves details (CarrierMoves)
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.CarrierMovesDetail 
	 */
	public Vector findVesselMoves(String dsNamePar, String conditionPar, Vector rightsPar)
	{
		PreparedStatement ps = null, ps1 = null;
		ResultSet result = null, result1 = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		Vector theDetail = new Vector();
		CarrierMoves carrier = null;
		CarrierMovesDetail detail = null;
		String stmt = "";
		String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
		EJBCommon.getLockByTerminalModel(terminalModel);
		GSDataBroker gsBroker = new GSDataBroker();
		
		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			
			// conditionPar is the whole WHERE body; vessel line columns are not selected here, and
			// the rights test uses the lifting's raw line code.
			stmt = "select vvid,vvcarriercallsign,vvcarriernamedescr," +
				"vvvoyagecustnrin,vvvisitstatus, vvvoyagebunrin,vveta," +
				"vvata,vvetd,vvatd,vvstartopdate,vvendopdate, vvetb,vvatb," +
				"vvstartbollard,vvendbollard,vvservicecodein,vvservicecodeout," +
				" vvshifts from vesselvisit " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)" ) + " where " + conditionPar; 
			
			ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(45);

		    result = ps.executeQuery();
			
			while(result.next())
			{
				carrier = new CarrierMoves();
				// A fresh detail Vector per visit keeps each CarrierMoves to its own rows.
				theDetail = new Vector();
				long visit = 0;
				visit = result.getLong("vvid");
				carrier.setVvCarrierNameDescr(result.getString("vvcarriernamedescr"));
                carrier.setVvVoyageCustNrIn(result.getString("vvvoyagecustnrin"));
                carrier.setVvVoyageBuNrIn(result.getString("vvvoyagebunrin"));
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
				String vvservicein = (result.getString("vvservicecodein") != null ? result.getString("vvservicecodein").trim() : "");
				String vvserviceout = (result.getString("vvservicecodeout") != null ? result.getString("vvservicecodeout").trim() : "");
				
					if (visit != 0)
					{
						
						stmt = "";
						// Compared with the two-argument version, this groups by raw lilinecode
						// without service or commercial class, and OUT moves count only with a
						// qualifying LDO order or class 'RS'; 'SH' has no alternative here.
						stmt = "select licompany,lilinecode,limovementtype,limovementstatus," +
								"liscustomstatus,lisize,lifull,lilock,count(*) as moves  from lifting " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)" ) +
								" left outer join orders " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)" ) +
								" on liid = orliftingid and limovementtype = 'OUT' and orcode='LDO' and ororderstatus<>'C' and ororderstatus<>'O' " +
								" where livisit = " + visit + " and licarriertype = 'V' and (limovementtype = 'IN' or ((limovementtype = 'OUT' and orcode='LDO' and licommercialclass <> 'RS' ) or (limovementtype = 'OUT' and licommercialclass = 'RS'))) " +
								(terminalModel.equals("LSCT") ? " and (lirecstatus <> 'D' or lirecstatus is null) " : "" ) +
								" group by limovementtype,lifull,lisize,licompany,lilinecode, "+
								" limovementstatus,limovementstatus,liscustomstatus,lilock " +
								" order by limovementtype,lifull,lisize";
						
						ps1 = jdbcConn.prepareStatement(stmt);
						
						ps1.setQueryTimeout(45);
						
						result1 = ps1.executeQuery();
						
						while (result1.next() )
						{
							// rows whose right is "T" are left out
							if (!gsBroker.getRight(rightsPar,result1.getString("licompany").trim(),result1.getString("lilinecode").trim()).equalsIgnoreCase("T"))
							{
								detail = new CarrierMovesDetail();						
								detail.setVvCompany(result1.getString("licompany"));
								detail.setVvLineCode(result1.getString("lilinecode"));
								detail.setVvMovementStatus(result1.getString("limovementstatus"));
								detail.setVvMovementType(result1.getString("limovementtype"));
								detail.setVvCustomStatus(result1.getString("liscustomstatus"));
								detail.setVvSize(result1.getString("lisize"));
								detail.setVvFull(result1.getString("lifull"));
								detail.setVvLock(result1.getString("lilock"));
								detail.setVvMovement(result1.getInt("moves"));
								theDetail.addElement(detail);
								
								detail = null;
							}
						}
						if (theDetail.size() > 0)
						{
							carrier.setVvCarrierMovesDetails(theDetail);
						}
						EJBCommon.closeResources(ps1, result1, null);
					}
				// Every visit gets a CarrierMoves, even one with no kept rows, whose details are
				// then left unset.
				theKeys.addElement(carrier);
				carrier = null;
			}
			// Null when no visit matches.
			if (theKeys.size() > 0)
			{
				return theKeys;
			}	
			else 
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findVesselMoves", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, result, jdbcConn);
			EJBCommon.closeResources(ps1, result1, null);
		}
		
	}

	/**
	 * gets the vessel visit details
	 *
	 * @param dsNamePar the DataBase name
	 * @param conditionPar the condition
	 * 
	 * @return a Vector containing the VesselVisit details
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.VesselVisit
	 */
	public Vector findVesselName(String dsNamePar, String conditionPar)
	{
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		VesselVisit vessel = null;
		short retry = 0;
		short maxRetry = 3;
		boolean isRetry = false;
		String stmt = "";
		
		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			
		    // Collapses all visits matching conditionPar into one row per vessel code and name,
		    // with the latest start and the latest end operation date across those visits, which
		    // may come from different visits; rows are sorted by name.
		    stmt = "select vvcarriercodebu, vvcarriernamedescr, " +
		    		"max(vvstartopdate) as start_op, " +
		    		"max(vvendopdate) as end_op from vesselvisit (nolock) where " + 
		    		conditionPar + " group by vvcarriercodebu, vvcarriernamedescr " +
		    		" order by vvcarriernamedescr";
		    
		    ps = jdbcConn.prepareStatement(stmt);
		    
		    ps.setQueryTimeout(45);
			
			result = ps.executeQuery();
			
			while(result.next())
			{
				isRetry = false;
				
				vessel = new VesselVisit();
				vessel.setVvCarrierCodeBu(result.getString("vvcarriercodebu"));
				vessel.setVvCarrierNameDescr(result.getString("vvcarriernamedescr"));
                vessel.setVvStartOpDate(result.getTimestamp("start_op"));
                vessel.setVvEndOpDate(result.getTimestamp("end_op"));
				
				theKeys.addElement(vessel);
				vessel = null;
			}
			
			// Null when nothing matches.
			if (theKeys.size() > 0)
				return theKeys;
			else 
				return null;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findVesselName", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	/**
	 * gets the open bookings
	 *
	 * @param dsNamePar the DataBase name
	 * @param conditionPar the condition
	 * @param status the booking status filter
	 * 
	 * @return a Vector containing the BookingOpen details
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.BookingOpen
	 */
	public Vector findBookingOpenPending(String dsNamePar, String conditionPar, String status)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		int total = 0, executed = 0;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		BookingOpen book = null;
		BookingOpen bookTmp = null;
		short retry = 0;
		short maxRetry = 3;
		boolean isRetry = false;
		String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
		EJBCommon.getLockByTerminalModel(terminalModel);
		String conditionHaving = "";
		int count = 0;

		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
					
			// status picks a HAVING on per-booking counts: "O" none executed and some pending, "A"
			// some pending, "P" some executed and some pending, "E" none pending; any other value
			// adds no HAVING. executed and total are still 0 at this point, so the extra test in
			// the "P" branch always holds.
			if (status.equals("O"))
				conditionHaving = "having count(case when limovementstatus = 'E' then 1 end) = 0 and count(case when limovementstatus = 'P' then 1 end) > 0";
			else if (status.equals("A"))
				conditionHaving = "having count(case when limovementstatus = 'P' then 1 end) > 0";
			else if (status.equals("P") && (executed >= total || executed <= 0))
				conditionHaving = "having count(case when limovementstatus = 'E' then 1 end) > 0 and count(case when limovementstatus = 'P' then 1 end) > 0";					
			else if (status.equals("E"))
				conditionHaving = "having count(case when limovementstatus = 'P' then 1 end) = 0";
		
		    // Groups by order id and booking over bookings with a 'BKG' order; conditionPar
		    // follows the fixed filters and must begin with AND. The LSCT filter here is
		    // LIRECSTATUS <> 'D' alone, which also drops rows whose status is NULL.
		    stmt = "SELECT orid, LIBOOKING, count(*) as total," +
		    		"count(case when limovementstatus = 'E' then 1 end) as executed " +
		    		"FROM lifting (nolock), orders (nolock), line (nolock) " +
		    		"WHERE orliftingid=liid AND orcode='BKG' and lilinecode = linecode " +
		    		"AND LIBOOKING IS NOT NULL AND LIBOOKING<>'' " + conditionPar +
		    		(terminalModel.equals("LSCT") ? " AND LIRECSTATUS <> 'D' " : "" )+
		    		" group by orid, libooking " + conditionHaving + " order by libooking";
		   
		    ps = jdbcConn.prepareStatement(stmt);
		    
		    ps.setQueryTimeout(45);
			
			rs = ps.executeQuery();
			
			while (rs.next())
			{
				// the first element is a "TOTAL" header row
				if (count == 0){
					bookTmp = new BookingOpen();
					bookTmp.setBookingNr("TOTAL");
					bookTmp.setBookingOrder(0);
					// The header's total and executed values are fixed numbers chosen from status
					// (executed 2 for "E", 1 for "P", 0 otherwise), not counts; with no rows no
					// header is added and null is returned.
					bookTmp.setTotal(2);
					if (status.equals("E"))
						bookTmp.setExecuted(2);
					else 
						if (status.equals("P"))
							bookTmp.setExecuted(1);
						else
							bookTmp.setExecuted(0);
					theKeys.addElement(bookTmp);
					bookTmp = null;
					count ++;
				}
				isRetry = false;
				book = new BookingOpen();
				book.setBookingNr(rs.getString("libooking"));
				book.setBookingOrder(rs.getInt("orid"));
				// Each following element carries the real counts of one booking and order.
				total = rs.getInt("total");
				executed = rs.getInt("executed");
				book.setTotal(total);
				book.setExecuted(executed);
				theKeys.addElement(book);
				book = null;
			}
			
			if (theKeys.size() > 0)
				return theKeys;
			else 
				return null;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findBookingOpenPending", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, jdbcConn);
		}
	}

	/**
	 * gets the open booking details
	 *
	 * @param dsNamePar the DataBase name
	 * @param oridPar the order id, 0 for any
	 * @param conditionPar the condition
	 * @param status the booking status filter
	 * 
	 * @return a Vector containing the BookingOpen details
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.BookingOpen
	 */
	public Vector findBookingOpenPendingDetail(String dsNamePar,int oridPar,
											   String conditionPar, String status)
	{
		PreparedStatement ps = null;
		ResultSet result = null;
		String stmt = "";
		int total = 0, executed = 0,pending = 0;
		String type = "", size = "";
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		BookingOpen book = null;
		short retry = 0;
		short maxRetry = 3;
		boolean isRetry = false;
		String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
		EJBCommon.getLockByTerminalModel(terminalModel);
		String conditionHaving = "";
		
		try {

				jdbcConn = EJBCommon.checkConnection(dsNamePar);
						
				// Same HAVING choice as findBookingOpenPending, applied per order, booking, size
				// and type group; oridPar 0 drops the order filter, and any other value is written
				// into the SQL as a number.
				if (status.equals("O"))
					conditionHaving = "having count(case when limovementstatus = 'E' then 1 end) = 0 and count(case when limovementstatus = 'P' then 1 end) > 0";
				else if (status.equals("A"))
					conditionHaving = "having count(case when limovementstatus = 'P' then 1 end) > 0";
				else if (status.equals("P") && (executed >= total || executed <= 0))
					conditionHaving = "having count(case when limovementstatus = 'E' then 1 end) > 0 and count(case when limovementstatus = 'P' then 1 end) > 0";					
				else if (status.equals("E"))
					conditionHaving = "having count(case when limovementstatus = 'P' then 1 end) = 0";
			
				stmt = "SELECT ORID,LIBOOKING,LISIZE,LITYPE,count(*) as tot, "
						+ "count(case when limovementstatus  = 'P' then 1 end) as pend,"
						+ "count(case when limovementstatus = 'E' then 1 end) as execs "
						+ "FROM lifting (nolock), line (nolock), orders (nolock) "
						+ "WHERE orliftingid = liid and orcode = 'BKG' "
						+ (oridPar != 0 ? " and orid = " + oridPar + " "
								: " ") + "and lilinecode = linecode " + conditionPar +
								(terminalModel.equals("LSCT") ? " AND LIRECSTATUS <> 'D' " : "" )+" group by ORID,LIBOOKING,LISIZE,LITYPE "+conditionHaving+" "
						+ "order by lisize,litype,ORID";

			ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(45);
			
			result = ps.executeQuery();
			
			while (result.next() ) {
				isRetry = false;
				total = result.getInt("tot");
				executed = result.getInt("execs");
				size = result.getString("lisize");
				type = result.getString("litype");
				pending = result.getInt("pend");
				
				// rows already merged into an existing element are not added again
				if (!BookingOpen.checkUpdateBookingVector(theKeys,type,size,executed, total, pending))
				{
					
					book = new BookingOpen();
					book.setBookingNr(result.getString("libooking"));
					book.setTotal(total);
					book.setExecuted(executed);
					book.setPending(result.getInt("pend"));
					book.setUnitSize(result.getString("lisize"));
					book.setUnitType(result.getString("litype"));
					theKeys.addElement(book);
					book = null;
				}
			}

			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;
			
		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findBookingOpenPendingDetail", ex);
		} finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	/**
	 * gets the open booking details
	 *
	 * @param dsNamePar the DataBase name
	 * @param oridPar the order id, 0 for any
	 * @param lifullPar the full/empty flag
	 * @param linePar the unique line code
	 * @param monthsPar the number of months to look back
	 * @param status the booking status filter
	 * 
	 * @return a Vector containing the BookingOpen details
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.BookingOpen
	 */
	public Vector findBookingOpenPendingDetail(String dsNamePar, int oridPar, 
											   String lifullPar, String linePar,
											   int monthsPar, String status)
	{

		PreparedStatement ps = null;
		ResultSet result = null;
		String stmt = "";
		int total = 0, executed = 0;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		BookingOpen book = null;
		short retry = 0;
		short maxRetry = 3;
		boolean isRetry = false;
		String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
		EJBCommon.getLockByTerminalModel(terminalModel);

		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			
			// Counts liftings per size and type for one unique line and full flag, both bound as
			// parameters, and optionally one order. Rows with a NULL movement date always count;
			// others count when DATEDIFF(month, ...) <= monthsPar, which counts month boundaries:
			// with monthsPar 1, a date anywhere in the previous calendar month is kept and one two
			// months back is dropped.
			stmt = "SELECT LISIZE,LITYPE,count(*) as tot, " + 
					"count(case when limovementstatus  = 'P' then 1 end) as pend," + 
					"count(case when limovementstatus = 'E' then 1 end) as execs " +
					"FROM lifting (nolock), line (nolock), orders (nolock) " + 
					"WHERE orliftingid = liid and orcode = 'BKG' " + (oridPar != 0 ? " and orid = " + oridPar + " " : " ") +
					"and lilinecode = linecode and linecodeunique = ? " +
					"and LIFULL = ? " +
					(terminalModel.equals("LSCT") ? " AND LIRECSTATUS <> 'D' " : "" ) +
					" AND (LIMOVEMENTDATE IS NULL OR " +
					"DATEDIFF(month, LIMOVEMENTDATE, getdate()) <= " + String.valueOf(monthsPar) + ") " +
					"group by LISIZE,LITYPE "+
					"order by litype,lisize";
			
			ps = jdbcConn.prepareStatement(stmt);
			ps.setString(1, linePar);
			ps.setString(2, lifullPar);
			
			ps.setQueryTimeout(45);
			
			result = ps.executeQuery();
			
			while (result.next() )
			{
				isRetry = false;
				book = new BookingOpen();
				total = result.getInt("tot");
				executed = result.getInt("execs");
				book.setTotal(total);
				book.setExecuted(executed);
				book.setPending(result.getInt("pend"));
				book.setUnitSize(result.getString("lisize"));
				book.setUnitType(result.getString("litype"));
				// The status filter runs in Java as the negation of a reject test: "O" rejects any
				// executed, "A" rejects fully executed groups, "P" keeps only 0 < executed <
				// total, "E" keeps only executed == total, any other value keeps all. Example:
				// total 5 with executed 2 passes "A" and "P" and fails "O" and "E".
				if (!(((status.equals("O") && executed != 0) || 
						(status.equals("A") && executed >= total && executed != 0) || 
						(status.equals("P") && (executed >= total || executed <= 0)) ||
						(status.equals("E") && executed != total))))
				{
					theKeys.addElement(book);
					book = null;	
				}

			}
			
			if (theKeys.size() > 0)
				return theKeys;
			else 
				return null;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findBookingOpenPendingDetail", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, result, jdbcConn);	
		}
	}

	
	public VesselVisit findVesselVisit(long visitIdPar, String dsNamePar)
	{
		PreparedStatement ps = null;
		ResultSet result = null;
		Connection jdbcConn = null;
		VesselVisit vessel = null;
		String stmt = "";
		
		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
		    
		    // The long id is written into the SQL; only the first row is read.
		    stmt = "select vvid,vvcarriercallsign,vvcarriercodebu," +
		    		"vvcarriernamedescr,vvvoyagecustnrin, vvvoyagecustnrout," +
		    		"vvvoyagebunrin,vvvoyagebunrout,vvlinecodein,vvlinedescrin," +
		    		"vvlinecodeout,vvlinedescrout,vvservicecodein, vvservicedescrin," +
		    		"vvservicecodeout,vvservicedescrout, vvcalldate,vveta,vvata," +
		    		"vvetd,vvatd,vvstartopdate,vvendopdate,vvetb,vvatb,vvstartbollard," +
		    		"vvendbollard, vvshifts,vvlastdateexport from vesselvisit " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)" ) + 
		    		" where vvid = " + visitIdPar; 

		    ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(45);
			
			result = ps.executeQuery();
			
			if (result.next())
			{
				vessel = new VesselVisit();
				vessel.setVvCarrierCallSign(result.getString("vvcarriercallsign"));
				vessel.setVvCarrierCodeBu(result.getString("vvcarriercodebu"));
				vessel.setVvCarrierNameDescr(result.getString("vvcarriernamedescr"));
				vessel.setVvVoyageCustNrIn(result.getString("vvvoyagecustnrin"));
				vessel.setVvVoyageCustNrOut(result.getString("vvvoyagecustnrout"));
				vessel.setVvVoyageBuNrIn(result.getString("vvvoyagebunrin"));
				vessel.setVvVoyageBuNrOut(result.getString("vvvoyagebunrout"));
				vessel.setVvLineCodeIn(result.getString("vvlinecodein"));
				vessel.setVvLineDescrIn(result.getString("vvlinedescrin"));
				vessel.setVvLineCodeOut(result.getString("vvlinecodeout"));
				vessel.setVvLineDescrOut(result.getString("vvlinedescrout"));
				vessel.setVvServiceCodeIn(result.getString("vvservicecodein"));
				vessel.setVvServiceCodeOut(result.getString("vvservicecodeout"));
				vessel.setVvServiceDescrIn(result.getString("vvservicedescrin"));
				vessel.setVvServiceDescrOut(result.getString("vvservicedescrout"));
				vessel.setVvCallDate(result.getTimestamp("vvcalldate"));	
				vessel.setVvEta(result.getTimestamp("vveta"));
				vessel.setVvAta(result.getTimestamp("vvata"));
				vessel.setVvEtd(result.getTimestamp("vvetd"));
				vessel.setVvAtd(result.getTimestamp("vvatd"));
				vessel.setVvStartOpDate(result.getTimestamp("vvstartopdate"));
				vessel.setVvEndOpDate(result.getTimestamp("vvendopdate"));
				vessel.setVvEtb(result.getTimestamp("vvetb"));
				vessel.setVvAtb(result.getTimestamp("vvatb"));
				vessel.setVvStartBollard(result.getInt("vvstartbollard"));
				vessel.setVvEndBollard(result.getInt("vvendbollard"));
				vessel.setVvShifts(result.getInt("vvshifts"));
				vessel.setVvLastDateExport(result.getTimestamp("vvlastdateexport"));
			}
			
			// Null when no visit has that id.
			return vessel;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findVesselVisit", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}
	
	

    // ---- members moved from EJBSessionTerminalBean.7.java ----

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
			// condition is the whole WHERE body; unlike findVesselVisit, each VesselVisit here
			// gets its vvid.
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
		// The data source and terminal model are derived from terminalCode, not passed as a data
		// source name.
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
		// stockMinDays picks a bucket of days since the movement date: 0 means at most 7, 7 means
		// 8 to 20, any other value more than 20. Example: a unit moved 10 days ago shows only for
		// 7.
		if (stockMinDays == 0) {
			stockFilter = "datediff(dd,m1.LIMOVEMENTDATE,getdate()) <= 7 ";
		} else if (stockMinDays == 7) {
			stockFilter = "datediff(dd,m1.LIMOVEMENTDATE,getdate()) > 7 and datediff(dd,m1.LIMOVEMENTDATE,getdate()) <= 20 ";
		} else {
			stockFilter = "datediff(dd,m1.LIMOVEMENTDATE,getdate()) > 20 ";
		}
		// Keywords are split on commas, trimmed and upper-cased; each non-blank one adds an OR'ed
		// "LIKE ?" whose pattern is bound later, so "oil, wine" yields %OIL% and %WINE%, and blank
		// pieces as in "oil, ,wine" are skipped.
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
		// fde "CEE" keeps final destinations whose first two letters are in the fixed country
		// list, any other value keeps the rest; units must also be full, not yet lifted out, and
		// of the commercial class bound as the first parameter.
		_where = "WHERE m1.LIID = c1.CUSLIFTINGID and (m1.LILIFTINGOUTEXEC = 'N') and (m1.LIFDESTCODE is not null) and (LEFT(m1.LIFDESTCODE,2) "
				+ (fde.equals("CEE") ? "IN" : "NOT IN")
				+ " ('IT', 'AT', 'BE', 'DE', 'DK', 'ES', 'FI', 'FR', 'GB', 'GR', 'IE', 'LU', 'NL', 'PT', 'SE')) and m1.LICOMMERCIALCLASS=?"
				+ " and m1.LIFULL='Y' and " + stockFilter
				+ goodsFilter;
		// orderby chooses the sort by unit, final destination, POD or goods.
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
			// Placeholders follow their order in the text: the commercial class first, then the
			// keyword patterns from index 2.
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
		// An empty Vector, never null, when nothing matches.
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
			// The id is bound as a parameter here; only the first row is read and null means no
			// visit has that id.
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
		// A null or blank terminal, line or booking code returns null before any connection is
		// opened; terminalCode takes part only in this check.
		if (terminalCode == null || terminalCode.trim().equals("")
				|| lineCode == null || lineCode.trim().equals("")
				|| bookingCode == null || bookingCode.trim().equals(""))
			return null;
		if (condition == null)
			condition = "";
		try {
			jdbcConn = EJBCommon.checkConnection(dsName);
			// Four UNION branches, each filtered on the same unique line, trimmed booking and
			// LIRECSTATUS 'A', build a history per unit: RECORD 1 the IN lifting, 2 each damage of
			// the OUT lifting, 3 each 'REP' order or 'VIS' order whose description contains
			// "peritale", with a repair status and not closed, joined to damage by order id, 4 the
			// OUT lifting. In branch 3 the WHERE test on ORORDERSTATUS drops liftings without such
			// an order. UNION removes identical rows, and the ORDER BY lists each unit's rows in
			// RECORD order.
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
			// Every branch has one line and one booking placeholder, so the pair is bound four
			// times in order.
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
				// Only a flag of exactly "Y" counts as damaged; the flag is read without a null
				// check.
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
				// RECSTATUS is the lifting movement status on IN and OUT rows and the order status
				// on order rows.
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
		// A null or blank terminalCode returns null before any connection is opened.
		if (terminalCode == null || terminalCode.trim().equals(""))
			return null;
		try {
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			// Pairs each full IN lifting not yet lifted out with its OUT lifting on the given
			// vessel visit, where both liftings have forwarder CFCode or none (NULL or empty), and
			// keeps pairs whose IN movement status is 'P' or whose OUT customs status is not 'F'.
			// Terminal "MCT" skips the record-status filter; elsewhere LIRECSTATUS<>'D' also drops
			// NULL statuses.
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
				// Each element is an Object[3]: container number, booking of the OUT lifting, and
				// the IN movement date as a java.sql.Date.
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

    // ---- members moved from EJBSessionTerminalBean.8.java ----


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
        
        // centralList is the caller's own Vector: matched entries are removed from it below, so
        // the caller sees the shortened list afterwards. A null list returns before any connection
        // is opened.
        centralList = validateUnits; 
        if (centralList == null) return;
        
        try {
        	jdbcRemoteConn = EJBCommon.checkConnection(dsRemotePar);
        	dbtype = EJBCommon.getDatabaseType(jdbcRemoteConn.getMetaData());
	        // The terminal model picks the dialect: "SOGEMAR" reads rail liftings with (+) joins
	        // and stamps SYSDATE; "LSCT" and "MCT" read vessel liftings and stamp GETDATE()
	        // through UPDATE ... FROM, LSCT also skipping 'D' records. condRemote follows the
	        // fixed filters without a leading "and".
	        if(terminalModel.equals("SOGEMAR")) {
	            stmt = "select licontnum from line ,lifting, dual where licarriertype = 'R' and lilinecode = linecode(+) and "+condRemote+" order by licontnum asc";
		        psRefreshLifting = jdbcRemoteConn.prepareStatement("UPDATE lifting SET litimestamp = SYSDATE WHERE licontnum = ?");
		        psRefreshDelTracing = jdbcRemoteConn.prepareStatement("UPDATE deltracing SET dttimestamp = SYSDATE WHERE dtid IN (SELECT liid FROM lifting WHERE licontnum = ?)");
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
	        // Removes every central key also found on the terminal from both lists, with i--
	        // re-checking the index after the shift; removeElement drops only the first equal
	        // terminal entry. Example: central [A, B] and terminal [B, C] leave central [A] and
	        // terminal [C].
	        for(int i=0;i<centralList.size();i++) {
	            if(remoteList.contains(centralList.elementAt(i))) {
	                remoteList.removeElement(centralList.elementAt(i));
	                centralList.remove(i);
	                i--;
	            }
	        }

	        for(int i=0;i<remoteList.size();i++) {
	            // Each update runs on its own, one container number at a time, inside the
	            // container transaction; Thread.yield only lets other threads run between them.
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
            // Groups all liftings with a non-empty booking by booking number; condition follows
            // the fixed filters and must begin with AND, and a null condition is treated as empty.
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
                // Same status rules as the six-argument findBookingOpenPendingDetail, applied as a
                // skip test. Example: total 4 and executed 4 is skipped for "O", "A" and "P" and
                // kept for "E".
                if((status.equals("O") && executed != 0)
                    || (status.equals("A") && (executed >= total && executed != 0))
                    || (status.equals("P") && (executed>=total || executed<=0))
                    || (status.equals("E") && executed != total)
                    || booking == null
                    ) {
                    continue;
                }
                // The booking number is passed twice along with a colour: red when none executed,
                // orange when some, green when all.
                v.addElement(Form.getSelectableInstance(booking,booking,(executed == 0 ? "red" : (executed < total ? "orange" : "green"))));
            }
            if(v.size() <= 0) return null;
        } catch(SQLException sqlex){
            // Errors become EJBException here rather than PortalEJBException; SQL errors carry the
            // full detail from getFullSQLException.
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
            // condition follows the fixed filters and must begin with AND; a null condition is
            // treated as empty.
            stmt = "SELECT LICONTNUM FROM LIFTING (nolock), LINE (nolock) WHERE LINECODE=LILINECODE " +
            (terminalModel.equals("LSCT") ? " AND LIRECSTATUS <> 'D' " : "") +
            condition + " ORDER BY LICONTNUM";
            ps = jdbcConn.prepareStatement(stmt);
        	ps.setQueryTimeout(45);
        	result = ps.executeQuery();
            while (result.next()) {
                unit = result.getString("LICONTNUM");
                // NULL container numbers are skipped, and an empty list is returned as null.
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
            // IN lists the visit's incoming liftings; any other movTypePar lists outgoing ones
            // with their summed customs parcels and weight. Classes 'RS' and 'SH' are left out in
            // both, and LSCT drops 'D' records.
            if (movTypePar.equals("IN"))
            	query = "SELECT line3.linecodeunique as codeunique, line1.linecodeunique as vvlinein, line2.linecodeunique as vvlineout, lift.licontnum, lift.liid, lift.licommercialclass, lift.limovementtype, lift.lifull, lift.lilinecode FROM vesselvisit vv (nolock) LEFT OUTER JOIN line line1 (nolock) ON (vvlinecodein = line1.linecode) LEFT OUTER JOIN line line2 (nolock) ON (vvlinecodeout = line2.linecode), lifting lift (nolock) LEFT OUTER JOIN line line3 (nolock) ON (lilinecode = line3.linecode) WHERE lift.livisit = vv.vvid AND licarriertype ='V' and vvid = ? AND LIMOVEMENTTYPE = 'IN' AND LICOMMERCIALCLASS NOT IN ('RS','SH') " +
            			(terminalModel.equals("LSCT") ? " AND (lift.lirecstatus <> 'D' OR lift.lirecstatus IS NULL) " : "") +
            			" ORDER BY LICONTNUM";
			else 
				query = 
					"SELECT line3.linecodeunique as codeunique, line1.linecodeunique as vvlinein, line2.linecodeunique as vvlineout, lift.licontnum, lift.liid, lift.licommercialclass, lift.lifull, lift.lilinecode, cus.cusnuma3, cus.cusdatea3, SUM(cus.CUSPARCELNR) AS parcels, CAST(SUM(cus.CUSWEIGHT) AS INTEGER) AS weight FROM vesselvisit vv (nolock) " +
					"LEFT OUTER JOIN line line1 (nolock) ON (vvlinecodein = line1.linecode) LEFT OUTER JOIN line line2 (nolock) ON (vvlinecodeout = line2.linecode), " +
					"lifting lift (nolock) LEFT OUTER JOIN line line3 (nolock) ON (lilinecode = line3.linecode) LEFT OUTER JOIN customs cus (nolock) ON lift.liliftingin = cus.cusliftingid AND licommercialclass = 'TR' AND custype = 'M' " +
					"WHERE lift.livisit = vv.vvid AND licarriertype ='V' AND vvid = ? " + "AND LIMOVEMENTTYPE = 'OUT' AND LICOMMERCIALCLASS NOT IN ('RS', 'SH') " +
					(terminalModel.equals("LSCT") ? " AND (lift.lirecstatus <> 'D' OR lift.lirecstatus IS NULL) " : "") +
					"GROUP BY line3.linecodeunique, line1.linecodeunique, line2.linecodeunique, lift.licontnum, lift.liid, lift.licommercialclass, lift.lifull, lift.lilinecode, cus.cusnuma3, cus.cusdatea3 " +
					"ORDER BY LICONTNUM";
            // In the OUT query customs is reached through liliftingin, the linked IN lifting, only
            // for class 'TR' and custype 'M'; other rows get NULL sums, which getInt reads as 0.
            // Weight is the summed value cast to an integer, and a lifting whose customs rows
            // carry different A3 numbers or dates yields one record per A3 pair.
            ps = jdbcConn.prepareStatement(query);
            // vvid is bound as a string.
            ps.setString(1, vvid);
    		ps.setQueryTimeout(45);
    		result = ps.executeQuery();
    		// rightsMap caches the owner answer per visit line code, so getRight runs once per
    		// distinct code in this call.
    		Map rightsMap = new HashMap();
    		String cod;
    		while (result.next()) {
    			isOwner = false;
    			cod = result.getString("LICONTNUM").trim();
    			String typ = result.getString("LICOMMERCIALCLASS").trim();
    			line = result.getString("codeunique") != null? result.getString("codeunique").trim():null;
                // A lifting line with no unique code aborts the list; the message names the raw
                // line code and the data source.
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
                		// Ownership inverts the right: "T" means not owner, any other value owner.
                		// Every row has the same visit, so the last row's answer becomes the
                		// list's owner flag; a movTypePar other than IN or OUT leaves it false.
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
                // Commercial classes map to cargo codes: EX to D, TR to E, IM to B, and any unit
                // whose lifull is not "Y" becomes K whatever its class. Example: a TR unit with
                // lifull "N" yields K.
                if(typ.equals("EX")) typ = "D";
                if(typ.equals("TR")) typ = "E";
                if(typ.equals("IM")) typ = "B";
                if(!full.equals("Y")) typ = "K";
                recLista = new RecordsLista();
                recLista.setCode(cod);
                recLista.setComClass(typ);
                recLista.setLine(line);

				// Parcels and weight exist only in the OUT query, so only "OUT" reads them.
				if( movTypePar.equalsIgnoreCase("OUT") ) {
					// Controllo soft per le customs
					recLista.setParcels(result.getInt("parcels"));
					recLista.setWeight(result.getInt("weight"));
				}
				theKeys.add(recLista);
                recLista = null;
            }
    		// Null when no lifting matches; otherwise the records are copied into the Lista array
    		// in container-number order.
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
            // Sums parcels and weight over all 'M' customs rows with the given A3 number and date,
            // both bound as strings.
            ps = jdbcConn.prepareStatement("SELECT CUSPARCELNR,CUSWEIGHT FROM CUSTOMS WHERE CUSNUMA3 = ? AND CUSDATEA3 = ?  AND CUSTYPE ='M' ");
            // A null or empty A3 number is bound as "0".
            ps.setString(1, (nA3 != null && !nA3.equals(""))?nA3:"0");
            ps.setString(2, dA3);
    		ps.setQueryTimeout(45);
    		result = ps.executeQuery();
    		while (result.next()) {
    			isRetry=false;
    			found=true;

    			// Parcel counts are read as text and parsed, so a non-numeric value throws
    			// NumberFormatException, wrapped below; NULL counts are skipped and a NULL weight
    			// adds 0.
    			if(result.getString("CUSPARCELNR") != null)
    				cuParcelNr += new Integer(result.getString("CUSPARCELNR")).intValue();
    			cuWeight += result.getFloat("CUSWEIGHT");
    		}

    		// Null when no row matched; otherwise parcels come back as decimal text. Example: rows
    		// (3, 1.5) and (2, 2.0) give "5" and 3.5.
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
            // Existence test on REG by visit and type, both bound as strings: true when at least
            // one row exists.
            ps = jdbcConn.prepareStatement("SELECT * FROM REG WHERE VISIT = ? AND TYPE = ?");
            ps.setString(1, vvid);
            ps.setString(2, type);
    		ps.setQueryTimeout(45);
    		result = ps.executeQuery();
    		// Returning inside the try still runs the finally block, so resources are released on
    		// the false path too.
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
            // Names containing "SOGEMAR" return null at once; the connection opened just before is
            // released by the finally block.
            if(dsNamePar.indexOf("SOGEMAR")>=0) {
            	return null;
            } else {
                // The table is addressed by a fixed database-qualified name, so every data source
                // reads the same DEPIVA table; rows with DDRECSTS 'D' are dropped and the rest
                // sorted by protocol number.
                stmt = "SELECT DDDOCTYPE, DDPROTDATE, DDPROTNUM, ADTREGSER, ADTDOCTYP, DDDOCNUM, DDCIN, DDDOCDATE FROM [WEBDB_LSCT].[dbo].[DEPIVA] with (nolock) WHERE DDRECSTS<>'D' AND [LILIFT_IN] = ? ORDER BY DDPROTNUM";
                ps = jdbcConn.prepareStatement(stmt);
                ps.setString(1, liftingIdPar);
    			ps.setQueryTimeout(45);
    			result = ps.executeQuery();
                while (result.next()) {
                	depIVA = new DepIVA();
                	// DDDOCTYPE "L" maps to "IN", any other value to "OUT"; a NULL type throws and
                	// the call fails.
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
            // Names containing "SOGEMAR" use a column list without the A3 and registration dates,
            // and createCustomsInfoSet is told not to read them; the two choices must stay paired
            // or the column lookup fails.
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
            // Null when the lifting has no customs rows.
            if(theKeys.size() <= 0) return null;
        }
        catch (Exception ex) {
            throw new PortalEJBException("EJBSessionTerminal", "findCustoms", ex);
        } finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
        }
        return theKeys;
    }

    // ---- members moved from EJBSessionTerminalBean.9.java ----

    @Override
    @SuppressWarnings("unchecked")
    public Vector findCustomsDetail(String liftingIdPar,long visitPar, String dsNamePar) {
        PreparedStatement ps = null;
        ResultSet result = null;
        Vector theKeys = new Vector();
        Connection jdbcConn = null;
        CustomsDetail customs = null;
        try {
            // The inner catch wraps only SQLException, as EJBException with full SQL detail; other
            // exceptions pass through unwrapped, and the outer finally releases everything.
            try {
                jdbcConn = EJBCommon.checkConnection(dsNamePar);
                // =============
                // Customs Detail
                // =============
                ps = jdbcConn.prepareStatement("select cuddocnr,cuddocdate,cuddescr, "
                                + " cudcontnum, cudtype from customsdetail " +
                                (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR")?"":"(nolock)") +" where cudvisit = ? and cudtype = 'T'");
                // First query: all type 'T' details of the visit, keyed by visitPar. Second: every
                // detail of the lifting. Both go into one Vector, visit rows first; visit rows
                // fill the container number, lifting rows the validity and end times.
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
                EJBCommon.closeResources(ps, result, null);
                // The first statement and result set were released just above, before ps and
                // result are reused here.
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
                // Null when neither query found a row.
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
                // Reads every customs row of the lifting with its A3 data and type, unordered.
                // There is no "SOGEMAR" column split as in findCustoms, so the A3 and type columns
                // must exist in every database this is used on.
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
                    // The parcel number is read as a long here, and NULL numbers read as 0.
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
                // Each damage row of the lifting, unordered; numeric NULLs read as 0.
                // findVesselLoadDischList calls this once per damaged lifting.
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
                // Null when the lifting has no damage rows.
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
                // Lists OUT liftings not yet executed, class 'IM', whose lipark starts with
                // "TARR", that have an active ('A') DLV order; a lifting with two such orders
                // appears twice. No lock hints or record-status filter apply, and dsNamePar only
                // picks the connection.
                ps = jdbcConn.prepareStatement("select licommercialclass,licontnum,orregistrdate,orexecutiondate,orexpiringdate from lifting,orders"+
                         " where limovementtype = 'OUT' and liliftingoutexec = 'N' and licommercialclass = 'IM' and lipark like 'TARR%' and liid = orliftingid" +
                       " and orcode = 'DLV' and ororderstatus = 'A' order by licontnum");
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    // Codes are trimmed and NULL becomes ""; dates come back as java.sql.Date
                    // without time.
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
                // The connection always uses the "AS400_LSCT" data source; dsNamePar takes no
                // part.
                jdbcConn = EJBCommon.checkConnection("AS400_LSCT");
                // park code: first two characters are the park, characters 2..5 the row
                sqlstmt = "SELECT PRPARCOD as YLPARK , TI5QQA AS YLFMDATE, TI5QRA AS YLTODATE, TI5QUA AS YLCAUSE, TI5QVA AS YLLOCKSTS "+
                          "FROM YDATPRD.YRLC00F "+
                          "WHERE TI5QVA = 'A' AND PRPARCOD = ? "+
                          " and TI5R0A <= ? "+
                          " and TI5R1A >= ? "+
                          "ORDER BY TI5QRA DESC ";

                ps = jdbcConn.prepareStatement(sqlstmt);
                // parkPar needs at least five characters, or substring throws and the call fails.
                // Example: "AB123" binds park "AB" and row "123", and an active lock matches when
                // TI5R0A <= "123" and TI5R1A >= "123".
                ps.setString(1, parkPar.substring(0,2));
                ps.setString(2, parkPar.substring(2,5));
                ps.setString(3, parkPar.substring(2,5));

                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    startDate =  (result.getTimestamp("YLFMDATE"));
                    endDate = (result.getTimestamp("YLTODATE"));

                    // Each matching lock adds a line "Unit unavailable from X to Y" ending in CR
                    // LF, latest end date first; a NULL date leaves its slot empty.
                    lockStr += "Unit unavailable from ";
                    lockStr += startDate!=null?Global.getFormattedDate(startDate):"";
                    lockStr +=" to ";
                    lockStr +=endDate!=null?Global.getFormattedDate(endDate):"";
                    lockStr +="\r\n";
                }
                // An empty string, never null, when no lock matches.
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
                // condition is the whole WHERE body; only the first matching visit is used.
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
                    // Joins the vessel code, the outbound terminal voyage and the first 12
                    // characters of Global.getTimestampString with "-" and appends ".txt"; NULL
                    // parts become empty, and null is returned when no visit matches.
                    filename=vvcarriercodebu+"-"+vvvoyagebunrout+"-"+Global.getTimestampString().substring(0,12)+".txt";
                    // Close statement and result set
                    EJBCommon.closeResources(ps,result,null);
                }
                return filename;
            } catch (Exception ex) {
                // The error label carries the full SQL text of the visit query.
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
                // Reads class, UN number and page of each IMO row of the lifting, unordered;
                // findVesselLoadDischList calls this once per IMDG-flagged lifting.
                ps.setString(1, liftingIdPar);
                ps.setQueryTimeout(45);
                result = ps.executeQuery();
                while (result.next()) {
                    imo = new Imo();
                    imo.setImoClass(result.getString("imoclass"));
                    imo.setImoUndg(result.getString("imoundg"));
                    // "imoPage" finds the imopage column because JDBC matches labels without
                    // regard to case.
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

    // ---- members moved from EJBSessionTerminalBean.10.java ----
    // Stateless bean with container-managed transactions; REQUIRED makes each call join the caller's
    // transaction or start a new one.


	// METHOD
	//   findLiftingByPrimaryKey   locates the lifting with the given id, together with its seals. 
	
	public Lifting findLiftingByPrimaryKey(String liftingIdPar,
											String dsNamePar)
	{

		PreparedStatement ps = null;
		ResultSet result = null;
		Lifting lifting = null;
		Connection jdbcConn = null;
		Vector<Seal> tempSealVector = new Vector<Seal>();;
		Seal tempSeal = null;
		String stmt = "";
		
		// The model alone picks the query; a model other than "SOGEMAR", "LSCT" or "MCT" leaves
		// stmt empty.
		String terminalModel = (String) EJBCommon.getTerminalModel(dsNamePar);
		String  modelLock = "";
		// modelLock is spliced after each table name in the LSCT and MCT queries only; the SOGEMAR
		// query ignores it.
		modelLock = (String) EJBCommon.getLockByTerminalModel(terminalModel); 
		
		try
		{
			jdbcConn = (Connection) EJBCommon.checkConnection(dsNamePar);
			
			//lifting con linea a join
			if (terminalModel.equals("SOGEMAR"))
			{
						// SOGEMAR uses the (+) outer-join form, so a lifting whose line code has
						// no row in line still comes back, with codeunique null.
						stmt = "select liid,limovementtype,licontnum,literminalcode,literminaldescr,licompany, liacceptterminalcode,liacceptterminaldescr,lidelivterminalcode,lidelivterminaldescr," +
							"libooking, licommercialclass,lipark,liisosz,lisize,liheight,litype,licsc,lioverflag,lioverfrn,lioverlef, lioverrgh,liovertop,lioveraft,litare," +
							"limaxgrossweight,lireeferflag,lireefersettype,lireefersetvalue, lireefersetscale,lireefermintype,lireeferminvalue,lireeferminscale,lireefermaxtype,lireefermaxvalue, " +
							"lireefermaxscale,lifull,liweight,liseal1value,liseal1applied,liseal1qual," +
							"liseal2value,liseal2applied,liseal2qual,lilock, liseal3value,liseal3applied,liseal3qual," +  
							"liseal4value,liseal4applied,liseal4qual,liseal5value,liseal5applied,liseal5qual, liseal6value,liseal6applied,liseal6qual,liseal7value,liseal7applied,liseal7qual,liseal8value,liseal8applied,liseal8qual, " +
							"liseal9value,liseal9applied,liseal9qual," +
							"liimdgflag,lifumigationflag,liinlloadplace,liinldestplace,lipoacode,lipoadescr, lipolcode,lipoldescr,lipodcode,lipoddescr,lifdestcode,lifdestdescr," +
							"lidamageflag,limovementdate,limovementstatus, licustominfo,liscustomstatus," +
							"licarriertype,liservicecode,lilinecode,lilinedescr,licustforwcode,licustforwdescr,licustomplace, " +
							"liliftingin,livisit,liwaggonnumber,listowageposition,ligoods,licustorder,liorder,lirespcode,lirespdescr, " +  
							"licustomercode,licustomerdescr,linextterminalcode,liestimatenr,liauthnr,licontstatus,liliftingout,liliftingoutexec," +
							"linote, litimestamp,litransporttype, lines.linecodeunique  as codeunique " +
							"from lifting , " +
							"line lines  " +
							"where " +
							"lilinecode = lines.linecode(+) and " + 
							"liid = ?";
			}
			else if (terminalModel.equals("LSCT"))
			{

						// Same column list as the other models plus the lifs* columns read only
						// for LSCT, joined with ANSI left outer join syntax.
						stmt = "select liid,limovementtype,licontnum,literminalcode,literminaldescr,licompany, liacceptterminalcode,liacceptterminaldescr,lidelivterminalcode,lidelivterminaldescr," +
							"libooking, licommercialclass,lipark,liisosz,lisize,liheight,litype,licsc,lioverflag,lioverfrn,lioverlef, lioverrgh,liovertop,lioveraft,litare," +
							"limaxgrossweight,lireeferflag,lireefersettype,lireefersetvalue, lireefersetscale,lireefermintype,lireeferminvalue,lireeferminscale,lireefermaxtype,lireefermaxvalue, " +
							"lireefermaxscale,lifull,liweight,liseal1value,liseal1applied,liseal1qual," +
							"liseal2value,liseal2applied,liseal2qual,lilock, liseal3value,liseal3applied,liseal3qual," +  
							"liseal4value,liseal4applied,liseal4qual,liseal5value,liseal5applied,liseal5qual, liseal6value,liseal6applied,liseal6qual,liseal7value,liseal7applied,liseal7qual,liseal8value,liseal8applied,liseal8qual, " +
							"liseal9value,liseal9applied,liseal9qual," +
							"liimdgflag,lifumigationflag,liinlloadplace,liinldestplace,lipoacode,lipoadescr, lipolcode,lipoldescr,lipodcode,lipoddescr,lifdestcode,lifdestdescr," +
							"lidamageflag,limovementdate,limovementstatus, licustominfo,liscustomstatus," +
							"licarriertype,liservicecode,lilinecode,lilinedescr,licustforwcode,licustforwdescr,licustomplace, " +
							"lifsmemorandum_nr,lifsmese,lifsanno,lifsstatus,lifsarrivaldate, " + // lifting fields from FS
							"liliftingin,livisit,liwaggonnumber,listowageposition,ligoods,licustorder,liorder,lirespcode,lirespdescr, " +  
							"licustomercode,licustomerdescr,linextterminalcode,liestimatenr,liauthnr,licontstatus,liliftingout,liliftingoutexec," +
							"linote, litimestamp,litransporttype, lines.linecodeunique  as codeunique " +
							"from lifting " + modelLock + " " +
							"left outer join line lines " + modelLock + " " +
							"on lilinecode = lines.linecode " +
							"where  " +
							"liid = ?";
			}
			else if (terminalModel.equals("MCT"))
			{

						// Same column list as the other models plus lifullout, which is read only
						// when the data source name contains "MCT".
						stmt = "select liid,limovementtype,licontnum,literminalcode,literminaldescr,licompany, liacceptterminalcode,liacceptterminaldescr,lidelivterminalcode,lidelivterminaldescr," +
							"libooking, licommercialclass,lipark,liisosz,lisize,liheight,litype,licsc,lioverflag,lioverfrn,lioverlef, lioverrgh,liovertop,lioveraft,litare," +
							"limaxgrossweight,lireeferflag,lireefersettype,lireefersetvalue, lireefersetscale,lireefermintype,lireeferminvalue,lireeferminscale,lireefermaxtype,lireefermaxvalue, " +
							"lireefermaxscale,lifull,liweight,liseal1value,liseal1applied,liseal1qual," +
							"liseal2value,liseal2applied,liseal2qual,lilock, liseal3value,liseal3applied,liseal3qual," +  
							"liseal4value,liseal4applied,liseal4qual,liseal5value,liseal5applied,liseal5qual, liseal6value,liseal6applied,liseal6qual,liseal7value,liseal7applied,liseal7qual,liseal8value,liseal8applied,liseal8qual, " +
							"liseal9value,liseal9applied,liseal9qual," +
							"liimdgflag,lifumigationflag,liinlloadplace,liinldestplace,lipoacode,lipoadescr, lipolcode,lipoldescr,lipodcode,lipoddescr,lifdestcode,lifdestdescr," +
							"lidamageflag,limovementdate,limovementstatus, licustominfo,liscustomstatus," +
							"licarriertype,liservicecode,lilinecode,lilinedescr,licustforwcode,licustforwdescr,licustomplace, " +
							"liliftingin,livisit,liwaggonnumber,listowageposition,ligoods,licustorder,liorder,lirespcode,lirespdescr, lifullout, " +
							"licustomercode,licustomerdescr,linextterminalcode,liestimatenr,liauthnr,licontstatus,liliftingout,liliftingoutexec," +
							"linote, litimestamp,litransporttype, lines.linecodeunique  as codeunique " +
							"from lifting " + modelLock + " " +
							"left outer join line lines " + modelLock + " " +
							"on lilinecode = lines.linecode " +
							"where  " +
							"liid = ?";
			}
			
			ps = jdbcConn.prepareStatement(stmt);
			ps.setString(1, liftingIdPar);
			// The query is abandoned after 45 seconds, and the resulting exception is wrapped like
			// any other.
			ps.setQueryTimeout(45);
			result = ps.executeQuery();
			
			// Only the first row is read; when no row matches the id, lifting stays null and null
			// is returned rather than an exception.
			if (result.next())
			{
				lifting = new Lifting();
				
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
				// JDBC column labels are matched case-insensitively, so "liType" reads the litype
				// column.
				lifting.setType(result.getString("liType"));
				lifting.setCsc(result.getString("licsc"));

				lifting.setOverFlag(result.getString("lioverflag"));
				lifting.setLockFlag(result.getString("lilock"));
				// getInt returns 0 for SQL NULL, so a missing overhang, tare or weight cannot be
				// told apart from a real zero; the same holds for the getFloat and getLong reads
				// below.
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
				
				//campi lifting da FS
				if (terminalModel.equals("LSCT"))
				{
					// These columns are selected only by the LSCT query, so this block must stay
					// guarded by the same model test; getShort returns 0 when lifsmese or lifsanno
					// is SQL NULL.
					lifting.setFSMemoNr(result.getString("lifsmemorandum_nr"));
					lifting.setFSMemoMM(result.getShort("lifsmese"));
					lifting.setFSMemoYY(result.getShort("lifsanno"));
					lifting.setFSMemoStatus(result.getString("lifsstatus"));
					lifting.setFSMemoArrival(result.getTimestamp("lifsarrivaldate"));
		
				}

				//campo lifullout per recuperare data riconsegna vuoto
				if (dsNamePar.indexOf("MCT") >= 0)
				{
					// The lifullout column exists only in the MCT query, but this branch tests the
					// data source name rather than terminalModel, so any data source whose name
					// contains "MCT" must also resolve to the MCT model or the column lookup fails
					// and the call ends in PortalEJBException.
					lifting.setFullOutDate(result.getTimestamp("lifullout"));
				}

				
				//lettura seal 1-9 del lifting
				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal1applied"));
				tempSeal.setSealQual(result.getString("liseal1qual"));
				tempSeal.setSealValue(result.getString("liseal1value"));
				// Slots with a null or empty value are dropped, so vector positions do not match
				// slot numbers: seals present only in slots 1 and 3 give two elements at indexes 0
				// and 1. Whitespace-only values are kept.
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);

				// Each slot gets a new Seal because the Vector keeps references; reusing one
				// object would make every stored entry the last seal read.
				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal2applied"));
				tempSeal.setSealQual(result.getString("liseal2qual"));
				tempSeal.setSealValue(result.getString("liseal2value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal3applied"));
				tempSeal.setSealQual(result.getString("liseal3qual"));
				tempSeal.setSealValue(result.getString("liseal3value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal4applied"));
				tempSeal.setSealQual(result.getString("liseal4qual"));
				tempSeal.setSealValue(result.getString("liseal4value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal5applied"));
				tempSeal.setSealQual(result.getString("liseal5qual"));
				tempSeal.setSealValue(result.getString("liseal5value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal6applied"));
				tempSeal.setSealQual(result.getString("liseal6qual"));
				tempSeal.setSealValue(result.getString("liseal6value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal7applied"));
				tempSeal.setSealQual(result.getString("liseal7qual"));
				tempSeal.setSealValue(result.getString("liseal7value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal8applied"));
				tempSeal.setSealQual(result.getString("liseal8qual"));
				tempSeal.setSealValue(result.getString("liseal8value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal9applied"));
				tempSeal.setSealQual(result.getString("liseal9qual"));
				tempSeal.setSealValue(result.getString("liseal9value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);

				// The seal vector is always set, and is empty rather than null when no slot has a
				// value.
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
				// Carrier type is the only field turned from null into an empty string; every
				// other string field may be null.
				lifting.setCarrierType((String) (result.getString("licarriertype") != null ? result.getString("licarriertype"): ""));
				lifting.setServiceCode(result.getString("liservicecode"));
				// The line code comes from the joined line table's linecodeunique, not from
				// lilinecode, so it is null whenever the outer join finds no line row.
				lifting.setLineCode(result.getString("codeunique"));
				lifting.setLineDescr(result.getString("lilinedescr"));
				lifting.setCustForwCode(result.getString("licustforwcode"));
				lifting.setCustForwDescr(result.getString("licustforwdescr"));
				lifting.setCustomPlace(result.getString("licustomplace"));
				
				// liliftingin and liliftingout hold the liids of the linked IN and OUT liftings,
				// the links that findLiftingForCargo and findTerminalUnits follow; getLong gives 0
				// when none is linked.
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
		}
		catch (Exception ex)
		{
			// Every failure, whether a SQL error, a missing column or a null model, reaches the
			// caller as a PortalEJBException naming this bean and method.
			throw new PortalEJBException("EJBSessionTerminal", "findLiftingByPrimaryKey", ex);
		}
		finally
		{
			// Runs on both the success and failure paths, so the statement, result set and
			// connection are released whether or not a row was found.
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
		return lifting;
	}
	

    // ---- members moved from EJBSessionTerminalBean.11.java ----
    // Stateless session bean with container-managed transactions. REQUIRED makes each call join the
    // caller's transaction, or start a new one if there is none.

    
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
            // The query has no lock hints and no record-status filter on any terminal model, so a
            // lifting with lirecstatus 'D' can be returned.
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
                // Unlike findLiftingByPrimaryKey, a NULL carrier type stays null here.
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
