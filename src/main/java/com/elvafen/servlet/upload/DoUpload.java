/*
 * Receives the files of an upload request and then forwards or files each one according to the
 * upload type. The constructors build the upload and quarantine ("virus") directory paths from the
 * root directory that UserForLogin returns, and the setters create those directories. doUpload
 * passes these paths, the type, the sender and the recipient to Upload, which stores the request's
 * files and returns one FilesUploaded record per file. For "edi" types each file is parsed with
 * Message and, once its sender is checked, either translated or moved into in_edi. For "manif" and
 * "dichiarazioni" types each file is checked by name and by customs operator code, matched to a
 * Terminal, sent by FTP or copied, and moved into per-customer tx/rx folders. Each record is also
 * logged in and out of a monitor through the layer interface.
 */
package com.elvafen.servlet.upload;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.net.FTP;
import com.elvafen.net.JMail;
import com.elvafen.persistence.FilesUploaded;
import com.elvafen.persistence.Terminal;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.AppContrInterface;
import com.portal.util.ManageDate;
import com.portal.util.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * DoUpload is a class that brokers the upload process.
 */
public class DoUpload {

  /**
   * contains the http servlet request, passed at run time
   */
  public HttpServletRequest request;
  /**
   * contains the http servlet response, passed at run time
   */
  public HttpServletResponse response;
  /**
   * contains the path where to save the files uploaded
   */
  public String uploadDirectory;
  /**
   * contains the informations about the files uploaded
   */
  public Vector filesUploaded;
  /**
   * contains the mail utility class
   */
  public JMail mailer = JMail.getJ2EEInstance();
  /**
   * contains the user informations
   */
  public UserForLogin usr;
  /**
   * the layer interface, through which extended features of the
   * application are accessable
   */
  public AppContrInterface layer;
  /**
   * contains the path where to save the Infected files uploaded
   */
  public String virusDirectory;
  /**
   * contains the type of upload [edi|manif|dichiarazioni]
   */
  public String uploadType;
  /* cargoType */
  public String cargoType;
  /**
   * contains the logical sender [as stored on the database]
   */
  public String sender;
  /**
   * contains the terminal to which send the files [as stored on the database]
   */
  public String recipient;
  /**
   * contains the service mail address
   */
  public String serviceMail;
  public String documentationDir;
  /**
   * FTP target folder, set per file in doUpload to the terminal's doc directory plus "manif/" or
   * "hsin/".
   */
  public String destinationDir;
  /**
   * Label for the notification mail text, set per file in doUpload from the letter at index 9 of
   * the filename.
   */
  public String messageType;

  /**
   * DoUpload constructor.
   */
  public DoUpload() {
    super();
  }

  /**
   * DoUpload constructor.
   * @param req the HttpServletRequest
   * @param res the HttpServletResponse
   */
  public DoUpload(HttpServletRequest req, HttpServletResponse res) {
    // This form leaves usr, the upload type and the virus directory unset, and doUpload
    // dereferences usr and the upload type, so callers must set them before doUpload.
    this();
    setRequest(req);
    setResponse(res);
    // The setter also creates this directory when it does not exist.
    setUploadDirectory("c:\\upload\\");
  }

  /**
   * DoUpload constructor.
   * @param req the HttpServletRequest
   * @param res the HttpServletResponse
   * @param usr the user informations
   */
  public DoUpload(HttpServletRequest req, HttpServletResponse res, UserForLogin usr) {
    this();
    setRequest(req);
    setResponse(res);
    setUsr(usr);
    // Both paths are root + "in" or "in_err" + the customer's directory, and each setter creates
    // its folder at once, so building the object has a side effect on the file system.
    setUploadDirectory(UserForLogin.getRootDir().trim()+"in\\"+"\\"+usr.getCustomer().getDirectory().trim()+"\\"+"\\");
    setVirusDirectory(UserForLogin.getRootDir().trim()+"in_err\\"+"\\"+usr.getCustomer().getDirectory().trim()+"\\"+"\\");
  }

