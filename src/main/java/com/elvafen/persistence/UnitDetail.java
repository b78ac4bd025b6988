package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Classe utilizzata per mantenere i parametri del dettaglio di un'unità
 */
public class UnitDetail implements Serializable {
	/**
	 * Every field is public, so the setters can be bypassed. Weight and days are kept as strings,
	 * not numbers.
	 */
	public String unitNumber;
	public String reeferStatus;
	public String imoStatus;
	public String overStatus;
	public String weight;
	public String carrierIn;
	public String carrierOut;
	public String iso;
	public String lineIn;
	public String lineOut;
	public String days;
	/**
	 * The getter returns the stored Date itself. Changes made to it by a caller show up in this
	 * object.
	 */
	public java.util.Date dateIn;
	public String terminalCode;
	/**
	 * The public fields getPol and getPod are separate from pol and pod. getPol() and getPod()
	 * read only pol and pod.
	 */
	public String getPol;
	public String pol;
	public String getPod;
	public String pod;
	public String booking;
	
	/**
	 * @return the booking
	 */
	public String getBooking() {
		return booking;
	}
	/**
	 * @return the carrierIn
	 */
	public String getCarrierIn() {
		return carrierIn;
	}
	/**
	 * @return the carrierOut
	 */
	public String getCarrierOut() {
		return carrierOut;
	}
	/**
	 * @return the dateIn
	 */
	public java.util.Date getDateIn() {
		return dateIn;
	}
	/**
	 * @return the days
	 */
	public String getDays() {
		return days;
	}
	/**
	 * @return the imoStatus
	 */
	public String getImoStatus() {
		return imoStatus;
	}
	/**
	 * @return the iso
	 */
	public String getIso() {
		return iso;
	}
	/**
	 * @return the lineIn
	 */
	public String getLineIn() {
		return lineIn;
	}
	/**
	 * @return the lineOut
	 */
	public String getLineOut() {
		return lineOut;
	}
	/**
	 * @return the overStatus
	 */
	public String getOverStatus() {
		return overStatus;
	}
	/**
	 * @return the pod
	 */
	public String getPod() {
		return pod;
	}
	/**
	 * @return the pol
	 */
	public String getPol() {
		return pol;
	}
	/**
	 * @return the reeferStatus
	 */
	public String getReeferStatus() {
		return reeferStatus;
	}
	/**
	 * @return the terminalCode
	 */
	public String getTerminalCode() {
		return terminalCode;
	}
	/**
	 * @return the unitNumber
	 */
	public String getUnitNumber() {
		return unitNumber;
	}
	/**
	 * @return the weight
	 */
	public String getWeight() {
		return weight;
	}
	/**
	 * @param newBooking the booking to set
	 */
	public void setBooking(String newBooking) {
		booking = newBooking;
	}
	/**
	 * @param newCarrierIn the carrierIn to set
	 */
	public void setCarrierIn(String newCarrierIn) {
		carrierIn = newCarrierIn;
	}
	/**
	 * @param newCarrierOut the carrierOut to set
	 */
	public void setCarrierOut(String newCarrierOut) {
		carrierOut = newCarrierOut;
	}
	/**
	 * @param newDateIn the dateIn to set
	 */
	public void setDateIn(java.util.Date newDateIn) {
		dateIn = newDateIn;
	}
	/**
	 * @param newDays the days to set
	 */
	public void setDays(String newDays) {
		days = newDays;
	}
	/**
	 * @param newGetPod the getPod to set
	 */
	public void setGetPod(String newGetPod) {
		// Writes the getPod field only. The value returned by getPod() is not affected.
		getPod = newGetPod;
	}
	/**
	 * @param newImoStatus the imoStatus to set
	 */
	public void setImoStatus(String newImoStatus) {
		imoStatus = newImoStatus;
	}
	/**
	 * @param newIso the iso to set
	 */
	public void setIso(String newIso) {
		iso = newIso;
	}
	/**
	 * @param newLineIn the lineIn to set
	 */
	public void setLineIn(String newLineIn) {
		lineIn = newLineIn;
	}
	/**
	 * @param newLineOut the lineOut to set
	 */
	public void setLineOut(String newLineOut) {
		lineOut = newLineOut;
	}
	/**
	 * @param newOverStatus the overStatus to set
	 */
	public void setOverStatus(String newOverStatus) {
		overStatus = newOverStatus;
	}
	/**
	 * @param newGetPod the pod to set
	 */
	public void setPod(String newGetPod) {
		pod = newGetPod;
	}
	/**
	 * @param newGetPol the pol to set
	 */
	public void setPol(String newGetPol) {
		pol = newGetPol;
	}
	/**
	 * @param newReeferStatus the reeferStatus to set
	 */
	public void setReeferStatus(String newReeferStatus) {
		reeferStatus = newReeferStatus;
	}
	/**
	 * @param newTerminalCode the terminalCode to set
	 */
	public void setTerminalCode(String newTerminalCode) {
		terminalCode = newTerminalCode;
	}
	/**
	 * @param newUnitNumber the unitNumber to set
	 */
	public void setUnitNumber(String newUnitNumber) {
		unitNumber = newUnitNumber;
	}
	/**
	 * @param newWeight the weight to set
	 */
	public void setWeight(String newWeight) {
		weight = newWeight;
	}
	
	@Override
	public String toString() {
		return (booking != null && booking.trim().length() > 0 ? "Booking: " + booking : "") + 
			(unitNumber != null && unitNumber.trim().length() > 0 ? "Unit: " + unitNumber : ""); 
	}
}
