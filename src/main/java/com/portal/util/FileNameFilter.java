/*
 * Accepts files whose base name and extension match optional patterns, and serves as a filter for
 * both Swing file choosers and java.io listFiles. Names are split at the last dot. Each pattern
 * matches a suffix after a leading *, a prefix before a trailing *, or otherwise any substring.
 * Directories pass only when allowed.
 */
package com.portal.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileNameFilter extends FileFilter implements java.io.FileFilter {

	protected String nameFilter = null;
	protected String extFilter = null;
	
	protected boolean allow_dir = false;
	
	public FileNameFilter() {
	}

	public FileNameFilter(String namePart, String extPart){
		this.nameFilter = namePart;
		this.extFilter = extPart;
	}

	public void setAllowDirectories(boolean allow) {
		this.allow_dir = allow;
	}

	public static final String getName(String fileName){
		String name = fileName;
	 	// lastIndexOf splits at the last dot, so "a.tar.gz" gives name "a.tar" and extension "gz".
	 	int i = fileName.lastIndexOf(".");
		
	 	if(i!=-1){
	  	name = fileName.substring(0,i);
		} 
  
	  return name;
	}

	public static final String getExtension(String fileName){
		// A name with no dot has a null extension.
		String ext = null;
	 	int i = fileName.lastIndexOf(".");
		
	 	if(i!=-1){
	  	ext = fileName.substring(i+1);
		} 
  
	  return ext;
	}

	/**
	 * Verifica se una stringa soddisfa il filtro richiesto
	 * @param name la stringa da controllare
	 * @param filter il filtro, con * iniziale o finale come carattere jolly
	 */
	private boolean verifyFilter(String name, String filter){
		if ((name != null) && (filter != null)) {
			// A lone "*" leaves the empty suffix, which every name ends with, so it matches
			// anything.
			if (filter.startsWith("*") && name.endsWith(filter.substring(1))){
				return true;
			} else if (filter.endsWith("*") && name.startsWith(filter.substring(0,filter.length()-1))) {
				return true;
			} else if (name.indexOf(filter) != -1) {
				return true;
			} else {
				return false;
			}
		}
		
    // A null filter imposes no condition, and a null name or extension, as for a file with no dot,
    // also passes.
    return true;
	}

	public boolean accept(File f) {
		String name = getName(f.getName());
 	String ext = getExtension(f.getName());
		
    // controlla che il nome e l'estensione siano fra quelli ammessi
    if (verifyFilter(name,this.nameFilter) && verifyFilter(ext,this.extFilter) && (this.allow_dir || !f.isDirectory())) {
    	return true;
    }
    
    return false;
  }

	public String getDescription(){
		String desc = "";
		
	  if(this.nameFilter != null){
	  	desc += this.nameFilter;
	  }
	  
	  if(this.extFilter != null){
	  	// For example, name filter "rep*" and extension filter "csv" give "rep*.csv".
	  	desc += "." + this.extFilter;
	  }

	  return desc;	  
	}

}
