/*
 * Carries one carrier visit: estimated and actual times, bollard range, voyage numbers in and out,
 * line and service codes, visit status, an owner flag and a Vector of detail records. Fields are
 * public and mirrored by getters and setters. Eight timestamp setters store null both for a null
 * argument and for a value equal to Global.get19990101Timestamp(), so through those setters the
 * field holds either another time or null. Assigning the public fields directly skips that
 * mapping, and readers then see whatever was assigned.
 */
package com.elvafen.persistence;

import com.elvafen.util.Global;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Vector;

public class CarrierMoves implements Serializable
{
	/**
	 * Of the Timestamp fields, only vvCallDate and vvLastDateExport are stored without the null
	 * mapping; all others go through it in their setters.
	 */
	public Timestamp     vvAta					;
	public Timestamp     vvAtb					;
	public Timestamp     vvAtd					;
	public Timestamp     vvCallDate				;
	public String        vvCarrierCallSign		;
	public String        vvCarrierCodeBu		;
	public String        vvCarrierNameDescr		;
	/**
	 * The int fields default to 0 when never set, so a 0 bollard or shift count cannot be told
	 * apart from an unset one.
	 */
	public int    			  vvEndBollard		;
	public Timestamp     vvEndOpDate			;
	public Timestamp     vvEta					;
	public Timestamp     vvEtb					;
	public Timestamp     vvEtd					;
	public Timestamp     vvLastDateExport		;
	public int           vvShifts				;
	public int           vvStartBollard			;
	public Timestamp     vvStartOpDate			;
	public String        vvVoyageBuNrIn			;
	public String        vvVoyageBuNrOut		;
	public String        vvVoyageCustNrIn		;
	public String        vvVoyageCustNrOut		;
	/**
	 * Set and read only as a reference, so the caller that passed the Vector and this object share
	 * the same list and see each other's changes.
	 */
	public Vector        vvCarrierMovesDetails	;
	public String        vvVisitStatus			;
	public String        vvLineCodeIn			;
	public String        vvLineCodeOut			;
	public String        vvServiceCodeIn		;
	public String        vvServiceCodeOut		;
	public boolean		 isOwner				;

	public CarrierMoves()
	{
	}

	/**
	 * getIsOwner and isIsOwner both return the same flag, so either accessor name works with code
	 * that expects one or the other.
	 */
	public boolean getIsOwner()					{return isOwner				;}
	public Timestamp getVvAta()					{return vvAta				;}
	public Timestamp getVvAtb()					{return vvAtb				;}
	public Timestamp getVvAtd()					{return vvAtd				;}
	public Timestamp getVvCallDate()			{return vvCallDate			;}
	public String getVvCarrierCallSign()		{return vvCarrierCallSign	;}
	public String getVvCarrierCodeBu()			{return vvCarrierCodeBu		;}
	public Vector getVvCarrierMovesDetails(){return vvCarrierMovesDetails;}
	public String getVvCarrierNameDescr()		{return vvCarrierNameDescr	;}
	public int getVvEndBollard()				{return vvEndBollard		;}
	public Timestamp getVvEndOpDate()			{return vvEndOpDate			;}
	public Timestamp getVvEta()					{return vvEta				;}
	public Timestamp getVvEtb()					{return vvEtb				;}
	public Timestamp getVvEtd()					{return vvEtd				;}
	public Timestamp getVvLastDateExport()		{return vvLastDateExport	;}
	public String getVvLineCodeIn()				{return vvLineCodeIn		;}
	public String getVvLineCodeOut()			{return vvLineCodeOut		;}
	public int getVvShifts()					{return vvShifts			;}
	public int getVvStartBollard()				{return vvStartBollard		;}
	public Timestamp getVvStartOpDate()			{return vvStartOpDate		;}
	public String getVvVisitStatus()			{return vvVisitStatus		;}
	public String getVvVoyageBuNrIn()			{return vvVoyageBuNrIn		;}
	public String getVvVoyageBuNrOut()			{return vvVoyageBuNrOut		;}
	public String getVvVoyageCustNrIn()			{return vvVoyageCustNrIn	;}
	public String getVvVoyageCustNrOut()		{return vvVoyageCustNrOut	;}

	public boolean isIsOwner()					{return isOwner				;}

	public void setIsOwner(boolean newIsOwner)	{isOwner = newIsOwner		;}

	/**
	 * The null test comes first, so equals is never called on null. Timestamp.equals also compares
	 * nanoseconds, so only an exact match with Global.get19990101Timestamp() is turned into null;
	 * any other value is stored as given.
	 */
	public void setVvAta (Timestamp newVvAta)
	{
		if ((newVvAta == null) || (newVvAta.equals(Global.get19990101Timestamp())))
			vvAta = null;
		else
			vvAta = newVvAta;
	}

