/*
 * Answers read-only lookups over three named connections from EJBCommon.checkConnection: WEBCDB
 * for customer lines, WEBDBLSCT for a visit's outbound line code, and AS400_LSCT for all the other
 * queries. Each method builds SQL, prepares it with the shared timeout, binds parameters by
 * position, maps rows into Vectors of Item code/description pairs or strings, and releases
 * resources in finally through EJBCommon.closeResources. Every failure is rethrown as an
 * EJBException whose message is prefixed with sessionName and the method name. No mutable state is
 * shared between calls. Results can be chained: vessel codes from findAllLinePoolVessels match the
 * parameter of findNextVesselVoyages, whose VVVESV codes match the visit id of
 * findVoyageLocations.
 */
package com.elvafen.ejb.lsct;

import com.elvafen.lsct.persistence.Booking;
import com.elvafen.persistence.GenericData;
import com.elvafen.util.EJBCommon;
import com.portal.util.Form;
import com.portal.util.PortalException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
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
public class LSCTServicesSessionBean implements LSCTServicesSession
{
	/**
	 * Seconds passed to setQueryTimeout on every statement prepared in this bean, including the
	 * ISSHIPAGENT probe.
	 */
	public final static int QUERY_TIMEOUT = 30;
	/**
	 * Prefix of every EJBException message, followed by the method name, so a logged failure names
	 * the bean and the call.
	 */
	private final static String sessionName = "LSCT Local Services>";
	@Resource
    private SessionContext mySessionCtx;

	/**
	 * Code/description pair returned inside the Vectors; it can be used wherever a Form.Selectable
	 * is expected, with color and extra data always null, and is Serializable so the returned
	 * collections can be serialized.
	 */
	static class Item implements Form.Selectable, Serializable
	{
		private String code = null;
		private String description = null;

		public Item(String code, String description)
		{
			this.code = code;
			this.description = description;
		}

		public Object getItemCode() { return code; }
		public Object getItemDescription() { return description; }
		public String getItemColor() { return null; }
		public GenericData getItemOther() { return null; }
        /**
         * Returns the description, so anything that displays an Item through toString shows the
         * text rather than the code.
         */
        @Override
		public String toString() { return description; }
	}

	/**
	 * Lists enabled lines for which the customer has a dealer row of type A or C at terminal LSCT
	 * or at '*ALL', skipping unique codes that start with '*AL', sorted by description. Each row
	 * becomes Item(LINECODE, LINEDESCR); no match gives an empty Vector.
	 */
	@Override
	public Vector findAllCustomerLines(String customerId)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector();

		try
		{
			con = EJBCommon.checkConnection("WEBCDB");
			stmt = "SELECT LINE.LINECODE, LINE.LINEDESCR FROM ADDB2.DEALERS, ADDB2.LINE "
				+ "WHERE DEALERS.DLLINECODE = LINE.LINECODEUNIQUE AND DEALERS.DLCUSTOMERID = ? "
					+ "AND (DEALERS.DLTERMINALCODE = ? OR DEALERS.DLTERMINALCODE = '*ALL') AND LINE.ISENABLED = 1 AND DEALERS.DLTYPECODE IN ('A', 'C') AND LINE.LINECODEUNIQUE NOT LIKE '*AL%' "
					+ "ORDER BY LINE.LINEDESCR";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			ps.setString(1, customerId);
			// The terminal is fixed here, whereas the three-argument overload takes it as a
			// parameter and does not accept '*ALL' dealer rows.
			ps.setString(2, "LSCT");

			rs = ps.executeQuery();

			while(rs.next())
				items.add(new Item(rs.getString("LINECODE"), rs.getString("LINEDESCR")));

			return items;
		}
		catch(SQLException ex)
		{
			// SQLException is caught first so its message is labelled apart; the generic branch
			// also wraps failures from checkConnection or row mapping.
			throw new EJBException(sessionName + " findAllCustomerLines: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " findAllCustomerLines: Exception " + ex.getMessage());
		}
		finally
		{
			// Runs on both the return and the throw paths; ps, rs or con may still be null if an
			// earlier step failed.
			EJBCommon.closeResources(ps, rs, con);
		}
	}
	
