/*
 * Integration tests for the unit search pages, run against a live portal. The class-level setup
 * seeds one user and container moves in the central database and in two terminal databases. Each
 * test logs in with its own session through user(), calls servlets by GET or POST, and checks the
 * returned HTML or tab-separated text for seeded unit numbers. link follows the first anchor a
 * page offers to a named servlet, so tests walk menus as a browser would. filter posts a full
 * search form in which the caller's fields override the defaults.
 */
package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** The unit jobs: statistics, filter, search, paging, unit history, customs document units, Tarros deliveries. */
public class UnitsIT {

    /**
     * The customs row stores this string as a Timestamp, and the queries send it back as epoch
     * milliseconds in docdate. Both sides derive from this one string, so they name the same
     * instant.
     */
    static final String DOC_DATE = "2026-01-10 00:00:00";

    @BeforeClass
    public static void rows() throws Exception {
        // The two rights rows give units5 the terminals LSCT and TDT for line UN5; every search
        // below depends on them.
        Portal.addUser("units5", "USER", "Units Shipping", "A,LSCT,UN5,*ALL", "A,TDT,UN5,*ALL");
        Portal.update("WEBCDB", "DELETE FROM LINE WHERE LINECODE = 'UN5L'");
        // LINE in the central database takes five values, while LINE in each terminal database
        // takes three.
        Portal.update("WEBCDB", "INSERT INTO LINE VALUES ('UN5L', 'UN5', 'Units Five', 1, 1)");
        Portal.update("WEBCDB", "DELETE FROM TRACING WHERE TRCONTNUM LIKE 'UNFU5%'");
        // Template for central movement rows, with id, company, terminal and unit as parameters;
        // every row is an IN import on line UN5L with booking BK5, which the unit history test
        // later expects to see.
        String tracing = "INSERT INTO TRACING (ID, TRMOVEMENTDATE, TRCOMPANYNAME, TRTERMINALCODE, TRCONTNUM, TRMOVEMENTTYPE, TRCOMMERCIALCLASS,"
                + " TRMOVEMENTSTATUS, TRLINECODE, TRFULL, TRISOSZ, TRLIFTINGOUTEXEC, TRBOOKING) VALUES (?, CURRENT_TIMESTAMP, ?, ?, ?, 'IN', 'IM', 'E', 'UN5L', 'F', '22G1', 'N', 'BK5')";
        Portal.update("WEBCDB", tracing, "UN5-1", "LSCT", "LSCT", "UNFU5000001");
        Portal.update("WEBCDB", tracing, "UN5-2", "TDT", "TDT", "UNFU5100001");
        // Template for terminal moves with nine parameters: id, movement type, unit, terminal,
        // commercial class, size, ISO code, full flag and park. The movement date is three days
        // before now and the line is UN5L.
        String lifting = "INSERT INTO LIFTING (LIID, LIMOVEMENTTYPE, LICONTNUM, LITERMINALCODE, LICOMMERCIALCLASS, LISIZE, LIISOSZ, LIFULL, LILINECODE,"
                + " LILIFTINGOUTEXEC, LIMOVEMENTSTATUS, LIMOVEMENTDATE, LICARRIERTYPE, LIPARK) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'UN5L', 'N', 'E', DATEADD(DAY, -3, CURRENT_TIMESTAMP), 'T', ?)";
        for (String db : new String[] {"WEBDBLSCT", "WEBDBTDT"}) {
            Portal.update(db, "DELETE FROM LINE WHERE LINECODE = 'UN5L'");
            Portal.update(db, "INSERT INTO LINE VALUES ('UN5L', 'UN5', 'Units Five')");
            // The id range 5000001 to 5000999 covers both the three LSCT rows and the TDT rows
            // 5000101 to 5000205 inserted below.
            Portal.update(db, "DELETE FROM LIFTING WHERE LIID BETWEEN 5000001 AND 5000999");
        }
        // Three LSCT units: an imported full 20, an exported empty 40, and an outbound full 20
        // parked at TARR01 that receives an order further down.
        Portal.update("WEBDBLSCT", lifting, 5000001, "IN", "UNFU5000001", "LSCT", "IM", "20", "22G1", "F", "A1");
        Portal.update("WEBDBLSCT", lifting, 5000002, "IN", "UNFU5000003", "LSCT", "EX", "40", "45G1", "E", "A2");
        Portal.update("WEBDBLSCT", lifting, 5000003, "OUT", "UNFU5000004", "LSCT", "IM", "20", "22G1", "F", "TARR01");
        // i runs from 1 to 105, giving ids 5000101 to 5000205 and units UNFU5100001 to
        // UNFU5100105. The paging test expects the first page to stop at UNFU5100100, so 105 rows
        // make exactly two pages.
        for (int i = 1; i <= 105; i++) {
            Portal.update("WEBDBTDT", lifting, 5000100 + i, "IN", "UNFU5" + (100000 + i), "TDT", "IM", "20", "22G1", "F", "B1");
        }
        Portal.update("WEBDBLSCT", "DELETE FROM CUSTOMS WHERE CUSLIFTINGID = 5000001");
        // The customs document is tied only to lifting 5000001, so a document search must return
        // UNFU5000001 and not the other LSCT units.
        Portal.update("WEBDBLSCT", "INSERT INTO CUSTOMS (CUSLIFTINGID, CUSDOCNR, CUSDOCDATE, CUSDOCTYPE, CUSSECTION, CUSREGNR) VALUES (5000001, 'D5-001', ?, 'IM4', 'S1', 'R1')",
                Timestamp.valueOf(DOC_DATE));
        Portal.update("WEBDBLSCT", "DELETE FROM ORDERS WHERE ORID = 5000003");
        // An order with status A on lifting 5000003 that expires five days from now; it makes
        // UNFU5000004 the only unit on the deliveries page.
        Portal.update("WEBDBLSCT", "INSERT INTO ORDERS (ORID, ORLIFTINGID, ORCODE, ORORDERSTATUS, ORREGISTRDATE, OREXPIRINGDATE) VALUES (5000003, 5000003, 'DLV', 'A', CURRENT_TIMESTAMP, DATEADD(DAY, 5, CURRENT_TIMESTAMP))");
    }

