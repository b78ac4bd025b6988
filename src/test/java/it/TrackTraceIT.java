/*
 * Seeds two portal users and matching rows in WEBCDB, WEBDBLSCT and AS400_LSCT, then drives the
 * tracking, movement, Info A3, customs and gate-movement servlets through Portal and checks the
 * page text. The admin user holds INT rights on every terminal, line and service and sees the
 * seeded data. The other user holds rights only on terminal TDT, and the tests expect it to be
 * refused or to see nothing for the LSCT rows. Each test logs in again, so tests share no session.
 */
package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** Track and trace, movement detail, Info A3, customs documents, customs flows and daily gate moves. */
public class TrackTraceIT {

    @BeforeClass
    public static void rows() throws Exception {
        // Type INT on all terminals, lines and services.
        Portal.addUser("tt6int", "ADMIN", "Trace Six", "INT,*ALL,*ALL,*ALL");
        // Rights only on terminal TDT, so the LSCT rows below are outside this user's reach.
        Portal.addUser("tt6tdt", "USER", "Trace Six Tdt", "A,TDT,*ALL,*ALL");
        // DETT6 matches the last column of the DBH flow row seeded below.
        Portal.update("WEBCDB", "UPDATE CUSTOMER SET CUCUSTOMSAUTHCODE = 'DETT6' WHERE ID = 'C-tt6int'");
        Portal.update("WEBCDB", "DELETE FROM LINE WHERE LINECODE = 'T6L'");
        Portal.update("WEBCDB", "INSERT INTO LINE VALUES ('T6L', 'T6L', 'Trace six line', 1, 1)");
        Portal.update("WEBCDB", "DELETE FROM TRACING WHERE TRCONTNUM LIKE 'TTRU61%'");
        // Container ...001 comes in by vessel and leaves by truck two days later; container ...002
        // comes in empty by truck on the later day.
        Portal.update("WEBCDB", "INSERT INTO TRACING (ID, TRMOVEMENTDATE, TRCOMPANYNAME, TRTERMINALCODE, TRCONTNUM, TRMOVEMENTTYPE,"
                + " TRMOVEMENTSTATUS, TRCARRIERTYPE, TRLINECODE, TRBOOKING, TRFULL) VALUES"
                + " ('6100001', TIMESTAMP '2026-03-10 10:00:00', 'LSCT', 'LSCT', 'TTRU6100001', 'IN', 'E', 'V', 'T6L', 'BKTT61', 'F'),"
                + " ('6100002', TIMESTAMP '2026-03-12 09:00:00', 'LSCT', 'LSCT', 'TTRU6100001', 'OUT', 'E', 'T', 'T6L', 'BKTT61', 'F'),"
                + " ('6100003', TIMESTAMP '2026-03-12 11:00:00', 'LSCT', 'LSCT', 'TTRU6100002', 'IN', 'E', 'T', 'T6L', 'BKTT61', 'E')");
        Portal.update("WEBDBLSCT", "DELETE FROM LINE WHERE LINECODE = 'T6L'");
        Portal.update("WEBDBLSCT", "INSERT INTO LINE VALUES ('T6L', 'T6L', 'Trace six line')");
        Portal.update("WEBDBLSCT", "DELETE FROM LIFTING WHERE LIID IN (6100001, 6100002)");
        // Terminal records for container ...001's two moves, with visits 6100001 (vessel) and
        // 6100002 (truck).
        Portal.update("WEBDBLSCT", "INSERT INTO LIFTING (LIID, LIMOVEMENTTYPE, LICONTNUM, LITERMINALCODE, LICOMPANY, LICARRIERTYPE,"
                + " LIMOVEMENTSTATUS, LIMOVEMENTDATE, LIPARK, LILINECODE, LIVISIT, LIBOOKING, LIFULL) VALUES"
                + " (6100001, 'IN', 'TTRU6100001', 'LSCT', 'LSCT', 'V', 'E', TIMESTAMP '2026-03-10 10:00:00', 'B6001', 'T6L', 6100001, 'BKTT61', 'F'),"
                + " (6100002, 'OUT', 'TTRU6100001', 'LSCT', 'LSCT', 'T', 'P', TIMESTAMP '2026-03-12 09:00:00', 'B6012', 'T6L', 6100002, 'BKTT61', 'F')");
        Portal.update("WEBDBLSCT", "DELETE FROM TRUCKVISIT WHERE TVID = 6100002");
        // The plate of the OUT move's truck visit, expected on the track page.
        Portal.update("WEBDBLSCT", "INSERT INTO TRUCKVISIT (TVID, TVPLATE) VALUES (6100002, 'TT612XY')");
        Portal.update("WEBDBLSCT", "DELETE FROM VESSELVISIT WHERE VVID = 6100001");
        Portal.update("WEBDBLSCT", "INSERT INTO VESSELVISIT (VVID, VVCARRIERNAMEDESCR, VVVOYAGECUSTNRIN) VALUES (6100001, 'TRACE SIX VESSEL', 'V61')");
        Portal.update("WEBDBLSCT", "DELETE FROM CUSTOMS WHERE CUSLIFTINGID IN (6100001, 6100002)");
        // The IN move carries an A3 document (number 6161); the OUT move carries deposit document
        // 610001 of type T1 with a section and register number.
        Portal.update("WEBDBLSCT", "INSERT INTO CUSTOMS (CUSLIFTINGID, CUSDOCNR, CUSDOCDATE, CUSDOCTYPE, CUSNUMA3, CUSGOODS, CUSTYPE, CUSSECTION, CUSREGNR) VALUES"
                + " (6100001, 'A3TT61', TIMESTAMP '2026-03-09 00:00:00', 'IM', 6161, 'a3 goods six', 'M', NULL, NULL),"
                + " (6100002, '610001', TIMESTAMP '2026-03-01 00:00:00', 'T1', 0, 'deposit goods six', NULL, 'S 6', 'R6')");
        Portal.update("WEBDBLSCT", "DELETE FROM CUSTOMSDETAIL WHERE CUDLIFTINGID = 6100001");
        // The detail row DETTT61 is expected on the Info A3 page.
        Portal.update("WEBDBLSCT", "INSERT INTO CUSTOMSDETAIL (CUDLIFTINGID, CUDVISIT, CUDDOCNR, CUDDESCR, CUDTYPE) VALUES (6100001, 0, 'DETTT61', 'detail six', 'L')");
        Portal.update("AS400_LSCT", "DELETE FROM YDATPRD.YRLC00F WHERE PRPARCOD = 'B6'");
        // Period row for code B6 covering the OUT move's day; the track page is expected to show
        // "Unit unavailable from".
        Portal.update("AS400_LSCT", "INSERT INTO YDATPRD.YRLC00F VALUES ('B6', TIMESTAMP '2026-03-11 00:00:00', TIMESTAMP '2026-03-20 00:00:00', 'lock', 'A', '010', '020')");
        Portal.update("WEBCDB", "DELETE FROM CUSTOMS_OPCODE WHERE OPCODE IN ('T6AA', 'T6BB')");
        // T6AA belongs to the admin customer and T6BB to the TDT customer; the flow rows below use
        // these codes as prefixes of their document numbers.
        Portal.update("WEBCDB", "INSERT INTO CUSTOMS_OPCODE VALUES ('T6AA', 'C-tt6int'), ('T6BB', 'C-tt6tdt')");
        Portal.update("WEBCDB", "DELETE FROM FLUSSI_DESCRIZIONE_STATUS WHERE CODE = 'T6S'");
        Portal.update("WEBCDB", "INSERT INTO FLUSSI_DESCRIZIONE_STATUS VALUES ('T6S', 'Accepted six')");
        Portal.update("WEBCDB", "DELETE FROM FLUSSI_IDOC WHERE NR_FLUSSO LIKE '00WYTT6%'");
        // 61 and 63 are dated now and 62 is old; 64 is a DBH flow whose file name and
        // authorisation code the DBH search matches.
        Portal.update("WEBCDB", "INSERT INTO FLUSSI_IDOC VALUES"
                + " ('00WYTT61', 'T6AA0001', 'DOGTT61', CURRENT_TIMESTAMP, NULL, NULL, 'T6S', NULL),"
                + " ('00WYTT62', 'T6AA0002', 'DOGTT62', TIMESTAMP '2020-01-02 08:00:00', NULL, NULL, 'T6S', NULL),"
                + " ('00WYTT63', 'T6BB0003', 'DOGTT63', CURRENT_TIMESTAMP, NULL, NULL, 'T6S', NULL),"
                + " ('00WYTT64', 'X', 'DOGTT64', CURRENT_TIMESTAMP, NULL, 'TT6DBH.XML', 'T6S', 'DETT6')");
    }

