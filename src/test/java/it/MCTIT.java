/*
 * Tests the MCT terminal pages: weather and sea readings, a customs forwarder's declarations for
 * vessel visit 911101, vessel journeys, and refusal for users without the role. The setup creates
 * an ADMIN, two forwarders (CF) and a carrier (C). It gives the forwarders terminal codes CFM11
 * and CFM12, which become FCOSPE on their FBOLLVIS rows, and seeds a customs office, document type
 * TM11 and a vessel visit. Declaration tests go through VesselMonitoring and check FBOLLVIS plus
 * its HBOLLVIS history. One test posts 16 creates at once to check that numbers are not reused.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

/** MCT terminal: weather and sea data, a customs forwarder's declarations for a vessel visit, vessel journeys. */
public class MCTIT {

    /**
     * The menu value is appended to pick the page, e.g. VISIT + "CFCustomsDocuments"; declarations
     * saved through it carry FVIS 911101.
     */
    static final String VISIT = "/servlet/VesselMonitoring?terminal=MCT&carriercodePar=MV11&voyage=M11I&vesselvisitid=911101&menu=";

    @BeforeClass
    public static void rows() throws Exception {
        Portal.addUser("mct1", "ADMIN", "Mct Shipping", "INT,*ALL,*ALL,*ALL");
        Portal.addUser("mctcf1", "USER", "Mct Forwarding", "CF,MCT,*ALL,*ALL");
        Portal.addUser("mctc1", "USER", "Mct Carrier", "C,MCT,*ALL,*ALL");
        // Declarations of mctcf1 are stored with FCOSPE CFM11, which is how the tests find them.
        Portal.update("WEBCDB", "UPDATE CUSTOMER SET CUTERMCODE = 'CFM11' WHERE ID = 'C-mctcf1'");
        Portal.addUser("mctcf2", "USER", "Mct Forwarding Two", "CF,MCT,*ALL,*ALL");
        Portal.update("WEBCDB", "UPDATE CUSTOMER SET CUTERMCODE = 'CFM12' WHERE ID = 'C-mctcf2'");
        Portal.update("WEBCDB", "DELETE FROM CUSTOMSOFFICES WHERE COCODE = 'OFM11'");
        Portal.update("WEBCDB", "INSERT INTO CUSTOMSOFFICES (COCODE, CONAME) VALUES ('OFM11', 'Office M11')");
        Portal.update("AS400_MCT", "DELETE FROM FTIDOCES WHERE TIPDOC = 'TM11'");
        Portal.update("AS400_MCT", "INSERT INTO FTIDOCES (TIPDOC) VALUES ('TM11')");
        // Clearing both forwarders' declarations lets the duplicate and 16-number checks start
        // from nothing.
        Portal.update("AS400_MCT", "DELETE FROM FBOLLVIS WHERE FCOSPE IN ('CFM11', 'CFM12')");
        // This visit, with its ETA one day (86400000 ms) in the past, is the journey JV11 reports
        // as code 00000009110001, i.e. 9110001 zero-padded to fourteen digits.
        Portal.update("WEBDBMCT", "DELETE FROM VESSELVISIT WHERE VVID = 9110001");
        Portal.update("WEBDBMCT", "INSERT INTO VESSELVISIT (VVID, VVCARRIERCODEBU, VVVOYAGECUSTNROUT, VVETA, VVVISITSTATUS) VALUES (9110001, 'JV11', 'J11OUT', ?, 'O')",
                new Timestamp(System.currentTimeMillis() - 86400000L));
    }

    @Test
    public void weatherAndSeaDataFromTheMenu() throws Exception {
        Portal p = new Portal();
        assertTrue(p.login("mct1", "mct1").contains("/servlet/MCTMeteo"));
        Timestamp now = new Timestamp(System.currentTimeMillis() + 60000);
        Portal.update("WEBDBMCT", "INSERT INTO WAVE VALUES (?, '1.11', '7', 'NW', '2.1', ' 3.11 ', '5')", now);
        Portal.update("WEBDBMCT", "INSERT INTO WIND VALUES (?, '12.11', 'N', '20')", now);
        Portal.update("WEBDBMCT", "INSERT INTO CRNT VALUES (?, '0.311', 'E', '0.5', '18', ' 90 ')", now);
        String page = p.get("/servlet/MCTMeteo");
        // The values stored with spaces, ' 3.11 ' and ' 90 ', must appear trimmed in the cells.
        assertTrue(page, page.contains("<td>1.11</td>") && page.contains("<td>3.11</td>") && page.contains("<td>12.11</td>")
                && page.contains("<td>0.311</td>") && page.contains("<td>90</td>"));
    }