  /**
   * DoUpload constructor.
   * @param req the HttpServletRequest
   * @param res the HttpServletResponse
   * @param passedUsr the user informations
   * @param actionPar the type of upload
   */
  public DoUpload(HttpServletRequest req, HttpServletResponse res, 
  										UserForLogin passedUsr, String actionPar) {
    this();
    setRequest(req);
    setResponse(res);
    
    UserForLogin usr = passedUsr;
    setUsr(usr);
    
    
    // A null action defaults to "edi", which selects the per-customer folders in the else branch
    // below.
    setUploadType((actionPar==null)?"edi":actionPar);
    setSender(usr.getCustomer().getDirectory().trim());
    setRecipient("");
    if (UserForLogin.getRootDir() == null) {
        System.out.println("User Logon is incorrect");
    }
    // The action becomes part of a path, so a value such as "../x" that resolves outside the root
    // is rejected before any directory is created.
    if (actionPar!=null && !isWithinRoot(UserForLogin.getRootDir().trim()+actionPar.trim())) {
        throw new IllegalArgumentException("Invalid upload type: "+actionPar);
    }

    // Any action other than "edi" shares one "upload" folder and one "upload_err" folder for all
    // customers; the customer is kept only as the sender.
    if (actionPar!=null && !actionPar.equalsIgnoreCase("edi")) {
        setUploadDirectory(UserForLogin.getRootDir().trim()+"upload"+"/"+"/");
        setVirusDirectory(UserForLogin.getRootDir().trim()+"upload_err"+"/"+"/");

    } else {
        // get customer upload folder
        String customerUploadFolder = usr.getCustomer().getDirectory().trim();
    // The edi case (or a null action) gets per-customer folders under "in/" and "in_err/", for
    // example root + "in//acme//" for a customer directory "acme".
    if (customerUploadFolder != null) {
			setUploadDirectory(UserForLogin.getRootDir().trim()+"in/"+"/"+customerUploadFolder+"/"+"/");
			setVirusDirectory(UserForLogin.getRootDir().trim()+"in_err/"+"/"+customerUploadFolder+"/"+"/");
		} else {
          System.out.println("Customer "+usr.getCustomer().getCompany() +" has not a default upload folder");
        }

    }

  }
  
  /**
   * The recipient comes from terminalPar here, and doUpload later overwrites it per file. For
   * non-edi actions terminalPar is trimmed, so it must not be null.
   */
  public DoUpload(HttpServletRequest req, HttpServletResponse res, UserForLogin usr, String actionPar, String terminalPar) {
      this();
      setRequest(req);
      setResponse(res);
      setUsr(usr);
      setUploadType((actionPar==null)?"edi":actionPar);
      setSender(usr.getCustomer().getDirectory().trim());
      setRecipient(terminalPar);
      if (actionPar!=null && !actionPar.equalsIgnoreCase("edi")) {
        // The upload folder is root/action/terminal/customer/tx and the virus folder is the same
        // path without tx. For example, action "manif", terminal "T1" and customer "acme" give
        // ...manif\\T1\\acme\\tx\\.
        String uploadDir = UserForLogin.getRootDir().trim()+actionPar.trim()+"\\"+"\\"+terminalPar.trim()+"\\"+"\\"+usr.getCustomer().getDirectory().trim()+"\\"+"\\"+"tx"+"\\"+"\\";
        String virusDir = UserForLogin.getRootDir().trim()+actionPar.trim()+"\\"+"\\"+terminalPar.trim()+"\\"+"\\"+usr.getCustomer().getDirectory().trim()+"\\"+"\\";
        // All three paths are checked before either setter runs, because the setters create
        // directories and an out-of-root path would otherwise be created on disk.
        if (!isWithinRoot(UserForLogin.getRootDir().trim()+actionPar.trim())
            || !isWithinRoot(uploadDir) || !isWithinRoot(virusDir)) {
          throw new IllegalArgumentException("Invalid upload destination: "+actionPar+" / "+terminalPar);
        }
        setUploadDirectory(uploadDir);
        setVirusDirectory(virusDir);
      } else {
        // The edi case falls back to the same per-customer "in" and "in_err" layout as the
        // three-argument constructor.
        setUploadDirectory(UserForLogin.getRootDir().trim()+"in\\"+"\\"+usr.getCustomer().getDirectory().trim()+"\\"+"\\");
        setVirusDirectory(UserForLogin.getRootDir().trim()+"in_err\\"+"\\"+usr.getCustomer().getDirectory().trim()+"\\"+"\\");
      }
    }


  /**
   * tells whether the given path lies inside the application root directory.
   */
  private static boolean isWithinRoot(String path) {
    // Canonical paths resolve "." and ".." segments and symbolic links, so "root/a/../../etc" is
    // compared by where it really points.
    try {
      String base = new File(UserForLogin.getRootDir().trim()).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      // The trailing separator stops a sibling from matching by prefix. With root "/data/root",
      // the path "/data/root2" fails while "/data/root/x" passes.
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.equals(base) || target.startsWith(prefix);
    } catch (IOException ex) {
      // A path that cannot be resolved is treated as outside the root.
      return false;
    }
  }

  /**
   * the method stores the informations about the files uploaded.
   * @param file the information about the file uploaded
   */
  public void addFilesUploaded(FilesUploaded file) {
    // Requires filesUploaded to be non-null: it is set by clearFilesUploaded or by doUpload, and
    // the field starts as null.
    getFilesUploaded().addElement(file);
  }

  /**
   * the method clear the informations about the files uploaded.
   */
  public void clearFilesUploaded() {
    setFilesUploaded(new java.util.Vector());
  }

