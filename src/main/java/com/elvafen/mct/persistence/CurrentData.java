package com.elvafen.mct.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable holder with one Timestamp and eight String fields. Readings such as velocity,
 * direction, level and temperature are kept as text with no parsing or unit conversion, so any of
 * them may be null or non-numeric.
 */
public class CurrentData implements Serializable {
	
	private String currentDirection;
	private String currentVelocity;
	/**
	 * Timestamp is mutable and is stored and returned by reference, so changing the object after
	 * setDate or getDate also changes this record.
	 */
	private Timestamp date;
	private String degrees;
	private String heading;
	private String knots;
	private String meter;
	private String waterLevel;
	private String waterTemp;
	
	/**
	 * @return the currentDirection
	 */
	public String getCurrentDirection() {
		return currentDirection;
	}
	/**
	 * @return the currentVelocity
	 */
	public String getCurrentVelocity() {
		return currentVelocity;
	}
	/**
	 * @return the date
	 */
	public Timestamp getDate() {
		return date;
	}
	/**
	 * @return the degrees
	 */
	public String getDegrees() {
		return degrees;
	}
	/**
	 * @return the heading
	 */
	public String getHeading() {
		return heading;
	}
	/**
	 * @return the knots
	 */
	public String getKnots() {
		return knots;
	}
	/**
	 * @return the meter
	 */
	public String getMeter() {
		return meter;
	}
	/**
	 * @return the waterLevel
	 */
	public String getWaterLevel() {
		return waterLevel;
	}
	/**
	 * @return the waterTemp
	 */
	public String getWaterTemp() {
		return waterTemp;
	}
	/**
	 * @param currentDirection the currentDirection to set
	 */
	public void setCurrentDirection(String currentDirection) {
		this.currentDirection = currentDirection;
	}
	/**
	 * @param currentVelocity the currentVelocity to set
	 */
	public void setCurrentVelocity(String currentVelocity) {
		this.currentVelocity = currentVelocity;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(Timestamp date) {
		this.date = date;
	}
	/**
	 * @param degrees the degrees to set
	 */
	public void setDegrees(String degrees) {
		this.degrees = degrees;
	}
	/**
	 * @param heading the heading to set
	 */
	public void setHeading(String heading) {
		this.heading = heading;
	}
	/**
	 * @param knots the knots to set
	 */
	public void setKnots(String knots) {
		this.knots = knots;
	}
	/**
	 * @param meter the meter to set
	 */
	public void setMeter(String meter) {
		this.meter = meter;
	}
	/**
	 * @param waterLevel the waterLevel to set
	 */
	public void setWaterLevel(String waterLevel) {
		this.waterLevel = waterLevel;
	}
	/**
	 * @param waterTemp the waterTemp to set
	 */
	public void setWaterTemp(String waterTemp) {
		this.waterTemp = waterTemp;
	}
	

}