    @Test
    public void dayWithoutWeatherRows() throws Exception {
        // With all three tables empty, the page shows "No Data found" and leaves out the
        // statistics section.
        for (String t : new String[] {"WAVE", "WIND", "CRNT"}) Portal.update("WEBDBMCT", "DELETE FROM " + t);
        Portal p = new Portal();
        p.login("mct1", "mct1");
        String page = p.get("/servlet/MCTMeteo");
        assertTrue(page, page.contains("No Data found") && !page.contains("Meteo Statistics"));
    }

    @Test
    public void customsForwarderEntersEditsAndDeletesADeclaration() throws Exception {
        Portal p = new Portal();
        p.login("mctcf1", "mctcf1");
        String form = p.get(VISIT + "CFCustomsDocuments");
        assertTrue(form, form.contains("<option value=\"TM11\"") && form.contains("Office M11") && form.contains("name=\"fnubol\""));

        // fdata is yyyyMMdd; fcin and fgroup are sent empty.
        String page = p.post(VISIT + "CFCustomsDocuments", "dauop", "create", "fdoces", "TM11", "fnubol", "NM11", "fdata", "20261217",
                "fdog", "OFM11", "fconte", "MCTU1100001", "fcolli", "3", "fpeso", "1500", "fdescr", "shoes", "fcin", "", "fgroup", "");
        List<Object[]> row = Portal.query("AS400_MCT", "SELECT FCONTA, FVIS, FFASE, FSIGMA FROM FBOLLVIS WHERE FCOSPE = 'CFM11'");
        // FCONTA is the number the server assigned; the page must quote it, and the row must carry
        // visit 911101 and phase A.
        int id = (Integer) row.get(0)[0];
        assertTrue(page, page.contains("Declaration " + id + " inserted") && page.contains("<td>MCTU1100001</td>"));
        assertEquals(911101, row.get(0)[1]);
        assertEquals("A", row.get(0)[2]);

        // The edit form must be filled from the stored row, e.g. weight 1500.
        String edit = p.post(VISIT + "CFCustomsDocuments", "dauop", "edit", "fconta", "" + id);
        assertTrue(edit, edit.contains("Edit declaration " + id) && edit.contains("value=\"1500\""));
        page = p.post(VISIT + "CFCustomsDocuments", "dauop", "update", "fconta", "" + id, "fdoces", "TM11", "fnubol", "NM11", "fdata", "20261217",
                "fdog", "OFM11", "fconte", "MCTU1100001", "fcolli", "4", "fpeso", "1600", "fdescr", "boots", "fcin", "", "fgroup", "");
        assertTrue(page, page.contains("Declaration " + id + " updated") && page.contains("<td>boots</td>"));

        String upload = p.get(VISIT + "CFCustomsDocumentsUpload");
        assertTrue(upload, upload.contains("<td>" + id + "</td>") && upload.contains("/servlet/BeforeUpload?actionSel=dichiarazioni&t=MCT"));

        page = p.post(VISIT + "CFCustomsDocuments", "dauop", "delete", "fconta", "" + id);
        assertTrue(page, page.contains("Declaration " + id + " deleted"));
        assertTrue(Portal.query("AS400_MCT", "SELECT 1 FROM FBOLLVIS WHERE FCONTA = ?", id).isEmpty());
        // History of this declaration by CFM11, oldest first; only the last three entries are
        // compared, so rows from earlier runs don't matter.
        List<Object[]> history = Portal.query("AS400_MCT", "SELECT HSTP, HVIS FROM HBOLLVIS WHERE HCONTA = ? AND HSUSER = 'CFM11' ORDER BY HSDATE, HSTIME, HSTP", id);
        // Types 1, 2 and 4, in order, match the create, update and delete steps, and the delete
        // entry keeps visit 911101.
        assertEquals("[1, 2, 4]", "[" + history.get(history.size() - 3)[0] + ", " + history.get(history.size() - 2)[0] + ", " + history.get(history.size() - 1)[0] + "]");
        assertEquals(911101, history.get(history.size() - 1)[1]);
    }

