package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Plain mutable record for one container movement. Every field is public and each accessor reads
 * or writes that field directly, so values set either way are visible through both. Only
 * setTerminalCode alters its input. No other field is checked, defaulted or kept consistent with
 * another.
 */
public class Lifting  implements Serializable {

	/**
	 * A primitive long reads 0 until assigned, so an unset id cannot be told apart from a stored
	 * 0.
	 */
	public long id;

	public String movementType;

	/**
	 * movementDate and movementDate2 are independent. Nothing here orders them, relates one to the
	 * other, or requires either to be non-null.
	 */
	public Timestamp movementDate;
	public Timestamp movementDate2;

	/**
	 * contNum is stored exactly as given, without the trimming that terminalCode gets.
	 */
	public String contNum;
	public String contStatus;

	/**
	 * Only setTerminalCode trims this value. Assigning the public field directly stores it with
	 * any surrounding blanks, so code comparing terminal codes should write through the setter.
	 */
	public String terminalCode;
	public String terminalDescr;
	public String company;
	public String acceptTerminalCode;
	public String acceptTerminalDescr;
	public String delivTerminalCode;
	public String delivTerminalDescr;

	public String booking;

	public String yardLock; // blocco in piazzale

	public String commercialClass;

	public String park;

	/**
	 * isoSz, size, heigth, type and csc are free strings. This class never cross-checks, for
	 * example, that size agrees with isoSz.
	 */
	public String isoSz;
	public String size;
	public String heigth;
	public String type;
	public String csc;

	/**
	 * overFlag and the five over* amounts are set separately. The amounts default to 0, and
	 * nothing ties them to the flag, so a flag can be set with all amounts still 0 and the
	 * reverse.
	 */
	public String overFlag;
	public int overFrn;
	public int overLef;
	public int overRgh;
	public int overTop;
	public int overAft;

	/**
	 * tare, maxGrossWeight and weight are plain ints with no unit or bound enforced. Negative
	 * values are accepted, and weight is never compared against maxGrossWeight.
	 */
	public int tare;

	/**
	 * Each reefer set, min and max point is split into a type, a float value and a scale string,
	 * which are all stored independently. The float values default to 0.0f, so an unset point
	 * reads the same as a point of 0 on whatever scale is stored.
	 */
	public String reeferFlag;
	public String reeferSetType;
	public float reeferSetValue;
	public String reeferSetScale;
	public String movementStatus;
	public String reeferMinType;
	public float reeferMinValue;
	public String reeferMinScale;
	public String reeferMaxType;
	public float reeferMaxValue;
	public String reeferMaxScale;

	public String full;
	public int maxGrossWeight;
	public int weight;

	public String imdgFlag;
	public String fumigationFlag;

	public String inLLoadPlace;
	public String inLDestPlace;

	public String poaCode;
	public String poaDescr;
	public String polCode;
	public String polDescr;
	public String podCode;
	public String podDescr;
	/**
	 * Under JavaBeans introspection, getFDestCode/setFDestCode expose a property named
	 * "FDestCode", not "fDestCode". The name keeps both capitals because its first two letters are
	 * upper case. Reflection-based mapping must use that name.
	 */
	public String fDestCode;
	public String fDestDescr;

	public String damageFlag;

	public String customInfo;
	public String customStatus;
	public String carrierType;
	public String serviceCode;
	public String lineCode;
	public String lineDescr;
	public String custForwCode;
	public String custForwDescr;
	public String customPlace;
	/**
	 * liftingIn, visit and liftingOut are primitive longs, so 0 is both the default and any stored
	 * 0. The visit id is kept separately from the truckVisit, vesselVisit and railVisit objects,
	 * and neither is updated from the other.
	 */
	public long liftingIn;
	public long visit;
	public String wagonNumber;
	public String stowagePosition;

	public String goods;

	public String custOrder;
	/**
	 * order is a single int, while orders is a separate Vector. Setting one never changes the
	 * other.
	 */
	public int order;

	public String respCode;
	public String respDescr;

	public String customerCode;
	public String customerDescr;

	public String nextTerminalCode;

	public String estimateNr;
	public String authNr;

	/**
	 * liftingOut is a number while liftingOutExec is a free string, and they are set separately.
	 */
	public long liftingOut;
	public String liftingOutExec;

	public String note;
	public Timestamp timeStamp;

	/**
	 * The Vectors are raw, so elements of any type are accepted and callers cast on read. Each is
	 * null until a setter or direct assignment provides one. Getters return the stored Vector
	 * itself, so adding to or removing from the returned list changes this object.
	 */
	public Vector orders;
	public Vector damages;
	public Vector customs;
	public Vector depIVA;
	public Vector imos;
	public Vector seals;

	/**
	 * Up to three visit objects can be held at once. Nothing here limits them to one or matches
	 * them against transportType, so readers must decide which one applies.
	 */
	public TruckVisit truckVisit;
	public VesselVisit vesselVisit;
	public RailVisit railVisit;

