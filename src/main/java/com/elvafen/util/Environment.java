/*
 * Looks up, binds, rebinds and unbinds JNDI entries through one shared InitialContext. That
 * context is held in a static field and taken from EJBCommon.getIc() on first use. A separate
 * snapshot of the direct, non-context bindings under java:comp/env is kept in a static Hashtable;
 * getJavaEnvEntryObject and getJavaEnvEntryString read only from that snapshot, while the lookup
 * methods query the naming service on each call. Lookup failures inside the try blocks are printed
 * and turned into null. Passing clearCache=true rebuilds the shared context with a WebSphere
 * cache-clearing property before the lookup runs.
 */
package com.elvafen.util;

import java.sql.Date;
import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Utility methods to retrieve entries from Initial Context and Java environment context
 */
public class Environment {
	private Environment() {};

	/**
	 * Shared by every method with no locking; set by getIc on first use and replaced whenever a
	 * lookup runs with clearCache set to true.
	 */
	private static InitialContext ic = null;

	/**
	 * Java Environment Entry Context
	 */
	private static Hashtable envEntries = null;
	
	public static final String LOCAL_CONTEXT = "java:comp/env";

	public static final void initJavaEnvironment() {
		// The snapshot is reloaded whenever it is null or empty. So a failed load (null) or an
		// environment with no plain entries causes a fresh JNDI walk on every call.
		if (envEntries == null || envEntries.size() == 0) {
			envEntries = getAllJavaEnvEntries();
		}
	}

	public static final Object getJavaEnvEntryObject(String entryName) {

		initJavaEnvironment();
		if (envEntries != null)
			return (Object) envEntries.get(entryName);
		return null;
	}

	public static final String getJavaEnvEntryString(String entryName) {
		Object envEntry = getJavaEnvEntryObject(entryName);
		// Throws ClassCastException if the cached value is not a String; trimming turns " abc "
		// into "abc".
		return envEntry != null ? ((String) envEntry).trim() : null;
	}

	public static final Hashtable getAllJavaEnvEntries() {
		try {
			Hashtable t  = new Hashtable(10);
			Context javaCtx = (Context) getIc().lookup(LOCAL_CONTEXT);
			NamingEnumeration enu = null;
			try {
			// listBindings("") enumerates only the direct children of java:comp/env; nested
			// contexts are not walked.
			for (enu = javaCtx.listBindings(""); enu
					.hasMoreElements();) {
				Binding binding = (Binding) enu.nextElement();
				if (binding != null) {
					
					Object o  = binding.getObject();
					// Subcontexts are skipped, so an entry bound inside a subcontext such as jdbc
					// never appears in the snapshot.
					if (!(o instanceof Context))
					{
						t.put(binding.getName(),o);
					}
				}
			}
			} finally {
				// Close failures are swallowed so they cannot hide the result or the original
				// exception.
				try {
					if (enu != null) {
						enu.close();
					}
				} catch (NamingException nex) {
				}
				try {
					// Closes only the java:comp/env context looked up here; the shared
					// InitialContext stays open for later calls.
					javaCtx.close();
				} catch (NamingException nex) {
				}
			}
			return t;
		}
		
		catch (Exception ex) {
			System.err.println(
							"Java Context: Error retrieving Environment Entries from context: "
							+ LOCAL_CONTEXT + "/");
			ex.printStackTrace();
			// Returning null leaves the snapshot unset, so the next initJavaEnvironment call tries
			// the load again.
			return null;
		}
	}

	public static final String lookupJavaEnvEntryString(String entryName) {

		Context javaCtx = null;
		try {
			javaCtx = (Context) getIc().lookup(LOCAL_CONTEXT);
			// The cast sits inside the try, so a non-String entry lands in the generic catch and
			// yields null rather than throwing.
			return (String) javaCtx.lookup(entryName.trim());
		}

		catch (NameNotFoundException ex) {
			// A missing name is an expected case: it returns null without printing, unlike other
			// naming errors.
			return null;
		}

		catch (NamingException ex) {
			System.out.println(
				"Java Context: Error retrieving Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString()
					+ (ex.getRootCause() != null
						? ", Root cause: " + ex.getRootCause().toString()
						: ""));
			return null;

		} catch (Exception ex) {
			System.out.println(
				"Java Context: Error retrieving Environment Entry: "
					+ LOCAL_CONTEXT
					+ "/"
					+ entryName.trim()
					+ " - "
					+ ex.toString());
			return null;
		} finally {
			try {
				if (javaCtx != null) {
					javaCtx.close();
				}
			} catch (NamingException nex) {
			}
		}
	}

