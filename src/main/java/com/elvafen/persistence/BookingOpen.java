/*
 * Holds per-unit booking counters (total, pending, executed) for one unit size and type. It
 * exposes them through the Form.Selectable methods as a code, a description and a status color.
 * The static checkUpdateBookingVector merges new counts into a matching entry of a list, so
 * callers can accumulate figures without duplicate size/type rows.
 */
package com.elvafen.persistence;

import com.portal.util.Form;

import java.io.Serializable;
import java.util.Vector;

public class BookingOpen implements Serializable, Form.Selectable
{
	private String 	bookingNr		= null						;
	/**
	 * -1 means no order is set; getItemCode then falls back to bookingNr.
	 */
	private int 	bookingOrder	= -1						;
	private int 	total 			= 0							;
	private int 	pending			= 0							;
	private int 	executed		= 0							;
	private String 	unitSize	 	= null						;
	private String 	unitType	 	= null						;	

	public BookingOpen() {
	}

	
	public int getExecuted() {
		return executed;
	}
	
	public int getPending() {
		return pending;
	}
	
	public int getTotal() {
		return total;
	}
	
	public String getUnitSize() {
		return unitSize;
	}
	
	public String getUnitType() {
		return unitType;
	}
	
	public void setExecuted(int executed) {
		this.executed = executed;
	}
	
	public void setPending(int pending) {
		this.pending = pending;
	}
	
	public void setTotal(int total) {
		this.total = total;
	}
	
	public void setUnitSize(String unitSize) {
		this.unitSize = unitSize;
	}
	
	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}


	public String getBookingNr() {
		return bookingNr;
	}

	
	
	public void setBookingNr(String bookingNr) {
		this.bookingNr = bookingNr;
	}


	public int getBookingOrder() {
		return bookingOrder;
	}


	public void setBookingOrder(int bookingOrder) {
		this.bookingOrder = bookingOrder;
	}

	/**
	 * Adds the three counts to the first entry whose size and type match ignoring case; the break
	 * stops after that one. Returns false when nothing matches, so the caller can append a new
	 * entry. Every entry needs non-null unitSize and unitType, or the comparison throws
	 * NullPointerException.
	 */
	public static final boolean checkUpdateBookingVector(Vector bookVPar, String typePar, String sizePar, int execPar, int totalPar, int pendingPar)
	{
		boolean status = false;
		
		BookingOpen bookEntry = null;

		for(int i = 0 ; i < bookVPar.size() ; i++)
		{
			bookEntry = (BookingOpen)bookVPar.elementAt(i);
			
			if(bookEntry.getUnitSize().equalsIgnoreCase(sizePar) && bookEntry.getUnitType().equalsIgnoreCase(typePar))
			{
				bookEntry.setExecuted(bookEntry.getExecuted() + execPar);
				bookEntry.setTotal(bookEntry.getTotal() + totalPar);
				bookEntry.setPending(bookEntry.getPending() + pendingPar);

				status = true;
				break;
			}
		}

		return status;
	}

	public Object getItemCode() {
		Object retValue = null;

		// Example: order 4 gives Integer 4; order -1 with bookingNr "B1" gives "B1".
		if (bookingOrder != -1)
			retValue = new Integer(bookingOrder);
		else
			retValue = bookingNr;

		return retValue;
	}

	public Object getItemDescription() {
		return bookingNr;
	}

	public String getItemColor() {

		// Tested before the equality check, so executed 0 with total 0 is red; executed 5 of 5 is
		// green, 3 of 5 is orange.
		if (executed == 0)
			return "red";

		if (executed == total)
			return "green";

		return "orange";

	}

	public GenericData getItemOther() {
		return null;
	}

}
