/*
 * Holds one booking's identifiers and unit details as plain string fields with getters and
 * setters, and renders them as multi-line text.
 */
package app.dorratra.xmlrpc.service.announcement.base;

import java.io.Serializable;

public class Booking implements Serializable{
	
	private static final long serialVersionUID = -4617733070814784899L;
	
	public static final String COOL_INTERNET = "COOLIN";
	
	/**
	 * The fields are package-private, so code in the same package can read or set them directly
	 * without going through the setters.
	 */
	String operationType;
	String bookingNumber;
	String prefix;
	String serial;
	String checkDigit;
	String lineCode;
	String unitSize;
	String unitType;
	String unitIsoCode;
	
	public String getBookingNumber() {
		return bookingNumber;
	}
	public void setBookingNumber(String bookingNumber) {
		this.bookingNumber = bookingNumber;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getCheckDigit() {
		return checkDigit;
	}
	public void setCheckDigit(String checkDigit) {
		this.checkDigit = checkDigit;
	}
	public String getLineCode() {
		return lineCode;
	}
	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
	}
	public String getUnitSize() {
		return unitSize;
	}
	public void setUnitSize(String unitSize) {
		this.unitSize = unitSize;
	}
	public String getUnitType() {
		return unitType;
	}
	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}
	public String getUnitIsoCode() {
		return unitIsoCode;
	}
	public void setUnitIsoCode(String unitIsoCode) {
		this.unitIsoCode = unitIsoCode;
	}
	
	/**
	 * Builds one labelled line per field, joined by CRLF. Unset fields print as "null", and
	 * unitIsoCode appears under the label "isoSize". operationType is not included.
	 */
	public String toString() {
		String message = 
				"Booking " + bookingNumber 				+ "\r\n" +
				"Prefix "  + prefix 						+ "\r\n" +
				"Serial "  + serial 						+ "\r\n" +
				"Check Digit "  + checkDigit 			+ "\r\n" +
				"size "    + unitSize 					+ "\r\n" +
				"type "    + unitType 					+ "\r\n" +
				"isoSize " + unitIsoCode 				+ "\r\n" +
				"line "    + lineCode;
		return message;
	}
	public String getOperationType() {
		return operationType;
	}
	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}
	
	
}
