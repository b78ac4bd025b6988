/*
 * Maps one row of the FBOLLVIS table to a JPA entity whose identity is an embedded key holding a
 * single int, fconta. All other columns are plain persistent values with getters and setters. Two
 * named queries are declared on the entity: one returns every row, the other looks up a row by
 * seven non-key columns. Equality and hashing use only the embedded key, so two instances with
 * different column values but the same fconta count as the same entity.
 */
package com.elvafen.ejb.mct;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The findUniqueKey query uses seven named parameters (fdoces, fnubol, fdata, fdog, fcospe,
 * fconte, fvis), and a caller must bind every one. Each parameter name matches a field name below,
 * so renaming a field means changing the query string too.
 */
@Entity
@Table(name = "FBOLLVIS")
@NamedQueries({@NamedQuery(name = "CustomsDeclarationEntity.findAll", query = "SELECT c FROM CustomsDeclarationEntity c"), @NamedQuery(name =
								                                                                                                         "CustomsDeclarationEntity" +
								                                                                                                         ".findUniqueKey",
        query = "SELECT c FROM CustomsDeclarationEntity c WHERE c.fdoces = :fdoces AND c.fnubol = :fnubol AND c.fdata = :fdata AND c.fdog = :fdog AND c.fcospe = :fcospe AND c.fconte = :fconte AND c.fvis = :fvis")})
public class CustomsDeclarationEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    // This key is the entity's only identity. It stays null after the no-argument constructor
    // until it is set, and in that state hashCode returns 0.
    @EmbeddedId protected CustomsDeclarationEntityPK customsDeclarationEntityPK;
    @Column private String ffase;
    @Column private String fnubol;
    @Column private String fcin;
    @Column private String fdog;
    @Column private String fdoces;
    // fdata is an int and takes part in the findUniqueKey lookup, so callers pass it as an int,
    // not as text.
    @Column private int fdata;
    @Column private String fcospe;
    @Column private String fconte;
    @Column private String fgroup;
    @Column private String fdescr;
    // fvis is also an int and is part of the findUniqueKey lookup.
    @Column private int fvis;
    @Column private int fhdid;
    @Column private int fordid;
    @Column private int fpeso;
    @Column private int fcolli;
    @Column private String fsigma;

    public CustomsDeclarationEntity() {
    }

    public CustomsDeclarationEntity(CustomsDeclarationEntityPK customsDeclarationEntityPK) {
        this.customsDeclarationEntityPK = customsDeclarationEntityPK;
    }

    // Wraps a raw fconta value in a new key. For example, passing 42 gives an entity whose key
    // hashes to 42.
    public CustomsDeclarationEntity(int fconta) {
        this.customsDeclarationEntityPK = new CustomsDeclarationEntityPK(fconta);
    }

    public CustomsDeclarationEntityPK getCustomsDeclarationEntityPK() {
        return customsDeclarationEntityPK;
    }

    public void setCustomsDeclarationEntityPK(CustomsDeclarationEntityPK customsDeclarationEntityPK) {
        this.customsDeclarationEntityPK = customsDeclarationEntityPK;
    }

    public String getFfase() {
        return ffase;
    }

    public void setFfase(String newFfase) {
        ffase = newFfase;
    }

    public String getFnubol() {
        return fnubol;
    }

    public void setFnubol(String newFnubol) {
        fnubol = newFnubol;
    }

    public String getFcin() {
        return fcin;
    }

    public void setFcin(String newFcin) {
        fcin = newFcin;
    }

    public String getFdog() {
        return fdog;
    }

    public void setFdog(String newFdog) {
        fdog = newFdog;
    }

    public String getFdoces() {
        return fdoces;
    }

    public void setFdoces(String newFdoces) {
        this.fdoces = newFdoces;
    }

    public int getFdata() {
        return fdata;
    }

    public void setFdata(int newFdata) {
        this.fdata = newFdata;
    }

    public String getFcospe() {
        return fcospe;
    }

    public void setFcospe(String newFcospe) {
        fcospe = newFcospe;
    }

    public String getFconte() {
        return fconte;
    }

    public void setFconte(String newFconte) {
        fconte = newFconte;
    }

    public String getFgroup() {
        return fgroup;
    }

    public void setFgroup(String newFgroup) {
        fgroup = newFgroup;
    }

    public String getFdescr() {
        return fdescr;
    }

    public void setFdescr(String newFdescr) {
        fdescr = newFdescr;
    }

    public int getFvis() {
        return fvis;
    }

    public void setFvis(int newFvis) {
        this.fvis = newFvis;
    }

    public int getFhdid() {
        return fhdid;
    }

    public void setFhdid(int newFhdid) {
        this.fhdid = newFhdid;
    }

    public int getFordid() {
        return fordid;
    }

    public void setFordid(int newFordid) {
        this.fordid = newFordid;
    }

    public int getFpeso() {
        return fpeso;
    }

    public void setFpeso(int newFpeso) {
        this.fpeso = newFpeso;
    }

    public int getFcolli() {
        return fcolli;
    }

    public void setFcolli(int newFcolli) {
        this.fcolli = newFcolli;
    }

    public String getFsigma() {
        return fsigma;
    }

    public void setFsigma(String newFsigma) {
        fsigma = newFsigma;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash comes straight from the key, which returns fconta itself, so the entity with
        // fconta 42 hashes to 42. Entities without a key all hash to 0.
        hash += (customsDeclarationEntityPK != null ? customsDeclarationEntityPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustomsDeclarationEntity)) {
            return false;
        }
        CustomsDeclarationEntity other = (CustomsDeclarationEntity) object;
        // Two entities whose keys are both null count as equal. If this key is set and the other
        // is null, the key's equals gets null and returns false.
        if ((this.customsDeclarationEntityPK == null && other.customsDeclarationEntityPK != null) || (this.customsDeclarationEntityPK != null &&
                                                                                                      !this.customsDeclarationEntityPK.equals(other.customsDeclarationEntityPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "com.elvafen.ejb.CustomsDeclarationEntity[ customsDeclarationEntityPK=" + customsDeclarationEntityPK + " ]";
    }
}