	public String transportType;

	public String lockFlag;

	// dati del memo FS
	public String fs_memo_nr; // numero memo
	/**
	 * Month and year are shorts with no range check, so any value from -32768 to 32767 is stored.
	 * For example, a month of 13 is kept unchanged.
	 */
	public short fs_memo_mm; // mese del memo
	public short fs_memo_yy; // anno del memo
	public String fs_memo_status; // stato memo
	public Timestamp fs_memo_arrival; // data di arrivo del memo

	/**
	 * fullOutDate is kept independently of full and movementDate, and is null until set.
	 */
	public Timestamp fullOutDate;

	/**
	 * Returns the stored Timestamp itself, so calling setTime or setNanos on the result changes
	 * this object's value.
	 */
	public Timestamp getMovementDate2() {
		return movementDate2;
	}

	/**
	 * Keeps the caller's Timestamp reference, so later changes the caller makes to that object
	 * show through here.
	 */
	public void setMovementDate2(Timestamp timestamp) {
		movementDate2 = timestamp;
	}

	/**
	 * Returns the acceptTerminalCode.
	 * @return String
	 */
	public String getAcceptTerminalCode() {
		return acceptTerminalCode;
	}

	/**
	 * Returns the acceptTerminalDescr.
	 * @return String
	 */
	public String getAcceptTerminalDescr() {
		return acceptTerminalDescr;
	}

	/**
	 * Returns the authNr.
	 * @return String
	 */
	public String getAuthNr() {
		return authNr;
	}

	/**
	 * Returns the booking.
	 * @return String
	 */
	public String getBooking() {
		return booking;
	}

	/**
	 * Returns the carrierType.
	 * @return String
	 */
	public String getCarrierType() {
		return carrierType;
	}

	/**
	 * Returns the commercialClass.
	 * @return String
	 */
	public String getCommercialClass() {
		return commercialClass;
	}

	/**
	 * Returns the company.
	 * @return String
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * Returns the contNum.
	 * @return String
	 */
	public String getContNum() {
		return contNum;
	}

	/**
	 * Returns the contStatus.
	 * @return String
	 */
	public String getContStatus() {
		return contStatus;
	}

	/**
	 * Returns the csc.
	 * @return String
	 */
	public String getCsc() {
		return csc;
	}

	/**
	 * Returns the custForwCode.
	 * @return String
	 */
	public String getCustForwCode() {
		return custForwCode;
	}

	/**
	 * Returns the custForwDescr.
	 * @return String
	 */
	public String getCustForwDescr() {
		return custForwDescr;
	}

	/**
	 * Returns the customerCode.
	 * @return String
	 */
	public String getCustomerCode() {
		return customerCode;
	}

	/**
	 * Returns the customerDescr.
	 * @return String
	 */
	public String getCustomerDescr() {
		return customerDescr;
	}

	/**
	 * Returns the customInfo.
	 * @return String
	 */
	public String getCustomInfo() {
		return customInfo;
	}

	/**
	 * Returns the customPlace.
	 * @return String
	 */
	public String getCustomPlace() {
		return customPlace;
	}

	/**
	 * Returns the customs.
	 * @return Vector
	 */
	public Vector getCustoms() {
		return customs;
	}

	/**
	 * Returns the depIVA.
	 * @return Vector
	 */
	public Vector getDepIVA() {
		return depIVA;
	}

	/**
	 * Returns the customStatus.
	 * @return String
	 */
	public String getCustomStatus() {
		return customStatus;
	}

	/**
	 * Returns the custOrder.
	 * @return String
	 */
	public String getCustOrder() {
		return custOrder;
	}

	/**
	 * Returns the damageFlag.
	 * @return String
	 */
	public String getDamageFlag() {
		return damageFlag;
	}

	/**
	 * Returns the damages.
	 * @return Vector
	 */
	public Vector getDamages() {
		return damages;
	}

	/**
	 * Returns the delivTerminalCode.
	 * @return String
	 */
	public String getDelivTerminalCode() {
		return delivTerminalCode;
	}

	/**
	 * Returns the delivTerminalDescr.
	 * @return String
	 */
	public String getDelivTerminalDescr() {
		return delivTerminalDescr;
	}

	/**
	 * Returns the estimateNr.
	 * @return String
	 */
	public String getEstimateNr() {
		return estimateNr;
	}

	/**
	 * Returns the fDestCode.
	 * @return String
	 */
	public String getFDestCode() {
		return fDestCode;
	}

	/**
	 * Returns the fDestDescr.
	 * @return String
	 */
	public String getFDestDescr() {
		return fDestDescr;
	}

	/**
	 * Returns the fs_memo_arrival.
	 * @return Timestamp
	 */
	public Timestamp getFSMemoArrival() {
		return fs_memo_arrival;
	}

	/**
	 * Returns the fs_memo_mm.
	 * @return short
	 */
	public short getFSMemoMM() {
		return fs_memo_mm;
	}

