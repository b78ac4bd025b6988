package com.portal.servlet;

import com.elvafen.util.UserForLogin;
import com.portal.util.PortalException;

/**
 * Holds the logged-in user and the layer that every lookup is delegated to; setLayer must be
 * called before getUserPwdId.
 */
public class AppContr
{
	public UserForLogin usrLogin;
	protected AppContrInterface layer;

	
	/**
	* ritorna il layer su cui creare i contatti
	* @return com.portal.servlet.AppContrInterface
	*/
	public AppContrInterface getLayer()
	{
		return layer;
	}

	/**
	* ricava un oggetto utente UserForLogin a partire da User e Pwd
	* @param java.lang.String userIdPar
	* @param java.lang.String pwdPar
	* @throws com.portal.util.PortalException
	* @return com.elvafen.util.UserForLogin
	*/
	public UserForLogin getUserPwdId(
			   java.lang.String userIdPar, 
			   java.lang.String pwdPar) 
	throws PortalException {
	   // A null layer throws NullPointerException here; the user is returned as the layer gives it
	   // and is not stored in usrLogin.
	   UserForLogin usr = getLayer().extGetUserPwd(userIdPar, pwdPar);
	    return usr;   
	}
	
	/**
	* ritorna l'utente loggato
	* @return com.elvafen.util.UserForLogin
	*/
	public UserForLogin getUsrLogin()
	{
		return usrLogin;
	}
	
	/**
	* setta il layer su cui creare connessioni
	* @param com.portal.servlet.AppContrInterface newLayer
	*/
	public void setLayer(AppContrInterface newLayer)
	{
		layer = newLayer;
	}
	
	/**
	* set dell'utente loggato
	* @param com.elvafen.util.UserForLogin newUsrLogin
	*/
	public void setUsrLogin(UserForLogin newUsrLogin)
	{
		usrLogin = newUsrLogin;
	}
}