	public final static String lookupEnvEntryString(String entryName) {
		return lookupEnvEntryString(entryName, false);
	}

	public final static String lookupEnvEntryString(
		String subCtx,
		String entryName) {
		return lookupEnvEntryString(subCtx, entryName, false);
	}

	public static final Object lookupEnvEntry(
		String entryName,
		boolean clearCache) {

		try {
			// Clear Context cache for next Environment Entry lookup

			if (ic != null && clearCache) {
				// Adds the cache-clearing property to the current environment and replaces the
				// shared context. Every later caller then uses the rebuilt context, not just this
				// one.
				Hashtable env = ic.getEnvironment();
				env.put("com.ibm.websphere.naming.jndicache.cacheobject", "cleared");
				ic = new InitialContext(env);

			}

			// The name is resolved from the root context, so environment entries need the full
			// name, e.g. "java:comp/env/x".
			return getIc().lookup(entryName.trim());
		}

		catch (NameNotFoundException ex) {
			return null;
		}

		catch (NamingException ex) {
			System.out.println(
				"Initial Context: Error retrieving Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString()
					+ (ex.getRootCause() != null
						? ", Root cause: " + ex.getRootCause().toString()
						: ""));
			return null;
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error retrieving Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
			return null;
		}

	}

	public static final Object lookupEnvEntry(
		String ctxName,
		String entryName,
		boolean clearCache) {
		Context ctx = null;
		// A null name returns before any context work, so the catch blocks never call trim on
		// null.
		if (entryName == null) {
			return null;
		}
		try {
			// Recreate the Initial Context before the sub context lookup
			if (ic != null && clearCache) {
				// As in the single-name form, the cache-clearing property is set on the new context.
				Hashtable env = ic.getEnvironment();
				env.put("com.ibm.websphere.naming.jndicache.cacheobject", "cleared");
				ic = new InitialContext(env);
			}
			// Goes through lookupEnvEntry(name, false), so the cache is not cleared a second time.
			// A missing subcontext gives null, and a bound object that is not a Context fails the
			// cast and lands in the generic catch.
			ctx = lookupSubContext(ctxName);
			if (ctx == null) {
				return null;
			}
			return ctx.lookup(entryName.trim());
		}

		catch (NameNotFoundException ex) {
			return null;
		}

		catch (NamingException ex) {
			System.out.println(
				"Initial Context: Error retrieving Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString()
					+ (ex.getRootCause() != null
						? ", Root cause: " + ex.getRootCause().toString()
						: ""));
			return null;
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error retrieving Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
			return null;
		} finally {
			try
			{
				if (ctx != null) {
					// Runs after the return value has been computed, so the entry is read before
					// its subcontext is closed.
					ctx.close();
					ctx = null;
				}
			} catch (NamingException nex) {

			}
		}
	}

	public static final Object lookupEnvEntry(Context ctx, String entryName) {

		try {

			// The caller owns ctx; this method neither closes it nor checks entryName for null.
			if (ctx == null) {
				return null;
			}
			return ctx.lookup(entryName.trim());
		}

		catch (NameNotFoundException ex) {
			return null;
		}

		catch (NamingException ex) {
			System.out.println(
				"Initial Context: Error retrieving Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString()
					+ (ex.getRootCause() != null
						? ", Root cause: " + ex.getRootCause().toString()
						: ""));
			return null;
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error retrieving Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
			return null;
		}

	}
	
	public static final Context lookupSubContext(String subContextName){
		Object obj = lookupEnvEntry(subContextName, false);
		// Throws ClassCastException when the bound object is not a Context.
		return obj != null ? (Context) obj : null;
		
	}

	public static final java.sql.Date lookupEnvEntryDate(
		String entryName,
		boolean clearCache) {

		Object entry = lookupEnvEntry(entryName, clearCache);
		if (entry != null) {
			// The cast is outside any try, so a non-Date entry throws ClassCastException to the
			// caller.
			return (java.sql.Date) entry;
		}
		return null;
	}
	
