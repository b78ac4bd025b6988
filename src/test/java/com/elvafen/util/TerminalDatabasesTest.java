/*
 * Runs portal SQL on in-memory H2 databases that emulate SQL Server, DB2 and Oracle, each built by
 * a schema script when a connection opens. connect records each connection so closeAll can release
 * it after each test, and the helpers run, column and seedVisit write fixed rows and read one
 * column back. Each test asserts exactly which rows a query shape returns: nolock hints, bracketed
 * three-part names, UPDATE ... FROM, a stored procedure call, and DB2 CONCAT and Days.
 */
package com.elvafen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.elvafen.cargo.MMA;
import com.inet.tds.PDataSource;

/**
 * The terminal and AS400 schemas (src/main/resources/sql) on in-memory H2 databases opened through
 * PDataSource as resources.xml declares them, running statements copied from the portal's code
 * (dynamic parts filled as its builders fill them).
 */
public class TerminalDatabasesTest {

    /**
     * An in-memory H2 database lives only while one of its connections is open, so closing these
     * after each test also drops its rows, and the next test starts from the script alone.
     */
    private final List<Connection> open = new ArrayList<Connection>();

    @After
    public void closeAll() throws SQLException {
        for (Connection c : open) c.close();
    }

    /**
     * The URL names the database, the compatibility mode and an INIT script that H2 runs on every
     * new connection; two calls with the same name reach the same database while either connection
     * stays open.
     */
    private Connection connect(String name, String mode, String script) throws SQLException {
        PDataSource ds = new PDataSource();
        // The mode string may carry further settings after a semicolon, as terminal() passes
        // IGNORECASE=TRUE.
        ds.setUrl("jdbc:h2:mem:" + name + ";MODE=" + mode
                + ";INIT=RUNSCRIPT FROM 'classpath:sql/" + script + "'");
        ds.setUser("sa");
        ds.setPassword("");
        ds.setMaxStatements(64);
        Connection c = ds.getConnection();
        open.add(c);
        return c;
    }

    private Connection terminal() throws SQLException {
        // SQL Server mode with case-insensitive comparisons, on the database name WEBDB_LSCT that
        // findDepIVA's three-part name refers to.
        return connect("WEBDB_LSCT", "MSSQLServer;IGNORECASE=TRUE", "terminal.sql");
    }

    private static void run(Connection c, String... sql) throws SQLException {
        Statement st = c.createStatement();
        for (String s : sql) st.executeUpdate(s);
        st.close();
    }

    /**
     * Reads the column as strings from each remaining row in query order, then closes the result
     * set.
     */
    private static List<String> column(ResultSet rs, String col) throws SQLException {
        List<String> values = new ArrayList<String>();
        while (rs.next()) values.add(rs.getString(col));
        rs.close();
        return values;
    }

