/*
 * Builds vessel operation reports from an HTTP request. It reads the filter parameters, filling in
 * defaults, loads them into a ReportFilter and copies them back onto the request as attributes. It
 * then asks the terminal data broker for the lines on the vessel/voyage that the user's rights
 * allow. With no lines it shows a message page, and without a usable report type it shows the
 * selection page. Otherwise it fetches the operation list and forwards to a JSP chosen by the
 * requested report type, building a summary first for some of them. Any exception ends on the
 * error page.
 */
package com.elvafen.servlet.voyage;

import com.elvafen.persistence.Rights;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.GenericServlet;
import com.portal.util.FilterCondition;
import com.portal.util.ReportFilter;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet whose whole behaviour lives in performTask, which answers through forwards and message
 * pages rather than its return value.
 */
public class OperationReportServlet extends GenericServlet {

	/**
	 * Only "L", in any case, gives "Loading List", and every other value, the empty default
	 * included, gives "Discharge List". Callers pass the type after it has been defaulted to "",
	 * so it is never null here.
	 */
	private String getReportType(String type) {
		return type.equalsIgnoreCase("L") ? "Loading List" : "Discharge List";
	}

	/**
	 * Always returns messagePar, whichever branch is taken; the real outcome is the forward,
	 * message page or error page reached on the way.
	 */
	@Override
	public String performTask(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		ReportFilter op = new ReportFilter();
		FilterCondition filter = null;
		String messagePar = "Operation Report Servlet";
		// "HTM" is the default output format, and the aggregate reports later force it back to
		// "HTM" whatever was asked for.
		String serviceFormat = req.getParameter("format") == null ? "HTM" : req
				.getParameter("format");
		String terminal = null, vesselname = null, vesselcode = null;
		String vesselvisitid = null, custvoyagein = null, custvoyageout = null, termvoyagein = null, termvoyageout = null, reportTypePar = null, orderByPar = null;
		Vector operationList = null, summary = null;
		String type = null, POAUN = null, POLUN = null, PODUN = null, FDEUN = null, POAPL = null, POLPL = null, PODPL = null, FDEPL = null, POA = null, POL = null, POD = null, FDE = null, menu = null, poaCountry = null, polCountry = null, podCountry = null, fdeCountry = null, poaLocation = null, polLocation = null, podLocation = null, fdeLocation = null;
		String out = "";
		HttpSession session = req.getSession();

		try {
			// If the session has no "userInfo" entry, user is null, and the first user.getRights()
			// call throws inside the try, which sends the request to the error page.
			UserForLogin user = (UserForLogin) session
					.getAttribute("userInfo");

			// pick up parameters
			terminal = req.getParameter("terminal") == null ? "" : req
					.getParameter("terminal");
			vesselname = req.getParameter("vesselname") == null ? "" : req
					.getParameter("vesselname");
			vesselcode = req.getParameter("vesselcode") == null ? "" : req
					.getParameter("vesselcode");
			// Defaults to "-1" because it is later parsed with Integer.parseInt; a non-numeric
			// value throws NumberFormatException and ends on the error page.
			vesselvisitid = req.getParameter("vesselvisitid") == null ? "-1"
					: req.getParameter("vesselvisitid");
			custvoyagein = req.getParameter("custvoyagein") == null ? "" : req
					.getParameter("custvoyagein");
			custvoyageout = req.getParameter("custvoyageout") == null ? "" : req
					.getParameter("custvoyageout");
			termvoyagein = req.getParameter("termvoyagein") == null ? "" : req
					.getParameter("termvoyagein");
			termvoyageout = req.getParameter("termvoyageout") == null ? "" : req
					.getParameter("termvoyageout");
			orderByPar = req.getParameter("orderBy") != null ? req
					.getParameter("orderBy") : "UNIT";
			menu = req.getParameter("menu") != null ? req.getParameter("menu")
					: "";
			// The value is trimmed and uppercased, and all later tests use equalsIgnoreCase, so
			// "Reefer" and "REEFER" select the same report.
			reportTypePar = req.getParameter("sub_action") != null ? req
					.getParameter("sub_action").trim().toUpperCase() : "";
			// type also resolves the generic "details" request: sub_action=details with type=L
			// becomes loading_list_details, while any other type, including an empty one, becomes
			// discharge_list_details.
			type = req.getParameter("type") == null ? "" : req
					.getParameter("type");

			// set detail requested
			reportTypePar = reportTypePar.equalsIgnoreCase("details") ? (type
					.equalsIgnoreCase("L") ? "loading_list_details"
					: "discharge_list_details") : reportTypePar;

			// The four PL parts are uppercased here and paired with the UN parts below.
			POAPL = (req.getParameter("POAPL") == null ? "" : req.getParameter(
					"POAPL").toUpperCase());
			POLPL = (req.getParameter("POLPL") == null ? "" : req.getParameter(
					"POLPL").toUpperCase());
			PODPL = (req.getParameter("PODPL") == null ? "" : req.getParameter(
					"PODPL").toUpperCase());
			FDEPL = (req.getParameter("FDEPL") == null ? "" : req.getParameter(
					"FDEPL").toUpperCase());

			POAUN = (req.getParameter("POAUN") == null ? "" : req.getParameter(
					"POAUN").toUpperCase());
			// Each location filter is the plain concatenation of its UN and PL parts, for example
			// "IT" + "GOA" gives "ITGOA". An absent part adds nothing, so the location is empty
			// only when both parts are missing.
			POA = POAUN + POAPL;
			POLUN = (req.getParameter("POLUN") == null ? "" : req.getParameter(
					"POLUN").toUpperCase());
			POL = POLUN + POLPL;
			PODUN = (req.getParameter("PODUN") == null ? "" : req.getParameter(
					"PODUN").toUpperCase());
			POD = PODUN + PODPL;
			FDEUN = (req.getParameter("FDEUN") == null ? "" : req.getParameter(
					"FDEUN").toUpperCase());
			FDE = FDEUN + FDEPL;

			// set type of list
			op.setListType(type);

			// set code of terminal
			op.setTerminalCode(terminal);

			// set vessel code
			op.setVesselCode(vesselcode);

			// set vessel visit id
			op.setVesselVisitId(Integer.parseInt(vesselvisitid));

			// set customer voyage
			op.setCustomerVoyage(custvoyagein);

			// set terminal voyage
			op.setTerminalVoyage(termvoyagein);

			// These flags are passed through unchanged, with "" when absent; how their values are
			// read is left to ReportFilter.
			op.setIsDanger(req.getParameter("isDanger") == null ? "" : req
					.getParameter("isDanger"));
			op.setIsDamaged(req.getParameter("isDamaged") == null ? "" : req
					.getParameter("isDamaged"));
			op.setHasSeals(req.getParameter("hasSeals") == null ? "" : req
					.getParameter("hasSeals"));

			op.setIsOversized(req.getParameter("isOversized") == null ? ""
					: req.getParameter("isOversized"));
			op.setIsReefer(req.getParameter("isReefer") == null ? "" : req
					.getParameter("isReefer"));
			op.setIsArrived(req.getParameter("isArrived") == null ? ""
					: req.getParameter("isArrived"));
			op.setIsExecuted(req.getParameter("isExecuted") == null ? ""
					: req.getParameter("isExecuted"));
			op.setIsFull(req.getParameter("isFull") == null ? "" : req
					.getParameter("isFull"));
			op.setIsLocked(req.getParameter("isLocked") == null ? "" : req
					.getParameter("isLocked"));
			op.setIsCustomsClear(req.getParameter("isCustomsClear") == null ? ""
					: req.getParameter("isCustomsClear"));

			// set unit prefix
			op.setUnitPrefix(req.getParameter("cntr_prefix") == null ? "" : req
					.getParameter("cntr_prefix").toUpperCase());

			// set unit serial interval
			op.setUnitSerialFrom(req.getParameter("serial_from") == null ? ""
					: req.getParameter("serial_from"));
			// Both serial bounds stay strings here; nothing checks that from is not greater than
			// to.
			op.setUnitSerialTo(req.getParameter("serial_to") == null ? "" : req
					.getParameter("serial_to"));

			// set booking no.
			op.setBooking(req.getParameter("booking") == null ? "" : req
					.getParameter("booking"));

			// set comm.class
			op.setCommercialClass(req.getParameter("comm_class") == null
					|| req.getParameter("comm_class").equals("notused") ? ""
					: req.getParameter("comm_class"));

			// set Line
			op.setLineCode(req.getParameter("line") == null
					|| req.getParameter("line").equalsIgnoreCase("notused") ? ""
					: req.getParameter("line").toUpperCase());

			// set unit measurements
			op.setUnitSize(req.getParameter("measure_size") == null ? ""
					: req.getParameter("measure_size").toUpperCase());
			// Unit measurement codes are uppercased like the other code-style filters so that case
			// in the form does not matter.
			op.setUnitHeight(req.getParameter("measure_height") == null ? ""
					: req.getParameter("measure_height").toUpperCase());
			op.setUnitType(req.getParameter("measure_type") == null ? ""
					: req.getParameter("measure_type").toUpperCase());
			op.setUnitIsoSTCode(req.getParameter("measure_st_code") == null ? ""
					: req.getParameter("measure_st_code").toUpperCase());

			// set filters on Yard Park
			op.setYardPark(req.getParameter("park") == null ? "" : req
					.getParameter("park").toUpperCase());

			// set filters on Vessel Bay
			op.setVesselBay(req.getParameter("vessel_bay") == null ? "" : req
					.getParameter("vessel_bay").toUpperCase());

			// set POA, POD, POL and FDE
			op.setPoa(POA);
			op.setPod(POD);
			op.setPol(POL);
			op.setFde(FDE);

			// "notused" is treated as if the parameter were absent. Here and for comm_class the
			// match uses equals, so it is case-sensitive, while the line filter above uses
			// equalsIgnoreCase.
			op.setCustomsStatus(req.getParameter("customs_status") == null
					|| req.getParameter("customs_status").equals("notused") ? ""
					: req.getParameter("customs_status"));
			op.setCustomsForwarder(req.getParameter("customs_forwarder") == null ? ""
					: req.getParameter("customs_forwarder").toUpperCase());

			// Passes the raw multi-value arrays, which getParameterValues returns as null when the
			// form sent none.
			op
					.setOrdersFilter(req.getParameterValues("withOrders"), req
							.getParameterValues("withoutOrders"));

			op.setGoodsLike(req.getParameter("goods") != null ? req
					.getParameter("goods").trim() : "");

			// Read only after every setter has run, so the condition list reflects all criteria;
			// the order-by label is appended to it next.
			filter = op.getFilterCondition();

			// Turns the orderBy code into a readable label for the criteria list. An unknown code
			// gives "Order by = " with an empty label, yet orderByPar is still passed unchanged to
			// the broker.
			out = orderByPar.equals("UNIT") ? "Unit number" : (orderByPar
					.equals("POL") ? "Port of loading" : (orderByPar
					.equals("POD") ? "Port of discharge" : (orderByPar
					.equals("LUNIT") ? "Line/Unit number" : (orderByPar
					.equals("LPOL") ? "Line/Port of loading" : (orderByPar
					.equals("LPOD") ? "Line/Port of discharge" : "")))));
			filter.addElement("Order by = " + out);

			// set parameters inserted
			req.setAttribute("terminal", terminal);
			req.setAttribute("vesselname", vesselname);
			req.setAttribute("vesselcode", vesselcode);
			// Stored under "vvid", not "vesselvisitid", and holds "-1" when no visit was chosen.
			req.setAttribute("vvid", vesselvisitid);
			req.setAttribute("custvoyagein", custvoyagein);
			req.setAttribute("termvoyagein", termvoyagein);
			req.setAttribute("termvoyageout", termvoyageout);
			req.setAttribute("custvoyageout", custvoyageout);
			req.setAttribute("reportTypePar", reportTypePar);
			req.setAttribute("serviceFormat", serviceFormat);
			req.setAttribute("POAUN", POAUN);
			req.setAttribute("POLUN", POLUN);
			req.setAttribute("PODUN", PODUN);
			req.setAttribute("FDEUN", FDEUN);
			req.setAttribute("POAPL", POAPL);
			req.setAttribute("POLPL", POLPL);
			req.setAttribute("PODPL", PODPL);
			req.setAttribute("FDEPL", FDEPL);

			// Any menu value beginning with "view", such as "viewVessel", labels the page as
			// vessel monitoring; menu is also passed on to the operation-list query.
			if (menu.startsWith("view"))
				req.setAttribute("ServiceContext", "Vessel Monitoring");
			else
				req.setAttribute("ServiceContext", "Operation Reports");

			// set Criteria
			req.setAttribute("vectCondition", filter.getVector());

			// Finds the lines from the terminal, the vessel code, the inbound customer and
			// terminal voyages and the user's rights; the outbound voyages take no part in this
			// lookup.
			List lines = getTSDataBroker()
					.extfindVesselVoyageLine(terminal, vesselcode,
							custvoyagein, termvoyagein, "", user.getRights());

			// Stored on op before the operation-list query, which receives op and so sees the
			// allowed lines.
			op.setIncludedLines(lines);

			// check if lines available
			if (lines != null && lines.size() != 0) {

				// check if report type requested
				if (reportTypePar.equalsIgnoreCase("")
						|| (!type.equalsIgnoreCase("L") && !type
								.equalsIgnoreCase("D")))
					forwardResponse(req, res, messagePar,
							"/jspinclude/reportSelection.jsp", 0);
				else {

					// Countries are loaded for every report past the selection page, whatever its
					// layout.
					req.setAttribute("countries", getGSDataBroker()
							.extfindAllCountries());

					// get operational list
					operationList = getTSDataBroker()
							.extFindVesselOperationList(menu, reportTypePar,
									user.getRights(), orderByPar, op);

					// goods are shown only to users holding one of these right types
					for (int i = 0; i < user.getRights().size(); i++) {
						// The rights vector is cast element by element to Rights, and the loop
						// stops at the first qualifying type, so showGoods is set at most once.
						Rights right = ((Rights) user.getRights().elementAt(i));
						// The surrounding commas make each type match as a whole entry. For example,
						// "INT" is found as ",INT,". A null type becomes ",null," and matches
						// nothing.
						if (",E,INT,DOG,".indexOf("," + right.getType() + ",") != -1) {
							req.setAttribute("showGoods", "Y");
							break;
						}
					}

					// check if we have at least 1 container
					if (operationList != null && operationList.size() > 1) {

						// place list on request
						req.setAttribute("loadlist", operationList);

						String title = null;

						// check layout to be used
						if (reportTypePar.equalsIgnoreCase("loading_list_details")) {
							// Both detail layouts take their title from type, not from the branch.
							// A direct sub_action of loading_list_details with type D therefore
							// shows "Discharge List" on the load-list page.
							req.setAttribute("reportTitle",
									getReportType(type));
							forwardResponse(req, res, messagePar,
									"/jspinclude/reportLoadList.jsp", 0);
						} else if (reportTypePar
								.equalsIgnoreCase("discharge_list_details")) {
							req.setAttribute("reportTitle",
									getReportType(type));
							forwardResponse(req, res, messagePar,
									"/jspinclude/reportDischList.jsp", 0);
						} else if (reportTypePar.equalsIgnoreCase("reefer")) {
							req.setAttribute("reportTitle", getReportType(type)
									+ " - Reefer Units");
							req.setAttribute("typePar", type);

							// The reefer, IMO, oversized and damaged reports share one pattern: a
							// suffixed title, typePar, and a summary built by setVesselSummary
							// from the same operation list.
							summary = getTSDataBroker().setVesselSummary(
									operationList);
							req.setAttribute("summary", summary);

							forwardResponse(req, res, messagePar,
									"/jspinclude/reportReeferUnits.jsp", 0);
						} else if (reportTypePar.equalsIgnoreCase("imo")) {
							req.setAttribute("reportTitle", getReportType(type)
									+ " - IMO Units");
							req.setAttribute("typePar", type);

							summary = getTSDataBroker().setVesselSummary(
									operationList);
							req.setAttribute("summary", summary);

							forwardResponse(req, res, messagePar,
									"/jspinclude/reportIMOUnits.jsp", 0);
						} else if (reportTypePar.equalsIgnoreCase("oversized")) {
							req.setAttribute("reportTitle", getReportType(type)
									+ " - Oversized Units");
							req.setAttribute("typePar", type);

							summary = getTSDataBroker().setVesselSummary(
									operationList);
							req.setAttribute("summary", summary);

							forwardResponse(req, res, messagePar,
									"/jspinclude/reportOversizedUnits.jsp", 0);
						} else if (reportTypePar.equalsIgnoreCase("damaged")) {
							req.setAttribute("reportTitle", getReportType(type)
									+ " - Damaged Units");
							req.setAttribute("typePar", type);

							summary = getTSDataBroker().setVesselSummary(
									operationList);
							req.setAttribute("summary", summary);

							forwardResponse(req, res, messagePar,
									"/jspinclude/reportDamagedUnits.jsp", 0);
						} else if (reportTypePar
								.equalsIgnoreCase("aggregate_for_line")) {
							req.setAttribute("typePar", type);
							// Aggregate reports override the requested format with "HTM" before
							// forwarding.
							req.setAttribute("serviceFormat", "HTM");

							// reportTypePar is passed on so the broker can choose the grouping;
							// the same call serves the line, origin/destination and
							// line-then-origin/destination layouts.
							summary = getTSDataBroker()
									.setVesselSummaryAggregate(operationList,
											reportTypePar);
							req.setAttribute("summary", summary);

							forwardResponse(req, res, messagePar,
									"/jspinclude/reportAggregateLine.jsp", 0);
						}
						// aggregated by origin/destination, then line
						else if (reportTypePar
								.equalsIgnoreCase("aggregate_for_pol")
								|| reportTypePar
										.equalsIgnoreCase("aggregate_for_pod")
								|| reportTypePar
										.equalsIgnoreCase("aggregate_for_fde")) {
							req.setAttribute("typePar", type);
							req.setAttribute("serviceFormat", "HTM");

							summary = getTSDataBroker()
									.setVesselSummaryAggregate(operationList,
											reportTypePar);
							req
									.setAttribute("summary", summary);

							forwardResponse(
									req,
									res,
									messagePar,
									"/jspinclude/reportAggrOriginDestLine.jsp",
									0);
						}
						// aggregated by line, then origin/destination
						else if (reportTypePar
								.equalsIgnoreCase("aggregate_for_line/pol")
								|| reportTypePar
										.equalsIgnoreCase("aggregate_for_line/pod")
								|| reportTypePar
										.equalsIgnoreCase("aggregate_for_line/fde")) {
							req.setAttribute("typePar", type);
							req.setAttribute("serviceFormat", "HTM");

							summary = getTSDataBroker()
									.setVesselSummaryAggregate(operationList,
											reportTypePar);
							req
									.setAttribute("summary", summary);

							forwardResponse(
									req,
									res,
									messagePar,
									"/jspinclude/reportAggrLineOriginDest.jsp",
									0);
						}
					} else
						callMessagePage("No moves found", req, res);
				}
			} else {
				// Reached when the broker returns null or an empty list of lines. An operation
				// list that is null or has at most one entry leads instead to "No moves found"
				// above.
				callMessagePage(
						"The vessel/voyage selected contains no moves about your containers",
						req, res);
			}
		} catch (Exception any) {
			// Catches everything thrown above, including parse errors and null-user failures, and
			// reports it under the servlet's message label.
			callErrorPage(messagePar, any, req, res);
		}
		// The same constant is returned on success, on message pages and after errors.
		return messagePar;
	}
}
