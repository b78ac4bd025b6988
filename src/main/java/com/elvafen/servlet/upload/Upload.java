/*
 * Receives multipart file uploads into uploadDirectory and records one FilesUploaded entry per
 * received file in filesUploaded, which callers read afterwards. Each upload method clears the
 * list first. Each file is sorted as accepted (kept, and in the MultipartRequest methods renamed
 * to a time-based .txt name), as an executable-looking name (moved to virusDirectory and marked
 * INVALID FILE), or as empty (deleted). uploadDirectory and virusDirectory are joined to names by
 * plain concatenation, so they need a trailing separator. uploadType must be set before the
 * bean-based uploadFiles, and sender and recipient too for non-EDI types.
 */
package com.elvafen.servlet.upload;

import com.elvafen.net.HTTPResourceUpload;
import com.elvafen.persistence.FilesUploaded;
import com.oreilly.servlet.MultipartRequest;
import com.portal.util.ManageDate;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Upload {

    public String uploadDirectory;
    /**
     * Null until clearFilesUploaded or setFilesUploaded runs, and addFilesUploaded needs it set.
     */
    public Vector<FilesUploaded> filesUploaded;
    public String virusDirectory;
    public String uploadType;
    public String sender;
    public String recipient;
    public String cargoType;

    public Upload(){

    }

    public Upload(String dirPar){
        this.setUploadDirectory(dirPar);
    }

    public void addFilesUploaded(FilesUploaded file){
        getFilesUploaded().addElement(file);
    }

    public void clearFilesUploaded(){
        this.setFilesUploaded(new Vector<FilesUploaded>());
    }

    /**
     * Builds ddHHmmssSSS from the timestamp text. "yyyy-mm-dd hh:mm:ss.fff" loses one separator
     * per deletion, each index counted after the earlier removals. That leaves
     * "yyyymmddhhmmssfff", whose characters 6 to 16 are day through milliseconds.
     */
    public String getDateId(){

        String returnString = null;

        StringBuffer buffer = new StringBuffer(new Timestamp(System.currentTimeMillis()).toString());
        buffer.deleteCharAt(4);
        buffer.deleteCharAt(6);
        buffer.deleteCharAt(8);
        buffer.deleteCharAt(10);
        buffer.deleteCharAt(12);
        buffer.deleteCharAt(14);

		// Timestamp.toString drops trailing zeros of the fraction, so ".1" leaves the text too
		// short and substring throws; the formatter then gives the same 11-character layout.
		try{
			returnString = buffer.toString().substring(6,17);
		}catch(Exception ex){
    		SimpleDateFormat formatter = new SimpleDateFormat ("ddHHmmssSSS");
    		returnString = formatter.format(new Date());
    	}
        return returnString;
    }

    public Vector getFilesUploaded(){
        return filesUploaded;
    }

    public String getRecipient(){
        return recipient;
    }

    public String getSender(){
        return sender;
    }

    public String getUploadDirectory(){
        return uploadDirectory;
    }

    public String getUploadType(){
        return uploadType;
    }

    public String getVirusDirectory(){
        return virusDirectory;
    }

    /**
     * MultipartRequest saves the file parts into the upload directory while parsing, with a
     * 5242880-byte (5 MB) limit. Any exception, including one from that limit, is only printed.
     */
    public void service(ServletRequest request, ServletResponse response)
           throws ServletException, IOException {

           try {
              MultipartRequest multi = new MultipartRequest(request,
                                                            this.getUploadDirectory(),
                                                            5242880);
              java.util.Enumeration params = multi.getParameterNames();
              while (params.hasMoreElements()) {
                 String name = (String)params.nextElement();
                 String value = multi.getParameter(name);
              }
              java.util.Enumeration files = multi.getFileNames();
              while (files.hasMoreElements()) {
                 String name = (String)files.nextElement();
                 String filename = multi.getFilesystemName(name);
                 String type = multi.getContentType(name);
                 File f = multi.getFile(name);
              }
           }
           catch (Exception ex) {
              System.out.println("Upload error : " + ex);
           }
        }

    public void setFilesUploaded(Vector<FilesUploaded> newFilesUploaded){
        filesUploaded = newFilesUploaded;
    }

    public void setRecipient(String newRecipient){
        recipient = newRecipient;
    }

    public void setSender(String newSender){
        sender = newSender;
    }

    public void setUploadDirectory(String newUploadDirectory){
        uploadDirectory = newUploadDirectory;
    }

    public void setUploadType(String newUploadType){
        uploadType = newUploadType;
    }

    public void setVirusDirectory(String newVirusDirectory){
        virusDirectory = newVirusDirectory;
    }

    /**
     * Called with an HttpServletRequest, this overload is chosen over the ServletRequest one.
     */
    public void uploadFiles(HttpServletRequest req, HttpServletResponse res)
       throws ServletException, IOException {

    int i = 0;

    HTTPResourceUpload resourceUploadBean = new HTTPResourceUpload();
    String originalfile = null;
    String newfilename = null;


    try {
      // The list is reset so only this request's files are reported.
      clearFilesUploaded();
      resourceUploadBean.setSavePath(this.getUploadDirectory());
      // EDI and match uploads ask the bean to rename stored files by timestamp with a txt suffix.
      if (this.getUploadType().startsWith("edi") ||
      	  this.getUploadType().startsWith("match")){
            resourceUploadBean.setRenameFilesAsTimestamp(true);
      	  	resourceUploadBean.setRenameFileSuffixAs("txt");
      }

      resourceUploadBean.setSizeLimit(3150000);
      resourceUploadBean.allowExtension("txt");
      resourceUploadBean.setDenyExecutables(true);
	  resourceUploadBean.setDenyImages(true);
      resourceUploadBean.setDenyMedia(true);
      resourceUploadBean.setDenyDocs(true);
      resourceUploadBean.setDenyScripts(true);
      resourceUploadBean.setDenyWebPages(true);


      resourceUploadBean.doUpload(req,res.getWriter());

      // The cargo type comes from the form field "tex".
      this.setCargoType(resourceUploadBean.getFieldValue("tex"));


      // Maps each original file name to the name the bean stored it under.
      Hashtable dict = resourceUploadBean.getFiles();
      Enumeration en = dict.keys();
      while (en.hasMoreElements()) {
          originalfile = (String)en.nextElement();
          newfilename = (String)dict.get(originalfile);

          boolean virusfile = false;
          // Names ending in .bat or .exe, or in "com" with or without a dot, are treated as
          // executables.
          if (originalfile.toLowerCase().endsWith(".bat")
              || originalfile.toLowerCase().endsWith(".exe")
              || originalfile.toLowerCase().endsWith("com")
              )
              {  virusfile = true;}

            // A blank original name gets no entry at all.
            if (originalfile != null &&
               ! originalfile.trim().equals("")){

              FilesUploaded f_upl = new FilesUploaded();
              // FAILED is the default; only an accepted non-empty file changes it to OK.
              f_upl.setTransmissionStatus("FAILED");

               File f = new File(this.getUploadDirectory() + newfilename);
               if (f != null){

                   if (f.length() > 0 ){
                       if (virusfile) {
                           File newf = new File(this.getVirusDirectory());
                           if (!newf.exists()){
                           	newf.mkdirs();
                           }
                           // baseName keeps the moved file directly inside the virus folder
                           // whatever path the stored name carries.
                           f.renameTo(new File(this.getVirusDirectory() + baseName(newfilename)));
                           f_upl.setTipoMsg("INVALID FILE");
                       }
                       else { f_upl.setTransmissionStatus("OK");
                           i++;
		                   f_upl.setNewFilename(newfilename);
                       }
                   }else{
                       // file is empty then remove it
                       f.delete();
                   }
               }

                f_upl.setFilename(originalfile);
               f_upl.setTransmissionDate(new ManageDate().getDateDb());
               // The size is read after any move or delete, so it is 0 once the file has left its
               // upload path.
               f_upl.setFilesize(f.length());
                // For any type not starting with "edi", sender and recipient must be non-null or
                // this throws.
                if (!this.getUploadType().startsWith("edi")){
                    f_upl.setSender(this.getSender().toUpperCase());
                    f_upl.setRecipient(this.getRecipient().toUpperCase());
                }
               this.addFilesUploaded(f_upl);
            }
       }
    }
    catch(SecurityException ex){
         // A SecurityException from the bean adds one FAILED entry with the total-size message
         // after any entries already added.
         FilesUploaded f_upl = new FilesUploaded();
         f_upl.setFilename("");
        f_upl.setTipoMsg("Total file size exceeded");
        f_upl.setNewFilename("");
        f_upl.setTransmissionStatus("FAILED");
        f_upl.setTransmissionDate(new ManageDate().getDateDb());

        this.addFilesUploaded(f_upl);
    }
  }

    public void uploadFiles(ServletRequest req, ServletResponse res)
       throws ServletException, IOException {

       int i = 0;

       //The line below clear the files uploaded vector
       this.clearFilesUploaded();
       // The limit is 10485760 bytes (10 MB). Parsing stores each file part in the upload
       // directory under its filesystem name.
       MultipartRequest multi = new com.oreilly.servlet.
                                    MultipartRequest(req,
                                    this.getUploadDirectory(),
                                    10485760);

       multi.getParameterNames();

       int count = 0;

       Enumeration files = multi.getFileNames();
       while (files.hasMoreElements()) {
          String name = (String)files.nextElement();
        String filename = multi.getFilesystemName(name);
        // A null filesystem name means the form field carried no file, so it gets no entry.
        if (filename != null){

            boolean virusfile = false;
            if (filename.toLowerCase().endsWith(".bat")
                || filename.toLowerCase().endsWith(".exe")
                || filename.toLowerCase().endsWith(".com")
            )
                {  virusfile = true;}

            FilesUploaded f_upl = new FilesUploaded();

          if (filename != null){
             File f = multi.getFile(name);
            f_upl.setTransmissionStatus("FAILED");
             if (f != null){
                 if (f.length() > 0 ){
                    if (virusfile) {
                        File newf = new File(this.getVirusDirectory());
                        if (!newf.exists()){
                        	newf.mkdirs();
                        }
                        f.renameTo(new File(this.getVirusDirectory() + baseName(filename)));
                        f_upl.setTipoMsg("INVALID FILE");
                    }
                    else { f_upl.setTransmissionStatus("OK");
                        i++;
                        // i counts accepted files from 1, so the first gets ddHHmmssSSS followed
                        // by "1.txt".
                        String newname = this.getDateId()+new Integer(i).toString().trim()+".txt";

                        f.renameTo(new File(this.getUploadDirectory()+newname));
                        f_upl.setNewFilename(newname);
                    }
                 }else{
                     // file empty then remove it
                     f.delete();
                 }
             }

             f_upl.setFilename(filename);
             f_upl.setTransmissionDate(new ManageDate().getDateDb());

             this.addFilesUploaded(f_upl);
          }
      }
    }
   }

    /**
     * Same flow as the ServletRequest overload, except that "com" is matched with no dot and the
     * virus folder is created under its lowercased path.
     */
    public void uploadFilessave(HttpServletRequest req, HttpServletResponse res)
       throws ServletException, IOException {

       int i = 0;

       //The line below clear the files uploaded vector
       this.clearFilesUploaded();


       // Replaced by a fresh name for each accepted file below.
       String newname = this.getDateId()+new Integer(i).toString().trim()+".txt";

       MultipartRequest multi = new com.oreilly.servlet.
                                    MultipartRequest(req,
                                    this.getUploadDirectory(),
                                    10485760);

       multi.getParameterNames();

       int count = 0;

       Enumeration files = multi.getFileNames();
       while (files.hasMoreElements()) {
          String name = (String)files.nextElement();
        String filename = multi.getFilesystemName(name);
        if (filename != null){

            boolean virusfile = false;
            if (filename.toLowerCase().endsWith(".bat")
                || filename.toLowerCase().endsWith(".exe")
                || filename.toLowerCase().endsWith("com")
            )
                {  virusfile = true;}

            FilesUploaded f_upl = new FilesUploaded();

          if (filename != null){
             File f = multi.getFile(name);
            f_upl.setTransmissionStatus("FAILED");
             if (f != null){
                 if (f.length() > 0 ){
                    if (virusfile) {
                        File newf = new File(this.getVirusDirectory().toLowerCase());
                        if (!newf.exists()){
                        	newf.mkdirs();
                        }
                        f.renameTo(new File(this.getVirusDirectory() + baseName(filename)));
                        f_upl.setTipoMsg("INVALID FILE");
                    }
                    else { f_upl.setTransmissionStatus("OK");
                        i++;
                        newname = this.getDateId()+new Integer(i).toString().trim()+".txt";

                        f.renameTo(new File(this.getUploadDirectory()+newname));
                        f_upl.setNewFilename(newname);
                    }
                 }else{
                     // file empty then remove it
                     f.delete();
                 }
             }

             f_upl.setFilename(filename);
             f_upl.setTransmissionDate(new ManageDate().getDateDb());
             this.addFilesUploaded(f_upl);
          }
      }
   }
   }

	public String getCargoType() {
	    return cargoType;
	}

	// file name without any directory part
	private static String baseName(String name) {
	    // "a/b\\c.txt" gives "c.txt", and a name with no separator comes back unchanged.
	    int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
	    return cut >= 0 ? name.substring(cut + 1) : name;
	}

	public void setCargoType(String newCargoType) {
	    cargoType = newCargoType;
	}

}
