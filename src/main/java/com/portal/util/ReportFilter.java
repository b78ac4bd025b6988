package com.portal.util;

import com.elvafen.util.Global;

import java.util.List;
import java.util.Vector;

/**
 * Holds the selection criteria for a report. Most setters store a normalised value and also append
 * a readable line to the FilterCondition, which lists the active criteria for display.
 */
public class ReportFilter {

	// filter string list for displaying list parameters
	private FilterCondition filter;

	private String terminalCode 		= "";
	private String vesselCode 		= "";
	private int vesselVisitId 	= -1;
	private String lineCode 			= "";
	private String serviceCode 		= "";
	private String customerVoyage 	= "";
	private String terminalVoyage 	= "";
	private String listType			= "";
	private String isDanger			= "";
	private String isDamaged		= "";
	private String hasSeals			= "";
	private String isOversized		= "";
	private String isReefer			= "";
	private String isArrived		= "";
	private String isExecuted		= "";
	private String isFull			= "";
	private String isLocked			= "";
	
	private String isCustomsClear	= "";

	private String booking			= "";

	private String unitPrefix		= "";
	private String unitSerialFrom	= "";
	private String unitSerialTo		= "";
	private String unitSize			= "";
	private String unitHeight		= "";
	private String unitType			= "";
	private String unitIsoSTCode	= "";

	private String commercialClass	= "";

	private String yardPark			= "";

	private String vesselBay		= "";

	private String poa				= "";

	private String pol				= "";

	private String pod				= "";

	private String fde				= "";

	private String customsStatus	= "";

	private String customsForwarder	= "";

	private Vector includedOrders;
	private Vector excludedOrders;

 	private List includedLines;
 	
  	private String goodsLike		= "";