    /**
     * Each call opens a new Portal, so every test has its own session; the password is the user
     * name.
     */
    static Portal user() throws Exception {
        Portal p = new Portal();
        p.login("units5", "units5");
        return p;
    }

    /** The first link of the page to the given servlet, as a path under the portal. */
    static String link(String page, String servlet) {
        // The group drops the context prefix /CSIPortal-J2EE6 and keeps any query string, so the
        // result can be passed straight to get. For example,
        // href="/CSIPortal-J2EE6/servlet/FindRemainUnits?x=2" yields /servlet/FindRemainUnits?x=2.
        Matcher m = Pattern.compile("href=\"/CSIPortal-J2EE6(/servlet/" + servlet + "[^\"]*)\"").matcher(page);
        // The page is the failure message, so a missing link prints the whole page.
        assertTrue(page, m.find());
        return m.group(1);
    }

    /**
     * The defaults put the terminal in terminalcode, company and termdescr, and search line UN5
     * for class IM, with every other selector set to All and HTML details. For example, the call
     * filter(p, "LSCT", "commclass", "EX") sends commclass=EX ahead of commclass=IM.
     */
    static String filter(Portal p, String terminal, String... nameValues) throws Exception {
        String[] form = {"terminalcode", terminal, "company", terminal, "termdescr", terminal, "otherCC", "TR", "lineIN", "UN5", "lineOUT", "notused", "commclass", "IM", "transportIn", "All",
                "transportOut", "All", "full", "All", "ov", "All", "imdg", "All", "reef", "All", "format", "HTM", "action", "details"};
        // the values given come first: the servlet reads the first value of a name
        String[] all = new String[form.length + nameValues.length];
        // Caller pairs are copied to the front and the defaults after them; a reversed order would
        // let every default win.
        System.arraycopy(nameValues, 0, all, 0, nameValues.length);
        System.arraycopy(form, 0, all, nameValues.length, form.length);
        return p.post("/servlet/FindFilterUnitsTerminal", all);
    }

