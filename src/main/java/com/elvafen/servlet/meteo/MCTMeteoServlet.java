/*
 * Fetches wave, wind and current data through an MCTServiceBroker built on a new JNDI
 * InitialContext and forwards them to the meteo statistics page.
 */
package com.elvafen.servlet.meteo;

import com.elvafen.mct.broker.MCTServiceBroker;
import com.portal.servlet.GenericServlet;

import java.util.Vector;

import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MCTMeteoServlet extends GenericServlet {
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) throws ServletException,java.io.IOException {
		
		String context = "MCT Meteo Service";
		String messagePar = "MCT Meteo Statistics";
		
		MCTServiceBroker broker = null;
		
		req.getSession();
		
		try {
			InitialContext ctx = new InitialContext();
			broker = new MCTServiceBroker(ctx);
				
			Vector waves = broker.extfindWavesData("WEBDBMCT");
			Vector wind = broker.extfindWindData("WEBDBMCT");
			Vector current = broker.extfindCurrentData("WEBDBMCT");
				
			// The message page appears only when all three results are null; if any one is
			// present, the page receives all three attributes, some possibly null.
			if (waves == null && wind == null && current == null)
				this.callMessagePage("No Data found", req, res);
			else {
				req.setAttribute("waves", waves);
			req.setAttribute("wind", wind);
			req.setAttribute("current", current);
				
			this.forwardResponse(req, res, messagePar , "/jspinclude/MCT/MCTMeteoStats.jsp", 0);
			}
		
				
		} catch (Exception ex) {
			// Any failure, from creating the context onward, reaches the error page under the
			// service name.
			this.callErrorPage(context, ex, req, res);
		}
		return messagePar;
	}
}
