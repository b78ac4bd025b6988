/*
 * Lists downloadable files for a customer in two ways. Several methods delegate to the
 * AppContrInterface layer given through setLayer. Two getDownload overloads instead scan the file
 * system under a root directory and merge each file with its stored download record from
 * GSDataBroker. A file without a record gets count 0, status NOTDOWNLOADED and its modification
 * time; a file with one is replaced by the stored record. setDownload hands the session's chosen
 * files to the layer to be recorded.
 */
package com.elvafen.servlet.download;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.persistence.FilesToDownload;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.AppContrInterface;
import com.portal.util.FileSorter;
import com.portal.util.PortalException;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.servlet.http.HttpSession;

public class Download {
	
	/**
	 * Null until setLayer is called, and every delegating method dereferences it through getLayer.
	 */
	protected AppContrInterface layer;

	/**
	 * The customer id moves from first to last position in the layer's argument list.
	 */
	public Vector checkDownload(String customerIdPar, int daysPar, String senderPar, String recipientPar, String msgEdiPar, String tipoMsgPar, String vesselPar) throws PortalException {
		return getLayer().extCheckDownload(daysPar, senderPar, recipientPar, msgEdiPar, tipoMsgPar, vesselPar, customerIdPar);
	}
	

  	/**
	 * getDownload method
	 */

  	public Vector getDownload(String condition) throws PortalException{
		return getLayer().extGetDownload(condition);
	}
    
     public Vector getDownload(String customerId, String date) throws PortalException{
      return getLayer().extGetDownload(customerId, date);
    }
    
  /** 
   * with this method, i get from the download directory
   * all the file in there (directory) like result vector,
   * return the vector to the action perform
   **/    
    public Vector getDownload(String customeridPar, String RootDirPar, String customerDirPar, String actionPar, String terminalPar) {
        
				// Reads RootDirPar followed by action, terminal, customer dir and rx, so
				// RootDirPar must end with a separator. For example action "edi", terminal "T1"
				// and dir "C9" give edi//T1//C9//rx// under the root.
				File[] files = null;
        GSDataBroker db = new GSDataBroker();
        Vector result=new Vector();
        Vector v=null;
        FilesToDownload f=null;
        File dir=null;
				String directory = "";

        try {

								// The directory under which we look for files.
								directory = RootDirPar + actionPar.trim() + "/" + "/" + terminalPar.trim() + "/" + "/" + customerDirPar + "/" + "/" + "rx" + "/" + "/";

								dir = new File(directory);
				
								// A missing directory leaves the result empty rather than raising
								// an error.
								if (dir.isDirectory()) {
							
									files = dir.listFiles();

									// Put each file into the Vector of files we return (downloadable files).
									for (int i = 0; i < files.length; i++) {
										
										// Check if the "current" file can be downloaded.
										if (files[i].isHidden()) {
											continue;
										}

										if (files[i].isDirectory()) {
											continue;
										}

										// Check if the current file is a ZIP files. If it is the
										// case then it is deleted and not added to the list of downloadable files.
										if (files[i].getName().endsWith("zip")) {
											// Zip files are deleted from disk as a side effect of
											// listing. The boolean result of delete is not
											// checked.
											files[i].delete();
											continue;
										}
										
										f = new FilesToDownload();
										
										f.setFilename(files[i].getName());
										f.setFilesize(files[i].length());
										// Holds the path below the root, without RootDirPar
										// itself.
										f.setFilepath(actionPar.trim() + "/" + "/" + terminalPar.trim() + "/" + "/" + customerDirPar + "/" + "/rx/" + "/");
										// Looks up a stored record by file name and customer.
										// Single quotes are doubled so that a name such as a'b.edi
										// stays inside the SQL string literal.
										v = db.extGetDownloadByCondition("where dwfilename = '" + files[i].getName().trim().replace("'", "''") + "' and dwcustomerid = '" + (customeridPar == null ? null : customeridPar.replace("'", "''")) + "'");
										if (v != null && v.size() != 0) {
											// An existing record replaces f entirely, so the name,
											// size and path just read from disk are dropped in
											// favour of the stored values.
											f = (FilesToDownload)v.elementAt(0);
										} else {
											f.setFiledate(DateFormat.getDateTimeInstance().format(new Timestamp(files[i].lastModified())));
											f.setCount(0);
											f.setStatus("NOTDOWNLOADED");
										}
										result.addElement(f);
										f = null;
									
									}
								}
					}
          
          catch(Exception ex){
                  // Any exception is only printed, and the files collected up to that point are
                  // still returned.
                  System.out.println("Method getDownload " + ex.toString() + " " + ex.getMessage());
          }
          
          return result;
    }

