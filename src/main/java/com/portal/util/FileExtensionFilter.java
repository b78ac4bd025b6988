package com.portal.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A file passes only if its extension is in the list and it also passes the FileNameFilter name,
 * extension and directory checks.
 */
public class FileExtensionFilter extends FileNameFilter {

	protected Vector exts = new Vector();

	protected boolean allow_no_extension = false;
	
	public FileExtensionFilter() {
	}

	public void addExtension(String ext){
		if(!this.exts.contains(ext))
			this.exts.addElement(ext);
	}

	public void setAllowNoExtension(boolean allow){
		this.allow_no_extension = allow;
	}

	public boolean accept(File f) {
	 	// A name with no dot yields a null extension. It is accepted only when allowed and null
	 	// was also added through addExtension.
	 	String ext = getExtension(f.getName());
		
		// controlla se è permesso avere estensione nulla
		if (!this.allow_no_extension && (ext == null)) {
			return false;
		}
		
    // controlla che l'estensione sia fra quelle elencate
		// e che soddisfi il filtro di FileNameFilter
    if (this.exts.contains(ext) && super.accept(f)) {
    	return true;
    }
    
    return false;
  }

	public String getDescription(){
		String desc = super.getDescription();
		
	  if(desc.length() > 0){
	  	desc += ", ";
	  }
	  
	  // aggiunge le estensioni
	  Enumeration e = this.exts.elements();
	  while(e.hasMoreElements()){
	  	// Each extension is followed by ", ", so the description ends with that separator.
	  	desc += (String)e.nextElement() + ", ";
	  }
	  
	  return desc;
	}
	
}
