package com.elvafen.mct.broker;

import com.elvafen.ejb.mct.CustomsDeclarationEntity;
import com.elvafen.ejb.mct.MCTServicesSession;
import com.elvafen.net.JMail;
import com.elvafen.util.EJBCommon;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.servlet.ServletException;

/**
 * MCTServiceBroker acts as the servlet's interface to the
 * MCT services session bean.
 */

public class MCTServiceBroker {
	// The number of times to retry
	private static final int NETWORK_RETRIES = 3;
	
	/**
	 * The session is looked up lazily on first use and then reused by every later call on this
	 * broker instance.
	 */
	private MCTServicesSession ejbSessionMCTRemote = null;

	private static final JMail mailer = JMail.getJ2EEInstance();

	public MCTServiceBroker(InitialContext newIc) {
		super();
	}

	/**
	 * Returns the cached session and looks it up only when none is held yet. If the lookup throws
	 * a RuntimeException, it is rethrown as a ServletException and the field stays null, so the
	 * next call tries the lookup again.
	 */
	protected MCTServicesSession getSession() throws Exception {
		// If we don't have a session already, attempt to find one
		if (this.ejbSessionMCTRemote == null) {
			try {
				this.ejbSessionMCTRemote = (MCTServicesSession) EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/MCTServicesSessionBean");
			} catch (RuntimeException e) {
				throw new ServletException("MCTServiceBroker> Cannot obtain a Session bean", e);
			}

		}
		return this.ejbSessionMCTRemote;
	}

	/**
	 * Fetches all the customs document models currently available.
	 * <p>
	 * @return java.util.Vector with all the customs document models
	 */
	public Vector findAllCustomsDocumentModels() throws Exception {

		return ((Vector) executeMethodWithRetry(getSession(), "findAllCustomsDocumentModels", new Class[] {}, new Object[] {}));
	}
    
	/**
	 * Fetches all the customs offices currently available.
	 * <p>
	 * @return java.util.Vector with all the Customs Offices Data Entities
	 */
	public Vector findAllCustomsOffices() throws Exception {

		return ((Vector) executeMethodWithRetry(getSession(), "findAllCustomsOffices", new Class[] {}, new Object[] {}));
	}
    
    /**
	 * Fetches all the customs declaration data entities of a customer for a visit.
	 * <p>
	 * @return java.util.Vector with all the customs Declaration Data Entities
	 */
	public Vector findAllCustomsDeclarations(String customerId, int visitId) throws Exception {
		// Reflection needs the declared parameter type, so int.class is used for visitId. The
		// value itself is passed boxed as an Integer, and invoke unboxes it.
		return ((Vector) executeMethodWithRetry(getSession(), "findAllCustomsDeclarations",
				 new Class[] {String.class,int.class}, new Object[] {customerId, new Integer(visitId)}));
	}
    
    public CustomsDeclarationEntity findCustomsDeclaration(int dauId) throws Exception {
    	return (CustomsDeclarationEntity) executeMethodWithRetry(getSession(), "findCustomsDeclaration", new Class[]{Object.class},
    			new Object[]{new com.elvafen.ejb.mct.CustomsDeclarationEntityPK(dauId)});
    }
    
    public CustomsDeclarationEntity findCustomsDeclarationByUniqueKey(String dauDocType,
			String dauDocNumber, int dauDocDate, String dauDocAgency,
			String reservation, String dauUnitCode, int visitCode)
			throws Exception {
    	
    	return (CustomsDeclarationEntity) executeMethodWithRetry(getSession(), "findCustomsDeclarationByUniqueKey", 
    			new Class[] {String.class, String.class, int.class, String.class, String.class, String.class, int.class},
    			new Object[] {dauDocType, dauDocNumber, new Integer(dauDocDate), dauDocAgency, reservation,
    			dauUnitCode, new Integer(visitCode)});
	}
    
