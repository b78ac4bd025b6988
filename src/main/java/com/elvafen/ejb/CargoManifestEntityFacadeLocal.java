/*
 * Declares the local EJB view for managing CargoManifestEntity rows: create, edit, remove, lookup,
 * listing, range and count, each taking an extra ObjName string.
 */
package com.elvafen.ejb;

import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.Local;

@Local
public interface CargoManifestEntityFacadeLocal {

    void create(CargoManifestEntity cargoManifestEntity, String ObjName);

    void edit(CargoManifestEntity cargoManifestEntity, String ObjName);

    void remove(CargoManifestEntity cargoManifestEntity, String ObjName);

    CargoManifestEntity find(Object id, String ObjName);

    List<CargoManifestEntity> findAll(String ObjName);

    List<CargoManifestEntity> findRange(int[] range, String ObjName);

    int count(String ObjName);
    
    /**
     * Builds and stores a new entity from its key parts and further strings, reporting failure
     * through CreateException.
     */
    CargoManifestEntity create(String etyp, long visit, String type, String cdoCode, String usrID, String cdoName) throws CreateException;

    CargoManifestEntity findByPrimaryKey(String etyp, CargoManifestEntityPK aPk) throws FinderException;
    
}
