/*
 * Integration tests for the vessel monitoring, voyage list, operation and booking reports. Setup
 * adds users with different rights and loads fixed rows into two terminal databases from SQL
 * scripts. Each test logs in through as and checks the page with has, which asserts every fragment
 * in turn. The VISIT and VOYAGE query prefixes end with an empty vesselvisitid, so tests append
 * 77001, the visit with moves, or 77003, which has none. Tests cover the menus, each report kind,
 * and the refusals for users whose right or role does not fit.
 */
package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/** Vessel monitoring, voyage lists, operation reports and booking reports on the rows of src/test/resources/it/vessels-*.sql. */
public class VesselReportsIT {

    /**
     * Parameters read by VesselMonitoring, with + standing for a space in the vessel name.
     */
    static final String VISIT = "terminal=LSCT&carriercodePar=SEVEN&vesselnamePar=SEVEN+SEAS&voyage=C7I&vesselvisitid=";
    /**
     * CreateVoyage and OperationReport read the same visit under other names: vesselname,
     * vesselcode and custvoyagein.
     */
    static final String VOYAGE = "terminal=LSCT&vesselname=SEVEN+SEAS&vesselcode=SEVEN&custvoyagein=C7I&vesselvisitid=";

    @BeforeClass
    public static void rows() throws Exception {
        // Five users: two internal ones with every right, a customs forwarder on LSCT, an agent
        // for line VM7L, and an agent for a line with no moves.
        Portal.addUser("vrint", "ADMIN", "Vessel Shipping", "INT,*ALL,*ALL,*ALL");
        Portal.addUser("vrcf", "ADMIN", "Vessel Customs", "CF,LSCT,*ALL,*ALL");
        Portal.addUser("vragent", "ADMIN", "Vessel Agency", "A,LSCT,VM7L,*ALL");
        Portal.addUser("vrnone", "ADMIN", "Other Agency", "A,LSCT,OTHER,*ALL");
        Portal.addUser("vrintra", "ADMIN", "Contship Italia", "INT,*ALL,*ALL,*ALL");
        Portal.update("WEBCDB", "DELETE FROM FORWARDER_TERMINAL WHERE CFCUSTOMERID = ?", "C-vrcf");
        // Links the forwarder's customer C-vrcf to LSCT with code CF7.
        Portal.update("WEBCDB", "INSERT INTO FORWARDER_TERMINAL VALUES ('CF7', 'C-vrcf', 'LSCT')");
        // RUNSCRIPT runs the script file inside the database. The relative path is resolved
        // against the working directory, so the tests must start from the project root.
        Portal.update("WEBDBLSCT", "RUNSCRIPT FROM '" + new File("src/test/resources/it/vessels-lsct.sql").getAbsolutePath() + "'");
        Portal.update("WEBDBMCT", "RUNSCRIPT FROM '" + new File("src/test/resources/it/vessels-mct.sql").getAbsolutePath() + "'");
    }

    /**
     * Password equals the user name; every call opens a new session.
     */
    static Portal as(String user) throws Exception {
        Portal p = new Portal();
        p.login(user, user);
        return p;
    }

    static void has(String page, String... parts) {
        // The message names the missing fragment and prints the page; checking stops at the first
        // one missing.
        for (String part : parts) assertTrue(part + " in:\n" + page, page.contains(part));
    }

    @Test
    public void menuOpensTheSelectionPages() throws Exception {
        Portal p = new Portal();
        // The page returned after login must link all three report entry points.
        has(p.login("vrint", "vrint"), "/servlet/BeforeVesselMonitoring", "/servlet/BeforeVoyage", "/servlet/BookingReport");
        has(p.get("/servlet/BeforeVesselMonitoring"), "action=\"/CSIPortal-J2EE6/servlet/VesselMonitoring\"", "<option selected>monitor</option>");
        // An unknown op falls back to the monitor selection page.
        has(p.get("/servlet/FindVesselUnit?op=x"), "<option selected>monitor</option>");
        has(p.get("/servlet/BeforeVoyage"), "<option selected>searchvoyage</option>");
        has(p.get("/servlet/BookingReport"), "<h2>Booking reports</h2>", "name=\"booking\"");
    }

