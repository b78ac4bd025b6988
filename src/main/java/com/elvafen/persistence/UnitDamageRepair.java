/*
 * Carries one row that joins a unit code, a movement, customs data, a damage description and an
 * order with its repair status. It is built with the no-argument constructor, filled field by
 * field through setters, and read back through getters. Strings and timestamps are stored and
 * returned as given. The two flags are the exception: they are kept as Boolean objects but are set
 * and read as primitive boolean. Serializable lets instances be written out by Java serialization.
 */
package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Classe utilizzata per mantenere i parametri di un danno associato ad un'unità.
 */
public class UnitDamageRepair implements Serializable {
	private String unitCode;
	private java.sql.Timestamp movementDate;
	private String movementType;
	private String carrierType;
	private String customsInfo;
	private String customsStatus;
	/**
	 * isExecuted and isDamaged are Boolean wrappers rather than primitives, so they stay null
	 * until their setters run.
	 */
	private Boolean isExecuted;
	private Boolean isDamaged;
	private String damagePartCode;
	private String damagePartDescription;
	private String damageClassCode;
	private String damageClassDescription;
	private String damageCode;
	private String damageDescription;
	private String orderCode;
	private String orderCodeDescription;
	private String orderDescription;
	/**
	 * orderDate, orderBeginDate and orderEndDate are independent; nothing here requires the begin
	 * date to come before the end date or links them to movementDate.
	 */
	private java.sql.Timestamp orderDate;
	private java.sql.Timestamp orderBeginDate;
	private java.sql.Timestamp orderEndDate;
	private String orderStatus;
	private String repairStatus;
	
	/**
	 * Every field starts null; callers set only the values they have before reading.
	 */
	public UnitDamageRepair() {}
	
	public void setUnitCode(String code) { this.unitCode = code; }
	public void setMovementDate(java.sql.Timestamp date) { this.movementDate = date; }
	public void setMovementType(String type) { this.movementType = type; }
	public void setCarrierType(String type) { this.carrierType = type; }
	public void setCustomsInfo(String info) { this.customsInfo = info; }
	public void setCustomsStatus(String status) { this.customsStatus = status; }
	/**
	 * Each call boxes the primitive argument into a new Boolean, which the matching getter unboxes
	 * again.
	 */
	public void setExecuted(boolean executed) { this.isExecuted = new Boolean(executed); }
	public void setDamaged(boolean damaged) { this.isDamaged = new Boolean(damaged); }
	public void setDamagePartCode(String code) { this.damagePartCode = code; }
	public void setDamagePartDescription(String descr) { this.damagePartDescription = descr; }
	public void setDamageClassCode(String code) { this.damageClassCode = code; }
	public void setDamageClassDescription(String descr) { this.damageClassDescription = descr; }
	public void setDamageCode(String code) { this.damageCode = code; }
	public void setDamageDescription(String descr) { this.damageDescription = descr; }
	public void setOrderCode(String code) { this.orderCode = code; }
	public void setOrderCodeDescription(String description) { this.orderCodeDescription = description; }
	public void setOrderDescription(String description) { this.orderDescription = description; }
	public void setOrderDate(java.sql.Timestamp date) { this.orderDate = date; }
	public void setOrderBeginDate(java.sql.Timestamp date) { this.orderBeginDate = date; }
	public void setOrderEndDate(java.sql.Timestamp date) { this.orderEndDate = date; }
	public void setOrderStatus(String status) { this.orderStatus = status; }
	public void setRepairStatus(String status) { this.repairStatus = status; }
	
	public String getUnitCode() { return unitCode; }
	public java.sql.Timestamp getMovementDate() { return movementDate; }
	public String getMovementType() { return movementType; }
	public String getCarrierType() { return carrierType; }
	public String getCustomsInfo() { return customsInfo; }
	public String getCustomsStatus() { return customsStatus; }
	/**
	 * The Boolean field is unboxed to a primitive, so setExecuted must be called first: on a new
	 * instance the field is null and unboxing it throws NullPointerException. The same holds for
	 * getDamaged and setDamaged.
	 */
	public boolean getExecuted() { return isExecuted; }
	public boolean getDamaged() { return isDamaged; }
	public String getDamagePartCode() { return damagePartCode; }
	public String getDamagePartDescription() { return damagePartDescription; }
	public String getDamageClassCode() { return damageClassCode; }
	public String getDamageClassDescription() { return damageClassDescription; }
	public String getDamageCode() { return damageCode; }
	public String getDamageDescription() { return damageDescription; }
	public String getOrderCode() { return orderCode; }
	public String getOrderCodeDescription() { return orderCodeDescription; }
	public String getOrderDescription() { return orderDescription; }
	public java.sql.Timestamp getOrderDate() { return orderDate; }
	public java.sql.Timestamp getOrderBeginDate() { return orderBeginDate; }
	public java.sql.Timestamp getOrderEndDate() { return orderEndDate; }
	public String getOrderStatus() { return orderStatus; }
	public String getRepairStatus() { return repairStatus; }
}
