package com.elvafen.mct.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable holder with one Timestamp and six String fields. Speeds, gusts and directions are
 * kept as text exactly as set, with no conversion between units, so any of them may be null.
 */
public class WindData implements Serializable {
	
	private String averageDirection;
	private String averageSpeed;
	/**
	 * Timestamp is mutable and is shared by reference with callers of setDate and getDate.
	 */
	private Timestamp date;
	private String gust;
	private String heading;
	private String knots;
	private String knotsWg;
	
	/**
	 * @return the averageDirection
	 */
	public String getAverageDirection() {
		return averageDirection;
	}
	/**
	 * @return the averageSpeed
	 */
	public String getAverageSpeed() {
		return averageSpeed;
	}
	/**
	 * @return the date
	 */
	public Timestamp getDate() {
		return date;
	}
	/**
	 * @return the gust
	 */
	public String getGust() {
		return gust;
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
	 * @return the knotsWg
	 */
	public String getKnotsWg() {
		return knotsWg;
	}
	/**
	 * @param averageDirection the averageDirection to set
	 */
	public void setAverageDirection(String averageDirection) {
		this.averageDirection = averageDirection;
	}
	/**
	 * @param averageSpeed the averageSpeed to set
	 */
	public void setAverageSpeed(String averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(Timestamp date) {
		this.date = date;
	}
	/**
	 * @param gust the gust to set
	 */
	public void setGust(String gust) {
		this.gust = gust;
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
	 * @param knotsWg the knotsWg to set
	 */
	public void setKnotsWg(String knotsWg) {
		this.knotsWg = knotsWg;
	}
 }