    /**
     * Visit 1234 of line MS with four IN vessel liftings: rows 1 and 2 share customs document
     * 24IT0001 (10 and 5 parcels), row 3 has status D, and row 4 has class RS and no customs row;
     * later counts depend on these exact rows.
     */
    private static void seedVisit(Connection c) throws SQLException {
        run(c, "INSERT INTO LINE VALUES ('MS', 'MSC', 'Mediterranean')",
            "INSERT INTO VESSELVISIT (VVID, VVLINECODEIN, VVLINECODEOUT, VVSERVICECODEIN, VVVISITSTATUS, VVATA)"
                + " VALUES (1234, 'MS', 'MS', 'AFX', 'O', TIMESTAMP '2024-01-05 08:00:00')",
            "INSERT INTO LIFTING (LIID, LICONTNUM, LIMOVEMENTTYPE, LICARRIERTYPE, LIVISIT, LILINECODE, LICOMMERCIALCLASS, LISIZE, LIFULL, LIRECSTATUS)"
                + " VALUES (1, 'ABCU1234567', 'IN', 'V', 1234, 'MS', 'IM', '20', 'Y', 'A')",
            "INSERT INTO LIFTING (LIID, LICONTNUM, LIMOVEMENTTYPE, LICARRIERTYPE, LIVISIT, LILINECODE, LICOMMERCIALCLASS, LISIZE, LIFULL, LIRECSTATUS)"
                + " VALUES (2, 'XYZU7654321', 'IN', 'V', 1234, 'MS', 'IM', '40', 'Y', 'A')",
            "INSERT INTO LIFTING (LIID, LICONTNUM, LIMOVEMENTTYPE, LICARRIERTYPE, LIVISIT, LILINECODE, LICOMMERCIALCLASS, LISIZE, LIFULL, LIRECSTATUS)"
                + " VALUES (3, 'DELU0000001', 'IN', 'V', 1234, 'MS', 'IM', '20', 'Y', 'D')",
            "INSERT INTO LIFTING (LIID, LICONTNUM, LIMOVEMENTTYPE, LICARRIERTYPE, LIVISIT, LILINECODE, LICOMMERCIALCLASS, LISIZE, LIFULL, LIRECSTATUS)"
                + " VALUES (4, 'RSTU0000002', 'IN', 'V', 1234, 'MS', 'RS', '20', 'Y', 'A')",
            "INSERT INTO CUSTOMS (CUSLIFTINGID, CUSDOCTYPE, CUSDOCNR, CUSDOCDATE, CUSPARCELNR, CUSWEIGHT)"
                + " VALUES (1, 'A3', '24IT0001', TIMESTAMP '2024-01-04 00:00:00', 10, 1500.5)",
            "INSERT INTO CUSTOMS (CUSLIFTINGID, CUSDOCTYPE, CUSDOCNR, CUSDOCDATE, CUSPARCELNR, CUSWEIGHT)"
                + " VALUES (2, 'A3', '24IT0001', TIMESTAMP '2024-01-04 00:00:00', 5, 700)");
    }

    /** EJBSessionTerminalBean.validateTerminalUnits (LSCT model) and findVesselLoadDischList. */
    @Test
    public void nolockHintsAreDroppedWithAndWithoutAlias() throws SQLException {
        Connection c = terminal();
        seedVisit(c);
        // The condition joins each lifting to its line and keeps visit 1234.
        String condRemote = "lilinecode = linecode and livisit = 1234";
        // Both tables carry the T-SQL (nolock) hint with no alias; the D row is filtered out,
        // leaving three of the four units sorted by number.
        PreparedStatement ps = c.prepareStatement("select licontnum from line (nolock), lifting (nolock) where licarriertype = 'V' and (lirecstatus <> 'D' or lirecstatus is null) and "+condRemote+" order by licontnum asc");
        assertEquals(Arrays.asList("ABCU1234567", "RSTU0000002", "XYZU7654321"), column(ps.executeQuery(), "licontnum"));

        String condition = " vvid = 1234";
        // Here the hint follows an alias, as in line1 (nolock); the two joins to LINE turn both
        // line codes of the visit into LINECODEUNIQUE, so code MS reads as MSC.
        ps = c.prepareStatement("select vvid, vvvisitstatus,vvata, vvatd,line1.linecodeunique as vvlinein,line2.linecodeunique as vvlineout, vvservicecodein, vvservicecodeout  "
                    + "from vesselvisit (nolock) "
                    + "left outer join line line1 (nolock) "
                    + "on (vvlinecodein = line1.linecode) "
                    + " left outer join line line2 (nolock) "
                    + "on (vvlinecodeout = line2.linecode) "
                    + " where " + condition);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("MSC", rs.getString("vvlinein"));
        assertEquals("AFX", rs.getString("vvservicecodein"));

        // createStatement() path, and SQL Server's case-insensitive comparison (IGNORECASE=TRUE)
        rs = c.createStatement().executeQuery("select count(*) as totrow from lifting l1 (nolock) where l1.licontnum like 'abcu%'");
        assertTrue(rs.next());
        // Only ABCU1234567 begins with those letters in any case, so the lower-case pattern counts
        // one row.
        assertEquals(1, rs.getInt("totrow"));
    }

