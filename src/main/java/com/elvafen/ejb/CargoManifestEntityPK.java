/*
 * Embeddable composite key for CargoManifestEntity, made of a required visit number and a type
 * code of 1 to 3 characters; equality and hashing use both parts.
 */
package com.elvafen.ejb;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Embeddable
public class CargoManifestEntityPK implements Serializable {

    /**
     * An unset visit holds 0, as a primitive long cannot be null.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "Visit")
    private long visit;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 3)
    @Column(name = "Type")
    private String type;

    public CargoManifestEntityPK() {
    }

    public CargoManifestEntityPK(long visit, String type) {
        this.visit = visit;
        this.type = type;
    }

    public long getVisit() {
        return visit;
    }

    public void setVisit(long visit) {
        this.visit = visit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The long is cast to int, keeping its low 32 bits, and the type's hash is added; e.g.
        // visit 5 and type "A" give 5 + 65 = 70.
        hash += (int) visit;
        hash += (type != null ? type.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CargoManifestEntityPK)) {
            return false;
        }
        CargoManifestEntityPK other = (CargoManifestEntityPK) object;
        // Visits are compared first, and the type comparison then treats two null types as equal.
        if (this.visit != other.visit) {
            return false;
        }
        if ((this.type == null && other.type != null) || (this.type != null && !this.type.equals(other.type))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "com.elvafen.ejb.CargoManifestEntityPK[ visit=" + visit + ", type=" + type + " ]";
    }
    
}
