/*
 * Shows one lifting, picked by the id and company parameters, to a logged-in user whose rights
 * cover that company. The data broker checks those rights, the lifting is loaded by primary key,
 * and the user's right type on it is worked out. Both are stored on the request for the tracking
 * page. Terminals with the prefix tested below also require a type from a fixed list.
 */
package com.elvafen.servlet.tracing;

import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.Rights;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class LiftingServlet extends GenericServlet {
	@Override
	public String performTask(
		HttpServletRequest req,
		HttpServletResponse res)
		throws ServletException, IOException {
		String messagePar = "Lifting function";
		String custype = "";
		String idPar = req.getParameter("id");
		String terminal = req.getParameter("company");

		String action = null;
		UserForLogin usr = null;
		String serviceContext = null;

		try {
			serviceContext =
				req.getParameter("ServiceContext") != null
					? req.getParameter("ServiceContext")
					: "TrackTrace";
			// Defaults to TrackTrace when the parameter is absent, so every page forwarded to
			// below finds a service context.
			req.setAttribute("ServiceContext", serviceContext);

			HttpSession session = req.getSession();
			action =
				((req.getParameter("action") == null)
					? ""
					: req.getParameter("action"));

			if (session != null && session.getAttribute("userInfo") != null) {
				usr = (UserForLogin) session.getAttribute("userInfo");

				// Both values are needed because together they form the lifting's primary key.
				if ((idPar != null) && (terminal != null)) {
					if (getGSDataBroker().checkCompany(
						usr.getRights(),
						terminal)) {
						Lifting li =
							getTSDataBroker().extGetLiftingByPrimaryKey(
								idPar,
								terminal);

						if (li == null) {
							callMessagePage(
								"We are sorry, the selected Unit movement is corrupted, please contact the Portal support.",
								req,
								res);
						} else {

							/**
							 * right type of the user on this terminal
							 */

							UserForLogin user =
								(UserForLogin) session.getAttribute("userInfo");
							custype =
								getGSDataBroker()
									.getRight(user.getRights(), terminal, li)
									.trim();

							req.setAttribute("type", custype.trim());

							req.setAttribute("lifting", li);

							/**
							 * on SOGEMAR terminals only the types E, A, C, INT, DOG and COM
							 * may see the movement details
							 */

							if (!Rights
								.isMemberOf(
									custype,
									"|E|A|C|INT|DOG|COM|")
								&& terminal.startsWith("SOGEMAR")) {
								// A type outside the pipe-delimited list is refused only on
								// terminals with this prefix. On any other terminal, every type
								// reaches the tracking page.
								callMessagePage(
									"We are sorry, you're not authorized to the selected movement details.",
									req,
									res);
							} else {
								forwardResponse(
									req,
									res,
									"Tracing",
									"/jspinclude/tracking.jsp",
									0);
							}
						}
					} else {
						callMessagePage(
							"We are sorry, you're not authorized to the selected movement details.",
							req,
							res);
					}
				} else {
					callMessagePage("No movement selected", req, res);
				}
			} else {
				// Reached when there is no session or no session user: a warning mail is sent
				// before the not-logged-in page is shown.
				getMailer().mail(
					"CSI Portal - Warning",
					"Error creating session");
				forwardResponse(
					req,
					res,
					"Not logged in",
					"/jspinclude/not_logged_in.jsp",
					1);
			}
		} catch (Exception ex) {
			callErrorPage(messagePar, ex, req, res);
		}

		return messagePar;
	}
}
