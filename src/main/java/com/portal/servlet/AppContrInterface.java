/*
 * Declares the back-end operations that AppContr reaches through its layer field. AppContr's
 * getUserPwdId passes user and password to extGetUserPwd and returns its result unchanged. The
 * other methods read, search, insert or update monitor and download records. Query results come
 * back as raw Vectors whose element type the interface does not fix.
 */
package com.portal.servlet;

import com.elvafen.util.UserForLogin;
import com.portal.util.PortalException;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;

public interface AppContrInterface {
	
	public UserForLogin extGetMenu(String usrPar) throws PortalException;
	
	/**
	 * This is the only method of this interface that AppContr calls.
	 */
	public UserForLogin extGetUserPwd(
		java.lang.String userIdPar, 
		java.lang.String pwdPar) 
		throws com.portal.util.PortalException;
	
	/**
	 * extGetMonitorIn and extCheckDownload take the same seven parameters in the same order. Dates
	 * and page arrive as strings, so parsing them is left to each implementation.
	 */
	public Vector extGetMonitorOut(
		int criteriaPar,
		String segnoRifPar,
		String refCtgPar,
		String usrPar,
		String pagePar,
		String dFromPar,
		String dToPar)
		throws com.portal.util.PortalException;

	public Vector extGetMonitorIn(
		int criteriaPar,
		String segnoRifPar,
		String refCtgPar,
		String usrPar,
		String pagePar,
		String dFromPar,
		String dToPar)
		throws com.portal.util.PortalException;

	public Vector extCheckDownload(
			int criteriaPar,
			String segnoRifPar,
			String refCtgPar,
			String usrPar,
			String pagePar,
			String dFromPar,
			String dToPar)
	throws com.portal.util.PortalException;

	/**
	 * Unlike the extGet variants, the search methods take no int criteria and add shipper and var
	 * filters instead.
	 */
	public Vector extSearchMonitorOut(
		String segnoRifPar,
		String usrPar,
		String pagePar,
		String dFromPar,
		String dToPar,
		String shipperPar,
		String varPar)
		throws com.portal.util.PortalException;

	public Vector extSearchMonitorIn(
		  String segnoRifPar,
		  String usrPar,
		  String pagePar,
		  String dFromPar,
		  String dToPar,
		  String shipperPar,
		  String varPar)
		  throws com.portal.util.PortalException;

	public Vector extSearchDownload
		(String usrPar,
		String pagePar,
		String dFromPar,
		String dToPar,
		String shipperPar,
		String varPar,
		String fileNamePar
		)
		throws com.portal.util.PortalException;
		
	/**
	 * extGetDownload has three overloads that differ by parameter types; a call whose first
	 * argument is a Vector selects the last one.
	 */
	public Vector extGetDownload(String idPar )
			throws com.portal.util.PortalException;

	public Vector extGetDownload(String idPar, String flagPar)
			throws com.portal.util.PortalException;
	
	/**
	 * This method declares a bare Exception, so callers must catch or rethrow Exception itself.
	 */
	public void extUpdateMonitorIn(UserForLogin usr, int idMonitorPar, 
			String fileInBello,String errorMsg)
			throws RemoteException, FinderException,Exception;
	
	public String extInsertMonitorIn(UserForLogin usr, int idMovePar, 
			String fileInBello)
			throws PortalException,RemoteException,CreateException; 
	
	public void extUpdateDownloadMonitorOut(UserForLogin usr, Vector 
			shipper, String idMonitorPar, String errorMsg)
			throws PortalException,RemoteException, FinderException, CreateException; 

	public Vector extGetDownload(Vector usr, String shipper) 
			throws com.portal.util.PortalException;

}