    /**
     * Removes a Customs Declaration.
     * 
     * @param dauId
     * @throws Exception
     */
    public boolean removeCustomsDeclaration(int dauId) throws Exception {

    	return (Boolean) executeMethodWithRetry(getSession(), "removeCustomsDeclaration", new Class[]{int.class},
    			new Object[]{new Integer(dauId)});
    }

    /**
     * Creates a Customs Declaration unless one with the same unique key already exists.
     * 
     * @return the created declaration, or null if it already exists
     * @throws Exception
     */
    public CustomsDeclarationEntity createCustomsDeclaration(String ffase, String fnubol, String fcin, String fdog,
    		String fdoces, int fdata, String fcospe, String fconte, String fgroup, String fdescr, int fvis, int fhdid,
    		int fordid, int fpeso, int fcolli, String fsigma)
			throws Exception {
    	boolean success = false;
    	
    	// The duplicate check runs before any insert. Parameters are mapped in a different order
    	// than received: fdoces is the document type, fdog the agency, fcospe the reservation,
    	// fconte the unit code and fvis the visit. A match returns null and nothing is created.
    	if (findCustomsDeclarationByUniqueKey(fdoces, fnubol, fdata, fdog, fcospe, fconte, fvis) != null)
    		return null;
    	
    	// The insert calls the session directly instead of going through executeMethodWithRetry,
    	// so only a RuntimeException is caught here. With NETWORK_RETRIES at 3 there are at most
    	// three attempts with a 5-second pause between them, which is about 10 seconds of waiting
    	// at worst.
    	for (int i=0; !success && i < NETWORK_RETRIES; i++)
    		try {
    			CustomsDeclarationEntity cda = null;
    			// Customs Declaration insert. The session takes MAX(FCONTA) + 1 as the new id and commits
    			// on return, so inserts are made one at a time: two would otherwise get the same id.
    			synchronized (MCTServiceBroker.class) {
    				cda = (CustomsDeclarationEntity) getSession().createCustomsDeclaration(ffase, fnubol, fcin, fdog,
    	        			 fdoces, fdata, fcospe, fconte, fgroup, fdescr, fvis, fhdid, fordid, fpeso, fcolli, fsigma);
    			}
    			
                return cda;
            } catch (RuntimeException ex) {
                String errorMessage = ex.getMessage();
                // A failure is retried only when its message mentions StaleConnectionException or
                // Communication link failure and attempts remain. Any other failure, or one on the
                // last attempt, becomes a ServletException.
                if ((i + 1 < NETWORK_RETRIES) && ((errorMessage != null) && ((errorMessage.indexOf("StaleConnectionException") != -1) || (errorMessage.indexOf("Communication link failure") != -1)))) {
                    final int PAUSE = 1000 * 5;
                    try {Thread.sleep(PAUSE);} catch(InterruptedException iex) {}
                } else {
                    throw new ServletException("MCTServiceBroker.createCustomsDeclaration> Network problems", ex);
                }
            }
    	return null;
    }
    
    /**
	 * Updates the Customs Declaration with the given id.
	 * 
	 * @return the result of the update
	 */
    public boolean updateCustomsDeclaration(int id, String ffase, String fnubol, String fcin, String fdog,
    		String fdoces, int fdata, String fcospe, String fconte, String fgroup, String fdescr, int fvis, int fhdid,
    		int fordid, int fpeso, int fcolli, String fsigma) throws Exception {
    	boolean success = false;
    	
    	for (int i=0; !success && i < NETWORK_RETRIES; i++)
    		try {
    			// Follows the same retry rules as createCustomsDeclaration, but no duplicate check
    			// runs before the update.
    			boolean cdObj = getSession().updateCustomsDeclaration(id, ffase, fnubol, fcin, fdog, fdoces, fdata,
        				fcospe, fconte, fgroup, fdescr, fvis, fhdid, fordid, fpeso, fcolli, fsigma);
    			
                return cdObj;
            } catch (RuntimeException ex) {
                String errorMessage = ex.getMessage();
                if ((i + 1 < NETWORK_RETRIES) && ((errorMessage != null) && ((errorMessage.indexOf("StaleConnectionException") != -1) || (errorMessage.indexOf("Communication link failure") != -1)))) {
                    final int PAUSE = 1000 * 5;
                    try {Thread.sleep(PAUSE);} catch(InterruptedException iex) {}
                } else {
                    throw new ServletException("MCTServiceBroker.updateCustomsDeclaration> Network problems", ex);
                }
            }
        return false;
    }

