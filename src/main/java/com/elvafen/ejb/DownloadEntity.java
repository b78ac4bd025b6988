/*
 * Maps one row of the DOWNLOAD table, holding a file's name, path, size and download count
 * together with its customer, sender, recipient, EDI message, message type, vessel and status
 * values. Identity is the string id alone: equals, hashCode and findById all use it, while the
 * other named queries each filter one column by exact match. The download and file dates are kept
 * as strings of up to 25 characters, whereas lastDate is a real date column.
 */
package com.elvafen.ejb;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity
@Table(name = "DOWNLOAD")
@NamedQueries({
    // Parameter names are lower-case column-style names such as :customerid and :downloaddate
    // rather than field names, so callers must bind those exact names.
    @NamedQuery(name = "DownloadEntity.findAll", query = "SELECT d FROM DownloadEntity d")
    , @NamedQuery(name = "DownloadEntity.findById", query = "SELECT d FROM DownloadEntity d WHERE d.id = :id")
    , @NamedQuery(name = "DownloadEntity.findByDwcustomerid", query = "SELECT d FROM DownloadEntity d WHERE d.customerId = :customerid")
    , @NamedQuery(name = "DownloadEntity.findByDwstatus", query = "SELECT d FROM DownloadEntity d WHERE d.status = :status")
    , @NamedQuery(name = "DownloadEntity.findByDwdownloaddate", query = "SELECT d FROM DownloadEntity d WHERE d.downloadDate = :downloaddate")
    , @NamedQuery(name = "DownloadEntity.findByDwfiledate", query = "SELECT d FROM DownloadEntity d WHERE d.fileDate = :filedate")
    , @NamedQuery(name = "DownloadEntity.findByDwsender", query = "SELECT d FROM DownloadEntity d WHERE d.senderId = :senderid")
    , @NamedQuery(name = "DownloadEntity.findByDwrecipient", query = "SELECT d FROM DownloadEntity d WHERE d.recipientId = :recipientid")
    , @NamedQuery(name = "DownloadEntity.findByDwmsgedi", query = "SELECT d FROM DownloadEntity d WHERE d.ediMsg = :edimsg")
    , @NamedQuery(name = "DownloadEntity.findByDwtipomsg", query = "SELECT d FROM DownloadEntity d WHERE d.msgType = :msgtype")
    , @NamedQuery(name = "DownloadEntity.findByDwvessel", query = "SELECT d FROM DownloadEntity d WHERE d.vessel = :vessel")
    , @NamedQuery(name = "DownloadEntity.findByDwcustomsstatus", query = "SELECT d FROM DownloadEntity d WHERE d.customsStatus = :customsstatus")})
    
    
public class DownloadEntity implements Serializable {     

    private static final long serialVersionUID = 1L;
    // Primary key, a required string of 1 to 20 characters.
    @Id
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "id")    
    private String id;
    // Required customer id of 1 to 17 characters; the two-argument constructor is the only
    // constructor here that fills it.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 17)
    @Column(name = "dwcustomerid")    
    private String customerId;
    @Size(max = 20)
    @Column(name = "dwstatus")
    private String status;
    // Integer rather than int, so a row with no count loads as null and callers that unbox it must
    // check first.
    @Column(name = "dwcountdwl")
    private Integer downloadCount;
    // Stored as text of up to 25 characters; no date parsing or checking happens here.
    @Size(max = 25)
    @Column(name = "dwdownloaddate")
    private String downloadDate;
    @Size(max = 25)
    @Column(name = "dwfiledate")
    private String fileDate;
    // A file name is limited to 15 characters, while filePath may take up to 100.
    @Size(max = 15)
    @Column(name = "dwfilename")
    private String fileName;    
    @Size(max = 20)
    @Column(name = "dwsender")
    private String senderId;
    @Size(max = 20)
    @Column(name = "dwrecipient")
    private String recipientId;
    @Size(max = 20)
    @Column(name = "dwmsgedi")
    private String ediMsg;
    @Size(max = 30)
    @Column(name = "dwtipomsg")
    private String msgType;
    @Size(max = 30)
    @Column(name = "dwvessel")
    private String vessel;
    // lastUser is capped at 17 characters, the same limit as customerId.
    @Size(max = 17)
    @Column(name = "userlast")
    private String lastUser;
    
    // TemporalType.DATE keeps only the calendar date, so any time of day on this value is dropped
    // when stored; the NOT NULL default applies only where the schema comes from this mapping.
    @Column(name="datelast", columnDefinition= "DATE NOT NULL DEFAULT CURRENT_DATE")
    @Temporal(TemporalType.DATE)
    private Date lastDate;
    
    @Column(name = "dwfilesize")
    private Integer fileSize;    
    
    @Size(max = 100)
    @Column(name = "dwfilepath")
    private String filePath;

    // Up to 50 characters, matched by exact value through findByDwcustomsstatus.
    @Size(max = 50)
    @Column(name = "dwcustomsstatus")
    private String customsStatus;    
    
    // No-argument constructor that JPA needs when it loads rows.
    public DownloadEntity() {
    }

    public DownloadEntity(String id) {
        this.id = id;
    }

    public DownloadEntity(String id, String customerId) {
        this.id = id;
        this.customerId = customerId;
        
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(Integer downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderid) {
        this.senderId = senderid;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getEdiMsg() {
        return ediMsg;
    }

    public void setEdiMsg(String ediMsg) {
        this.ediMsg = ediMsg;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getVessel() {
        return vessel;
    }

    public void setVessel(String vessel) {
        this.vessel = vessel;
    }

    public String getLastUser() {
        return lastUser;
    }

    public void setLastUser(String lastUser) {
        this.lastUser = lastUser;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    // Takes a primitive int that is boxed on assignment, so this setter cannot clear the size to
    // null.
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCustomsStatus() {
        return customsStatus;
    }

    public void setCustomsStatus(String customsStatus) {
        this.customsStatus = customsStatus;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash comes from the id only, and is 0 when the id is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof DownloadEntity)) {
            return false;
        }
        DownloadEntity other = (DownloadEntity) object;
        // Two entities with null ids compare equal; otherwise the ids must be equal strings.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the id, not the other columns.
        return "com.elvafen.ejb.DownloadEntity[ id=" + id + " ]";
    }
    
}