    @Test
    public void statisticsFromTheMenuAndTheirDrillDown() throws Exception {
        Portal p = user();
        // Reaches the statistics through the menu link rather than a hand-built URL.
        String stats = p.get(link(p.get("/jspportal/servicesIndex.jsp"), "BeforeUnits"));
        assertTrue(stats, stats.contains("<td>UN5 "));
        String units = p.get(link(stats, "FindUnitsTerminal"));
        // The LSCT drill-down lists the imported unit and leaves out the export unit UNFU5000003.
        assertTrue(units, units.contains("UNFU5000001") && !units.contains("UNFU5000003"));

        String tdt = p.get("/servlet/BeforeUnits?terminal=TDT");
        String tdtUnits = p.get(link(tdt, "FindUnitsTerminal"));
        // All 105 TDT units are counted, but only the first of two pages is shown.
        assertTrue(tdtUnits, tdtUnits.contains("105 units, page 1 of 2") && tdtUnits.contains("UNFU5100001"));
    }

    @Test
    public void sogemarStatisticsOfEveryCustomerForAnAllCustomersRight() throws Exception {
        Portal.addUser("sg9b", "USER", "Sogemar Beta", "A,SOGEMAR,*ALL,*ALL");
        Portal.addUser("sg9a", "USER", "Sogemar Alpha", "A,SOGEMAR,SG9L1,*ALL", "A,SOGEMAR,SG9L2,*ALL");
        // The CASE gives the SG9L1 dealer row of C-sg9a the code SG9A and every other row of that
        // customer '*ALL'.
        Portal.update("WEBCDB", "UPDATE DEALERS SET DLSOGEMARCODE = CASE DLLINECODE WHEN 'SG9L1' THEN 'SG9A' ELSE '*ALL' END WHERE DLCUSTOMERID = 'C-sg9a'");
        Portal.update("WEBCDB", "DELETE FROM TRACING WHERE ID = 'SG9-1'");
        // The movement carries customer SG9A and responsible SG9B, so a user with a right on only
        // one line must still see both customers listed with their names.
        Portal.update("WEBCDB", "INSERT INTO TRACING (ID, TRTERMINALCODE, TRCONTNUM, TRMOVEMENTTYPE, TRCOMMERCIALCLASS, TRMOVEMENTSTATUS, TRFULL, TRISOSZ,"
                + " TRLIFTINGOUTEXEC, TRCUSTOMERCODE, TRRESPCODE) VALUES ('SG9-1', 'SOGEMAR', 'SGMU9000001', 'IN', 'IM', 'E', 'F', '22G1', 'N', 'SG9A', 'SG9B')");
        Portal p = new Portal();
        p.login("sg9a", "sg9a");
        String stats = p.get("/servlet/BeforeUnits?terminal=SOGEMAR");
        assertTrue(stats, stats.contains("SG9A Sogemar Alpha") && stats.contains("SG9B Sogemar Beta"));
    }

    @Test
    public void filterFormSearchAndAggregate() throws Exception {
        Portal p = user();
        String choose = p.get(link(p.get("/jspportal/servicesIndex.jsp"), "BeforeTerminalUnits"));
        // The choice page offers LSCT because of the user's rights row.
        assertTrue(choose, choose.contains("<option value=\"LSCT\">"));
        String form = p.get("/servlet/BeforeTerminalUnits?terminal=LSCT");
        assertTrue(form, form.contains("name=\"terminalcode\" value=\"LSCT\"") && form.contains("<option value=\"UN5\">"));

        // The unit prefix is sent in lower case and still finds UNFU5000001, while the size 20
        // filter leaves out the 40 unit UNFU5000003.
        String imported = filter(p, "LSCT", "size", "20", "Unit", "unfu5");
        assertTrue(imported, imported.contains("UNFU5000001") && !imported.contains("UNFU5000003"));
        // Overrides both the class and the full flag, so only the empty export unit remains.
        String empties = filter(p, "LSCT", "commclass", "EX", "full", "E", "days", "2");
        assertTrue(empties, empties.contains("UNFU5000003") && !empties.contains("UNFU5000001"));
        // TXT output is tab-separated with no table markup; the last TDT unit appears, so this
        // format is not limited to one page.
        String tdt = filter(p, "TDT", "Unit", "UNFU51", "format", "TXT");
        assertTrue(tdt, tdt.contains("UNFU5100105\tTDT\tUN5") && !tdt.contains("<table"));

        // An empty commclass lets both IM and EX rows through. The expected count for 20/F is 1,
        // even though the OUT row UNFU5000004 is also a full 20 IM unit.
        String aggregate = filter(p, "LSCT", "action", "aggregate", "commclass", "", "Unit", "UNFU5");
        assertTrue(aggregate, aggregate.contains("<tr><td>UN5</td><td>20</td><td>F</td><td>1</td></tr>")
                && aggregate.contains("<tr><td>UN5</td><td>40</td><td>E</td><td>1</td></tr>"));
        String tdtAggregate = filter(p, "TDT", "action", "aggregate", "Unit", "UNFU5");
        // All 105 TDT units collapse into a single row with count 105.
        assertTrue(tdtAggregate, tdtAggregate.contains("<tr><td>UN5</td><td>20</td><td>F</td><td>105</td></tr>"));
    }

