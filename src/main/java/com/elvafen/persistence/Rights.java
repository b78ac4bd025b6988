/*
 * Holds one access right (a line, service, type and terminal, plus descriptive codes), and its
 * static helpers scan a Vector of such rights to answer permission questions. Every scan walks the
 * vector in order and stops at the first right that matches, so an empty vector always yields
 * false. The type checks go through isCustomerType, which matches a right's terminal against a
 * requested terminal and then matches its type against a comma-separated list. Both the
 * constructor and setType trim the type, but the fields are public, so writing type or sogemarCode
 * directly skips that trimming.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**<p><b>Rights</b><br>
 * Class for the user associations to a particular name.
 */
public class Rights implements Serializable
{
	public String line = null;
	public String service = null;
	public String type	= null;
	public String terminal = null;
	public String sogemarCode  = null;
	public String lineDescription = null;
	public String sogemarDescription  = null;
	public String sogemarGroupCode    = null;
	public String sogemarGroupDescr   = null;
	public String sogemarCodeUnique    = null;

	public Rights(){}	
	/**
	 * Routes each argument through its setter, so the stored type is trimmed here as well.
	 */
	public Rights(String linePar, String servicePar, String type, String terminal)
	{
	   this.setLine		 (linePar);
	   this.setService   (servicePar);
	   this.setType      (type);
	   this.setTerminal  (terminal);
	}
	/**
	 * @return Returns the line.
	 */
	public final String getLine()
	{
		return line;
	}
	
	public String getLineDescription() {
		return lineDescription;
	}
	
	/**
	 * @return Returns the service.
	 */
	public final String getService()
	{
		return service;
	}
	/**
	 * @return Returns the sogemarCode.
	 */
	public String getSogemarCode()
	{
		return sogemarCode;
	}

    /**
     * @return Returns the sogemarCodeUnique.
     */
    public String getSogemarCodeUnique()
    {
        return sogemarCodeUnique;
    }
	
	public String getSogemarDescription() {
		return sogemarDescription;
	}
    /**
	 * @return Returns the sogemarGroupCode.
	 */
	public String getSogemarGroupCode()
	{
		return sogemarGroupCode;
	}

	/**
	 * @return Returns the sogemarGroupDescr.
	 */
	public String getSogemarGroupDescr()
	{
		return sogemarGroupDescr;
	}


	/**
	 * @return Returns the terminal.
	 */
	public final String getTerminal()
	{
	   return terminal;
	}

	/**
	 * @return Returns the type.
	 */
	public final String getType()
	{
		return type;
	}
	/**
	 * @param newLine The line to set.
	 */
	public final void setLine(String newLine)
	{
		this.line = newLine;
	}

	public void setLineDescription(String newLineDescription) {
		this.lineDescription = newLineDescription;
	}
	
	/**
	 * @param newService The service to set.
	 */
	public final void setService(String newService)
	{
		this.service = newService;
	}
	/**
	 * @param newSogemarCode The sogemarCode to set.
	 */
	public void setSogemarCode(String newSogemarCode)
	{
		// A null code stays null; any other value is stored trimmed.
		this.sogemarCode = (newSogemarCode != null ? newSogemarCode.trim() : null);
	}

	public void setSogemarCodeUnique(String newSogemarGroupUnique) {
		this.sogemarCodeUnique = newSogemarGroupUnique;
	}
	
	
	public void setSogemarDescription(String newSogemarDescription) {
		this.sogemarDescription = newSogemarDescription;
	}

	/**
	 * @param newSogemarGroupCode The sogemarGroupCode to set.
	 */
	public void setSogemarGroupCode(String newSogemarGroupCode)
	{
		this.sogemarGroupCode = newSogemarGroupCode;
	}

	/**
	 * @param newSogemarGroupDescr The sogemarGroupDescr to set.
	 */
	public void setSogemarGroupDescr(String newSogemarGroupDescr)
	{
		this.sogemarGroupDescr = newSogemarGroupDescr;
	}

	/**
	 * @param terminal The terminal to set.
	 */
	public final void setTerminal(String terminal)
	{
		this.terminal = terminal;
	}
	
