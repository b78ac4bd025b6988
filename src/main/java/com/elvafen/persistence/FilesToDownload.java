/*
 * Describes one file listed for download as a serializable bean. It holds the file's id, name,
 * path, size and date, sender, recipient and username, the msgEdi and tipoMsg strings, a vessel, a
 * status, a customs status and a count. Fields are public and every setter assigns without checks,
 * so direct writes and setter calls act alike.
 */
package com.elvafen.persistence;

import java.io.Serializable;

public class FilesToDownload implements Serializable {
	
	/**
	 * Primitive, so it reads 0 until set.
	 */
	public int count;
	/**
	 * Both dates are plain strings; no parsing happens here, so their format is whatever the
	 * caller supplies.
	 */
	public String downloadDate;
	public String filedate;
	public String filename;
	/**
	 * A long, so sizes beyond the int limit of 2,147,483,647 bytes still fit.
	 */
	public long filesize;
	public String id;
	public String msgEdi;
	public String recipient;
	public String sender;
	/**
	 * status and customsStatus are stored separately; nothing here derives one from the other.
	 */
	public String status;
	public String tipoMsg;
	public String username;
	public String vessel;
	public String filepath;
	public String customsStatus;
	
	public int getCount() {
		return count;
	}

	public String getDownloadDate() {
		return downloadDate;
	}

	public String getFiledate() {
		return filedate;
	}

	public String getFilename() {
		return filename;
	}

	public long getFilesize() {
		return filesize;
	}

	public String getId() {
		return id;
	}

	public String getMsgEdi() {
		return msgEdi;
	}

	public String getRecipient() {
		return recipient;
	}

	public String getSender() {
		return sender;
	}

	public String getStatus() {
		return status;
	}

	public String getTipoMsg() {
		return tipoMsg;
	}

	public String getUsername() {
		return username;
	}

	public String getVessel() {
		return vessel;
	}

	public void setCount(int newCount) {
		count = newCount;
	}

	public void setDownloadDate(String newDownloadDate) {
		downloadDate = newDownloadDate;
	}

	public void setFiledate(String newFiledate) {
		filedate = newFiledate;
	}

	public void setFilename(String newFilename) {
		filename = newFilename;
	}

	public void setFilesize(long newFilesize) {
		filesize = newFilesize;
	}

	public void setId(String newId) {
		id = newId;
	}

	public void setMsgEdi(String newMsgEdi) {
		msgEdi = newMsgEdi;
	}

	public void setRecipient(String newRecipient) {
		recipient = newRecipient;
	}

	public void setSender(String newSender) {
		sender = newSender;
	}

	public void setStatus(String newStatus) {
		status = newStatus;
	}

	public void setTipoMsg(String newTipoMsg) {
		tipoMsg = newTipoMsg;
	}

	public void setUsername(String newUsername) {
		username = newUsername;
	}

	public void setVessel(String newVessel) {
		vessel = newVessel;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getCustomsStatus() {
		return customsStatus;
	}

	public void setCustomsStatus(String customsStatus) {
		this.customsStatus = customsStatus;
	}
}
