/*
 * Stores and reads CargoManifestEntity rows, with each call routed to the entity manager for the
 * terminal code it is given. That manager comes from a JNDI lookup under java:comp/env and is then
 * kept in a static cache, so every method first resolves it through getEntityManager. The basic
 * create, edit, remove, find and query methods use the JPA API directly. The two EJB-style methods
 * at the end build on them and turn persistence failures into CreateException or FinderException.
 */
package com.elvafen.ejb;

import java.util.Hashtable;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

/**
 * Every public method runs in a container transaction: it joins the caller's transaction when
 * there is one and starts a new one otherwise.
 */
@TransactionManagement(value=TransactionManagementType.CONTAINER)
@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
@Stateless
public class CargoManifestEntityFacade implements CargoManifestEntityFacadeLocal {

    /**
     * Static, so the cache is shared by every pooled instance of the bean; keys are the terminal
     * codes exactly as callers pass them.
     */
    private static Hashtable<String, EntityManager> emTable = null;
    
    static {
    	emTable = new Hashtable<>();
    }
    
    // Entity managers are looked up per terminal and cached by terminal code
	protected EntityManager getEntityManager(String terminalCode) {
    	
		// Hashtable rejects null keys, so a null terminal code throws NullPointerException here.
		if(emTable.containsKey(terminalCode)) {
			return emTable.get(terminalCode);
		}
			
        try {
        	Context envCtx = (Context) new InitialContext().lookup("java:comp/env");
        	// Only the JNDI name is upper-cased, so "ge" and "GE" are cached as two entries that
        	// both resolve "persistence/CSIPortalGEEntitiesPU".
        	String persistenceLogicalName = "persistence/CSIPortal" + terminalCode.toUpperCase() + "EntitiesPU";
            EntityManager em = (EntityManager) envCtx.lookup(persistenceLogicalName);
			emTable.put(terminalCode, em);
			return em;
        } catch(NamingException ex) {
        	// A failed lookup surfaces as an Error, so the PersistenceException handlers further
        	// down do not intercept it.
        	throw new ExceptionInInitializerError(ex);
        } 
    }
    
    public void create(CargoManifestEntity entity, String terminalCode) {
    	getEntityManager(terminalCode).persist(entity);
    }
    
    public void edit(CargoManifestEntity entity, String terminalCode) {
    	getEntityManager(terminalCode).merge(entity);
    }
    
    public void remove(CargoManifestEntity entity, String terminalCode) {
    	EntityManager em = getEntityManager(terminalCode);
    	// remove only accepts a managed instance, so a possibly detached entity is merged first
    	// and the managed copy is removed.
    	em.remove(em.merge(entity));
    }
    
    public CargoManifestEntity find(Object id, String terminalCode) {
     	
        // Returns null when no row has this id.
        return (CargoManifestEntity) getEntityManager(terminalCode).find(CargoManifestEntity.class, id);
    }
    
    public List<CargoManifestEntity> findAll(String terminalCode) {
    	
    	EntityManager em = getEntityManager(terminalCode);
    	
        CriteriaQuery cq = em.getCriteriaBuilder().createQuery();
        cq.select(cq.from(CargoManifestEntity.class));
        
        return em.createQuery(cq).getResultList();
    }
    
    public List<CargoManifestEntity> findRange(int[] range, String terminalCode) {
    	
    	EntityManager em = getEntityManager(terminalCode);
        
    	CriteriaQuery cq = em.getCriteriaBuilder().createQuery();
        cq.select(cq.from(CargoManifestEntity.class));
        
        Query q = em.createQuery(cq);
        
        // The end index is exclusive: range {10, 30} skips 10 rows and returns at most 20. A start
        // above the end gives a negative limit, which JPA rejects with IllegalArgumentException.
        q.setMaxResults(range[1] - range[0]);
        q.setFirstResult(range[0]);
        
        return q.getResultList();
    }
    
    public int count(String terminalCode) {
    	
    	EntityManager em = getEntityManager(terminalCode);
    	
        CriteriaQuery cq = em.getCriteriaBuilder().createQuery();
        Root<CargoManifestEntity> rt = cq.from(CargoManifestEntity.class);
        cq.select(em.getCriteriaBuilder().count(rt));
        
        Query q = em.createQuery(cq);
        
        // COUNT yields a Long; intValue keeps only its low 32 bits.
        return ((Long) q.getSingleResult()).intValue();
    }

    public CargoManifestEntity create(String terminalCode, long visit, String type, String officeCode, String signerCode,
    		String docNumber) throws CreateException {
     	 
		// The entity is built outside the try, so exceptions thrown by the constructor are not
		// converted to CreateException.
		CargoManifestEntity entity = new CargoManifestEntity(visit, type);

		try {
	        
			entity.setOfficeCode(officeCode);
	        entity.setSignerCode(signerCode);
	        entity.setDocNumber(docNumber);

			// persist may defer the INSERT until flush or commit, so constraint violations can
			// appear after this method returns and outside these catches.
			create(entity, terminalCode);
        } catch (PersistenceException e) {
        	throw new CreateException(e.getMessage());
        } catch (IllegalArgumentException e) {
        	throw new CreateException(e.getMessage());
        }
        
        return entity;
    }
    
    public CargoManifestEntity findByPrimaryKey(String terminalCode, CargoManifestEntityPK key) throws FinderException {
		
		CargoManifestEntity entity = null;

		try {
			// A missing row gives null here rather than an exception; an IllegalArgumentException
			// for a key of the wrong type is not caught.
			entity = (CargoManifestEntity) find(key, terminalCode);
        } catch (PersistenceException e) {
        	throw new FinderException(e.getMessage());
        }
        
        return entity;
    }
}
