package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Three independent string fields, all null until set. The accessors store and return values
 * unchanged.
 */
public class Seal implements Serializable
{
	public String sealApplied = null;   // sigillo applicato al contenitore
	public String sealValue = null;     // etichetta sigillo
	public String sealQual = null;	     // qual sigillo
	
	
	
	/**
	 * @return the sealApplied
	 */
	public String getSealApplied() {
		return sealApplied;
	}
	/**
	 * @return the sealQual
	 */
	public String getSealQual() {
		return sealQual;
	}
	/**
	 * @return the sealValue
	 */
	public String getSealValue() {
		return sealValue;
	}
	
	
	/**
	 * @param newSealApplied the sealApplied to set
	 */
	public void setSealApplied(String newSealApplied) {
		this.sealApplied = newSealApplied;
	}
	/**
	 * @param newSealQual the sealQual to set
	 */
	public void setSealQual(String newSealQual) {
		this.sealQual = newSealQual;
	}
	/**
	 * @param newSealValue the sealValue to set
	 */
	public void setSealValue(String newSealValue) {
		this.sealValue = newSealValue;
	}	
}
