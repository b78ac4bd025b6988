/*
 * Drives the running portal through Portal as agent copa10: it announces a booking and a cooling
 * order on the LSCT look-ups, then checks the flat files CreateCoparn writes, the MONITOR_IN row
 * and the mail. rows() first deletes and reinserts the CP10 line, visit 910010 and its bookings on
 * WEBCDB and AS400_LSCT, so each run starts from the same data. The tests share those rows, but
 * each logs in with its own Portal. New files are found by comparing a folder's listing before and
 * after a send.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Booking announcement and cooling order on the LSCT look-ups, then CreateCoparn. */
public class CoparnIT {

    /**
     * Folders that receive the COPARN and cooling order files; rows() creates them, because
     * File.list returns null for a missing folder.
     */
    static final File COPARN = new File(Portal.DATA, "edi/coparn/lsct");
    static final File REEFER = new File(Portal.DATA, "edi/reefer/lsct");
    static final String BOOKING = "/servlet/BookingAnnounce";

    @BeforeClass
    public static void rows() throws Exception {
        Portal.addUser("copa10", "USER", "Coparn Agent", "A,LSCT,CP10U,*ALL");
        // Deleting before inserting lets a rerun against a kept database leave a single row.
        Portal.update("WEBCDB", "DELETE FROM LINE WHERE LINECODE = 'CP10'");
        Portal.update("WEBCDB", "INSERT INTO LINE (LINECODE, LINECODEUNIQUE, LINEDESCR, ISENABLED, ISSTANDARD) VALUES ('CP10', 'CP10U', 'Coparn Line', 1, 1)");
        // Each entry is a table name with its own WHERE clause, prefixed with YDATPRD, so only
        // this test's rows are cleared.
        String[] tables = { "VESI00F WHERE VEVESCOD = 'CV10'", "VEVI00F WHERE VVVESV = 910010", "POOL00F WHERE LILINCOD = 'CP10'",
            "PODV00F WHERE VVVESV = 910010", "BKCO00F WHERE LILINCOD = 'CP10'", "COPA00F WHERE VVVESV = 910010", "STCD00F WHERE STSZTYCOD IN ('22G1', '45R1')" };
        for (String t : tables) Portal.update("AS400_LSCT", "DELETE FROM YDATPRD." + t);
        Portal.update("AS400_LSCT", "INSERT INTO YDATPRD.VESI00F VALUES ('CV10', 'COPARN TEN', 'CALL10', 'A')");
        // An ETA three days from the current time keeps the visit in the future whenever the test
        // runs.
        Portal.update("AS400_LSCT", "INSERT INTO YDATPRD.VEVI00F VALUES (910010, 'SRV10', 'CV10', DATEADD(DAY, 3, CURRENT_TIMESTAMP), 'O', '010E', 'A')");
        Portal.update("AS400_LSCT", "INSERT INTO YDATPRD.POOL00F VALUES ('SRV10', 'CP10', 'A')");
        Portal.update("AS400_LSCT", "INSERT INTO YDATPRD.PODV00F VALUES (910010, 'US', 'NYC', 'US', 'CHI', 'NEW YORK', 'CHICAGO', 'A')");
        Portal.update("AS400_LSCT", "INSERT INTO YDATPRD.BKCO00F VALUES ('CP10', 'CP10######', 'A')");
        Portal.update("AS400_LSCT", "INSERT INTO YDATPRD.STCD00F VALUES ('22G1', 'GENERAL PURPOSE', '20', 'GP', 'A'), ('45R1', 'REEFER HIGH CUBE', '40', 'RE', 'A')");
        // Seven placeholders fill the booking, the status, the size type, the gross weight, the
        // serial, the check digit and a two-digit suffix that later follows the booking in the
        // file, as in BK10OPEN01.
        String copa = "INSERT INTO YDATPRD.COPA00F (VVVESV, LILINCOD, LU1N3A, CPAREGDT, CPAMSTS, STDRECSTS, CPAISOC, CPAGWEIG, CPAWEIO,"
            + " CPAPREFIX, CPASERIAL, CPACHKDG, CPABKGNM, HDPODC, HDPODP, HDFDESC, HDFDESP) VALUES (910010, 'CP10', ?, CURRENT_TIMESTAMP, ?, 'A', ?, ?, 1, 'CPXU', ?, ?, ?, 'US', 'NYC', 'US', 'CHI')";
        // BK10OPEN gets two units with status P, a 22G1 and a 45R1; BK10CLOS gets one unit with
        // status C, and the closed-booking test expects that booking to list none.
        Portal.update("AS400_LSCT", copa, "BK10OPEN", "P", "22G1", 24000, "100001", "0", "01");
        Portal.update("AS400_LSCT", copa, "BK10OPEN", "P", "45R1", 18000, "100002", "5", "02");
        Portal.update("AS400_LSCT", copa, "BK10CLOS", "C", "22G1", 20000, "100003", "0", "01");
        COPARN.mkdirs();
        REEFER.mkdirs();
    }

