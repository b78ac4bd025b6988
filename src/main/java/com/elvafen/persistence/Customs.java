/*
 * Holds one customs document record as a serializable bean: string codes and identifiers, four
 * timestamps, a decimal weight, a float volume, integer counts, a long lifting id and a forwarder
 * code and description. Each field is written and read only through its own getter and setter, so
 * there is no shared state between methods and no required call order. Six of the string setters
 * trim surrounding whitespace and pass null through unchanged, so a value read back can differ
 * from the one written.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class Customs implements Serializable {
	
	/**
	 * All these strings start null. Only the document number, document type, goods, registration
	 * number, section and temporary stock setters trim their input. The id, CIN, unit, BL and
	 * forwarder setters store their input as given.
	 */
	private String cusId, cusSection, cusTmpStock, cusRegNr, cusDocNr, cusCin, cusDocType, cusGoods, cusUm, cusBL;
	private Timestamp cusDocDate, cusDocRegDate, cusDocUpdDate, cusDateA3;
	/**
	 * Starts null rather than zero, so readers must check for an absent weight before doing
	 * arithmetic with BigDecimal.
	 */
	private BigDecimal cusWeight = null;
	/**
	 * A primitive float defaults to 0, so an unset volume cannot be told apart from a real zero
	 * volume.
	 */
	private float cusVolume = 0;
	/**
	 * Unset counts and progressives read as 0, not as missing.
	 */
	private int cusParcelQty, cusNumA3, cusA3Prog;
	private long cusLiftingId;
	
	private String cusForwCode = null;
	private String cusForwDescr = null;
	
	
	public String getCusCin() {
		return cusCin;
	}
	
	public Timestamp getCusDateA3() {
		return cusDateA3;
	}
	
	public Timestamp getCusDocDate() {
		return cusDocDate;
	}
	
	public String getCusDocNr() {
		return cusDocNr;
	}
	
	public Timestamp getCusDocRegDate() {
		return cusDocRegDate;
	}
	
	public String getCusDocType() {
		return cusDocType;
	}
	
	public Timestamp getCusDocUpdDate() {
		return cusDocUpdDate;
	}
	
	public String getCusGoods() {
		return cusGoods;
	}
	
	public String getCusId() {
		return cusId;
	}
	
	public long getCusLiftingId() {
		return cusLiftingId;
	}
	
	public int getCusNumA3() {
		return cusNumA3;
	}
	
	/**
	 * Widens the int field to long on the way out. setCusParcelQty accepts only an int, so the
	 * returned value always stays within int range.
	 */
	public long getCusParcelQty() {
		return cusParcelQty;
	}
	
	public String getCusRegNr() {
		return cusRegNr;
	}
	
	public String getCusSection() {
		return cusSection;
	}
	
	public String getCusTmpStock() {
		return cusTmpStock;
	}
	
	public String getCusUm() {
		return cusUm;
	}
	
	public BigDecimal getCusWeight() {
		return cusWeight;
	}
	
	public void setCusCin(String newCusCin) {
		cusCin = newCusCin;
	}
	
	public void setCusDateA3(Timestamp newCusDateA3) {
		cusDateA3 = newCusDateA3;
	}
	
	public void setCusDocDate(Timestamp newCusDocDate) {
		cusDocDate = newCusDocDate;
	}
	
	public void setCusDocNr(String newCusDocNr) {
		// Trimming turns " 123 " into "123", so padded input from the source still compares equal.
		// The null check keeps a null argument null instead of throwing on trim().
		cusDocNr = newCusDocNr != null ? newCusDocNr.trim() : null;
	}
	
	public void setCusDocRegDate(Timestamp newCusDocRegDate) {
		cusDocRegDate = newCusDocRegDate;
	}
	
	public void setCusDocType(String newCusDocType) {
		cusDocType = newCusDocType != null ? newCusDocType.trim() : null;
	}
	
	public void setCusDocUpdDate(Timestamp newCusDocUpdDate) {
		cusDocUpdDate = newCusDocUpdDate;
	}
	
	public void setCusGoods(String newCusGoods) {
		cusGoods = newCusGoods != null ? newCusGoods.trim() : null;
	}
	
	public void setCusId(String newCusId) {
		cusId = newCusId;
	}
	
	public void setCusLiftingId(long newCusLiftingId) {
		cusLiftingId = newCusLiftingId;
	}
	
	public void setCusNumA3(int newCusNumA3) {
		cusNumA3 = newCusNumA3;
	}
	
	public void setCusParcelQty(int newCusParcelQty) {
		cusParcelQty = newCusParcelQty;
	}
	
	public void setCusRegNr(String newCusRegNr) {
		cusRegNr = newCusRegNr != null ? newCusRegNr.trim() : null;
	}
	
	public void setCusSection(String newCusSection) {
		cusSection = newCusSection != null ? newCusSection.trim() : null;
	}
	
	public void setCusTmpStock(String newCusTmpStock) {
		cusTmpStock = newCusTmpStock != null ? newCusTmpStock.trim() : null;
	}
	
	public void setCusUm(String newCusUm) {
		// Stored as given, unlike the trimmed fields such as the document number, so any padding
		// in the unit survives.
		cusUm = newCusUm;
	}
	
	public String getCusBL() {
		return cusBL;
	}
	public void setCusBL(String cusBL) {
		this.cusBL = cusBL;
	}
	public int getCusA3Prog() {
		return cusA3Prog;
	}

	public void setCusA3Prog(int cusA3Prog) {
		this.cusA3Prog = cusA3Prog;
	}
	public void setCusVolume(float cusVolume) {
		this.cusVolume = cusVolume;
	}

	public void setCusWeight(BigDecimal cusWeight) {
		this.cusWeight = cusWeight;
	}

	public float getCusVolume() {
		return cusVolume;
	}
	
	public String getCusForwCode() {
		return cusForwCode;
	}

	public String getCusForwDescr() {
		return cusForwDescr;
	}

	public void setCusForwCode(String cusForwCode) {
		this.cusForwCode = cusForwCode;
	}

	public void setCusForwDescr(String cusForwDescr) {
		this.cusForwDescr = cusForwDescr;
	}
}
