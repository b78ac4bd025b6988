/*
 * Prints a tree of the names bound in a JNDI naming context, either to standard output or as HTML
 * lines to a JSP writer. connect builds an InitialContext whose provider URL points at an IIOP
 * host, and main hands that context to dumpContext with an empty indent. Both dump methods list
 * the bindings of a context, recurse into each bound subcontext with a longer indent, and print
 * any other value as its name, class and text. They differ in where the text goes and in whether
 * exceptions are caught.
 */
package com.portal.util;

import java.util.Properties;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.servlet.jsp.JspWriter;

//=========================================
public class JNDICommon 
{
	public static void main(String args[]) 
	{
		try
		{
			String jndiHost = "localhost";
			InitialContext ctx = connect(jndiHost);
			dumpContext(ctx, "" );	
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	//=========================================
	/**
	 *  dump JNDI Context
	 */
	//=========================================
	public static final void dumpContext( Context ctx, String indent ) 
	{
		if( ctx==null ) return;
		
		try 
		{
			NamingEnumeration enu = ctx.listBindings( "" );
			if (enu==null) return;
			
			while( enu.hasMoreElements() ) 
			{
				Binding binding;
				Object element = enu.nextElement();
				binding = element!=null ? (Binding) element : null;
				if( binding!=null )
				{
					Object o = binding.getObject();
					
					String name = binding.getName();
					name = name!=null ? name : "Unknown" ;

					// Each level adds four characters of indent for its children, so a child b of
					// a top-level context a prints as "|   +- b" under "+- a".
					if ( o!=null && o instanceof Context ) 
					{

						// A subcontext bound as legacyRoot, in any letter case, is printed with a
						// note and not entered, so the walk never descends into it.
						if( "legacyRoot".equalsIgnoreCase( binding.getName()) )
							System.out.println( indent + "+- " + name + " - recursive context" );
						else
						{
							System.out.println( indent + "+- " + name );
							dumpContext( (Context)o, indent + "|   " );
						}
					} 
					else 
					{
						// A value whose text contains "IOR:" prints only its class name after the
						// colon; a null value prints as "null".
						System.out.println( indent + "+- " + name + "=" + (o==null ? "null" : o.getClass().getName() + " : " + (o.toString().indexOf("IOR:")==-1 ? o.toString() : "")) );
					}
				}
				else
					System.out.println( indent + "+- #null binding#" );
			}
		}
		catch( Exception ex ) 
		{
			// Any failure, such as a listing error or an element that is not a Binding, ends this
			// level with one printed line; a failure inside a subcontext does not stop the
			// parent's listing.
			System.out.println( "JNDI: Exception dumping Context: " + ex.toString() );
		}
	}

	//=========================================
	/**
	 *  dump JNDI Context
	 */
	//=========================================
	public static final void dumpContextAsHtml( Context ctx, String indent, JspWriter out ) throws Exception 
	{
		if( ctx==null ) return;
		
		// Unlike dumpContext, nothing is caught here, so a naming error reaches the JSP caller and
		// stops the whole dump.
		NamingEnumeration enu = ctx.listBindings( "" );
		if (enu==null) return;
		
		while( enu.hasMoreElements() ) 
		{
			Binding binding;
			Object element = enu.nextElement();
			binding = element!=null ? (Binding) element : null;
			if( binding!=null )
			{
				Object o = binding.getObject();
				
				String name = binding.getName();
				name = name!=null ? name : "Unknown" ;

				if ( o!=null && o instanceof Context ) 
				{

					if( "legacyRoot".equalsIgnoreCase( name ) )
					{
						out.println( indent + "+- " + name + " - recursive context" + "<br/>" );
					}
					else
					{
						out.println( indent + "+- " + name + "<br/>" );
						dumpContextAsHtml( (Context)o, indent + "|&nbsp;&nbsp;&nbsp;", out );
					}
				} 
				else 
				{
					out.println( indent + "+- " + name + "=" + (o==null ? "null" : o.getClass().getName() + " : " + (o.toString().indexOf("IOR:")==-1 ? o.toString() : "")) + "<br/>");
				}
			}
			else
				out.println( indent + "+- #null binding#" + "<br/>");
		}
	}

	//=========================================
	/**
	 *  connect to iiop server : use Context with java.naming.provider.url as Properties object 
	 */
	//=========================================
	public static InitialContext connect( String jndiHost ) throws Exception
	{
		Properties propsContext = new Properties();

		propsContext.put( "java.naming.provider.url" , "iiop://"+ (jndiHost==null ? "/" : jndiHost) );

		InitialContext cx = new InitialContext(propsContext);

		return cx;
	}

}
