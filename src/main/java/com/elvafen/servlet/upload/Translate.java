/*
 * Describes one run of an external translator over a file and performs it in translateFile. The
 * input is copied into a per-thread local work area and the translator runs as a child process
 * with input, output and log paths. On success the output is moved to the output directory; on
 * failure a log file is moved to the log directory and its path recorded. Status, date and log
 * path stay in the fields for the caller. Only the six-argument constructor sets up the work area,
 * and logDir and ediAlias must be set before a failing run reaches the log step.
 */
package com.elvafen.servlet.upload;

import com.elvafen.broker.GSDataBroker;
import com.portal.util.ManageDate;

import java.io.File;

/**
 * Translation file object
 *
 */
public class Translate {
    public String fileIn;
    public String fileInDir;
    public String fileOut;
    public String log;
    public String rxmCommand;
    public String direction;
    public String outputDir;
    public String logDir;
    public String translationDate;
    public String translationStatus;
    public String ediAlias;


    /**
     * Set only by createTranslationDir; the out and log folders sit inside the per-thread folder.
     */
    private String translationInDir;    // translation directory area
    private String translationOutDir;
    private String translationLogDir;

    public Translate(){
        
    }

    public Translate(String fileInDirPar, String fileInPar,
    				String fileOutPar, String rxmCmdPar,
    				String directionPar, String outputDirPar){

		this.fileInDir = fileInDirPar;
		this.fileIn = fileInPar;
    	// log and logDir start empty, so the caller sets logDir afterwards.
    	this.setFileOut(fileOutPar);
    	this.setLog("");
    	this.setLogDir("");
    	this.setRxmCommand(rxmCmdPar);
    	this.setDirection(directionPar);
    	this.setOutputDir(outputDirPar);

		// setOutputDir has already created the lowercased form of the path; this creates it as
		// given.
		File f = new File(this.getOutputDir());
		if (!f.exists()){
			f.mkdirs();
		}

		createTranslationDir();
    }

    private void createTranslationDir(){



    	// The work area has a folder per thread, so concurrent uploads whose files have the same
    	// name don't share local paths.
    	this.translationInDir = "c:\\\\rxmtranslate\\\\" + Thread.currentThread().getId() + "\\\\";
    	this.translationOutDir = this.translationInDir + "out\\\\";
    	this.translationLogDir = this.translationInDir + "log\\\\";

		checkAndCreateDir(this.translationInDir);
		checkAndCreateDir(this.translationOutDir);
		checkAndCreateDir(this.translationLogDir);



    }

    // check if a specific directory exists on the file system.
    // if doesn't exists create the directory
    private void checkAndCreateDir(String directoryName){


		File dir = new File(directoryName);
		boolean dirExists = dir.exists();
		if (!dirExists)
			dir.mkdirs();

    }

	public String getDirection() {
	    return direction;
	}

	public String getEdiAlias() {
	    return ediAlias;
	}

	public String getFileIn() {
	    return fileIn;
	}

	public String getFileOut() {
	    return fileOut;
	}

	public String getLog() {
	    return log;
	}

	public String getLogDir() {
	    return logDir;
	}

	public String getOutputDir() {
	    return outputDir;
	}

	public String getRxmCommand() {
	    return rxmCommand;
	}

	public String getTranslationDate() {
	    return translationDate;
	}

	public String getTranslationStatus() {
	    return translationStatus;
	}

    public String replaceSlash(String linea){

        String tmp = new String();

        String newLinea = new String();
        newLinea = linea;

        try  {
			// Each backslash together with the character after it becomes one "/", so a path with
			// doubled separators such as c:\\a\\b gives c:/a/b.
			int pos1 = linea.indexOf("\\");
			int pos = 0;

			while (pos1 != -1){
			  tmp = tmp + linea.substring(pos,pos1) + "/";
			  pos = pos1 + 2;
			  pos1 = linea.indexOf("\\",pos);
			}
			if (pos < linea.length())
			  tmp = tmp + linea.substring(pos,linea.length());
        } catch (Exception ex) {
        	// Only a null input gets here, and it is returned as null.
        	return newLinea;
        }

        newLinea = tmp;
        return newLinea;
    }

	public void setDirection(String newDirection) {
	    direction = newDirection;
	}

	public void setEdiAlias(String newEdiAlias) {
	    ediAlias = newEdiAlias;
	}

	public void setFileIn(String newFileIn) {
	    fileIn = newFileIn;
	}

	public void setFileOut(String newFileOut) {
	    fileOut = newFileOut;
	}

	public void setLog(String newLog) {
	    log = newLog;
	}

	public void setLogDir(String newLogDir) {
	    logDir = newLogDir;
	}

