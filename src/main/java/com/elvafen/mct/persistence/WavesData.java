package com.elvafen.mct.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable holder with one Timestamp and ten String fields. Every setter stores its value as
 * given, with no parsing, trimming or range check, so numeric readings stay text and any field may
 * be null. No field is derived from another, so height and maxHeight, for example, are never
 * checked against each other.
 */
public class WavesData implements Serializable{
	
	/**
	 * Timestamp is mutable and is shared by reference with callers of setDate and getDate.
	 */
	private Timestamp date;
	private String heading;
	private String height;
	private String maxHeight;
	private String meanPeriod;
	private String meterH;
	private String metersMaxH;
	private String peakDirection;
	private String peakPeriod;
	private String secondsTm;
	private String secondsTp;
	
	/**
	 * @return the date
	 */
	public Timestamp getDate() {
		return date;
	}
	/**
	 * @return the heading
	 */
	public String getHeading() {
		return heading;
	}
	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @return the maxHeight
	 */
	public String getMaxHeight() {
		return maxHeight;
	}
	/**
	 * @return the meanPeriod
	 */
	public String getMeanPeriod() {
		return meanPeriod;
	}
	/**
	 * @return the meterH
	 */
	public String getMeterH() {
		return meterH;
	}
	/**
	 * @return the metersMaxH
	 */
	public String getMetersMaxH() {
		return metersMaxH;
	}
	/**
	 * @return the peakDirection
	 */
	public String getPeakDirection() {
		return peakDirection;
	}
	/**
	 * @return the peakPeriod
	 */
	public String getPeakPeriod() {
		return peakPeriod;
	}
	/**
	 * @return the secondsTm
	 */
	public String getSecondsTm() {
		return secondsTm;
	}
	/**
	 * @return the secondsTp
	 */
	public String getSecondsTp() {
		return secondsTp;
	}
	
	/**
	 * @param date the date to set
	 */
	public void setDate(Timestamp date) {
		this.date = date;
	}
	/**
	 * @param heading the heading to set
	 */
	public void setHeading(String heading) {
		this.heading = heading;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @param maxHeight the maxHeight to set
	 */
	public void setMaxHeight(String maxHeight) {
		this.maxHeight = maxHeight;
	}
	/**
	 * @param meanPeriod the meanPeriod to set
	 */
	public void setMeanPeriod(String meanPeriod) {
		this.meanPeriod = meanPeriod;
	}
	/**
	 * @param meterH the meterH to set
	 */
	public void setMeterH(String meterH) {
		this.meterH = meterH;
	}
	/**
	 * @param metersMaxH the metersMaxH to set
	 */
	public void setMetersMaxH(String metersMaxH) {
		this.metersMaxH = metersMaxH;
	}
	/**
	 * @param peakDirection the peakDirection to set
	 */
	public void setPeakDirection(String peakDirection) {
		this.peakDirection = peakDirection;
	}
	/**
	 * @param peakPeriod the peakPeriod to set
	 */
	public void setPeakPeriod(String peakPeriod) {
		this.peakPeriod = peakPeriod;
	}
	/**
	 * @param secondsTm the secondsTm to set
	 */
	public void setSecondsTm(String secondsTm) {
		this.secondsTm = secondsTm;
	}
	/**
	 * @param secondsTp the secondsTp to set
	 */
	public void setSecondsTp(String secondsTp) {
		this.secondsTp = secondsTp;
	}
}