			/* 
        Lists the files of the customer found in the sub directories of the
        action directory, sorted by name
      */
      public Vector getDownload(String customeridPar, String RootDirPar, String customerDirPar, String actionPar){
        // Walks each visible subdirectory of RootDirPar plus action. For "dichiarazioni", only the
        // subdirectory named customerDirPar is used and its rx folder read. For other actions,
        // each subdirectory's customerDir/rx is read; for example sender directory S1 gives
        // S1/C9/rx.
        File[] files=null;
        File[] filesCust=null;
				GSDataBroker db = new GSDataBroker();
        Vector result=new Vector();
        Vector v=null;
        FilesToDownload f=null;
        File dir=null;
        File dirCustomer=null;
				String directory = "";
        String filename="";
        
        try {
					directory = RootDirPar+actionPar.trim()+"/"+"/";
          dir=new File(directory);
          
          if(dir.isDirectory()){
                files=dir.listFiles();
                for(int k=0;k<files.length;k++){
                        if(files[k].isHidden())
                                continue;
                        if(files[k].isDirectory()) {
                          if(actionPar.trim().equalsIgnoreCase("dichiarazioni")) {
                            if (files[k].getName().equals(customerDirPar.trim())) {
                              dirCustomer=new File(files[k].getPath() + "/" + "rx" + "/");
                            } else {
                              continue;
                            }
                          } else {
                            dirCustomer=new File(files[k].getPath() + "/" + customerDirPar + "/" + "rx" + "/");
                          }
                        } else {
                                continue;
                        }
                        // listFiles returns null when dirCustomer does not exist or is not a
                        // directory, so such subdirectories contribute nothing.
                        filesCust=dirCustomer.listFiles();
                        if(filesCust!=null){
				          for(int i=0;i<filesCust.length;i++){
                        	if (filesCust[i].isHidden())
							  	continue;
							
							if (filesCust[i].isDirectory())
								continue;
							
                            if (filesCust[i].getName().endsWith("zip")) {
                                filesCust[i].delete();
                                continue;
                            }
                          filename = filesCust[i].getName();
                        	// The name filter is case-insensitive and matches anywhere in the
                        	// name. dichiarazioni keeps names containing .T, and manifesti keeps
                        	// .M or .R, so "x.man" and "X.R01" both pass. Any other action lists
                        	// nothing.
                        	if((actionPar.trim().equalsIgnoreCase("dichiarazioni") && filename.toUpperCase().indexOf(".T") > -1)
                                 || (actionPar.trim().equalsIgnoreCase("manifesti") && (filename.toUpperCase().indexOf(".M") > -1 || filename.toUpperCase().indexOf(".R") > -1))) {
                            f=new FilesToDownload();
                            f.setFilepath((actionPar.trim().equalsIgnoreCase("dichiarazioni") ? actionPar.trim() + "/" + "/" + files[k].getName() + "/" + "/" + "rx" + "/" + "/" : actionPar.trim() + "/" + "/" + files[k].getName() + "/" + "/" + customerDirPar + "/" + "/" + "rx" + "/" + "/"));
                            f.setFilename(filesCust[i].getName());
			    f.setFilesize(filesCust[i].length());
			    // The subdirectory the file came from is recorded as its sender.
			    f.setSender(files[k].getName());
                            v = db.extGetDownloadByCondition("where dwfilename = '" + filesCust[i].getName().trim().replace("'", "''") + "' and dwcustomerid = '" + (customeridPar == null ? null : customeridPar.replace("'", "''")) + "'");
                            if (v != null && v.size() != 0) {
                              f = (FilesToDownload)v.elementAt(0);
                            } else {
                                // not yet in the database: new entry.
				f.setFiledate(DateFormat.getDateTimeInstance().format(new Timestamp(filesCust[i].lastModified())));
				f.setCount(0);
				f.setStatus("NOTDOWNLOADED");
                            }
                			result.addElement(f);
                			f = null;
							} 
                 }
              }
          }
          }
        }
          
        catch(Exception ex){
          System.out.println("Method getDownload " + ex.toString() + " " + ex.getMessage());
        }
        // Sorting by name runs even after an exception, over whatever was collected.
        result=FileSorter.order(result, FileSorter.NAME);
        return result;			
	
      }

      
	public Vector getDownload(Vector fupldPar, String cusIdPar) throws PortalException{
		return getLayer().extGetDownload(fupldPar, cusIdPar);
	}
	
	protected AppContrInterface getLayer() {
		return layer;
	}
	
	
  /**
   * <code>searchDownload</code> method, searches the downloaded
   * edi files 
   */
  
  public Vector searchDownload(String customerIdPar, String datePar, String senderPar, String msgEdiPar, String vesselPar) throws PortalException {
    // Passes empty strings for recipient and message type, so only date, sender, message, vessel
    // and customer narrow the search.
    return getLayer().extSearchDownload(datePar, senderPar, "", msgEdiPar, "", vesselPar, customerIdPar);
  }
	
	/**
	 * <code>searchDownload</code> method, searches the downloaded
	 * custom files 
	 */
	
	public Vector searchDownload(String customerIdPar, String datePar, String senderPar, String recipientPar, String msgEdiPar, String tipoMsgPar, String vesselPar) throws PortalException{
		return getLayer().extSearchDownload(datePar, senderPar, recipientPar, msgEdiPar, tipoMsgPar, vesselPar, customerIdPar);
	}
	
  /**
   * setDownload method records the downloaded files of the session user
   */

  public UserForLogin setDownload(HttpSession session) throws Exception {
        UserForLogin u=null;
				String actionDwl = null;
				String terminal = null;
        try {
                
                // actionDwl and terminal may be absent and are then passed on as null.
                u = (UserForLogin)session.getAttribute("userInfo");
                Vector v = (Vector)session.getAttribute("dwlFile");
								actionDwl = (String)session.getAttribute("actionDwl");
								terminal = (String)session.getAttribute("terminal");
                
                // The layer records the downloads only when both the user and the dwlFile vector
                // are in the session.
                if (u != null & v != null) {
                    getLayer().extUpdateDownloadMonitorOut(u, v, actionDwl, terminal);
                }
        }
        catch(CreateException ex) {
                u = null;
        }catch(RemoteException ex){
                u = null;
        }catch(FinderException ex){
                u = null;
        }
        // Returns the session user, or null when the session had none or the layer raised
        // CreateException, RemoteException or FinderException. Other exceptions reach the caller.
        return u;
  	
  }
	
	

  /**
	 * setLayer method
	 */
	public void setLayer(AppContrInterface newLayer) {
		layer = newLayer;
	}
}
