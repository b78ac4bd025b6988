package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Rappresenta l'information relativa ad un treno in Stazione (attesa, in sosta, in carico/scarico, in partenza verso destinazione, composto, 
 * in riassetto carri, in messa a terra ecc...)  
 */
public class RailVisit implements Serializable
{
	/**
	 * 0L until an id is set. Every other field starts null or 0, so a new visit has no dates or
	 * stations.
	 */
	public long rvId = 0L;
	public String rvTerminal = null;   // codice terminal
	public String rvTerminalExt = null;// codice external-terminal
	public String rvVoyage	= null;     // Voyage
	public String rvMtoCode = null;    // MTO (External carrier voyage code)
	/**
	 * Timestamps are kept exactly as given. Nothing checks how any two of them are ordered.
	 */
	public Timestamp rvEta = null;
	public Timestamp rvAta = null;
	public Timestamp rvEtd = null;
	public Timestamp rvAtd = null;
	
	/**
	 * Start and end of operations are set independently, and nothing requires the end to follow
	 * the start.
	 */
	public Timestamp rvStartOpDate	= null; // in stazione messa a terra a carico
	public Timestamp rvEndOpDate = null;   // fine carico in stazione
	
	public String rvType = null;  	// tipo di visita
	public String rvTrainCode = null; 
	/**
	 * The order is relative only. Gaps and duplicates are not checked, and 0 is also the default.
	 */
	public int rvOrder	= 0; 		     // ordine relativo del treno/visita
	public String rvCustOrder = null;   // identificativo ordine cliente
	
	/**
	 * Departure and arrival stations and shunts each come as a code and a description. They are
	 * set separately and never cross-checked.
	 */
	public String rvDepStationCode	= null;
	public String rvDepStation = null;
	public String rvDepShuntCode = null;
	public String rvDepShunt = null;

	public String rvArrStationCode	= null;
	public String rvArrStation = null;
	public String rvArrShuntCode = null;
	public String rvArrShunt = null;