  /**
   * the method receive information about the file uploaded.
   * @throws IOException if fails to access files
   * @throws ServletException if the parser of the uploaded files fails
   * @throws Exception if any other error occurs
   * @see Upload
   */
  public void doUpload() throws Exception {

    // Broker used below for duplicate checks, file copies and error mails.
    GSDataBroker db = new GSDataBroker();
    String message  = "";
    File 		newHs=null;
    Terminal tfound 	= null;
    ManageDate date_util= null;
    File newf     = null;
    String destcopydir		= null;
    String  destCustDir = null;
    String  destCustRxDir = null;
    int k=0;
    // Upload writes the request's files into this folder and records, for each file, its name, its
    // stored name and its transmission status.
    Upload upl = new Upload(getUploadDirectory());
    upl.setVirusDirectory(getVirusDirectory());
    upl.setUploadType(getUploadType());
    upl.setSender(getSender());
    upl.setRecipient(getRecipient());
    // Everything after this works only on the records Upload produced, and the list replaces any
    // list set earlier on this object.
    upl.uploadFiles(request, response);

    // get informations about files uploaded
    setFilesUploaded(upl.getFilesUploaded());
    // add CargoType
    setCargoType(upl.getCargoType());
    // allocate informations about the user that used the servlet
    usr.setFilesUpld( getFilesUploaded() );
    String key;

    // for each file
    for (int i=0; i<getFilesUploaded().size(); i++) {
      // Each file runs in its own try; k mirrors i so the catch blocks mark the record that
      // failed.
      try {
       k=i;
       try {
         // The returned key is stored on the record and handed back to extUpdateMonitorIn at the
         // end of the iteration. A failure here is only logged, so the key may stay unset.
         key=getLayer().extInsertMonitorIn(getUsr(),i,"");
         ((FilesUploaded)getFilesUploaded().elementAt(i)).setMonitorKey(key);
       } catch(Exception ex) {
          System.out.println("error inserting record into monitor in ");
       }

        // if the file is an edifact
        if (getUploadType().startsWith("edi")) {
          // if the upload has been successfull
          if (((FilesUploaded)getFilesUploaded().elementAt(i)).getTransmissionStatus().equalsIgnoreCase("OK")) {
            // allocate an instance of Message to parse the message
            Message msg = new Message(upl.getUploadDirectory()+((FilesUploaded)getFilesUploaded().elementAt(i)).getNewFilename());
            // parse the file
            msg.parseFile();
            // if the file is not a valid edifact
            if (!msg.getIsEdi()) {
              // if the sender is correct
              if (msg.getSender().trim().equalsIgnoreCase(usr.getCustomer().getEdiAlias().trim())) {
                // allocate an instance of Translate to call the translator
                Translate transl = new Translate(upl.getUploadDirectory(), ((FilesUploaded)getFilesUploaded().elementAt(i)).getNewFilename(), ((FilesUploaded)getFilesUploaded().elementAt(i)).getNewFilename(), UserForLogin.getRxmCommand().trim(), "-O", UserForLogin.getRootDir().trim()+"in_edi"+File.separator);
                File dDir = new File(UserForLogin.getRootDir().trim());

                // The translator gets the customer's EDI alias and a per-customer log folder,
                // root/log/customer/.
                transl.setEdiAlias(usr.getCustomer().getEdiAlias());
                transl.setLogDir(UserForLogin.getRootDir()+"log"+File.separator+usr.getCustomer().getDirectory().trim()+File.separator);

                // call the translator
                transl.translateFile();
                // get the translator logfile
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog(transl.getLog());
                // get the translation status (OK;FAILED)
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus(transl.getTranslationStatus());
                // copy the type of edi message
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTipoMsg(msg.getTipoMsg());
                // copy the standard of edi message [EdiFact;EdiEnt]
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setMsgEdi(msg.getMsgedi());
                // copy the timestamp of translation
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationDate(transl.getTranslationDate());
              } else {
                // upload error
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setMsgEdi("");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTipoMsg("INVALID SENDER");
              }
            // if the file is a valid edifact
            } else {
              // if the sender is correct
              if (msg.getSender().trim().equalsIgnoreCase(usr.getCustomer().getEdiAlias().trim())) {
                // translation has not been executed
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("");
                // copy the type of edi message
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTipoMsg(msg.getTipoMsg());
                // copy the standard of edi message [EdiFact;EdiEnt]
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setMsgEdi(msg.getMsgedi());

                // Files that Message flags as EDI skip translation and go into the shared in_edi
                // folder, which is created here if missing.
                File flog = new File(UserForLogin.getRootDir().trim()+"in_edi"+File.separator);
                if (!flog.exists()) flog.mkdirs();

                // allocate a file instance pointing to the file uploaded
                newf = new File(upl.getUploadDirectory()+((FilesUploaded)getFilesUploaded().elementAt(i)).getNewFilename());
                // move the file where it's supposed to be
                newf.renameTo(new File(UserForLogin.getRootDir().trim()+"in_edi"+File.separator+((FilesUploaded)getFilesUploaded().elementAt(i)).getNewFilename()));
              } else {
                // upload error
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setMsgEdi("");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTipoMsg("INVALID SENDER");
              }

            }
            // copy the sender
            ((FilesUploaded)getFilesUploaded().elementAt(i)).setSender(msg.getSender());
            // copy the recipient
            ((FilesUploaded)getFilesUploaded().elementAt(i)).setRecipient(msg.getRecipient());
            // copy the vessel name
            ((FilesUploaded)getFilesUploaded().elementAt(i)).setVessel(msg.getVessel());
          // if the upload was not successfull
          } else {
            ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("");
          }
        } else {
          // Shared by the manif and dichiarazioni branches; newf is not reset here and keeps the
          // last file set in an earlier iteration until it is reassigned.
          String filename = null;
          String statusfile = "";
          long lenfilename = 0;
           //manifest file upload and forwarding
          if (getUploadType().startsWith("manif")) {
            // These branches use the client's original filename, while the edi branch uses the
            // stored name from getNewFilename.
            filename=((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename();
            lenfilename = filename.length();
            newf = new File(upl.getUploadDirectory()+((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename());
               // A valid name is exactly 12 characters with M, T, V, Z or P at index 9
               // (case-insensitive). For example "ABCD0101.M01" has '.' at index 8 and 'M' at
               // index 9; length is checked first so the substring calls cannot fail.
               if (lenfilename == 12 && (filename.substring(9,10).equalsIgnoreCase("M") ||filename.substring(9,10).equalsIgnoreCase("T") || filename.substring(9,10).equalsIgnoreCase("V")   ||
																    filename.substring(9,10).equalsIgnoreCase("Z")  || filename.substring(9,10).equalsIgnoreCase("P")) ) {

	            //loop throught customer code list
		          boolean found_code=false;  
		          // The first four characters must equal one of the customer's customs operator
		          // codes, compared without case.
		          for (int s=0; s<getUsr().getCustomer().getCustomsOpCode().size(); s++){
		            if (filename.substring(0,4).equalsIgnoreCase((String)getUsr().getCustomer().getCustomsOpCode().elementAt(s))) {
		              found_code=true;
		              break;
		            }
		          }
								 		
             if (found_code) {
							//checking duplicate file						
              found_code=db.checkMonitorIn(filename);	
							if (!found_code) {
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("File already sent,please change the filename");
                newf.delete();
							} else {
                //checking the recipient
                setRecipient("");
                // Besides returning the terminal, checkRecipient sets the recipient field (the
                // trimmed terminal name, or null) that the paths and log texts below use.
                tfound = checkRecipient(filename);
                                 
                // With no terminal, the files go to a "NOAUTONUMBER" folder under the upload type
                // instead of a terminal folder.
                if (tfound==null){
                  destCustDir=UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+"NOAUTONUMBER"+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"tx"+File.separator;
                  destCustRxDir=UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+"NOAUTONUMBER"+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"rx"+File.separator;
                }
                else {
                  // Layout: root/uploadType/terminal/customer/tx for outgoing files and .../rx for
                  // the customer's copies.
                  destCustDir=UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+getRecipient().trim()+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"tx"+File.separator;
                  destCustRxDir=UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+getRecipient().trim()+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"rx"+File.separator;
                }  
                // Both folders are created before use because the rename and the copy below do not
                // create parent directories.
                File flog = new File(destCustRxDir);
                if (!flog.exists()) flog.mkdirs();
                flog = new File(destCustDir);
                if (!flog.exists()) flog.mkdirs(); 
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("OK");
                // A file of the same name already in tx counts as a duplicate, even though the
                // monitor check above passed.
                File ffound = new File(destCustDir+((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename());
                if (ffound.exists()) {
                  ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
                  ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("File already sent,please change the filename");
                  newf.delete();
                } else {
                  // Only a terminal other than "MCT" gets a remote transfer; no terminal or "MCT"
                  // goes to the local-only branch further down.
                  if (tfound!=null && !tfound.getTerminal().trim().equalsIgnoreCase("MCT")){
                    int statusUpload;   
                    destcopydir = null;
                    // manifest or manifest outcome
                    if (filename.substring(9,10).toUpperCase().equalsIgnoreCase("M") || filename.substring(9,10).toUpperCase().equalsIgnoreCase("V")   ||
                        filename.substring(9,10).toUpperCase().equalsIgnoreCase("Z")  || 		filename.substring(9,10).toUpperCase().equalsIgnoreCase("P")){    
                            destinationDir = tfound.getDocdir().trim()+"manif/";
		                        // indexOf > 0 means "cct" must appear after the first character.
		                        // The local fallback folder is named after the FTP server with a
		                        // "cctmanif" subfolder.
		                        if (destinationDir.indexOf("cct")>0)
		                          destcopydir = File.separator + tfound.getFtpServer().trim()+File.separator+"cctmanif"+File.separator;
		                        // M and V are labelled as a manifest; Z and P as a manifest
		                        // outcome.
		                        if (filename.substring(9,10).toUpperCase().equalsIgnoreCase("M") || filename.substring(9,10).toUpperCase().equalsIgnoreCase("V")){
		                        	messageType = "Manifesto";
                          }
		                        else
		                        	messageType = "Esito Manifesto";
	
		                        // The result is an FTP reply code from uploadSingleFile, or -1
		                        // when it threw.
		                        statusUpload =
		                          uploadSingleFile
		                          (tfound.getFtpServer().trim(), tfound.getFtpUser().trim(),
		                           tfound.getFtpPwd().trim(),
		                           upl.getUploadDirectory() + ((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename(),
		                           destinationDir + filename);                                           	
                                                                  }
                    else // message hs
                      			{

		                       destinationDir = tfound.getDocdir().trim()+"hsin/";
		                       if (destinationDir.indexOf("cct")>0) {
		                         destcopydir = File.separator + tfound.getFtpServer().trim()+File.separator+"ccthsin"+File.separator;
		                       }
		                       messageType = "Messaggio HS";
		                       // The HS file is rewritten with each tab replaced by '/'. The
		                       // rewritten copy is sent, but it is stored remotely under the
		                       // original filename.
		                       newHs=translateHSforAs400(upl.getUploadDirectory(), filename, (char)9, '/');
		                       if (newHs!=null) {
		                         statusUpload=
		                         uploadSingleFile
		                         (tfound.getFtpServer().trim(), tfound.getFtpUser().trim(),tfound.getFtpPwd().trim(),upl.getUploadDirectory()+newHs.getName(), destinationDir+filename);
		                       } else {
		                         // A failed conversion gets a non-success code so the local copy
		                         // fallback below is tried.
		                         statusUpload=550;
		                       }
                      }
                    // if the ftp transfer failed, try the copy to the local share
		                boolean copyStatus;
		                // 250 (file action completed) and 226 (transfer complete) are the FTP
		                // replies counted as success.
		                if (statusUpload==250 || statusUpload==226) {
                       
		                } else {
		                      try {
		                        // The fallback copies the original upload, not the HS rewrite.
		                        // Without a fallback folder the copy counts as failed.
		                        copyStatus = (destcopydir == null)?false:db.copyFile(newf.getPath(),destcopydir+filename);
		                        if (copyStatus) {
		                          statusUpload=250;
		                        } else {
		                          // On failure the file goes to the virus folder: manifests move
		                          // the upload itself, HS files move the rewritten copy.
		                          statusUpload=-1;
		                          if (filename.substring(9,10).toUpperCase().equalsIgnoreCase("M") || filename.substring(9,10).toUpperCase().equalsIgnoreCase("V") || filename.substring(9,10).toUpperCase().equalsIgnoreCase("Z") ||
                                     filename.substring(9,10).toUpperCase().equalsIgnoreCase("P")){
                                 if (newf!=null) newf.renameTo(new File(getVirusDirectory()+filename));
		                          } else {
		                            if (newHs!=null) newHs.renameTo(new File(getVirusDirectory()+filename));
		                          }
		                          ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
		                          ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Failure sending file to "+getRecipient()+", we retry to send the file in a few minutes");
		                        }                                    
		                      } catch (Exception excopy) {
		                        // A copy exception is mailed to the terminal's service address and
		                        // then handled like a failed copy.
		                        mailer.mail(tfound.getServiceMail(),"DoUpload method","exception filecopy : "+excopy.getMessage());
		                        if (filename.substring(9,10).toUpperCase().equalsIgnoreCase("M") || filename.substring(9,10).toUpperCase().equalsIgnoreCase("V") || filename.substring(9,10).toUpperCase().equalsIgnoreCase("Z") || filename.substring(9,10).toUpperCase().equalsIgnoreCase("P")) {
		                          if (newf!=null) newf.renameTo(new File(getVirusDirectory()+filename));
		                        } else {
		                          if (newHs!=null) newHs.renameTo(new File(getVirusDirectory()+filename));
		                        }                                 
		                        ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
		                         ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Failure sending file to "+getRecipient()+", we retry to send the file in a few minutes");
		                        statusUpload = -1;
		                      }
		
		                }
		                // Reached after a successful FTP transfer or a successful fallback copy.
		                if (statusUpload==250 || statusUpload==226) {
                       if (tfound.getMailenabled()==1) {
			                           // Mail goes out only when the terminal has mail enabled,
			                           // and only for Z, P and T files; M and V files send no
			                           // notification.
			                           if (!filename.substring(9,10).toUpperCase().equalsIgnoreCase("M") && !filename.substring(9,10).toUpperCase().equalsIgnoreCase("V")) {
			                             //send mail
			                             date_util = new ManageDate();
			                             // The mail text includes the message label, the filename,
			                             // the customer's company and the user's name, and the
			                             // current date from ManageDate.
			                             message = 	"Arrivato nuovo "+messageType+" '"+filename+"' da "+usr.getCustomer().getCompany()+"\n\n"+
			                                          	"(user: "+usr.getCustomer().getName()+" "+usr.getCustomer().getSurname()+")\n\n"+
			                                             "Data         : "+date_util.getDateDb();
			                             date_util = null;
			                             mailer.mail(tfound.getServiceMail(), "CSIPortal Message Notify", message);
                    }
		                        }                                 
		                        // Customers with a cargo manifest type also get a copy in their rx
		                        // folder.
		                        if (usr.getCustomer().getCargoManifestType()!=null) {
		                          copyStatus= db.copyFile(newf.getPath(),destCustRxDir+filename);
		                        }	                                     
		                        // This path equals destCustDir when a terminal was found, so a
		                        // sent file ends up in the terminal's tx folder.
		                        newf.renameTo(new File(UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+getRecipient().trim()+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"tx"+File.separator+((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename()));
		                        ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("OK");
		                        ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Sent to "+getRecipient());
		                }
		                // Removes the HS rewrite; any exception, including one from a null
		                // reference, is ignored.
		                try {newHs.delete();} catch (Exception ex) {}

                  } else {
                    ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("OK");
                    // In the local-only case the file is filed, not transmitted, and is still
                    // reported as OK.
                    if (usr.getCustomer().getCargoManifestType()!=null) {
                      db.copyFile(newf.getPath(),destCustRxDir+filename);
                    }
                    if (tfound==null) {
                       ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("No terminal found. File sent to customer directory");
                    } else {
                       ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Sent to "+getRecipient());
                    } 
                    // The file always ends in the tx folder chosen above, NOAUTONUMBER when no
                    // terminal was found.
                    newf.renameTo(new File(destCustDir+((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename()));
                  }
                }

              }//duplicated
						  
            } else {
              //customer code invalid
              newf.delete();
              ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
              ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Forwarder code '"+filename.substring(0,4)+"'  is invalid");
            }
						
          //filename invalid						
          } else {
            // A name failing the length or letter check is deleted at once, before any code
            // lookup.
            newf.delete();
            ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
            ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Filename used is invalid");
          }
        } else {
          // Declarations accept only names with T at index 9, in the same 12-character format.
          if (getUploadType().startsWith("dichiarazioni")) {
            filename=((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename();
            lenfilename = filename.length();
            newf = new File(upl.getUploadDirectory()+((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename());
            // Example: "ABCD0101.T05" passes; "ABCD0101.M05" is rejected as an invalid filename.
            if (lenfilename==12 &&  filename.toUpperCase().substring(9,10).equalsIgnoreCase("T")) {
              boolean found_code = false;
              for (int s=0; s<getUsr().getCustomer().getCustomsOpCode().size(); s++){
                if (filename.substring(0,4).equalsIgnoreCase((String)getUsr().getCustomer().getCustomsOpCode().elementAt(s))) {
                  found_code=true;
                  break;
                }
              }
              if (found_code) { 
              	try {
						    //checking the recipient
						    tfound = checkRecipient(filename);
						                  
						    // Without a terminal, declarations go to an "UNKNOWN" folder and the
						    // record is marked FAILED below, though the file is kept.
						    if (tfound==null){
						      destCustDir=UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+"UNKNOWN"+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"tx"+File.separator;
						      destCustRxDir=UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+"UNKNOWN"+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"rx"+File.separator;
						    }
						    else {
						      destCustDir=UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+getRecipient().trim()+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"tx"+File.separator;
						      destCustRxDir=UserForLogin.getRootDir().trim()+getUploadType().trim()+File.separator+getRecipient().trim()+File.separator+usr.getCustomer().getDirectory().trim()+File.separator+"rx"+File.separator;
						    }  
						    File flog = new File(destCustRxDir);
						    if (!flog.exists()) flog.mkdirs();
						    flog = new File(destCustDir);
						    if (!flog.exists()) flog.mkdirs(); 
						    // The recipient is cleared only after the paths are built, because
						    // those paths read it.
						    setRecipient("");
                // Declarations are filed in the rx folder, unlike manifests, which end in tx.
                newf.renameTo(new File(destCustRxDir+((FilesUploaded)getFilesUploaded().elementAt(i)).getFilename()));
								if (tfound==null) {
                  ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
                  ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Unable to locate the customs section");
								} else {
                  ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("OK");
                  ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("File transfer Successful");
								}
						  } catch (Exception ex){
						    // Errors in this step are mailed through the broker with the username
						    // and customer id, and then the upload is deleted.
						    db.extSendErrorByMail(usr.getUsername(), getUsr().getCustomer().getCustomerId(), "DoUpload: doUpload method", ex.toString());
						    ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
						    ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("File transfer Failed");
                newf.delete();
						  }
              } else {
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
                ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Forwarder code '"+filename.substring(0,4)+"'  is invalid");
                // An unknown operator code removes the uploaded file.
                newf.delete();
              }
            } else {
              ((FilesUploaded)getFilesUploaded().elementAt(i)).setTranslationStatus("FAILED");
              ((FilesUploaded)getFilesUploaded().elementAt(i)).setLog("Filename used is invalid(valid name: ccccmmdd.Txx)");
            }
          }
          ((FilesUploaded)getFilesUploaded().elementAt(i)).setMsgEdi(getUploadType().toUpperCase());
          // renameTo does not change newf's path, so after a move this removes only a file still
          // left at the original upload location.
          if (newf!=null) {try {newf.delete();} catch (Exception ex) {}}
       }
        }
        // The list is stored on the user again after each file so it holds the current statuses.
        usr.setFilesUpld( getFilesUploaded() );
        try {
        	// Updates the monitor entry created at the start of the iteration, using the key
        	// stored on the record.
        	getLayer().extUpdateMonitorIn(usr,i, "", ((FilesUploaded)getFilesUploaded().elementAt(i)).getMonitorKey());
        } catch(Exception ex) {
          System.out.println("error updating monitor in");
        }
      } catch(ServletException srvex) {
        // Each catch deletes the current upload, marks record k FAILED and "INVALID FILE", and
        // rethrows, so the files after it are not processed.
        if (newf!=null) {
          newf.delete();
        }
        ((FilesUploaded)getFilesUploaded().elementAt(k)).setTranslationStatus("FAILED");
        ((FilesUploaded)getFilesUploaded().elementAt(k)).setTipoMsg("INVALID FILE");
        throw srvex;
      } catch(IOException ex) {
        if (newf!=null) {
          newf.delete();
        }
        ((FilesUploaded)getFilesUploaded().elementAt(k)).setTranslationStatus("FAILED");
        ((FilesUploaded)getFilesUploaded().elementAt(k)).setTipoMsg("INVALID FILE");
        throw ex;
      } catch(Exception ex) {
        if (newf!=null) {
          newf.delete();
        }
        ((FilesUploaded)getFilesUploaded().elementAt(k)).setTranslationStatus("FAILED");
        ((FilesUploaded)getFilesUploaded().elementAt(k)).setTipoMsg("INVALID FILE");
        throw ex;
      }
    }
  }

  /**
   * checks the recipient against the customs opcode
   * the opcode is used to look for the recipient from the general database
   */
  public Terminal checkRecipient (String filename) {
    // Returns null without touching the recipient when lookup fails; a name shorter than four
    // characters throws in substring before setRecipient runs.
    Terminal t = null;
    GSDataBroker db=null;
    String opcode = null;

    try{
	    // The customs operator code is the first four characters of the filename, as in doUpload's
	    // name check.
	    opcode = filename.substring(0,4);
      db = new GSDataBroker();
      t = db.extfindTerminalByCustomsOpcode(opcode);
      // The recipient becomes the trimmed terminal name, or null when no terminal or no terminal
      // name is found.
      setRecipient((t!=null)?((t.getTerminal()!=null)?t.getTerminal().trim():null):null);
    } catch(Exception ex) {}
    return t;
  }


/**
 * @return java.util.Vector
 */
public Vector getFilesUploaded() {
	return filesUploaded;
}

public AppContrInterface getLayer() {
    return layer;
}

  /**
   * @return java.lang.String
   */
  public String getRecipient() {
    return recipient;
  }

/**
 * @return javax.servlet.ServletRequest
 */
public ServletRequest getRequest() {
	return request;
}

/**
 * @return javax.servlet.ServletResponse
 */
public ServletResponse getResponse() {
	return response;
}

  /**
   * @return java.lang.String
   */
  public String getSender() {
    return sender;
  }

  /**
   * @return java.lang.String
   */
  public String getUploadDirectory() {
    return uploadDirectory;
  }

  public String getUploadType() {
    return uploadType;
  }

  public UserForLogin getUsr() {
    return usr;
  }

  /**
   * @return java.lang.String
   */
  public String getVirusDirectory() {
    return virusDirectory;
  }

/**
 * @param newFilesUploaded java.util.Vector
 */
public void setFilesUploaded(Vector newFilesUploaded) {
	filesUploaded = newFilesUploaded;
}

public void setLayer(AppContrInterface newLayer) {
    layer = newLayer;
}

  /**
   * @param newRecipient java.lang.String
   */
  public void setRecipient(String newRecipient) {
    recipient = newRecipient;
  }

/**
 * @param newRequest javax.servlet.http.HttpServletRequest
 */
public void setRequest(HttpServletRequest newRequest) {
	request = newRequest;
}

/**
 * @param newResponse javax.servlet.http.HttpServletResponse
 */
public void setResponse(HttpServletResponse newResponse) {
	response = newResponse;
}

  /**
   * @param newSender java.lang.String
   */
  public void setSender(String newSender) {
    sender = newSender;
  }

  /**
   * Sets the upload directory and creates it if missing.
   * @param newUploadDirectory java.lang.String
   */
  public void setUploadDirectory(String newUploadDirectory) {
    // Creating the folder here means every constructor that sets a path also creates that
    // directory.
    uploadDirectory = newUploadDirectory;
    File f = new File(uploadDirectory);
    if (!f.exists()) f.mkdirs();
  }

  public void setUploadType(String newUploadType) {
    uploadType=newUploadType;
  }

  public void setUsr(UserForLogin newUsr) {
    usr = newUsr;
  }

  /**
   * Sets the directory for infected files and creates it if missing.
   * @param newVirusDirectory java.lang.String
   */
  public void setVirusDirectory(String newVirusDirectory) {
    // Same create-if-missing rule as the upload directory.
    virusDirectory = newVirusDirectory;
    File f = new File(virusDirectory);
    if (!f.exists()) f.mkdirs();
  }


/**
 * @return java.lang.String
 */
public String getServiceMail() {
	return serviceMail;
}

/**
 * @param newServiceMail java.lang.String
 */
public void setServiceMail(String newServiceMail) {
	serviceMail = newServiceMail;
}

	/**
	 * @return java.lang.String
	 */
	public String getDocumentationDir() {
		return documentationDir;
	}

	/**
	 * @param newDocumentationDir java.lang.String
	 */
	public void setDocumentationDir(String newDocumentationDir) {
		documentationDir = newDocumentationDir;
	}
/**
 * Writes a copy of the file with every oldchr replaced by newchr.
 * @param dirPar the directory of the file
 * @param filenamePar the name of the file
 * @param oldchr the character to replace
 * @param newchr the replacement character
 * @return the new file, or null on error
 */
public File translateHSforAs400 (String dirPar, String filenamePar, char oldchr, char newchr) {
  String newFilename = null;
  ManageDate dutil = null;
  BufferedReader in = null;
  BufferedWriter out = null;
  String linea = null;
  String newlinea = null;
  BufferedInputStream stream = null;
  BufferedOutputStream streamOut = null;
  try {
    dutil = new ManageDate();
    // The output goes in the same folder, named from ManageDate.getDateId plus ".txt", so the
    // source file is left unchanged.
    newFilename = dirPar+dutil.getDateId()+".txt";
    stream = new BufferedInputStream(new FileInputStream(dirPar+filenamePar));
    in = new BufferedReader(new InputStreamReader(stream));
    streamOut = new BufferedOutputStream(new FileOutputStream(newFilename));
    out = new BufferedWriter(new OutputStreamWriter(streamOut));
    // readLine strips line terminators and newLine writes the platform's separator, so the copy's
    // line endings follow the server platform.
    linea=in.readLine();
    while(linea!=null) {
      // Each occurrence of oldchr is replaced; doUpload passes a tab and '/'.
      newlinea = linea.replace(oldchr, newchr);
      out.write(newlinea);
      out.newLine();
      linea=in.readLine();
    }
    // The finally block closes and flushes the writer before the caller receives this File, so its
    // content is complete.
    return (new File(newFilename));
  } catch (Exception ex) {
    System.out.println("DOUPLOAD: method TranslateHSforAs400; exception "+ex.getMessage());
    // A null result makes doUpload use status 550 and try the local copy.
    return null;
  } finally {
    if (in!=null) try {in.close();} catch (IOException ioex) {}
    if (out!=null) try {out.close();} catch (IOException ioex) {}
  }
}
/**
 * Sends a single file by FTP.
 * @param serverPar java.lang.String
 * @param userPar java.lang.String
 * @param pwdPar java.lang.String
 * @param sourcePar java.lang.String
 * @param destinationPar java.lang.String
 */
public final int uploadSingleFile(String serverPar, String userPar, String pwdPar, String sourcePar, String destinationPar) throws Exception {
  FTP ftpclient = null;
  int status;
  try {
    ftpclient = new FTP();
    // 230 is the FTP reply for a successful login; only then is the file sent.
    status = ftpclient.connectLogin(serverPar, userPar, pwdPar);
    if (status==230)
      status = ftpclient.putFile(sourcePar,destinationPar);
    else {
      // On a failed login an alert is mailed and logged with the password masked, and the login
      // reply is returned, which the caller treats as a failure.
      mailer.mail("CSIPortal Error Alert: uploadSingleFile: FTP_PUT_FAILED",serverPar+"\n"+userPar+"\n"+"********"+"\n"+sourcePar+"\n"+destinationPar+"\n");
      System.out.println("uploadSingleFile: FTP_PUT_FAILED \n\n" 
      						+ serverPar+"\n"
      						+ userPar+"\n"
      						+ "********"+"\n"
      						+ sourcePar+"\n"
      						+ destinationPar+"\n");
    }
  } catch(Exception ex) {
    // -1 marks an exception so the caller can tell it apart from FTP reply codes.
    status = -1;
    System.err.println(getClass().getName()+": "+ex.getMessage());
  } finally {
    // Disconnects whether the login and the transfer succeeded or failed.
    if (ftpclient!=null) ftpclient.disconnect();
  }
  return status;
}
public String getCargoType() {
	return cargoType;
}
public void setCargoType(String string) {
	cargoType = string;
}

}
