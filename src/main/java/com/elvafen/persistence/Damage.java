/*
 * Describes one damage entry as a serializable bean, linked to a lifting id and carrying a damNSeq
 * and an order value. It holds part, class and damage codes with their descriptions, integer
 * length and height, and float material, hours and account amounts in a currency string. It also
 * carries a date. Fields are private and each getter and setter pair stores its value unchanged,
 * with no cross-field checks.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

public class Damage implements Serializable {
	
	private long damLiftingId;
	/**
	 * Unset, this reads 0, like damOrder, so a zero sequence is indistinguishable from one never
	 * set.
	 */
	private int damNSeq;
	private String damPartCode, damPartDescr;
	private String damClassCode, damClassDescr;
	private String damCode, damDescr;
	/**
	 * Length and height are ints, so fractional measurements cannot be held; callers must round
	 * before setting them.
	 */
	private int damLength, damHeight;
	/**
	 * Floats keep about seven significant digits, so an amount like 12345.678 may read back
	 * slightly different; no arithmetic is done on these values here.
	 */
	private float damMaterial, damHours, damAccount;
	/**
	 * A free string; nothing ties it to the amounts or checks its format.
	 */
	private String damCurrency;
	private Timestamp damDate;
	/**
	 * Separate from damNSeq; no code here keeps the two in step.
	 */
	private int damOrder;
	
	
	public float getDamAccount() {
		return damAccount;
	}
	public String getDamClassCode() {
		return damClassCode;
	}
	public String getDamClassDescr() {
		return damClassDescr;
	}
	public String getDamCode() {
		return damCode;
	}
	public String getDamCurrency() {
		return damCurrency;
	}
	public String getDamDescr() {
		return damDescr;
	}
	public int getDamHeight() {
		return damHeight;
	}
	public float getDamHours() {
		return damHours;
	}
	public int getDamLength() {
		return damLength;
	}
	public long getDamLiftingId() {
		return damLiftingId;
	}
	public float getDamMaterial() {
		return damMaterial;
	}
	public int getDamNSeq() {
		return damNSeq;
	}
	public String getDamPartCode() {
		return damPartCode;
	}
	public String getDamPartDescr() {
		return damPartDescr;
	}
	public void setDamAccount(float newDamAccount) {
		damAccount = newDamAccount;
	}
	public void setDamClassCode(String newDamClassCode) {
		damClassCode = newDamClassCode;
	}
	public void setDamClassDescr(String newDamClassDescr) {
		damClassDescr = newDamClassDescr;
	}
	public void setDamCode(String newDamCode) {
		damCode = newDamCode;
	}
	public void setDamCurrency(String newDamCurrency) {
		damCurrency = newDamCurrency;
	}
	public void setDamDescr(String newDamDescr) {
		damDescr = newDamDescr;
	}
	public void setDamHeight(int newDamHeight) {
		damHeight = newDamHeight;
	}
	public void setDamHours(float newDamHours) {
		damHours = newDamHours;
	}
	public void setDamLength(int newDamLength) {
		damLength = newDamLength;
	}
	public void setDamLiftingId(long newDamLiftingId) {
		damLiftingId = newDamLiftingId;
	}
	public void setDamMaterial(float newDamMaterial) {
		damMaterial = newDamMaterial;
	}
	public void setDamNSeq(int newDamNSeq) {
		damNSeq = newDamNSeq;
	}
	public void setDamPartCode(String newDamPartCode) {
		damPartCode = newDamPartCode;
	}
	public void setDamPartDescr(String newDamPartDescr) {
		damPartDescr = newDamPartDescr;
	}
	public Timestamp getDamDate() {
		return damDate;
	}
	public int getDamOrder() {
		return damOrder;
	}
	public void setDamDate(Timestamp damDate) {
		this.damDate = damDate;
	}
	public void setDamOrder(int damOrder) {
		this.damOrder = damOrder;
	}
	
	
}
