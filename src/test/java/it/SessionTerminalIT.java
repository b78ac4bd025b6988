/*
 * Seeds WEBDBLSCT with rows numbered 912001 to 912009, plus line I12L there and line I12C with two
 * tracing rows in WEBCDB, then calls the remote EJBSessionTerminal bean. The lifting rows share
 * one vessel visit and line; two share a booking and differ in movement status, and one carries
 * the container that also has a DELTRACING row. The last test writes LITIMESTAMP and DTTIMESTAMP,
 * which the other tests do not read.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import com.elvafen.ejb.EJBSessionTerminal;
import com.elvafen.persistence.BookingOpen;
import com.elvafen.persistence.CustomsCargo;
import com.elvafen.persistence.CustomsDocUnit;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.UnitGoods;
import com.elvafen.persistence.VesselVisit;
import com.portal.util.Form;

/** The calls of the remote EJBSessionTerminal that no page makes, on WEBDBLSCT rows of their own (ids 912001…). */
public class SessionTerminalIT {

    /**
     * Written as LITIMESTAMP on every lifting row and as the DELTRACING stamp; the validation test
     * checks which rows moved past it.
     */
    private static final Timestamp OLD = Timestamp.valueOf("2000-01-01 00:00:00");
    /**
     * Used as both document date and A3 date; findCustomsForCargo receives the same day as text.
     */
    private static final Timestamp DOC_DATE = Timestamp.valueOf("2026-12-01 00:00:00");
    /**
     * Datasource name passed to the bean and, through Portal.db, mapped to the MSSQLServer-mode
     * file.
     */
    private static final String DS = "WEBDBLSCT";
    private static EJBSessionTerminal term;

    @BeforeClass
    public static void rows() throws Exception {
        // Each string names a table and its id column, completed by the range, e.g. "DELETE FROM
        // LIFTING WHERE LIID BETWEEN 912001 AND 912009".
        for (String t : new String[] {"LIFTING WHERE LIID", "VESSELVISIT WHERE VVID", "ORDERS WHERE ORID", "CUSTOMS WHERE CUSLIFTINGID", "DELTRACING WHERE DTID"})
            Portal.update(DS, "DELETE FROM " + t + " BETWEEN 912001 AND 912009");
        Portal.update(DS, "DELETE FROM LINE WHERE LINECODE = 'I12L'");
        // The terminal LINE table takes three values, unlike the five in WEBCDB.
        Portal.update(DS, "INSERT INTO LINE VALUES ('I12L', 'I12L', 'I12 Line')");
        Portal.update(DS, "INSERT INTO VESSELVISIT (VVID, VVCARRIERCODEBU, VVCARRIERNAMEDESCR, VVVOYAGEBUNRIN, VVVOYAGEBUNROUT, VVLINECODEIN, VVLINECODEOUT)"
                + " VALUES (912001, 'I12V', 'I12 VESSEL', 'I12IN', 'I12OUT', 'I12L', 'I12L')");
        // The placeholders are id, container, booking, movement status, carrier type and
        // timestamp; visit 912001, line I12L and the remaining columns are fixed.
        String lifting = "INSERT INTO LIFTING (LIID, LICONTNUM, LIBOOKING, LIMOVEMENTSTATUS, LICARRIERTYPE, LIVISIT, LILINECODE, LIRECSTATUS,"
                + " LIMOVEMENTTYPE, LICOMPANY, LITERMINALCODE, LICOMMERCIALCLASS, LIFULL, LILIFTINGOUTEXEC, LIFDESTCODE, LIPODCODE, LIMOVEMENTDATE, LITIMESTAMP)"
                + " VALUES (?, ?, ?, ?, ?, 912001, 'I12L', 'A', 'OUT', 'LSCT', 'LSCT', 'E', 'Y', 'N', 'CNSHA', 'CNSHA', CURRENT_TIMESTAMP, ?)";
        // 912001 and 912002 share booking I12BKG with statuses E and P; 912005 has no booking,
        // carrier type T and container IXXU1200009.
        Portal.update(DS, lifting, 912001, "IXXU1200001", "I12BKG", "E", "V", OLD);
        Portal.update(DS, lifting, 912002, "IXXU1200002", "I12BKG", "P", "V", OLD);
        Portal.update(DS, lifting, 912005, "IXXU1200009", null, "E", "T", OLD);
        Portal.update(DS, "INSERT INTO ORDERS (ORID, ORLIFTINGID, ORCODE) VALUES (912001, 912001, 'BKG'), (912002, 912002, 'BKG')");
        // Only lifting 912001 gets customs data: A3 number 912, 1000 KG in 10 parcels, and goods
        // that the goods search finds with the lower-case word "bananas".
        Portal.update(DS, "INSERT INTO CUSTOMS (CUSLIFTINGID, CUSDOCNR, CUSDOCDATE, CUSDOCTYPE, CUSNUMA3, CUSDATEA3, CUSSECTION, CUSREGNR, CUSGOODS, CUSWEIGHT, CUSUM, CUSPARCELNR, CUSTYPE)"
                + " VALUES (912001, 'I12DOC', ?, 'IM', 912, ?, 'S1', 'R1', 'I12 BANANAS', 1000, 'KG', 10, 'M')", DOC_DATE, DOC_DATE);
        Portal.update(DS, "INSERT INTO DELTRACING VALUES (912005, ?)", OLD);
        Portal.update("WEBCDB", "DELETE FROM LINE WHERE LINECODE = 'I12C'");
        Portal.update("WEBCDB", "INSERT INTO LINE VALUES ('I12C', 'I12C', 'I12 Central line', 1, 1)");
        Portal.update("WEBCDB", "DELETE FROM TRACING WHERE ID IN ('912001', '912009')");
        // The central list for line I12C therefore holds containers ...001 and ...009.
        Portal.update("WEBCDB", "INSERT INTO TRACING (ID, TRCONTNUM, TRLINECODE) VALUES ('912009', 'IXXU1200009', 'I12C'), ('912001', 'IXXU1200001', 'I12C')");
        term = RemoteBean.lookup(EJBSessionTerminal.class, "EJBSessionTerminalBean");
    }