    @Test
    public void monitorShowsTheMovesOfTheVisit() throws Exception {
        String page = as("vrint").get("/servlet/VesselMonitoring?menu=monitor&" + VISIT + "77001");
        // One move row of the visit: terminal, line, then the move's other fields in column order.
        has(page, "Vessel monitoring: SEVEN SEAS (SEVEN) visit 77001", "C7I / T7I", "<td>LSCT</td><td>VM7L</td><td>S7</td><td>IN</td><td>E</td><td>B</td><td>IM</td><td>20</td><td>Y</td>");
    }

    @Test
    public void searchOffersTheReportsOfTheVoyage() throws Exception {
        String page = as("vrint").get("/servlet/VesselMonitoring?menu=searchvoyage&" + VISIT + "77001");
        // The search page carries the visit id forward in a hidden field and lists the report
        // kinds.
        has(page, "Operation reports: SEVEN SEAS (SEVEN) at LSCT, visit 77001", "/servlet/CreateVoyage", "/servlet/OperationReport",
                "name=\"vesselvisitid\" value=\"77001\"", "<option>disc_manifest_by_unit</option>", "<option>aggregate_for_line/fde</option>");
    }

    @Test
    public void customsForwarderBranches() throws Exception {
        Portal cf = as("vrcf");
        // The forwarder sees pending units with their booking.
        has(cf.get("/servlet/VesselMonitoring?menu=CFUnitStatus&" + VISIT + "77001"), "<h2>Pending Units</h2>", "<td>SEVU7700044</td><td>BK8</td>");
        has(cf.get("/servlet/VesselMonitoring?menu=CFArrivalCustomsManifest&" + VISIT + "77001"), "<h2>Arrival Customs Manifest</h2>", "value=\"disc_manifest_by_unit\"");
        has(cf.get("/servlet/VesselMonitoring?menu=CFCustomsDocuments&" + VISIT + "77001"), "<h2>Customs Declarations</h2>", "SEVEN SEAS");
        has(cf.get("/servlet/VesselMonitoring?menu=CFCustomsDocumentsUpload&" + VISIT + "77001"), "<h2>Customs Declarations</h2>");
        // The monitor menu is refused for the forwarder's role.
        has(cf.get("/servlet/VesselMonitoring?menu=monitor&" + VISIT + "77001"), "uncorrect or unauthorized");
        // An internal user may also open the forwarder's pending units page.
        has(as("vrintra").get("/servlet/VesselMonitoring?menu=CFUnitStatus&" + VISIT + "77001"), "<td>SEVU7700044</td>");
        // An agent may not open the forwarder's manifest page.
        has(as("vragent").get("/servlet/VesselMonitoring?menu=CFArrivalCustomsManifest&" + VISIT + "77001"), "uncorrect or unauthorized");
    }

    @Test
    public void agentGetsTheCarrierFileOfTheVisit() throws Exception {
        // Only the line agent gets the carrier file; the internal user is refused.
        has(as("vragent").get("/servlet/VesselMonitoring?menu=VesselCarrier&" + VISIT + "77001"), "<h2>Download MMP</h2>", "file SEVEN-T7O-", "/servlet/DownloadMMP");
        has(as("vrint").get("/servlet/VesselMonitoring?menu=VesselCarrier&" + VISIT + "77001"), "uncorrect or unauthorized");
    }

    @Test
    public void loadAndDischargeLists() throws Exception {
        Portal p = as("vrint");
        // The loading list is posted here and the other lists are fetched by GET, so both request
        // methods are exercised.
        has(p.post("/servlet/CreateVoyage", "action", "loading_list", "orderBy", "UNIT", "terminal", "LSCT", "vesselvisitid", "77001"),
                "<h2>Loading List</h2>", "<td>SEVU7700044</td>", "<td>SEVU7700055</td>", "<td>SEVU7700066</td>");
        has(p.get("/servlet/CreateVoyage?action=discharge_list&" + VOYAGE + "77001"), "<h2>Discharge List</h2>", "<td>SEVU7700011</td>", "<td>SEVU7700022</td>", "<td>SEVU7700033</td>");
        String txt = p.get("/servlet/CreateVoyage?action=loading_list&format=TXT&" + VOYAGE + "77001");
        // TXT rows are tab-separated, with unit, line, ISO code, full flag, weight and two ports.
        has(txt, "Loading List - LSCT - SEVEN SEAS", "SEVU7700044\tVM7L\t22G1\tY\t9000\tITSPE\tUSNYC");
        assertFalse(txt, txt.contains("<table"));
    }

