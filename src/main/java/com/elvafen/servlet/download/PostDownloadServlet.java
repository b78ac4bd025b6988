/*
 * Builds downloads from the session user's file list: one file by index, all files, only files not
 * yet downloaded, checked files, or a printed report of one file. A single file goes to
 * download.jsp through request attributes, and a report through a one-element downloadList in the
 * session. Bulk choices are zipped by createDownloadFile into a directory derived from the session
 * values actionDwl and terminal and the customer directory. The zip's location and the chosen
 * entries are then put in the session before the forward to DownloadFileReal.jsp. Parameter names
 * carry both the pressed button and the selected indexes, so the scan over names fills the lists
 * the later branches use.
 */
package com.elvafen.servlet.download;

import com.elvafen.persistence.FilesToDownload;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;
import com.portal.util.ManageDate;
import com.portal.util.Printer;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/*********************************************************************
 *
 * Classe contenente il servlet di riposta alla ricerca
 *
 ********************************************************************/
public class PostDownloadServlet extends GenericServlet {

    /***********************************************************************************************************
     * Crea il file di download
     * input filename = nome del file salvato su disco rigido
     * input filenames = elenco dei file da scaricare
     * input outputDir = path in cui salvare il file
     ***********************************************************************************************************/
    public void createDownloadFile(String filename, Vector fileNames, String outputDir) throws Exception {

        int len = -1;
        // Paths here are joined with a forward slash, so outputDir needs no trailing separator and
        // the listed names are bare file names inside it.
        filename = outputDir + "/" + filename;
        // The output file is opened before the try, so failing to create it reaches the caller at
        // once, with no zip stream to close.
        FileOutputStream f = new FileOutputStream(filename);
        ZipOutputStream out = null;

        BufferedReader in = null;
        String s;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(f));
            for (int i = 0; i < fileNames.size(); i++) {
                try {
                    String fileToAdd = (String) (outputDir + "/" + (String) fileNames.elementAt(i));
                    in = new BufferedReader(new InputStreamReader(new FileInputStream(fileToAdd)));
                    // Each entry is named by the bare file name, giving a flat archive.
                    out.putNextEntry(new ZipEntry((String) fileNames.elementAt(i)));
                    // Lines are copied one by one: empty lines are skipped, each char is cut to
                    // its low byte, and CR LF (13, 10) is added, e.g. "OK" is written as 79, 75,
                    // 13, 10.
                    while ((s = (String) in.readLine()) != null) {
                        int byteCount = s.length();
                        if (byteCount == 0)
                            continue;
                        int dimbuf = byteCount + 2;
                        char chrbuf[] = s.toCharArray();
                        byte buf[] = new byte[dimbuf];
                        for (int k = 0; k < byteCount; k++) {
                            buf[k] = (byte) chrbuf[k];
                        }
                        buf[dimbuf-2] = 13;
                        buf[dimbuf-1] = 10;
                        out.write(buf);
                    }
                } catch (ZipException zex) {
                    // A duplicate entry name, from the same file being collected twice, is
                    // tolerated and the later copy is left out; other zip errors reach the caller.
                    if (zex.getMessage().toLowerCase().indexOf("duplicate") < 0) {
                        throw zex;
                    }
                } finally {
                    if (in != null) {
                        try {
                        in.close(); 
                        } catch (Exception ex) {}
                    }
                }
            }
            out.flush();
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (out != null) {
                try {
                // Closing finishes the archive by writing its central directory; the flush above
                // does not do that on its own.
                out.close();
                } catch (Exception ex) {}
            }
        }
    }

    public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

        String messagePar = "Make download function";
        int itemToDwl = 0;
        String item = null;
        Vector filesToSend = new Vector();
        ManageDate key = new ManageDate();
        String actionDwl = null;
        String terminal = null;
        Vector newFilesDwnld = new Vector();
        String downloadStatus = null;

        try {
            // getSession(false) never creates a session, so a request without one goes straight to
            // the not-logged-in page.
            HttpSession session = req.getSession(false);

            // check for a valid session
            if (session != null) {
			
				// Removes the list an earlier print view stored, so no stale report entry stays in
				// the session.
				session.removeAttribute("downloadList");

                actionDwl = (String) session.getAttribute("actionDwl");
                terminal = (String) session.getAttribute("terminal");

                // check for a logged in user
                UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
                if (user == null) {
                    forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", 1);
                } else {

                    // check for a single download request
                    item = req.getParameter("item");
                    if (item != null) {
                        // A non-numeric item throws NumberFormatException and ends on the error
                        // page through the outer catch.
                        itemToDwl = new Integer(item).intValue();
                        FilesToDownload f = user.getFilesDwnld(itemToDwl);
                        // Unlike the type-aware servlet, the stored file name is used unchanged
                        // for both the path on disk and the name offered to the client.
                        req.setAttribute("downloadFileIn", UserForLogin.getRootDir() + f.getFilepath() + f.getFilename());
                        req.setAttribute("downloadFileOut", f.getFilename());
                        req.setAttribute("downloadContentType", null); // keep it automatical
                        forwardResponse(req, res, "Download file", "/resources/download.jsp", 1);
                        downloadStatus = (String) req.getSession().getAttribute("lastDownloadStatus");

                        // more download operations
                    } else {
                        Enumeration en = req.getParameterNames();
                        String op = "";
                        // When several button names arrive, the last one in enumeration order
                        // decides op.
                        while (en.hasMoreElements()) {
                            String name = (String) en.nextElement();
                            if (name.trim().equalsIgnoreCase("BDwlAll")) {
                                op = "BDwlAll";
                            } else if (name.trim().equalsIgnoreCase("BDwlNew")) {
                                op = "BDwlNew";
                            } else if (name.trim().equalsIgnoreCase("BDwlSel")) {
                                op = "BDwlSel";
                            } else if (name.trim().equalsIgnoreCase("BPrtSel")) {
                                op = "BPrtSel";
                            } else if (name.trim().length()>=8 && name.substring(0,8).equalsIgnoreCase("BPrtView")) {
                                op = "BPrtView";
                            }

                            // Every value of every parameter is visited: a name starting with C or
                            // c is a checkbox whose remainder is the list index, e.g. "C2" adds
                            // entry 2, and a BPrtView name adds the entry after its eighth
                            // character. A name sent with two values adds its entry twice. Any
                            // other parameter starting with C or c must therefore end in a number,
                            // or the request ends on the error page.
                            String values[] = req.getParameterValues(name);
                            if (values!=null) {
                                for (int i = 0; i < values.length; i++) {
                                    if (name.substring(0,1).equalsIgnoreCase("C")) {
                                        int stop = new Integer(name.substring(1,name.length())).intValue();
                                        filesToSend.addElement(((FilesToDownload)user.getFilesDwnld().elementAt(stop)).getFilename());
                                        newFilesDwnld.addElement(user.getFilesDwnld(stop));
                                    } else if (name.trim().length()>=8 && name.substring(0,8).equalsIgnoreCase("BPrtView")) {
                                        int stop = new Integer(name.substring(8,name.length())).intValue();
                                        filesToSend.addElement(((FilesToDownload)user.getFilesDwnld().elementAt(stop)).getFilename());
                                        newFilesDwnld.addElement(user.getFilesDwnld(stop));
                                    }
                                }
                            }
                        }

                        // totDownl is the number of files for the zip and opDownload marks the
                        // branches that lead to zipping; the print branch sets neither.
                        int totDownl = 0;
                        boolean opDownload = false;
                        String downloadFile = "";
                        if (op.equalsIgnoreCase("BDwlAll")) {
                            // BDwlAll discards whatever the checkboxes collected and takes the
                            // whole list, so totDownl equals the list size.
                            filesToSend.removeAllElements();
                            newFilesDwnld.removeAllElements();
                            for (int s = 0; s < user.getFilesDwnld().size(); s++) {
                                filesToSend.addElement(user.getFilesDwnld(s).getFilename());
                                newFilesDwnld.addElement(user.getFilesDwnld(s));
                            }
                            totDownl = filesToSend.size();
                            opDownload = true;
                        } else if (op.equalsIgnoreCase("BDwlNew")) {
                            filesToSend.removeAllElements();
                            newFilesDwnld.removeAllElements();
                            // BDwlNew keeps only entries whose trimmed status is NOTDOWNLOADED and
                            // counts them, e.g. three entries with one not yet downloaded give
                            // totDownl 1.
                            for (int k = 0; k < user.getFilesDwnld().size(); k++) {
                                FilesToDownload f = (FilesToDownload) user.getFilesDwnld().elementAt(k);
                                if (f.getStatus().trim().equalsIgnoreCase("NOTDOWNLOADED")) {
                                    totDownl++;
                                    filesToSend.addElement(((FilesToDownload)user.getFilesDwnld().elementAt(k)).getFilename());
                                    newFilesDwnld.addElement(user.getFilesDwnld(k));
                                }
                            }
                            opDownload = true;
                        } else if (op.equalsIgnoreCase("BDwlSel")) {
                            // BDwlSel zips exactly what the scan collected from checkboxes; with
                            // none checked, totDownl is 0 and the no-files page follows.
                            totDownl = filesToSend.size();
                            opDownload = true;
                        } else if (op.equalsIgnoreCase("BPrtView")) {
                            String rootDir = UserForLogin.getRootDir().trim();
                            String userDir = user.getCustomer().getDirectory().trim();
                            // The separators are joined as written, giving "<root>out//<userDir>"
                            // and "<root>report//<userDir>" with a doubled slash.
                            String outputDir = rootDir.trim()+ "out/"+"/"+userDir.trim();
                            String reportDir = rootDir.trim()+ "report/"+"/"+userDir.trim();

                            // A null or blank print criteria is replaced on the user object
                            // itself, so the default stays on the session user for later prints.
                            if (user.getPrintCriteria()==null || user.getPrintCriteria().trim().equalsIgnoreCase("")) {
                                // Default print criteria
                                user.setPrintCriteria("V1V1");
                            }

                            // Printer receives the output and report directories, the name of the
                            // first collected entry and the print directory followed by the
                            // criteria and a slash; print() returns whether the report was
                            // produced.
                            boolean status = (new Printer(outputDir, reportDir, ((FilesToDownload)newFilesDwnld.elementAt(0)).getFilename(), UserForLogin.getPrintDir().trim()+user.getPrintCriteria().trim()+"/")).print();

                            if (status) {
                                String path = "D:\\IBMVJava\\IDE\\project_resources\\IBM WebSphere Test Environment\\hosts\\default_host\\default_app\\web\\";
                                boolean par = false;

                                if (par) {
                                    File l = new File(reportDir+"\\\\"+((FilesToDownload)newFilesDwnld.elementAt(0)).getFilename());
                                    path += "\\\\serveredi\\\\report\\"+"\\"+userDir.trim();
                                    File g = new File(path);
                                    if (!g.exists()) {
                                        g.mkdirs();
                                    }
                                    l.renameTo(new File(path + "\\\\" +((FilesToDownload)newFilesDwnld.elementAt(0)).getFilename()));
                                }
								Vector downloadList = new Vector(1);
								// The report is looked up under <root>report/<userDir>/ with the
								// same file name, and the redirect names index 0, the only entry
								// of the downloadList just stored.
								String fileIn = UserForLogin.getRootDir()+"report/"+userDir.trim()+"/"+((FilesToDownload)newFilesDwnld.elementAt(0)).getFilename();
                                req.setAttribute("printFileIn", fileIn);
                                String fileOut = ((FilesToDownload)newFilesDwnld.elementAt(0)).getFilename();								
                                downloadList.addElement(new com.elvafen.persistence.Download(fileIn, fileOut));
                                session.setAttribute("downloadList", downloadList);
                                redirectResponse(req, res, messagePar, "/resources/download.jsp?idx=0");

                            } else {
                                // A failed print goes to a dedicated printing error page instead
                                // of the shared error page.
                                forwardResponse(req, res, "Report error page", "/jspinclude/error_printing.jsp", 0);
                            }
                        }

                        if (opDownload) {
                            // With nothing selected the no-files page is shown and no zip is
                            // created.
                            if (totDownl>0) {
                                String rootDir = UserForLogin.getRootDir();
                                String userDir = user.getCustomer().getDirectory();
                                String outputDir = "";
                                // Example: actionDwl "edi" and userDir "c01" give
                                // "<root>out//c01/", while actionDwl "rec", terminal "T1" and
                                // userDir "c01" give "<root>rec//T1//c01//rx//". Both actionDwl
                                // and terminal come from the session, and a missing actionDwl
                                // throws into the outer catch.
                                if (actionDwl.startsWith("edi")) {
                                    outputDir = rootDir.trim()+"out/"+"/"+userDir.trim()+"/";
                                } else {
                                    outputDir = rootDir.trim()+actionDwl+"/"+"/"+terminal+"/"+"/"+userDir.trim()+"/"+"/"+"rx"+"/"+"/";
                                }

                                // The zip name is characters 6 to 13 of the ManageDate primary key
                                // plus ".zip", eight characters before the extension, so that key
                                // must be at least fourteen characters long.
                                downloadFile = key.getPrimaryKey().substring(6,14)+".zip";
                                downloadFile.toLowerCase();
                                try {
                                    // The zip is built before any session attribute is written, so
                                    // a failure leaves those attributes as they were and shows the
                                    // error page.
                                    createDownloadFile(downloadFile,filesToSend,outputDir);

                                    String fileInName = outputDir+"/"+downloadFile;
                                    String fileOutName = downloadFile;

                                    if (actionDwl.startsWith("edi")) {
                                        // filetodwl is the zip path relative to the root
                                        // directory, lower-cased outside the edi case, while
                                        // fileIn is the full path on disk and fileOut the bare
                                        // name.
                                        session.setAttribute("filetodwl","out/"+userDir+"/"+fileOutName);
                                    } else {
                                        session.setAttribute("filetodwl",actionDwl.toLowerCase()+"/"+terminal.toLowerCase()+"/"+userDir.toLowerCase()+"/rx/"+fileOutName);
                                    }
                                    session.setAttribute("fileIn",fileInName);
                                    session.setAttribute("fileOut",fileOutName);
                                    // dwlFile holds the FilesToDownload entries that went into the
                                    // zip, and the user is written back to the session.
                                    session.setAttribute("dwlFile",newFilesDwnld);
                                    session.setAttribute("userInfo",user);
                                    forwardResponse(req, res, "File to download", "/jspinclude/DownloadFileReal.jsp", 0);
                                } catch (Exception ee) {
                                    callErrorPage(messagePar, ee, req, res);
                                }
                            } else {
                                forwardResponse(req, res, "No files found to download", "/jspinclude/NoFilesToDownload.jsp", 0);
                            }
                        }
                    }
                }
            } else {
                forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", 1);
            }
        } catch (Exception ex) {
            // Any failure outside the zip step, such as a bad index or a missing customer, is
            // shown through the shared error page.
            callErrorPage(messagePar, ex, req, res);
        }
        return(messagePar);
    };
}
