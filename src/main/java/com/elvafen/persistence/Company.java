/*
 * Holds one company's code, description, database connection settings (JDBC URL and driver, user,
 * password, JNDI name), email, update time and two short flags. Code and description are exposed
 * through Form.Selectable. The static checkPayment looks a company code up in a list and reports
 * whether its payment flag is 1.
 */
package com.elvafen.persistence;

import com.portal.util.Form;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Vector;

public class Company implements Serializable, Form.Selectable {

	public String		id 			 ;
	public String 		code 		 ;
	public String 		description	 ;	
	public String 		jdbcUrl		 ;
	public String 		jdbcDriver	 ;
	public String 		dbUser		 ;
	public String 		dbPwd		 ;
	public String 		jndiName	 ;
	public String		email		 ;
	public Timestamp 	updateDate   ;

	public short    	isConnected  ;
	public short  		payment      ;

	public Company()
	{
	}

	public String getCode()
	{
		return code;
	}

	public String getDescription()
	{
		return description;
	}

	public void setCode(String newCode)
	{
		// Code is trimmed on the way in so comparisons ignore surrounding spaces; null stays null.
		// Direct assignment to the public field skips this.
		code = newCode != null ? newCode.trim() : null;
	}

	public void setDescription(String newDescription)
	{
		description = newDescription;
	}


	/**
	 * Returns the description, which is null until set.
	 */
	public String toString()
	{
		return description;
	}

	public String getDbPwd() {
		return dbPwd;
	}

	public String getDbUser() {
		return dbUser;
	}

	public String getEmail() {

		return email;
	}

	public String getId() {

		return id;
	}

	public String getJdbcDriver() {

		return jdbcDriver;
	}

	public String getJdbcUrl() {

		return jdbcUrl;
	}

	public String getJndiName() {

		return jndiName;
	}

	public Timestamp getUpdateDate() {

		return updateDate;
	}

	public void setDbPwd(String dbPwd) {
		this.dbPwd = dbPwd;
	}

	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJdbcDriver(String jdbcDriver) {
		this.jdbcDriver = jdbcDriver;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}

	public short getIsConnected() {
		return isConnected;
	}

	public void setIsConnected(short isConnected) {
		this.isConnected = isConnected;
	}

	public short getPayment() {
		return payment;
	}

	public void setPayment(short payment) {
		this.payment = payment;
	}

	
	/**
	 * Trimmed again because the public field may have been assigned directly. Code here and
	 * description below must be non-null, or a NullPointerException is thrown.
	 */
	public Object getItemCode() {

		return this.code.trim();
	}

	public Object getItemDescription() {

		return this.description.trim();
	}

	public String getItemColor() {
		return null;
	}

	public GenericData getItemOther() {
		return null;
	}

	/**
	 * Returns true for the first entry whose code equals the trimmed companyPar ignoring case and
	 * whose payment is 1. An entry matching only by code does not stop the scan. Any exception,
	 * such as a null companyPar, a null entry code or a non-Company element, is caught and
	 * answered with false.
	 */
	public static final boolean checkPayment(Vector vCompanyPar, String companyPar)
	{
		try
		{
			Company c = null;

			for(int i = 0 ; i < vCompanyPar.size() ; i++)
			{
				c = (Company)vCompanyPar.elementAt(i);

				if (c.getCode().equalsIgnoreCase(companyPar.trim()) && (c.getPayment() == 1))
					return true;
			}

			return false;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
}
