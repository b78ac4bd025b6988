/*
 * Checks the EDI monitor: searches of uploaded (in), sent (out) and download traffic, the terminal
 * monitor form, and the recent-uploads list. Each result is compared with rows seeded for customer
 * C-mo8a. A second customer, mo8b, with no rows must get an empty-result message for the same
 * searches. The seeded IDs start with today's date, so the date-filtered searches find them.
 */
package it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** The EDI monitor: traffic in, out and downloads, the terminal form, and the user's recent uploads. */
public class MonitorIT {

    /**
     * Prefixes the seeded IDs and is sent as the search date.
     */
    static final String DAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @BeforeClass
    public static void rows() throws Exception {
        Portal.addUser("mo8a", "ADMIN", "Monitor Shipping", "INT,*ALL,*ALL,*ALL");
        Portal.addUser("mo8b", "ADMIN", "Quiet Shipping", "INT,*ALL,*ALL,*ALL");
        Portal.update("WEBCDB", "DELETE FROM MONITOR_IN WHERE MICUSTOMERID = 'C-mo8a'");
        // One ID begins with today and one with a fixed past day; the file name is "in" plus the
        // ID after its 8-digit date, e.g. DAY+"I8M1" gives inI8M1.txt, and the new name is the
        // full ID plus .txt.
        for (String id : new String[] { DAY + "I8M1", "20200101I8M2" }) {
            Portal.update("WEBCDB", "INSERT INTO MONITOR_IN (ID, MICUSTOMERID, MIUSERID, MIFILENAME, MINEWFILENAME, MITIPOMSG, MITRANSMISSIONSTATUS,"
                    + " MITRANSLATIONSTATUS, MILOG, MISENDER, MIRECIPIENT, MIMSGEDI, MIVESSEL, MIFILESIZE) VALUES (?, 'C-mo8a', 'U-mo8a', ?, ?, 'EDI', 'OK', 'OK', 'translated', 'I8SEND', 'LSCT', 'COPRAR', 'I8VES', 120)",
                    id, "in" + id.substring(8) + ".txt", id + ".txt");
        }
        // Deleting by ID before inserting keeps reruns from hitting duplicate IDs.
        Portal.update("WEBCDB", "DELETE FROM MONITOR_OUT WHERE ID = ?", DAY + "I8O1");
        Portal.update("WEBCDB", "INSERT INTO MONITOR_OUT (ID, MOCUSTOMERID, MOUSERNAME, MOFILENAME, MOTIPOMSG, MOSENDER, MORECIPIENT, MOMSGEDI, MOVESSEL, MOFILESIZE)"
                + " VALUES (?, 'C-mo8a', 'mo8a', 'out8.edi', 'EDI', 'LSCT', 'I8RECV', 'COARRI', 'I8VES', 200)", DAY + "I8O1");
        Portal.update("WEBCDB", "DELETE FROM DOWNLOAD WHERE ID = ?", DAY + "I8D1");
        Portal.update("WEBCDB", "INSERT INTO DOWNLOAD (ID, DWCUSTOMERID, DWSTATUS, DWCOUNTDWL, DWFILENAME, DWSENDER, DWMSGEDI) VALUES (?, 'C-mo8a', 'DOWNLOADED', 2, 'dwn8.edi', 'I8DSND', 'CODECO')", DAY + "I8D1");
    }

    /**
     * Builds the monitor form: T1 sender, T2 recipient, T3 to T5 blank, today's date, and a button
     * whose name picks the traffic kind. For example, search("BMonIn", "i8send", "") posts
     * T1=i8send and BMonIn=Search.
     */
    static String[] search(String button, String sender, String recipient) {
        return new String[] { "T1", sender, "T2", recipient, "T3", "", "T4", "", "T5", "", "date", DAY, button, "Search" };
    }

    @Test
    public void trafficInOutAndDownloads() throws Exception {
        Portal p = new Portal();
        p.login("mo8a", "mo8a");
        assertTrue(p.get("/servlet/BeforeMonitor").contains("name=\"BMonIn\""));
        // The sender is given in lower case yet matches I8SEND, so the sender filter ignores case.
        String in = p.post("/servlet/DoMonitor", search("BMonIn", "i8send", ""));
        assertTrue(in, in.contains("inI8M1.txt") && in.contains("translated"));
        String out = p.post("/servlet/DoMonitor", search("BMonOut", "", "I8RECV"));
        assertTrue(out, out.contains("out8.edi") && out.contains("COARRI"));
        String dwn = p.post("/servlet/DoMonitor", search("BDwnld", "I8DSND", ""));
        assertTrue(dwn, dwn.contains("dwn8.edi") && dwn.contains("DOWNLOADED"));
        assertTrue(p.post("/servlet/DoMonitor", search("BMonIn", "NOSUCH", "")).contains("No Uploaded files found"));

        Portal other = new Portal();
        other.login("mo8b", "mo8b");
        // Each traffic kind has its own empty message; the searches that find mo8a's rows return
        // nothing for mo8b.
        assertTrue(other.post("/servlet/DoMonitor", search("BMonIn", "i8send", "")).contains("No Uploaded files found"));
        assertTrue(other.post("/servlet/DoMonitor", search("BMonOut", "", "I8RECV")).contains("No downloaded files found"));
        assertTrue(other.post("/servlet/DoMonitor", search("BDwnld", "I8DSND", "")).contains("No files found to download"));
    }

    @Test
    public void trafficOfATerminal() throws Exception {
        Portal p = new Portal();
        p.login("mo8a", "mo8a");
        // The terminal form carries t=LSCT, which the following posts send back together with
        // direction IN or OUT.
        assertTrue(p.get("/servlet/CallMonitor?t=LSCT").contains("name=\"t\" value=\"LSCT\""));
        // Message type coprar matches the stored COPRAR, so this filter also ignores case.
        String in = p.post("/servlet/DoMonitor", "partner", "I8SEND", "msgtype", "coprar", "date", DAY, "direction", "IN", "t", "LSCT", "Monitor", "Search");
        assertTrue(in, in.contains("inI8M1.txt"));
        String out = p.post("/servlet/DoMonitor", "partner", "I8RECV", "msgtype", "", "date", DAY, "direction", "OUT", "t", "LSCT", "Monitor", "Search");
        assertTrue(out, out.contains("out8.edi"));
    }

    @Test
    public void uploadsOfTheLastTwoDays() throws Exception {
        Portal p = new Portal();
        p.login("mo8a", "mo8a");
        // Only recent uploads are listed, so today's row appears and the one with the past-day ID
        // does not.
        String mine = p.get("/servlet/BeforeList");
        assertTrue(mine, mine.contains("inI8M1.txt"));
        assertFalse(mine.contains("inI8M2.txt"));

        Portal other = new Portal();
        other.login("mo8b", "mo8b");
        // A customer with no uploads gets the empty message on this page.
        assertTrue(other.get("/servlet/BeforeList").contains("No uploaded files found"));
    }
}
