/*
 * Plain serializable value holder. Every field is public, and each getter or setter only reads or
 * writes one field with no checks, so null, empty or any short value is stored exactly as given.
 */
package com.elvafen.persistence;

/**
 * Linee disponibili all'accesso al sito
 */
public class Line  implements java.io.Serializable
{
	public String code;
	public String description;
	/**
	 * isStandard and isEnabled are stored as short, not boolean. The class itself gives no meaning
	 * to their values.
	 */
	public short  isStandard;
	public short  isEnabled;
	public String creator;
	public String updateDate;
	public String codeUnique;
	public String companyCode;
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	/**
	 * id is declared after its accessors, which Java allows. Like the other String fields, it
	 * stays null until set.
	 */
	public String id;
	public String getCode()
	{
		return code;
	}
	public String getCodeUnique()
	{
		return codeUnique;
	}
	public String getCompanyCode()
	{
		return companyCode;
	}
	public String getCreator()
	{
		return creator;
	}
	public String getDescription()
	{
		return description;
	}
	public short getIsEnabled()
	{
		return isEnabled;
	}
	public short getIsStandard()
	{
		return isStandard;
	}
	public String getUpdateDate()
	{
		return updateDate;
	}
	public void setCode(String code)
	{
		this.code = code;
	}
	public void setCodeUnique(String codeUnique)
	{
		this.codeUnique = codeUnique;
	}
	public void setCompanyCode(String companyCode)
	{
		this.companyCode = companyCode;
	}
	public void setCreator(String creator)
	{
		this.creator = creator;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setIsEnabled(short isEnabled)
	{
		this.isEnabled = isEnabled;
	}
	public void setIsStandard(short isStandard)
	{
		this.isStandard = isStandard;
	}
	public void setUpdateDate(String updateDate)
	{
		this.updateDate = updateDate;
	}

}