    @Test
    public void vesselConnectionLists() throws Exception {
        Portal p = as("vrint");
        // Transhipment load and previous vessel both list the unit that arrived on EIGHT WINDS.
        for (String a : new String[] {"transhipment_load", "previous_vessel"})
            has(p.get("/servlet/CreateVoyage?action=" + a + "&" + VOYAGE + "77001"), "<td>SEVU7700066</td>", "EIGHT WINDS", "<h3>Summary</h3>");
        for (String a : new String[] {"transhipment_discharge", "next_vessel"})
            has(p.get("/servlet/CreateVoyage?action=" + a + "&" + VOYAGE + "77001"), "<td>SEVU7700022</td>", "Prosecution by Vessel");
    }

    @Test
    public void railAndTruckConnectionLists() throws Exception {
        Portal p = as("vrint");
        // Rail arrivals show operator and train together.
        has(p.get("/servlet/CreateVoyage?action=previous_rail&" + VOYAGE + "77001"), "Arrived by Rail", "<td>SEVU7700055</td>", "MTO7 RAIL71");
        has(p.get("/servlet/CreateVoyage?action=next_rail&" + VOYAGE + "77001"), "Prosecution by Rail", "<td>SEVU7700033</td>");
        has(p.get("/servlet/CreateVoyage?action=previous_truck&" + VOYAGE + "77001"), "Arrived by Truck", "<td>SEVU7700044</td>", "TRUCKER7");
        has(p.get("/servlet/CreateVoyage?action=next_truck&" + VOYAGE + "77001"), "Prosecution by Truck", "<td>SEVU7700011</td>");
    }

    @Test
    public void customsDocumentLists() throws Exception {
        Portal p = as("vrint");
        has(p.get("/servlet/CreateVoyage?action=load_customs_documents&" + VOYAGE + "77001"), "Load List - Customs Documents", "EX DOC73");
        has(p.get("/servlet/CreateVoyage?action=disc_customs_documents&" + VOYAGE + "77001"), "Discharge List - Customs Documents", "T1 DOC71", "T1 DOC72");
    }

    @Test
    public void arrivalManifestFromTheStoredProcedure() throws Exception {
        Portal p = as("vrint");
        // The manifest grouped by customs document shows totals for DOC72.
        has(p.get("/servlet/CreateVoyage?action=disc_manifest&" + VOYAGE + "77001"), "<h2>Arrival Customs Manifest</h2>", "by customs document",
                "<td>DOC72</td>", "<td>2</td><td>7</td><td>22000.000</td>");
        has(p.get("/servlet/CreateVoyage?action=disc_manifest_by_unit&" + VOYAGE + "77001"), "Arrival Customs Manifest by Unit", "<td>SEVU7700033</td>", "<td>TOYS</td>");
        // The TXT variant of the manifest by unit states its mode and lists tab-separated rows.
        has(p.get("/servlet/CreateVoyage?action=disc_manifest_by_unit&format=TXT&" + VOYAGE + "77001"), "mode CTR", "SEVU7700011\t22R1");
    }

    @Test
    public void personalisedFilterLeadsToTheFilteredReport() throws Exception {
        Portal p = as("vrint");
        // The form offers the visit's lines and the reefer and goods filters.
        has(p.get("/servlet/CreateVoyage?action=personalized_report&" + VOYAGE + "77001"), "Personalized Report: SEVEN SEAS",
                "<option value=\"VM7L\">VM7L Line Seven</option>", "name=\"isReefer\"", "name=\"goods\"");
        String page = p.get("/servlet/OperationReport?sub_action=details&type=D&isReefer=Y&line=VM7L&" + VOYAGE + "77001");
        has(page, "<h2>Discharge List</h2>", "Reefer = Y", "<td>SEVU7700011</td>");
        // The reefer and line filters keep SEVU7700011 and drop SEVU7700022.
        assertFalse(page, page.contains("SEVU7700022"));
    }

    @Test
    public void operationReportDetails() throws Exception {
        has(as("vrint").get("/servlet/OperationReport?sub_action=details&type=L&" + VOYAGE + "77001"),
                "<h2>Loading List</h2>", "List Type = Load", "<td>SEVU7700044</td>", "<td>SEVU7700066</td>");
    }

