/*
 * Maps one row of the MONITOR_IN table, recording a file for a customer and user: original and new
 * file names, message type, EDI message, sender, recipient, vessel, separate transmission and
 * translation statuses with their dates, a short log and the file size. The string id is the sole
 * identity used by equals, hashCode and findById, and customerId and userId are also required
 * columns. Each named query matches one column exactly, and every date except lastDate is held as
 * text.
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
@Table(name = "MONITOR_IN")
@NamedQueries({
    // Parameters use lower-case names like :transmissionstatus and :username, not the field names,
    // so bindings must use those.
    @NamedQuery(name = "MonitorInEntity.findAll", query = "SELECT m FROM MonitorInEntity m")
    , @NamedQuery(name = "MonitorInEntity.findById", query = "SELECT m FROM MonitorInEntity m WHERE m.id = :id")
    , @NamedQuery(name = "MonitorInEntity.findByMicustomerid", query = "SELECT m FROM MonitorInEntity m WHERE m.customerId = :customerid")
    , @NamedQuery(name = "MonitorInEntity.findByMitipomsg", query = "SELECT m FROM MonitorInEntity m WHERE m.msgType = :msgtype")
    , @NamedQuery(name = "MonitorInEntity.findByMitransmissionstatus", query = "SELECT m FROM MonitorInEntity m WHERE m.transmissionStatus = :transmissionstatus")
    , @NamedQuery(name = "MonitorInEntity.findByMitranslationstatus", query = "SELECT m FROM MonitorInEntity m WHERE m.translationStatus = :translationstatus")
    , @NamedQuery(name = "MonitorInEntity.findByMisender", query = "SELECT m FROM MonitorInEntity m WHERE m.senderId = :senderid")
    , @NamedQuery(name = "MonitorInEntity.findByMirecipient", query = "SELECT m FROM MonitorInEntity m WHERE m.recipientId = :recipientid")
    , @NamedQuery(name = "MonitorInEntity.findByMimsgedi", query = "SELECT m FROM MonitorInEntity m WHERE m.ediMsg = :edimsg")
    , @NamedQuery(name = "MonitorInEntity.findByMivessel", query = "SELECT m FROM MonitorInEntity m WHERE m.vessel = :vessel")
    , @NamedQuery(name = "MonitorInEntity.findByMiusername", query = "SELECT m FROM MonitorInEntity m WHERE m.userName = :username")
    , @NamedQuery(name = "MonitorInEntity.findByMistatus", query = "SELECT m FROM MonitorInEntity m WHERE m.status = :status")})
    
public class MonitorInEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key, a required string of 1 to 20 characters.
    @Id
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 20)
    @Column(name = "id")
    private String id;
    // customerId and userId are both required at 1 to 17 characters; only the three-argument
    // constructor sets all required fields at once.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 17)
    @Column(name = "micustomerid")
    private String customerId;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 17)
    @Column(name = "miuserid")
    private String userId;
    // Surname and name each allow up to 50 characters and may be null.
    @Size(max = 50)
    @Column(name = "misurname")
    private String surname;
    @Size(max = 50)
    @Column(name = "miname")
    private String name;
    // The original file name may be up to 50 characters but newFileName only 30, so a name kept
    // there must fit 30 characters or validation rejects it.
    @Size(max = 50)
    @Column(name = "mifilename")
    private String fileName;
    @Size(max = 30)
    @Column(name = "minewfilename")
    private String newFileName;
    
    @Size(max = 30)
    @Column(name = "mitipomsg")
    private String msgType;
    // Transmission and translation statuses are separate values of at most 10 characters each,
    // while the general status further down allows 20.
    @Size(max = 10)
    @Column(name = "mitransmissionstatus")
    private String transmissionStatus;
    @Size(max = 10)
    @Column(name = "mitranslationstatus")
    private String translationStatus;
    // The log column holds at most 50 characters, so a longer message fails validation.
    @Size(max = 50)
    @Column(name = "milog")
    private String log;
    // Sender and recipient ids allow up to 20 characters each and are matched exactly by their
    // named queries.
    @Size(max = 20)
    @Column(name = "misender")
    private String senderId;
    @Size(max = 20)
    @Column(name = "mirecipient")
    private String recipientId;
    @Size(max = 20)
    @Column(name = "mimsgedi")
    private String ediMsg;
    @Size(max = 30)
    @Column(name = "mivessel")
    private String vessel;
    // Both stage dates are plain strings of up to 25 characters, with no format enforced here.
    @Size(max = 25)
    @Column(name = "mitransmissiondate")
    private String transmissionDate;
    @Size(max = 25)
    @Column(name = "mitranslationdate")
    private String translationDate;
    @Size(max = 17)
    @Column(name = "userlast")
    private String lastUser;
    
    // Only the calendar date is stored; the NOT NULL default takes effect only where the table is
    // created from this mapping.
    @Column(name="datelast", columnDefinition= "DATE NOT NULL DEFAULT CURRENT_DATE")
    @Temporal(TemporalType.DATE)
    private Date lastDate;
    // userName is a separate, optional 20-character column beside the required userId, and
    // findByMiusername searches on it.
    @Size(max = 20)
    @Column(name = "miusername")
    private String userName;
    @Size(max = 20)
    @Column(name = "mistatus")
    private String status;
    // Integer, so a missing size loads as null; unlike in DownloadEntity, the setter accepts null
    // as well.
    @Column(name = "mifilesize")
    private Integer fileSize;

    // No-argument constructor that JPA needs to build instances from rows.
    public MonitorInEntity() {
    }

    public MonitorInEntity(String id) {
        this.id = id;
    }

    // Fills the three columns marked required and leaves every optional field null.
    public MonitorInEntity(String id, String customerId, String userId) {
        this.id = id;
        this.customerId = customerId;
        this.userId = userId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

       public String getNewFileName() {
        return newFileName;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }
    
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTransmissionStatus() {
        return transmissionStatus;
    }

    public void setTransmissionStatus(String transmissionStatus) {
        this.transmissionStatus = transmissionStatus;
    }

    public String getTranslationStatus() {
        return translationStatus;
    }

    public void setTranslationStatus(String translationStatus) {
        this.translationStatus = translationStatus;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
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

    public String getVessel() {
        return vessel;
    }

    public void setVessel(String vessel) {
        this.vessel = vessel;
    }

    public String getTransmissionDate() {
        return transmissionDate;
    }

    public void setTransmissionDate(String transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

    public String getTranslationDate() {
        return translationDate;
    }

    public void setTranslationDate(String translationDate) {
        this.translationDate = translationDate;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash uses the id only, and a null id hashes to 0, so instances without ids share that
        // value.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof MonitorInEntity)) {
            return false;
        }
        MonitorInEntity other = (MonitorInEntity) object;
        // Entities whose ids are both null compare equal, and differences in any other field are
        // ignored.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints just the id.
        return "com.elvafen.ejb.MonitorInEntity[ id=" + id + " ]";
    }
    
}
