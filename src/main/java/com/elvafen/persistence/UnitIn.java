package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Classe utilizzata per mantenere I dati di una unità nel set di unità in arrivo.
 */
public class UnitIn implements Serializable {
	/**
	 * One row of incoming-unit counts. totUnit is set by the caller and is not counted from
	 * anything here.
	 */
	public String terminal;
	public String commercialClass;
	public String size;
	public String full;
	public int totUnit;
	public String line;
	public String lineDescription;
	public String customerCode;
	public String respCode;
	public String sogemarGroup;

	public UnitIn() { }
	/**
	 * @return the commercialClass
	 */
	public String getCommercialClass() {
		return commercialClass;
	}

	/**
	 * @return the customerCode
	 */
	public String getCustomerCode() {
		return customerCode;
	}

	/**
	 * @return the full
	 */
	public String getFull() {
		return full;
	}

	/**
	 * @return the line
	 */
	public String getLine() {
		return line;
	}

	/**
	 * @return the lineDescription
	 */
	public String getLineDescription() {
		return lineDescription;
	}

	/**
	 * @return the respCode
	 */
	public String getRespCode() {
		return respCode;
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @return the sogemarGroup
	 */
	public String getSogemarGroup() {
		return sogemarGroup;
	}

	/**
	 * @return the terminal
	 */
	public String getTerminal() {
		return terminal;
	}

	/**
	 * @return the totUnit
	 */
	public int getTotUnit() {
		return totUnit;
	}

	/**
	 * @param newCommercialClass the commercialClass to set
	 */
	public void setCommercialClass(String newCommercialClass) {
		commercialClass = newCommercialClass;
	}

	/**
	 * @param newCustomerCode the customerCode to set
	 */
	public void setCustomerCode(String newCustomerCode) {
		customerCode = newCustomerCode;
	}

	/**
	 * @param newFull the full to set
	 */
	public void setFull(String newFull) {
		full = newFull;
	}

	/**
	 * @param newLine the line to set
	 */
	public void setLine(String newLine) {
		line = newLine;
	}

	/**
	 * @param newLineDescription the lineDescription to set
	 */
	public void setLineDescription(String newLineDescription) {
		lineDescription = newLineDescription;
	}

	/**
	 * @param newRespCode the respCode to set
	 */
	public void setRespCode(String newRespCode) {
		respCode = newRespCode;
	}

	/**
	 * @param newSize the size to set
	 */
	public void setSize(String newSize) {
		size = newSize;
	}

	/**
	 * @param newSogemarGroup the sogemarGroup to set
	 */
	public void setSogemarGroup(String newSogemarGroup) {
		sogemarGroup = newSogemarGroup;
	}

	/**
	 * @param newTerminal the terminal to set
	 */
	public void setTerminal(String newTerminal) {
		terminal = newTerminal;
	}

	/**
	 * @param newTotUnit the totUnit to set
	 */
	public void setTotUnit(int newTotUnit) {
		totUnit = newTotUnit;
	}
	
	@Override
	public String toString() {
		return 
		"UnitSet [" + terminal + ", " +
			(line != null && line.trim().length() > 0 ? "Line: " + line + ", " : "") + 
			(commercialClass != null && commercialClass.trim().length() > 0 ? "Class: " + commercialClass + ", " : "")  + 
			(size != null && size.trim().length() > 0 ? "Size: " + size + ", " : "") + 
			"Total: " + String.valueOf(totUnit) + "]";
	}	
}