    /**
     * The password equals the user name, as addUser sets it; the returned Portal holds that user's
     * session cookie.
     */
    private static Portal login(String user) throws Exception {
        Portal p = new Portal();
        String menu = p.login(user, user);
        assertTrue(menu, menu.contains("Welcome"));
        return p;
    }

    @Test
    public void traceTrackAndBookingFromTheMenu() throws Exception {
        Portal p = login("tt6int");
        String form = p.get("/servlet/BeforeTrackTrace");
        assertTrue(form, form.contains("/servlet/Tracing") && form.contains("name=\"tracktrace\"") && form.contains("/servlet/Customs"));

        // With "trace" every movement is listed with a link to Lifting, and with "track" on one
        // terminal the latest movement is shown in detail.
        String trace = p.post("/servlet/Tracing", "number", "TTRU6100001", "code", "Container", "terminal", "*ALL", "tracktrace", "trace");
        assertTrue(trace, trace.contains("Movements of TTRU6100001") && trace.contains("/servlet/Lifting?id=6100002&company=LSCT")
                && trace.contains("/servlet/Lifting?id=6100001&company=LSCT"));

        String track = p.post("/servlet/Tracing", "number", "TTRU6100001", "code", "Container", "terminal", "LSCT", "tracktrace", "track");
        assertTrue(track, track.contains("Movement of TTRU6100001") && track.contains("OUT 2026-03-12") && track.contains("INT"));
        assertTrue(track, track.contains("Unit unavailable from") && track.contains("TT612XY") && track.contains("deposit goods six"));

        String booking = p.post("/servlet/Tracing", "number", "BKTT61", "code", "booking", "terminal", "*ALL", "tracktrace", "trace");
        assertTrue(booking, booking.contains("Containers of booking BKTT61") && booking.contains("TTRU6100001") && booking.contains("TTRU6100002"));
    }

