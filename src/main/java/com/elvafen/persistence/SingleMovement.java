/*
 * Holds one container movement record as a serializable bean. It carries string codes and
 * descriptions for the container, booking, terminal, carrier, voyage, ports and customer, plus
 * three Timestamp fields and one java.sql.Date. Every field is public, so callers may write it
 * directly or through the matching setter; both paths touch the same field. Nothing here
 * validates, converts or copies a value, and a fresh instance has every field null until it is
 * filled in.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

/**
 * Implements Serializable so whole records can go through Java serialization; every field type
 * used here (String, Timestamp, java.sql.Date) is itself serializable.
 */
public class SingleMovement implements Serializable {

	/**
	 * All string fields start null, and a setter given null or an empty string stores it
	 * unchanged, so readers must handle both. The two fields whose names start with a capital
	 * letter are still reached through getLineCode and getLineDescr.
	 */
	public String id,
				  contNumber,
				  bookingNumber,
				  terminal,
				  movementType,
				  carrierBuCode,
				  carrierCallSign,
				  carrierNameDescr,
				  carrierType,
				  commercialClass,
				  companyName,
				  LineCode,
				  LineDescr,
				  movementStatus,
				  polCode,
				  polDescr,
				  podCode,
				  podDescr,
				  finalDeCode,	// final destination
				  finalDeDescr,
				  respCode,
				  serviceBuCode,
				  userLast,
				  terminalDescr,
				  vesselLineCode,
				  vesselLineDescr,
				  voyageBuNr,
				  voyageClientNr,
				  customerCode,
				  fe,				// Full/Empty
				  nextTerminalCode;

	/**
	 * Timestamp objects are mutable, and the setters keep the caller's reference. Changing a
	 * passed Timestamp afterwards therefore changes this record too.
	 */
	public Timestamp	movementDate,
						timestamp,
						vesselCallDate;

	/**
	 * dateLast alone is typed java.sql.Date rather than Timestamp, so code moving it to or from a
	 * Timestamp field must convert explicitly.
	 */
	public Date dateLast;
	
	/**
	 * The no-argument constructor leaves every field null; values arrive only through setters or
	 * direct field writes.
	 */
	public SingleMovement() {}

	/**
	 * Each getter returns its field exactly as stored, null included, with no defaulting.
	 */
	public String getBookingNumber() {
		return bookingNumber;
	}

	public String getCarrierBuCode() {
		return carrierBuCode;
	}

	public String getCarrierCallSign() {
		return carrierCallSign;
	}

	public String getCarrierNameDescr() {
		return carrierNameDescr;
	}

	public String getCarrierType() {
		return carrierType;
	}