	/**
	 * Unset string criteria are empty strings, vesselVisitId is -1 and includedLines is null until
	 * set.
	 */
	public ReportFilter() {
		super();

		includedOrders = new Vector();
		excludedOrders = new Vector();

		filter = new FilterCondition();

	}
/**
 * @return java.lang.String
 */
public String getBooking() {
	return booking;
}
/**
 * @return java.lang.String
 */
public String getCommercialClass() {
	return commercialClass;
}
/**
 * @return java.lang.String
 */
public String getCustomerVoyage() {
	return customerVoyage;
}
/**
 * @return java.lang.String
 */
public String getCustomsForwarder() {
	return customsForwarder;
}
/**
 * @return java.lang.String
 */
public String getCustomsStatus() {
	return customsStatus;
}
/**
 * @return Vector
 */
public Vector getExcludedOrders() {
	// Returns the field itself, so changes made by the caller change this filter.
	return excludedOrders;
}
/**
 * @return java.lang.String
 */
public String getFde() {
	return fde;
}
  /**
 * Gets the goodsLike.
 * @return Returns a String
 */
public String getGoodsLike() {
	return goodsLike;
}
/**
 * @return List
 */
public List getIncludedLines() {
	return includedLines;
}
/**
 * @return Vector
 */
public Vector getIncludedOrders() {
	return includedOrders;
}
/**
 * @return java.lang.String
 */
public String getLineCode() {
	return lineCode;
}
/**
 * @return java.lang.String
 */
public String getListType() {
	return listType;
}
/**
 * @return java.lang.String
 */
public String getPoa() {
	return poa;
}
/**
 * @return java.lang.String
 */
public String getPod() {
	return pod;
}
/**
 * @return java.lang.String
 */
public String getPol() {
	return pol;
}
/**
 * @return java.lang.String
 */
public String getServiceCode() {
	return serviceCode;
}
/**
 * @return String
 */
public String getTerminalCode() {
	return terminalCode;
}
/**
 * @return java.lang.String
 */
public String getTerminalVoyage() {
	return terminalVoyage;
}
/**
 * @return java.lang.String
 */
public String getUnitHeight() {
	return unitHeight;
}
/**
 * @return java.lang.String
 */
public String getUnitIsoSTCode() {
	return unitIsoSTCode;
}
/**
 * @return java.lang.String
 */
public String getUnitPrefix() {
	return unitPrefix;
}
/**
 * @return java.lang.String
 */
public String getUnitSerialFrom() {
	return unitSerialFrom;
}
/**
 * @return java.lang.String
 */
public String getUnitSerialTo() {
	return unitSerialTo;
}

/**
 * @return java.lang.String
 */
public String getUnitFrom() {
	// Prefix and serial are joined with no separator, e.g. "ABCU" and "100" give "ABCU100".
	return getUnitPrefix() + getUnitSerialFrom();
}

/**
 * @return java.lang.String
 */
public String getUnitTo() {
	return getUnitPrefix() + getUnitSerialTo();
}

/**
 * @return java.lang.String
 */
public String getUnitSize() {
	return unitSize;
}
/**
 * @return java.lang.String
 */
public String getUnitType() {
	return unitType;
}
/**
 * @return java.lang.String
 */
public String getVesselBay() {
	return vesselBay;
}
/**
 * @return java.lang.String
 */
public String getVesselCode() {
	return vesselCode;
}
/**
 * @return java.lang.String
 */
public String getYardPark() {
	return yardPark;
}

/**
 * @param newBooking java.lang.String
 */
public void setBooking(String newBooking) {
	booking = newBooking;
	// Each call appends a new description line, so setting a criterion twice lists it twice.
	// resetFilterCondition clears the lines but keeps the stored values.
	filter.addElement("Booking = " + newBooking);
}
/**
 * @param newCommercialClass java.lang.String
 */
public void setCommercialClass(String newCommercialClass) {
	// trim() throws NullPointerException on null, as in every setter that normalises its input.
	// The field keeps the upper-case code and the line shows its looked-up description.
	commercialClass = newCommercialClass.trim().toUpperCase();
	filter.addElement("Comm. class = "+Global.getCommClassDescription(commercialClass));
}
/**
 * @param newCustomerVoyage java.lang.String
 */
public void setCustomerVoyage(String newCustomerVoyage) {
	customerVoyage = newCustomerVoyage.trim().toUpperCase();
	// The line shows the input as given, not the trimmed, upper-case value kept in the field.
	filter.addElement("Customer Voyage = " + newCustomerVoyage);
}
/**
 * @param newCustomsForwarder java.lang.String
 */
public void setCustomsForwarder(String newCustomsForwarder) {
	customsForwarder = newCustomsForwarder.trim().toUpperCase();
	filter.addElement("Customs forwarder = " + newCustomsForwarder);
}
/**
 * @param newCustomsStatus java.lang.String
 */
public void setCustomsStatus(String newCustomsStatus) {
	customsStatus = newCustomsStatus.trim().toUpperCase();
	filter.addElement("Customs status = " + Global.getCustomsStatusDescription(customsStatus));
}

/**
 * @param newFde java.lang.String
 */
public void setFde(String newFde) {
	fde = newFde.trim().toUpperCase();
	filter.addElement("Final dest. = " + newFde);
}
/**
 * Sets the goodsLike.
 * @param goodsLike The goodsLike to set
 */
public void setGoodsLike(String goodsLike) {
	// Stored as given, with no trim or case change.
	this.goodsLike = goodsLike;
	filter.addElement("Goods containing = " + goodsLike);
}
/**
 * @param newIncludedLines List
 */
public void setIncludedLines(List newIncludedLines) {
	// Stored by reference and adds no description line.
	includedLines = newIncludedLines;
}
/**
 * @param includeOrders java.lang.String[]
 * @param excludeOrders java.lang.String[]
 */
public void setOrdersFilter(String includeOrders[], String excludeOrders[]) {
	// Rebuilds the included and excluded order lists and adds at most one description line for
	// each.
	String order = "";
	boolean found = false;
	int s = 0;
	
	StringBuffer filterString = new StringBuffer();
	
	// Clearing first makes each call replace the earlier lists, but description lines from earlier
	// calls stay.
	includedOrders.removeAllElements();
	excludedOrders.removeAllElements();
	
	// With both arrays given, an order found in both (ignoring case) is dropped from both.
	// Example: include {"A","B"} and exclude {"b","C"} give includedOrders [A] and excludedOrders
	// [C].
	if ((includeOrders != null) && (excludeOrders != null)) {
		for (int i = 0; i < includeOrders.length; i++) {
			found = false;
			for (int j = 0; j < excludeOrders.length; j++) {
				if (includeOrders[i].equalsIgnoreCase(excludeOrders[j])) {
					found = true;
					break;
				} //fine if
			} //fine for
			if (!found) {
				includedOrders.addElement(includeOrders[i]);
				order = Global.getOrderDescription(includeOrders[i]);
				// s counts the orders already written, so the opening text appears once and each
				// later entry gets a comma.
				filterString.append((s == 0 ? "include Orders [ " : ", ") + order);
				s++;
			} //fine if
		} //fine for

		// No line is added when every order cancels out.
		if (s > 0) {
			filterString.append(" ]");
			filter.addElement(filterString.toString());
		} //fine if
		
		filterString = null;
		filterString = new StringBuffer();
		
		s = 0;
		for (int i = 0; i < excludeOrders.length; i++) {
			found = false;
			for (int j = 0; j < includeOrders.length; j++) {
				if (excludeOrders[i].equalsIgnoreCase(includeOrders[j])) {
					found = true;
					break;
				} //fine if
			} //fine for
			if (!found) {
				excludedOrders.addElement(excludeOrders[i]);
				order = Global.getOrderDescription(excludeOrders[i]);
				filterString.append((s == 0 ? "exclude Orders [ " : ", ") + order);
				s++;
			} //fine if
		} //fine for
		if (s > 0) {
			filterString.append(" ]");
			filter.addElement(filterString.toString());
		} //fine if
		
	} else {
		// With only one array given, its orders are copied unchanged, duplicates included. If both
		// arrays are null or empty, both lists stay empty and no line is added.
		if ((includeOrders != null) && (includeOrders.length > 0)) {
			for (int i = 0; i < includeOrders.length; i++) {
				includedOrders.addElement(includeOrders[i]);
				order = Global.getOrderDescription(includeOrders[i]);
				filterString.append((i == 0 ? "include Orders [ " : ", ") + order);
			} //fine for
			filterString.append(" ]");
			filter.addElement(filterString.toString());
		} else if ((excludeOrders != null) && (excludeOrders.length > 0)) {
			for (int i = 0; i < excludeOrders.length; i++) {
				excludedOrders.addElement(excludeOrders[i]);
				order = Global.getOrderDescription(excludeOrders[i]);
				filterString.append((i == 0 ? "exclude Orders [ " : ", ") + order);
			} //fine for
			filterString.append(" ]");
			filter.addElement(filterString.toString());
		} //fine if 
		
	} //fine if
	

	filterString = null;
	
}
/**
 * @param newLineCode java.lang.String
 */
public void setLineCode(String newLineCode) {
	lineCode = newLineCode.trim().toUpperCase();
	// A code that starts with "*" is stored but shown as empty in the description.
	filter.addElement("Line = " + (newLineCode.startsWith("*") ? "" : newLineCode));
}
/**
 * @param newListType java.lang.String
 */
public void setListType(String newListType) {
	listType = newListType;
	// Only "L" and "D", in any case, get a label. Any other value is stored but described as
	// empty.
	filter.addElement("List Type = " + (newListType.equalsIgnoreCase("L") ? "Load" : newListType.equalsIgnoreCase("D") ? "Discharge" : ""));
}
/**
 * @param newPoa java.lang.String
 */
public void setPoa(String newPoa) {
	poa = newPoa.trim().toUpperCase();
	filter.addElement("Port of Arrival = " + newPoa);
}
/**
 * @param newPod java.lang.String
 */
public void setPod(String newPod) {
	pod = newPod.trim().toUpperCase();
	filter.addElement("Port of Disch. = " + newPod);
}
/**
 * @param newPol java.lang.String
 */
public void setPol(String newPol) {
	pol = newPol.trim().toUpperCase();
	filter.addElement("Port of Load. = " + newPol);
}
/**
 * @param newServiceCode java.lang.String
 */
public void setServiceCode(String newServiceCode) {
	serviceCode = newServiceCode.trim().toUpperCase();
	filter.addElement("Service = " +  (newServiceCode.startsWith("*") ? "" : newServiceCode));
}
/**
 * @param newTerminalCode String
 */
public void setTerminalCode(String newTerminalCode) {
	// Stored as given and not added to the description.
	terminalCode = newTerminalCode;
}
/**
 * @param newTerminalVoyage java.lang.String
 */
public void setTerminalVoyage(String newTerminalVoyage) {
	terminalVoyage = newTerminalVoyage.trim().toUpperCase();
	filter.addElement("Terminal Voyage = " + newTerminalVoyage);
}
/**
 * @param newUnitHeight java.lang.String
 */
public void setUnitHeight(String newUnitHeight) {
	unitHeight = newUnitHeight;
	// Stored without trim, unlike most other unit fields.
	filter.addElement("Height = " + newUnitHeight);
}
/**
 * @param newUnitIsoSTCode java.lang.String
 */
public void setUnitIsoSTCode(String newUnitIsoSTCode) {
	unitIsoSTCode = newUnitIsoSTCode.trim().toUpperCase();
	filter.addElement("Iso s/t = " + newUnitIsoSTCode);
}
/**
 * @param newUnitPrefix java.lang.String
 */
public void setUnitPrefix(String newUnitPrefix) {
	unitPrefix = newUnitPrefix.trim().toUpperCase();
	filter.addElement("Unit prefix = " + newUnitPrefix);
}
/**
 * @param newUnitSerialFrom java.lang.String
 */
public void setUnitSerialFrom(String newUnitSerialFrom) {
	unitSerialFrom = newUnitSerialFrom.trim();
	filter.addElement("Unit serial from = " + newUnitSerialFrom);
}
/**
 * @param newUnitSerialTo java.lang.String
 */
public void setUnitSerialTo(String newUnitSerialTo) {
	unitSerialTo = newUnitSerialTo.trim();
	filter.addElement("Unit serial to = " + newUnitSerialTo);
}
/**
 * @param newUnitSize java.lang.String
 */
public void setUnitSize(String newUnitSize) {
	// Trimmed, but the case is kept.
	unitSize = newUnitSize.trim();
	filter.addElement("Size = " + newUnitSize);
}
/**
 * @param newUnitType java.lang.String
 */
public void setUnitType(String newUnitType) {
	unitType = newUnitType.trim().toUpperCase();
	filter.addElement("Type = " + newUnitType);
}
/**
 * @param newVesselBay java.lang.String
 */
public void setVesselBay(String newVesselBay) {
	vesselBay = newVesselBay.trim().toUpperCase();
	filter.addElement("Vessel bay = " + newVesselBay);
}
/**
 * @param newVesselCode java.lang.String
 */
public void setVesselCode(String newVesselCode) {
	vesselCode = newVesselCode.trim().toUpperCase();
	filter.addElement("Vessel = " + newVesselCode);
}
/**
 * @param newYardPark java.lang.String
 */
public void setYardPark(String newYardPark) {
	yardPark = newYardPark.trim().toUpperCase();
	filter.addElement("Park = " + newYardPark);
}

/**
 * @return Returns a String
 */
public String getHasSeals() {
	return hasSeals;
}
/**
 * @return Returns a String
 */
public String getIsArrived() {
	return isArrived;
}
/**
 * @return Returns a String
 */
public String getIsCustomsClear() {
	return isCustomsClear;
}
/**
 * @return Returns a String
 */
public String getIsDamaged() {
	return isDamaged;
}
/**
 * @return Returns a String
 */
public String getIsDanger() {
	return isDanger;
}
/**
 * @return Returns a String
 */
public String getIsExecuted() {
	return isExecuted;
}
/**
 * @return Returns a String
 */
public String getIsFull() {
	return isFull;
}
/**
 * @return Returns a String
 */
public String getIsLocked() {
	return isLocked;
}
/**
 * @return Returns a String
 */
public String getIsOversized() {
	return isOversized;
}
/**
 * @return Returns a String
 */
public String getIsReefer() {
	return isReefer;
}
/**
 * @param hasSeals The hasSeals to set
 */
public void setHasSeals(String hasSeals) {
	this.hasSeals = hasSeals;
	// This and the other flag setters store and show the text as given; the value is not checked.
	filter.addElement("Seals present = " + (hasSeals));
}
/**
 * @param isArrived The isArrived to set
 */
public void setIsArrived(String isArrived) {
	this.isArrived = isArrived;
	filter.addElement("Unit Arrived = " + (isArrived));
}
/**
 * @param isCustomsClear The isCustomsClear to set
 */
public void setIsCustomsClear(String isCustomsClear) {
	this.isCustomsClear = isCustomsClear;
	filter.addElement("Customs cleared = " + (isCustomsClear));
}
/**
 * @param isDamaged The isDamaged to set
 */
public void setIsDamaged(String isDamaged) {
	this.isDamaged = isDamaged;
	filter.addElement("Damaged = " + (isDamaged));
}
/**
 * @param isDanger The isDanger to set
 */
public void setIsDanger(String isDanger) {
	this.isDanger = isDanger;
	filter.addElement("Imdg = " + (isDanger));
}
/**
 * @param isExecuted The isExecuted to set
 */
public void setIsExecuted(String isExecuted) {
	this.isExecuted = isExecuted;
	filter.addElement("Mov.Executed = " + (isExecuted));
}
/**
 * @param isFull The isFull to set
 */
public void setIsFull(String isFull) {
	this.isFull = isFull;
	filter.addElement("Full = " + (isFull));
}
/**
 * @param isLocked The isLocked to set
 */
public void setIsLocked(String isLocked) {
	this.isLocked = isLocked;
	filter.addElement("Locked = " + (isLocked));
}
/**
 * @param isOversized The isOversized to set
 */
public void setIsOversized(String isOversized) {
	this.isOversized = isOversized;
	filter.addElement("Oversized = " + (isOversized));
}
/**
 * @param isReefer The isReefer to set
 */
public void setIsReefer(String isReefer) {
	this.isReefer = isReefer;
	filter.addElement("Reefer = " + (isReefer));
}

/**
 * @return FilterCondition
 */
public FilterCondition getFilterCondition() {
	return filter;
}

public void resetFilterCondition() {
	// Clears only the description lines. Criteria fields and order lists keep their values.
	filter.getVector().removeAllElements();
}

/**
 * @return int
 */
public int getVesselVisitId() {
	return vesselVisitId;
}
/**
 * @param vesselVisitId The vesselVisitId to set
 */
public void setVesselVisitId(int vesselVisitId) {
	// Not added to the description.
	this.vesselVisitId = vesselVisitId;
}

}