    @Test
    public void tracingRefusals() throws Exception {
        Portal p = login("tt6int");
        // Checked in order: an unknown container, a number too short for the expected format, an
        // empty terminal, and an unknown booking.
        assertTrue(p.get("/servlet/Tracing?number=TTRU6199999&terminal=*ALL").contains("No movements found"));
        assertTrue(p.get("/servlet/Tracing?number=TTRU61&terminal=*ALL").contains("must be composed as follow"));
        assertTrue(p.get("/servlet/Tracing?number=TTRU6100001&terminal=").contains("Please specify a terminal code"));
        assertTrue(p.get("/servlet/Tracing?number=NOBOOKTT6&code=booking&terminal=*ALL").contains("No containers found for the inserted booking"));
        // The container exists, but the TDT-only user is told none was found.
        String other = login("tt6tdt").get("/servlet/Tracing?number=TTRU6100001&terminal=*ALL&tracktrace=trace");
        assertTrue(other, other.contains("No movements found"));
    }

    @Test
    public void movementChosenFromTheList() throws Exception {
        Portal p = login("tt6int");
        String detail = p.get("/servlet/Lifting?id=6100001&company=LSCT");
        assertTrue(detail, detail.contains("Movement of TTRU6100001") && detail.contains("IN 2026-03-10") && detail.contains("TRACE SIX VESSEL"));
        // An unknown id and a missing id each get their own message.
        assertTrue(p.get("/servlet/Lifting?id=6199999&company=LSCT").contains("selected Unit movement is corrupted"));
        assertTrue(p.get("/servlet/Lifting").contains("No movement selected"));
        assertFalse(login("tt6tdt").get("/servlet/Lifting?id=6100001&company=LSCT").contains("TTRU6100001"));
    }

    @Test
    public void infoA3() throws Exception {
        Portal p = login("tt6int");
        String form = p.get("/servlet/BeforeInfoA3");
        assertTrue(form, form.contains("/servlet/InfoA3") && form.contains("name=\"number\""));
        String a3 = p.post("/servlet/InfoA3", "code", "Container", "number", "TTRU6100001", "terminal", "LSCT");
        assertTrue(a3, a3.contains("Info A3 of TTRU6100001") && a3.contains("A3TT61") && a3.contains("6161") && a3.contains("DETTT61"));
        // Container ...002 has no customs rows.
        String none = p.post("/servlet/InfoA3", "code", "Container", "number", "TTRU6100002", "terminal", "LSCT");
        assertTrue(none, none.contains("A3 Information not found for the container 'TTRU6100002'"));
    }