	/**
	 * Returns the fs_memo_nr.
	 * @return String
	 */
	public String getFSMemoNr() {
		return fs_memo_nr;
	}

	/**
	 * Returns the fs_memo_status.
	 * @return String
	 */
	public String getFSMemoStatus() {
		return fs_memo_status;
	}

	/**
	 * Returns the fs_memo_yy.
	 * @return short
	 */
	public short getFSMemoYY() {
		return fs_memo_yy;
	}

	/**
	 * Returns the full.
	 * @return String
	 */
	public String getFull() {
		return full;
	}

	/**
	 * Returns the fullOutDate.
	 * @return Timestamp
	 */
	public Timestamp getFullOutDate() {
		return fullOutDate;
	}

	/**
	 * Returns the fumigationFlag.
	 * @return String
	 */
	public String getFumigationFlag() {
		return fumigationFlag;
	}

	/**
	 * Returns the goods.
	 * @return String
	 */
	public String getGoods() {
		return goods;
	}

	/**
	 * Returns the heigth.
	 * @return String
	 */
	public String getHeigth() {
		return heigth;
	}

	/**
	 * Returns the id.
	 * @return long
	 */
	public long getId() {
		return id;
	}

	/**
	 * Returns the imdgFlag.
	 * @return String
	 */
	public String getImdgFlag() {
		return imdgFlag;
	}

	/**
	 * Returns the imos.
	 * @return Vector
	 */
	public Vector getImos() {
		return imos;
	}

	/**
	 * Returns the inLDestPlace.
	 * @return String
	 */
	public String getInLDestPlace() {
		return inLDestPlace;
	}

	/**
	 * Returns the inLLoadPlace.
	 * @return String
	 */
	public String getInLLoadPlace() {
		return inLLoadPlace;
	}

	/**
	 * Returns the isoSz.
	 * @return String
	 */
	public String getIsoSz() {
		return isoSz;
	}

	/**
	 * Returns the liftingIn.
	 * @return long
	 */
	public long getLiftingIn() {
		return liftingIn;
	}

	/**
	 * Returns the liftingOut.
	 * @return long
	 */
	public long getLiftingOut() {
		return liftingOut;
	}

	/**
	 * Returns the liftingOutExec.
	 * @return String
	 */
	public String getLiftingOutExec() {
		return liftingOutExec;
	}

	/**
	 * Returns the lineCode.
	 * @return String
	 */
	public String getLineCode() {
		return lineCode;
	}

	/**
	 * Returns the lineDescr.
	 * @return String
	 */
	public String getLineDescr() {
		return lineDescr;
	}

	/**
	 * Returns the lockFlag.
	 * @return String
	 */
	public String getLockFlag() {
		return lockFlag;
	}

	/**
	 * Returns the maxGrossWeight.
	 * @return int
	 */
	public int getMaxGrossWeight() {
		return maxGrossWeight;
	}

	/**
	 * Returns the movementDate.
	 * @return Timestamp
	 */
	public Timestamp getMovementDate() {
		return movementDate;
	}

	/**
	 * Returns the movementStatus.
	 * @return String
	 */
	public String getMovementStatus() {
		return movementStatus;
	}

	/**
	 * Returns the movementType.
	 * @return String
	 */
	public String getMovementType() {
		return movementType;
	}

	/**
	 * Returns the nextTerminalCode.
	 * @return String
	 */
	public String getNextTerminalCode() {
		return nextTerminalCode;
	}

	/**
	 * Returns the note.
	 * @return String
	 */
	public String getNote() {
		return note;
	}

	/**
	 * Returns the order.
	 * @return int
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Returns the orders.
	 * @return Vector
	 */
	public Vector getOrders() {
		return orders;
	}

	/**
	 * Returns the overAft.
	 * @return int
	 */
	public int getOverAft() {
		return overAft;
	}

	/**
	 * Returns the overFlag.
	 * @return String
	 */
	public String getOverFlag() {
		return overFlag;
	}

	/**
	 * Returns the overFrn.
	 * @return int
	 */
	public int getOverFrn() {
		return overFrn;
	}

	/**
	 * Returns the overLef.
	 * @return int
	 */
	public int getOverLef() {
		return overLef;
	}

	/**
	 * Returns the overRgh.
	 * @return int
	 */
	public int getOverRgh() {
		return overRgh;
	}

	/**
	 * Returns the overTop.
	 * @return int
	 */
	public int getOverTop() {
		return overTop;
	}

	/**
	 * Returns the park.
	 * @return String
	 */
	public String getPark() {
		return park;
	}

	/**
	 * Returns the poaCode.
	 * @return String
	 */
	public String getPoaCode() {
		return poaCode;
	}

	/**
	 * Returns the poaDescr.
	 * @return String
	 */
	public String getPoaDescr() {
		return poaDescr;
	}

	/**
	 * Returns the podCode.
	 * @return String
	 */
	public String getPodCode() {
		return podCode;
	}

