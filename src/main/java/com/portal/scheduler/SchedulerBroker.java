package com.portal.scheduler;

import com.elvafen.util.EJBCommon;
import com.portal.util.PortalException;

import javax.ejb.EJBException;
import javax.naming.NamingException;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * On Server startup this listener will call the Scheduler for any
 * scheduled job defined in the database.
 */
public class SchedulerBroker implements ServletContextListener
{
    // Broker name
    private static final String brokerName =
    "Acme Portal Job Scheduler Service Broker>";

    // Local EJB Scheduler definition
    private static EJBSchedulerSessionBeanLocal ejbSchedulerSession = null;

    // Factory method to retrieve the local EJB Scheduler
    private EJBSchedulerSessionBeanLocal getLocalSession()
    {
        // The session is cached in a static field shared by all instances and is looked up once.
        if (ejbSchedulerSession == null)
        {
            try
	    {
		ejbSchedulerSession =
                        (EJBSchedulerSessionBeanLocal)
			EJBCommon.getIc().lookup("java:comp/env/ejb/SchedulerSession");
	    }
	    catch (NamingException nex)
	    {
	        // PortalException is unchecked, so a failed lookup aborts contextInitialized and no
	        // timers are created.
	        throw new PortalException(brokerName + " getLocalSession: ", nex);
	    }
	}

	return ejbSchedulerSession;
    }

    // Constructor
    public SchedulerBroker()
    {
        super();
    }

    /** This method will be called at servlet context startup. */
    @Override
    public void contextInitialized(ServletContextEvent sce)
    {
	System.out.println("Servlet Context is initialized...");
        getLocalSession().initialize();
    }

    /** This method will be called at servlet context attempt to close. */
    public void contextDestroyed(ServletContextEvent sce)
    {
        System.out.println("Servlet Context is destroyed...");

        try
        {
            // Uses the cached field directly; if contextInitialized never looked it up there is
            // nothing to clear.
            if (ejbSchedulerSession != null)
            {
                ejbSchedulerSession.clearAllSchedules();
            }
        }
        catch (EJBException ex)
        {
            System.err.println(brokerName + " contextDestroyed: clearAllSchedules failed: " + ex);
            ex.printStackTrace();
            // Dropping the cache forces a fresh lookup on the next startup.
            ejbSchedulerSession = null;
        }
    }
}
