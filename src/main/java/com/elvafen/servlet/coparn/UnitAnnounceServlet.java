/*
 * Builds the unit announcement page in one pass. Two JTIS look-ups fill the pick lists, and the
 * posted voyage code then selects a VesselVoyage. Only after that are the ports loaded and, when
 * the announce parameter is present, the unit rows turned into announcements. Each unit takes the
 * booking and line in upper case, plus the voyage's vessel name and ETA. Any exception, including
 * a missing booking or line parameter, goes to the error page.
 */
package com.elvafen.servlet.coparn;

import app.dorratra.xmlrpc.service.announcement.base.IsoCode;
import app.dorratra.xmlrpc.service.announcement.base.UnitAnnouncement;
import app.dorratra.xmlrpc.service.announcement.base.VesselVoyage;

import com.elvafen.lsct.broker.LSCTServiceBroker;
import com.portal.servlet.GenericServlet;
import com.portal.util.Form;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Unit announcement through the terminal's JTIS service: the pick lists (vessel voyages, ISO
 * codes, the ports of the chosen voyage) come from getJTISList; posting the form with a voyage
 * announces one UnitAnnouncement per unit row and shows the status and messages that come back.
 */
public class UnitAnnounceServlet extends GenericServlet {

	public String performTask(HttpServletRequest req, HttpServletResponse res)
		throws IOException, ServletException
	{
		String messagePar = "Unit announcement";
		try {
			LSCTServiceBroker broker = LSCTServiceBroker.getInstance();
			Object[] voyages = broker.getJTISList("vesselVoyages", new Object[0]);
			Object[] isoCodes = broker.getJTISList("isoCodes", new Object[0]);
			req.setAttribute("voyages", voyages);
			req.setAttribute("isoCodes", isoCodes);

			// The last voyage whose item code equals the voyage parameter is kept. With no match,
			// voyage stays null and the page shows only the pick lists.
			VesselVoyage voyage = null;
			for (int i = 0; i < voyages.length; i++)
				if (String.valueOf(((VesselVoyage) voyages[i]).getItemCode()).equals(req.getParameter("voyage")))
					voyage = (VesselVoyage) voyages[i];
			if (voyage != null) {
				req.setAttribute("ports", broker.getJTISList("portsPerVoyage", new Object[] { voyage.getVesselVisitId() }));
				if (req.getParameter("announce") != null) {
					String booking = req.getParameter("booking").trim().toUpperCase();
					String line = req.getParameter("line").trim().toUpperCase();
					Vector units = new Vector();
					// Rows are read from index 0 until the first missing prefix parameter. An
					// empty prefix skips its row without ending the loop. For example prefix0
					// "ABCU", prefix1 "" and no prefix2 announce row 0 only.
					for (int i = 0; req.getParameter("prefix" + i) != null; i++) {
						if (Form.isEmpty(req.getParameter("prefix" + i)))
							continue;
						UnitAnnouncement unit = new UnitAnnouncement(req.getParameter("prefix" + i).trim().toUpperCase(),
							req.getParameter("serial" + i).trim(), req.getParameter("checkDigit" + i).trim(), new Date(),
							booking, voyage.getVesselName(), voyage.getEta());
						unit.setLineCode(line);
						// ISO code, size and type come from the matching IsoCode. An unknown iso
						// value leaves the unit without them.
						for (int j = 0; j < isoCodes.length; j++) {
							IsoCode iso = (IsoCode) isoCodes[j];
							if (iso.getCode().equals(req.getParameter("iso" + i))) {
								unit.setUnitIsoCode(iso.getCode());
								unit.setUnitSize(iso.getSizeCode());
								unit.setUnitType(iso.getTypeCode());
							}
						}
						units.add(unit);
					}
					// All rows go to the service in a single call, and its answer is exposed to
					// the page as status.
					req.setAttribute("status", broker.callJTISUnitAnnouncementService("announceUnits", units.toArray()));
				}
			}
			forwardResponse(req, res, messagePar, "/jspinclude/unitAnnounce.jsp", SERVICE);
		} catch (Exception ex) {
			callErrorPage(messagePar, ex, req, res);
		}
		return messagePar;
	}
}
