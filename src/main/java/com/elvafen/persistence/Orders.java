package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable holder for one order row. Every field is public, so callers can bypass the
 * accessors, and no accessor checks or converts its value.
 */
public class Orders implements Serializable
{
	/**
	 * Zero until set, so an order with no id assigned looks the same as one whose id is 0.
	 */
	public long orId = 0;
	public String orCustOrder = null;
	public String orResponsibleCode = null;
	public String orResponsibleDescr = null;
    /**
     * Code and description fields, such as orCode and orCodeDescr, are set separately. Nothing
     * here keeps a description in step with its code.
     */
    public String orType	= null;
    public String orCode = null; 
    public String orCodeDescr  = null;
    public String orDescr = null;
    /**
     * Timestamp is mutable, and the accessors store and return the same instance, so changing a
     * returned date also changes this order.
     */
    public Timestamp orRegistrDate = null;
    public Timestamp orStartDate = null;
    public Timestamp orExpiringDate = null;
    public Timestamp orExecutionDate = null;
    /**
     * The flag is a String rather than a boolean, and its values are not checked here.
     */
    public String 	orAgreedFlag  = null;
    public Timestamp orAgreedDate = null;
    /**
     * Status is free text here; no set of allowed values is enforced.
     */
    public String orOrderStatus = null;
    public String orCustomerCode = null;
    public String orCustomer = null;
    public String 	orCustomForwarder  = null;  
    /**
     * Invoice data comes in two parallel slots, suffix 1 and suffix 2. Each slot holds a number,
     * date, currency, amount and invoicing customer, and the two slots are independent of each
     * other.
     */
    public String orInvoiceNr1 = null;     
    public String 	orInvoiceCurrency1  = null;
    public Timestamp orInvoiceDate1 = null;
    public String 	orInvoiceCustCode1  = null;
    public String 	orInvoiceCustDescr1  = null;
    /**
     * Amounts default to 0, so an unused invoice slot reads as an amount of 0 rather than as
     * missing.
     */
    public float orInvoiceAmount1 = 0;    
    public String orInvoiceNr2 = null;
    public Timestamp orInvoiceDate2 = null;
    public String 	orInvoiceCurrency2  = null;
    public float orInvoiceAmount2 = 0;
    public String 	orInvoiceCustCode2  = null;
    public String 	orInvoiceCustDescr2  = null; 
    /**
     * Zero until set, like orId.
     */
    public long orLiftingId = 0;
    
    

	