	/**
	 * @param type, the type to set.
	 */
	public final void setType(String type)
	{
		if (type != null)
			type = type.trim();
		this.type = type;
	}
    /**
     *  Check whenever the specified line|service key is found in vector of Rights.
     */
    public static final boolean hasServiceAccess(Vector rights, String line, String service)
    {  
       Rights r = null;
       String lineTest = null;
       String serviceTest = null;
       boolean access = false;
       
	       for (int i=0; i<rights.size(); i++)
	       {
	          r = (Rights)rights.elementAt(i);
	          lineTest = r.getLine();
	          serviceTest = r.getService();
	          
	          if ( (line.equals(lineTest) || line.startsWith("*")) )
	          {
	              if ( (service.equals(serviceTest)) )
	              {
	                 access = true;
	                 break;
	              } 
	              else if (service.startsWith("*"))
	              {
	                access = true;
	                break;
	              }	
	          }
	          r = null;
	       } 
       return access;
    } 
    
    
    /**
     * A right with a null type builds ",null,", which is not in the list, so that right never
     * grants access.
     */
    public static final boolean hasGoodsAccess ( Vector rights)
    {  
       boolean access = false;
 
	       for (int i=0; i<rights.size(); i++)
	       {
	          String test = ((Rights)rights.elementAt(i)).getType();
	          // Succeeds when the type enclosed in commas occurs in the list, e.g. "DOG" matches
	          // via ",DOG,". The loop stops at the first such right.
	          if (",E,INT,DOG,COM,MAN,".indexOf(","+test+",") != -1)
	          {
	              access = true;
	              break;
	          }  
	       } 

       return access;
    } 
    
    /**
     * type may itself be a comma-separated list and is compared without regard to case. For
     * example, type "A,C" and a right of type " c " give ",A,C," and ",C,", which matches. rights
     * may be null, which returns false. type must not be null.
     */
    public static final boolean isCustomerType(Vector rights, String type, String terminal)
    {  
       boolean test = false;
       String terminalTest = null;
       
       Rights r = null;

       // A null terminal becomes "", which then matches only rights whose terminal is null, blank
       // or "*ALL".
       terminal = (terminal != null ? terminal.trim() : "");
       if (rights == null) {return false;}
       
       for (int i=0; i<rights.size(); i++)
       {
          r = (Rights)rights.elementAt(i);
          terminalTest = (r.getTerminal() != null ? r.getTerminal().trim() : "");

          // A right applies if the caller asks for "*ANY", if its terminal equals the requested
          // one, or if its own terminal is "*ALL".
          if (terminal.equals("*ANY") || terminalTest.equals(terminal) || terminalTest.equals("*ALL"))
          {
             if ( (","+type.trim().toUpperCase()+",").indexOf
                   ("," + r.getType().trim().toUpperCase() + ",") != -1)
             {
              	 test = true;
              	 break;
             }  
          }
       }
       return test;
    } 

    public static final boolean isCustomsForwarder(Vector rights, String terminal)
    {  
       return isCustomerType(rights, "CF", terminal);
    } 
      
    public static final boolean isEDIMember(Vector rights, String terminal)
    {  
       // Passes "*ALL" in place of the terminal argument, so only rights whose own terminal is
       // "*ALL" can match.
       return isCustomerType(rights,"E", "*ALL");
    }
    
    public static final boolean isAgent(Vector rights, String terminal)
    {  
       return isCustomerType(rights,"A", terminal);
    }

    public static final boolean isCarrier(Vector rights, String terminal)
    {  
       return isCustomerType(rights,"C", terminal);
    }    
    
    public static final boolean isContshipMember(Vector rights, String terminal)
    {  
       // True when an "INT" right exists at "*ALL" or at the given terminal.
       return ( isCustomerType(rights,"INT", "*ALL" )  ||
    		    isCustomerType(rights,"INT", terminal )  
    		  );
    } 
    
    /**
     * membershipRange must wrap each entry in pipes. For example, type " c " and range "|A|C|"
     * find "|C|" and return true.
     */
    public static final boolean isMemberOf(String type, String membershipRange)
    {  
       return (membershipRange.indexOf("|"+type.trim().toUpperCase()+"|") != -1);    		 
    } 
    
    public static final boolean isIntranetZone(HttpSession session)
    {  
       // The "zone" attribute must already be set to a String, because a missing attribute makes
       // equals run on null.
       return ((String)session.getAttribute("zone")).equals("Intranet");
    }
}
