/*
 * Holds a customs record in one flat object. It combines the document fields of Customs with the
 * visit, container number and type also found in CustomsDetail. Unlike Customs, it uses a long id
 * and a long parcel number, has no volume, BL, forwarder or update date fields, and its setters
 * store strings without trimming. All fields are public, so assignments through setters and direct
 * writes behave the same.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class CustomsNew implements Serializable {
	
	/**
	 * A primitive long, so an unset id reads as 0 rather than null, unlike the String id in
	 * Customs.
	 */
	public long cusId;
	public String cusDocNr;
	public Timestamp cusDocDate;
	public String cusDocType;
	public String cusTmpStock;
	public String cusSection;
	public String cusRegNr;
	public String cusCin;
	public String cusGoods;
	/**
	 * Explicitly null until set, so callers must check it before arithmetic; BigDecimal keeps
	 * decimal weights exact.
	 */
	public BigDecimal cusWeight = null;
	public String cusUm;
	/**
	 * A long, whereas Customs keeps its parcel quantity as an int.
	 */
	public long cusParcelNr;
	public long cusLiftingId;
	public long cusVisit;
	public String cusContNum;
	public int cusNumA3;
	public Timestamp cusDateA3;
	public String cusType;
	
	public String getCusCin() {
		return cusCin;
	}
	public String getCusContNum() {
		return cusContNum;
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
	public String getCusDocType() {
		return cusDocType;
	}
	public String getCusGoods() {
		return cusGoods;
	}
	public long getCusId() {
		return cusId;
	}
	public long getCusLiftingId() {
		return cusLiftingId;
	}
	public int getCusNumA3() {
		return cusNumA3;
	}
	public long getCusParcelNr() {
		return cusParcelNr;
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
	public String getCusType() {
		return cusType;
	}
	public String getCusUm() {
		return cusUm;
	}
	public long getCusVisit() {
		return cusVisit;
	}
	public BigDecimal getCusWeight() {
		return cusWeight;
	}
	public void setCusCin(String newCusCin) {
		cusCin = newCusCin;
	}
	public void setCusContNum(String newCusContNum) {
		cusContNum = newCusContNum;
	}
	public void setCusDateA3(Timestamp newCusDateA3) {
		cusDateA3 = newCusDateA3;
	}
	public void setCusDocDate(Timestamp newCusDocDate) {
		cusDocDate = newCusDocDate;
	}
	/**
	 * Stored as given; Customs trims the same kind of value in its setter, so two records built
	 * from identical input can differ in padding.
	 */
	public void setCusDocNr(String newCusDocNr) {
		cusDocNr = newCusDocNr;
	}
	public void setCusDocType(String newCusDocType) {
		cusDocType = newCusDocType;
	}
	public void setCusGoods(String newCusGoods) {
		cusGoods = newCusGoods;
	}
	public void setCusId(long newCusId) {
		cusId = newCusId;
	}
	public void setCusLiftingId(long newCusLiftingId) {
		cusLiftingId = newCusLiftingId;
	}
	public void setCusNumA3(int newCusNumA3) {
		cusNumA3 = newCusNumA3;
	}
	public void setCusParcelNr(long newCusParcelNr) {
		cusParcelNr = newCusParcelNr;
	}
	public void setCusRegNr(String newCusRegNr) {
		cusRegNr = newCusRegNr;
	}
	public void setCusSection(String newCusSection) {
		cusSection = newCusSection;
	}
	public void setCusTmpStock(String newCusTmpStock) {
		cusTmpStock = newCusTmpStock;
	}
	public void setCusType(String newCusType) {
		cusType = newCusType;
	}
	public void setCusUm(String newCusUm) {
		cusUm = newCusUm;
	}
	public void setCusVisit(long newCusVisit) {
		cusVisit = newCusVisit;
	}
	public void setCusWeight(BigDecimal newCusWeight) {
		cusWeight = newCusWeight;
	}
	
	

}
