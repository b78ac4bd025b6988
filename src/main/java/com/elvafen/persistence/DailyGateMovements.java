/*
 * Holds one gate movement as a serializable bean: line, unit, booking, movement type and unit type
 * strings plus the movement timestamp. The fields are public and the setters assign without
 * checks, so direct writes and setter calls have the same effect.
 */
package com.elvafen.persistence;

import java.io.Serializable;

public class DailyGateMovements implements Serializable {
	/**
	 * All five strings are declared together and start null.
	 */
	public String line, unit, booking, movType, unitType;
	public java.sql.Timestamp dateMovement;
	
	public String getBooking() {
		return booking;
	}
	public java.sql.Timestamp getDateMovement() {
		return dateMovement;
	}
	public String getLine() {
		return line;
	}
	public String getMovType() {
		return movType;
	}
	public String getUnitType() {
		return unitType;
	}
	public void setBooking(String booking) {
		this.booking = booking;
	}
	public void setDateMovement(java.sql.Timestamp dateMovement) {
		this.dateMovement = dateMovement;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public void setMovType(String movType) {
		this.movType = movType;
	}
	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
