package com.elvafen.lsct.persistence;

import java.io.Serializable;
import java.util.Vector;

/**
 * Rappresenta un Booking
 */
public class Booking implements Serializable {

	//Booking details
	private String bookingCode = null;	
	private String finalDestination = null;
	private String goods = null;
	
	//Other details
	private String lineCode = null;		
	private String portOfDischarge = null;	
	private String terminal = null;	
	private Vector<BookingUnits> units = null;		
	private String vesselCallSign = null;				
	private String vesselName = null;	//Informative only
	private long voyage = 0; 			//Informative only

	
	
	/**
	 * Constructs an empty instance of the Booking class
	 */
	public Booking() {
		units = new Vector<BookingUnits>();
	}
	
	/**
	 * Return the booking code */
	public String getBookingCode() {
		return bookingCode;
	}
	
	/**
	 * @return the finalDestination
	 */
	public String getFinalDestination() {
		return finalDestination;
	}

	/**
	 * @return the goods
	 */
	public String getGoods() {
		return goods;
	}

	/**
	 * @return the lineCode
	 */
	public String getLineCode() {
		return lineCode;
	}

	/**
	 * @return the portofDischarge
	 */
	public String getPortOfDischarge() {
		return portOfDischarge;
	}

	/**
	 * @return the vesselCallSign
	 */
	public String getVesselCallSign() {
		return vesselCallSign;
	}

	
	/**
	 * @param bookingCode the bookingCode to set
	 */
	public void setBookingCode(String bookingCode) {
		this.bookingCode = bookingCode;
	}
	
	/**
	 * @param finalDestination the finalDestination to set
	 */
	public void setFinalDestination(String finalDestination) {
		this.finalDestination = finalDestination;
	}
	
	/**
	 * @param goods the goods to set
	 */
	public void setGoods(String goods) {
		this.goods = goods;
	}

	/**
	 * @param lineCode the lineCode to set
	 */
	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
	}

	/**
	 * @param portOfDischarge the portOfDischarge to set
	 */
	public void setPortOfDischarge(String portOfDischarge) {
		this.portOfDischarge = portOfDischarge;
	}
	
	/**
	 * @param vesselCallSign the vesselCallSign to set
	 */
	public void setVesselCallSign(String vesselCallSign) {
		this.vesselCallSign = vesselCallSign;
	}

	/**
	 * @return the units
	 */
	public Vector getUnits() {
		return units;
	}

	/**
	 * @param units the units to set
	 */
	public void setUnits(Vector units) {
		this.units = units;
	}
	
	/**
	 * Add an existing instance of the BookingUnits class to the booking
	 * @param units the BookingUnits to store
	 */
	public void addUnits(BookingUnits units) {
		this.units.add(units);
	}
	
	
	/**
	 * Add a new set of Booking Units to be carried on the booking
	 * (Used by empty and loaded units)
	 * 
	 * @param bookingProgCode Progessive code associated with every booking line
	 * @param isoSizeType		Iso size/type associated with the units
	 * @param isFull			TRUE if the units are full*/
	public void addUnits(String bookingProgCode, String isoSizeType, boolean isFull) {
		units.add(new BookingUnits(bookingProgCode, isoSizeType, isFull));
	}
	
	
	/**
	 * Add a new set of Booking Units to be carried on the booking
	 * (Used by loaded units)*/
	public void addUnits(String bookingProgCode, String isoSizeType, String unitCode, int grossWeight, boolean isFull) {
		units.add(new BookingUnits(bookingProgCode, isoSizeType, unitCode, grossWeight, isFull));
	}
	
	

	/**
	 * @return the terminal
	 */
	public String getTerminal() {
		return terminal;
	}

	/**
	 * @param terminal the terminal to set
	 */
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	/**
	 * @return the voyage
	 */
	public long getVoyage() {
		return voyage;
	}

	/**
	 * @param voyage the voyage to set
	 */
	public void setVoyage(long voyage) {
		this.voyage = voyage;
	}

	/**
	 * @return the vesselName
	 */
	public String getVesselName() {
		return vesselName;
	}

	/**
	 * @param vesselName the vesselName to set
	 */
	public void setVesselName(String vesselName) {
		this.vesselName = vesselName;
	}
}
