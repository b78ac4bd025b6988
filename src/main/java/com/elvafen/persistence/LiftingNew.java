package com.elvafen.persistence;

import java.io.Serializable;
import java.util.Vector;

/**
 * Serializable with no explicit serialVersionUID, so the stream identity is computed from the
 * class shape. Adding, removing or retyping any field makes instances serialized earlier fail to
 * deserialize with InvalidClassException. Serializing one instance also writes the three visit
 * objects and every element of each Vector, so each of those must itself be Serializable, or
 * writeObject throws NotSerializableException.
 */
public class LiftingNew implements Serializable
{
	/**
	 * Every field is public as well as having accessors, so code can bypass the setters. The
	 * accessors add no checks, so both paths leave the same state. Numeric fields start at zero
	 * and reference fields at null, so an unset id, liftingIn, liftingOut or visit reads as 0 and
	 * cannot be told apart from an explicit 0.
	 */
	public long id;
	public String movementType;
	/**
	 * java.sql.Timestamp is mutable and the getter returns this same instance. A caller that calls
	 * setTime or setNanos on it changes this object's movementDate. timeStamp behaves the same
	 * way.
	 */
	public java.sql.Timestamp movementDate;
	public String contNum;
	public String contStatus;
	public String terminalCode;
	public String terminalDescr;
	public String company;
	public String acceptTerminalCode;
	public String acceptTerminalDescr;
	public String delivTerminalCode;
	public String delivTerminalDescr;
	public String booking;
	public String commercialClass;
	public String park;
	public String isoSz;
	public String size;
	public String heigth;
	public String type;
	public String csc;
	public String overFlag;
	/**
	 * The five over values are separate ints, and nothing here ties them to overFlag. overFlag can
	 * be set while all five stay 0, or the reverse.
	 */
	public int overFrn;
	public int overLef;
	public int overRgh;
	public int overTop;
	public int overAft;
	/**
	 * tare, weight and maxGrossWeight are independent ints. Nothing here checks that weight stays
	 * within maxGrossWeight or that any of them is non-negative.
	 */
	public int tare;
	public String reeferFlag;
	public String reeferSetType;
	/**
	 * The reefer values are float, which holds about seven significant decimal digits. A value
	 * such as 0.1 is stored as the nearest float, so comparing it with == against the double 0.1
	 * gives false. Each value is stored apart from its matching Type and Scale strings, and
	 * nothing here converts between scales.
	 */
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
	 * liftingIn and liftingOut are plain long values, not references to other LiftingNew objects.
	 * They hold 0 until a value is assigned.
	 */
	public long liftingIn;
	public long visit;
	public String wagonNumber;
	public String stowagePosition;
	public String goods;
	public String custOrder;
	/**
	 * order is an int with no link to the orders Vector; changing one never updates the other.
	 */
	public int order;
	public String respCode;
	public String respDescr;
	public String customerCode;
	public String customerDescr;
	public String nextTerminalCode;
	public String estimateNr;
	public String authNr;
	public long liftingOut;
	public String liftingOutExec;
	public String note;
	/**
	 * timeStamp is separate from movementDate; no setter derives one from the other.
	 */
	public java.sql.Timestamp timeStamp;
	/**
	 * Raw Vector, so nothing here fixes what the elements are. A reader must cast each element,
	 * and a wrong cast fails only at run time with ClassCastException. The same holds for damages,
	 * customsNew, imos, seals and customsDetail.
	 */
	public Vector orders;
	public Vector damages;
	public Vector customsNew;
	public Vector imos;
	public Vector seals;
	/**
	 * The three visit references are independent fields. Nothing in this class requires exactly
	 * one of them to be set, or keeps them in step with transportType or carrierType, so any of
	 * them may be null while another is filled.
	 */
	public TruckVisit truckVisit;
	public VesselVisit vesselVisit;
	public RailVisit railVisit;
	public String transportType;
	/**
	 * lockFlag is a plain String. Setting it does not stop any other field here from being
	 * changed.
	 */
	public String lockFlag;
	public Vector customsDetail;
	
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
	 * Returns the customsDetail.
	 * @return Vector
	 */
	public Vector getCustomsDetail() {
		return customsDetail;
	}

