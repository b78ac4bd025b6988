/*
 * Integration tests for the upload servlet and the cargo manifest match. Setup seeds two users,
 * three customs operator codes spread over two terminals, a vessel visit with two units, and empty
 * receiving folders. The other helpers build a multipart body for DoUpload, read files written
 * under the data folder, and fetch MONITOR_IN rows by file name. Each test first opens
 * BeforeUpload in the same session, with area parameters where needed, and the upload that follows
 * is routed by that choice. The tests then check the reply page, the files written and the monitor
 * rows.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** Upload and routing of EDI files, manifests and customs declarations; the cargo manifest match. */
public class UploadIT {

    /**
     * Root of the folders the portal writes to; read resolves its paths against it.
     */
    static final File DATA = new File(Portal.DATA);
    static final File EDI = new File(DATA, "edi");

    @BeforeClass
    public static void rowsAndFolders() throws Exception {
        Portal.update("WEBCDB", "DELETE FROM CUSTOMS_OPCODE WHERE OPCUSTOMERID = 'C-up9a'");
        Portal.addUser("up9a", "ADMIN", "Upload Shipping", "INT,*ALL,*ALL,*ALL");
        Portal.addUser("up9b", "ADMIN", "Other Line Shipping", "INT,*ALL,I9OTHER,*ALL");
        Portal.update("WEBCDB", "DELETE FROM MONITOR_IN WHERE MICUSTOMERID = 'C-up9a' OR MIFILENAME LIKE 'I9A_1217.%'");
        // Operator codes owned by C-up9a; each uploaded file name starts with one of them.
        Portal.update("WEBCDB", "INSERT INTO CUSTOMS_OPCODE VALUES ('I9AA', 'C-up9a'), ('I9AB', 'C-up9a'), ('I9AC', 'C-up9a')");
        Portal.update("WEBCDB", "DELETE FROM TERMINAL WHERE ID IN ('I9T', 'I9S')");
        // I9T has an FTP server address. I9S has an absolute local folder in that same column, so
        // its files go to DATA/share; the tests expect each copy under the document folder i9cct/
        // or share/, plus a manif or cctmanif subfolder.
        Portal.update("WEBCDB", "INSERT INTO TERMINAL (ID, TMCODE, TMCOMPANY, TMDESCR, TMDOCDIR, TMMAILENABLED, TMSERVICEMAIL, TMFTPSERVER, TMFTPUSER, TMFTPPWD) VALUES"
                + " ('I9T', 'I9T', 'LSCT', 'By FTP', 'i9cct/', 1, 'i9term@localhost', 'localhost:2121', 'lsct', 'lsct'),"
                + " ('I9S', 'I9S', 'LSCT', 'No FTP: the share', 'i9cct/', 1, 'i9term@localhost', ?, 'lsct', 'lsct')", new File(DATA, "share").getAbsolutePath());
        Portal.update("WEBCDB", "DELETE FROM CUSTOMS_TERMINAL WHERE CTTERMINALID IN ('I9T', 'I9S')");
        // I9AA and I9AC belong to I9T and I9AB to I9S, so the manifest test expects one file sent
        // by FTP and one to the share.
        Portal.update("WEBCDB", "INSERT INTO CUSTOMS_TERMINAL VALUES ('I9T', 'I9AA'), ('I9S', 'I9AB'), ('I9T', 'I9AC')");
        for (String dir : new String[] { "edi/manifesti/I9T/up9a", "edi/manifesti/I9S/up9a", "edi/dichiarazioni/I9T/up9a", "ftp/i9cct/manif", "share/cctmanif" }) {
            File d = new File(DATA, dir);
            // Sorting by path length, longest first, deletes files before their folders, because
            // File.delete does not remove a non-empty folder.
            if (d.exists()) Files.walk(d.toPath()).map(java.nio.file.Path::toFile).sorted((a, b) -> b.getPath().length() - a.getPath().length()).forEach(File::delete);
        }
        // The cleanup above removed these two receiving folders, so they are created again, empty.
        new File(DATA, "ftp/i9cct/manif").mkdirs();
        new File(DATA, "share/cctmanif").mkdirs();

        Portal.update("WEBDBLSCT", "DELETE FROM REG WHERE VISIT = 990009");
        Portal.update("WEBDBLSCT", "DELETE FROM LIFTING WHERE LIID IN (990001, 990002)");
        Portal.update("WEBDBLSCT", "DELETE FROM VESSELVISIT WHERE VVID = 990009");
        Portal.update("WEBDBLSCT", "DELETE FROM LINE WHERE LINECODE = 'I9L'");
        Portal.update("WEBDBLSCT", "INSERT INTO LINE (LINECODE, LINECODEUNIQUE) VALUES ('I9L', 'I9LINE')");
        // Visit 990009 of carrier I9VSL, voyage I9V1, for line I9L, which the match requests
        // select.
        Portal.update("WEBDBLSCT", "INSERT INTO VESSELVISIT (VVID, VVCARRIERCODEBU, VVVOYAGECUSTNRIN, VVLINECODEIN) VALUES (990009, 'I9VSL', 'I9V1', 'I9L')");
        // Two import units on the visit; the manifests below name ABCU9000001 and ABCU9000003, so
        // one unit matches and each list has one unmatched unit.
        for (Object[] l : new Object[][] { { 990001, "ABCU9000001" }, { 990002, "ABCU9000002" } }) {
            Portal.update("WEBDBLSCT", "INSERT INTO LIFTING (LIID, LIMOVEMENTTYPE, LICONTNUM, LICOMMERCIALCLASS, LIFULL, LIVISIT, LICARRIERTYPE, LILINECODE)"
                    + " VALUES (?, 'IN', ?, 'IM', 'Y', 990009, 'V', 'I9L')", l[0], l[1]);
        }
    }

