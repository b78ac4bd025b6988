package com.portal.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Runs an external converter on one file from sourceDir into destDir and judges success by whether
 * the output file has content.
 */
public class Printer {
		public String sourceDir;
		public String destDir;
		public String filename;
		public String fileCommand;

public Printer() {
	super();
}
/**
 * Creates the destination directory and any missing parents. fileCommand stays null here, so
 * print() needs setFileCommand first or trim() throws NullPointerException.
 */
public Printer(String sourcePar, String destPar, String filePar)
{
	super();
	this.setSourceDir(sourcePar);
	this.setDestDir(destPar);
	this.setFilename(filePar);

	File f = new File (getDestDir());
	if (!f.exists()) {
		f.mkdirs();
	} //fine if

}
public Printer(String sourcePar, String destPar, String filePar, String cmdPar)
{
	super();
	this.setSourceDir(sourcePar);
	this.setDestDir(destPar);
	this.setFilename(filePar);
	this.setFileCommand(cmdPar);
	File f = new File (destDir);
	if (!f.exists()) {
		f.mkdirs();
	} //fine if
}
public String getDestDir() {
	return destDir;
}
public String getFileCommand() {
	return fileCommand;
}
public String getFilename() {
	return filename;
}
public String getSourceDir() {
	return sourceDir;
}
/**
 * Returns true only when the converter exits and leaves a non-empty file of the same name in
 * destDir. Trace lines go to a fixed log file that is overwritten on each call.
 */
public boolean print() {

	boolean printed;
	String commandline;
// Stream espliciti per trace

	PrintWriter out = null;
	Process process = null;

	try { // try 1

		out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream("c:\\traceprint.log"))));
		out.print("inizio");

		// The prefix is joined with no separator, so fileCommand must already end with one.
		String program = this.getFileCommand().trim() + "coarribr.exe";
		commandline = program + " ";
		out.println("commandline = " + commandline);
		
		try { // try 2

			System.out.println("executing program ");
			String sourcePath = this.getSourceDir().trim()+"/"+this.getFilename().trim();
			String destPath = this.getDestDir()+"/"+this.getFilename().trim();
			commandline = commandline + sourcePath + " "+ destPath;
			out.println("commandline1 = " + commandline);

			// Passing an argument array keeps paths with spaces as single arguments; commandline
			// is built only for the trace. The converter's output and errors go to the server's
			// own output, so a full pipe can't block it.
			process = new ProcessBuilder(program, sourcePath, destPath).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
		   	
			try { // try 3

				// Blocks until the converter exits; its exit code is not read.
				process.waitFor();
				System.out.println("Done executing");
		        File f = new File(this.getDestDir() + "/" + this.getFilename());
				// length() is also 0 for a missing file, so both cases count as failure.
				if (f.length() > 0) {
					out.println("print ok");
					printed = true;
				} else {
					out.print("print failed");
					printed = false;
		 		} //fine if

			} catch (InterruptedException exint) {
				String msg = "Executable translation program was interrupted for exception: " + exint.getMessage();
				System.out.println(msg);
				out.println(msg);
				printed = false;
			} //fine catch

		} catch (IOException ex) {
			String msg = "Executable program not started due to: " + ex.getMessage();
			System.out.println(msg);
			out.println(msg);
			printed = false;
		} //fine catch

	} catch (IOException ioex) {
		// Reached when the trace file cannot be opened; the converter is then never started.
		System.out.println("Executable program not started due to: " + ioex.getMessage());
		printed = false;
	} finally {
		if (out != null) {
			out.flush();
			out.close();
		} //fine if
		
	} //fine try 1 finally

		return printed;

	}

/**
 * @param newDestDir java.lang.String
 */
public void setDestDir(String newDestDir) {
	destDir = newDestDir;
}
/**
 * @param newFileCommand java.lang.String
 */
public void setFileCommand(String newFileCommand) {
	fileCommand = newFileCommand;
}
/**
 * @param newFilename java.lang.String
 */
public void setFilename(String newFilename) {
	filename = newFilename;
}
/**
 * @param newSourceDir java.lang.String
 */
public void setSourceDir(String newSourceDir) {
	sourceDir = newSourceDir;
}
}
