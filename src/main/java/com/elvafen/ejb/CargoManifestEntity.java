/*
 * Maps one row of the REG table to a JPA entity keyed by an embedded CargoManifestEntityPK made of
 * a visit number and a type code. The named queries look rows up by either key part or by office
 * code, signer code or document number. equals and hashCode rest only on the key, so two instances
 * with equal keys count as the same entity whatever their other fields hold.
 */
package com.elvafen.ejb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.Size;

@Entity
@Table(name = "REG")
@NamedQueries({
    // Key parts are reached through the embedded path c.cargoManifestEntityPK, so a lookup by
    // visit alone returns the rows of every type registered for that visit.
    @NamedQuery(name = "CargoManifestEntity.findAll", query = "SELECT c FROM CargoManifestEntity c")

    , @NamedQuery(name = "CargoManifestEntity.findByVisit", query = "SELECT c FROM CargoManifestEntity c WHERE c.cargoManifestEntityPK.visit = :visit")
    , @NamedQuery(name = "CargoManifestEntity.findByType", query = "SELECT c FROM CargoManifestEntity c WHERE c.cargoManifestEntityPK.type = :type")
    , @NamedQuery(name = "CargoManifestEntity.findByOfficeCode", query = "SELECT c FROM CargoManifestEntity c WHERE c.officeCode = :officeCode")
    , @NamedQuery(name = "CargoManifestEntity.findBySignerCode", query = "SELECT c FROM CargoManifestEntity c WHERE c.signerCode = :signerCode")
    , @NamedQuery(name = "CargoManifestEntity.findByDocNumber", query = "SELECT c FROM CargoManifestEntity c WHERE c.docNumber = :docNumber")})

public class CargoManifestEntity implements Serializable {  

    private static final long serialVersionUID = 1L;
    // The whole composite key lives in this one field, so replacing it through the setter changes
    // the entity's identity and its equals and hashCode results.
    @EmbeddedId
    protected CargoManifestEntityPK cargoManifestEntityPK;
    // Bean Validation rejects an office code longer than 6 characters, while null passes because
    // @Size does not check null.
    @Size(max = 6)
    @Column(name = "OfficeCode")
    private String officeCode;
    @Size(max = 16)
    @Column(name = "SignerCode")
    private String signerCode;
    @Size(max = 32)
    @Column(name = "DocNumber")
    private String docNumber;
    
    // updatable=false keeps this column out of every UPDATE, so the value stored on insert stays
    // fixed; the NOT NULL default in columnDefinition applies only where the schema is generated
    // from this mapping.
    @Column(name="RegData", columnDefinition="TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP", insertable=true, updatable=false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date regData;

    // No-argument constructor that JPA needs to build instances when loading rows.
    public CargoManifestEntity() {
    }

    public CargoManifestEntity(CargoManifestEntityPK cargoManifestEntityPK) {
        this.cargoManifestEntityPK = cargoManifestEntityPK;
    }

    // Builds the key itself, e.g. (42, "A") yields a key with visit 42 and type "A".
    public CargoManifestEntity(long visit, String type) {
        this.cargoManifestEntityPK = new CargoManifestEntityPK(visit, type);
    }

    public CargoManifestEntityPK getCargoManifestEntityPK() {
        return cargoManifestEntityPK;
    }

    public void setCargoManifestEntityPK(CargoManifestEntityPK cargoManifestEntityPK) {
        this.cargoManifestEntityPK = cargoManifestEntityPK;
    }

    public String getOfficeCode() {
        return officeCode;
    }

    public void setOfficeCode(String officeCode) {
        this.officeCode = officeCode;
    }

    public String getSignerCode() {
        return signerCode;
    }

    public void setSignerCode(String signerCode) {
        this.signerCode = signerCode;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Delegates to the key's hash, so an entity without a key hashes to 0.
        hash += (cargoManifestEntityPK != null ? cargoManifestEntityPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CargoManifestEntity)) {
            return false;
        }
        CargoManifestEntity other = (CargoManifestEntity) object;
        // Two entities whose keys are both null pass both tests and compare equal.
        if ((this.cargoManifestEntityPK == null && other.cargoManifestEntityPK != null) || (this.cargoManifestEntityPK != null && !this.cargoManifestEntityPK.equals(other.cargoManifestEntityPK))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "com.elvafen.ejb.CargoManifestEntity[ cargoManifestEntityPK=" + cargoManifestEntityPK + " ]";
    }
    
}
