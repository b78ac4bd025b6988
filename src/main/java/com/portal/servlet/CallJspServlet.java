/*
 * Includes the JSP under /jspsecure named by the request's path info, refusing any path with a
 * ".." segment.
 */
package com.portal.servlet;

import com.portal.util.ExceptionUtil;

import java.io.IOException;
import java.net.SocketException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CallJspServlet extends GenericServlet {

	@Override
	public String performTask(HttpServletRequest req, HttpServletResponse res)
									throws ServletException, IOException  {
  
    String messagePar = "Call function";	
  
    String nomeJsp = req.getPathInfo();
  
    String realNameJsp = null;
  
    try {
      // A rejected path throws a ServletException, which the matching catch below sends to the
      // error page.
      if(!staysInJspFolder(nomeJsp)) {
        throw new ServletException("Invalid JSP path: " + nomeJsp);
      }
      realNameJsp = "/jspsecure"+nomeJsp;
      getServletContext()
	      .getRequestDispatcher(realNameJsp)
	      .include(req,res);
    } catch (SocketException ex) {
      // Errors that ExceptionUtil.isAbortedByPeerEx flags get no error page.
      if(!ExceptionUtil.isAbortedByPeerEx(ex)) {
	callErrorPage(messagePar, ex, req, res);
      }
    } catch (ServletException ex) {
      if(!ExceptionUtil.isAbortedByPeerEx(ex)) {
	callErrorPage(messagePar, ex, req, res);
      }
    } catch (Exception ex) {
      callErrorPage(messagePar, ex, req, res);
    }
		return messagePar;
	}

	private static boolean staysInJspFolder(String pathInfo) {
		if(pathInfo == null) {
			return true;
		}
		// Backslashes become slashes and text after ';' is dropped, so "/a/..;x=1/b" yields the
		// segment "..;x=1", read as ".." and rejected.
		for(String segment : pathInfo.replace('\\', '/').split("/")) {
			int paramIdx = segment.indexOf(';');
			String name = paramIdx >= 0 ? segment.substring(0, paramIdx) : segment;
			if(name.equals("..")) {
				return false;
			}
		}
		return true;
	}

}