	public String getCommercialClass() {
		return commercialClass;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getContNumber() {
		return contNumber;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public Date getDateLast() {
		return dateLast;
	}

	public String getFinalDeCode() {
		return finalDeCode;
	}

	public String getFinalDeDescr() {
		return finalDeDescr;
	}

	public String getId() {
		return id;
	}

	public String getLineCode() {
		return LineCode;
	}

	public String getLineDescr() {
		return LineDescr;
	}

	public Timestamp getMovementDate() {
		return movementDate;
	}

	public String getMovementStatus() {
		return movementStatus;
	}

	public String getMovementType() {
		return movementType;
	}

	public String getNextTerminalCode() {
		return nextTerminalCode;
	}

	public String getPodCode() {
		return podCode;
	}

	public String getPodDescr() {
		return podDescr;
	}

	public String getPolCode() {
		return polCode;
	}

	public String getPolDescr() {
		return polDescr;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getServiceBuCode() {
		return serviceBuCode;
	}

	public String getTerminal() {
		return terminal;
	}

	public String getTerminalDescr() {
		return terminalDescr;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public String getUserLast() {
		return userLast;
	}

	public Timestamp getVesselCallDate() {
		return vesselCallDate;
	}

	public String getVesselLineCode() {
		return vesselLineCode;
	}

	public String getVesselLineDescr() {
		return vesselLineDescr;
	}

	public String getVoyageBuNr() {
		return voyageBuNr;
	}

	public String getVoyageClientNr() {
		return voyageClientNr;
	}
	
	/**
	 * This accessor pair for fe uses the upper-case suffix FE, so JavaBeans introspection sees a
	 * property named FE rather than fe.
	 */
	public String getFE() {
		return fe;
	}	
	
	/**
	 * Each setter overwrites its field with the argument as given, with no trimming or null check;
	 * calling it twice keeps only the last value.
	 */
	public void setBookingNumber(String newBookingNumber) {
		bookingNumber = newBookingNumber;
	}

	public void setCarrierBuCode(String newCarrierBuCode) {
		carrierBuCode = newCarrierBuCode;
	}

	public void setCarrierCallSign(String newCarrierCallSign) {
		carrierCallSign = newCarrierCallSign;
	}

	public void setCarrierNameDescr(String newCarrierNameDescr) {
		carrierNameDescr = newCarrierNameDescr;
	}

	public void setCarrierType(String newCarrierType) {
		carrierType = newCarrierType;
	}

	public void setCommercialClass(String newCommercialClass) {
		commercialClass = newCommercialClass;
	}

	public void setCompanyName(String newCompanyName) {
		companyName = newCompanyName;
	}

	public void setContNumber(String newContNumber) {
		contNumber = newContNumber;
	}

	public void setCustomerCode(String newCustomerCode) {
		customerCode = newCustomerCode;
	}

	public void setDateLast(Date newDateLast) {
		dateLast = newDateLast;
	}

	public void setFinalDeCode(String newFinalDeCode) {
		finalDeCode = newFinalDeCode;
	}

	public void setFinalDeDescr(String newFinalDeDescr) {
		finalDeDescr = newFinalDeDescr;
	}

	public void setId(String newId) {
		id = newId;
	}

	public void setLineCode(String newLineCode) {
		LineCode = newLineCode;
	}

	public void setLineDescr(String newLineDescr) {
		LineDescr = newLineDescr;
	}

	public void setMovementDate(Timestamp newMovementDate) {
		movementDate = newMovementDate;
	}

	public void setMovementStatus(String newMovementStatus) {
		movementStatus = newMovementStatus;
	}

	public void setMovementType(String newMovementType) {
		movementType = newMovementType;
	}

	public void setNextTerminalCode(String newNextTerminalCode) {
		nextTerminalCode = newNextTerminalCode;
	}

	public void setPodCode(String newPodCode) {
		podCode = newPodCode;
	}

	public void setPodDescr(String newPodDescr) {
		podDescr = newPodDescr;
	}

	public void setPolCode(String newPolCode) {
		polCode = newPolCode;
	}

	public void setPolDescr(String newPolDescr) {
		polDescr = newPolDescr;
	}

	public void setRespCode(String newRespCode) {
		respCode = newRespCode;
	}

	public void setServiceBuCode(String newServiceBuCode) {
		serviceBuCode = newServiceBuCode;
	}

	public void setTerminal(String newTerminal) {
		terminal = newTerminal;
	}

	public void setTerminalDescr(String newTerminalDescr) {
		terminalDescr = newTerminalDescr;
	}

	public void setTimestamp(Timestamp newTimestamp) {
		timestamp = newTimestamp;
	}

	public void setUserLast(String newUserLast) {
		userLast = newUserLast;
	}

	public void setVesselCallDate(Timestamp newVesselCallDate) {
		vesselCallDate = newVesselCallDate;
	}

	public void setVesselLineCode(String newVesselLineCode) {
		vesselLineCode = newVesselLineCode;
	}

	public void setVesselLineDescr(String newVesselLineDescr) {
		vesselLineDescr = newVesselLineDescr;
	}

	public void setVoyageBuNr(String newVoyageBuNr) {
		voyageBuNr = newVoyageBuNr;
	}

	public void setVoyageClientNr(String newVoyageClientNr) {
		voyageClientNr = newVoyageClientNr;
	}
	
	public void setFE(String newFE) {
		fe = newFE;
	}
	
}
