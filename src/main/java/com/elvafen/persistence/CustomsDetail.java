/*
 * Carries one customs detail row as a serializable bean, with an int id, long visit and lifting
 * ids, a container number, A3 and document numbers and dates, a description, a validity time, an
 * end time and a type. Every field is public, so callers can bypass the getters and setters
 * entirely. Each setter stores its argument unchanged, and nothing keeps related fields consistent
 * with each other.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

public class CustomsDetail implements Serializable {
	/**
	 * Primitive ids and counts default to 0 when unset, so 0 cannot be distinguished from a
	 * missing value.
	 */
	public int cudId;
	public long cudVisit;
	public String cudContNum;
	public long cudLiftingId;
	public int cudNumA3;
	public Timestamp cudDateA3;
	public String cudDocNr;
	public Timestamp cudDocDate;
	public String cudDescr;
	/**
	 * Kept independently of cudEndTime; no code here derives either one from the other.
	 */
	public int cudValidTime;
	public Timestamp cudEndTime;
	public String cudType;
	
	public String getCudContNum() {
		return cudContNum;
	}
	public Timestamp getCudDateA3() {
		return cudDateA3;
	}
	public String getCudDescr() {
		return cudDescr;
	}
	public Timestamp getCudDocDate() {
		return cudDocDate;
	}
	public String getCudDocNr() {
		return cudDocNr;
	}
	public Timestamp getCudEndTime() {
		return cudEndTime;
	}
	public int getCudId() {
		return cudId;
	}
	public long getCudLiftingId() {
		return cudLiftingId;
	}
	public int getCudNumA3() {
		return cudNumA3;
	}
	public String getCudType() {
		return cudType;
	}
	public int getCudValidTime() {
		return cudValidTime;
	}
	public long getCudVisit() {
		return cudVisit;
	}
	public void setCudContNum(String newCudContNum) {
		cudContNum = newCudContNum;
	}
	public void setCudDateA3(Timestamp newCudDateA3) {
		cudDateA3 = newCudDateA3;
	}
	public void setCudDescr(String newCudDescr) {
		cudDescr = newCudDescr;
	}
	public void setCudDocDate(Timestamp newCudDocDate) {
		cudDocDate = newCudDocDate;
	}
	public void setCudDocNr(String newCudDocNr) {
		// No trimming happens here, unlike the document number setter in Customs, so padded input
		// stays padded.
		cudDocNr = newCudDocNr;
	}
	public void setCudEndTime(Timestamp newCudEndTime) {
		cudEndTime = newCudEndTime;
	}
	public void setCudId(int newCudId) {
		cudId = newCudId;
	}
	public void setCudLiftingId(long newCudLiftingId) {
		cudLiftingId = newCudLiftingId;
	}
	public void setCudNumA3(int newCudNumA3) {
		cudNumA3 = newCudNumA3;
	}
	public void setCudType(String newCudType) {
		cudType = newCudType;
	}
	public void setCudValidTime(int newCudValidTime) {
		cudValidTime = newCudValidTime;
	}
	public void setCudVisit(long newCudVisit) {
		cudVisit = newCudVisit;
	}
	
	
}