	public void setOutputDir(String newOutputDir) {
	    outputDir = newOutputDir;


	    File f = new File(this.outputDir.toLowerCase());
		if (!f.exists()){
			f.mkdirs();
		}

	}

	public void setRxmCommand(String newRxmCommand) {
	    rxmCommand = newRxmCommand;
	}

	public void setTranslationDate(String newTranslationDate) {
	    translationDate = newTranslationDate;
	}

	public void setTranslationStatus(String newTranslationStatus) {
	    translationStatus = newTranslationStatus;
	}

	public void translateFile() throws Exception{
		Process process = null;
		GSDataBroker db = new GSDataBroker();

		// check if local translation file exists
		File inFile = new File(this.translationInDir + fileIn);

		// if it exists delete it
		if (inFile.exists()){
			// A stale local copy is removed so the copy below starts fresh.
			inFile.delete();
		}

		// Paths are joined by plain concatenation, so fileInDir must end with a separator.
		boolean fileCopied = db.copyFile(this.fileInDir + this.fileIn, this.translationInDir + this.fileIn);
		if (!fileCopied)
			throw new Exception("Unable to copy file " + this.fileIn + " from " + this.fileInDir +
								" to " + this.translationInDir);

		// This string is only printed; the process gets each path as its own argument, so spaces
		// inside a path are not split.
		String commandline = (this.getRxmCommand()+" "+this.getDirection()+" "+
					this.translationInDir+this.fileIn+" "+
					this.translationOutDir+this.fileOut+" "+
					this.translationLogDir);
		System.out.println(commandline);


		System.out.println(commandline);
		ProcessBuilder pb = new ProcessBuilder(
			new String[] {this.getRxmCommand(),
			this.getDirection(),
			this.translationInDir+this.fileIn,
			this.translationOutDir+this.fileOut,
			this.translationLogDir }
		);
		// Merging stderr into stdout lets the single read loop below drain both streams.
		pb.redirectErrorStream(true);
		process = pb.start();

		// read the translator output so it cannot block on a full pipe
		java.io.InputStream procOut = process.getInputStream();
		byte[] buf = new byte[4096];
		while (procOut.read(buf) != -1) {
		}
		procOut.close();

		try{
		  process.waitFor();
		  // The exit code is not used; the outcome is decided from the output file below.
		  process.exitValue();
		}catch(InterruptedException intex){
			// After an interrupt the run still goes on to the file checks.
			System.out.println("Translate object error" + intex.getMessage());
		  }

		// delete local translation file
		File localTranslatedFile = new File(this.translationInDir + fileIn);
		localTranslatedFile.delete();

		// Set current date on translation
		this.setTranslationDate(new ManageDate().getDateDb());


		// check output message
		File f = new File(this.translationOutDir+this.fileOut);


		// make sure the log directory exists
		File flog = new File(this.getLogDir().toLowerCase());
		if (!flog.exists()){
			flog.mkdirs();
		}

		// A non-empty output file means success; a missing file has length 0 and takes the failure
		// branch.
		if (f.length() > 0){
			this.setLog("");

			this.setTranslationStatus("OK");

			// translation succeeded, move the translated file to the
			// output directory
			File outFile = new File(this.getOutputDir() + this.getFileOut());
			if (outFile.exists())
				outFile.delete();
			// The status falls back to FAILED when the output cannot be moved.
			if (!f.renameTo(outFile))
				this.setTranslationStatus("FAILED");
		}else{
			File l = new File(translationLogDir+this.fileIn);
			// The log path is web-style: ediAlias " ABC " and fileIn "in.txt" give
			// "/log/abc/IN.TXT".
			String newLog = "/log/"+(this.getEdiAlias().trim())+"/";
			newLog = newLog.toLowerCase();

			if (l.length() > 0){ //Translation log file
				// The translator's log, named like the input, is moved into logDir under an
				// uppercased name.
				File remoteLogFile = new File(this.getLogDir() + this.fileIn.toUpperCase());
				if (remoteLogFile.exists())
					remoteLogFile.delete();
				l.renameTo(remoteLogFile);
				this.setLog(newLog+(this.fileIn.toUpperCase()));
			}else{ // log file for msg fault
			// Otherwise a file with the input's name is taken from the folder that holds the
			// translator executable and moved to logDir. That file keeps its original case while
			// the recorded log path is uppercased.
			File rootDir = new File(this.getRxmCommand().trim());
			File newf = new File(rootDir.getParent()+"\\"+this.fileIn);

			newf.renameTo(new File(this.getLogDir() + this.fileIn));
			this.setLog(newLog+(this.fileIn.toUpperCase()));
			}

			// Both failure branches end FAILED whatever the moves returned.
			this.setTranslationStatus("FAILED");
		}
	}

}