    @Test
    public void searchesThatFindNothingOrLackAField() throws Exception {
        Portal p = user();
        assertTrue(filter(p, "LSCT", "checkIn", "2099-01-01").contains("No units found"));
        // The date is valid but day-first, and the servlet rejects that format.
        assertTrue(filter(p, "LSCT", "checkIn", "01-01-2026").contains("Please insert a valid Check In date"));
        assertTrue(filter(p, "LSCT", "lineIN", "").contains("Invalid LINE specified!"));
        assertTrue(filter(p, "LSCT", "action", "aggregate", "Unit", "ZZZZ").contains("No units found"));
        // A post carrying only action, with no terminal or other form fields, falls into the
        // generic error page.
        assertTrue(p.post("/servlet/FindFilterUnitsTerminal", "action", "details").contains("The service could not complete your request"));
        assertTrue(p.get("/servlet/FindSingleUnit?terminal=LSCT").contains("No unit selected"));
        assertTrue(p.get("/servlet/FindSingleUnit?terminal=LSCT&unit=ZZZU0000000").contains("No movements found"));
        // Every other key of the seeded document matches, but the document number does not.
        assertTrue(p.get("/servlet/FindCustomsDocUnits?terminal=LSCT&doctype=IM4&docnr=NONE&section=S1&regnr=R1&docdate="
                + Timestamp.valueOf(DOC_DATE).getTime()).contains("No units found"));
    }

    @Test
    public void nextAndPreviousPage() throws Exception {
        Portal p = user();
        String first = filter(p, "TDT", "full", "F");
        // The > and < delimiters match UNFU5100101 only as a cell's text, not as part of a URL or
        // attribute.
        assertTrue(first, first.contains("105 units, page 1 of 2") && first.contains("UNFU5100100") && !first.contains(">UNFU5100101<"));
        // On page 1 the first FindRemainUnits link goes forward.
        String second = p.get(link(first, "FindRemainUnits"));
        assertTrue(second, second.contains("page 2 of 2") && second.contains("UNFU5100105") && !second.contains(">UNFU5100100<"));
        // On page 2 the first FindRemainUnits link goes back to page 1.
        String back = p.get(link(second, "FindRemainUnits"));
        assertTrue(back, back.contains("page 1 of 2") && back.contains("UNFU5100001"));
    }

    @Test
    public void movementsOfAUnitFromTheList() throws Exception {
        Portal p = user();
        String list = filter(p, "LSCT", "Unit", "UNFU5000001");
        String history = p.get(link(list, "FindSingleUnit"));
        // BK5 comes from the central TRACING row, which shows that the history reads the central
        // database and not only the terminal moves.
        assertTrue(history, history.contains("Movements of UNFU5000001") && history.contains("BK5"));
    }

    @Test
    public void unitsOfACustomsDocument() throws Exception {
        String page = user().get("/servlet/FindCustomsDocUnits?terminal=LSCT&doctype=IM4&docnr=D5-001&section=S1&regnr=R1&docdate="
                + Timestamp.valueOf(DOC_DATE).getTime());
        // Only the lifting joined to the customs row is listed.
        assertTrue(page, page.contains("UNFU5000001") && !page.contains("UNFU5000003"));
    }

    @Test
    public void tarrosDeliveriesAsPageAndText() throws Exception {
        Portal p = user();
        // Starts from the menu link, so the user's rights must expose the deliveries service.
        String page = p.get(link(p.get("/jspportal/servicesIndex.jsp"), "FindUnitsForTarros"));
        assertTrue(page, page.contains("Active Delivery Units") && page.contains("<td>UNFU5000004</td>"));
        String text = p.get("/servlet/FindUnitsForTarros?format=TXT");
        assertTrue(text, text.contains("UNFU5000004\tIM\t") && !text.contains("<td>"));
        // UNFU5000001 has no order, so it stays off the deliveries list.
        assertFalse(text.contains("UNFU5000001"));
    }
}