    /** EJBSessionTerminalBean.findDepIVA: three-part bracketed name with WITH (NOLOCK). */
    @Test
    public void depivaIsFoundInTheDatabaseNamedWebdbLsct() throws SQLException {
        Connection c = terminal();
        // The row goes into the dbo schema, which the name [WEBDB_LSCT].[dbo].[DEPIVA] reaches
        // because the database itself is named WEBDB_LSCT.
        run(c, "INSERT INTO \"dbo\".DEPIVA (LILIFT_IN, DDDOCTYPE, DDPROTNUM, DDRECSTS) VALUES (1, 'L', 'P1', 'A')");
        PreparedStatement ps = c.prepareStatement("SELECT DDDOCTYPE, DDPROTDATE, DDPROTNUM, ADTREGSER, ADTDOCTYP, DDDOCNUM, DDCIN, DDDOCDATE FROM [WEBDB_LSCT].[dbo].[DEPIVA] with (nolock) WHERE DDRECSTS<>'D' AND [LILIFT_IN] = ? ORDER BY DDPROTNUM");
        // LILIFT_IN is bound as the string "1" for the row inserted with 1.
        ps.setString(1, "1");
        assertEquals(Arrays.asList("P1"), column(ps.executeQuery(), "DDPROTNUM"));
    }

    /** EJBSessionTerminalBean.validateTerminalUnits: the T-SQL UPDATE ... FROM. */
    @Test
    public void updateFromTouchesOnlyTheDelTracingRowsOfTheUnit() throws SQLException {
        Connection c = terminal();
        seedVisit(c);
        // DELTRACING rows 1 and 2 share ids with liftings, while row 99 matches none.
        run(c, "INSERT INTO DELTRACING VALUES (1, NULL)", "INSERT INTO DELTRACING VALUES (2, NULL)",
            "INSERT INTO DELTRACING VALUES (99, NULL)");
        // GETDATE() and the FROM clause are T-SQL; the join liid = dtid limits the update to the
        // DELTRACING row of the lifting with the bound unit number.
        PreparedStatement ps = c.prepareStatement("UPDATE deltracing SET dttimestamp = GETDATE() FROM deltracing, lifting WHERE liid = dtid AND licontnum = ?");
        ps.setString(1, "XYZU7654321");
        // XYZU7654321 is lifting 2, so one row changes, and only DTID 2 gets a timestamp.
        assertEquals(1, ps.executeUpdate());
        ResultSet rs = c.createStatement().executeQuery("SELECT DTID FROM DELTRACING WHERE DTTIMESTAMP IS NOT NULL");
        assertEquals(Arrays.asList("2"), column(rs, "DTID"));
    }

    /** CreateVoyageServlet through GenericSessionBean.executeStoredProcedure. */
    @Test
    public void spManifestiListsTheUnitsDischargedFromTheVisit() throws SQLException {
        Connection c = terminal();
        seedVisit(c);
        // With an empty unit filter, only the two liftings that have CUSTOMS rows come back;
        // naming one unit narrows the result to that unit.
        assertEquals(Arrays.asList("ABCU1234567", "XYZU7654321"), column(manifest(c, "", "CTR"), "LICONTNUM"));
        assertEquals(Arrays.asList("XYZU7654321"), column(manifest(c, "XYZU7654321", "CTR"), "LICONTNUM"));
        // Mode TOT returns one row per document: both units share 24IT0001, so UNITS is 2 and
        // PARCELS is 10 + 5 = 15.
        ResultSet rs = manifest(c, "", "TOT");
        assertTrue(rs.next());
        assertEquals("24IT0001", rs.getString("CUSDOCNR"));
        assertEquals(2, rs.getInt("UNITS"));
        assertEquals(15, rs.getInt("PARCELS"));
        assertFalse(rs.next());
    }

    /**
     * Uses the JDBC call escape: parameter 1 is the return value, registered as type 4
     * (java.sql.Types.INTEGER), followed by the visit, the unit filter, a zero, an empty string
     * and the mode, CTR or TOT.
     */
    private static ResultSet manifest(Connection c, String unit, String mode) throws SQLException {
        CallableStatement cs = c.prepareCall("{? = call SP_MANIFESTI(?,?,?,?,?) }");
        cs.registerOutParameter(1, 4);
        cs.setObject(2, Integer.valueOf(1234));
        cs.setString(3, unit);
        cs.setObject(4, Integer.valueOf(0));
        cs.setString(5, "");
        cs.setString(6, mode);
        // execute() must report a result set, which is handed to the caller; the statement stays
        // open until closeAll closes its connection.
        assertTrue(cs.execute());
        return cs.getResultSet();
    }

