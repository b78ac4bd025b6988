/*
 * Walks agent deliv10 through BeforeDelivery and CreateDelivery on the running portal, then checks
 * the COREOR file, its copy under edi/in_edi and the MONITOR_IN row. rows() places unit
 * DLVU1000010 in TRACING for line DL10 at LSCT, while the second test posts a unit with no such
 * row and expects a refusal.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** The delivery order form builds the units, CreateDelivery writes the COREOR file. */
public class DeliveryIT {

    /**
     * Folder for the files sent by deliv10, whose name CreateDelivery reports on its reply page.
     */
    static final File IN = new File(Portal.DATA, "edi/in/deliv10");

    @BeforeClass
    public static void rows() throws Exception {
        Portal.addUser("deliv10", "USER", "Delivery Agent", "A,LSCT,DL10U,*ALL");
        Portal.update("WEBCDB", "DELETE FROM LINE WHERE LINECODE = 'DL10'");
        Portal.update("WEBCDB", "INSERT INTO LINE (LINECODE, LINECODEUNIQUE, LINEDESCR, ISENABLED, ISSTANDARD) VALUES ('DL10', 'DL10U', 'Delivery Line', 1, 1)");
        // Deleting first means a rerun leaves a single tracing row for the unit.
        Portal.update("WEBCDB", "DELETE FROM TRACING WHERE TRCONTNUM = 'DLVU1000010'");
        Portal.update("WEBCDB", "INSERT INTO TRACING (ID, TRMOVEMENTDATE, TRCOMPANYNAME, TRTERMINALCODE, TRCONTNUM, TRMOVEMENTTYPE, TRLINECODE)"
                + " VALUES ('DL10-1', CURRENT_TIMESTAMP, 'LSCT', 'LSCT', 'DLVU1000010', 'IN', 'DL10')");
        IN.mkdirs();
        new File(Portal.DATA, "edi/in_edi").mkdirs();
    }

    @Test
    public void deliveryOrderFromTheMenuIsWrittenCopiedAndMonitored() throws Exception {
        Portal p = new Portal();
        assertTrue(p.login("deliv10", "deliv10").contains("/servlet/BeforeDelivery"));
        assertTrue(p.get("/servlet/BeforeDelivery").contains("RECIPIENT"));
        // Adds one unit to the session's order, and the form shows it as a table row.
        String form = p.post("/servlet/BeforeDelivery", "unit", "DLVU1000010", "stcode", "22G1", "full", "Y", "customForwarder", "CF10",
                "type", "CARRIER", "transport", "ROAD", "date", "31/12/2026");
        assertTrue(form, form.contains("<td>DLVU1000010</td>"));

        // The yyMMdd:HHmm text sorts in time order within a century, so two readings around the
        // request bound the UNB timestamp.
        SimpleDateFormat unbTime = new SimpleDateFormat("yyMMdd:HHmm");
        String before = unbTime.format(new Date());
        // The vessel, voyage and owner are sent in lower case, and the file and the monitor row
        // show them upper-cased.
        String page = p.post("/servlet/CreateDelivery", "RECIPIENT", "LSCT", "VESSEL", "Msc Anna", "VOYAGE", "010e", "OWNER", "msc");
        String after = unbTime.format(new Date());
        Matcher m = Pattern.compile("Delivery order (EDI_P\\d+\\.txt) successfully sent to terminal LSCT").matcher(page);
        assertTrue(page, m.find());
        String coreor = new String(Files.readAllBytes(new File(IN, m.group(1)).toPath()), "UTF-8");
        Matcher unb = Pattern.compile("UNB\\+UNOA:1\\+DELIV10\\+LSCT\\+(\\d{6}:\\d{4})\\+").matcher(coreor);
        assertTrue(coreor, unb.find() && unb.group(1).compareTo(before) >= 0 && unb.group(1).compareTo(after) <= 0);
        assertTrue(coreor, coreor.contains("COREOR:D:95B:UN:ITG12'") && coreor.contains("TDT+20+010E+1++MSC:172+++:::MSC ANNA'"));
        // Segments end with an apostrophe and CRLF; 31/12/2026 becomes 20261231, CARRIER becomes
        // CAR and ROAD becomes ROA.
        assertTrue(coreor, coreor.contains("EQD+CN+DLVU1000010+22G1+++5'\r\nRFF+CV:CF10'\r\nFTX+CAR+++20261231'\r\nTDT+30++ROA'"));
        // One unit is counted, and UNT gives 9 as the message's segment count.
        assertTrue(coreor.contains("CNT+16:1'") && coreor.contains("UNT+9+"));
        // The copy under edi/in_edi must match the sent file exactly.
        assertEquals(coreor, new String(Files.readAllBytes(new File(Portal.DATA, "edi/in_edi/" + m.group(1)).toPath()), "UTF-8"));
        List<Object[]> rows = Portal.query("WEBCDB", "SELECT MIMSGEDI, MITIPOMSG, MIRECIPIENT, MIVESSEL FROM MONITOR_IN WHERE MIUSERID = 'U-deliv10' AND MIFILENAME = ?", m.group(1));
        assertEquals(1, rows.size());
        assertEquals("COREOR DELIVERY ORDER LSCT MSC ANNA", rows.get(0)[0] + " " + rows.get(0)[1] + " " + rows.get(0)[2] + " " + rows.get(0)[3]);
        // the units were sent: a second order has none
        assertTrue(p.post("/servlet/CreateDelivery", "RECIPIENT", "LSCT").contains("No Containers found"));
    }

    @Test
    public void unitNotInTheTerminalIsNotSent() throws Exception {
        Portal p = new Portal();
        p.login("deliv10", "deliv10");
        p.post("/servlet/BeforeDelivery", "unit", "NOTU9999910", "stcode", "22G1");
        int files = IN.list().length;
        String page = p.post("/servlet/CreateDelivery", "RECIPIENT", "LSCT", "VESSEL", "Msc Anna", "VOYAGE", "010E", "OWNER", "MSC");
        // A unit with no TRACING row at LSCT stops the order, and no file is added.
        assertTrue(page, page.contains("Delivery order not sent") && page.contains("NOTU9999910 - unit not found in terminal specified"));
        assertEquals(files, IN.list().length);
        assertFalse(page.contains("successfully"));
    }
}
