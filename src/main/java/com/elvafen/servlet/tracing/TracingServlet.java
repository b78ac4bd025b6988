/*
 * Searches movements by container or booking, and shows a booking page, a tracing list or one
 * movement's detail. The tracktrace parameter sets the operation, which decides which request
 * fields are read and which broker query runs. Results are filtered by the user's company rights
 * and a payment check against the session's companies. For track operations, the first movement
 * whose company the rights cover is loaded as a lifting and checked again by right type before the
 * detail page is shown.
 */
package com.elvafen.servlet.tracing;

import com.elvafen.persistence.Company;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.SingleMovement;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;
import com.portal.util.Form;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This servlet performs the search of the movements based on the container
 * number or the booking, and shows the booking page, the tracing list
 * or the details of a single movement.
 */
public class TracingServlet extends GenericServlet {
	//operation
	public static final int TRACE = 1;
	/**
	 * Operation codes come from the case-insensitive tracktrace parameter. The switches below
	 * group these codes in pairs that share handling.
	 */
	public static final int TRACKBOOKING = 4;
	public static final int TRACEBOOKING = 3;
	public static final int TRACK = 2;

	/**
	 * Accepts 10 or 11 characters: the first four must be A to Z in upper case and the rest
	 * digits. For example, "ABCD1234567" passes, "ABC12345678" fails at index 3 and "abcd1234567"
	 * fails at index 0. A null argument throws NullPointerException.
	 */
	public boolean checkContainer(String contNumber) {

		String alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		String digit = "0123456789";
		int cntrLen = contNumber.length();

		if ((cntrLen < 10) || (cntrLen > 11)) {
			return false;
		} else {
			for (int i = 0; i < cntrLen; i++) {
				if (i < 4) {
					if (alpha.indexOf(contNumber.charAt(i)) == -1) {
						return false;
					}
				} else if (digit.indexOf(contNumber.charAt(i)) == -1) {
					return false;

				}
			}
			return true;
		}

	}
	@Override
	public String performTask(
		HttpServletRequest req,
		HttpServletResponse res)
		throws ServletException, IOException {

		String custype = "";
		// Stays 0 when the action matches none of the four values, so no case of either switch
		// below runs.
		int op = 0;
		int i = 0;
		String traceMode = null;

		String notstandard = "";

		String id = null;

		Lifting li = null;
		// Only trace and track replace this value. Booking operations keep "ALL" and so pass the
		// terminal check.
		String terminal = "ALL";
		String searchString = null;

		String messagePar = "TrackTrace function";
		String action = "";
		Vector movement = null;
		Vector movtmp = null;
		UserForLogin user = null;
		boolean found = false;
		String serviceContext = null;

		try {

			serviceContext =
				req.getParameter("ServiceContext") != null
					? req.getParameter("ServiceContext")
					: "TrackTrace";
			req.setAttribute("ServiceContext", serviceContext);

			HttpSession session = req.getSession();

			traceMode =
				Form.getNotNull(req.getParameter("code"), "Container").trim();

			action =
				Form.getNotNull(req.getParameter("tracktrace"), "track");

			if (action.equalsIgnoreCase("track")) {
				op = TRACK;
			} else if (action.equalsIgnoreCase("trace")) {
				op = TRACE;
			} else if (action.equalsIgnoreCase("trackbooking")) {
				op = TRACKBOOKING;
			} else if (action.equalsIgnoreCase("tracebooking")) {
				op = TRACEBOOKING;
			}

			String booking = null;
			String contNumber = null;

			switch (op) {
				case TRACE :
				case TRACK :
					notstandard = req.getParameter("nonStandardCode");
					notstandard = (notstandard == null) ? "" : notstandard;
					
					// Retrieve the container/booking number

					searchString =
						Form
							.getNotNull(req.getParameter("number"))
							.trim()
							.toUpperCase();

					terminal =
						Form
							.getNotNull(req.getParameter("terminal"))
							.trim()
							.toUpperCase();

					break;
				case TRACEBOOKING :
				case TRACKBOOKING :
					contNumber =
						Form
							.getNotNull(req.getParameter("contNumber"))
							.trim()
							.toUpperCase();
					booking =
						Form.getNotNull(req.getParameter("booking")).trim();
					searchString = contNumber;
					// Booking operations always search by container, and notstandard stays empty
					// for them, so the container format check below always applies.
					traceMode = "Container";
					break;
			}

			//execute the query and show the result
			if (Form.isEmpty(terminal)) {
				callMessagePage("Please specify a terminal code", req, res);

			} else if (Form.isEmpty(searchString)) {
				callMessagePage(
					"Please insert a valid container or booking number",
					req,
					res);

			} else if (
				!notstandard.equalsIgnoreCase("on")
					&& traceMode.equalsIgnoreCase("Container")
					&& !checkContainer(searchString)) {
				/**
				 * Checking the format of the Container number
				 *
				 */
				callMessagePage(
					"The Container Number must be composed as follow:  XXXX9999999",
					req,
					res);
			} else {
				/**
				 * Executing query depending on the operation 
				 */
				switch (op) {
					case TRACE :
					case TRACK :
						movtmp =
							getGSDataBroker().extfindTracing(
								searchString,
								traceMode,
								terminal);
						break;
					case TRACEBOOKING :
					case TRACKBOOKING :
						// The booking query takes the container number and the booking but no
						// terminal.
						movtmp =
							getGSDataBroker().extfindTracing(
								searchString,
								booking);
						break;
				}

				if (movtmp == null) {
					movement = movtmp;
				} else {
					Vector vCompany =
						(Vector) session.getAttribute("companies");
					boolean checkCompany = false;
					user =
						(UserForLogin) session.getAttribute("userInfo");
					//Filtro per i terminals ai quali il customer è abilitato
					for (i = 0; i < movtmp.size(); i++) {
						// A movement is kept when the user's rights cover its company. It is also
						// kept when they don't and Company.checkPayment is false for the session's
						// company list. The list is created lazily, so it stays null when nothing
						// is kept.
						checkCompany =
							getGSDataBroker().checkCompany(
								user.getRights(),
								((SingleMovement) movtmp.elementAt(i))
									.companyName);
						if (!checkCompany
							&& !Company.checkPayment(
								vCompany,
								((SingleMovement) movtmp.elementAt(i))
									.companyName)) {
							if (movement == null) {
								movement = new Vector();
							}
							movement.addElement(movtmp.elementAt(i));
						}
						if (checkCompany) {
							if (movement == null) {
								movement = new Vector();
							}
							movement.addElement(movtmp.elementAt(i));
						}
					}
				}

				// Null here means either that the query returned nothing or that every movement
				// was filtered out.
				if (movement == null) {
					if (traceMode.equalsIgnoreCase("booking")) {
						callMessagePage(
							"No containers found for the inserted booking",
							req,
							res);

					} else {
						callMessagePage("No movements found", req, res);
					}
				} else {
					/**
					 * if the request is for the booking the booking page is shown
					 * else test if we have to TRACE OR TRACK
					 */

					if (traceMode.equalsIgnoreCase("booking")) {
						// Reached only from trace or track with code "booking", because booking
						// operations force the Container mode.
						req.setAttribute("booking", searchString);
						req.setAttribute("movBooking", movement);

						forwardResponse(
							req,
							res,
							"Tracing",
							"/jspinclude/track_booking.jsp",
							0);
					} else {
						switch (op) {
							case TRACE :
							case TRACEBOOKING :
								req.setAttribute("mov", movement);
								// The key shown is the container number of the first kept
								// movement.
								req.setAttribute(
									"keyValue",
									((SingleMovement) movement
										.elementAt(0))
										.getContNumber());
								forwardResponse(
									req,
									res,
									"Tracing",
									"/jspinclude/tracing.jsp",
									0);
								break;
							case TRACK :
							case TRACKBOOKING :
								user =
									(UserForLogin) session.getAttribute("userInfo");

								// Picks the first movement whose company the user's rights cover.
								// After the break, id and terminal hold that movement's values.
								// With no match, found stays false and the refusal below is shown.
								for (int k = 0; k < movement.size(); k++) {
									id =
										(
											(SingleMovement) movement
												.elementAt(k))
											.getId();
									terminal =
										(
											(SingleMovement) movement
												.elementAt(k))
											.getCompanyName();
									if (getGSDataBroker().checkCompany(
										user.getRights(),
										terminal)) {
										found = true;
										break;
									}
								}
								if (found) {
									// Only one lifting is loaded and shown, even when several
									// movements match.
									li =
										getTSDataBroker()
											.extGetLiftingByPrimaryKey(
											id,
											terminal);

									if (li == null) {
										String msg =
											"There are no results about the container '"
												+ searchString
												+ "' specified";
										callMessagePage(msg, req, res);
									} else {

										/**
										 * right type of the user on this terminal
										 */

										user =
											(UserForLogin) session.getAttribute(
												"userInfo");
										// Same right-type and terminal-prefix check as in
										// LiftingServlet, applied to the chosen movement.
										custype =
											getGSDataBroker().getRight(
												user.getRights(),
												terminal,
												li).trim();
										req.setAttribute(
											"type",
											custype.trim());

										req.setAttribute("lifting", li);

										/**
										 * on SOGEMAR terminals only the types E, A, C, INT, DOG and COM
										 * may see the container details
										 */

										if (!Rights.isMemberOf(
											custype,
											"|E|A|C|INT|DOG|COM|")
											&& terminal.startsWith(
												"SOGEMAR")) {
											callMessagePage(
												"You're not authorized to view detailed information about the container specified",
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
										"You're not authorized to view detailed information about the container specified",
										req,
										res);
								}
								break;
						}
					}
				}
			}

		} catch (Exception ex) {

			callErrorPage("Tracing function", ex, req, res);

		}
		return messagePar;
	}

}
