/*
 * Drives the portal's download servlets through logged-in Portal sessions, then checks the
 * returned pages and the DOWNLOAD rows and files those requests change. A class-level setup
 * creates two ADMIN customers and one XUSER customer. It also seeds DOWNLOAD rows keyed by today's
 * date and writes the matching files under the edi data folder, so the date-filtered listings find
 * them. Each test sends its requests in the order the servlets rely on: a list or search before an
 * item index, a download before its confirmation. Customer isolation is checked by asserting that
 * the other customer's rows and files never appear.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** EDI and manifest file download: choose a day, list, search, single file, zip, print view, confirm, XUSER, MMP. */
public class DownloadIT {

    /**
     * Today's date as yyyyMMdd; it prefixes every seeded ID and is sent as the date parameter, so
     * the current day's listing picks up the seeded rows.
     */
    static final String DAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
    /**
     * Every path given to write is resolved below this folder, and the zip and CallDownload checks
     * rebuild absolute paths from it.
     */
    static final File EDI = new File(Portal.DATA, "edi");

    @BeforeClass
    public static void filesAndRows() throws Exception {
        Portal.addUser("dl8a", "ADMIN", "Download Shipping", "INT,*ALL,*ALL,*ALL");
        Portal.addUser("dl8b", "ADMIN", "Other Shipping", "INT,*ALL,*ALL,*ALL");
        Portal.addUser("dl8x", "XUSER", "Exchange Shipping", "INT,*ALL,*ALL,*ALL");
        // Removing both customers' earlier rows first keeps reruns from failing on duplicate IDs
        // or listing stale rows.
        Portal.update("WEBCDB", "DELETE FROM DOWNLOAD WHERE DWCUSTOMERID IN ('C-dl8a', 'C-dl8b')");
        // The tests depend on this split: i8a1 has already been downloaded once, i8a2 is new with
        // count 0, and i8b1 belongs to the other customer.
        row(DAY + "I8A1", "C-dl8a", "i8a1.edi", "CODECO", "DOWNLOADED", 1);
        row(DAY + "I8A2", "C-dl8a", "i8a2.edi", "COARRI", "NOTDOWNLOADED", 0);
        row(DAY + "I8B1", "C-dl8b", "i8b1.edi", "COARRI", "NOTDOWNLOADED", 0);
        write("out/dl8a/i8a1.edi", "UNH+1+CODECO:D:95B:UN'BGM+34+I8A1+9'");
        write("out/dl8a/i8a2.edi", "UNH+1+COARRI:D:95B:UN'BGM+44+I8A2+9'");
        // The M01 and R01 files share the base name I8AA0101; the manifest test lists the M01
        // entry and asks for type R, which returns the R01 content.
        write("manifesti/LSCT/dl8a/rx/I8AA0101.M01", "MANIFEST M");
        write("manifesti/LSCT/dl8a/rx/I8AA0101.R01", "OUTCOME R");
        write("out/dl8x/x8.txt", "FOR THE MACHINE");
        // The folder dl8ab begins with dl8a, so the declaration test can show that listing goes by
        // the customer's exact folder and not by a name prefix.
        write("dichiarazioni/dl8a/rx/I8AT0101.T01", "DECLARATION A");
        write("dichiarazioni/dl8ab/rx/I8BT0101.T01", "DECLARATION OF ANOTHER FOLDER");
    }

    /**
     * The file path comes from the customer ID minus its first two characters, so "C-dl8a" gives
     * "out/dl8a/", the same folder write uses for that customer; sender LSCT and vessel I8VESSEL
     * are fixed for every row.
     */
    static void row(String id, String cust, String file, String msg, String status, int count) throws Exception {
        Portal.update("WEBCDB", "INSERT INTO DOWNLOAD (ID, DWCUSTOMERID, DWSTATUS, DWCOUNTDWL, DWFILENAME, DWSENDER, DWMSGEDI, DWVESSEL, DWFILEPATH, DWFILESIZE)"
                + " VALUES (?, ?, ?, ?, ?, 'LSCT', ?, 'I8VESSEL', ?, 36)", id, cust, status, count, file, msg, "out/" + cust.substring(2) + "/");
    }

