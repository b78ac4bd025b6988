/*
 * Serves downloads of files listed on the session user: either one file picked by index, or, for a
 * confirm button, a hand-off to the before-download servlet. For a single download a requested
 * type can rewrite part of the file name, and isInsideDir checks that the resulting path stays in
 * the file's own directory before download.jsp is called through request attributes. When the
 * session then reports OK, the entry takes the new name and is handed to Download.setDownload.
 * createDownloadFile zips a list of text files from one directory, re-emitting their lines with CR
 * LF endings.
 */
package com.elvafen.servlet.download;

import com.elvafen.persistence.FilesToDownload;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;
import com.portal.util.ManageDate;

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
public class PostDownloadNewServlet extends GenericServlet {
    
    
    /***********************************************************************************************************
     * Crea il file di download
     * input filename = nome del file salvato su disco rigido
     * input filenames = elenco dei file da scaricare
     * input outputDir = path in cui salvare il file
     ***********************************************************************************************************/
    public void createDownloadFile(String filename, Vector fileNames, String outputDir) throws Exception {
        
        int len = -1;
        // Paths are joined with a backslash, so outputDir is expected without a trailing separator
        // and every listed name is looked up directly inside it.
        filename = outputDir + "\\" + filename;            
        
        ZipOutputStream out = null;
        BufferedReader in = null;
        String s;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
            for (int i = 0; i < fileNames.size(); i++) {
                try {
                    String fileToAdd = (String) (outputDir + "\\" + (String) fileNames.elementAt(i));
                    File f1 = new File(fileToAdd);
                    in = new BufferedReader(new InputStreamReader(new FileInputStream(fileToAdd)));
                    // Each entry is named by the bare file name, so the archive has no folders.
                    out.putNextEntry(new ZipEntry((String) fileNames.elementAt(i)));
                    // Lines are rewritten one at a time: empty lines are dropped, each char keeps
                    // only its low byte, and CR LF is appended, so "AB" becomes bytes 65, 66, 13,
                    // 10 whatever the source line ending was.
                    while ((s = (String) in.readLine()) != null) {
                        int byteCount = s.length();
                        if (byteCount == 0) {
                            continue;
                        }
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
                    // A ZipException whose message mentions a duplicate entry, as when the same
                    // name is listed twice, is skipped so the archive keeps the first copy; any
                    // other zip error propagates to the caller.
                    if (zex.getMessage().toLowerCase().indexOf("duplicate") < 0) {
                        throw zex;
                    }
                } finally {
                    if (in != null) {
                        try {
                        in.close(); 
                        } catch (IOException ex) {}
                    }
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (out != null) {
                try {
                    // Closing the zip stream writes the archive's central directory, without which
                    // the file cannot be opened as a zip.
                    out.close();    
                } catch (IOException ex) {}
            }
        }                
    }
    
    /**
     * Resolves both paths with getCanonicalPath, which removes "." and ".." segments, then
     * requires the target to start with the base plus a separator. fileName is appended to baseDir
     * with no separator, so baseDir must already end in one. Example: base "/data/in/" with
     * fileName "../etc/x" resolves to "/data/etc/x", which lacks the prefix "/data/in/", so the
     * result is false.
     */
    private static boolean isInsideDir(String baseDir, String fileName) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(baseDir + fileName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        
        String messagePar = "Make download function";
        int itemToDwl = 0;
        String item = null;
        Vector filesToSend = new Vector();
        ManageDate key = new ManageDate();     
        Download dwl = null;
        UserForLogin u = null;
        String actionDwl = null;
        String terminal = null;
        Vector newFilesDwnld = new Vector();
        String downloadStatus = null;
        String type = null;
        String downloadableFile = null;
		
        try {
            HttpSession session = req.getSession(false);    
            // getSession() without false creates a session when none exists, so this line always
            // runs, while the session variable above stays null in that case and the request goes
            // to the not-logged-in page.
            req.getSession().removeAttribute("downloadList");
        
            // check for a valid session
            if (session != null) {    
                actionDwl = (String)session.getAttribute("actionDwl");
                terminal = (String)session.getAttribute("terminal");
                
                // check for a logged in user
                UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
                if (user == null) {
                    forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", 1);
                } else {
                
                    // check for a single download request
                    item = req.getParameter("item");
                    if (item != null) {
                        // A non-numeric item throws NumberFormatException, which ends on the error
                        // page through the catch below.
                        itemToDwl = new Integer(item).intValue(); 
                        FilesToDownload f = user.getFilesDwnld(itemToDwl);

                    	// Modify the name of the downloadable file if a type is specified
	                	type = req.getParameter("type");
    	            	downloadableFile = f.getFilename();
    	            	// Any type other than "idoc" (any case) replaces the character at index 9
    	            	// of the name with the type, e.g. "ABCDEFGHI_X.edi" with type "txt"
    	            	// becomes "ABCDEFGHItxtX.edi"; a name shorter than ten characters throws
    	            	// StringIndexOutOfBoundsException.
    	            	if (type != null && !type.equalsIgnoreCase("idoc")) {
	        	        	downloadableFile = f.getFilename().substring(0, 9) + type + f.getFilename().substring (10);
	        	        	// The type comes straight from the request and may contain path
	        	        	// segments, so the rewritten name is rejected unless it resolves
	        	        	// inside the file's own directory.
	        	        	if (!isInsideDir(UserForLogin.getRootDir() + f.getFilepath(), downloadableFile)) {
	        	        		throw new IllegalArgumentException("Invalid file type: " + type);
	        	        	}
    	            	}						
                        // The full path on disk and the name offered to the client travel as
                        // request attributes to download.jsp.
                        req.setAttribute("downloadFileIn", UserForLogin.getRootDir() + f.getFilepath() + downloadableFile);
                        req.setAttribute("downloadFileOut", downloadableFile);
                        req.setAttribute("downloadContentType", null); // keep it automatical
                        forwardResponse(req, res, "Download file", "/resources/download.jsp", 1); 
                        // After the forward returns, the value left in the session under
                        // lastDownloadStatus decides whether the download is recorded; a missing
                        // value or anything but OK leaves the user's list unchanged.
                        downloadStatus = (String) req.getSession().getAttribute("lastDownloadStatus");
                     	
                        if (downloadStatus != null && downloadStatus.equalsIgnoreCase("OK")) {
                            // The stored entry keeps the possibly rewritten name, and a
                            // one-element dwlFile list in the session is what Download.setDownload
                            // works from; the user it returns is kept in u.
                            user.getFilesDwnld(itemToDwl).setFilename(downloadableFile);
                            newFilesDwnld.addElement(user.getFilesDwnld(itemToDwl));
                            session.setAttribute("dwlFile",newFilesDwnld);
                            dwl = new Download();
                            dwl.setLayer(new EJBLoginInterface());
                            u = dwl.setDownload(session);                    
                        }                    
                
                    // more download operations
                    } else {                                
                        Enumeration en = req.getParameterNames();
                        String op = "";
                        // Every parameter name is checked, so when several button names arrive,
                        // the last one in enumeration order decides op.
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
                            } else if (name.trim().length()>=8 && name.substring(0,8).equalsIgnoreCase("BDwlConf")) {
                                op = "BDwlConf";
                                item = name.substring(8,name.length());
                                itemToDwl = new Integer(item).intValue(); 
                                FilesToDownload f = user.getFilesDwnld(itemToDwl);

                                
                            } 
                        }                                                                      
                        
                        int totDownl = 0;
                        boolean opDownload = false;
                        String downloadFile = "";
                        // Only the confirm button leads to a forward in this branch, to
                        // BeforeDownload with actionSel=manifesti; the other recognised names only
                        // set op.
                        if (op.equalsIgnoreCase("BDwlConf")) {
                            forwardResponse(req, res, "Before Download", "/servlet/BeforeDownload?actionSel=manifesti", 1); 
                        }                        
                        
                    }
                }
            } else {
                forwardResponse(req, res, "Not logged in", "/jspinclude/not_logged_in.jsp", 1);
            }
        } catch (Exception ex) {
            // Any exception, including a bad index or a rejected type, is shown through the shared
            // error page.
            callErrorPage(messagePar, ex, req, res);
        }
        return (messagePar);
    };
}
