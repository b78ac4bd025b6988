package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Date;

/**
 * The date fields are java.sql.Date, which the import pulls in over java.util.Date. Values from
 * java.util.Date need converting first.
 */
public class UnitsForTarros implements Serializable {

	/**
	 * Public fields with no constructor, so every date starts null until it is set.
	 */
	public String commercialClass;
	public String contNum;
	public Date regDate;
	public Date execDate;
	public Date expireDate;
	
	/**
	 * @return the commercialClass
	 */
	public String getCommercialClass() {
		return commercialClass;
	}

	/**
	 * @return the contNum
	 */
	public String getContNum() {
		return contNum;
	}

	/**
	 * @return the execDate
	 */
	public Date getExecDate() {
		return execDate;
	}

	/**
	 * @return the expireDate
	 */
	public Date getExpireDate() {
		return expireDate;
	}

	/**
	 * @return the regDate
	 */
	public Date getRegDate() {
		return regDate;
	}

	/**
	 * @param commercialClass the commercialClass to set
	 */
	public void setCommercialClass(String commercialClass) {
		this.commercialClass = commercialClass;
	}

	/**
	 * @param contNum the contNum to set
	 */
	public void setContNum(String contNum) {
		this.contNum = contNum;
	}

	/**
	 * @param execDate the execDate to set
	 */
	public void setExecDate(Date execDate) {
		this.execDate = execDate;
	}

	/**
	 * @param expireDate the expireDate to set
	 */
	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	/**
	 * @param regDate the regDate to set
	 */
	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}
}
