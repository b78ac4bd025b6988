package com.portal.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads connection settings from a properties resource named after the data source.
 */
public class GetConnectionParameter {
	
	/**
	 * These three fields are package-visible; the connection fields below are public and also have
	 * setters.
	 */
	String name;
	String description;
	String dataSourceClassName;
	//connection parameters
	public String jdbcDriver;
	public String jdbcURL;
	public String user;
	public String password;

	//COSTRUTTORE
	public GetConnectionParameter(String dsNamePar) {
		super();
		Properties siteInfo = new Properties();
		// On any load failure the constructor prints a message and returns early, leaving every
		// field null.
		try (InputStream in = this.getClass().getResourceAsStream(dsNamePar.trim().toUpperCase()+".properties")) {
			// The name is trimmed and upper-cased, so " mydb " loads "MYDB.properties", resolved
			// relative to this class's package. A missing resource gives a null stream, which load
			// rejects; that failure lands in the last catch.
			siteInfo.load(in);
		}catch (FileNotFoundException ex){
			System.out.println("A valid ["+dsNamePar+".properties] file is required.");
			return;
		}catch (IOException ex){
			System.out.println("Error reading ["+dsNamePar+".properties]\r\n" + ex.getMessage());
			return;
		}catch (Exception ex){
			System.out.println("The connection properties for " + dsNamePar + " are missing or uncorrect: "+ ex.toString());
			return;
		}
		// Keys are case-sensitive, and an absent key leaves its field null.
		this.setName(siteInfo.getProperty("name"));
		this.setDescription(siteInfo.getProperty("description"));
		this.setDataSourceClassName(siteInfo.getProperty("dataSourceClassName"));
		this.setUser(siteInfo.getProperty("user"));
		this.setPassword(siteInfo.getProperty("password"));
		this.setJdbcURL(siteInfo.getProperty("jdbcURL"));
		this.setJdbcDriver(siteInfo.getProperty("jdbcDriver"));
	}
	/**
	 * @return the jdbcDriver
	 */
	public String getJdbcDriver() {
		return jdbcDriver;
	}
	/**
	 * @return the jdbcURL
	 */
	public String getJdbcURL() {
		return jdbcURL;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the dataSourceClassName
	 */
	public String getDataSourceClassName() {
		return dataSourceClassName;
	}
	/**
	 * @param newJdbcDriver the jdbcDriver to set
	 */
	public void setJdbcDriver(String newJdbcDriver) {
		jdbcDriver = newJdbcDriver;
	}
	/**
	 * @param newJdbcURL the jdbcURL to set
	 */
	public void setJdbcURL(String newJdbcURL) {
		jdbcURL = newJdbcURL;
	}
	/**
	 * @param newPassword the password to set
	 */
	public void setPassword(String newPassword) {
		password = newPassword;
	}
	/**
	 * @param newUser the user to set
	 */
	public void setUser(String newUser) {
		user = newUser;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param dataSourceClassName the dataSourceClassName to set
	 */
	public void setDataSourceClassName(String dataSourceClassName) {
		this.dataSourceClassName = dataSourceClassName;
	}
}
