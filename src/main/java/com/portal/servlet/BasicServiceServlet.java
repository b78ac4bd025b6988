/*
 * Forwards the request to the service URL set in the servlet's init parameters, passing
 * ServiceContext as a request attribute and choosing framed or standard layout from
 * ServiceUseFrames; any failure goes to the error page under the service name.
 */
package com.portal.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BasicServiceServlet extends GenericServlet{

	@Override
	public String performTask(HttpServletRequest req, HttpServletResponse res)
									throws ServletException, IOException  {
		
		String serviceName   	= getInitParameter("ServiceName");
		String serviceUseFrames = getInitParameter("ServiceUseFrames"); 
		// Only a value equal to "yes" in any case enables frames; null, blank or any other value
		// gives false, and the value is not trimmed first, so " yes" is false.
		boolean useFrames 		= ((serviceUseFrames != null) && !serviceUseFrames.trim().equals("")) ? (serviceUseFrames.equalsIgnoreCase("yes") ? true : false ) : false; 
		
		try {
              req.setAttribute("ServiceContext", getInitParameter("ServiceContext"));
              // 2 = framed layout, 0 = standard layout
              if(useFrames){
				forwardResponse(req, res, serviceName, getInitParameter("ServiceURL"),  2 );			
              }
			else{
				forwardResponse(req, res, serviceName, getInitParameter("ServiceURL"),  0 );    
			}
		}catch(Exception ex) {
					callErrorPage(serviceName, ex,req,res);
				}
		// The service name is returned even when forwarding failed and the error page was shown.
		return serviceName;
	}

}