    /** MMA.InsREG_A / UpREG_A: positional insert into REG and delete through an updatable cursor. */
    @Test
    public void cargoManifestRegistrationIsReplaced() throws SQLException {
        Connection c = terminal();
        MMA mma = new MMA();
        // The record is a flat String array whose last field is a day-month-year date, as 06012024
        // later reads back as 2024-01-06.
        mma.setRecA(new String[] {"A", "IT0001", "SIGNER1", "DOC-1", "05012024"});
        mma.InsREG_A(c, "1234");
        mma.setRecA(new String[] {"A", "IT0001", "SIGNER1", "DOC-2", "06012024"});
        // UpREG_A replaces the registration of visit 1234, so one REG row remains, holding the
        // second document and date.
        mma.UpREG_A(c, "1234");
        ResultSet rs = c.createStatement().executeQuery("SELECT * FROM REG");
        assertTrue(rs.next());
        assertEquals("DOC-2", rs.getString("DOCNUMBER"));
        assertEquals(Timestamp.valueOf("2024-01-06 00:00:00"), rs.getTimestamp("REGDATA"));
        assertFalse(rs.next());
    }

    /** The INIT script runs on every new connection: it must leave tables and rows alone. */
    @Test
    public void schemaScriptsCanRunAgain() throws SQLException {
        Connection c = terminal();
        seedVisit(c);
        // A second connection reruns the INIT script while the first keeps the database alive, so
        // the script must leave the four seeded liftings untouched; the newest is 4.
        ResultSet rs = terminal().createStatement().executeQuery("select top 1 * from lifting order by liid desc");
        assertTrue(rs.next());
        assertEquals(4, rs.getLong("liid"));
        // Each pair opens the same database twice, so every script must also run cleanly on a
        // database it has already built.
        connect("AS400_LSCT", "DB2", "as400_lsct.sql");
        connect("AS400_LSCT", "DB2", "as400_lsct.sql");
        connect("AS400_MCT", "DB2", "as400_mct.sql");
        connect("AS400_MCT", "DB2", "as400_mct.sql");
        connect("WEBDBSOGEMAR", "Oracle", "terminal.sql");
        connect("WEBDBSOGEMAR", "Oracle", "terminal.sql");
    }