	/**
	 * Fetches the waves data currently available.
	 * <p>
	 * @return java.util.Vector with the waves data
	 */
	public Vector extfindWavesData(String dsNamePar) throws Exception {

		// The public name differs from the session method it calls: extfindWavesData invokes
		// findWavesData.
		return ((Vector) executeMethodWithRetry(getSession(), "findWavesData", new Class[]{String.class},
				new Object[]{dsNamePar}));
	}
	
	/**
	 * Fetches the wind data currently available.
	 * <p>
	 * @return java.util.Vector with the wind data
	 */
	public Vector extfindWindData(String dsNamePar) throws Exception {

		return ((Vector) executeMethodWithRetry(getSession(), "findWindData", new Class[]{String.class},
				new Object[]{dsNamePar}));
	}
	
	/**
	 * Fetches the current data currently available.
	 * <p>
	 * @return java.util.Vector with the current data
	 */
	public Vector extfindCurrentData(String dsNamePar) throws Exception {

		return ((Vector) executeMethodWithRetry(getSession(), "findCurrentData", new Class[]{String.class},
				new Object[]{dsNamePar}));
	}
   
    /** Executes a method with retry skills */
    public Object executeMethodWithRetry(Object obj, String methodName,
            Class[] methodArgs, Object[] methodParams) throws Exception {
        boolean success = false;
        Class objClass = obj.getClass();
        
        Method objMethod = null;
        try {
            // getMethod finds public methods only, inherited ones included. The Class array must
            // match the declared types exactly, so an int parameter needs int.class and not
            // Integer.class.
            objMethod = objClass.getMethod(methodName, methodArgs);
        } catch (NoSuchMethodException ex) {
            throw new ServletException("MCTServiceBroker.executeMethodWithRetry> Reflection Error: ",ex);
        }
        
        
        for (int i=0; !success && i < NETWORK_RETRIES; i++)
            try {
                Object o = objMethod.invoke(obj, methodParams);
                return o;
            } catch (IllegalAccessException ex) {
                throw new ServletException("MCTServiceBroker.executeMethodWithRetry> Illegal Access: "+methodName+": ",  ex);
            } catch (InvocationTargetException ex) {
                // Reflection wraps whatever the session method threw, so it is unwrapped before
                // its type and message are tested.
                Throwable cause = ex.getTargetException();
                if (cause instanceof RemoteException) {
                    
                    // Test for StaleConnection
                    String errorMessage = cause.getMessage();
                    
                    // The (i+1) test makes the last attempt throw instead of sleeping. With 3
                    // retries, attempts 1 and 2 may pause for 5 seconds each, and attempt 3 always
                    // either returns or throws.
                    if (((i+1) < NETWORK_RETRIES) && ((errorMessage != null) && ((errorMessage.indexOf("StaleConnectionException") != -1) || (errorMessage.indexOf("Communication link failure") != -1)))) {
                        // Sleep and retry
                        final int PAUSE = 1000 * 5;
                        
                        try {Thread.sleep(PAUSE);} catch(InterruptedException iex) {}
                    } else {
                        throw new ServletException("MCTServiceBroker.executeMethodWithRetry> Network problems: "+methodName+": ",  cause);
                    }
                } else {
                	throw new ServletException("MCTServiceBroker.executeMethodWithRetry> Invocation Error: "+methodName+": ",  cause);
                }
            }
        
        return null;
    }

}
