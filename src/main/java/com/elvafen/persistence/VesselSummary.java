package com.elvafen.persistence;

import java.io.Serializable;

public class VesselSummary implements Serializable {
	/**
	 * Counts are int and weights are long. Nothing here checks the totals against the per-size
	 * values.
	 */
	public String OriginDest;
	public int tot20;
	public int tot20Empty;
	public int tot40;
	public int tot40Empty;
	public int totOTH;
	public int totOTHEmpty;
	/**
	 * total, totalEmpty and totalWeight are stored values, not derived ones. Changing a per-size
	 * setter does not update them, so callers must set them together. For example, tot20 = 3,
	 * tot40 = 2 and totOTH = 1 should go with total = 6.
	 */
	public int total;
	public int totalEmpty;
	public String line;
	public long tot20Weight;
	public long tot40Weight;
	public long totOTHWeight;
	public long totalWeight;
	/**
	 * @return the line
	 */
	public String getLine() {
		return line;
	}
	/**
	 * @return the originDest
	 */
	public String getOriginDest() {
		// The field name starts with a capital letter, but the accessors use the usual
		// getOriginDest and setOriginDest names.
		return OriginDest;
	}
	/**
	 * @return the tot20
	 */
	public int getTot20() {
		return tot20;
	}
	/**
	 * @return the tot20Empty
	 */
	public int getTot20Empty() {
		return tot20Empty;
	}
	/**
	 * @return the tot20Weight
	 */
	public long getTot20Weight() {
		return tot20Weight;
	}
	/**
	 * @return the tot40
	 */
	public int getTot40() {
		return tot40;
	}
	/**
	 * @return the tot40Empty
	 */
	public int getTot40Empty() {
		return tot40Empty;
	}
	/**
	 * @return the tot40Weight
	 */
	public long getTot40Weight() {
		return tot40Weight;
	}
	/**
	 * @return the total
	 */
	public int getTotal() {
		return total;
	}
	/**
	 * @return the totalEmpty
	 */
	public int getTotalEmpty() {
		return totalEmpty;
	}
	/**
	 * @return the totalWeight
	 */
	public long getTotalWeight() {
		return totalWeight;
	}
	/**
	 * @return the totOTH
	 */
	public int getTotOTH() {
		return totOTH;
	}
	/**
	 * @return the totOTHEmpty
	 */
	public int getTotOTHEmpty() {
		return totOTHEmpty;
	}
	/**
	 * @return the totOTHWeight
	 */
	public long getTotOTHWeight() {
		return totOTHWeight;
	}
	/**
	 * @param newLine the line to set
	 */
	public void setLine(String newLine) {
		line = newLine;
	}
	/**
	 * @param newOriginDest the originDest to set
	 */
	public void setOriginDest(String newOriginDest) {
		OriginDest = newOriginDest;
	}
	/**
	 * @param newTot20 the tot20 to set
	 */
	public void setTot20(int newTot20) {
		tot20 = newTot20;
	}
	/**
	 * @param newTot20Empty the tot20Empty to set
	 */
	public void setTot20Empty(int newTot20Empty) {
		tot20Empty = newTot20Empty;
	}
	/**
	 * @param newTot20Weight the tot20Weight to set
	 */
	public void setTot20Weight(long newTot20Weight) {
		tot20Weight = newTot20Weight;
	}
	/**
	 * @param newTot40 the tot40 to set
	 */
	public void setTot40(int newTot40) {
		tot40 = newTot40;
	}
	/**
	 * @param newTot40Empty the tot40Empty to set
	 */
	public void setTot40Empty(int newTot40Empty) {
		tot40Empty = newTot40Empty;
	}
	/**
	 * @param newTot40Weight the tot40Weight to set
	 */
	public void setTot40Weight(long newTot40Weight) {
		tot40Weight = newTot40Weight;
	}
	/**
	 * @param newTotal the total to set
	 */
	public void setTotal(int newTotal) {
		total = newTotal;
	}
	/**
	 * @param newTotalEmpty the totalEmpty to set
	 */
	public void setTotalEmpty(int newTotalEmpty) {
		totalEmpty = newTotalEmpty;
	}
	/**
	 * @param newTotalWeight the totalWeight to set
	 */
	public void setTotalWeight(long newTotalWeight) {
		totalWeight = newTotalWeight;
	}
	/**
	 * @param newTotOTH the totOTH to set
	 */
	public void setTotOTH(int newTotOTH) {
		totOTH = newTotOTH;
	}
	/**
	 * @param newTotOTHEmpty the totOTHEmpty to set
	 */
	public void setTotOTHEmpty(int newTotOTHEmpty) {
		totOTHEmpty = newTotOTHEmpty;
	}
	/**
	 * @param newTotOTHWeight the totOTHWeight to set
	 */
	public void setTotOTHWeight(long newTotOTHWeight) {
		totOTHWeight = newTotOTHWeight;
	}
}
