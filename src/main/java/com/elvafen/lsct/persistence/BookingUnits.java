package com.elvafen.lsct.persistence;

import java.io.Serializable;

/**
 * Represents the units being booked by a customer. The booking component is made up by all
 * instances of this class
 */
public class BookingUnits implements Serializable {
	
	//data
	private String bookingProgCode = null;
	private int grossWeight = 0;
	private String isoSizeType = null;
	private String isoSizeTypeDescr = null;
	private int quantity = 1;
	private ReeferData reefer = null;
	private String unitCode = null;
	private boolean isFull = false;
	private boolean isDanger  = false;

	/**
	 * Constructs a new BookingUnits instance that represents a length of a Booking Component.
	 * This constructor is used for storing information on empty units
	 * 
	 * @param bookingProgCode	The progressive booking code associated to the booking line
	 * @param isoSizeType		the iso/size assigned to the units
	 * @param isFull			TRUE if full units
	 */
	public BookingUnits(String bookingProgCode, String isoSizeType, boolean isFull) {
		this.bookingProgCode = bookingProgCode;
		this.isoSizeType = isoSizeType;		
		this.isFull = isFull;
	}
	
	/**
	 * Constructs a new BookingUnits instance that represents a length of a Booking Component.
	 * This constructor is used for storing information on loaded units
	 * 
	 * @param bookingProgCode	The progressive booking code associated to the booking line
	 * @param isoSizeType		the iso/size assigned to the units
	 * @param unitCode			code assigned to the container
	 * @param grossWeight		the container gross weight
	 * @param isFull			TRUE if full units
	 */	
	public BookingUnits(String bookingProgCode, String isoSizeType, String unitCode, int grossWeight, boolean isFull) {
		this.bookingProgCode = bookingProgCode;
		this.isoSizeType = isoSizeType;
		this.unitCode = unitCode;
		this.grossWeight = grossWeight;
		this.isFull = isFull;		
	}

	/**
	 * Return the gross weight (0 if N/A) */
	public int getGrossWeight() {
		return grossWeight;
	}
	
	/**
	 * Return the the container iso size type code */
	public String getIsoSizeType() {
		return isoSizeType;
	}
	
	/**
	 * Return the quantity of units involved */
	public int getQuantity() {
		return quantity;
	}
	
	/**
	 * Return the container code */
	public String getUnitCode() {
		return unitCode;
	}
	
	/**
	 * Set the gross weight */
	public void setGrossWeight(int weight) {
		this.grossWeight = weight;
	}
	
	/**
	 * Set the iso size type code for the units involved */
	public void setIsoSizeType(String isoSizeType) {
		this.isoSizeType = isoSizeType;
	}
	
	/**
	 * Set the quantity of containers 
	 */
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	
	/**
	 * Set the container code 
	 */
	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	/**
	 * @return the isFull
	 */
	public boolean isFull() {
		return isFull;
	}

	/**
	 * @param isFull the isFull to set
	 */
	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}
	
	/**
	 * Set to TRUE if the container is dangerous goods
	 */
	public void setDanger(boolean isDanger) {
		this.isDanger = isDanger;
	}
	
	/**
	 * @return TRUE if the container is dangerous
	 */
	public boolean isDanger() {
		return this.isDanger;
	}
	
	
	
	/**
	 * @return the isoSizeTypeDescr
	 */
	public String getIsoSizeTypeDescr() {
		return isoSizeTypeDescr;
	}

	/**
	 * @param descr the isoSizeTypeDescr to set
	 */
	public void setIsoSizeTypeDescr(String descr) {
		this.isoSizeTypeDescr = descr;
	}

	/**
	 * @return the bookingProgCode
	 */
	public String getBookingProgCode() {
		return bookingProgCode;
	}

	/**
	 * @param bookingProgCode the bookingProgCode to set
	 */
	public void setBookingProgCode(String bookingProgCode) {
		this.bookingProgCode = bookingProgCode;
	}

	/**
	 * @return the reefer
	 */
	public ReeferData getReefer() {
		return reefer;
	}

	/**
	 * @param reefer the reefer to set
	 */
	public void setReefer(ReeferData reefer) {
		this.reefer = reefer;
	}
	
}
