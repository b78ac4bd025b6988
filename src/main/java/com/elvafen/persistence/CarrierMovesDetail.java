/*
 * Holds one detail line as the Strings vvFull, vvLock, vvCommercialClass, vvCompany,
 * vvCustomStatus, vvLineCode, vvMovementStatus, vvMovementType, vvServiceCode and vvSize plus the
 * int vvMovement. It has no logic of its own: every field is public and paired with a getter and
 * setter that read or store it unchanged, so callers can use either route with the same effect.
 */
package com.elvafen.persistence;

import java.io.Serializable;

public class CarrierMovesDetail implements Serializable
{
	/**
	 * vvFull and vvLock are Strings rather than booleans, so any test on them is a text comparison
	 * made by the caller.
	 */
	public String		vvFull              ;
	public String		vvLock              ;
	public String		vvCommercialClass   ;
	public String		vvCompany           ;
	public String		vvCustomStatus      ;
	public String		vvLineCode          ;
	/**
	 * The only numeric field; it reads 0 when never set, while every String field reads null.
	 */
	public int			vvMovement          ;
	public String		vvMovementStatus    ;
	public String		vvMovementType      ;
	public String		vvServiceCode       ;
	public String		vvSize              ;

	/**
	 * Initializes nothing, so a new instance keeps those defaults until setters or direct
	 * assignment fill it.
	 */
	public CarrierMovesDetail()
	{
	}

	public String getVvCommercialClass						(){ return vvCommercialClass      								;}
	public String getVvCompany								(){ return vvCompany              								;}
	public String getVvCustomStatus							(){ return vvCustomStatus         								;}
	public String getVvFull									(){ return vvFull                 								;}
	public String getVvLineCode								(){ return vvLineCode             								;}
	public String getVvLock									(){ return vvLock                 								;}
	public int getVvMovement								(){ return vvMovement             								;}
	public String getVvMovementStatus						(){ return vvMovementStatus       								;}
	public String getVvMovementType							(){ return vvMovementType         								;}
	public String getVvServiceCode							(){ return vvServiceCode          								;}
	public String getVvSize									(){ return vvSize					 							 ;}

	public void setVvCommercialClass	(String newVvCommercialClass	){this.vvCommercialClass	= newVvCommercialClass		;}
	public void setVvCompany			(String newVvCompany			){this.vvCompany			= newVvCompany				;}
	public void setVvCustomStatus		(String newVvCustomStatus		){this.vvCustomStatus		= newVvCustomStatus			;}
	public void setVvFull				(String newVvFull				){this.vvFull				= newVvFull					;}
	public void setVvLineCode			(String newVvLineCode			){this.vvLineCode			= newVvLineCode				;}
	public void setVvLock				(String newVvLock				){this.vvLock				= newVvLock					;}
	public void setVvMovement			(int newVvMovement				){this.vvMovement			= newVvMovement				;}
	public void setVvMovementStatus		(String newVvMovementStatus		){this.vvMovementStatus		= newVvMovementStatus		;}
	public void setVvMovementType		(String newVvMovementType		){this.vvMovementType		= newVvMovementType			;}
	public void setVvServiceCode		(String newVvServiceCode		){this.vvServiceCode		= newVvServiceCode			;}
	public void setVvSize				(String newVvSize				){this.vvSize				= newVvSize					;}
}
