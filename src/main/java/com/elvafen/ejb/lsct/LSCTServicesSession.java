/*
 * Declares the local business view of a stateless lookup service: customer lines, line pool
 * vessels, upcoming voyages, voyage locations, bookings, booking masks and findISOSTs rows,
 * returned as raw Vector and Hashtable collections.
 */
package com.elvafen.ejb.lsct;

import com.elvafen.lsct.persistence.Booking;

import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.Local;

@Local
public interface LSCTServicesSession {
	public Vector findAllCustomerLines(String customerId);
	/**
	 * Overload that also takes a terminal and an outbound line, so the lines listed can depend on
	 * the customer's role at that terminal.
	 */
	public Vector findAllCustomerLines(String terminal, String customerId, String lineOut);
	public String getJourneyLineOut(Integer journey);
	public Vector findAllLinePoolVessels(String lineId);
	public Vector findNextVesselVoyages(String vesselCallSign);
	public Vector findVoyageLocations(int visitId);
	public Booking findBookingDetails(String lineId, int visitId, String booking);
	public Vector findLineBookings(String lineId, int visitId);
	public Vector findBookingMasks(String lineId);
	public Hashtable getAllBookingMasks();
	public Vector findISOSTs(String filter);

}