    /** The file the last message wrote, among the files of the folder before it. */
    static String written(File dir, List<String> before) throws Exception {
        // Returns the first file missing from the earlier listing, as its name, a newline and its
        // UTF-8 text, or null if none; when several files are new, the one returned is not fixed,
        // since File.list has no set order.
        for (String f : dir.list()) {
            if (!before.contains(f)) return f + "\n" + new String(Files.readAllBytes(new File(dir, f).toPath()), "UTF-8");
        }
        return null;
    }

    @Test
    public void bookingWithADangerousAndAReeferUnitIsAnnouncedAsCoparn() throws Exception {
        Portal p = new Portal();
        // The menu must offer both the booking servlet and the cooling order servlet to this user.
        String menu = p.login("copa10", "copa10");
        assertTrue(menu.contains(BOOKING) && menu.contains("/servlet/CoolingOrder"));
        assertTrue(p.get(BOOKING).contains("<option value=\"CP10\" >Coparn Line</option>"));
        // Each post repeats every earlier choice, narrowing from line to vessel to visit to
        // booking, and each page offers the options for the next step.
        String page = p.post(BOOKING, "line", "CP10");
        assertTrue(page, page.contains(">COPARN TEN</option>") && page.contains("CP10######"));
        page = p.post(BOOKING, "line", "CP10", "vessel", "CALL10");
        assertTrue(page, page.contains("<option value=\"910010\" >") && page.contains(" - Voy.010E</option>"));
        page = p.post(BOOKING, "line", "CP10", "vessel", "CALL10", "visit", "910010");
        assertTrue(page, page.contains("<option value=\"BK10OPEN\" >BK10OPEN ") && !page.contains("BK10CLOS"));
        assertTrue(page.contains("POD: NEW YORK (US) ---> FDE: CHICAGO (US)"));
        // Indexed fields address listed units by position: danger0 refers to the first unit, and
        // the fields ending in 1 give the second its reefer settings.
        page = p.post(BOOKING, "line", "CP10", "vessel", "CALL10", "visit", "910010", "booking", "BK10OPEN", "goods", "FROZEN FISH",
                "danger0", "Y", "reeferType1", "CA", "temperature1", "-18", "rangeMin1", "-20", "rangeMax1", "-16", "humidity1", "80");
        // A unit number is prefix, serial and check digit joined: CPXU + 100001 + 0 gives
        // CPXU1000010.
        assertTrue(page, page.contains("<td>CPXU1000010</td>") && page.contains("<td>CPXU1000025</td>") && page.contains("2 unit(s)"));

        List<String> before = Arrays.asList(COPARN.list());
        String done = p.post("/servlet/CreateCoparn", "coparnType", "COPARN");
        assertTrue(done, done.contains("Booking BK10OPEN") && done.contains("has been successfully sent"));
        assertTrue(done.contains(BOOKING + "?status=reset\" target=\"_parent\""));
        String file = written(COPARN, before);
        // Records are separated by CRLF and begin with a four-digit tag, and their fields are
        // blank-padded to fixed widths, so the expected text includes the padding.
        assertTrue(file, file.startsWith("CNCOPA10_") && file.contains("\nNTSPCOPA10") && file.contains("COPARN          P"));
        assertTrue(file, file.contains("\r\n0000BN BK10OPEN        ") && file.contains("\r\n1000910010           MATCP10"));
        assertTrue(file, file.contains("\r\n3000CN CPXU1000010      22G1") && file.contains("BN BK10OPEN01") && file.contains("USNYCUSCHI"));
        assertTrue(file, file.contains("G  KGM24000 ") && file.contains("FROZEN FISH         \r\n") && file.contains("\r\n3100Y"));
        // The reefer record carries the entered temperature, range and humidity from the form, and
        // the 4000 record ends with 2, matching the two units.
        assertTrue(file, file.contains("\r\n3500CA     -18CEL   -20   -16CEL  0MTQ 80PCT\r\n") && file.contains("\r\n400016                  2\r\n"));
        // The first line of written()'s result is the file name, used to look up the MONITOR_IN
        // row, where the user id is stored with a U- prefix.
        String name = file.substring(0, file.indexOf('\n'));
        List<Object[]> rows = Portal.query("WEBCDB", "SELECT MIMSGEDI, MITIPOMSG FROM MONITOR_IN WHERE MIUSERID = 'U-copa10' AND MIFILENAME = ?", name);
        assertEquals("COPARN BOOKING", rows.get(0)[0] + " " + rows.get(0)[1]);
        // the booking left the session
        assertTrue(p.post("/servlet/CreateCoparn", "coparnType", "COPARN").contains("Booking Message Invalid"));
    }