	/**
	 * Returns the customsNew.
	 * @return Vector
	 */
	public Vector getCustomsNew() {
		return customsNew;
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
		// Returns the stored Vector itself, not a copy, so elements a caller adds or removes also
		// appear in this object. Null until setDamages is called.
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
	 * Returns the full.
	 * @return String
	 */
	public String getFull() {
		return full;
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
		// Returns the live imos Vector, or null if none was set. Changes made through the result
		// are shared with this object.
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
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getMovementDate() {
		// Returns the stored Timestamp rather than a copy. Null until setMovementDate is called.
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
		// Returns the live orders Vector, unrelated to the int returned by getOrder.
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
		// Null unless setRailVisit was called. A truck or vessel visit may be set at the same
		// time.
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
		// Returns the live seals Vector, or null if none was set.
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
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getTimeStamp() {
		// Same instance as was passed to setTimeStamp, so mutating it changes this object.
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
		// Null unless setTruckVisit was called. Nothing here checks it against transportType.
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
		// Null unless setVesselVisit was called.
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
	 * @param acceptTerminalCode The acceptTerminalCode to set
	 */
	public void setAcceptTerminalCode(String acceptTerminalCode) {
		this.acceptTerminalCode = acceptTerminalCode;
	}

	/**
	 * Sets the acceptTerminalDescr.
	 * @param acceptTerminalDescr The acceptTerminalDescr to set
	 */
	public void setAcceptTerminalDescr(String acceptTerminalDescr) {
		this.acceptTerminalDescr = acceptTerminalDescr;
	}

	/**
	 * Sets the authNr.
	 * @param authNr The authNr to set
	 */
	public void setAuthNr(String authNr) {
		this.authNr = authNr;
	}

	/**
	 * Sets the booking.
	 * @param booking The booking to set
	 */
	public void setBooking(String booking) {
		this.booking = booking;
	}

	/**
	 * Sets the carrierType.
	 * @param carrierType The carrierType to set
	 */
	public void setCarrierType(String carrierType) {
		this.carrierType = carrierType;
	}

	/**
	 * Sets the commercialClass.
	 * @param commercialClass The commercialClass to set
	 */
	public void setCommercialClass(String commercialClass) {
		this.commercialClass = commercialClass;
	}

	/**
	 * Sets the company.
	 * @param company The company to set
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * Sets the contNum.
	 * @param contNum The contNum to set
	 */
	public void setContNum(String contNum) {
		this.contNum = contNum;
	}

	/**
	 * Sets the contStatus.
	 * @param contStatus The contStatus to set
	 */
	public void setContStatus(String contStatus) {
		this.contStatus = contStatus;
	}

	/**
	 * Sets the csc.
	 * @param csc The csc to set
	 */
	public void setCsc(String csc) {
		this.csc = csc;
	}

	/**
	 * Sets the custForwCode.
	 * @param custForwCode The custForwCode to set
	 */
	public void setCustForwCode(String custForwCode) {
		this.custForwCode = custForwCode;
	}

	/**
	 * Sets the custForwDescr.
	 * @param custForwDescr The custForwDescr to set
	 */
	public void setCustForwDescr(String custForwDescr) {
		this.custForwDescr = custForwDescr;
	}

	/**
	 * Sets the customerCode.
	 * @param customerCode The customerCode to set
	 */
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	/**
	 * Sets the customerDescr.
	 * @param customerDescr The customerDescr to set
	 */
	public void setCustomerDescr(String customerDescr) {
		this.customerDescr = customerDescr;
	}

	/**
	 * Sets the customInfo.
	 * @param customInfo The customInfo to set
	 */
	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	/**
	 * Sets the customPlace.
	 * @param customPlace The customPlace to set
	 */
	public void setCustomPlace(String customPlace) {
		this.customPlace = customPlace;
	}

	/**
	 * Sets the customsDetail.
	 * @param customsDetail The customsDetail to set
	 */
	public void setCustomsDetail(Vector customsDetail) {
		// Stores the given Vector by reference. customsDetail and customsNew are separate lists,
		// and setting one leaves the other as it was.
		this.customsDetail = customsDetail;
	}

	/**
	 * Sets the customsNew.
	 * @param customsNew The customsNew to set
	 */
	public void setCustomsNew(Vector customsNew) {
		this.customsNew = customsNew;
	}

	/**
	 * Sets the customStatus.
	 * @param customStatus The customStatus to set
	 */
	public void setCustomStatus(String customStatus) {
		this.customStatus = customStatus;
	}

	/**
	 * Sets the custOrder.
	 * @param custOrder The custOrder to set
	 */
	public void setCustOrder(String custOrder) {
		this.custOrder = custOrder;
	}

	/**
	 * Sets the damageFlag.
	 * @param damageFlag The damageFlag to set
	 */
	public void setDamageFlag(String damageFlag) {
		this.damageFlag = damageFlag;
	}

	/**
	 * Sets the damages.
	 * @param damages The damages to set
	 */
	public void setDamages(Vector damages) {
		// Keeps the caller's Vector rather than a copy, so later changes through either reference
		// are shared. Passing null is accepted.
		this.damages = damages;
	}

	/**
	 * Sets the delivTerminalCode.
	 * @param delivTerminalCode The delivTerminalCode to set
	 */
	public void setDelivTerminalCode(String delivTerminalCode) {
		this.delivTerminalCode = delivTerminalCode;
	}

	/**
	 * Sets the delivTerminalDescr.
	 * @param delivTerminalDescr The delivTerminalDescr to set
	 */
	public void setDelivTerminalDescr(String delivTerminalDescr) {
		this.delivTerminalDescr = delivTerminalDescr;
	}

	/**
	 * Sets the estimateNr.
	 * @param estimateNr The estimateNr to set
	 */
	public void setEstimateNr(String estimateNr) {
		this.estimateNr = estimateNr;
	}

	/**
	 * Sets the fDestCode.
	 * @param fDestCode The fDestCode to set
	 */
	public void setFDestCode(String fDestCode) {
		this.fDestCode = fDestCode;
	}

	/**
	 * Sets the fDestDescr.
	 * @param fDestDescr The fDestDescr to set
	 */
	public void setFDestDescr(String fDestDescr) {
		this.fDestDescr = fDestDescr;
	}

	/**
	 * Sets the full.
	 * @param full The full to set
	 */
	public void setFull(String full) {
		this.full = full;
	}

	/**
	 * Sets the fumigationFlag.
	 * @param fumigationFlag The fumigationFlag to set
	 */
	public void setFumigationFlag(String fumigationFlag) {
		this.fumigationFlag = fumigationFlag;
	}

	/**
	 * Sets the goods.
	 * @param goods The goods to set
	 */
	public void setGoods(String goods) {
		this.goods = goods;
	}

	/**
	 * Sets the heigth.
	 * @param heigth The heigth to set
	 */
	public void setHeigth(String heigth) {
		this.heigth = heigth;
	}

	/**
	 * Sets the id.
	 * @param id The id to set
	 */
	public void setId(long id) {
		// Accepts any long, including 0 and negative values. Nothing here stops two instances from
		// holding the same id.
		this.id = id;
	}

	/**
	 * Sets the imdgFlag.
	 * @param imdgFlag The imdgFlag to set
	 */
	public void setImdgFlag(String imdgFlag) {
		this.imdgFlag = imdgFlag;
	}

	/**
	 * Sets the imos.
	 * @param imos The imos to set
	 */
	public void setImos(Vector imos) {
		// Stores the given Vector by reference; its element type is not checked.
		this.imos = imos;
	}

	/**
	 * Sets the inLDestPlace.
	 * @param inLDestPlace The inLDestPlace to set
	 */
	public void setInLDestPlace(String inLDestPlace) {
		this.inLDestPlace = inLDestPlace;
	}

	/**
	 * Sets the inLLoadPlace.
	 * @param inLLoadPlace The inLLoadPlace to set
	 */
	public void setInLLoadPlace(String inLLoadPlace) {
		this.inLLoadPlace = inLLoadPlace;
	}

	/**
	 * Sets the isoSz.
	 * @param isoSz The isoSz to set
	 */
	public void setIsoSz(String isoSz) {
		this.isoSz = isoSz;
	}

	/**
	 * Sets the liftingIn.
	 * @param liftingIn The liftingIn to set
	 */
	public void setLiftingIn(long liftingIn) {
		// Any long is accepted. 0 cannot be told apart from a value that was never set.
		this.liftingIn = liftingIn;
	}

	/**
	 * Sets the liftingOut.
	 * @param liftingOut The liftingOut to set
	 */
	public void setLiftingOut(long liftingOut) {
		this.liftingOut = liftingOut;
	}

	/**
	 * Sets the liftingOutExec.
	 * @param liftingOutExec The liftingOutExec to set
	 */
	public void setLiftingOutExec(String liftingOutExec) {
		this.liftingOutExec = liftingOutExec;
	}

	/**
	 * Sets the lineCode.
	 * @param lineCode The lineCode to set
	 */
	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
	}

	/**
	 * Sets the lineDescr.
	 * @param lineDescr The lineDescr to set
	 */
	public void setLineDescr(String lineDescr) {
		this.lineDescr = lineDescr;
	}

	/**
	 * Sets the lockFlag.
	 * @param lockFlag The lockFlag to set
	 */
	public void setLockFlag(String lockFlag) {
		this.lockFlag = lockFlag;
	}

	/**
	 * Sets the maxGrossWeight.
	 * @param maxGrossWeight The maxGrossWeight to set
	 */
	public void setMaxGrossWeight(int maxGrossWeight) {
		// Accepts any int. There is no cross-check against weight or tare.
		this.maxGrossWeight = maxGrossWeight;
	}

	/**
	 * Sets the movementDate.
	 * @param movementDate The movementDate to set
	 */
	public void setMovementDate(java.sql.Timestamp movementDate) {
		// Stores the reference, so later changes the caller makes to that Timestamp show up here.
		// Null is accepted.
		this.movementDate = movementDate;
	}

	/**
	 * Sets the movementStatus.
	 * @param movementStatus The movementStatus to set
	 */
	public void setMovementStatus(String movementStatus) {
		this.movementStatus = movementStatus;
	}

	/**
	 * Sets the movementType.
	 * @param movementType The movementType to set
	 */
	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}

	/**
	 * Sets the nextTerminalCode.
	 * @param nextTerminalCode The nextTerminalCode to set
	 */
	public void setNextTerminalCode(String nextTerminalCode) {
		this.nextTerminalCode = nextTerminalCode;
	}

	/**
	 * Sets the note.
	 * @param note The note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Sets the order.
	 * @param order The order to set
	 */
	public void setOrder(int order) {
		// Changes only the int order; the orders Vector is left untouched.
		this.order = order;
	}

	/**
	 * Sets the orders.
	 * @param orders The orders to set
	 */
	public void setOrders(Vector orders) {
		// Stores the given Vector by reference, so the caller and this object share one list of
		// orders.
		this.orders = orders;
	}

	/**
	 * Sets the overAft.
	 * @param overAft The overAft to set
	 */
	public void setOverAft(int overAft) {
		this.overAft = overAft;
	}

	/**
	 * Sets the overFlag.
	 * @param overFlag The overFlag to set
	 */
	public void setOverFlag(String overFlag) {
		this.overFlag = overFlag;
	}

	/**
	 * Sets the overFrn.
	 * @param overFrn The overFrn to set
	 */
	public void setOverFrn(int overFrn) {
		this.overFrn = overFrn;
	}

	/**
	 * Sets the overLef.
	 * @param overLef The overLef to set
	 */
	public void setOverLef(int overLef) {
		this.overLef = overLef;
	}

	/**
	 * Sets the overRgh.
	 * @param overRgh The overRgh to set
	 */
	public void setOverRgh(int overRgh) {
		this.overRgh = overRgh;
	}

	/**
	 * Sets the overTop.
	 * @param overTop The overTop to set
	 */
	public void setOverTop(int overTop) {
		this.overTop = overTop;
	}

	/**
	 * Sets the park.
	 * @param park The park to set
	 */
	public void setPark(String park) {
		this.park = park;
	}

	/**
	 * Sets the poaCode.
	 * @param poaCode The poaCode to set
	 */
	public void setPoaCode(String poaCode) {
		this.poaCode = poaCode;
	}

	/**
	 * Sets the poaDescr.
	 * @param poaDescr The poaDescr to set
	 */
	public void setPoaDescr(String poaDescr) {
		this.poaDescr = poaDescr;
	}

	/**
	 * Sets the podCode.
	 * @param podCode The podCode to set
	 */
	public void setPodCode(String podCode) {
		this.podCode = podCode;
	}

	/**
	 * Sets the podDescr.
	 * @param podDescr The podDescr to set
	 */
	public void setPodDescr(String podDescr) {
		this.podDescr = podDescr;
	}

	/**
	 * Sets the polCode.
	 * @param polCode The polCode to set
	 */
	public void setPolCode(String polCode) {
		this.polCode = polCode;
	}

	/**
	 * Sets the polDescr.
	 * @param polDescr The polDescr to set
	 */
	public void setPolDescr(String polDescr) {
		this.polDescr = polDescr;
	}

	/**
	 * Sets the railVisit.
	 * @param railVisit The railVisit to set
	 */
	public void setRailVisit(RailVisit railVisit) {
		// Setting a rail visit does not clear truckVisit or vesselVisit.
		this.railVisit = railVisit;
	}

	/**
	 * Sets the reeferFlag.
	 * @param reeferFlag The reeferFlag to set
	 */
	public void setReeferFlag(String reeferFlag) {
		this.reeferFlag = reeferFlag;
	}

	/**
	 * Sets the reeferMaxScale.
	 * @param reeferMaxScale The reeferMaxScale to set
	 */
	public void setReeferMaxScale(String reeferMaxScale) {
		this.reeferMaxScale = reeferMaxScale;
	}

	/**
	 * Sets the reeferMaxType.
	 * @param reeferMaxType The reeferMaxType to set
	 */
	public void setReeferMaxType(String reeferMaxType) {
		this.reeferMaxType = reeferMaxType;
	}

	/**
	 * Sets the reeferMaxValue.
	 * @param reeferMaxValue The reeferMaxValue to set
	 */
	public void setReeferMaxValue(float reeferMaxValue) {
		this.reeferMaxValue = reeferMaxValue;
	}

	/**
	 * Sets the reeferMinScale.
	 * @param reeferMinScale The reeferMinScale to set
	 */
	public void setReeferMinScale(String reeferMinScale) {
		this.reeferMinScale = reeferMinScale;
	}

	/**
	 * Sets the reeferMinType.
	 * @param reeferMinType The reeferMinType to set
	 */
	public void setReeferMinType(String reeferMinType) {
		this.reeferMinType = reeferMinType;
	}

	/**
	 * Sets the reeferMinValue.
	 * @param reeferMinValue The reeferMinValue to set
	 */
	public void setReeferMinValue(float reeferMinValue) {
		this.reeferMinValue = reeferMinValue;
	}

	/**
	 * Sets the reeferSetScale.
	 * @param reeferSetScale The reeferSetScale to set
	 */
	public void setReeferSetScale(String reeferSetScale) {
		this.reeferSetScale = reeferSetScale;
	}

	/**
	 * Sets the reeferSetType.
	 * @param reeferSetType The reeferSetType to set
	 */
	public void setReeferSetType(String reeferSetType) {
		this.reeferSetType = reeferSetType;
	}

	/**
	 * Sets the reeferSetValue.
	 * @param reeferSetValue The reeferSetValue to set
	 */
	public void setReeferSetValue(float reeferSetValue) {
		// The float is stored as given; NaN and the infinities are accepted too.
		this.reeferSetValue = reeferSetValue;
	}

	/**
	 * Sets the respCode.
	 * @param respCode The respCode to set
	 */
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	/**
	 * Sets the respDescr.
	 * @param respDescr The respDescr to set
	 */
	public void setRespDescr(String respDescr) {
		this.respDescr = respDescr;
	}

	/**
	 * Sets the seals.
	 * @param seals The seals to set
	 */
	public void setSeals(Vector seals) {
		// Stores the given Vector by reference; null is accepted.
		this.seals = seals;
	}

	/**
	 * Sets the serviceCode.
	 * @param serviceCode The serviceCode to set
	 */
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	/**
	 * Sets the size.
	 * @param size The size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * Sets the stowagePosition.
	 * @param stowagePosition The stowagePosition to set
	 */
	public void setStowagePosition(String stowagePosition) {
		this.stowagePosition = stowagePosition;
	}

	/**
	 * Sets the tare.
	 * @param tare The tare to set
	 */
	public void setTare(int tare) {
		this.tare = tare;
	}

	/**
	 * Sets the terminalCode.
	 * @param terminalCode The terminalCode to set
	 */
	public void setTerminalCode(String terminalCode) {
		this.terminalCode = terminalCode;
	}

	/**
	 * Sets the terminalDescr.
	 * @param terminalDescr The terminalDescr to set
	 */
	public void setTerminalDescr(String terminalDescr) {
		this.terminalDescr = terminalDescr;
	}

	/**
	 * Sets the timeStamp.
	 * @param timeStamp The timeStamp to set
	 */
	public void setTimeStamp(java.sql.Timestamp timeStamp) {
		// Stores the reference as given and does not touch movementDate.
		this.timeStamp = timeStamp;
	}

	/**
	 * Sets the transportType.
	 * @param transportType The transportType to set
	 */
	public void setTransportType(String transportType) {
		this.transportType = transportType;
	}

	/**
	 * Sets the truckVisit.
	 * @param truckVisit The truckVisit to set
	 */
	public void setTruckVisit(TruckVisit truckVisit) {
		// Setting a truck visit does not clear vesselVisit or railVisit.
		this.truckVisit = truckVisit;
	}

	/**
	 * Sets the type.
	 * @param type The type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Sets the vesselVisit.
	 * @param vesselVisit The vesselVisit to set
	 */
	public void setVesselVisit(VesselVisit vesselVisit) {
		// Setting a vessel visit does not clear truckVisit or railVisit.
		this.vesselVisit = vesselVisit;
	}

	/**
	 * Sets the visit.
	 * @param visit The visit to set
	 */
	public void setVisit(long visit) {
		this.visit = visit;
	}

	/**
	 * Sets the wagonNumber.
	 * @param wagonNumber The wagonNumber to set
	 */
	public void setWagonNumber(String wagonNumber) {
		this.wagonNumber = wagonNumber;
	}

	/**
	 * Sets the weight.
	 * @param weight The weight to set
	 */
	public void setWeight(int weight) {
		// Accepts any int, including negatives, with no check against maxGrossWeight.
		this.weight = weight;
	}

}
