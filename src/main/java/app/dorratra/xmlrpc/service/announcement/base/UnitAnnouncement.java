/*
 * Describes one announced unit, identified by prefix, serial and check digit. It carries either
 * truck order data or booking and vessel data, plus line, size, type and ISO code. Two
 * constructors fill the two kinds of data separately and leave the other fields null. Line code,
 * size, type and ISO code are filled only through setters. getUnitNumber joins the three
 * identifier parts into one string.
 */
package app.dorratra.xmlrpc.service.announcement.base;

import java.io.Serializable;
import java.util.Date;

public class UnitAnnouncement implements Serializable{
	private static final long serialVersionUID = 2696394328290258873L;
	private String prefix;
	private String serial;
	private String checkDigit;
	private Date orderRegistrationDate;
	private Date orderPlannedDate;
	private String truckDriver;
	private String truckPlate;
	private String bookingNumber;
	private String vesselName;
	private Date arrivalDate;
    private String lineCode;
    private String unitSize;
    private String unitType;
    private String unitIsoCode;
	
	public UnitAnnouncement() {
		
	}
	
	/**
	 * Truck order form: sets the planned date, driver and plate, and leaves booking number, vessel
	 * name and arrival date null.
	 */
	public UnitAnnouncement(String prefix, String serial, String checkDigit,
			Date orderRegistrationDate, Date orderPlannedDate,
			String truckDriver, String truckPlate) {
		super();
		this.prefix = prefix;
		this.serial = serial;
		this.checkDigit = checkDigit;
		this.orderRegistrationDate = orderRegistrationDate;
		this.orderPlannedDate = orderPlannedDate;
		this.truckDriver = truckDriver;
		this.truckPlate = truckPlate;
	}
	

	/**
	 * Booking form: sets booking number, vessel name and arrival date, and leaves planned date,
	 * driver and plate null. The two constructors differ only in the fifth and seventh parameters,
	 * (Date, String) there and (String, Date) here. A call passing a bare null in both places is
	 * therefore ambiguous and needs a cast to compile.
	 */
	public UnitAnnouncement(String prefix, String serial, String checkDigit,
			Date orderRegistrationDate, String bookingNumber,
			String vesselName, Date arrivalDate) {
		super();
		this.prefix = prefix;
		this.serial = serial;
		this.checkDigit = checkDigit;
		this.orderRegistrationDate = orderRegistrationDate;
		this.bookingNumber = bookingNumber;
		this.vesselName = vesselName;
		this.arrivalDate = arrivalDate;
	}

	public Date getOrderRegistrationDate() {
		return orderRegistrationDate;
	}
	public void setOrderRegistrationDate(Date orderRegistrationDate) {
		this.orderRegistrationDate = orderRegistrationDate;
	}
	public Date getOrderPlannedDate() {
		return orderPlannedDate;
	}
	public void setOrderPlannedDate(Date orderPlannedDate) {
		this.orderPlannedDate = orderPlannedDate;
	}
	public String getTruckDriver() {
		return truckDriver;
	}
	public void setTruckDriver(String truckDriver) {
		this.truckDriver = truckDriver;
	}
	public String getTruckPlate() {
		return truckPlate;
	}
	public void setTruckPlate(String truckPlate) {
		this.truckPlate = truckPlate;
	}
	public String getBookingNumber() {
		return bookingNumber;
	}
	public void setBookingNumber(String bookingNumber) {
		this.bookingNumber = bookingNumber;
	}
	public String getVesselName() {
		return vesselName;
	}
	public void setVesselName(String vesselName) {
		this.vesselName = vesselName;
	}
	public Date getArrivalDate() {
		return arrivalDate;
	}
	public void setArrivalDate(Date arrivalDate) {
		this.arrivalDate = arrivalDate;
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
	
	/**
	 * Missing parts are treated as empty, so the result is never null. For example, prefix "ABCU",
	 * serial "123456" and check digit "7" give "ABCU1234567", and three null parts give an empty
	 * string.
	 */
	public String getUnitNumber() {
		return (prefix != null ? prefix : "") +
				(serial != null ? serial : "") +
				(checkDigit != null ? checkDigit : "");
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
	
}
