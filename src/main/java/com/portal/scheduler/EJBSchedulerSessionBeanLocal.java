package com.portal.scheduler;

import javax.ejb.Local;
import javax.ejb.Timer;

/**
 * Local interface definition for EJB Scheduler Session Bean.
 * @see EJBSchedulerSessionBean
 */
@Local
public interface EJBSchedulerSessionBeanLocal
{
    /** This method MUST be called. */
    public void initialize();

    /** See {@link EJBSchedulerSessionBean#clearAllSchedules()} */
    public void clearAllSchedules();

    /** See {@link EJBSchedulerSessionBean#timeoutHandler(javax.ejb.Timer)} */
    public void timeoutHandler(javax.ejb.Timer timer);
}
