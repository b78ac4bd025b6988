/*
 * Declares the local EJB view for MonitorOutEntity with create, edit, remove, lookup, listing,
 * range and count operations.
 */
package com.elvafen.ejb;

import java.util.List;

import javax.ejb.FinderException;
import javax.ejb.Local;

@Local
public interface MonitorOutEntityFacadeLocal {

    void create(MonitorOutEntity monitorOutEntity);

    void edit(MonitorOutEntity monitorOutEntity);

    void remove(MonitorOutEntity monitorOutEntity);

    MonitorOutEntity find(Object id);

    List<MonitorOutEntity> findAll();

    List<MonitorOutEntity> findRange(int[] range);

    int count();

    /**
     * Takes a condition string and returns an untyped List, signalling failure with
     * FinderException.
     */
    List findByCondition(String cond) throws FinderException;
        
    MonitorOutEntity findByPrimaryKey(String id) throws FinderException;
    
}