    @Test
    public void coolingOrderOfTheReeferUnitIsWrittenAndMailed() throws Exception {
        Portal p = new Portal();
        p.login("copa10", "copa10");
        // A GET with query parameters stands in for the form; only the 45R1 unit is listed, so
        // reeferType0 refers to CPXU1000025.
        String page = p.get("/servlet/CoolingOrder?line=CP10&vessel=CALL10&visit=910010&booking=BK10OPEN&reeferType0=CA&temperature0=-2");
        assertTrue(page, page.contains("<td>CPXU1000025</td>") && !page.contains("CPXU1000010") && page.contains("45R1 REEFER HIGH CUBE 40"));
        List<String> before = Arrays.asList(REEFER.list());
        String done = p.post("/servlet/CreateCoparn", "coparnType", "CoolingOrder");
        assertTrue(done, done.contains("A Cooling Order for Unit CPXU1000025") && done.contains("/servlet/CoolingOrder\" target=\"_self\""));
        String file = written(REEFER, before);
        // The cooling order file name starts with CO rather than CN, and its unit record also
        // carries the size-type description.
        assertTrue(file, file.startsWith("COCOPA10_") && file.contains("\r\n3000CN CPXU1000025      45R1      45R1 REEFER HIGH CUBE 40 "));
        assertTrue(file, file.contains("\r\n3500CA      -2CEL"));

        // The send also mails the reefer address, and mailTo returns the text of that message.
        String mail = Portal.mailTo("reefer@terminal.example");
        assertTrue(mail, mail.contains("A new Cooling Order has been received [CPXU1000025") && mail.contains("Temperature:\t-2"));
    }

    @Test
    public void bookingNotOpenHasNoUnitsAndIsNotSent() throws Exception {
        Portal p = new Portal();
        p.login("copa10", "copa10");
        // BK10CLOS has only a unit with status C, so no units are listed.
        String page = p.post(BOOKING, "line", "CP10", "vessel", "CALL10", "visit", "910010", "booking", "BK10CLOS");
        assertTrue(page, page.contains("0 unit(s)") && !page.contains("CPXU1000035"));
        List<String> before = Arrays.asList(COPARN.list());
        assertTrue(p.post("/servlet/CreateCoparn", "coparnType", "COPARN").contains("Booking Message Invalid: please specify valid data"));
        // No file is added, since the listing size is unchanged.
        assertEquals(before.size(), COPARN.list().length);
    }
}
