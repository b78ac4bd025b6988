/*
 * Holds one record of plain values, each readable and writable both through its public field and
 * through a matching getter and setter that store or return the value unchanged. No method checks
 * or converts input, so nulls, empty strings and any order of timestamps are kept as given. The
 * class implements Serializable and no field is transient, so Java serialization writes out every
 * field.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

public class TruckVisit implements Serializable {
	/**
	 * tvId is a primitive long, so a new instance reads 0 until setTvId is called, and an unset id
	 * cannot be told apart from one set to 0.
	 */
	public long tvId;
	public String tvPlate;
	public String tvForwarder;
	/**
	 * The four Timestamp fields start as null and stay null until set; nothing here compares them
	 * or needs one before another.
	 */
	public Timestamp tvEta;
	public Timestamp tvAta;
	public Timestamp tvEtd;
	public Timestamp tvAtd;
	public String tvCustOrder;
	/**
	 * tvOrder is a primitive int and starts at 0, like tvId.
	 */
	public int tvOrder;
	public String tvType;
	public String tvCarrierVehicle;
	public String tvCharacteristic;
	/**
	 * Place and province values come in five numbered pairs set one by one, with no array behind
	 * them, so slot 3 may be filled while slot 2 is still null.
	 */
	public String tvPlace1;
	public String tvProv1;
	public String tvPlace2;
	public String tvProv2;
	public String tvPlace3;
	public String tvProv3;
	public String tvPlace4;
	public String tvProv4;
	public String tvPlace5;
	public String tvProv5;

	public Timestamp getTvAta() {
		return tvAta;
	}

	public Timestamp getTvAtd() {
		return tvAtd;
	}

	public String getTvCarrierVehicle() {
		return tvCarrierVehicle;
	}

	public String getTvCharacteristic() {
		return tvCharacteristic;
	}

	public String getTvCustOrder() {
		return tvCustOrder;
	}

	public Timestamp getTvEta() {
		return tvEta;
	}

	public Timestamp getTvEtd() {
		return tvEtd;
	}

	public String getTvForwarder() {
		return tvForwarder;
	}

	public long getTvId() {
		return tvId;
	}

	public int getTvOrder() {
		return tvOrder;
	}

	public String getTvPlace1() {
		return tvPlace1;
	}

	public String getTvPlace2() {
		return tvPlace2;
	}

	public String getTvPlace3() {
		return tvPlace3;
	}

	public String getTvPlace4() {
		return tvPlace4;
	}

	public String getTvPlace5() {
		return tvPlace5;
	}

	public String getTvPlate() {
		return tvPlate;
	}

	public String getTvProv1() {
		return tvProv1;
	}

	public String getTvProv2() {
		return tvProv2;
	}

	public String getTvProv3() {
		return tvProv3;
	}

	public String getTvProv4() {
		return tvProv4;
	}

	public String getTvProv5() {
		return tvProv5;
	}

	public String getTvType() {
		return tvType;
	}

	/**
	 * Setters keep the reference passed in, and Timestamp is mutable, so a caller that later
	 * changes that object also changes what this record returns.
	 */
	public void setTvAta(Timestamp newTvAta) {
		tvAta = newTvAta;
	}

	public void setTvAtd(Timestamp newTvAtd) {
		tvAtd = newTvAtd;
	}

	public void setTvCarrierVehicle(String newTvCarrierVehicle) {
		tvCarrierVehicle = newTvCarrierVehicle;
	}

	public void setTvCharacteristic(String newTvCharacteristic) {
		tvCharacteristic = newTvCharacteristic;
	}

	public void setTvCustOrder(String newTvCustOrder) {
		tvCustOrder = newTvCustOrder;
	}

	public void setTvEta(Timestamp newTvEta) {
		tvEta = newTvEta;
	}

	public void setTvEtd(Timestamp newTvEtd) {
		tvEtd = newTvEtd;
	}

	public void setTvForwarder(String newTvForwarder) {
		tvForwarder = newTvForwarder;
	}

	public void setTvId(long newTvId) {
		tvId = newTvId;
	}

	public void setTvOrder(int newTvOrder) {
		tvOrder = newTvOrder;
	}

	public void setTvPlace1(String newTvPlace1) {
		tvPlace1 = newTvPlace1;
	}

	public void setTvPlace2(String newTvPlace2) {
		tvPlace2 = newTvPlace2;
	}

	public void setTvPlace3(String newTvPlace3) {
		tvPlace3 = newTvPlace3;
	}

	public void setTvPlace4(String newTvPlace4) {
		tvPlace4 = newTvPlace4;
	}

	public void setTvPlace5(String newTvPlace5) {
		tvPlace5 = newTvPlace5;
	}

	public void setTvPlate(String newTvPlate) {
		tvPlate = newTvPlate;
	}

	public void setTvProv1(String newTvProv1) {
		tvProv1 = newTvProv1;
	}

	public void setTvProv2(String newTvProv2) {
		tvProv2 = newTvProv2;
	}

	public void setTvProv3(String newTvProv3) {
		tvProv3 = newTvProv3;
	}

	public void setTvProv4(String newTvProv4) {
		tvProv4 = newTvProv4;
	}

	public void setTvProv5(String newTvProv5) {
		tvProv5 = newTvProv5;
	}

	public void setTvType(String newTvType) {
		tvType = newTvType;
	}

}