    /** A multipart POST to DoUpload of the given files, name then content. */
    static String upload(Portal p, String... files) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Arguments come in name/content pairs, and i steps by two, so the parts are named file0,
        // file2 and so on. An odd count fails on files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            // ISO-8859-1 writes one byte per character, so the content bytes match the text
            // exactly; the content must not contain the boundary B9B9.
            body.write(("--B9B9\r\nContent-Disposition: form-data; name=\"file" + i + "\"; filename=\"" + files[i]
                    + "\"\r\nContent-Type: text/plain\r\n\r\n" + files[i + 1] + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        // The closing boundary, with its trailing dashes, ends the multipart body.
        body.write("--B9B9--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        return p.send("/servlet/DoUpload", body.toByteArray(), "multipart/form-data; boundary=B9B9");
    }

    static String read(String path) throws Exception {
        // Uses the same charset the upload used, so written files can be compared with the text
        // sent.
        return new String(Files.readAllBytes(new File(DATA, path).toPath()), StandardCharsets.ISO_8859_1);
    }

    static List<Object[]> monitorIn(String file) throws Exception {
        // Column order matters to the tests: 0 is the stored file name, 1 the transmission status,
        // 2 the translation status, 3 the log and 4 MITIPOMSG.
        return Portal.query("WEBCDB", "SELECT MINEWFILENAME, MITRANSMISSIONSTATUS, MITRANSLATIONSTATUS, MILOG, MITIPOMSG FROM MONITOR_IN WHERE MICUSTOMERID = 'C-up9a' AND MIFILENAME = ?", file);
    }

    @Test
    public void ediFilesGoToTheInboundFolderTranslatedWhenFlat() throws Exception {
        Portal p = new Portal();
        p.login("up9a", "up9a");
        assertTrue(p.get("/servlet/BeforeUpload").contains("multipart/form-data"));
        // Three files: an EDIFACT message from UP9A, a flat file, and an EDIFACT message whose
        // sender is not the user's.
        String page = upload(p, "e9.txt", "UNB+UNOA:2+UP9A+LSCT+261217:0800+1'\nUNH+1+COPRAR:D:95B:UN'\nBGM+45:::+I9+9'\n",
                "n9.txt", String.format("NTSP%-15s %-15s COPRAR\n0000LOADING ORDER      \n", "UP9A", "LSCT"),
                "w9.txt", "UNB+UNOA:2+SOMEONE+LSCT+261217:0800+1'\n");
        assertTrue(page, page.contains("e9.txt") && page.contains("n9.txt") && page.contains("INVALID SENDER"));

        Object[] e = monitorIn("e9.txt").get(0);
        assertEquals("OK", e[1]);
        // The file is stored under its new name (column 0) in edi/in_edi, with its content
        // unchanged.
        assertTrue(read("edi/in_edi/" + e[0]).startsWith("UNB+UNOA:2+UP9A+LSCT"));
        Object[] n = monitorIn("n9.txt").get(0);
        assertEquals("OK", n[2]);
        // The flat file is translated: the stored file opens with a UNB header built from the flat
        // header, followed by an FTX segment carrying the data line.
        assertTrue(read("edi/in_edi/" + n[0]).startsWith("UNB+UNOA:2+UP9A+LSCT'\nFTX+AAI+++0000LOADING ORDER"));
        assertEquals("INVALID SENDER", monitorIn("w9.txt").get(0)[4]);
    }

    @Test
    public void refusedExtensionAndTooLargeFile() throws Exception {
        Portal p = new Portal();
        p.login("up9a", "up9a");
        p.get("/servlet/BeforeUpload");
        // A .pdf is dropped, so no file is left to upload.
        assertTrue(upload(p, "x9.pdf", "%PDF").contains("No files found to upload"));
        // In ISO-8859-1, 3,150,001 characters make at least that many bytes in the body, enough to
        // trip the total size check.
        char[] big = new char[3150001];
        Arrays.fill(big, 'A');
        assertTrue(upload(p, "big9.txt", new String(big)).contains("Total file size exceeded"));
    }

    @Test
    public void manifestsByFtpOrTheShareAndCustomsDeclarationsToTheCustomerFolder() throws Exception {
        Portal p = new Portal();
        p.login("up9a", "up9a");
        String areas = p.get("/servlet/BeforeUpload?a=customs&t=I9T");
        // The customs area page for I9T links to the manifest area with the same terminal.
        assertTrue(areas, areas.contains("/servlet/BeforeUpload?actionSel=manifesti&t=I9T"));
        p.get("/servlet/BeforeUpload?actionSel=manifesti&t=I9T");
        // Routing follows each name's operator code: I9AA goes to I9T by FTP and I9AB goes to I9S
        // through the share.
        String page = upload(p, "I9AA1217.Z01", "OUTCOME BY FTP", "I9AB1217.Z01", "OUTCOME BY SHARE");
        assertTrue(page, page.contains("Sent to I9T") && page.contains("Sent to I9S"));
        assertEquals("OUTCOME BY FTP", read("ftp/i9cct/manif/I9AA1217.Z01"));
        assertEquals("OUTCOME BY SHARE", read("share/cctmanif/I9AB1217.Z01"));
        // The sender's own copy of the transmitted file is kept under tx in the customer's
        // manifest folder.
        assertEquals("OUTCOME BY FTP", read("edi/manifesti/I9T/up9a/tx/I9AA1217.Z01"));
        assertEquals("Sent to I9S", monitorIn("I9AB1217.Z01").get(0)[3]);
        // The terminal's service address receives a mail naming the file and the uploading
        // company.
        assertTrue(Portal.mailTo("i9term@localhost").contains("Arrivato nuovo Esito Manifesto 'I9AA1217.Z01' da Upload Shipping"));

        p.get("/servlet/BeforeUpload?actionSel=dichiarazioni&t=I9T");
        // Declarations are stored under rx in the customer's folder; the test checks no terminal
        // copy.
        assertTrue(upload(p, "I9AC1217.T01", "DECLARATION").contains("File transfer Successful"));
        assertEquals("DECLARATION", read("edi/dichiarazioni/I9T/up9a/rx/I9AC1217.T01"));
    }

    static String mma(String... units) {
        // Shared header with widths 6, 16, 32 and 8 for office, signer, document number and a
        // date-like field. DOC9 is the document number that the registration check reads back.
        String head = String.format("%-6s%-16s%-32s%-8s", "OFF009", "SIGNER9", "DOC9", "20261217");
        StringBuilder s = new StringBuilder("A" + head + "\n");
        for (String unit : units) {
            StringBuilder b = new StringBuilder("B" + head);
            // Fields 5 to 35 each end with a slash, 31 in all. Field 25 holds the unit, fields 12,
            // 17, 22 and 34 hold fixed values, and every other field is "0".
            for (int f = 5; f <= 35; f++) b.append(f == 12 ? "1" : f == 17 ? "12000" : f == 22 ? "1" : f == 25 ? unit : f == 34 ? "1" : "0").append('/');
            s.append(b).append('\n');
        }
        // The result is one A line, one B line per unit and a closing Z line; with no units it is
        // just A and Z.
        return s.append("Z\n").toString();
    }

    @Test
    public void cargoManifestMatchedWithTheVisitAndRegistered() throws Exception {
        Portal p = new Portal();
        p.login("up9a", "up9a");
        p.get("/servlet/BeforeUpload?a=match");
        String selection = upload(p, "I9CARGO.M01", mma("ABCU9000001", "ABCU9000003"));
        // A valid manifest upload returns the vessel selection with cargomatch chosen and type
        // MMA.
        assertTrue(selection, selection.contains("<option selected>cargomatch</option>") && selection.contains("value=\"MMA\""));

        String report = p.post("/servlet/VesselMonitoring", "menu", "cargomatch", "terminal", "LSCT", "carriercodePar", "I9VSL",
                "voyage", "I9V1", "vesselvisitid", "990009", "typem", "MMA");
        // ABCU9000001 is the only match; ABCU9000003 appears only in the manifest and ABCU9000002
        // only in the visit.
        assertTrue(report, report.contains("Matched units</td><td>1<") && report.contains("ABCU9000003") && report.contains("ABCU9000002"));
        assertTrue(report.contains("I9CARGO.M01") && report.contains("Update registration"));
        // The match registers the manifest in REG with the header's document number, padded, hence
        // trim.
        assertEquals("DOC9", String.valueOf(Portal.query("WEBDBLSCT", "SELECT DOCNUMBER FROM REG WHERE VISIT = 990009 AND TYPE = 'MMA'").get(0)[0]).trim());

        // Spoils the number so the next step can show that cargoupdate writes DOC9 back.
        Portal.update("WEBDBLSCT", "UPDATE REG SET DOCNUMBER = 'OLD' WHERE VISIT = 990009");
        p.post("/servlet/VesselMonitoring", "menu", "cargoupdate", "terminal", "LSCT", "carriercodePar", "I9VSL",
                "voyage", "I9V1", "vesselvisitid", "990009", "typem", "MMA");
        assertEquals("DOC9", String.valueOf(Portal.query("WEBDBLSCT", "SELECT DOCNUMBER FROM REG WHERE VISIT = 990009 AND TYPE = 'MMA'").get(0)[0]).trim());

        p.get("/servlet/BeforeUpload?a=match");
        upload(p, "I9OTHER.M01", mma("ZZZU9000009"));
        // After a second manifest upload, the match reports 0 matches and lists its unit
        // ZZZU9000009.
        String none = p.post("/servlet/VesselMonitoring", "menu", "cargomatch", "terminal", "LSCT", "carriercodePar", "I9VSL",
                "voyage", "I9V1", "vesselvisitid", "990009", "typem", "MMA");
        assertTrue(none, none.contains("Matched units</td><td>0<") && none.contains("ZZZU9000009"));

        p.get("/servlet/BeforeUpload?a=match");
        // The .Q01 name is refused as a cargo manifest.
        assertTrue(upload(p, "I9CARGO.Q01", "NOT A MANIFEST").contains("Please upload a valid cargo manifest file"));

        Portal other = new Portal();
        other.login("up9b", "up9b");
        other.get("/servlet/BeforeUpload?a=match");
        upload(other, "I9CARGO.M01", mma("ABCU9000001"));
        String notOwner = other.post("/servlet/VesselMonitoring", "menu", "cargomatch", "terminal", "LSCT", "carriercodePar", "I9VSL",
                "voyage", "I9V1", "vesselvisitid", "990009", "typem", "MMA");
        // up9b has a right only on line I9OTHER; the match still runs, but the registration update
        // is not offered.
        assertTrue(notOwner, notOwner.contains("Matched units</td><td>1<") && !notOwner.contains("Update registration"));
    }
}