    @Test
    public void duplicateDeclarationAndSentOneAreRefused() throws Exception {
        Portal p = new Portal();
        p.login("mctcf1", "mctcf1");
        String[] dau = {"dauop", "create", "fdoces", "TM11", "fnubol", "DM11", "fdata", "20261218", "fdog", "OFM11", "fconte", "MCTU1100002", "fpeso", "10"};
        // The same form is posted twice; the second is refused, and exactly one row remains.
        p.post(VISIT + "CFCustomsDocuments", dau);
        String page = p.post(VISIT + "CFCustomsDocuments", dau);
        assertTrue(page, page.contains("The declaration already exists"));
        assertEquals(1, Portal.query("AS400_MCT", "SELECT 1 FROM FBOLLVIS WHERE FNUBOL = 'DM11' AND FCOSPE = 'CFM11'").size());

        // FSIGMA S makes the page treat the declaration as already sent.
        Portal.update("AS400_MCT", "UPDATE FBOLLVIS SET FSIGMA = 'S' WHERE FNUBOL = 'DM11' AND FCOSPE = 'CFM11'");
        Object id = Portal.query("AS400_MCT", "SELECT FCONTA FROM FBOLLVIS WHERE FNUBOL = 'DM11' AND FCOSPE = 'CFM11'").get(0)[0];
        String cancellations = "SELECT 1 FROM HBOLLVIS WHERE HCONTA = ? AND HSTP = '4'";
        // Counting type-4 history rows before and after shows the refused delete wrote none.
        int cancelled = Portal.query("AS400_MCT", cancellations, id).size();
        page = p.post(VISIT + "CFCustomsDocuments", "dauop", "delete", "fconta", "" + id);
        assertTrue(page, page.contains("Declaration " + id + " already sent: not deleted") && page.contains("<td>DM11</td>"));
        assertEquals(cancelled, Portal.query("AS400_MCT", cancellations, id).size());
    }

    @Test
    public void declarationsEnteredAtOnceEachGetTheirOwnNumber() throws Exception {
        List<Callable<String>> posts = new ArrayList<>();
        // Logging in happens here, one session per user, so only the create posts run at once;
        // units MCTU1200010 to MCTU1200025 differ while bill PM12 is shared.
        for (int i = 0; i < 16; i++) {
            Portal p = new Portal();
            p.login("mctcf2", "mctcf2");
            String unit = "MCTU12000" + (10 + i);
            posts.add(() -> p.post(VISIT + "CFCustomsDocuments", "dauop", "create", "fdoces", "TM11", "fnubol", "PM12", "fdata", "20261217",
                    "fdog", "OFM11", "fconte", unit, "fpeso", "10"));
        }
        ExecutorService users = Executors.newFixedThreadPool(16);
        List<Future<String>> pages = users.invokeAll(posts);
        for (Future<String> page : pages) assertTrue(page.get(), page.get().contains(" inserted"));
        users.shutdown();
        // Sixteen distinct FCONTA values show that no two concurrent creates got the same number.
        assertEquals(16, Portal.query("AS400_MCT", "SELECT DISTINCT FCONTA FROM FBOLLVIS WHERE FCOSPE = 'CFM12'").size());
    }

    @Test
    public void vesselJourneysAsCodeList() throws Exception {
        Portal p = new Portal();
        assertTrue(p.login("mct1", "mct1").contains("/servlet/VesselJourneys"));
        assertTrue(p.get("/servlet/VesselJourneys").contains("/servlet/DownloadVesselJourney"));
        String list = p.get("/servlet/DownloadVesselJourney?terminal=MCT&vessel=JV11");
        assertEquals(200, p.status);
        // The journey list is XML but must be served as text/plain.
        assertTrue(p.contentType, p.contentType.startsWith("text/plain"));
        assertTrue(list, list.contains("<ShortName>VesselVoyageIndentifier</ShortName>")
                && list.contains("<Value ColumnRef=\"code\"><SimpleValue>00000009110001</SimpleValue></Value><Value ColumnRef=\"journey\"><SimpleValue>J11OUT</SimpleValue>"));
        // An unknown vessel answers 404.
        p.get("/servlet/DownloadVesselJourney?terminal=MCT&vessel=NOVESSEL11");
        assertEquals(404, p.status);
    }

    @Test
    public void usersWithoutTheRoleAreRefused() throws Exception {
        Portal p = new Portal();
        // A carrier (role C) gets 401 on the journey download and an error page without the
        // declaration form.
        p.login("mctc1", "mctc1");
        p.get("/servlet/DownloadVesselJourney?terminal=MCT&vessel=JV11");
        assertEquals(401, p.status);
        String page = p.get(VISIT + "CFCustomsDocuments");
        assertTrue(page, page.contains("uncorrect or unauthorized") && !page.contains("dauop"));
    }
}
