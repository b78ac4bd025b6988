package com.elvafen.servlet.coparn;

import com.elvafen.lsct.broker.LSCTServiceBroker;
import com.elvafen.lsct.persistence.Booking;
import com.elvafen.lsct.persistence.BookingUnits;
import com.elvafen.lsct.persistence.ReeferData;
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
 * Booking announcement on the LSCT look-ups: the customer chooses line, pool vessel, visit and
 * booking; the booking with its units (goods, port pair, dangerous and reefer data as entered)
 * goes into the session as "bookingData" and the page posts it to CreateCoparn.
 */
public class BookingAnnounceServlet extends GenericServlet {

	/**
	 * The coparnType the page posts to CreateCoparn.
	 */
	protected String getCoparnType() {
		return "COPARN";
	}

	/**
	 * The ISO size/type codes whose descriptions go with the units.
	 */
	protected Vector getISOSTs(LSCTServiceBroker broker) throws Exception {
		return broker.getAllISOSTs(getServletContext());
	}

	public String performTask(HttpServletRequest req, HttpServletResponse res)
		throws IOException, ServletException
	{
		String messagePar = "Booking announcement";
		try {
			HttpSession session = req.getSession();
			UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
			LSCTServiceBroker broker = LSCTServiceBroker.getInstance();
			String line = req.getParameter("line");
			String vessel = req.getParameter("vessel");
			String visit = req.getParameter("visit");
			String booking = req.getParameter("booking");

			req.setAttribute("coparnType", getCoparnType());
			req.setAttribute("lines", broker.findAllCustomerLines(user.getCustomer().getCustomerId()));
			if (!Form.isEmpty(line)) {
				req.setAttribute("vessels", broker.findAllLinePoolVessels(line));
				req.setAttribute("masks", broker.findBookingMasks(line));
			}
			if (!Form.isEmpty(line) && !Form.isEmpty(vessel)) {
				req.setAttribute("voyages", broker.findNextVesselVoyages(vessel));
			}
			if (!Form.isEmpty(line) && !Form.isEmpty(vessel) && !Form.isEmpty(visit)) {
				int visitId = Integer.parseInt(visit);
				req.setAttribute("locations", broker.findVoyageLocations(visitId));
				req.setAttribute("bookings", broker.findLineBookings(line, visitId));
				if (!Form.isEmpty(booking)) {
					session.setAttribute("bookingData", getBooking(req, broker, line, vessel, visitId, booking));
				}
			}
			forwardResponse(req, res, messagePar, "/jspinclude/bookingAnnounce.jsp", SERVICE);
		} catch (Exception ex) {
			callErrorPage(messagePar, ex, req, res);
		}
		return messagePar;
	}

	/**
	 * The booking's open units, with the header and the unit data the form gives.
	 */
	private Booking getBooking(HttpServletRequest req, LSCTServiceBroker broker, String line, String vessel, int visitId, String booking) throws Exception {
		Booking bkg = broker.findBookingDetails(line, visitId, booking);
		bkg.setTerminal("LSCT");
		bkg.setLineCode(line);
		bkg.setVesselCallSign(vessel);
		bkg.setVoyage(visitId);
		bkg.setGoods(req.getParameter("goods"));
		Vector vessels = (Vector) req.getAttribute("vessels");
		for (int i = 0; i < vessels.size(); i++) {
			Form.Selectable item = (Form.Selectable) vessels.elementAt(i);
			if (vessel.equals(item.getItemCode()))
				bkg.setVesselName(String.valueOf(item.getItemDescription()));
		}
		// a port pair chosen among the visit's locations: POD and final destination, 5 characters each
		String location = req.getParameter("location");
		if (location != null && location.length() == 10) {
			bkg.setPortOfDischarge(location.substring(0, 5));
			bkg.setFinalDestination(location.substring(5));
		}

		Vector isoCodes = getISOSTs(broker);
		Vector units = new Vector();
		for (int i = 0; i < bkg.getUnits().size(); i++) {
			BookingUnits unit = (BookingUnits) bkg.getUnits().elementAt(i);
			for (int j = 0; j < isoCodes.size(); j++) {
				Form.Selectable iso = (Form.Selectable) isoCodes.elementAt(j);
				if (String.valueOf(iso.getItemCode()).trim().equals(unit.getIsoSizeType().trim()))
					unit.setIsoSizeTypeDescr(String.valueOf(iso.getItemDescription()).trim());
			}
			// a cooling order carries only the units of a reefer size/type
			if (unit.getIsoSizeTypeDescr() == null && getCoparnType().equals("CoolingOrder"))
				continue;
			int n = units.size();
			unit.setDanger("Y".equals(req.getParameter("danger" + n)));
			if (!Form.isEmpty(req.getParameter("reeferType" + n))) {
				unit.setReefer(new ReeferData(req.getParameter("reeferType" + n), getInt(req, "temperature" + n),
					getInt(req, "rangeMin" + n), getInt(req, "rangeMax" + n), getInt(req, "ventilation" + n), getInt(req, "humidity" + n)));
			}
			units.add(unit);
		}
		bkg.setUnits(units);
		return bkg;
	}

	private static int getInt(HttpServletRequest req, String name) {
		return Form.isEmpty(req.getParameter(name)) ? 0 : Integer.parseInt(req.getParameter(name).trim());
	}
}
