/*
 * Marks the request with the TrackTrace service context and forwards it to the track and trace
 * page. Any exception goes to the error page under this servlet's message.
 */
package com.elvafen.servlet.tracing;

import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BeforeTrackTraceServlet extends GenericServlet {
	@Override
	public String performTask(
		HttpServletRequest req,
		HttpServletResponse res)
		throws ServletException, IOException {
		String messagePar = "Before TrackTrace Servlet";

		try {
			// Set before forwarding so the target page can read it.
			req.setAttribute("ServiceContext", "TrackTrace");
			forwardResponse(
				req,
				res,
				"Track & Trace",
				"/jspinclude/track_n_trace.jsp",
				0);
		} catch (Exception ex) {
			callErrorPage(messagePar, ex, req, res);
		}

		return messagePar;
	}
}
