package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Serializable record of one uploaded file: original and new names, size, message fields,
 * translation and transmission status and date, sender, recipient, vessel and log. The fields are
 * public, so code may write them without the setters.
 */
public class FilesUploaded implements Serializable {

    public String filename;
    /**
     * Zero until setFilesize is called, since the constructor does not touch it.
     */
    public long filesize;
    public String newFilename;
    public String tipoMsg;
    public String msgEdi;
    public String translationStatus;
    /**
     * Dates are kept as plain text, and no format is checked here.
     */
    public String translationDate;
    public String transmissionStatus;
    public String transmissionDate;
    public String sender;
    public String recipient;
    public String vessel;
    public String log;
    public String monitorKey;
    /**
	 * Costruttore
	 */
    public FilesUploaded() {
        // Every String field except monitorKey starts as an empty string, so readers need no null
        // checks until a setter stores null. monitorKey starts null and filesize starts at 0.
        setTranslationStatus("");
        setTransmissionStatus("");
        setTranslationDate("");
        setTransmissionDate("");
        setRecipient("");
        setSender("");
        setVessel("");
        setFilename("");
        setNewFilename("");
        setLog("");
    	setMsgEdi("");
    	setTipoMsg("");
    }

    
	 /**
	 * Torna il valore di filename
     * @return il valore di filename
     */
    public String getFilename() {
        return filename;
    }

    /**
     * Torna il valore di filesize
     * @return il valore di filesize
     */
    public long getFilesize() {
        return filesize;
    }

    /**
     * Torna il valore di log
     * @return il valore di log
     */
    public String getLog() {
        return log;
    }

    /**
     * Torna il valore di monitorKey
     * @return il valore di monitorKey
     */
    public String getMonitorKey() {
        return monitorKey;
    }

    /**
     * Torna il valore di msgEdi
     * @return il valore di msgEdi
     */
    public String getMsgEdi() {
        return msgEdi;
    }

    /**
     * Torna il valore di newFilename
     * @return il valore di newFilename
     */
    public String getNewFilename() {
        return newFilename;
    }

    /**
     * Torna il valore di recipient
     * @return il valore di recipient
     */
    public String getRecipient() {
        return recipient;
    }

    /**
     * Torna il valore di sender
     * @return il valore di sender
     */
    public String getSender() {
        return sender;
    }

    /**
     * Returns tipoMsg, which is an empty string after construction unless it has been changed.
     */
    public String getTipoMsg() {
        return tipoMsg;
    }

    /**
     * Torna il valore di translationDate
     * @return il valore di translationDate
     */
    public String getTranslationDate() {
        return translationDate;
    }

    /**
     * Torna il valore di translationStatus
     * @return il valore di translationStatus
     */
    public String getTranslationStatus() {
        return translationStatus;
    }

    /**
     * Torna il valore di transmissionDate
     * @return il valore di transmissionDate
     */
    public String getTransmissionDate() {
        return transmissionDate;
    }

    /**
     * Torna il valore di transmissionStatus
     * @return il valore di transmissionStatus
     */
    public String getTransmissionStatus() {
        return transmissionStatus;
    }

    /**
     * Torna il valore di vessel
     * @return il valore di vessel
     */
    public String getVessel() {
        return vessel;
    }

	
	 /**
	 * Imposta il valore di filename
	 * @param s il valore di filename
	 */
    public void setFilename(String s) {
        // No check is made here. Null or any other string replaces the empty default exactly as
        // given, and the other setters behave the same way.
        filename = s;
    }

    /**
     * Imposta il valore di filesize
     * @param s il valore di filesize
     */
    public void setFilesize(long s) {
        filesize = s;
    }

    /**
     * Imposta il valore di log
     * @param s il valore di log
     */
    public void setLog(String s) {
        log = s;
    }

    /**
     * Imposta il valore di monitorKey
     * @param s il valore di monitorKey
     */
    public void setMonitorKey(String s) {
        monitorKey = s;
    }

    /**
     * Imposta il valore di msgEdi
     * @param s il valore di msgEdi
     */
    public void setMsgEdi(String s) {
        msgEdi = s;
    }

    /**
     * Imposta il valore di newFilename
     * @param s il valore di newFilename
     */
    public void setNewFilename(String s) {
        newFilename = s;
    }

    /**
     * Imposta il valore di recipient
     * @param s il valore di recipient
     */
    public void setRecipient(String s) {
        recipient = s;
    }

    /**
     * Imposta il valore di sender
     * @param s il valore di sender
     */
    public void setSender(String s) {
        sender = s;
    }
    
    /**
     * Sets tipoMsg. Null is stored as given.
     */
    public void setTipoMsg(String s) {
        tipoMsg = s;
    }

    /**
     * Imposta il valore di translationDate
     * @param s il valore di translationDate
     */
    public void setTranslationDate(String s) {
        translationDate = s;
    }

    /**
     * Imposta il valore di translationStatus
     * @param s il valore di translationStatus
     */
    public void setTranslationStatus(String s) {
        translationStatus = s;
    }

    /**
     * Imposta il valore di transmissionDate
     * @param s il valore di transmissionDate
     */
    public void setTransmissionDate(String s) {
        transmissionDate = s;
    }

    /**
     * Imposta il valore di transmissionStatus
     * @param s il valore di transmissionStatus
     */
    public void setTransmissionStatus(String s) {
        transmissionStatus = s;
    }

    /**
     * Imposta il valore di vessel
     * @param s il valore di vessel
     */
    public void setVessel(String s) {
        vessel = s;
    }
}
