/*
 * Holds one delivery line as strings, plus two fields filled during sending. The authorization
 * check writes ownerValid and errorMessage on each item. The writer then reads ownerValid to
 * decide which units go into the file, and the report shows errorMessage for the excluded ones.
 */
package com.elvafen.servlet.delivery;

public class Delivery {	
	private String unit;
	private String stcode;
	private String customForwarder;
	private String transport;
	private String type;
	/**
	 * The sender expects dd/MM/yyyy. Null or blank means the end of the current year.
	 */
	private String date;
	/**
	 * "Y", in any case, marks a full unit. Any other value counts as empty.
	 */
	private String full;
	private String errorMessage;
	/**
	 * Starts false, and only a successful authorization check sets it to true.
	 */
	private boolean ownerValid;
	
	public String getErrorMessage() 
	{
		return this.errorMessage;
	}
	
	// utilizzo getter setter con messaggi di errore
	public void setErrorMessage(String param)
	{
		this.errorMessage = param;
	}
	
	public boolean isOwnerValid()
	{
		return this.ownerValid;
	}
	
	// utilizzo getter setter con flag di abilitazione all'invio di messaggi
	public void setOwnerValid(boolean param)
	{
		this.ownerValid = param;
	}
	
	
	// getter setter della classe delivery
	
	public String getCustomForwarder()
	{
		return this.customForwarder;
	}
	
	public String getDate()
	{
		return this.date;
	}
	
	public String getFull()
	{
		return this.full;
	}
	
	public String getStcode()
	{
		return this.stcode;
	}
	
	public String getTransport()
	{
		return this.transport;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public String getUnit()
	{
		return this.unit;
	}
	
	public void setCustomForwarder(String newCustomForwarder)
	{
		this.customForwarder=newCustomForwarder;
	}
	
	public void setDate(String newDate)
	{
		this.date=newDate;
	}
	
	public void setFull(String newFull)
	{
		this.full = newFull;
	}
	
	public void setStcode(String newStcode)
	{
		this.stcode = newStcode;
	}
	
	
	public void setTransport(String newTransport)
	{
		this.transport = newTransport;
	}
	
	
	public void setType(String newType)
	{
		this.type = newType;
	}
	
	
	public void setUnit(String newUnit)
	{
		this.unit = newUnit;
	}
	
}