	/**
	 * @return the rvArrShunt
	 */
	public String getRvArrShunt() {
		return rvArrShunt;
	}
	/**
	 * @return the rvArrShuntCode
	 */
	public String getRvArrShuntCode() {
		return rvArrShuntCode;
	}
	/**
	 * @return the rvArrStation
	 */
	public String getRvArrStation() {
		return rvArrStation;
	}
	/**
	 * @return the rvArrStationCode
	 */
	public String getRvArrStationCode() {
		return rvArrStationCode;
	}
	/**
	 * @return the rvAta
	 */
	public Timestamp getRvAta() {
		// Returns the stored Timestamp instance itself, so mutating it changes this visit.
		return rvAta;
	}
	/**
	 * @return the rvAtd
	 */
	public Timestamp getRvAtd() {
		return rvAtd;
	}
	/**
	 * @return the rvCustOrder
	 */
	public String getRvCustOrder() {
		return rvCustOrder;
	}
	/**
	 * @return the rvDepShunt
	 */
	public String getRvDepShunt() {
		return rvDepShunt;
	}
	/**
	 * @return the rvDepShuntCode
	 */
	public String getRvDepShuntCode() {
		return rvDepShuntCode;
	}
	/**
	 * @return the rvDepStation
	 */
	public String getRvDepStation() {
		return rvDepStation;
	}
	/**
	 * @return the rvDepStationCode
	 */
	public String getRvDepStationCode() {
		return rvDepStationCode;
	}
	/**
	 * @return the rvEndOpDate
	 */
	public Timestamp getRvEndOpDate() {
		return rvEndOpDate;
	}
	/**
	 * @return the rvEta
	 */
	public Timestamp getRvEta() {
		return rvEta;
	}
	/**
	 * @return the rvEtd
	 */
	public Timestamp getRvEtd() {
		return rvEtd;
	}
	/**
	 * @return the rvId
	 */
	public long getRvId() {
		return rvId;
	}
	/**
	 * @return the rvMtoCode
	 */
	public String getRvMtoCode() {
		return rvMtoCode;
	}
	/**
	 * @return the rvOrder
	 */
	public int getRvOrder() {
		return rvOrder;
	}
	/**
	 * @return the rvStartOpDate
	 */
	public Timestamp getRvStartOpDate() {
		return rvStartOpDate;
	}
	/**
	 * @return the rvTerminal
	 */
	public String getRvTerminal() {
		return rvTerminal;
	}
	/**
	 * @return the rvTerminalExt
	 */
	public String getRvTerminalExt() {
		return rvTerminalExt;
	}
	/**
	 * @return the rvTrainCode
	 */
	public String getRvTrainCode() {
		return rvTrainCode;
	}
	/**
	 * @return the rvType
	 */
	public String getRvType() {
		return rvType;
	}
	/**
	 * @return the rvVoyage
	 */
	public String getRvVoyage() {
		return rvVoyage;
	}
	/**
	 * @param newRvArrShunt the rvArrShunt to set
	 */
	public void setRvArrShunt(String newRvArrShunt) {
		this.rvArrShunt = newRvArrShunt;
	}
	/**
	 * @param newRvArrShuntCode the rvArrShuntCode to set
	 */
	public void setRvArrShuntCode(String newRvArrShuntCode) {
		this.rvArrShuntCode = newRvArrShuntCode;
	}
	/**
	 * @param newRvArrStation the rvArrStation to set
	 */
	public void setRvArrStation(String newRvArrStation) {
		this.rvArrStation = newRvArrStation;
	}
	/**
	 * @param newRvArrStationCode the rvArrStationCode to set
	 */
	public void setRvArrStationCode(String newRvArrStationCode) {
		this.rvArrStationCode = newRvArrStationCode;
	}
	/**
	 * @param newRvAta the rvAta to set
	 */
	public void setRvAta(Timestamp newRvAta) {
		this.rvAta = newRvAta;
	}
	/**
	 * @param newRvAtd the rvAtd to set
	 */
	public void setRvAtd(Timestamp newRvAtd) {
		this.rvAtd = newRvAtd;
	}
	/**
	 * @param newRvCustOrder the rvCustOrder to set
	 */
	public void setRvCustOrder(String newRvCustOrder) {
		this.rvCustOrder = newRvCustOrder;
	}
	/**
	 * @param newRvDepShunt the rvDepShunt to set
	 */
	public void setRvDepShunt(String newRvDepShunt) {
		this.rvDepShunt = newRvDepShunt;
	}
	/**
	 * @param newRvDepShuntCode the rvDepShuntCode to set
	 */
	public void setRvDepShuntCode(String newRvDepShuntCode) {
		this.rvDepShuntCode = newRvDepShuntCode;
	}
	/**
	 * @param newRvDepStation the rvDepStation to set
	 */
	public void setRvDepStation(String newRvDepStation) {
		this.rvDepStation = newRvDepStation;
	}
	/**
	 * @param newRvDepStationCode the rvDepStationCode to set
	 */
	public void setRvDepStationCode(String newRvDepStationCode) {
		this.rvDepStationCode = newRvDepStationCode;
	}
	/**
	 * @param newRvEndOpDate the rvEndOpDate to set
	 */
	public void setRvEndOpDate(Timestamp newRvEndOpDate) {
		this.rvEndOpDate = newRvEndOpDate;
	}
	/**
	 * @param newRvEta the rvEta to set
	 */
	public void setRvEta(Timestamp newRvEta) {
		this.rvEta = newRvEta;
	}
	/**
	 * @param newRvEtd the rvEtd to set
	 */
	public void setRvEtd(Timestamp newRvEtd) {
		this.rvEtd = newRvEtd;
	}
	/**
	 * @param newRvId the rvId to set
	 */
	public void setRvId(long newRvId) {
		this.rvId = newRvId;
	}
	/**
	 * @param newRvMtoCode the rvMtoCode to set
	 */
	public void setRvMtoCode(String newRvMtoCode) {
		this.rvMtoCode = newRvMtoCode;
	}
	/**
	 * @param newRvOrder the rvOrder to set
	 */
	public void setRvOrder(int newRvOrder) {
		this.rvOrder = newRvOrder;
	}
	/**
	 * @param newRvStartOpDate the rvStartOpDate to set
	 */
	public void setRvStartOpDate(Timestamp newRvStartOpDate) {
		this.rvStartOpDate = newRvStartOpDate;
	}
	/**
	 * @param newRvTerminal the rvTerminal to set
	 */
	public void setRvTerminal(String newRvTerminal) {
		this.rvTerminal = newRvTerminal;
	}
	/**
	 * @param newRvTerminalExt the rvTerminalExt to set
	 */
	public void setRvTerminalExt(String newRvTerminalExt) {
		this.rvTerminalExt = newRvTerminalExt;
	}
	/**
	 * @param newRvTrainCode the rvTrainCode to set
	 */
	public void setRvTrainCode(String newRvTrainCode) {
		this.rvTrainCode = newRvTrainCode;
	}
	/**
	 * @param newRvType the rvType to set
	 */
	public void setRvType(String newRvType) {
		this.rvType = newRvType;
	}
	/**
	 * @param newRvVoyage the rvVoyage to set
	 */
	public void setRvVoyage(String newRvVoyage) {
		this.rvVoyage = newRvVoyage;
	}
}