	public void setVvAtb(Timestamp newVvAtb)
	{
		if ((newVvAtb == null) || (newVvAtb.equals(Global.get19990101Timestamp())))
			vvAtb = null;
		else
			vvAtb = newVvAtb;
	}

	public void setVvAtd(Timestamp newVvAtd)
	{
		if ((newVvAtd == null) || (newVvAtd.equals(Global.get19990101Timestamp())))
			vvAtd = null;
		else
			vvAtd = newVvAtd;
	}

	/**
	 * Unlike the estimated and actual time setters, the call date is stored unchanged, including
	 * null or the Global.get19990101Timestamp() value.
	 */
	public void setVvCallDate							(Timestamp newVvCallDate					)	{this.vvCallDate			=  newVvCallDate			;}
	public void setVvCarrierCallSign					(String newVvCarrierCallSign				)	{this.vvCarrierCallSign		=  newVvCarrierCallSign		;}
	public void setVvCarrierCodeBu						(String newVvCarrierCodeBu					)	{this.vvCarrierCodeBu		=  newVvCarrierCodeBu		;}
	public void setVvCarrierMovesDetails				(Vector newVvCarrierMovesDetails			)	{this.vvCarrierMovesDetails =  newVvCarrierMovesDetails	;}
	public void setVvCarrierNameDescr					(String newVvCarrierNameDescr				)	{this.vvCarrierNameDescr	=  newVvCarrierNameDescr	;}
	public void setVvEndBollard							(int newVvEndBollard						)	{this.vvEndBollard			=  newVvEndBollard			;}

	/**
	 * Same mapping as setVvAta; start and end of operations can therefore each read back as null
	 * after loading.
	 */
	public void setVvEndOpDate(Timestamp newVvEndOpDate)
	{
		if ((newVvEndOpDate == null) || (newVvEndOpDate.equals(Global.get19990101Timestamp())))
			vvEndOpDate = null;
		else
			vvEndOpDate = newVvEndOpDate;
	}

	public void setVvEta(Timestamp newVvEta)
	{
		if ((newVvEta == null) || (newVvEta.equals(Global.get19990101Timestamp())))
			vvEta = null;
		else
			vvEta = newVvEta;
	}

	public void setVvEtb(Timestamp newVvEtb)
	{
		if ((newVvEtb == null) ||(newVvEtb.equals(Global.get19990101Timestamp())))
			vvEtb = null;
		else
			vvEtb = newVvEtb;
	}

	public void setVvEtd(Timestamp newVvEtd)
	{
		if ((newVvEtd == null) || (newVvEtd.equals(Global.get19990101Timestamp())))
			vvEtd = null;
		else
			vvEtd = newVvEtd;
	}

	/**
	 * Stored unchanged like the call date, with no null mapping.
	 */
	public void setVvLastDateExport					(Timestamp newVvLastDateExport				)	{this.vvLastDateExport		=  newVvLastDateExport		;}
	public void setVvLineCodeIn						(String newVvLineCodeIn						)	{this.vvLineCodeIn			=  newVvLineCodeIn			;}
	public void setVvLineCodeOut					(String newVvLineCodeOut					)	{this.vvLineCodeOut			=  newVvLineCodeOut			;}
	public void setVvShifts							(int newVvShifts							)	{this.vvShifts				=  newVvShifts				;}
	public void setVvStartBollard					(int newVvStartBollard						)	{this.vvStartBollard		=  newVvStartBollard		;}

	public void setVvStartOpDate(Timestamp newVvStartOpDate)
	{
		if ((newVvStartOpDate == null) || (newVvStartOpDate.equals(Global.get19990101Timestamp())))
			vvStartOpDate = null;
		else
			vvStartOpDate = newVvStartOpDate;
	}

	public void setVvVisitStatus					(String newVvVisitStatus					)	{this.vvVisitStatus			=  newVvVisitStatus			;}
	public void setVvVoyageBuNrIn					(String newVvVoyageBuNrIn					)	{this.vvVoyageBuNrIn		=  newVvVoyageBuNrIn		;}
	public void setVvVoyageBuNrOut					(String newVvVoyageBuNrOut					)	{this.vvVoyageBuNrOut		=  newVvVoyageBuNrOut		;}
	public void setVvVoyageCustNrIn					(String newVvVoyageCustNrIn					)	{this.vvVoyageCustNrIn		=  newVvVoyageCustNrIn		;}
	public void setVvVoyageCustNrOut				(String newVvVoyageCustNrOut				)	{this.vvVoyageCustNrOut		=  newVvVoyageCustNrOut		;}

	public String getVvServiceCodeIn()				{return vvServiceCodeIn						;}
	public String getVvServiceCodeOut()				{return vvServiceCodeOut					;}
	
	public void setVvServiceCodeIn					(String vvServiceCodeIn						) { this.vvServiceCodeIn  = vvServiceCodeIn					;}
	public void setVvServiceCodeOut					(String vvServiceCodeOut					) { this.vvServiceCodeOut = vvServiceCodeOut				;}

}
