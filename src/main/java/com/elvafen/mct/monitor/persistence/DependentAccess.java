/*
 * Holds one access record, a dependent code, shift id, access timestamp and id, through plain
 * getters and setters.
 */
package com.elvafen.mct.monitor.persistence;

import java.sql.Timestamp;

public class DependentAccess {
	Timestamp accessDate;
	String codDependent;
	Integer id;
	Integer idShift;
	
	
	public DependentAccess(){};
	
	/**
	 * Sets only code and shift; accessDate and id stay null.
	 */
	public DependentAccess(String codDipendente, Integer idShift){
		super();
		this.codDependent = codDipendente;
		this.idShift = idShift;
	}
	
	public Timestamp getAccessDate() {
		return accessDate;
	}
	public void setAccessDate(Timestamp accessDate) {
		this.accessDate = accessDate;
	}
	public String getCodDependent() {
		return codDependent;
	}
	public void setCodDependent(String codDipendente) {
		this.codDependent = codDipendente;
	}
	public Integer getIdShift() {
		return idShift;
	}
	public void setIdShift(Integer idShift) {
		this.idShift = idShift;
	}
	/**
	 * No method of this class assigns id.
	 */
	public Integer getId() {
		return id;
	}
}
