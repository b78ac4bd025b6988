/*
 * Carries one record as a serializable bean: every field is public and also has a plain getter and
 * setter, so direct field access and the accessors read and write the same state. No method checks
 * or converts its input, and each setter stores the reference it is given. Until set, object
 * fields are null and the int and long fields are 0.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * All fields are String, Timestamp or primitives, which are themselves serializable, so an
 * instance can be serialized as it is.
 */
public class VesselVisit implements Serializable {

  /**
   * Numeric key of the record. It defaults to 0, so an unset id cannot be told apart by value from
   * an id of 0.
   */
  public long vvId;
  public String vvCarrierCallSign;
  public String vvCarrierCodeBu;
  public String vvCarrierNameDescr;
  /**
   * The voyage numbers come as In and Out pairs in two forms, Cust and Bu. Each of the four is
   * held separately, and none is derived from another.
   */
  public String vvVoyageCustNrIn;
  public String vvVoyageBuNrIn;
  public String vvVoyageCustNrOut;
  public String vvVoyageBuNrOut;
  /**
   * Kept apart from vvLineDescrIn and vvLineDescrOut further down: setting one of the three line
   * descriptions leaves the other two unchanged.
   */
  public String vvLineDescr;
  public String vvServiceCodeIn;
  public String vvServiceCodeOut;
  public String vvVisitStatus;
  /**
   * The Timestamp fields hold references, not copies. Changing a Timestamp after passing it to a
   * setter also changes the value this object returns.
   */
  public java.sql.Timestamp vvCallDate;
  public java.sql.Timestamp vvEta;
  public java.sql.Timestamp vvAta;
  public java.sql.Timestamp vvEtd;
  public java.sql.Timestamp vvAtd;
  public java.sql.Timestamp vvStartOpDate;
  public java.sql.Timestamp vvEndOpDate;
  public java.sql.Timestamp vvEtb;
  public java.sql.Timestamp vvAtb;
  /**
   * Bollard positions and the shift count are plain ints with no range check, so a negative value,
   * or an end bollard below the start bollard, is stored as given.
   */
  public int vvStartBollard;
  public int vvEndBollard;
  public int vvShifts;
  public java.sql.Timestamp vvLastDateExport;
  /**
   * These six use the fully qualified java.lang.String, which is the same type as the String
   * fields above.
   */
  public java.lang.String vvLineCodeIn;
  public java.lang.String vvLineCodeOut;
  public java.lang.String vvLineDescrIn;
  public java.lang.String vvLineDescrOut;
  public java.lang.String vvServiceDescrIn;
  public java.lang.String vvServiceDescrOut;

  /**
   * Each getter returns the field itself; for Timestamp fields the caller receives the same object
   * held here.
   */
  public Timestamp getVvAta() {
    return vvAta;
  }

  public Timestamp getVvAtb() {
    return vvAtb;
  }

  public Timestamp getVvAtd() {
    return vvAtd;
  }

  public Timestamp getVvCallDate() {
    return vvCallDate;
  }

  public String getVvCarrierCallSign() {
    return vvCarrierCallSign;
  }

  public String getVvCarrierCodeBu() {
    return vvCarrierCodeBu;
  }

  public String getVvCarrierNameDescr() {
    return vvCarrierNameDescr;
  }

  public int getVvEndBollard() {
    return vvEndBollard;
  }

  public Timestamp getVvEndOpDate() {
    return vvEndOpDate;
  }

  public Timestamp getVvEta() {
    return vvEta;
  }

  public Timestamp getVvEtb() {
    return vvEtb;
  }

  public Timestamp getVvEtd() {
    return vvEtd;
  }

  public long getVvId() {
    return vvId;
  }

  public Timestamp getVvLastDateExport() {
    return vvLastDateExport;
  }

  public String getVvLineCodeIn() {
    return vvLineCodeIn;
  }

  public String getVvLineCodeOut() {
    return vvLineCodeOut;
  }

  public String getVvLineDescr() {
    return vvLineDescr;
  }

  public String getVvLineDescrIn() {
    return vvLineDescrIn;
  }

  public String getVvLineDescrOut() {
    return vvLineDescrOut;
  }

  public String getVvServiceCodeIn() {
    return vvServiceCodeIn;
  }

  public String getVvServiceCodeOut() {
    return vvServiceCodeOut;
  }

  public String getVvServiceDescrIn() {
    return vvServiceDescrIn;
  }

  public String getVvServiceDescrOut() {
    return vvServiceDescrOut;
  }

  public int getVvShifts() {
    return vvShifts;
  }

  public String getVvVisitStatus() {
    return vvVisitStatus;
  }

  public int getVvStartBollard() {
    return vvStartBollard;
  }

