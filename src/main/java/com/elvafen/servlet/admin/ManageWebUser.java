/*
 * Holds one web user's name, password, print criteria, download directory, id and an
 * AppContrInterface layer, with one getter and one setter per field.
 */
package com.elvafen.servlet.admin;

import com.portal.servlet.AppContrInterface;

public class ManageWebUser {
    
    /**
     * The fields are public, so callers can read or change them without the accessors; each is
     * null until set.
     */
    public String username;
    public String password;
    public String printCriteria;
    public String downloadDir;
    public String userId;
    /**
     * The setter stores only the reference, so the holder and the caller share the same layer
     * object.
     */
    public AppContrInterface layer;
    
    
    public ManageWebUser(){
        
    }
    
    public String getDownloadDir() {
        return downloadDir;
    }
    
    public com.portal.servlet.AppContrInterface getLayer() {
        return layer;
    }
    
    public String getPassword() {
        return password;
    }
    
    public String getPrintCriteria() {
        return printCriteria;
    }

    public String getUserId() {
        return userId;
    }
    
    public String getUsername() {
        return username;
    }
    
    public void setDownloadDir(String newDownloadDir) {
        downloadDir = newDownloadDir;
    }
    
    public void setLayer(com.portal.servlet.AppContrInterface newLayer) {
        layer = newLayer;
    }
    
    public void setPassword(String newPassword) {
        password = newPassword;
    }
    
    public void setPrintCriteria(String newPrintCriteria) {
        printCriteria = newPrintCriteria;
    }
    
    public void setUserId(String newUserId) {
        userId = newUserId;
    }
    
    public void setUsername(String newUsername) {
        username = newUsername;
    }
    
}
