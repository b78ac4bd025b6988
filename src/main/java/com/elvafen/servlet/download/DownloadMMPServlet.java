/*
 * Produces an MMP file for a terminal, "vvid" and line, then offers it for download. A file name
 * allowed by the user's rights is looked up first, then the terminal's FTP settings. A remote
 * command is sent through that server, and the resulting file in the root's "manifesti/lsct/mmp"
 * folder is zipped and its original deleted. "XUSER" callers get plain text: they are forwarded
 * straight to CallDownloadServlet or get 401, 503, 404 or 500 codes. Other callers get the
 * downloadMMP.jsp link page or message pages.
 */
package com.elvafen.servlet.download;

import com.elvafen.persistence.Terminal;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;
import com.portal.util.Archive;
import com.portal.util.Form;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadMMPServlet extends GenericServlet {

	/**
	 * Empty constructor
	 */
	public DownloadMMPServlet() {}

	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String messagePar = "Before download MMP";
		String context = "";
		String filename = "";
		String serverName = null;
		String serverUser = null;
		String serverPwd = null;
		String quoteFtp = null;
		String terminal = null;
		String line = null;
		String vvid = "";
		Vector rights = null;

		boolean dataExchangeRequest = false;
		int quoteStatus = 0;
		Terminal term = null;
		
		try {
			terminal = req.getParameter("terminal");
			// line and vvid are replaced by getNotNull, but terminal is passed on as received.
			line = Form.getNotNull(req.getParameter("line"));
			vvid = Form.getNotNull(req.getParameter("vvid"));

			UserForLogin user = (UserForLogin)req.getSession().getAttribute("userInfo");
																					
			rights = user.getRights();
			
			// Check if this is a "XUSER" HTTP request.
			dataExchangeRequest = "XUSER".equals(user.getRole());

			if (dataExchangeRequest)
				res.setContentType("text/plain");

			
			req.setAttribute("ServiceContext", "Download MMP");
			context = "Download MMP";

			// Get the file if allowed.
			String file = getTSDataBroker().extFindCarrierVesselBasedFilename(terminal, vvid, rights);
			
			// A null name or "accessdenied" in any case means the request is refused, with 401 or
			// the unauthorized message.
			if (file != null && !file.equalsIgnoreCase("accessdenied")) {
								
				// The root value is joined directly to "manifesti", so it needs its own trailing
				// separator.
				String path = UserForLogin.getRootDir() + "manifesti" + "/" + "lsct" + "/" + "mmp" + "/";
				String downloadFile = path + file;
				req.setAttribute("path", path) ;
				
				// Using the terminal code retrieve the ftp server settings.
				term = getGSDataBroker().extfindTerminalByCode(terminal);
		
				serverName = term.getFtpServer().trim();
				serverUser = term.getFtpUser().trim();
				serverPwd = term.getFtpPwd().trim();
				
				// quotes inside the command arguments are doubled
				quoteFtp = "rcmd call lpgmprd/edmmpric ('" + (vvid == null ? null : vvid.replace("'", "''")) + "' '" + (line == null ? null : line.replace("'", "''")) + "' '" + file.replace("'", "''") + "')";
				quoteStatus = getTSDataBroker().launchRemoteCommand(serverName, serverUser, serverPwd, quoteFtp);
	
				// Only replies 250 and 226 count as success; any other status gives 503 or the FTP
				// error message.
				if (quoteStatus == 250 || quoteStatus == 226) {
															
					File f = new File(downloadFile);			
					// Zipping is tried first, and both the zip result and the file's existence
					// must hold to continue.
					boolean isZipped = Archive.zipFile(downloadFile, false);
				
					if ((f.exists()) && (isZipped)) {
						// Looks for a dot in the last four characters: "ab123.txt" (length 9)
						// searches from index 5, finds it there and gives "ab123.zip". Without
						// such a dot, indexOf returns -1, substring throws, and the catch answers
						// with 500 or the error page.
						int suffix = file.indexOf(".", file.length() - 4);
						file = file.substring(0,suffix) + ".zip";
						f.delete();
						if (dataExchangeRequest) {
							// The zip's path goes on as the "file" parameter, which
							// CallDownloadServlet accepts because it lies under the mmp folder.
							getServletContext().getRequestDispatcher("/servlet/CallDownloadServlet?file=" + path + file).forward(req, res);
						} else {
							forwardResponse(req, res, messagePar, "/jspinclude/downloadMMP.jsp?file=" + file, 0);
						}
					} else {
						if (dataExchangeRequest) {
							res.sendError(HttpServletResponse.SC_NOT_FOUND);
						} else {
							callMessagePage("No files to download",req, res);
						}
					}
				} else {
					if (dataExchangeRequest) {
						res.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
					} else {
						callMessagePage("FTP error",req, res);
					}
				}						
			} else {
				if (dataExchangeRequest) {
					res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				} else {
					callMessagePage("Your request is uncorrect or unauthorized.", req, res);
				}
			}
		} catch (Exception ex) {
			if (dataExchangeRequest) {
				res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} else {						
				callErrorPage(messagePar, ex, req, res);
			}
		}
		return messagePar;
	}
}
