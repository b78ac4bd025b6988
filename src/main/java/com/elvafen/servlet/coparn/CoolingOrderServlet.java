package com.elvafen.servlet.coparn;

import com.elvafen.lsct.broker.LSCTServiceBroker;

import java.util.Vector;

/**
 * Cooling order: the booking announcement of the reefer units, posted to CreateCoparn as
 * coparnType CoolingOrder.
 */
public class CoolingOrderServlet extends BookingAnnounceServlet {

	/**
	 * Container types of the reefer ISO size/type codes (ISO 6346 groups: refrigerated,
	 * refrigerated and heated, self-powered).
	 */
	public final static String REEFER_TYPES = "RE,RT,RS";

	@Override
	protected String getCoparnType() {
		return "CoolingOrder";
	}

	@Override
	protected Vector getISOSTs(LSCTServiceBroker broker) throws Exception {
		return broker.getReeferISOSTs(REEFER_TYPES, getServletContext());
	}
}
