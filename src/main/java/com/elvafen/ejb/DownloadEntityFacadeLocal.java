/*
 * Declares the local EJB view for DownloadEntity: basic create, edit, remove, lookup, listing,
 * range and count, plus a field-by-field create and a primary-key finder.
 */
package com.elvafen.ejb;

import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.Local;

@Local
public interface DownloadEntityFacadeLocal {

    void create(DownloadEntity downloadEntity);

    void edit(DownloadEntity downloadEntity);

    void remove(DownloadEntity downloadEntity);

    DownloadEntity find(Object id);

    List<DownloadEntity> findAll();

    List<DownloadEntity> findRange(int[] range);

    int count();
    
    /**
     * fileSize arrives as a long while the entity stores an Integer, so only values within the int
     * range can be kept unchanged.
     */
    DownloadEntity create(String id, String customerId, 
            String status, String downloadDate, String fileDate, String fileName, String senderId, 
            String recipientId, String ediMsg, String msgType, 
            String vessel, String lastUser,  
            int downloadCount, long fileSize,String filePath ) throws CreateException;

    DownloadEntity findByPrimaryKey(String id) throws FinderException;
    
}
