/*
 * Declares the local contract for MonitorInEntity records: create builds and stores one from
 * upload details, findByPrimaryKey loads one by its String key, and edit writes back changes made
 * to a loaded instance.
 */
package com.elvafen.ejb;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.Local;

@Local
public interface MonitorInEntityFacadeLocal {

    void edit(MonitorInEntity monitorInEntity);

    /**
     * Every column is passed as a String except fileSize; a CreateException reports that the
     * record could not be made.
     */
    MonitorInEntity create(String timeStamp, String userId, String customerId, String userName,
            String name, String surname, String fileName, String newFileName, String msgType, String transmissionStatus,
            String translationStatus, String log, String senderId, String recipientId, String ediMsg, String vessel,
            String transmissionDate, String translationDate, String status, String lastUserId, long fileSize) throws CreateException;

    MonitorInEntity findByPrimaryKey(String primaryKey) throws FinderException;
}
