/*
 * Reads MonitorOutEntity records from the central persistence unit. findByCondition runs a native
 * query that returns only ids, then loads each entity through the superclass find.
 * findByPrimaryKey turns a missing row into ObjectNotFoundException and other persistence errors
 * into FinderException.
 */
package com.elvafen.ejb;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.Query;

@TransactionManagement(value=TransactionManagementType.CONTAINER)
@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
@Stateless
public class MonitorOutEntityFacade extends AbstractFacade<MonitorOutEntity> implements MonitorOutEntityFacadeLocal {

    @PersistenceContext(unitName="CSIPortalCentralEntitiesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public MonitorOutEntityFacade() {
        super(MonitorOutEntity.class);
    }
    
    // The condition is appended verbatim as an SQL clause
    public List findByCondition(String condition) throws FinderException {
    	
		List keys = null;

		try {
        	// The caller's text follows the table name directly, for example "where status = 'S'";
        	// the query selects only the id column.
        	Query query = em.createNativeQuery("select id from MONITOR_OUT " + condition);
        	keys = new ArrayList();
        	for (Object key : query.getResultList()) {
        		// Each id is converted with toString because find is keyed by String; this means
        		// one lookup per id. A row deleted in between adds null to the list.
        		keys.add(find(key.toString()));
        	}
        } catch (PersistenceException e) {
        	
        	throw new FinderException(e.getMessage());
        }

        // The list keeps the order of the native query and is empty when nothing matches.
        return keys;
    }

    public MonitorOutEntity findByPrimaryKey(String primaryKey) throws FinderException {
		
		MonitorOutEntity entity = null;

		try {
        	entity = (MonitorOutEntity) find(primaryKey);
        	// ObjectNotFoundException extends FinderException, so it bypasses the
        	// PersistenceException catch and reaches the caller unchanged.
        	if (entity == null) throw new ObjectNotFoundException(primaryKey);
        } catch (PersistenceException e) {
        	throw new FinderException(e.getMessage());
        }
        
        return entity;
    }
    
}