    /** LSCTServicesSessionBean.findVoyageLocations / findNextVesselVoyages / findLineBookings on AS400_LSCT. */
    @Test
    public void as400LookUpsWithConcatDaysAndDate() throws SQLException {
        Connection c = connect("AS400_LSCT", "DB2", "as400_lsct.sql");
        // Visit 77 has an ETA three days ahead and visit 78 one twenty days back; the place names
        // carry trailing blanks and the voyage ' 012E ' has blanks on both sides; the two COPA00F
        // rows fall on one day at different hours.
        run(c, "INSERT INTO YDATPRD.PODV00F VALUES (77, 'IT', 'GOA', 'DE', 'HAM', 'GENOA ', 'HAMBURG ', 'A')",
            "INSERT INTO YDATPRD.VESI00F VALUES ('V1', 'MSC ANNA', 'IMO123', 'A')",
            "INSERT INTO YDATPRD.VEVI00F VALUES (77, 'S1', 'V1', DATEADD(DAY, 3, CURRENT_DATE), 'O', ' 012E ', 'A')",
            "INSERT INTO YDATPRD.VEVI00F VALUES (78, 'S1', 'V1', DATEADD(DAY, -20, CURRENT_DATE), 'O', '011E', 'A')",
            "INSERT INTO YDATPRD.COPA00F (VVVESV, LILINCOD, LU1N3A, CPAREGDT, CPAMSTS, STDRECSTS) VALUES (77, 'MS', 'BK1', TIMESTAMP '2024-01-05 10:00:00', 'P', 'A')",
            "INSERT INTO YDATPRD.COPA00F (VVVESV, LILINCOD, LU1N3A, CPAREGDT, CPAMSTS, STDRECSTS) VALUES (77, 'MS', 'BK1', TIMESTAMP '2024-01-05 17:30:00', 'P', 'A')");

        // DB2 CONCAT joins the codes as stored, giving ITGOADEHAM, while Trim removes the trailing
        // blanks of the names inside the LOCATIONS label.
        PreparedStatement ps = c.prepareStatement("SELECT" +
					"(((HDPODC CONCAT HDPODP) CONCAT HDFDESC) CONCAT HDFDESP) AS CODES," +
					"((((((('POD: ' CONCAT Trim(TI26NA) CONCAT ' (') CONCAT HDPODC) CONCAT ') ---> FDE: ') CONCAT Trim(TI26OA)) CONCAT ' (') CONCAT HDFDESC) CONCAT ')') AS LOCATIONS " +
					"FROM YDATPRD.PODV00F " +
					"WHERE VVVESV = ? AND STDRECSTS = 'A' " +
					"ORDER BY TI26NA, TI26OA");
        ps.setInt(1, 77);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("ITGOADEHAM", rs.getString("CODES"));
        assertEquals("POD: GENOA (IT) ---> FDE: HAMBURG (DE)", rs.getString("LOCATIONS"));

        // The label is the first 16 characters of the ETA cast to CHAR(27), that is date, hour and
        // minute, plus the trimmed voyage; visit 78 gives -20 - 0 = -20, which fails >= -15, and
        // lies in the past, so only visit 77 is returned.
        ps = c.prepareStatement("SELECT (LEFT(CAST(Visit.VVETADTA AS CHAR(27)),16) CONCAT ' - Voy.' CONCAT TRIM(Visit.VVLINVEO)) AS choice, "
				+ "Visit.VVVESV "
				+ "FROM YDATPRD.VEVI00F AS Visit, YDATPRD.VESI00F AS Vessel "
				+ "WHERE Visit.VEVESCOD = Vessel.VEVESCOD "
					+ "AND Vessel.VEICSEXT = ? "
					+ "AND ((Days(Visit.VVETADTA) - Days(CURRENT DATE)) >= -15 OR Days(Visit.VVETADTA) >= Days(CURRENT DATE)) "
					+ "AND Visit.VSSTACOD IN ('O', 'P') "
					+ "AND Vessel.STDRECSTS = 'A' "
					+ "AND Visit.STDRECSTS = 'A' "
				+ "ORDER BY VVETADTA");
        ps.setString(1, "IMO123");
        rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("77", rs.getString("VVVESV"));
        // The ETA was stored as a date, so the time reads 00:00, and ' 012E ' trims to 012E; the
        // date itself is matched by pattern because it follows the current date.
        assertTrue(rs.getString(1), rs.getString(1).matches("\\d{4}-\\d\\d-\\d\\d 00:00 - Voy\\.012E"));
        assertFalse(rs.next());

        // DATE() drops the time, so the 10:00 and 17:30 rows fall into a single group dated
        // 2024-01-05.
        ps = c.prepareStatement("SELECT LU1N3A, DATE(CPAREGDT) FROM YDATPRD.COPA00F WHERE VVVESV = ? AND LILINCOD = ? AND CPAMSTS = 'P' AND STDRECSTS = 'A' GROUP BY LU1N3A, DATE(CPAREGDT) ORDER BY LU1N3A");
        ps.setInt(1, 77);
        ps.setString(2, "MS");
        rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(Date.valueOf("2024-01-05"), rs.getDate(2));
        assertFalse(rs.next());
    }

    @Test
    public void db2DaysCountsFromTheFirstOfJanuaryOfYearOne() {
        // Day 1 is 0001-01-01 at any hour, 1970-01-01 is day 719163, and null gives null.
        assertEquals(Long.valueOf(1), db2func.Db2Functions.days(Timestamp.valueOf("0001-01-01 12:00:00")));
        assertEquals(Long.valueOf(719163), db2func.Db2Functions.days(Timestamp.valueOf("1970-01-01 00:00:00")));
        assertNull(db2func.Db2Functions.days(null));
        // date keeps the calendar day of the timestamp, including a leap day, and drops 23:59:59.
        assertEquals(Date.valueOf("2024-02-29"), db2func.Db2Functions.date(Timestamp.valueOf("2024-02-29 23:59:59")));
    }
}
