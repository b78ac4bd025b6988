package com.elvafen.lsct.broker;

import app.dorratra.xmlrpc.service.announcement.base.AnnouncementMessageStatus;

import com.elvafen.ejb.lsct.LSCTServicesSession;
import com.elvafen.lsct.persistence.Booking;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.Environment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcCommonsTransportFactory;

/**
 * JTIS Communication Broker
 */
public class LSCTServiceBroker {

    //definitions
    private final static int NETWORK_RETRIES = 3;
    private final static String CACHED_ISO_ST_CODELIST = "com.elvafen.cache.codelist.ISO-ST";
    private final static String CACHED_REEFER_ISO_ST_CODELIST = "com.elvafen.cache.codelist.reefer.ISO-ST";
    //singleton
    private static LSCTServicesSession ejbSessionLSCTRemote = null; //ejb-based
    private static LSCTServiceBroker singleton = null;		   //self
    private static XmlRpcClient client = null;                         //xmlrpc client


    /**
     * Get a reference to the broker singleton
     * @return	Instance of the broker class
     */
    public static LSCTServiceBroker getInstance() {
        if (singleton == null)
            singleton = new LSCTServiceBroker();

        return singleton;
    }


    private LSCTServiceBroker() {

        XmlRpcClientConfigImpl cfg = new XmlRpcClientConfigImpl();

        //basic user credentials
        cfg.setBasicUserName(Environment.getJavaEnvEntryString("UnitAnnouncement.User"));
        cfg.setBasicPassword(Environment.getJavaEnvEntryString("UnitAnnouncement.Password"));

        try {
            cfg.setServerURL(new URL(Environment.getJavaEnvEntryString("UnitAnnouncement.ServiceURI")));

            //Creates a transport factory for using commons-httpclient HTTP client.
            client = new XmlRpcClient();
            client.setTransportFactory(new XmlRpcCommonsTransportFactory(client));
            client.setConfig(cfg);

            //Enabling vendor extensions
            cfg.setEnabledForExtensions(true);
        }
        catch (MalformedURLException ex) {
            throw new ExceptionInInitializerError(ex);
        }

    }

    /**
     * Return a reference to the session bean
     * @return	A reference to a stateless session bean
     */
    private LSCTServicesSession getSession() throws Exception {
        if (ejbSessionLSCTRemote == null) {
            try {
                ejbSessionLSCTRemote = (LSCTServicesSession) EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/LSCTServicesSessionBean");
            }
            catch (Exception ex) {
                throw new ServletException("LSCTServiceBroker> Cannot obtain a Session bean", ex);
            }
        }
        return ejbSessionLSCTRemote;
    }


    /**
     * Execute a method using reflection and catering for connection retries in case the
     * connection gets lost
     * @param	obj An instance of the class being queried
     * @param	methodName Name of the method being executed
     * @param	paramTypes The parameter types expected by the method (Array of classes)
     * @param	paramValues An array of Objects of the parameters
     * 
     * @return	A value containing the return value of the invoked method
     */
    private Object executeMethodWithRetry(Object obj, String methodName, Class[] paramTypes,
            Object[] paramValues) throws Exception {
        //class
        Class objClass = obj.getClass();
        Method objMethod = null;

        //try to find a method with these arguments
        int retries = 0;
        try {
            objMethod = objClass.getMethod(methodName, paramTypes); // Same name, same parameters.
        }
        catch (NoSuchMethodException ex) {
            throw new ServletException("LSCTServiceBroker.executeMethodWithRetry> Reflection Error: ", ex);
        }

        //...then execute it
        while (retries < NETWORK_RETRIES) {
            try {
                return objMethod.invoke(obj, paramValues);
            }
            catch (IllegalAccessException accessex) {
                throw new ServletException("LSCTServiceBroker.executeMethodWithRetry> Illegal Access: " + methodName + ": ", accessex);
            }
            catch (InvocationTargetException invex) {
                Throwable targetEx = invex.getTargetException();

                /* Retry if there is a Network problem... */
                if (targetEx instanceof RuntimeException) {
                    String errorMessage = targetEx.getMessage();
                    if (retries + 1 < NETWORK_RETRIES && errorMessage != null &&
                            (errorMessage.indexOf("StaleConnectionException") != -1
                            || errorMessage.indexOf("Communication link failure") != -1)) {
                        //wait for 5 seconds and try again
                        try {
                            Thread.sleep(1000 * 5);
                        }
                        catch (InterruptedException iex) {
                        };
                        retries++;
                    }
                    else {
                        //...supposing it is something more serious
                        throw new ServletException("LSCTServiceBroker.executeMethodWithRetry> Network problems: " + methodName + ": ", targetEx);
                    }
                }
                else {
                    //...supposing it is something more serious
                    throw new ServletException("LSCTServiceBroker.executeMethodWithRetry> Invocation Error: " + methodName + ": ", targetEx);
                }
            }
        }

        return null;
    }