    @Test
    public void customsDocumentByNumberAndDate() throws Exception {
        Portal p = login("tt6int");
        String doc = p.post("/servlet/Customs", "customdoc", "610001", "date", "2026-03-01");
        assertTrue(doc, doc.contains("Customs documents at LSCT") && doc.contains("deposit goods six") && doc.contains("T1"));
        // Captures the href from "/servlet" onward, dropping any context prefix, since BASE
        // already ends with the context path; the link text must be the document number.
        Matcher link = Pattern.compile("href=\"[^\"]*(/servlet/FindCustomsDocUnits\\?[^\"]*)\">610001<").matcher(doc);
        assertTrue(doc, link.find());
        String units = p.get(link.group(1));
        assertTrue(units, units.contains("Units of the customs document") && units.contains(">TTRU6100001</a>"));
        // The same document a day later matches nothing, so the date must match the document date.
        assertTrue(p.post("/servlet/Customs", "customdoc", "610001", "date", "2026-03-02").contains("no customs documents associated"));
        // Refused for the TDT-only user even with an empty date.
        String refused = login("tt6tdt").post("/servlet/Customs", "customdoc", "610001", "date", "");
        assertTrue(refused, refused.contains("not authorized to view detailed information about the document"));
    }

    @Test
    public void customsFlows() throws Exception {
        Portal p = login("tt6int");
        String recent = p.get("/servlet/CustomsFlows");
        // The default listing shows recent flows only, so old 62 is absent.
        assertTrue(recent, recent.contains("00WYTT61") && recent.contains("Accepted six") && recent.contains("Trace Six"));
        assertFalse(recent.contains("00WYTT62"));
        assertTrue(p.get("/servlet/CustomsFlows?action=viewCustomsFilter").contains("name=\"customdoc\""));
        // Searching by document number and date reaches the old flow 62.
        String old = p.post("/servlet/CustomsFlows", "action", "customFlows", "customdoc", "T6AA0002", "date", "2020-01-02");
        assertTrue(old, old.contains("00WYTT62") && !old.contains("00WYTT61"));
        // The lower-case name tt6dbh is expected to find file TT6DBH.XML.
        String dbh = p.post("/servlet/CustomsFlows", "action", "customFlows", "partner", "DBH", "dbhname", "tt6dbh");
        assertTrue(dbh, dbh.contains("(DBH)") && dbh.contains("TT6DBH.XML") && !dbh.contains("00WYTT61"));

        // The TDT user sees only flows of its own customer, through op code T6BB.
        String own = login("tt6tdt").get("/servlet/CustomsFlows");
        assertTrue(own, own.contains("of customer C-tt6tdt") && own.contains("00WYTT63") && !own.contains("00WYTT61"));
    }

    @Test
    public void dailyGateMovements() throws Exception {
        Portal p = login("tt6int");
        // Without unitType and movType the servlet answers with the form again.
        String form = p.post("/servlet/DailyGateMovement", "terminal", "LSCT", "line", "", "movDate", "2026-03-12");
        assertTrue(form, form.contains("name=\"movDate\"") && form.contains("name=\"line\""));
        String html = p.post("/servlet/DailyGateMovement", "terminal", "LSCT", "line", "T6L", "movDate", "2026-03-12", "unitType", "*ALL", "movType", "*ALL");
        assertTrue(html, html.contains("Daily Gate Movements LSCT") && html.contains("TTRU6100001") && html.contains("TTRU6100002"));
        // Filtering E and IN leaves only container ...002; the TXT answer is tab-separated rather
        // than an HTML table.
        String txt = p.post("/servlet/DailyGateMovement", "terminal", "LSCT", "line", "T6L", "movDate", "2026-03-12", "unitType", "E", "movType", "IN", "format", "TXT");
        assertTrue(txt, txt.contains("TTRU6100002\tT6L\tE\tIN") && !txt.contains("TTRU6100001") && !txt.contains("<table"));
        // The following day has no moves for line T6L.
        assertTrue(p.post("/servlet/DailyGateMovement", "terminal", "LSCT", "line", "T6L", "movDate", "2026-03-13", "unitType", "*ALL", "movType", "*ALL")
                .contains("No Movements found"));
    }
}