    @Test
    public void operationReportUnitCategories() throws Exception {
        Portal p = as("vrint");
        has(p.get("/servlet/OperationReport?sub_action=reefer&type=D&" + VOYAGE + "77001"), "Discharge List - Reefer Units", "<td>-18.0 CE</td>");
        // IMO class and UN number shown together in one cell.
        has(p.get("/servlet/OperationReport?sub_action=imo&type=D&" + VOYAGE + "77001"), "IMO Units", "<td>2.1/1950</td>");
        has(p.get("/servlet/OperationReport?sub_action=oversized&type=D&" + VOYAGE + "77001"), "Oversized Units", "<td>0/0/0/0/30</td>");
        has(p.get("/servlet/OperationReport?sub_action=damaged&type=D&" + VOYAGE + "77001"), "Damaged Units", "<td>DT DENTED</td>", "<h3>Summary</h3>");
    }

    @Test
    public void operationReportAggregates() throws Exception {
        Portal p = as("vrint");
        has(p.get("/servlet/OperationReport?sub_action=aggregate_for_line&type=D&" + VOYAGE + "77001"), "<tr><td>VM7L</td>");
        has(p.get("/servlet/OperationReport?sub_action=aggregate_for_pol&type=D&" + VOYAGE + "77001"), "<td>HKHKG</td>", "<td>CNSHA</td>");
        // Sent by POST with the fields spelled out rather than the VOYAGE string.
        has(p.post("/servlet/OperationReport", "sub_action", "aggregate_for_line/fde", "type", "D", "terminal", "LSCT", "vesselcode", "SEVEN",
                "custvoyagein", "C7I", "vesselvisitid", "77001"), "<td>VM7L</td><td>DEMUC</td>");
    }

    @Test
    public void bookingReports() throws Exception {
        Portal p = as("vrint");
        has(p.get("/servlet/BookingReport?mode=booking&report=BookingDamagesRepairs&terminal=LSCT&line=VM7L&booking=BK7"),
                "Booking damages and repairs - LSCT", "<td>SEVU7700011</td><td>DAM</td>", "DT DENTED");
        // Booking 0 with no status gives the summary of every booking for the line.
        has(p.get("/servlet/BookingReport?mode=booking&report=BookingStatus&terminal=MCT&line=VM7L&booking=0"), "Booking Summary", "<td>BKM77</td><td>40</td><td>HC</td>");
        // A single booking id with status P gives that booking's detail rows.
        has(p.get("/servlet/BookingReport?mode=booking&report=BookingStatus&terminal=MCT&line=VM7L&booking=77301&status=P"), "Booking : BKM77",
                "<td>BKM77</td><td>20</td><td>DV</td><td>2</td><td>1</td><td>1</td>");
        // the unit search goes on to the unit history
        has(p.get("/servlet/BookingReport?mode=unit&terminal=LSCT&booking=BK7&unit=NOSU7799999"), "No movements found");
    }

    @Test
    public void userWithoutTheRightSeesNoMoves() throws Exception {
        Portal p = as("vrnone");
        // The user's right names a line with no moves on the visit, so both pages refuse with
        // their own wording.
        has(p.get("/servlet/VesselMonitoring?menu=searchvoyage&" + VISIT + "77001"), "no moves suitable for your profile");
        has(p.get("/servlet/OperationReport?sub_action=details&type=L&" + VOYAGE + "77001"), "contains no moves about your containers");
    }

    @Test
    public void visitWithoutMovesGivesTheMessagePage() throws Exception {
        Portal p = as("vrint");
        // Visit 77003 has no moves, so even an internal user gets the message pages.
        has(p.get("/servlet/CreateVoyage?action=loading_list&" + VOYAGE + "77003"), "No moves found");
        has(p.get("/servlet/VesselMonitoring?menu=searchvoyage&" + VISIT + "77003"), "no moves suitable for your profile");
    }

    @Test
    public void missingFieldShowsTheSelectionAgain() throws Exception {
        Portal p = as("vrint");
        // Without terminal and voyage, the selection page comes back with the carrier already
        // filled in.
        has(p.get("/servlet/VesselMonitoring?menu=monitor&carriercodePar=SEVEN&vesselvisitid=77001"), "Vessel / voyage selection", "value=\"SEVEN\"");
        // Without line and booking, the report selection page comes back.
        has(p.get("/servlet/BookingReport?mode=booking&report=BookingStatus&terminal=MCT"), "<h2>Booking reports</h2>");
    }
}
