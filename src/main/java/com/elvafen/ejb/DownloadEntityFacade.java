/*
 * Creates and looks up DownloadEntity records in the central persistence unit. It builds on the
 * generic superclass, which works through the manager returned by getEntityManager. create copies
 * its arguments onto a new entity keyed by a shortened time stamp and the user id. Both methods
 * turn persistence failures into the checked EJB exceptions.
 */
package com.elvafen.ejb;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;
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
public class DownloadEntityFacade extends AbstractFacade<DownloadEntity> implements DownloadEntityFacadeLocal {

    /**
     * The container injects this manager, and it is bound to the current container transaction.
     */
    @PersistenceContext(unitName="CSIPortalCentralEntitiesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public DownloadEntityFacade() {
        super(DownloadEntity.class);
    }
    
    public DownloadEntity create(String timeStamp, String userId, String newFileName, String fileDesc, String messageType, String vesselCode, String sender, 
    		String status, String downloadDate, String recipient, String lastUser, String fileDate, int fileNum, long fileSize, String localFilePath) 
    		throws CreateException {
    	
    	// A 26-character stamp is cut to its first 20 characters; a stamp of exactly 20
    	// characters, a shorter one, or null passes through unchanged.
    	timeStamp = (timeStamp != null && timeStamp.length() >= 20 ? timeStamp.substring(0,20) : timeStamp);
    	
        DownloadEntity entity = new DownloadEntity(timeStamp, userId);
        
        try {
	        entity.setSenderId(sender);
	        entity.setRecipientId(recipient);
	        entity.setFileName(newFileName);
	        entity.setFileDate(fileDate);
	        // The cast keeps only the low 32 bits, so sizes above 2,147,483,647 wrap around.
	        entity.setFileSize((int) fileSize);
	        entity.setFilePath(localFilePath);
	        entity.setEdiMsg(fileDesc);
	        entity.setMsgType(messageType);
	        entity.setVessel(vesselCode);
	        entity.setDownloadDate(downloadDate);
	        // The fileNum argument is stored as the download count.
	        entity.setDownloadCount(fileNum);
	        entity.setStatus(status);
	        entity.setLastUser(lastUser);
	        
	        // Calls the superclass create. A PersistenceException or IllegalArgumentException is
	        // rethrown as a CreateException that carries only the original message.
	        create(entity);
        } catch (PersistenceException e) {
        	throw new CreateException(e.getMessage());	
        } catch (IllegalArgumentException e) {
        	throw new CreateException(e.getMessage());
        }

        return entity;
    }

    public DownloadEntity findByPrimaryKey(String primaryKey) throws FinderException {
		
		DownloadEntity entity = null;

		try {
	        entity = find(primaryKey);
	        // ObjectNotFoundException is a FinderException, not a PersistenceException, so it
	        // skips the catch below and reaches the caller directly.
	        if (entity == null) throw new ObjectNotFoundException(primaryKey);
        } catch (PersistenceException e) {
        	throw new FinderException(e.getMessage());
        }
        
        return entity;
    }
}
