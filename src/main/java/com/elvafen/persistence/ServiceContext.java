/*
 * Keeps a main context code and an optional sub context code, each with its own ID string. -1
 * marks a code as unset, and a set sub context takes priority as the active one.
 */
package com.elvafen.persistence;

import java.util.Vector;

public class ServiceContext 
{
  private int         context = -1;
  private int         subContext = -1;
  private String      contextID = null;	
  private String      subContextID = null;

  Vector      contextData = null;
  Vector 	  subContextData = null;
  
  private int 		contextPage = 0;
  private int 		subContextPage = 0;
  private int 		contextTotPages = 0;
  private int 		subContextTotPages = 0;

  public ServiceContext(int service)
  {
	  this.context = service;
  }
  public ServiceContext(int service, int subService)
  {
	  this.context = service;
	  this.subContext = subService;
  }

  public final void setSubContext(int service)
  {
	  this.subContext = service;
  }
  
  public final void setContextID(String id)
  {
	  this.contextID = id;
  }

  public final void setSubContextID(String id)
  {
	  this.subContextID = id;
  }

  public final int getActiveContext()
  {
	  return (subContext != -1 ? subContext: context);
  }

  public final String getActiveContextID()
  {
	  return (subContext != -1 ? subContextID: contextID);
  }

  /**
   * The ID is stored only in the slot whose code equals service. The sub context is checked first,
   * and when neither code matches nothing changes. For example, with context 5 and subContext 7,
   * service 5 sets contextID.
   */
  public final void setActiveContextID(String id, int service)
  {
	  if (subContext != -1 && service == subContext)
		  subContextID = id;
	  else if (context != -1 && service == context)
		  contextID = id;
  }
}
