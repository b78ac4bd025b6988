/*
 * Sends one requested file to the client by forwarding to download.jsp. The request attributes
 * give the full path, the bare file name and a forced-download content type. The forward happens
 * only if the canonical path of the "file" parameter exists and lies under the canonical root
 * inside a folder named like the customer's directory, or under the root's "manifesti/lsct/mmp"
 * folder. "XUSER" callers get HTTP status codes instead of message or error pages.
 */
package com.elvafen.servlet.download;

import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CallDownloadServlet extends GenericServlet {

	public CallDownloadServlet() { }

	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String messagePar = "Download MMP";
		String downloadFile = null;
		boolean dataExchangeRequest = false;

		// The "downloadList" session attribute is cleared on every call, before any check.
		req.getSession().removeAttribute("downloadList");

		res.setContentType("text/plain");
	
		try {       
			UserForLogin user = (UserForLogin)req.getSession().getAttribute("userInfo");
			
			// Check if this is a "XUSER" HTTP request.
			dataExchangeRequest = "XUSER".equals(user.getRole());

			downloadFile = req.getParameter("file");
			File f = new File(downloadFile);
			// Both sides are made canonical, so ".." segments and links are resolved before the
			// paths are compared.
			File baseDir = new File(UserForLogin.getRootDir().trim()).getCanonicalFile();
			File canonical = f.getCanonicalFile();
			// the customer's own folders, or the folder of the MMP files that DownloadMMP links to
			boolean inBaseDir = isInsideDir(baseDir, canonical, user.getCustomer().getDirectory().trim())
					|| isInsideDir(new File(baseDir, "manifesti/lsct/mmp"), canonical, null);
			req.setAttribute("downloadFileIn", downloadFile);
			// getName strips the folders, so the client only sees the file name.
			req.setAttribute("downloadFileOut", new File(downloadFile).getName());
			req.setAttribute("downloadContentType", "application/x-force-download");
																
			if (inBaseDir && f.exists()) {
				getServletContext().getRequestDispatcher("/resources/download.jsp").forward(req, res);
			} else {
				if (dataExchangeRequest) {
					res.sendError(HttpServletResponse.SC_NOT_FOUND);
				} else {
					callMessagePage("No files to download", req, res);  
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

	// true when file lies below baseDir and, unless customerDir is null, below a folder of that name
	private boolean isInsideDir(File baseDir, File file, String customerDir) {
		// A null customerDir counts as already satisfied. Otherwise any ancestor between the file
		// and baseDir may match: with root /r and file /r/c1/out/x.zip, customerDir "c1" matches
		// at /r/c1, and /r then returns true. A file placed directly in /r returns false.
		boolean inCustomerDir = customerDir == null;
		for (File p = file.getParentFile(); p != null; p = p.getParentFile()) {
			if (p.equals(baseDir)) {
				return inCustomerDir;
			}
			inCustomerDir |= p.getName().equals(customerDir);
		}
		return false;
	}
}