	public static final java.sql.Date lookupEnvEntryDate(
		String subCtx,
		String entryName,
		boolean clearCache) {

		Object entry = lookupEnvEntry(subCtx, entryName, clearCache);
		if (entry != null) {
			return (java.sql.Date) entry;
		}
		return null;
	}

	public static final java.sql.Date lookupEnvEntryDate(
			Context ctx,
			String entryName) {

			Object entry = lookupEnvEntry(ctx, entryName);
			if (entry != null) {
				return (java.sql.Date) entry;
			}
			return null;
		}

	public static final int lookupEnvEntryInt(
		String entryName,
		boolean clearCache) {

		Object entry = lookupEnvEntry(entryName, clearCache);
		if (entry != null) {
			return ((Integer) entry).intValue();
		}
		// -1 means absent or failed, so a stored value of -1 cannot be told apart from a missing
		// one.
		return -1;
	}
	


	public static final String lookupEnvEntryString(
			String entryName,
			boolean clearCache) {

			Object entry = lookupEnvEntry(entryName, clearCache);
			if (entry != null) {
				// Unlike getJavaEnvEntryString, the value is not trimmed.
				return (String) entry;
			}
			return null;
		}
	
	public static final String lookupEnvEntryString(
		String subCtx,
		String entryName,
		boolean clearCache) {

		Object entry = lookupEnvEntry(subCtx, entryName, clearCache);
		if (entry != null) {
			return (String) entry;
		}
		return null;
	}
	
	
	public final static String lookupEnvEntryString(Context ctx, String  entryName) {
		
		Object entry = lookupEnvEntry(ctx, entryName);
		if (entry != null) {
			return (String) entry;
		}
		return null;
	}

	public final static void unbindEnvEntry(String entryName) {

		try {

			// The name is passed untrimmed here, while the lookup methods trim it.
			getIc().unbind(entryName);
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error unbinding Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
		}
	}
	
	public final static void unbindEnvEntry(Context ctx, String entryName) {

		try {
			// A null context makes this a silent no-op.
			if (ctx != null) 
			   ctx.unbind(entryName);
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error unbinding Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
		}

	}
	

	public final static void bindEnvEntry(String entryName, Object value) {

		try {
			getIc().bind(entryName, value);
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error binding Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
		}
	}
	public final static void bindEnvEntry(Context ctx, String entryName, Object value) {
		// This is the only bind or unbind form that returns early on a null name.
		if (entryName == null) 
			return ;
		try {
			if (ctx != null)
			   ctx.bind(entryName, value);
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error binding Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
		}
	}

	public final static void rebindEnvEntry(String entryName, Object value) {

		try {
			getIc().rebind(entryName, value);
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error rebinding Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
		}
	}

	public final static void rebindEnvEntry(Context ctx, String entryName, Object value) {

		try {
			if (ctx != null)
			   ctx.rebind(entryName, value);
		}

		catch (Exception ex) {
			System.out.println(
				"Initial Context: Error rebinding Environment Entry: "
					+ entryName.trim()
					+ " - "
					+ ex.toString());
		}
	}

	public final static void bindRebindEnvEntry(String entryName, Object value) {

		// Absent or failed lookups lead to bind and found entries lead to rebind. A lookup that
		// fails for another reason therefore still tries bind, which prints its own error if it
		// fails.
		Object entry = lookupEnvEntry(entryName, false);
		if (entry == null) {
			bindEnvEntry(entryName, value);
		} else {
			rebindEnvEntry(entryName, value);
		}
	}
	public final static void bindRebindEnvEntry(Context ctx,String entryName, Object value) {

		Object entry = lookupEnvEntry(ctx,entryName);
		if (entry == null) {
			bindEnvEntry(ctx,entryName, value);
		} else {
			rebindEnvEntry(ctx,entryName, value);
		}
	}

	public final static void bindRebindEnvEntry(
		String entryName,
		Object value,
		boolean clearCache) {

		// With clearCache set, the context is rebuilt before the existence check, so the bind or
		// rebind that follows uses the rebuilt context.
		Object entry = lookupEnvEntry(entryName, clearCache);
		if (entry == null) {
			bindEnvEntry(entryName, value);
		} else {
			rebindEnvEntry(entryName, value);
		}
	}

	public final static InitialContext getIc() throws NamingException {

		if (ic == null) {
			// Only the first call delegates; later calls reuse the cached context until a
			// clearCache lookup replaces it.
			ic = EJBCommon.getIc();
		}
		return ic;
	}
	
}
