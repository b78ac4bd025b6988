/*
 * Carries the outcome of an announcement call: a status code, a list of messages, and the booking,
 * vessel voyage, truck and unit announcement data that go with it. The constructor fills every
 * reference field with an empty object or list and sets the status to OK, so the getters return
 * non-null values until a setter passes null. Callers set the status to one of the constants and
 * test it through isError, isLocked and isOk.
 */
package app.dorratra.xmlrpc.service.announcement.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Status & messages from announcements.
 *
 */

public class AnnouncementMessageStatus implements Serializable {

    /**
     * OK is a single space, not an empty string, and isOk compares against exactly this value.
     */
    public final static String OK  = " ";  // transaction successful
    public final static String ERR = "ERR"; // Error while processing
    public final static String LCK = "LCK"; // Table has locked for transaction
    public final static String IEX = "IEX"; // primary and/or foreign key exists
    public final static String INF = "INF"; // Informational message
    
	private static final long serialVersionUID = -8496353376411489113L;
	
	private List<String> messages;
	private List<UnitAnnouncement> unitAnnouncementList;		
	Booking booking;
	VesselVoyage vesselVoyage;
	TruckInfo truckInfo;
	private String status;
	
	public AnnouncementMessageStatus() {
		booking      = new Booking();
		vesselVoyage = new VesselVoyage();
		truckInfo    = new TruckInfo();
		this.messages= new ArrayList<String>();
		unitAnnouncementList = new ArrayList<UnitAnnouncement>();
		status = OK;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the unitAnnouncementList
	 */
	public List<UnitAnnouncement> getUnitAnnouncementList() {
		return unitAnnouncementList;
	}

	/**
	 * @param unitAnnouncementList the unitAnnouncementList to set
	 */
	public void setUnitAnnouncementList(
			List<UnitAnnouncement> unitAnnouncementList) {
		this.unitAnnouncementList = unitAnnouncementList;
	}
	
	public Booking getBooking() {
		return booking;
	}

	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	public VesselVoyage getVesselVoyage() {
		return vesselVoyage;
	}

	public void setVesselVoyage(VesselVoyage vesselVoyage) {
		this.vesselVoyage = vesselVoyage;
	}

	public TruckInfo getTruckInfo() {
		return truckInfo;
	}

	public void setTruckInfo(TruckInfo truckInfo) {
		this.truckInfo = truckInfo;
	}
	
	/**
	 * The match is exact and case-sensitive. A null status, or the IEX or INF code, makes isError,
	 * isLocked and isOk all return false.
	 */
	public boolean isError() {
		if(status != null && status.equals(ERR)) {
			return true;
		}
		return false;
	}
	
	public boolean isLocked() {
		if(status != null && status.equals(LCK)) {
			return true;
		}
		
		return false;
	}
	
	public boolean isOk() {
		if(status != null && status.equals(OK)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces the whole list with a new one holding only this message. Earlier messages, and any
	 * list given to setMessages, are no longer held by this object.
	 */
	public void setMessage(String message) {
		messages = new ArrayList<String>();
		messages.add(message);
	}
	
}