    /**
     * Returns a complete list of all the lines that may have access to a customer.
     * The lines associated with the customer must have a business related to LSCT
     *
     * @param 		customerId	The customer ID
     * @return		A vector of line codes
     */
    public Vector findAllCustomerLines(String customerId) throws Exception {
        return (Vector) executeMethodWithRetry(getSession(), "findAllCustomerLines", new Class[]{String.class}, new Object[]{customerId});
    }


    /**
     * Returns a complete list of all the lines that have a business related to 
     * LSCT and that is visible to a customer of a specified source line
     *
     * @param 		terminal 		The current terminal code
     * @param 		customerId		The customer ID
     * @param		journey		The source journey
     * @return		A vector of line codes, or null if the journey has no line out
     */
    public Vector findAllCustomerLines(String terminal, String customerId, int journey) throws Exception {
        String lineOut = getJourneyLineOut(journey);
        if (lineOut != null)
            return (Vector) executeMethodWithRetry(getSession(), "findAllCustomerLines", new Class[]{String.class, String.class, String.class}, new Object[]{terminal, customerId, lineOut});
        else
            return null;
    }


    /**
     * Returns the line out associated to a journey
     * @param		journey		The journey ID (-1 if none)
     * @return		The line out, or null if no journey is given
     */
    public String getJourneyLineOut(int journey) throws Exception {
        String lineOut = null;

        if (journey == -1)
            return null;
        lineOut = (String) executeMethodWithRetry(getSession(), "getJourneyLineOut", new Class[]{Integer.class}, new Object[]{new Integer(journey)});
        return lineOut;
    }


    /**
     * Returns a complete list of all the vessels that may have access to a customer.
     *
     * @param 		lineId		Name of the JTIS CUSTOMER ID
     * @return		A vector of pool vessel codes
     */
    public Vector findAllLinePoolVessels(String lineId) throws Exception {
        return (Vector) executeMethodWithRetry(getSession(), "findAllLinePoolVessels", new Class[]{String.class}, new Object[]{lineId});
    }


    /**
     * Returns a list of the next vessel's voyages loading in the LSCT terminal.
     * If the vesselCallSign parameter is null, then trasshipment vessels will not
     * be included in the list. If present, only trasshipment vessel's voyages
     * will be included in the list.
     *
     * @param 		vesselCallSign	Vessel Call Sign of a transhipment vessel
     * @return		A vector of Voyage objects
     */
    public Vector findNextVesselVoyages(String vesselCallSign) throws Exception {
        return (Vector) executeMethodWithRetry(getSession(), "findNextVesselVoyages", new Class[]{String.class}, new Object[]{vesselCallSign});
    }


    /**
     * Find all the possible voyage visit locations base on the visit id
     *
     * @param 		visitId		Id of a vessel voyage
     * @return		A vector of Voyage locations
     */
    public Vector findVoyageLocations(int visitId) throws Exception {
        return (Vector) executeMethodWithRetry(getSession(), "findVoyageLocations", new Class[]{int.class}, new Object[]{new Integer(visitId)});
    }


    /**
     * Find all the customer bookings for a legal entity
     *
     * @param 		lineId 	Code of a legal entity
     * @param 		visitId	Id of a voyage visit
     * @return		A vector of customer bookings
     */
    public Vector findLineBookings(String lineId, int visitId) throws Exception {
        return (Vector) executeMethodWithRetry(getSession(), "findLineBookings", new Class[]{String.class, int.class}, new Object[]{lineId, new Integer(visitId)});
    }


