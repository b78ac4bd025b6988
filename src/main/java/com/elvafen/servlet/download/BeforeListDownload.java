/*
 * Handles the result posted from the download list page. When the first request parameter name is
 * "successfulButton" (trimmed, any case), the download is recorded through Download; any other
 * first name counts as a failure and records nothing. In both cases the zip named by the session
 * attribute "filetodwl" is deleted under the root directory, and the request is forwarded to
 * BeforeDownload with back=1 so the list is rebuilt from the session.
 */
package com.elvafen.servlet.download;

import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class BeforeListDownload extends GenericServlet {
	
	public BeforeListDownload() { }
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException { 
    String messagePar = "List Download function";
		String op=null;
		UserForLogin u=null;
		// The parameter names are read before the try block.
		Enumeration en = req.getParameterNames();
		String actionDwl = null;
		String terminal = null;

		try {
			HttpSession session = req.getSession(false);
			UserForLogin u1 = (UserForLogin)session.getAttribute("userInfo");
			
			actionDwl = (String)session.getAttribute("actionDwl");
			terminal = (String)session.getAttribute("terminal");
			
			if (u1 == null) {
        forwardResponse(req,res,"Not logged in","/jspinclude/not_logged_in.jsp",1);
			}
			else {
        // With no parameters at all, op stays empty and is neither success nor failure, so nothing
        // is recorded.
        op="";
        String name; 
        // only the first request parameter tells the outcome of the download
		    if(en.hasMoreElements()) {
			    name=(String)en.nextElement();
          if(name.trim().equalsIgnoreCase("successfulButton")) {
                op="DWOK";
          }
		      else {
			        op="DWFAILED";
			    }
		    }
        Download dwl = new Download();
        dwl.setLayer(new EJBLoginInterface());
        if(op.equalsIgnoreCase("DWOK")) {
				  u = dwl.setDownload(session);
				  dwl.getDownload(u1.getFilesDwnld(),u1.getCustomer().getCustomerId());
				  session.setAttribute("userInfo",u1);
         }
				 String filename=(String)session.getAttribute("filetodwl");
				 if(actionDwl.startsWith("edi")) {
				    // "filetodwl" is relative to the root directory, and replaceSlash turns its
				    // "/" separators into the platform separator.
				    filename = UserForLogin.getRootDir().trim() + replaceSlash(filename);
				 } else {
					filename=UserForLogin.getRootDir().trim() + replaceSlash(filename);
				 }
         
          File f = new File(filename);
				 try {
					// File.delete reports a missing file by returning false, not by throwing, so
					// only a SecurityException reaches the mail below.
					f.delete();
				 } catch(SecurityException sex) {
					getMailer().mail("CSI Portal - Security Exception",
									u1.getUsername() + "\n" + u1.getCustomer().getEdiAlias() + "\n" +
									"BeforeListDownload function" + "\n" +
									"deleting zip file:\n" + sex.toString());
				 }
         
        // back=1 makes BeforeDownload reuse the stored "actionDwl" and "terminal" and not read new
        // parameters.
        forwardResponse(req,res,"Download files","/servlet/BeforeDownload?back=1",1);
			}
		}
		catch(Exception ex) {
			callErrorPage(messagePar, ex, req, res);
			}
			return messagePar;
		}
	
	
	/**
	 * Copies each segment between "/" characters and appends File.separator in place of the slash.
	 * On Windows "a/b/c.zip" becomes "a\b\c.zip", and "a/" becomes "a\" because pos reaches the
	 * length. A null argument throws inside the try, and the original value (null) is returned.
	 */
	public String replaceSlash(String linea){
		String tmp=new String();
		String newLinea= new String();
		newLinea=linea;
    try{
			int pos1=linea.indexOf("/");
			int pos=0;
			while(pos1!=-1){
				tmp=tmp + linea.substring(pos,pos1)+File.separator;
				pos=pos1+1;
				pos1=linea.indexOf("/",pos);
			}
			if(pos < linea.length()){
				tmp=tmp+linea.substring(pos,linea.length());
			}
		}
		catch(Exception ex){
			return newLinea;
		}
		newLinea=tmp;
		return newLinea;
	}
}