	/**
	 * @return Returns the orAgreedDate.
	 */
	public Timestamp getOrAgreedDate() {
		return orAgreedDate;
	}
	/**
	 * @return Returns the orAgreedFlag.
	 */
	public String getOrAgreedFlag() {
		return orAgreedFlag;
	}
	/**
	 * @return the orCode
	 */
	public String getOrCode() {
		return orCode;
	}
	/**
	 * @return the orCodeDescr
	 */
	public String getOrCodeDescr() {
		return orCodeDescr;
	}
	/**
	 * @return the orCustomer
	 */
	public String getOrCustomer() {
		return orCustomer;
	}
	/**
	 * @return the orCustomerCode
	 */
	public String getOrCustomerCode() {
		return orCustomerCode;
	}
	/**
	 * @return the orCustomForwarder
	 */
	public String getOrCustomForwarder() {
		return orCustomForwarder;
	}
	/**
	 * @return the orCustOrder
	 */
	public String getOrCustOrder() {
		return orCustOrder;
	}
	/**
	 * @return the orDescr
	 */
	public String getOrDescr() {
		return orDescr;
	}
	/**
	 * @return the orExecutionDate
	 */
	public Timestamp getOrExecutionDate() {
		return orExecutionDate;
	}
	/**
	 * @return the orExpiringDate
	 */
	public Timestamp getOrExpiringDate() {
		return orExpiringDate;
	}
	/**
	 * @return the orId
	 */
	public long getOrId() {
		return orId;
	}
	/**
	 * @return the orInvoiceAmount1
	 */
	public float getOrInvoiceAmount1() {
		// Returns the float exactly as stored, with no rounding or currency handling.
		return orInvoiceAmount1;
	}
	/**
	 * @return the orInvoiceAmount2
	 */
	public float getOrInvoiceAmount2() {
		return orInvoiceAmount2;
	}
	/**
	 * @return the orInvoiceCurrency1
	 */
	public String getOrInvoiceCurrency1() {
		return orInvoiceCurrency1;
	}
	/**
	 * @return the orInvoiceCurrency2
	 */
	public String getOrInvoiceCurrency2() {
		return orInvoiceCurrency2;
	}
	/**
	 * @return the orInvoiceCustCode1
	 */
	public String getOrInvoiceCustCode1() {
		return orInvoiceCustCode1;
	}
	/**
	 * @return the orInvoiceCustCode2
	 */
	public String getOrInvoiceCustCode2() {
		return orInvoiceCustCode2;
	}
	/**
	 * @return the orInvoiceCustDescr1
	 */
	public String getOrInvoiceCustDescr1() {
		return orInvoiceCustDescr1;
	}
	/**
	 * @return the orInvoiceCustDescr2
	 */
	public String getOrInvoiceCustDescr2() {
		return orInvoiceCustDescr2;
	}
	/**
	 * @return the orInvoiceDate1
	 */
	public Timestamp getOrInvoiceDate1() {
		return orInvoiceDate1;
	}
	/**
	 * @return the orInvoiceDate2
	 */
	public Timestamp getOrInvoiceDate2() {
		return orInvoiceDate2;
	}
	/**
	 * @return the orInvoiceNr1
	 */
	public String getOrInvoiceNr1() {
		return orInvoiceNr1;
	}
	/**
	 * @return the orInvoiceNr2
	 */
	public String getOrInvoiceNr2() {
		return orInvoiceNr2;
	}
	/**
	 * @return the orLiftingId
	 */
	public long getOrLiftingId() {
		return orLiftingId;
	}
	/**
	 * @return the orOrderStatus
	 */
	public String getOrOrderStatus() {
		return orOrderStatus;
	}
	/**
	 * @return the orRegistrDate
	 */
	public Timestamp getOrRegistrDate() {
		return orRegistrDate;
	}
	/**
	 * @return the orResponsibleCode
	 */
	public String getOrResponsibleCode() {
		return orResponsibleCode;
	}
	/**
	 * @return the orResponsibleDescr
	 */
	public String getOrResponsibleDescr() {
		return orResponsibleDescr;
	}
	/**
	 * @return the orStartDate
	 */
	public Timestamp getOrStartDate() {
		return orStartDate;
	}
	/**
	 * @return the orType
	 */
	public String getOrType() {
		return orType;
	}
	/**
	 * @param newOrAgreedDate the orAgreedDate to set
	 */
	public void setOrAgreedDate(Timestamp newOrAgreedDate) {
		this.orAgreedDate = newOrAgreedDate;
	}
	/**
	 * @param newOrAgreedFlag the orAgreedFlag to set
	 */
	public void setOrAgreedFlag(String newOrAgreedFlag) {
		this.orAgreedFlag = newOrAgreedFlag;
	}
	/**
	 * @param newOrCode the orCode to set
	 */
	public void setOrCode(String newOrCode) {
		this.orCode = newOrCode;
	}
	/**
	 * @param newOrCodeDescr the orCodeDescr to set
	 */
	public void setOrCodeDescr(String newOrCodeDescr) {
		this.orCodeDescr = newOrCodeDescr;
	}
	/**
	 * @param newOrCustomer the orCustomer to set
	 */
	public void setOrCustomer(String newOrCustomer) {
		this.orCustomer = newOrCustomer;
	}
	/**
	 * @param newOrCustomerCode the orCustomerCode to set
	 */
	public void setOrCustomerCode(String newOrCustomerCode) {
		this.orCustomerCode = newOrCustomerCode;
	}
	/**
	 * @param newOrCustomForwarder the orCustomForwarder to set
	 */
	public void setOrCustomForwarder(String newOrCustomForwarder) {
		this.orCustomForwarder = newOrCustomForwarder;
	}
	/**
	 * @param newOrCustOrder the orCustOrder to set
	 */
	public void setOrCustOrder(String newOrCustOrder) {
		this.orCustOrder = newOrCustOrder;
	}
	/**
	 * @param newOrDescr the orDescr to set
	 */
	public void setOrDescr(String newOrDescr) {
		this.orDescr = newOrDescr;
	}
	/**
	 * @param newOrExecutionDate the orExecutionDate to set
	 */
	public void setOrExecutionDate(Timestamp newOrExecutionDate) {
		this.orExecutionDate = newOrExecutionDate;
	}
	/**
	 * @param newOrExpiringDate the orExpiringDate to set
	 */
	public void setOrExpiringDate(Timestamp newOrExpiringDate) {
		this.orExpiringDate = newOrExpiringDate;
	}
	/**
	 * @param newOrId the orId to set
	 */
	public void setOrId(long newOrId) {
		this.orId = newOrId;
	}
	/**
	 * @param newOrInvoiceAmount1 the orInvoiceAmount1 to set
	 */
	public void setOrInvoiceAmount1(float newOrInvoiceAmount1) {
		this.orInvoiceAmount1 = newOrInvoiceAmount1;
	}
	/**
	 * @param newOrInvoiceAmount2 the orInvoiceAmount2 to set
	 */
	public void setOrInvoiceAmount2(float newOrInvoiceAmount2) {
		this.orInvoiceAmount2 = newOrInvoiceAmount2;
	}
	/**
	 * @param newOrInvoiceCurrency1 the orInvoiceCurrency1 to set
	 */
	public void setOrInvoiceCurrency1(String newOrInvoiceCurrency1) {
		this.orInvoiceCurrency1 = newOrInvoiceCurrency1;
	}
	/**
	 * @param newOrInvoiceCurrency2 the orInvoiceCurrency2 to set
	 */
	public void setOrInvoiceCurrency2(String newOrInvoiceCurrency2) {
		this.orInvoiceCurrency2 = newOrInvoiceCurrency2;
	}
	/**
	 * @param newOrInvoiceCustCode1 the orInvoiceCustCode1 to set
	 */
	public void setOrInvoiceCustCode1(String newOrInvoiceCustCode1) {
		this.orInvoiceCustCode1 = newOrInvoiceCustCode1;
	}
	/**
	 * @param newOrInvoiceCustCode2 the orInvoiceCustCode2 to set
	 */
	public void setOrInvoiceCustCode2(String newOrInvoiceCustCode2) {
		this.orInvoiceCustCode2 = newOrInvoiceCustCode2;
	}
	/**
	 * @param newOrInvoiceCustDescr1 the orInvoiceCustDescr1 to set
	 */
	public void setOrInvoiceCustDescr1(String newOrInvoiceCustDescr1) {
		this.orInvoiceCustDescr1 = newOrInvoiceCustDescr1;
	}
	/**
	 * @param newOrInvoiceCustDescr2 the orInvoiceCustDescr2 to set
	 */
	public void setOrInvoiceCustDescr2(String newOrInvoiceCustDescr2) {
		this.orInvoiceCustDescr2 = newOrInvoiceCustDescr2;
	}
	/**
	 * @param newOrInvoiceDate1 the orInvoiceDate1 to set
	 */
	public void setOrInvoiceDate1(Timestamp newOrInvoiceDate1) {
		this.orInvoiceDate1 = newOrInvoiceDate1;
	}
	/**
	 * @param newOrInvoiceDate2 the orInvoiceDate2 to set
	 */
	public void setOrInvoiceDate2(Timestamp newOrInvoiceDate2) {
		this.orInvoiceDate2 = newOrInvoiceDate2;
	}
	/**
	 * @param newOrInvoiceNr1 the orInvoiceNr1 to set
	 */
	public void setOrInvoiceNr1(String newOrInvoiceNr1) {
		this.orInvoiceNr1 = newOrInvoiceNr1;
	}
	/**
	 * @param newOrInvoiceNr2 the orInvoiceNr2 to set
	 */
	public void setOrInvoiceNr2(String newOrInvoiceNr2) {
		this.orInvoiceNr2 = newOrInvoiceNr2;
	}
	/**
	 * @param newOrLiftingId the orLiftingId to set
	 */
	public void setOrLiftingId(long newOrLiftingId) {
		this.orLiftingId = newOrLiftingId;
	}
	/**
	 * @param newOrOrderStatus the orOrderStatus to set
	 */
	public void setOrOrderStatus(String newOrOrderStatus) {
		this.orOrderStatus = newOrOrderStatus;
	}
	/**
	 * @param newOrRegistrDate the orRegistrDate to set
	 */
	public void setOrRegistrDate(Timestamp newOrRegistrDate) {
		this.orRegistrDate = newOrRegistrDate;
	}
	/**
	 * @param newOrResponsibleCode the orResponsibleCode to set
	 */
	public void setOrResponsibleCode(String newOrResponsibleCode) {
		this.orResponsibleCode = newOrResponsibleCode;
	}
	/**
	 * @param newOrResponsibleDescr the orResponsibleDescr to set
	 */
	public void setOrResponsibleDescr(String newOrResponsibleDescr) {
		this.orResponsibleDescr = newOrResponsibleDescr;
	}
	/**
	 * @param newOrStartDate the orStartDate to set
	 */
	public void setOrStartDate(Timestamp newOrStartDate) {
		this.orStartDate = newOrStartDate;
	}
	/**
	 * @param newOrType the orType to set
	 */
	public void setOrType(String newOrType) {
		this.orType = newOrType;
	}
}