	/**
	 * Returns the podDescr.
	 * @return String
	 */
	public String getPodDescr() {
		return podDescr;
	}

	/**
	 * Returns the polCode.
	 * @return String
	 */
	public String getPolCode() {
		return polCode;
	}

	/**
	 * Returns the polDescr.
	 * @return String
	 */
	public String getPolDescr() {
		return polDescr;
	}

	/**
	 * Returns the railVisit.
	 * @return RailVisit
	 */
	public RailVisit getRailVisit() {
		return railVisit;
	}

	/**
	 * Returns the reeferFlag.
	 * @return String
	 */
	public String getReeferFlag() {
		return reeferFlag;
	}

	/**
	 * Returns the reeferMaxScale.
	 * @return String
	 */
	public String getReeferMaxScale() {
		return reeferMaxScale;
	}

	/**
	 * Returns the reeferMaxType.
	 * @return String
	 */
	public String getReeferMaxType() {
		return reeferMaxType;
	}

	/**
	 * Returns the reeferMaxValue.
	 * @return float
	 */
	public float getReeferMaxValue() {
		return reeferMaxValue;
	}

	/**
	 * Returns the reeferMinScale.
	 * @return String
	 */
	public String getReeferMinScale() {
		return reeferMinScale;
	}

	/**
	 * Returns the reeferMinType.
	 * @return String
	 */
	public String getReeferMinType() {
		return reeferMinType;
	}

	/**
	 * Returns the reeferMinValue.
	 * @return float
	 */
	public float getReeferMinValue() {
		return reeferMinValue;
	}

	/**
	 * Returns the reeferSetScale.
	 * @return String
	 */
	public String getReeferSetScale() {
		return reeferSetScale;
	}

	/**
	 * Returns the reeferSetType.
	 * @return String
	 */
	public String getReeferSetType() {
		return reeferSetType;
	}

	/**
	 * Returns the reeferSetValue.
	 * @return float
	 */
	public float getReeferSetValue() {
		return reeferSetValue;
	}

	/**
	 * Returns the respCode.
	 * @return String
	 */
	public String getRespCode() {
		return respCode;
	}

	/**
	 * Returns the respDescr.
	 * @return String
	 */
	public String getRespDescr() {
		return respDescr;
	}

	/**
	 * Returns the seals.
	 * @return Vector
	 */
	public Vector getSeals() {
		return seals;
	}

	/**
	 * Returns the serviceCode.
	 * @return String
	 */
	public String getServiceCode() {
		return serviceCode;
	}

	/**
	 * Returns the size.
	 * @return String
	 */
	public String getSize() {
		return size;
	}

	/**
	 * Returns the stowagePosition.
	 * @return String
	 */
	public String getStowagePosition() {
		return stowagePosition;
	}

	/**
	 * Returns the tare.
	 * @return int
	 */
	public int getTare() {
		return tare;
	}

	/**
	 * Returns the terminalCode.
	 * @return String
	 */
	public String getTerminalCode() {
		return terminalCode;
	}

	/**
	 * Returns the terminalDescr.
	 * @return String
	 */
	public String getTerminalDescr() {
		return terminalDescr;
	}

	/**
	 * Returns the timeStamp.
	 * @return Timestamp
	 */
	public Timestamp getTimeStamp() {
		return timeStamp;
	}

	/**
	 * Returns the transportType.
	 * @return String
	 */
	public String getTransportType() {
		return transportType;
	}

	/**
	 * Returns the truckVisit.
	 * @return TruckVisit
	 */
	public TruckVisit getTruckVisit() {
		return truckVisit;
	}

	/**
	 * Returns the type.
	 * @return String
	 */
	public String getType() {
		return type;
	}

	/**
	 * Returns the vesselVisit.
	 * @return VesselVisit
	 */
	public VesselVisit getVesselVisit() {
		return vesselVisit;
	}

	/**
	 * Returns the visit.
	 * @return long
	 */
	public long getVisit() {
		return visit;
	}

	/**
	 * Returns the wagonNumber.
	 * @return String
	 */
	public String getWagonNumber() {
		return wagonNumber;
	}

	/**
	 * Returns the weight.
	 * @return int
	 */
	public int getWeight() {
		return weight;
	}

	/**
	 * Sets the acceptTerminalCode.
	 * @param newAcceptTerminalCode The acceptTerminalCode to set
	 */
	public void setAcceptTerminalCode(String newAcceptTerminalCode) {
		acceptTerminalCode = newAcceptTerminalCode;
	}

	/**
	 * Sets the acceptTerminalDescr.
	 * @param newAcceptTerminalDescr The acceptTerminalDescr to set
	 */
	public void setAcceptTerminalDescr(String newAcceptTerminalDescr) {
		acceptTerminalDescr = newAcceptTerminalDescr;
	}

	/**
	 * Sets the authNr.
	 * @param newAuthNr The authNr to set
	 */
	public void setAuthNr(String newAuthNr) {
		authNr = newAuthNr;
	}

