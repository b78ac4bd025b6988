package com.elvafen.servlet.monitor;

import com.portal.servlet.AppContrInterface;
import com.portal.util.PortalException;

import java.util.Vector;

public class MonitorOut
{
	public int days;
	public String customerId; 
	public String sender;
	public String tipoMsg;
	public String vessel;
	public String msgEdi;
	public String recipient;
	public String date;
	public Vector filesDwnld;
	public AppContrInterface layer;
	
	public MonitorOut(){
		setTipoMsg("");
		setMsgEdi("");
		setVessel("");
		setDays(0);
		setRecipient("");
		setSender("");
		setCustomerId("");
	}
	
	public Vector checkMonitorOut() throws PortalException{
		filesDwnld = this.getLayer().extGetMonitorOut(this.getDays(), this.getSender(), this.getRecipient(),this.getMsgEdi(),this.getTipoMsg(),
																					 this.getVessel(), this.getCustomerId());
	
		return filesDwnld;
	}
	/**
	 * Returns the customerId.
	 * @return String
	 */
	public String getCustomerId()
	{
		return customerId;
	}

	/**
	 * Returns the date.
	 * @return String
	 */
	public String getDate()
	{
		return date;
	}

	/**
		 * Returns the days.
		 * @return int
		 */
	public int getDays()
	{
		return days;
	}

	/**
	 * Returns the files.
	 * @return Vector
	 */
	public Vector getFilesDwnld()
	{
		return filesDwnld;
	}

	/**
	 * Returns the layer.
	 * @return AppContrInterface
	 */
	public AppContrInterface getLayer()
	{
		return layer;
	}

	/**
	 * Returns the msgEdi.
	 * @return String
	 */
	public String getMsgEdi()
	{
		return msgEdi;
	}

	/**
	 * Returns the recipient.
	 * @return String
	 */
	public String getRecipient()
	{
		return recipient;
	}

	/**
	 * Returns the sender.
	 * @return String
	 */
	public String getSender()
	{
		return sender;
	}

	/**
	 * Returns the tipoMsg.
	 * @return String
	 */
	public String getTipoMsg()
	{
		return tipoMsg;
	}

	/**
	 * Returns the vessel.
	 * @return String
	 */
	public String getVessel()
	{
		return vessel;
	}

	/**
	 * Sets the customerId.
	 * @param customerId The customerId to set
	 */
	public void setCustomerId(String customerId)
	{
		this.customerId = customerId;
	}

	/**
	 * Sets the date.
	 * @param date The date to set
	 */
	public void setDate(String date)
	{
		this.date = date;
	}

	/**
	 * Sets the days.
	 * @param days The days to set
	 */
	public void setDays(int days)
	{
		this.days = days;
	}

	/**
	 * Sets the files.
	 * @param flupld The files to set
	 */
	public void setFilesDwnld(Vector flupld)
	{
		this.filesDwnld = flupld;
	}

	/**
	 * Sets the layer.
	 * @param layer The layer to set
	 */
	public void setLayer(AppContrInterface layer)
	{
		this.layer = layer;
	}

	/**
	 * Sets the msgEdi.
	 * @param msgEdi The msgEdi to set
	 */
	public void setMsgEdi(String msgEdi)
	{
		this.msgEdi = msgEdi;
	}

	/**
	 * Sets the recipient.
	 * @param recipient The recipient to set
	 */
	public void setRecipient(String recipient)
	{
		this.recipient = recipient;
	}

	/**
	 * Sets the sender.
	 * @param sender The sender to set
	 */
	public void setSender(String sender)
	{
		this.sender = sender;
	}

	/**
	 * Sets the tipoMsg.
	 * @param tipoMsg The tipoMsg to set
	 */
	public void setTipoMsg(String tipoMsg)
	{
		this.tipoMsg = tipoMsg;
	}

	/**
	 * Sets the vessel.
	 * @param vessel The vessel to set
	 */
	public void setVessel(String vessel)
	{
		this.vessel = vessel;
	}
	
	public Vector searchMonitorOut() throws PortalException{
		filesDwnld = this.getLayer().extSearchMonitorOut(this.getDate(), this.getSender(), this.getRecipient(),this.getMsgEdi(),this.getTipoMsg(),
																					 this.getVessel(), this.getCustomerId());
	
		return filesDwnld;
	}
}