    @Test
    public void unitsByGoodsAndByCustomsDocument() {
        Vector goods = term.findUnitsByGoods("bananas", "LSCT", "E", "EXTRA", 0, "UNIT");
        assertEquals(1, goods.size());
        assertEquals("IXXU1200001", ((UnitGoods) goods.get(0)).getUnit());

        Vector doc = term.findUnitsByCustomsDocumentNumber(DS, "I12DOC", DOC_DATE, "S1", "R1", "IM");
        assertEquals(1, doc.size());
        assertEquals("IXXU1200001", ((CustomsDocUnit) doc.get(0)).getUnitCode());

        // The A3 number and date go in as strings; the parcel count comes back as the string "10"
        // and the weight as a float.
        CustomsCargo cargo = term.findCustomsForCargo(DS, "912", "2026-12-01");
        assertEquals("10", cargo.getCuParcelNr());
        assertEquals(1000f, cargo.getCuWeight(), 0.001);
    }

    @Test
    public void bookingsOfALineAndTheirUnits() {
        // Conditions start with " AND " because the bean appends them to its own query.
        Vector bookings = term.findLineBookingsByCondition(DS, " AND LINECODEUNIQUE = 'I12L'", "A");
        assertEquals(1, bookings.size());
        assertEquals("I12BKG", ((Form.Selectable) bookings.get(0)).getItemCode());
        assertEquals("orange", ((Form.Selectable) bookings.get(0)).getItemColor());
        // Both units of booking I12BKG, in lifting order.
        assertEquals(Arrays.asList("IXXU1200001", "IXXU1200002"), term.findBookingUnitsByCondition(DS, " AND LIBOOKING = 'I12BKG'"));

        Vector open = term.findBookingOpenPending(DS, " AND LINECODEUNIQUE = 'I12L'", "A");
        assertEquals(2, open.size());
        // A "TOTAL" entry comes first, followed by one entry for order 912002.
        assertEquals("TOTAL", ((BookingOpen) open.get(0)).getBookingNr());
        assertEquals(912002, ((BookingOpen) open.get(1)).getBookingOrder());
    }

    @Test
    public void linesOfTheVoyageServices() {
        // One Rights entry for line I12L on terminal LSCT; the result row is code and description
        // from the terminal LINE table.
        Vector lines = term.countVesselVoyageServices(DS, " and vvid = 912001", new Vector(Arrays.asList(new Rights("I12L", "*ALL", "A", "LSCT"))));
        assertEquals(1, lines.size());
        assertEquals(Arrays.asList("I12L", "I12 Line"), Arrays.asList((String[]) lines.get(0)));
    }

    @Test
    public void vesselNameAndVoyages() {
        assertEquals("I12 VESSEL", ((VesselVisit) term.findVesselName(DS, "vvid = 912001").get(0)).getVvCarrierNameDescr());
        assertEquals("I12IN", ((VesselVisit) term.findVesselVoyage(DS, "vvid = 912001").get(0)).getVvVoyageBuNrIn());
    }

    @Test
    public void centralUnitsOfALineFromTheDb2Database() {
        // The terminal bean is pointed at the WEBCDB datasource; values are trimmed before
        // comparison.
        Vector central = term.findCentralUnits("WEBCDB", "trlinecode = linecode and linecodeunique = 'I12C'");
        assertEquals(Arrays.asList("IXXU1200001", "IXXU1200009"), central.stream().map(u -> ((String) u).trim()).collect(Collectors.toList()));
    }

    @Test
    public void validationMarksUnitsTheCentralListLacksOrHasAlone() throws Exception {
        // The central list passed holds ...001 and ...009, while the terminal holds ...001, ...002
        // and ...009 on I12L. The test expects 912001 to keep OLD, and both lifting 912002 and
        // DELTRACING 912005 to get a newer stamp.
        term.validateTerminalUnits(new Vector(Arrays.asList("IXXU1200001", "IXXU1200009")), DS, "lilinecode = linecode and linecodeunique = 'I12L'");
        assertEquals(OLD, Portal.query(DS, "SELECT LITIMESTAMP FROM LIFTING WHERE LIID = 912001").get(0)[0]);
        assertTrue(((Timestamp) Portal.query(DS, "SELECT LITIMESTAMP FROM LIFTING WHERE LIID = 912002").get(0)[0]).after(OLD));
        assertTrue(((Timestamp) Portal.query(DS, "SELECT DTTIMESTAMP FROM DELTRACING WHERE DTID = 912005").get(0)[0]).after(OLD));
    }
}