	/**
	 * Sets the booking.
	 * @param newBooking The booking to set
	 */
	public void setBooking(String newBooking) {
		booking = newBooking;
	}

	/**
	 * Sets the carrierType.
	 * @param newCarrierType The carrierType to set
	 */
	public void setCarrierType(String newCarrierType) {
		carrierType = newCarrierType;
	}

	/**
	 * Sets the commercialClass.
	 * @param newCommercialClass The commercialClass to set
	 */
	public void setCommercialClass(String newCommercialClass) {
		commercialClass = newCommercialClass;
	}

	/**
	 * Sets the company.
	 * @param newCompany The company to set
	 */
	public void setCompany(String newCompany) {
		company = newCompany;
	}

	/**
	 * Sets the contNum.
	 * @param newContNum The contNum to set
	 */
	public void setContNum(String newContNum) {
		contNum = newContNum;
	}

	/**
	 * Sets the contStatus.
	 * @param newContStatus The contStatus to set
	 */
	public void setContStatus(String newContStatus) {
		contStatus = newContStatus;
	}

	/**
	 * Sets the csc.
	 * @param newCsc The csc to set
	 */
	public void setCsc(String newCsc) {
		csc = newCsc;
	}

	/**
	 * Sets the custForwCode.
	 * @param newCustForwCode The custForwCode to set
	 */
	public void setCustForwCode(String newCustForwCode) {
		custForwCode = newCustForwCode;
	}

	/**
	 * Sets the custForwDescr.
	 * @param newCustForwDescr The custForwDescr to set
	 */
	public void setCustForwDescr(String newCustForwDescr) {
		custForwDescr = newCustForwDescr;
	}

	/**
	 * Sets the customerCode.
	 * @param newCustomerCode The customerCode to set
	 */
	public void setCustomerCode(String newCustomerCode) {
		customerCode = newCustomerCode;
	}

	/**
	 * Sets the customerDescr.
	 * @param newCustomerDescr The customerDescr to set
	 */
	public void setCustomerDescr(String newCustomerDescr) {
		customerDescr = newCustomerDescr;
	}

	/**
	 * Sets the customInfo.
	 * @param newCustomInfo The customInfo to set
	 */
	public void setCustomInfo(String newCustomInfo) {
		customInfo = newCustomInfo;
	}

	/**
	 * Sets the customPlace.
	 * @param newCustomPlace The customPlace to set
	 */
	public void setCustomPlace(String newCustomPlace) {
		customPlace = newCustomPlace;
	}

	/**
	 * Sets the customs.
	 * @param newCustoms The customs to set
	 */
	public void setCustoms(Vector newCustoms) {
		customs = newCustoms;
	}

	/**
	 * Sets the depIVA.
	 * @param newDepIVA The depIVA to set
	 */
	public void setDepIVA(Vector newDepIVA) {
		depIVA = newDepIVA;
	}

	/**
	 * Sets the customStatus.
	 * @param newCustomStatus The customStatus to set
	 */
	public void setCustomStatus(String newCustomStatus) {
		customStatus = newCustomStatus;
	}

	/**
	 * Sets the custOrder.
	 * @param newCustOrder The custOrder to set
	 */
	public void setCustOrder(String newCustOrder) {
		custOrder = newCustOrder;
	}

	/**
	 * Sets the damageFlag.
	 * @param newDamageFlag The damageFlag to set
	 */
	public void setDamageFlag(String newDamageFlag) {
		damageFlag = newDamageFlag;
	}

	/**
	 * Sets the damages.
	 * @param newDamages The damages to set
	 */
	public void setDamages(Vector newDamages) {
		damages = newDamages;
	}

	/**
	 * Sets the delivTerminalCode.
	 * @param newDelivTerminalCode The delivTerminalCode to set
	 */
	public void setDelivTerminalCode(String newDelivTerminalCode) {
		delivTerminalCode = newDelivTerminalCode;
	}

	/**
	 * Sets the delivTerminalDescr.
	 * @param newDelivTerminalDescr The delivTerminalDescr to set
	 */
	public void setDelivTerminalDescr(String newDelivTerminalDescr) {
		delivTerminalDescr = newDelivTerminalDescr;
	}

	/**
	 * Sets the estimateNr.
	 * @param newEstimateNr The estimateNr to set
	 */
	public void setEstimateNr(String newEstimateNr) {
		estimateNr = newEstimateNr;
	}

	/**
	 * Sets the fDestCode.
	 * @param newFDestCode The fDestCode to set
	 */
	public void setFDestCode(String newFDestCode) {
		fDestCode = newFDestCode;
	}

	/**
	 * Sets the fDestDescr.
	 * @param newFDestDescr The fDestDescr to set
	 */
	public void setFDestDescr(String newFDestDescr) {
		fDestDescr = newFDestDescr;
	}

