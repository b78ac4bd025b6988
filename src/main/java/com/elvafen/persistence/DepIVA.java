/*
 * Holds one register record, marked IN (the default) or OUT, with its time, protocol, registry
 * code and the identifying fields of a document. Only getDocType computes a value. For an OUT
 * record with a document identifier but no stored type, it reports the SELF_INVOICE label instead
 * of null. Every other accessor passes its field through unchanged.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

public class DepIVA implements Serializable {

	/**
	 * recordType is compared to OUT with equals, so a stored value must match exactly, case
	 * included; "out" counts as not OUT.
	 */
	public static final String IN = "IN", OUT = "OUT";
	
	public static final String SELF_INVOICE = "Autofattura (Self-Invoice)";
	
	private String recordType = IN; // can be IN (default) or OUT
	private Timestamp recordTime = null;
	private String recordProtocol = null;
	private String registryCode = null;
	private String docType = null; // left null on OUT records is reported as self-invoice
	private String docIdentifier = null;
	private String docCIN = null;
	/**
	 * The issue date is a java.sql.Date holding a day, whereas recordTime is a full Timestamp.
	 */
	private Date docIssueDate = null;
	
	public String getRecordType() {
		return recordType;
	}
	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
	public Timestamp getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(Timestamp recordTime) {
		this.recordTime = recordTime;
	}
	public String getRecordProtocol() {
		return recordProtocol;
	}
	public void setRecordProtocol(String recordProtocol) {
		this.recordProtocol = recordProtocol;
	}
	public String getRegistryCode() {
		return registryCode;
	}
	public void setRegistryCode(String registryCode) {
		this.registryCode = registryCode;
	}
	/**
	 * Example: with recordType OUT, docIdentifier "A1" and docType null, this returns
	 * SELF_INVOICE. If docIdentifier is null, or recordType is IN, it returns null. The stored
	 * docType is never changed. If setRecordType was given null and the first two checks pass, the
	 * equals call throws NullPointerException.
	 */
	public String getDocType() {
		
		if (docType == null && docIdentifier != null && recordType.equals(OUT))
			return SELF_INVOICE;
		
		return docType;
	}
	public void setDocType(String docType) {
		this.docType = docType;
	}
	public String getDocIdentifier() {
		return docIdentifier;
	}
	public void setDocIdentifier(String docIdentifier) {
		this.docIdentifier = docIdentifier;
	}
	public String getDocCIN() {
		return docCIN;
	}
	public void setDocCIN(String docCIN) {
		this.docCIN = docCIN;
	}
	public Date getDocIssueDate() {
		return docIssueDate;
	}
	public void setDocIssueDate(Date docIssueDate) {
		this.docIssueDate = docIssueDate;
	}
	
	
}
