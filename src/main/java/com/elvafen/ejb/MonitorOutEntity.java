/*
 * Maps a downloaded-file record to a table row through JPA. Because @Id sits on a field, the
 * persistence provider reads and writes the fields directly. Callers get read-only access, since
 * the class declares getters and no setters.
 */
package com.elvafen.ejb;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One row of MONITOR_OUT, the files a customer's users downloaded.
 */
@Entity
@Table(name = "MONITOR_OUT")
public class MonitorOutEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Column(name = "id")
    private String id;
    @Column(name = "mocustomerid")
    private String customerId;
    @Column(name = "mousername")
    private String userName;
    @Column(name = "modownloaddate")
    private String downloadDate;
    @Column(name = "mofilename")
    private String fileName;
    @Column(name = "motipomsg")
    private String msgType;
    @Column(name = "mosender")
    private String senderId;
    @Column(name = "morecipient")
    private String recipientId;
    @Column(name = "momsgedi")
    private String ediMsg;
    @Column(name = "movessel")
    private String vessel;
    /**
     * Dates are stored as plain Strings, so any parsing or date ordering is left to the reader.
     */
    @Column(name = "mofiledate")
    private String fileDate;
    /**
     * A boxed Integer, so a NULL column maps to null. This field, id and customerId have no getter
     * here.
     */
    @Column(name = "mofilesize")
    private Integer fileSize;

    public String getSenderId() {
        return senderId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getVessel() {
        return vessel;
    }

    public String getEdiMsg() {
        return ediMsg;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getUserName() {
        return userName;
    }

    public String getFileDate() {
        return fileDate;
    }
}