	/**
	 * Sets the fs_memo_arrival.
	 * @param newFs_memo_arrival The fs_memo_arrival to set
	 */
	public void setFSMemoArrival(Timestamp newFs_memo_arrival) {
		fs_memo_arrival = newFs_memo_arrival;
	}

	/**
	 * Sets the fs_memo_mm.
	 * @param newFs_memo_mm The fs_memo_mm to set
	 */
	public void setFSMemoMM(short newFs_memo_mm) {
		fs_memo_mm = newFs_memo_mm;
	}

	/**
	 * Sets the fs_memo_nr.
	 * @param newFs_memo_nr The fs_memo_nr to set
	 */
	public void setFSMemoNr(String newFs_memo_nr) {
		fs_memo_nr = newFs_memo_nr;
	}

	/**
	 * Sets the fs_memo_status.
	 * @param newFs_memo_status The fs_memo_status to set
	 */
	public void setFSMemoStatus(String newFs_memo_status) {
		fs_memo_status = newFs_memo_status;
	}

	/**
	 * Sets the fs_memo_yy.
	 * @param newFs_memo_yy The fs_memo_yy to set
	 */
	public void setFSMemoYY(short newFs_memo_yy) {
		fs_memo_yy = newFs_memo_yy;
	}

	/**
	 * Sets the full.
	 * @param newFull The full to set
	 */
	public void setFull(String newFull) {
		full = newFull;
	}

	/**
	 * Sets the fullOutDate.
	 * @param newFullOutDate The fullOutDate to set
	 */
	public void setFullOutDate(Timestamp newFullOutDate) {
		fullOutDate = newFullOutDate;
	}

	/**
	 * Sets the fumigationFlag.
	 * @param newFumigationFlag The fumigationFlag to set
	 */
	public void setFumigationFlag(String newFumigationFlag) {
		fumigationFlag = newFumigationFlag;
	}

	/**
	 * Sets the goods.
	 * @param newGoods The goods to set
	 */
	public void setGoods(String newGoods) {
		goods = newGoods;
	}

	/**
	 * Sets the heigth.
	 * @param newHeigth The heigth to set
	 */
	public void setHeigth(String newHeigth) {
		heigth = newHeigth;
	}

	/**
	 * Sets the id.
	 * @param newId The id to set
	 */
	public void setId(long newId) {
		id = newId;
	}

	/**
	 * Sets the imdgFlag.
	 * @param newImdgFlag The imdgFlag to set
	 */
	public void setImdgFlag(String newImdgFlag) {
		imdgFlag = newImdgFlag;
	}

	/**
	 * Sets the imos.
	 * @param newImos The imos to set
	 */
	public void setImos(Vector newImos) {
		imos = newImos;
	}

	/**
	 * Sets the inLDestPlace.
	 * @param newInLDestPlace The inLDestPlace to set
	 */
	public void setInLDestPlace(String newInLDestPlace) {
		inLDestPlace = newInLDestPlace;
	}

	/**
	 * Sets the inLLoadPlace.
	 * @param newInLLoadPlace The inLLoadPlace to set
	 */
	public void setInLLoadPlace(String newInLLoadPlace) {
		inLLoadPlace = newInLLoadPlace;
	}

	/**
	 * Sets the isoSz.
	 * @param newIsoSz The isoSz to set
	 */
	public void setIsoSz(String newIsoSz) {
		isoSz = newIsoSz;
	}

	/**
	 * Sets the liftingIn.
	 * @param newLiftingIn The liftingIn to set
	 */
	public void setLiftingIn(long newLiftingIn) {
		liftingIn = newLiftingIn;
	}

	/**
	 * Sets the liftingOut.
	 * @param newLiftingOut The liftingOut to set
	 */
	public void setLiftingOut(long newLiftingOut) {
		liftingOut = newLiftingOut;
	}

	/**
	 * Sets the liftingOutExec.
	 * @param newLiftingOutExec The liftingOutExec to set
	 */
	public void setLiftingOutExec(String newLiftingOutExec) {
		liftingOutExec = newLiftingOutExec;
	}

	/**
	 * Sets the lineCode.
	 * @param newLineCode The lineCode to set
	 */
	public void setLineCode(String newLineCode) {
		lineCode = newLineCode;
	}

	/**
	 * Sets the lineDescr.
	 * @param newLineDescr The lineDescr to set
	 */
	public void setLineDescr(String newLineDescr) {
		lineDescr = newLineDescr;
	}

	/**
	 * Sets the lockFlag.
	 * @param newLockFlag The lockFlag to set
	 */
	public void setLockFlag(String newLockFlag) {
		lockFlag = newLockFlag;
	}

	/**
	 * Sets the maxGrossWeight.
	 * @param newMaxGrossWeight The maxGrossWeight to set
	 */
	public void setMaxGrossWeight(int newMaxGrossWeight) {
		maxGrossWeight = newMaxGrossWeight;
	}

	/**
	 * Sets the movementDate.
	 * @param newMovementDate The movementDate to set
	 */
	public void setMovementDate(Timestamp newMovementDate) {
		movementDate = newMovementDate;
	}

