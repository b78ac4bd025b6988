/*
 * Creates and looks up MonitorInEntity records in the central persistence unit. It follows the
 * same pattern as the other superclass-based facades. create keys each entity on a shortened time
 * stamp, the customer id and the user id, then fills in the transmission and translation details.
 * Lookup failures become FinderException, and a missing row becomes ObjectNotFoundException.
 */
package com.elvafen.ejb;

import javax.ejb.CreateException;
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

@TransactionManagement(value=TransactionManagementType.CONTAINER)
@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
@Stateless
public class MonitorInEntityFacade extends AbstractFacade<MonitorInEntity> implements MonitorInEntityFacadeLocal {

    @PersistenceContext(unitName="CSIPortalCentralEntitiesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public MonitorInEntityFacade() {
        super(MonitorInEntity.class);
    }
    
    public MonitorInEntity create(String timeStamp, String userId, String customerId, String userName, 
    		String name, String surname, String fileName, String newFileName, String msgType, String transmissionStatus, 
    		String translationStatus, String log, String senderId, String recipientId, String ediMsg, String vessel, 
    		String transmissionDate, String translationDate, String status, String lastUserId, long fileSize) throws CreateException {
    	
    	// Same 20-character rule as for downloads: longer stamps are cut, and null or shorter
    	// stamps are kept.
    	timeStamp = (timeStamp != null && timeStamp.length() >= 20 ? timeStamp.substring(0,20) : timeStamp);
    	
        // The constructor takes customerId before userId, which is the reverse of this method's
        // parameter order.
        MonitorInEntity entity = new MonitorInEntity(timeStamp, customerId, userId);
        
        try {
        	entity.setUserName(userName);
	        entity.setName(name);
	        entity.setSurname(surname);
	        entity.setFileName(fileName);
	        entity.setNewFileName(newFileName);
	        entity.setMsgType(msgType);
	        entity.setEdiMsg(ediMsg);
	        entity.setTransmissionStatus(transmissionStatus);
	        entity.setTranslationStatus(translationStatus);
	        entity.setLog(log);
	        entity.setSenderId(senderId);
	        entity.setRecipientId(recipientId);
	        entity.setVessel(vessel);
	        entity.setTransmissionDate(transmissionDate);
	        entity.setTranslationDate(translationDate);
	        entity.setStatus(status);
	        entity.setLastUser(lastUserId);
	        // A narrowing cast, so a size above the int range wraps around.
	        entity.setFileSize((int) fileSize);
	        
	        // Persistence and argument errors from the superclass create both become
	        // CreateException with the original message.
	        create(entity);
        } catch (PersistenceException e) {
        	throw new CreateException(e.getMessage());	
        } catch (IllegalArgumentException e) {
        	throw new CreateException(e.getMessage());
        }
        
        return entity;
    }
    
    public MonitorInEntity findByPrimaryKey(String primaryKey) throws FinderException {
		
		MonitorInEntity entity = null;

		try {
	        entity = (MonitorInEntity) find(primaryKey);
	        // This throw is not a PersistenceException, so it passes the catch and reaches the
	        // caller as a FinderException subtype.
	        if (entity == null) throw new ObjectNotFoundException(primaryKey);
        } catch (PersistenceException e) {
        	throw new FinderException(e.getMessage());
        }
        
        return entity;
    }
}