	/**
	 * Asks the database function ISSHIPAGENT about this customer, terminal and outbound line, then
	 * runs one of two line queries. Ship agents get every enabled line with a non-blank LINECODE;
	 * other customers get only lines linked to a dealer row of type A or C at exactly this
	 * terminal. GROUP BY collapses duplicate code/description pairs produced by several dealer
	 * rows.
	 */
	@Override
	public Vector findAllCustomerLines(String terminal, String customerId, String lineOut)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = null;
		String shipAgentCall = null;
		Connection con = null;
		Vector items = new Vector();

		try
		{
			con = EJBCommon.checkConnection("WEBCDB");
			
			shipAgentCall = "SELECT ISSHIPAGENT(?, ?, ?) AS test FROM DUMMY";
			
			ps = con.prepareStatement(shipAgentCall);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			ps.setString(1, customerId);
			ps.setString(2, terminal);
			ps.setString(3, lineOut);
			rs = ps.executeQuery();
			// Only a first row whose value is 1 selects the ship-agent query; no row or any other
			// value, including SQL NULL which getInt reads as 0, selects the dealer query.
			boolean isShipAgent = rs.next() && rs.getInt(1) == 1;
			// The probe statement and result set are closed before ps and rs are reassigned,
			// because finally only sees the last objects held in them.
			ps.close();
			rs.close();
			
			// ship agents see every enabled line, other customers only their dealer lines
			if(isShipAgent)
				 stmt = "SELECT LINE.LINECODE, LINE.LINEDESCR "
							+ "FROM ADDB2.LINE "
							+ "WHERE LINE.LINECODE IS NOT NULL AND LINE.LINECODE <> '' AND LINE.ISENABLED = 1 AND LINE.LINECODEUNIQUE NOT LIKE '*AL%' "
							+ "GROUP BY LINE.LINECODE, LINE.LINEDESCR "
							+ "ORDER BY LINE.LINEDESCR ";
			else
				stmt = "SELECT LINE.LINECODE, LINE.LINEDESCR FROM ADDB2.DEALERS, ADDB2.LINE "
						+ "WHERE DEALERS.DLCUSTOMERID = ? AND LINE.LINECODE IS NOT NULL AND LINE.LINECODE <> '' AND LINE.ISENABLED = 1 AND LINE.LINECODEUNIQUE NOT LIKE '*AL%' "
						+ "AND (DEALERS.DLLINECODE = LINE.LINECODEUNIQUE AND DEALERS.DLTERMINALCODE = ? AND DEALERS.DLTYPECODE IN ('A', 'C')) "
						+ "GROUP BY LINE.LINECODE, LINE.LINEDESCR "
						+ "ORDER BY LINE.LINEDESCR ";
			
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			// The ship-agent query has no placeholders, so binding is done only for the dealer
			// query; binding an index the statement lacks would throw SQLException.
			if(!isShipAgent)
			{
				ps.setString(1, customerId);
				ps.setString(2, terminal);
			}

			rs = ps.executeQuery();

			while(rs.next())
				items.add(new Item(rs.getString("LINECODE"), rs.getString("LINEDESCR")));

			return items;
		}
		catch(SQLException ex)
		{
			// The inputs are printed, and stmt is handed to PortalException with the cause to
			// build the message; stmt is still null when the ISSHIPAGENT probe itself failed.
			System.out.println("P1 - terminal: " + terminal);
			System.out.println("P2 - customerId: " + customerId);
			System.out.println("P3 - lineOut: " + lineOut);
			throw new EJBException(sessionName + " findAllCustomerLines: SQLException " + (new PortalException(stmt, ex)).getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " findAllCustomerLines: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Reads VVLINECODEOUT of one vessel visit; a null journey returns null before any connection
	 * is opened, an id with no row also returns null, and if several rows match only the first is
	 * read.
	 */
	@Override
	public String getJourneyLineOut(Integer journey)
	{
		if(journey == null)
			return null;

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";

		try
		{
			con = EJBCommon.checkConnection("WEBDBLSCT");
			stmt = "SELECT VVLINECODEOUT FROM VESSELVISIT WHERE VVID=?";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			// journey is unboxed here, which is why the null check at the top must come first.
			ps.setInt(1, journey);

			rs = ps.executeQuery();

			if(!rs.next())
				return null;
			else
				return rs.getString("VVLINECODEOUT");
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " getJourneyLineOut: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " getJourneyLineOut: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Returns a flat Vector of alternating entries: each distinct booking/registration-date group
	 * adds the booking value, then that value followed by a space and the date. Example: a group
	 * with LU1N3A "ABC" and date d adds "ABC" then "ABC d"; a booking registered on two days
	 * appears twice. Callers must read the Vector in pairs.
	 */
	@Override
	public Vector findLineBookings(String lineId, int visitId)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector();

		try
		{
			con = EJBCommon.checkConnection("AS400_LSCT");
			stmt = "SELECT LU1N3A, DATE(CPAREGDT) FROM YDATPRD.COPA00F WHERE VVVESV = ? AND LILINCOD = ? AND CPAMSTS = 'P' AND STDRECSTS = 'A' GROUP BY LU1N3A, DATE(CPAREGDT) ORDER BY LU1N3A";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			ps.setInt(1, visitId);
			ps.setString(2, lineId);

			rs = ps.executeQuery();

			while(rs.next())
			{
				items.add(rs.getString("LU1N3A"));
				items.add(rs.getString("LU1N3A") + " " + String.valueOf(rs.getDate(2)));
			}

			return items;
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " findLineBookings: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " findLineBookings: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Loads the unit rows of one booking for one visit and line into a Booking, which is never
	 * null. If no row matches, or the first row's CPAPREFIX is null, the Booking is returned empty
	 * with header fields unset and the remaining rows ignored. Otherwise header fields come from
	 * the first row and the do-while adds a unit for every row, starting with that first one.
	 */
	@Override
	public Booking findBookingDetails(String lineId, int visitId, String booking)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Booking bkg = null;

		try
		{
			con = EJBCommon.checkConnection("AS400_LSCT");
			stmt = "SELECT CPAISOC, CPAGWEIG, CPAWEIO, CPAPREFIX, CPASERIAL,CPACHKDG, CPAARRDT, LU1N3A, CPABKGNM,HDHAND, HDPODC, HDPODP, HDFDESC, HDFDESP FROM YDATPRD.COPA00F WHERE VVVESV = ? AND LILINCOD = ? AND LU1N3A = ? AND CPAMSTS = 'P' AND STDRECSTS = 'A' ORDER BY LU1N3A, CPABKGNM";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			ps.setInt(1, visitId);
			ps.setString(2, lineId);
			ps.setString(3, booking);

			rs = ps.executeQuery();

			bkg = new Booking();

			if(rs.next())
			{
				if(rs.getString("CPAPREFIX") != null)
				{
					bkg.setBookingCode(rs.getString("LU1N3A"));
					// Port of discharge and final destination each join two columns; Java
					// concatenation renders a null part as the text "null".
					bkg.setPortOfDischarge(rs.getString("HDPODC") + rs.getString("HDPODP"));
					bkg.setFinalDestination(rs.getString("HDFDESC") + rs.getString("HDFDESP"));
					do
					{
						// A row with a prefix adds a unit carrying prefix+serial+check digit and
						// the CPAGWEIG weight; a row without one uses the shorter addUnits
						// overload. The flag is true only when CPAWEIO is positive.
						if(rs.getString("CPAPREFIX") != null)
						{
							bkg.addUnits(
								rs.getString("CPABKGNM"), rs.getString("CPAISOC"), rs.getString("CPAPREFIX") + rs.getString("CPASERIAL") + rs.getString("CPACHKDG"), rs.getInt("CPAGWEIG"), rs.getInt("CPAWEIO") > 0
							);
						}
						else
							bkg.addUnits(
									rs.getString("CPABKGNM"), rs.getString("CPAISOC"), rs.getInt("CPAWEIO") > 0
							);
					} while(rs.next());
				}
			}

			return bkg;
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " findBookingDetails: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new EJBException(sessionName + " findBookingDetails: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Returns the BKCOCNTN values of active rows for one line, untrimmed and in database order,
	 * unlike getAllBookingMasks which trims them.
	 */
	@Override
	public Vector findBookingMasks(String lineId)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector();

		try
		{
			con = EJBCommon.checkConnection("AS400_LSCT");
			stmt = "SELECT BKCOCNTN FROM YDATPRD.BKCO00F WHERE LILINCOD = ? AND STDRECSTS = 'A'";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			ps.setString(1, lineId);

			rs = ps.executeQuery();

			while(rs.next())
				items.add(rs.getString("BKCOCNTN"));

			return items;
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " findBookingMasks: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " findBookingMasks: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Builds, in one query over all lines, a map from trimmed line code to a Vector of that line's
	 * trimmed masks. Example: rows (L1,M1), (L1,M2), (L2,M3) give {L1=[M1, M2], L2=[M3]}.
	 */
	@Override
	public Hashtable getAllBookingMasks()
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Hashtable items = new Hashtable();
		Vector masks = null;

		String line = null;
		String newLine = null;

		try
		{
			con = EJBCommon.checkConnection("AS400_LSCT");
			stmt = "SELECT LILINCOD, BKCOCNTN FROM YDATPRD.BKCO00F WHERE STDRECSTS = 'A' ORDER BY LILINCOD, BKCOCNTN";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);

			rs = ps.executeQuery();

			// rows are ordered by line, so masks are grouped until the line code changes
			while(rs.next())
			{
				// Trimming before the comparison puts codes that differ only by trailing blanks
				// into one group; a null LILINCOD or BKCOCNTN throws NullPointerException, which
				// the generic catch turns into an EJBException.
				newLine = rs.getString("LILINCOD").trim();
				if(!newLine.equals(line))
				{
					// The finished group is stored only when a new code begins; on the first row
					// line is still null, so nothing is stored yet.
					if(line != null && masks != null)
						items.put(line, masks);

					line = newLine;
					masks = new Vector();
				}

				masks.add(rs.getString("BKCOCNTN").trim());
			}

			// The last group never meets a code change inside the loop, so it is stored here; an
			// empty result leaves line null and returns an empty Hashtable.
			if(line != null && masks != null)
				items.put(line, masks);

			return items;
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " getAllBookingMasks: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " getAllBookingMasks: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Lists vessels as Item(VEICSEXT, VEVESNAM) for the given line's pool: pool rows link the line
	 * to a service code, visits link that service to a vessel. Only visits with status O or P
	 * whose VVETADTA is at most 15 days before today, and vessels with a non-blank VEICSEXT,
	 * qualify. With today as day N, day N-15 is kept and day N-16 dropped; GROUP BY gives each
	 * vessel a single entry however many visits match.
	 */
	@Override
	public Vector findAllLinePoolVessels(String lineId)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector();

		try
		{
			con = EJBCommon.checkConnection("AS400_LSCT");
			stmt = "SELECT Vessel.VEVESNAM, Vessel.VEICSEXT "
				+ "FROM YDATPRD.POOL00F AS Pool, YDATPRD.VEVI00F AS Visit, YDATPRD.VESI00F AS Vessel "
				+ "WHERE Pool.SESERCOD = Visit.VVSEROUT "
					+ "AND Visit.VEVESCOD = Vessel.VEVESCOD "
					+ "AND Pool.LILINCOD = ? "
					+ "AND ((Days(Visit.VVETADTA) - Days(CURRENT DATE)) >= -15 OR Days(Visit.VVETADTA) >= Days(CURRENT DATE)) "
					+ "AND Vessel.VEICSEXT IS NOT NULL AND Trim(Vessel.VEICSEXT) <> '' AND Visit.VSSTACOD IN ('O', 'P') "
					+ "AND Pool.STDRECSTS = 'A' AND Vessel.STDRECSTS = 'A' AND Visit.STDRECSTS = 'A' "
				+ "GROUP BY Vessel.VEVESNAM, Vessel.VEICSEXT "
				+ "ORDER BY VEVESNAM";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			ps.setString(1, lineId);

			rs = ps.executeQuery();

			while(rs.next())
				items.add(new Item(rs.getString("VEICSEXT"), rs.getString("VEVESNAM")));

			return items;
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " findAllLinePoolVessels: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " findAllLinePoolVessels: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Lists visits of the vessel whose VEICSEXT equals the argument, with the same 15-day window
	 * and O/P status as findAllLinePoolVessels, ordered by VVETADTA. Each Item's code is VVVESV;
	 * its description is the first 16 characters of the timestamp's character form, which keeps
	 * date, hour and minute, followed by ' - Voy.' and the trimmed VVLINVEO.
	 */
	@Override
	public Vector findNextVesselVoyages(String vesselCallSign)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector();
		Item item = null;

		try
		{
			con = EJBCommon.checkConnection("AS400_LSCT");
			stmt = "SELECT (LEFT(CAST(Visit.VVETADTA AS CHAR(27)),16) CONCAT ' - Voy.' CONCAT TRIM(Visit.VVLINVEO)) AS choice, "
				+ "Visit.VVVESV "
				+ "FROM YDATPRD.VEVI00F AS Visit, YDATPRD.VESI00F AS Vessel "
				+ "WHERE Visit.VEVESCOD = Vessel.VEVESCOD "
					+ "AND Vessel.VEICSEXT = ? "
					+ "AND ((Days(Visit.VVETADTA) - Days(CURRENT DATE)) >= -15 OR Days(Visit.VVETADTA) >= Days(CURRENT DATE)) "
					+ "AND Visit.VSSTACOD IN ('O', 'P') "
					+ "AND Vessel.STDRECSTS = 'A' "
					+ "AND Visit.STDRECSTS = 'A' "
				+ "ORDER BY VVETADTA";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			ps.setString(1, vesselCallSign);

			rs = ps.executeQuery();

			while(rs.next())
				items.add(new Item(rs.getString("VVVESV"), rs.getString(1)));

			return items;
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " findNextVesselVoyages: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " findNextVesselVoyages: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Lists location pairs of one visit, ordered by TI26NA then TI26OA. The Item code joins
	 * HDPODC, HDPODP, HDFDESC and HDFDESP, the same columns findBookingDetails joins into port of
	 * discharge and final destination; the description reads 'POD: name (HDPODC) ---> FDE: name
	 * (HDFDESC)' with the names trimmed.
	 */
	@Override
	public Vector findVoyageLocations(int visitId)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector();
		Item item = null;

		try
		{
			con = EJBCommon.checkConnection("AS400_LSCT");
			stmt = "SELECT" +
					"(((HDPODC CONCAT HDPODP) CONCAT HDFDESC) CONCAT HDFDESP) AS CODES," +
					"((((((('POD: ' CONCAT Trim(TI26NA) CONCAT ' (') CONCAT HDPODC) CONCAT ') ---> FDE: ') CONCAT Trim(TI26OA)) CONCAT ' (') CONCAT HDFDESC) CONCAT ')') AS LOCATIONS " +
					"FROM YDATPRD.PODV00F " +
					"WHERE VVVESV = ? AND STDRECSTS = 'A' " +
					"ORDER BY TI26NA, TI26OA";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			ps.setInt(1, visitId);

			rs = ps.executeQuery();

			while(rs.next())
				items.add(new Item(rs.getString("CODES"), rs.getString("LOCATIONS")));

			return items;
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " findVoyageLocations: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " findVoyageLocations: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}
	
	/**
	 * Lists active STCD00F rows as Item(STSZTYCOD, description), the description joining
	 * STSZTYCOD, STSZTYDES and CSSIZCOD with spaces and losing its first "Descr. cont." match;
	 * replaceFirst reads that text as a regular expression, so each '.' matches any character. A
	 * null filter lists all rows; otherwise each parsed value gets one placeholder compared with
	 * the uppercased, trimmed CTCONTYP.
	 */
	@Override
	public Vector findISOSTs(String filter)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		Connection con = null;
		Vector items = new Vector();

		try
		{
			con = EJBCommon.checkConnection("AS400_LSCT");
			Vector filterValues = (filter != null) ? parseFilterValues(filter.toUpperCase()) : null;
			// Example: filter "20dv, 'a,b'" is uppercased and parsed to ["20DV", "A,B"], giving IN
			// (?, ?); an empty filter still yields one empty value and one placeholder.
			StringBuilder placeholders = new StringBuilder();
			if(filterValues != null)
			{
				for(int i = 0; i < filterValues.size(); i++)
					placeholders.append(i == 0 ? "?" : ", ?");
			}
			stmt = "SELECT STSZTYCOD AS code, STSZTYCOD CONCAT ' ' CONCAT STSZTYDES CONCAT ' ' CONCAT CSSIZCOD AS description FROM YDATPRD.STCD00F WHERE STDRECSTS = 'A' "
					+ ((filterValues != null)? " AND UCASE(TRIM(CTCONTYP)) IN ("+placeholders+") " : "")
					+ "ORDER BY STSZTYDES, CSSIZCOD, STSZTYCOD";
			ps = con.prepareStatement(stmt);
			ps.setQueryTimeout(QUERY_TIMEOUT);
			if(filterValues != null)
			{
				// Parameter index i+1 lines up with the i-th placeholder, since the IN list holds
				// the only placeholders in the statement.
				for(int i = 0; i < filterValues.size(); i++)
					ps.setString(i + 1, (String) filterValues.get(i));
			}

			rs = ps.executeQuery();

			while(rs.next())
				items.add(new Item(rs.getString(1), rs.getString(2).replaceFirst("Descr. cont.","")));

			return items;
		}
		catch(SQLException ex)
		{
			throw new EJBException(sessionName + " findISOSTs: SQLException " + ex.getMessage());
		}
		catch(Exception ex)
		{
			throw new EJBException(sessionName + " findISOSTs: Exception " + ex.getMessage());
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, con);
		}
	}

	/**
	 * Splits on commas outside single quotes and trims each value. A quote toggles quoting and is
	 * dropped; inside quotes a doubled quote adds one literal quote. At least one value is always
	 * returned, empty or trailing parts give empty strings, and an unclosed quote keeps the rest
	 * as one value. Example: "A,'B''C'," gives ["A", "B'C", ""].
	 */
	private static Vector parseFilterValues(String filter)
	{
		Vector values = new Vector();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for(int i = 0; i < filter.length(); i++)
		{
			char c = filter.charAt(i);
			if(c == '\'')
			{
				if(quoted && i + 1 < filter.length() && filter.charAt(i + 1) == '\'')
				{
					current.append('\'');
					i++;
				}
				else
					quoted = !quoted;
			}
			else if(c == ',' && !quoted)
			{
				values.add(current.toString().trim());
				current.setLength(0);
			}
			else
				current.append(c);
		}
		// The text after the last unquoted comma is added here, because the loop only emits a
		// value when it meets a comma.
		values.add(current.toString().trim());
		return values;
	}
}
