/*
 * Holds one customer's identity and settings: name and surname, ids and codes, group data,
 * directory, EDI alias, company, terminal code, cargo manifest type, a Vector of customs operation
 * codes and a BigDecimal monitor code. It is plain state behind getters and setters; the only
 * logic is toString, which builds a display name from surname and name. Several accessors are
 * final, so subclasses cannot override them.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * No constructor is declared, so the default one leaves every field null.
 */
public class Customer implements Serializable
{
	private String 		name		       ;
	private String 		surname		       ;
	private String 		customerId         ;
	private String 		directory	       ;
	private String 		ediAlias	       ;
	private String 		company	    	   ;
	private String 		code			   ;
	private String 		group              ; 
	private String      groupCode          ;
	private String      codeUnique         ;
	private String      cargoManifestType  ;
	private String 		terminalCode 	   ;
	private Vector		customsOpCode      ;
	private BigDecimal	mctMonitorCode     ;

	public String getCode()
	{
		return code;
	}

	public String getCodeUnique()
	{
		return codeUnique;
	}

	public final String getCompany()
	{
		return company;
	}

	public final String getCustomerId()
	{
		return customerId;
	}

	public final String getDirectory()
	{
		return directory;
	}

	public final String getEdiAlias()
	{
		return ediAlias;
	}

	public String getGroup()
	{
		return group;
	}

	public String getGroupCode()
	{
		return groupCode;
	}

	public final String getName()
	{
		return name;
	}

	public final String getSurname()
	{
		return surname;
	}

	public void setCode(String newCode)
	{
		code = newCode;
	}

	/**
	 * Despite the parameter name, this sets codeUnique; groupCode is set only by setGroupCode.
	 */
	public void setCodeUnique(String newGroupCodeUnique)
	{
		codeUnique = newGroupCodeUnique;
	}

	public final void setCompany(String newCompany)
	{
		company = newCompany;
	}

	public final void setCustomerId(String newCustomerId)
	{
		customerId = newCustomerId;
	}

	public final void setDirectory(String newDirectory)
	{
		directory = newDirectory;
	}

	public final void setEdiAlias(String newEdiAlias)
	{
		ediAlias = newEdiAlias;
	}

	public void setGroup(String newGroup)
	{
		group = newGroup;
	}

	public void setGroupCode(String newGroupCode)
	{
		groupCode = newGroupCode;
	}

	public final void setName(String newName)
	{
		name = newName;
	}

	public final void setSurname(String newSurname)
	{
		surname = newSurname;
	}

	/**
	 * Each part is trimmed and a null part is left out. Surname " Smith " and name "Ana" give
	 * "Smith Ana"; surname null and name "Ana" give " Ana" with the leading space kept; both null
	 * give "".
	 */
	public String toString()
	{
		return (this.getSurname()==null?"":this.getSurname().trim())+(this.getName()==null?"":(" "+this.getName().trim()));
	}

	public String getCargoManifestType() {
		return cargoManifestType;
	}

	public void setCargoManifestType(String cargoManifestType) {
		this.cargoManifestType = cargoManifestType;
	}

	public Vector getCustomsOpCode() {
		return customsOpCode;
	}

	/**
	 * Stores the caller's Vector reference, so later changes to that Vector show through
	 * getCustomsOpCode too.
	 */
	public void setCustomsOpCode(Vector customsOpCode) {
		this.customsOpCode = customsOpCode;
	}
	

		public String getTerminalCode() {
		return terminalCode;
	}

	public void setTerminalCode(String newTerminalCode) {
		terminalCode = newTerminalCode;
	}

		public BigDecimal getMctMonitorCode() {
			return mctMonitorCode;
		}

		public void setMctMonitorCode(BigDecimal mctMonitorCode) {
			this.mctMonitorCode = mctMonitorCode;
		}

}
