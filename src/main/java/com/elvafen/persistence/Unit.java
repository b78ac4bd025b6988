package com.elvafen.persistence;

/**
 * Classe utilizzata per mantenere i parametri delle unità.
 */
public class Unit {
	/**
	 * ID stays 0 until setID is called, because the constructor doesn't set it. checkIn and
	 * checkOut start false.
	 */
	private long ID = 0;
	private String prefix = null;
	private String serial = null;
	private String checkDigit = null;
	private boolean checkIn = false;
	private boolean checkOut = false;

	/**
	 * Costruttore con prefisso, numero di serie e check digit.
	 */
	public Unit(String prefix, String serial, String checkDigit) {
		this.prefix = prefix;
		this.serial = serial;
		this.checkDigit = checkDigit;
	}

	/**
	 * @return the checkDigit
	 */
	public final String getCheckDigit() {
		return checkDigit;
	}

	/**
	 * @return the prefix
	 */
	public final String getPrefix() {
		return prefix;
	}

	/**
	 * @return the serial
	 */
	public final String getSerial() {
		return serial;
	}

	/**
	 * @param checkDigit the checkDigit to set
	 */
	public final void setCheckDigit(String checkDigit) {
		this.checkDigit = checkDigit;
	}

	/**
	 * @param prefix the prefix to set
	 */
	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @param serial the serial to set
	 */
	public final void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * @return the checkIn
	 */
	public boolean hasCheckIn() {
		return checkIn;
	}

	/**
	 * @return the checkOut
	 */
	public boolean hasCheckOut() {
		return checkOut;
	}

	/**
	 * @return the ID
	 */
	public long getID() {
		return ID;
	}

	/**
	 * @param checkIn the checkIn to set
	 */
	public void setCheckIn(boolean checkIn) {
		this.checkIn = checkIn;
	}

	/**
	 * @param checkOut the checkOut to set
	 */
	public void setCheckOut(boolean checkOut) {
		this.checkOut = checkOut;
	}

	/**
	 * @param ID the ID to set
	 */
	public void setID(long ID) {
		this.ID = ID;
	}
}