	/**
	 * Sets the movementStatus.
	 * @param newMovementStatus The movementStatus to set
	 */
	public void setMovementStatus(String newMovementStatus) {
		movementStatus = newMovementStatus;
	}

	/**
	 * Sets the movementType.
	 * @param newMovementType The movementType to set
	 */
	public void setMovementType(String newMovementType) {
		movementType = newMovementType;
	}

	/**
	 * Sets the nextTerminalCode.
	 * @param newNextTerminalCode The nextTerminalCode to set
	 */
	public void setNextTerminalCode(String newNextTerminalCode) {
		nextTerminalCode = newNextTerminalCode;
	}

	/**
	 * Sets the note.
	 * @param newNote The note to set
	 */
	public void setNote(String newNote) {
		note = newNote;
	}

	/**
	 * Sets the order.
	 * @param newOrder The order to set
	 */
	public void setOrder(int newOrder) {
		order = newOrder;
	}

	/**
	 * Sets the orders.
	 * @param newOrders The orders to set
	 */
	public void setOrders(Vector newOrders) {
		orders = newOrders;
	}

	/**
	 * Sets the overAft.
	 * @param newOverAft The overAft to set
	 */
	public void setOverAft(int newOverAft) {
		overAft = newOverAft;
	}

	/**
	 * Sets the overFlag.
	 * @param newOverFlag The overFlag to set
	 */
	public void setOverFlag(String newOverFlag) {
		overFlag = newOverFlag;
	}

	/**
	 * Sets the overFrn.
	 * @param newOverFrn The overFrn to set
	 */
	public void setOverFrn(int newOverFrn) {
		overFrn = newOverFrn;
	}

	/**
	 * Sets the overLef.
	 * @param newOverLef The overLef to set
	 */
	public void setOverLef(int newOverLef) {
		overLef = newOverLef;
	}

	/**
	 * Sets the overRgh.
	 * @param newOverRgh The overRgh to set
	 */
	public void setOverRgh(int newOverRgh) {
		overRgh = newOverRgh;
	}

	/**
	 * Sets the overTop.
	 * @param newOverTop The overTop to set
	 */
	public void setOverTop(int newOverTop) {
		overTop = newOverTop;
	}

	/**
	 * Sets the park.
	 * @param newPark The park to set
	 */
	public void setPark(String newPark) {
		park = newPark;
	}

	/**
	 * Sets the poaCode.
	 * @param newPoaCode The poaCode to set
	 */
	public void setPoaCode(String newPoaCode) {
		poaCode = newPoaCode;
	}

	/**
	 * Sets the poaDescr.
	 * @param newPoaDescr The poaDescr to set
	 */
	public void setPoaDescr(String newPoaDescr) {
		poaDescr = newPoaDescr;
	}

	/**
	 * Sets the podCode.
	 * @param newPodCode The podCode to set
	 */
	public void setPodCode(String newPodCode) {
		podCode = newPodCode;
	}

	/**
	 * Sets the podDescr.
	 * @param newPodDescr The podDescr to set
	 */
	public void setPodDescr(String newPodDescr) {
		podDescr = newPodDescr;
	}

	/**
	 * Sets the polCode.
	 * @param newPolCode The polCode to set
	 */
	public void setPolCode(String newPolCode) {
		polCode = newPolCode;
	}

	/**
	 * Sets the polDescr.
	 * @param newPolDescr The polDescr to set
	 */
	public void setPolDescr(String newPolDescr) {
		polDescr = newPolDescr;
	}

	/**
	 * Sets the railVisit.
	 * @param newRailVisit The railVisit to set
	 */
	public void setRailVisit(RailVisit newRailVisit) {
		railVisit = newRailVisit;
	}

	/**
	 * Sets the reeferFlag.
	 * @param newReeferFlag The reeferFlag to set
	 */
	public void setReeferFlag(String newReeferFlag) {
		reeferFlag = newReeferFlag;
	}

	/**
	 * Sets the reeferMaxScale.
	 * @param newReeferMaxScale The reeferMaxScale to set
	 */
	public void setReeferMaxScale(String newReeferMaxScale) {
		reeferMaxScale = newReeferMaxScale;
	}

	/**
	 * Sets the reeferMaxType.
	 * @param newReeferMaxType The reeferMaxType to set
	 */
	public void setReeferMaxType(String newReeferMaxType) {
		reeferMaxType = newReeferMaxType;
	}

	/**
	 * Sets the reeferMaxValue.
	 * @param newReeferMaxValue The reeferMaxValue to set
	 */
	public void setReeferMaxValue(float newReeferMaxValue) {
		reeferMaxValue = newReeferMaxValue;
	}

	/**
	 * Sets the reeferMinScale.
	 * @param newReeferMinScale The reeferMinScale to set
	 */
	public void setReeferMinScale(String newReeferMinScale) {
		reeferMinScale = newReeferMinScale;
	}

