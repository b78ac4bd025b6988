/*
 * Describes one unit's movement and customs state as a serializable bean. It holds terminal, unit,
 * booking and bill-of-lading codes, a warehouse record, movement and customs statuses, a movement
 * date and type, and a carrier. The fields are package-private and each has a getter and setter
 * that store values unchanged. Classes in the same package can therefore read or write the fields
 * without going through the accessors.
 */
package com.elvafen.persistence;

import java.io.Serializable;

public class CustomsDocUnit implements Serializable {
	/**
	 * Every field starts null, and no setter validates, trims or normalises its value.
	 */
	String terminalCode;
	String unitCode; 
	String bookingCode; 
	String billOfLadingCode; 
	String warehouseRecord; 
	String movementStatus; 
	String customsStatus;
	/**
	 * Written as a fully qualified java.sql.Timestamp because the file imports only Serializable.
	 */
	java.sql.Timestamp movementDate; 
	String movementType;
	String carrier;
	
	public String getBookingCode() {
		return bookingCode;
	}
	public String getCustomsStatus() {
		return customsStatus;
	}
	public String getMovementStatus() {
		return movementStatus;
	}
	public String getTerminalCode() {
		return terminalCode;
	}
	public String getUnitCode() {
		return unitCode;
	}
	public void setBookingCode(String newBookingCode) {
		bookingCode = newBookingCode;
	}
	public void setCustomsStatus(String newCustomsStatus) {
		customsStatus = newCustomsStatus;
	}
	public void setMovementStatus(String newMovementStatus) {
		movementStatus = newMovementStatus;
	}
	public void setTerminalCode(String newTerminalCode) {
		terminalCode = newTerminalCode;
	}
	public void setUnitCode(String newUnitCode) {
		unitCode = newUnitCode;
	}
	public String getBillOfLadingCode() {
		return billOfLadingCode;
	}
	public String getWarehouseRecord() {
		return warehouseRecord;
	}
	public void setBillOfLadingCode(String billOfLadingCode) {
		this.billOfLadingCode = billOfLadingCode;
	}
	public void setWarehouseRecord(String warehouseRecord) {
		this.warehouseRecord = warehouseRecord;
	}
	public String getCarrier() {
		return carrier;
	}
	public java.sql.Timestamp getMovementDate() {
		return movementDate;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public void setMovementDate(java.sql.Timestamp movementDate) {
		this.movementDate = movementDate;
	}
	public String getMovementType() {
		return movementType;
	}
	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}
}