  public Timestamp getVvStartOpDate() {
    return vvStartOpDate;
  }

  public String getVvVoyageBuNrIn() {
    return vvVoyageBuNrIn;
  }

  public String getVvVoyageBuNrOut() {
    return vvVoyageBuNrOut;
  }

  public String getVvVoyageCustNrIn() {
    return vvVoyageCustNrIn;
  }

  public String getVvVoyageCustNrOut() {
    return vvVoyageCustNrOut;
  }

  /**
   * Each setter below assigns its argument directly, including null, with no validation, so
   * callers that need a non-null value must check it themselves.
   */
  public void setVvAta(Timestamp newVvAta) {
    vvAta = newVvAta;
  }

  public void setVvAtb(Timestamp newVvAtb) {
    vvAtb = newVvAtb;
  }

  public void setVvAtd(Timestamp newVvAtd) {
    vvAtd = newVvAtd;
  }

  public void setVvCallDate(Timestamp newVvCallDate) {
    vvCallDate = newVvCallDate;
  }

  public void setVvCarrierCallSign(String newVvCarrierCallSign) {
    vvCarrierCallSign = newVvCarrierCallSign;
  }

  public void setVvCarrierCodeBu(String newVvCarrierCodeBu) {
    vvCarrierCodeBu = newVvCarrierCodeBu;
  }

  public void setVvCarrierNameDescr(String newVvCarrierNameDescr) {
    vvCarrierNameDescr = newVvCarrierNameDescr;
  }

  public void setVvEndBollard(int newVvEndBollard) {
    vvEndBollard = newVvEndBollard;
  }

  public void setVvEndOpDate(Timestamp newVvEndOpDate) {
    vvEndOpDate = newVvEndOpDate;
  }

  public void setVvEta(Timestamp newVvEta) {
    vvEta = newVvEta;
  }

  public void setVvEtb(Timestamp newVvEtb) {
    vvEtb = newVvEtb;
  }

  public void setVvEtd(Timestamp newVvEtd) {
    vvEtd = newVvEtd;
  }

  public void setVvId(long newVvId) {
    vvId = newVvId;
  }

  public void setVvLastDateExport(Timestamp newVvLastDateExport) {
    vvLastDateExport = newVvLastDateExport;
  }

  public void setVvLineCodeIn(String newVvLineCodeIn) {
    vvLineCodeIn = newVvLineCodeIn;
  }

  public void setVvLineCodeOut(String newVvLineCodeOut) {
    vvLineCodeOut = newVvLineCodeOut;
  }

  public void setVvLineDescr(String newVvLineDescr) {
    vvLineDescr = newVvLineDescr;
  }

  public void setVvLineDescrIn(String newVvLineDescrIn) {
    vvLineDescrIn = newVvLineDescrIn;
  }

  public void setVvLineDescrOut(String newVvLineDescrOut) {
    vvLineDescrOut = newVvLineDescrOut;
  }

  public void setVvServiceCodeIn(String newVvServiceCodeIn) {
    vvServiceCodeIn = newVvServiceCodeIn;
  }

  public void setVvServiceCodeOut(String newVvServiceCodeOut) {
    vvServiceCodeOut = newVvServiceCodeOut;
  }

  public void setVvServiceDescrIn(String newVvServiceDescrIn) {
    vvServiceDescrIn = newVvServiceDescrIn;
  }

  public void setVvServiceDescrOut(String newVvServiceDescrOut) {
    vvServiceDescrOut = newVvServiceDescrOut;
  }

  public void setVvShifts(int newVvShifts) {
    vvShifts = newVvShifts;
  }

  /**
   * Unlike the other setters, the parameter is named status, but it still stores straight into
   * vvVisitStatus.
   */
  public void setVvVisitStatus(String status) {
    vvVisitStatus = status;
  }

  public void setVvStartBollard(int newVvStartBollard) {
    vvStartBollard = newVvStartBollard;
  }

  public void setVvStartOpDate(Timestamp newVvStartOpDate) {
    vvStartOpDate = newVvStartOpDate;
  }

  public void setVvVoyageBuNrIn(String newVvVoyageBuNrIn) {
    vvVoyageBuNrIn = newVvVoyageBuNrIn;
  }

  public void setVvVoyageBuNrOut(String newVvVoyageBuNrOut) {
    vvVoyageBuNrOut = newVvVoyageBuNrOut;
  }

  public void setVvVoyageCustNrIn(String newVvVoyageCustNrIn) {
    vvVoyageCustNrIn = newVvVoyageCustNrIn;
  }

  public void setVvVoyageCustNrOut(String newVvVoyageCustNrOut) {
    vvVoyageCustNrOut = newVvVoyageCustNrOut;
  }
}