    /**
     * Find the Booking details
     *
     * @param 		lineId	Code of a legal entity
     * @param 		visitId	Id of a voyage visit
     * @param 		booking	The booking progessive code
     *
     * @return		The booking details
     */
    public Booking findBookingDetails(String lineId, int visitId, String booking) throws Exception {
        return (Booking) executeMethodWithRetry(getSession(), "findBookingDetails", new Class[]{String.class, int.class, String.class}, new Object[]{lineId, new Integer(visitId), booking});
    }


    /**
     * Returns a list of possible booking masks pattern that may be associated to
     * a specific line.
     *
     * @param 		lineId	Code of the legal entity
     * @return		A vector of Strings containing the possible masks
     */
    public Vector findBookingMasks(String lineId) throws Exception {
        return (Vector) executeMethodWithRetry(getSession(), "findBookingMasks", new Class[]{String.class}, new Object[]{lineId});
    }


    /**
     * Returns a list of all the possible booking masks pattern that may be associated to
     * lines that are operating in the LSCT terminal.
     *
     * @return		A hashtable of Strings containing the masks
     */
    public Hashtable getAllBookingMasks() throws Exception {
        return (Hashtable) executeMethodWithRetry(getSession(), "getAllBookingMasks", null, null);
    }


    /**
     * Returns a complete list of the possible ISO SIZE/TYPE
     * @param 		cacheContext	The JSP application scope if available
     * @return		A vector of instances of the container class IsoST
     */
    public Vector getAllISOSTs(ServletContext cacheContext) throws Exception {
        return getISOSTs(null, cacheContext, CACHED_ISO_ST_CODELIST);
    }


    /**
     * Get a list of ISO SIZE/TYPE codelist for Full Reefers
     * @param 		filter			The IsoST that are used to filter the output of the query
     * @param 		cacheContext	The JSP application scope if available
     * @return		A vector of instances of the container class IsoST
     */
    public Vector getReeferISOSTs(String filter, ServletContext cacheContext) throws Exception {
        return getISOSTs(filter, cacheContext, CACHED_REEFER_ISO_ST_CODELIST + "." + filter);
    }


    /**
     * Find the ISO SIZE/TYPE
     *
     * @param 		filter		The IsoST that are used to filter the output of the query
     * @param 		cacheContext	The JSP application scope if available
     * @param 		cacheAttribute	Name of the cache object if it is used
     * @return		A vector of instances of the container class IsoST
     */
    public Vector getISOSTs(String filter, ServletContext cacheContext, String cacheAttribute) throws Exception {
        Vector cl = null;

        //cached data available?
        if (cacheContext != null && cacheAttribute != null)
            cl = (Vector) cacheContext.getAttribute(cacheAttribute);
        if (cl != null && cl.size() > 0)
            return cl;

        //pull from EJB
        cl = (Vector) executeMethodWithRetry(getSession(), "findISOSTs", new Class[]{String.class}, new Object[]{filter});

        //cache data if available?
        if (cacheContext != null && cacheAttribute != null)
            cacheContext.setAttribute(cacheAttribute, cl);

        return cl;
    }


    /**
     * Function to get a Jtis list
     * @param		listName			The Jtis list function name
     * @param		params			The parameters array
     * @return 	An array of objects
     * @throws Exception
     */
    public Object[] getJTISList(String listName, Object[] params) throws Exception {
        try {
            return (Object[]) client.execute(listName, params);
        }
        catch (XmlRpcException rpcException) {
            throw new ServletException("LSCTServiceBroker> getJTISList", rpcException);
        }
    }

    public AnnouncementMessageStatus callJTISUnitAnnouncementService(String serviceName, Object[] params) throws Exception {
        try {
            AnnouncementMessageStatus result;
            result = (AnnouncementMessageStatus) client.execute(serviceName, params);
            System.out.println("STATUS: " + result.getStatus());
            for (String message: result.getMessages()) {
            	System.out.println(message);
            };
            return result;
        }
        catch (XmlRpcException rpcException) {
            throw new ServletException("LSCTServiceBroker> callJTISUnitAnnouncementService", rpcException);
        }
    }

}
