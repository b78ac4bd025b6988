/*
 * Wraps failures from enterprise beans in an EJBException whose message names the bean and method
 * and describes the cause, with extra labels for two kinds of SQLException.
 */
package com.portal.util;

import com.elvafen.util.EJBCommon;

import java.sql.SQLException;

import javax.ejb.EJBException;

/**
 * Represents a generic exception thrown by an Enterprise Bean.
 * 
 */
public class PortalEJBException extends EJBException {

  public PortalEJBException() {
  }

  public PortalEJBException( String arg0 )
	{
	  super( arg0 );
  }


	public PortalEJBException( Exception ex )
	{
		// Without bean and method names, the message begins "Unknown Bean(Unknown Method): ".
		this( "Unknown Bean", "Unknown Method", ex );
	}


	public PortalEJBException( String beanName, String funcName, Exception ex )
	{
	  super( getErrorDescription(beanName, funcName, ex) );
	}


	private static String getErrorDescription( String beanName, String funcName, Exception ex )	
	{
		String errorString = "";
		if( ex instanceof SQLException )
		{
			String sqlState = ((SQLException)ex).getSQLState();

			// SQLState S1T00 is labelled StaleConnectionException, and a message containing
			// "connection reset by peer" in any case gets that label; the SQL detail is appended
			// either way.
			if( sqlState!=null && sqlState.equalsIgnoreCase("S1T00") )
				errorString= beanName + "(" + funcName + "): StaleConnectionException";
			else if( ex.getMessage()!=null && ex.getMessage().toLowerCase().indexOf("connection reset by peer")>=0 )
				errorString= beanName + "(" + funcName + "): Connection reset by peer";
			else				
				errorString= beanName + "(" + funcName + "): ";

			errorString += ( "\n" + EJBCommon.getFullSQLException( (SQLException)ex ) +
												(ex.getCause()!=null ? ( "\nCause: " + ex.getCause().toString() ) : "" ) );
		}
		else
		{
			errorString= beanName + "(" + funcName + "): Unexpected Exception";
			// A null ex fails the instanceof test and lands here, giving "ex is NULL".
			if( ex!= null )
				errorString += ( "\n" + ex.toString() +	(ex.getCause()!=null ? ( "\nCause: " + ex.getCause().toString() ) : "" ) );
			else
				errorString += "\nex is NULL";
		}

	  return errorString;
	}

}