    /**
     * Parent folders are created first because the nested paths do not exist in a fresh data
     * folder; Files.write overwrites any file already there.
     */
    static void write(String path, String text) throws Exception {
        File f = new File(EDI, path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The steps share one session and depend on each other: the search sets what item 0 means, and
     * the zip must exist before the confirmation deletes it.
     */
    @Test
    public void ediFilesOfADaySearchedDownloadedZippedPrintedAndConfirmed() throws Exception {
        Portal p = new Portal();
        p.login("dl8a", "dl8a");
        assertTrue(p.get("/servlet/BeforeChoose").contains("/servlet/BeforeDownload?date=" + DAY));
        String list = p.get("/servlet/BeforeDownload?date=" + DAY);
        assertTrue(list, list.contains("i8a1.edi") && list.contains("i8a2.edi"));
        assertFalse(list.contains("i8b1.edi"));

        // This sender, message and vessel-prefix combination must keep only i8a2, dropping the
        // already downloaded i8a1 and the other customer's i8b1.
        String found = p.post("/servlet/PostSearch", "sender", "LSCT", "message", "1", "vessel", "I8V", "date", DAY);
        assertTrue(found, found.contains("i8a2.edi") && !found.contains("i8a1.edi") && !found.contains("i8b1.edi"));
        assertTrue(p.post("/servlet/PostSearch", "sender", "NOBODY", "message", "0", "vessel", "", "date", DAY).contains("No files found to download"));

        // Item 0 indexes the result of the preceding search, whose only entry is i8a2, so the raw
        // file text comes back.
        assertEquals("UNH+1+COARRI:D:95B:UN'BGM+44+I8A2+9'", p.get("/servlet/PostDownload?item=0"));

        // Print view answers with a 302 redirect, and the page it leads to shows each
        // apostrophe-ended EDI segment on its own line.
        p.post("/servlet/PostDownload", "BPrtView0", "Print view");
        assertEquals(302, p.status);
        assertEquals("UNH+1+COARRI:D:95B:UN\nBGM+44+I8A2+9\n", p.get("/resources/download.jsp?idx=0"));

        // The zip name is eight digits plus .zip; it is read from the response to find the file in
        // the customer's out folder.
        String real = p.post("/servlet/PostDownload", "BDwlNew", "Download new");
        Matcher zip = Pattern.compile("\\d{8}\\.zip").matcher(real);
        assertTrue(real, zip.find());
        File zipFile = new File(EDI, "out/dl8a/" + zip.group());
        String zipped = p.get("/resources/download.jsp?idx=0");
        // PK is the zip signature; only the not-yet-downloaded i8a2 may be inside.
        assertTrue(zipped.startsWith("PK") && zipped.contains("i8a2.edi") && !zipped.contains("i8a1.edi"));
        assertTrue(zipFile.exists());

        // Confirming success deletes the zip and moves the row from NOTDOWNLOADED with count 0 to
        // DOWNLOADED with count 1.
        String back = p.post("/servlet/BeforeListDownload", "successfulButton", "Download succeeded");
        assertTrue(back, back.contains("i8a2.edi"));
        assertFalse(zipFile.exists());
        List<Object[]> row = Portal.query("WEBCDB", "SELECT DWSTATUS, DWCOUNTDWL FROM DOWNLOAD WHERE ID = ?", DAY + "I8A2");
        assertEquals("DOWNLOADED", row.get(0)[0]);
        assertEquals(1, row.get(0)[1]);
    }

    @Test
    public void manifestsOfATerminalDownloadedByTypeAndConfirmed() throws Exception {
        Portal p = new Portal();
        assertTrue(p.login("dl8a", "dl8a").contains("/servlet/BeforeDownload?actionSel=manifesti\">Manifest files"));
        String list = p.get("/servlet/BeforeDownload?actionSel=manifesti");
        // The item index is read from the page rather than assumed, because its position depends
        // on the other files listed.
        Matcher item = Pattern.compile("item=(\\d+)\">I8AA0101.M01<").matcher(list);
        assertTrue(list, item.find());

        // Asking for type R on the M01 entry returns the R01 text and records a DOWNLOADED row for
        // I8AA0101.R01.
        assertEquals("OUTCOME R", p.post("/servlet/PostDownloadNew", "item", item.group(1), "type", "R"));
        List<Object[]> row = Portal.query("WEBCDB", "SELECT DWSTATUS, DWCOUNTDWL, DWFILEPATH FROM DOWNLOAD WHERE DWCUSTOMERID = 'C-dl8a' AND DWFILENAME = 'I8AA0101.R01'");
        assertEquals("DOWNLOADED", row.get(0)[0]);

        // The confirm button's name carries the item index, e.g. BDwlConf plus the index found
        // above.
        String confirmed = p.post("/servlet/PostDownloadNew", "BDwlConf" + item.group(1), "Confirm");
        assertTrue(confirmed, confirmed.contains("I8AA0101.R01") && confirmed.contains("DOWNLOADED"));

        // Another customer of the same terminal sees no manifests, because the files are in dl8a's
        // folder.
        Portal other = new Portal();
        other.login("dl8b", "dl8b");
        assertTrue(other.get("/servlet/BeforeDownload?actionSel=manifesti&t=LSCT").contains("No files found to download"));
    }

    @Test
    public void declarationsOnlyFromTheCustomersOwnFolder() throws Exception {
        Portal p = new Portal();
        p.login("dl8a", "dl8a");
        String list = p.get("/servlet/BeforeDownload?actionSel=dichiarazioni");
        assertTrue(list, list.contains("I8AT0101.T01") && !list.contains("I8BT0101.T01"));
    }

    /**
     * An XUSER receives the raw file or a bare HTTP status; an ordinary user receives an HTML page
     * instead.
     */
    @Test
    public void machineUsersGetFilesOrStatusCodes() throws Exception {
        Portal x = new Portal();
        x.login("dl8x", "dl8x");
        String file = new File(EDI, "out/dl8x/x8.txt").getAbsolutePath();
        assertEquals("FOR THE MACHINE", x.get("/servlet/CallDownload?file=" + file));
        x.get("/servlet/CallDownload?file=" + file + ".missing");
        assertEquals(404, x.status);
        // A path outside the data folder answers 404, the same as a missing file.
        x.get("/servlet/CallDownload?file=/etc/hostname");
        assertEquals(404, x.status);

        Portal user = new Portal();
        user.login("dl8a", "dl8a");
        String page = user.get("/servlet/CallDownload?file=" + file + ".missing");
        assertTrue(page, page.contains("No files to download"));
        // The file exists but lies in dl8x's folder, so dl8a gets the same page as for a missing
        // file.
        page = user.get("/servlet/CallDownload?file=" + file);
        assertTrue("another customer's file: " + page, page.contains("No files to download"));
    }

    @Test
    public void mmpOfAVisitIsMadeOnTheTerminalHostAndDownloaded() throws Exception {
        // Visit 880008 has carrier I8VSL and voyage 008E, which give the zip name prefix
        // I8VSL-008E followed by twelve digits.
        Portal.update("WEBDBLSCT", "DELETE FROM VESSELVISIT WHERE VVID = 880008");
        Portal.update("WEBDBLSCT", "INSERT INTO VESSELVISIT (VVID, VVCARRIERCODEBU, VVVOYAGEBUNROUT) VALUES (880008, 'I8VSL', '008E')");
        Portal p = new Portal();
        p.login("dl8a", "dl8a");
        String page = p.get("/servlet/DownloadMMP?terminal=LSCT&line=L8&vvid=880008");
        Matcher link = Pattern.compile("CallDownloadServlet\\?file=([^\"]+)\">(I8VSL-008E-\\d{12}\\.zip)<").matcher(page);
        assertTrue(page, link.find());
        // The link's file parameter is sent back as-is, and the zip must contain a .txt with the
        // zip's base name.
        String zip = p.get("/servlet/CallDownloadServlet?file=" + link.group(1));
        assertTrue(zip, zip.startsWith("PK") && zip.contains(link.group(2).replace(".zip", ".txt")));

        Portal x = new Portal();
        x.login("dl8x", "dl8x");
        assertTrue(x.get("/servlet/DownloadMMP?terminal=LSCT&line=L8&vvid=880008").startsWith("PK"));
        // An unknown visit makes the XUSER call answer 401.
        x.get("/servlet/DownloadMMP?terminal=LSCT&line=L8&vvid=880009");
        assertEquals(401, x.status);

        Portal.update("WEBCDB", "DELETE FROM TERMINAL WHERE TMCODE = 'I8FTP'");
        // Terminal I8FTP points at localhost:2121 with a login that server rejects, so the page
        // must report an FTP error.
        Portal.update("WEBCDB", "INSERT INTO TERMINAL (ID, TMCODE, TMCOMPANY, TMDESCR, TMFTPSERVER, TMFTPUSER, TMFTPPWD) VALUES ('I8FTP', 'I8FTP', 'LSCT', 'Bad login', 'localhost:2121', 'lsct', 'wrong')");
        assertTrue(p.get("/servlet/DownloadMMP?terminal=I8FTP&line=L8&vvid=880008").contains("FTP error"));
    }
}
