package com.elvafen.persistence;

import com.portal.util.Form;

import java.io.Serializable;

public class Terminal implements Serializable, Form.Selectable {

    private String terminal;
    private String company;
    private String terminalDescr;
    private String lastUpdate;
    private String serviceMail;
    private String docdir;
    private int mailenabled;
    private String ftpServer;
    private String ftpUser;
    private String ftpPwd;
    private String customsDeptCode;
    private String customsDeptName;
    private String customsTerminalCode;
    private String customsReportCode;
    private String customsOperatorCode;

    public Terminal() {
    }

    public String getCompany() {
        return company;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTerminalDescr() {
        return terminalDescr;
    }

    public void setCompany(String newCompany) {
        company = newCompany;
    }

    public void setLastUpdate(String newLastUpdate) {
        lastUpdate = newLastUpdate;
    }

    public void setTerminal(String newTerminal) {
        terminal = newTerminal;
    }

    public void setTerminalDescr(String newTerminalDescr) {
        terminalDescr = newTerminalDescr;
    }

    /**
     * Gets the docdir
     *
     * @return Returns a String
     */
    public String getDocdir() {
        return docdir;
    }

    /**
     * Gets the mailenabled
     *
     * @return Returns a int
     */
    public int getMailenabled() {
        return mailenabled;
    }

    /**
     * Gets the serviceMail
     *
     * @return Returns a String
     */
    public String getServiceMail() {
        return serviceMail;
    }

    /**
     * Sets the docdir
     *
     * @param docdir The docdir to set
     */
    public void setDocdir(String docdir) {
        this.docdir = docdir;
    }

    /**
     * Sets the mailenabled
     *
     * @param mailenabled The mailenabled to set
     */
    public void setMailenabled(int mailenabled) {
        this.mailenabled = mailenabled;
    }

    /**
     * Sets the serviceMail
     *
     * @param serviceMail The serviceMail to set
     */
    public void setServiceMail(String serviceMail) {
        this.serviceMail = serviceMail;
    }

    /**
     * Gets the ftpPwd
     *
     * @return Returns a String
     */
    public String getFtpPwd() {
        return ftpPwd;
    }

    /**
     * Gets the ftpServer
     *
     * @return Returns a String
     */
    public String getFtpServer() {
        return ftpServer;
    }

    /**
     * Gets the ftpUser
     *
     * @return Returns a String
     */
    public String getFtpUser() {
        return ftpUser;
    }

    /**
     * Sets the ftpPwd
     *
     * @param ftpPwd The ftpPwd to set
     */
    public void setFtpPwd(String ftpPwd) {
        this.ftpPwd = ftpPwd;
    }

    /**
     * Sets the ftpServer
     *
     * @param ftpServer The ftpServer to set
     */
    public void setFtpServer(String ftpServer) {
        this.ftpServer = ftpServer;
    }

    /**
     * Sets the ftpUser
     *
     * @param ftpUser The ftpUser to set
     */
    public void setFtpUser(String ftpUser) {
        this.ftpUser = ftpUser;
    }

    /**
     * @return the customsDeptCode
     */
    public String getCustomsDeptCode() {
        return customsDeptCode;
    }

    /**
     * @return the customsDeptName
     */
    public String getCustomsDeptName() {
        return customsDeptName;
    }

    /**
     * @return the customsOperatorCode
     */
    public String getCustomsOperatorCode() {
        return customsOperatorCode;
    }

    /**
     * @return the customsReportCode
     */
    public String getCustomsReportCode() {
        return customsReportCode;
    }

    /**
     * @return the customsTerminalCode
     */
    public String getCustomsTerminalCode() {
        return customsTerminalCode;
    }

    /**
     * @param customsDeptCode the customsDeptCode to set
     */
    public void setCustomsDeptCode(String customsDeptCode) {
        this.customsDeptCode = customsDeptCode;
    }

    /**
     * @param customsDeptName the customsDeptName to set
     */
    public void setCustomsDeptName(String customsDeptName) {
        this.customsDeptName = customsDeptName;
    }

    /**
     * @param customsOperatorCode the customsOperatorCode to set
     */
    public void setCustomsOperatorCode(String customsOperatorCode) {
        this.customsOperatorCode = customsOperatorCode;
    }

    /**
     * @param customsReportCode the customsReportCode to set
     */
    public void setCustomsReportCode(String customsReportCode) {
        this.customsReportCode = customsReportCode;
    }

    /**
     * @param customsTerminalCode the customsTerminalCode to set
     */
    public void setCustomsTerminalCode(String customsTerminalCode) {
        this.customsTerminalCode = customsTerminalCode;
    }

    @Override
    public Object getItemCode() {
        return getTerminal();
    }

    @Override
    public String getItemColor() {
        return null;
    }

    @Override
    public GenericData getItemOther() {
        return null;
    }

    @Override
    public Object getItemDescription() {
        return getCompany().equalsIgnoreCase(getTerminalDescr()) ? getTerminalDescr() : getCompany() + " - " + getTerminalDescr();
    }
}
