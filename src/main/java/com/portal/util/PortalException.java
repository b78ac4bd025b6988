/*
 * A runtime exception that keeps a user message and a wrapped Throwable, builds its full message
 * from both on each call, and returns the wrapped one as its cause.
 */
package com.portal.util;

import com.elvafen.util.EJBCommon;

import java.sql.SQLException;

/**
 * This class represents a runtime Exception
 * used throughout the system.
 * 
 */
public class PortalException extends RuntimeException 
{
	private Throwable ex;
	private String userMessage;

	public PortalException(String message, Throwable ex) 
	{
		super();
		this.userMessage = message;
		this.ex = ex;
	}

	
	public String getMessage()	
	{
		// The wrapped exception and its cause each print full SQL detail when they are
		// SQLExceptions.
		return userMessage+
						"\n\n: " + ( ex instanceof SQLException ? EJBCommon.getFullSQLException((SQLException)ex) : ex.getMessage() ) +
						( ex.getCause()!=null ? 
								"\nCaused by:\n" +
									( ex.getCause() instanceof SQLException ? EJBCommon.getFullSQLException((SQLException)ex.getCause()) : ex.getCause().toString()) :
								"" );		
	}	

	public String toString()	
	{
		return "PortalException: " + getMessage();		
	}	

	public Throwable getCause()
	{
		return ex;
	}

}
