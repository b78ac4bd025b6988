package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Classe utilizzata per mantenere I parametri dell'utente loggato.
 */
public class User implements Serializable {
	/**
	 * All fields except pwd are package-private, so other classes in this package can write them
	 * directly without the setters.
	 */
	String userId;
	String user;
	String fullName;
	private String pwd;
	String downloadDir;
	String userRole;
	String userEmail;
	/**
	 * The flag is a short, not a boolean, and defaults to 0. Callers decide which values count as
	 * true.
	 */
	short isMctMonitorResponsible;
	java.math.BigDecimal mctMonitorResponsibleCode;
	
	/**
	 * Costruttore di default.
	 */
	public User() { super(); }
	/**
	 * Sets only user and pwd. userId, fullName and role remain null until set.
	 */
	public User(String theUser, String thePwd) {
		super();
		this.user = theUser;
		this.pwd = thePwd;
	}
	
	/**
	 * @return the fullName
	 */
	public String getFullName() {
		return fullName;
	}

	/**
	 * @return the pwd
	 */
	public final String getPwd() {
		return pwd;
	}

	/**
	 * @return the user
	 */
	public final String getUser() {
		return user;
	}
	
	/**
	 * @return the id
	 */
	public final String getUserId() {
		return userId;
	}

	/**
	 * @param fullName the fullName to set
	 */
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	/**
	 * @param pwd the pwd to set
	 */
	public final void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * @param user the user to set
	 */
	public final void setUser(String user) {
		this.user = user;
	}

	/**
	 * @param theId the id to set
	 */
	public final void setUserId(String theId) {
		this.userId = theId;
	}
	
	@Override
	public String toString() {
		return fullName;
	}
	/**
	 * @return the downloadDir
	 */
	public String getDownloadDir() {
		return downloadDir;
	}
	/**
	 * @return the userEmail
	 */
	public String getUserEmail() {
		return userEmail;
	}
	/**
	 * @return the userRole
	 */
	public String getUserRole() {
		return userRole;
	}
	/**
	 * @param downloadDir the downloadDir to set
	 */
	public void setDownloadDir(String downloadDir) {
		this.downloadDir = downloadDir;
	}
	/**
	 * @param userEmail the userEmail to set
	 */
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	/**
	 * @param userRole the userRole to set
	 */
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public short getIsMctMonitorResponsible() {
		return isMctMonitorResponsible;
	}
	
	public void setIsMctMonitorResponsible(short isMctMonitorResponsible) {
		this.isMctMonitorResponsible = isMctMonitorResponsible;
	}
	
	public java.math.BigDecimal getMctMonitorResponsibleCode() {
		return mctMonitorResponsibleCode;
	}
	
	public void setMctMonitorResponsibleCode(
			java.math.BigDecimal mctMonitorResponsibleCode) {
		this.mctMonitorResponsibleCode = mctMonitorResponsibleCode;
	}
}
