package com.elvafen.mct.monitor.persistence;

import java.sql.Timestamp;

/**
 * idResponsible is a primitive int and reads as 0 when never set, while requestDate reads as null.
 */
public class ResponsibleRequest {
	int idResponsible;
	Timestamp requestDate;
	/**
	 * @return the idResponsible
	 */
	public int getIdResponsible() {
		return idResponsible;
	}
	/**
	 * @param idResponsible the idResponsible to set
	 */
	public void setIdResponsible(int idResponsible) {
		this.idResponsible = idResponsible;
	}
	/**
	 * @return the requestDate
	 */
	public Timestamp getRequestDate() {
		return requestDate;
	}
	/**
	 * @param requestDate the requestDate to set
	 */
	public void setRequestDate(Timestamp requestDate) {
		this.requestDate = requestDate;
	}
	
}