	/**
	 * Sets the reeferMinType.
	 * @param newReeferMinType The reeferMinType to set
	 */
	public void setReeferMinType(String newReeferMinType) {
		reeferMinType = newReeferMinType;
	}

	/**
	 * Sets the reeferMinValue.
	 * @param newReeferMinValue The reeferMinValue to set
	 */
	public void setReeferMinValue(float newReeferMinValue) {
		reeferMinValue = newReeferMinValue;
	}

	/**
	 * Sets the reeferSetScale.
	 * @param newReeferSetScale The reeferSetScale to set
	 */
	public void setReeferSetScale(String newReeferSetScale) {
		reeferSetScale = newReeferSetScale;
	}

	/**
	 * Sets the reeferSetType.
	 * @param newReeferSetType The reeferSetType to set
	 */
	public void setReeferSetType(String newReeferSetType) {
		reeferSetType = newReeferSetType;
	}

	/**
	 * Sets the reeferSetValue.
	 * @param newReeferSetValue The reeferSetValue to set
	 */
	public void setReeferSetValue(float newReeferSetValue) {
		reeferSetValue = newReeferSetValue;
	}

	/**
	 * Sets the respCode.
	 * @param newRespCode The respCode to set
	 */
	public void setRespCode(String newRespCode) {
		respCode = newRespCode;
	}

	/**
	 * Sets the respDescr.
	 * @param newRespDescr The respDescr to set
	 */
	public void setRespDescr(String newRespDescr) {
		respDescr = newRespDescr;
	}

	/**
	 * Sets the seals.
	 * @param newSeals The seals to set
	 */
	public void setSeals(Vector newSeals) {
		seals = newSeals;
	}

	/**
	 * Sets the serviceCode.
	 * @param newServiceCode The serviceCode to set
	 */
	public void setServiceCode(String newServiceCode) {
		serviceCode = newServiceCode;
	}

	/**
	 * Sets the size.
	 * @param newSize The size to set
	 */
	public void setSize(String newSize) {
		size = newSize;
	}

	/**
	 * Sets the stowagePosition.
	 * @param newStowagePosition The stowagePosition to set
	 */
	public void setStowagePosition(String newStowagePosition) {
		stowagePosition = newStowagePosition;
	}

	/**
	 * Sets the tare.
	 * @param newTare The tare to set
	 */
	public void setTare(int newTare) {
		tare = newTare;
	}

	/**
	 * Sets the terminalCode, trimmed.
	 * @param newTerminalCode The terminalCode to set
	 */
	public void setTerminalCode(String newTerminalCode) {
		// A null argument stays null. Otherwise leading and trailing characters up to U+0020 are
		// dropped, so " AB  " is stored as "AB". An all-blank argument becomes the empty string,
		// not null.
		terminalCode = (newTerminalCode == null)?null:newTerminalCode.trim();
	}

	/**
	 * Sets the terminalDescr.
	 * @param newTerminalDescr The terminalDescr to set
	 */
	public void setTerminalDescr(String newTerminalDescr) {
		terminalDescr = newTerminalDescr;
	}

	/**
	 * Sets the timeStamp.
	 * @param newTimeStamp The timeStamp to set
	 */
	public void setTimeStamp(Timestamp newTimeStamp) {
		timeStamp = newTimeStamp;
	}

	/**
	 * Sets the transportType.
	 * @param newTransportType The transportType to set
	 */
	public void setTransportType(String newTransportType) {
		transportType = newTransportType;
	}

	/**
	 * Sets the truckVisit.
	 * @param newTruckVisit The truckVisit to set
	 */
	public void setTruckVisit(TruckVisit newTruckVisit) {
		truckVisit = newTruckVisit;
	}

	/**
	 * Sets the type.
	 * @param newType The type to set
	 */
	public void setType(String newType) {
		type = newType;
	}

	/**
	 * Sets the vesselVisit.
	 * @param newVesselVisit The vesselVisit to set
	 */
	public void setVesselVisit(VesselVisit newVesselVisit) {
		vesselVisit = newVesselVisit;
	}

	/**
	 * Sets the visit.
	 * @param newVisit The visit to set
	 */
	public void setVisit(long newVisit) {
		visit = newVisit;
	}

	/**
	 * Sets the wagonNumber.
	 * @param newWagonNumber The wagonNumber to set
	 */
	public void setWagonNumber(String newWagonNumber) {
		wagonNumber = newWagonNumber;
	}

	/**
	 * Sets the weight.
	 * @param newWeight The weight to set
	 */
	public void setWeight(int newWeight) {
		weight = newWeight;
	}

	/**
	 * Returns yardLock as stored, with no trimming or defaulting. It is null until set.
	 */
	public String getYardLock() {
		return yardLock;
	}

	/**
	 * Stores the argument unchanged. Unlike setTerminalCode, it does not trim, so blanks and null
	 * are kept as given.
	 */
	public void setYardLock(String string) {
		yardLock = string;
	}

}
