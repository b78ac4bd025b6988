package com.portal.scheduler;

import com.elvafen.util.EJBCommon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.Timeout;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.sql.DataSource;

/**
 * <code>EJBSchedulerSessionBean</code>, provides the implementation of the
 * Portal Scheduler Service.
 * <p>
 * It performs the scheduling of jobs defined inside the table <code>WEBSCHEDULER</code>.
 * <p>
 * There is no coded limit in the number of jobs to be scheduled.
 * Jobs might have parameters and they can belong to any class name and
 * any method used for the purpose
 * (see class <code>com.portal.scheduler.JobSchedule</code>).
 * Jobs with a frequency of -1 are not scheduled.
 * <p>
 * <b>Basic Operation:</b>
 * Every scheduled job gets its own timer, which expires every <i>n</i>
 * minutes, where <i>n</i> is the frequency of the job.
 * <p>
 * <b>Sleeping Mode:</b>
 * For every job a sleeping mode can be defined. The job will not run at the
 * expected time if it falls within the sleeping mode specified.
 * <p>
 * <b>Implementation details:</b>
 * This EJB Session Bean is stateless.
 * <p>
 * This bean depends on the class <code>com.portal.scheduler.JobSchedule</code>
 * to provide the job details for every job to be scheduled.
 *
 * @see EJBSchedulerSessionBeanLocal
 * @see JobSchedule
 */
@Stateless
public class EJBSchedulerSessionBean implements EJBSchedulerSessionBeanLocal
{
    private static final Logger logger = Logger.getLogger(EJBSchedulerSessionBean.class.getName());

    @Resource
    private SessionContext ctx;

    @Resource(name="jdbc/WEBCDB")
    private DataSource webcdbDataSource;

    // Default query timeout in seconds
    public static final int QUERY_TIMEOUT = 30;

    // No need to define a bean default constructor:
    // EJBScheduler is a stateless EJB

    /**
     * This method MUST be called on startup.
     * It will start all the timers for every JobSchedule provided by the
     * database table <code>webscheduler</code>.
     * <p>
     * <code>Timers</code> do autonomously run the jobs.
     * <p>
     * The number of jobs is unlimited.
     *
     * @see JobSchedule
     * @see javax.ejb.Timer
     * @see javax.ejb.TimerService
     * @see #timeoutHandler(javax.ejb.Timer)
     */
    public void initialize()
    {
        // After a database error this is empty and no timers are created.
        Vector<JobSchedule> jobs   = getScheduledJobs();   // Loads all the jobs from the database

        TimerService ts       = this.ctx.getTimerService(); // Gets the TimerService
        Timer t               = null;

        for (JobSchedule job : jobs)
        {
            // Creates as timer handler for every job
            // This timer will :
            // 1- Start after the job frequency in minutes
            // 2- Be called every */n minutes where n MUST be an integer > 0
            // 3- Provide the job as information for the method timeoutHandler()
            Calendar time = Calendar.getInstance();
            // The first run comes one period after startup, not at startup. With frequency 15 and
            // a start at 10:00, it first fires at 10:15.
            time.add(Calendar.MINUTE,job.getFrequency());

            // The period is frequency * 60000 ms in long arithmetic, so 15 gives 900000.
            // A negative period makes createTimer throw, which stops
            // scheduling of the remaining jobs. The job is the timer info, so JobSchedule must
            // stay Serializable. Each call of initialize adds timers and cancels none.
            t = ts.createTimer(time.getTime(), job.getFrequency()*60L*1000L, job);

            logger.info("Scheduling Job: " + job.toString()
				+ " (next execution on " + t.getNextTimeout() + ")");
        }
    }

    /** Stops any scheduler running and cleans up the resources */
    public void destroyBean()
    {
	this.clearAllSchedules();
    }

    // Clears all the active timers
    public void clearAllSchedules()
    {
        Timer timer  = null;

        // Cancels all the timers still running
        Object[] to = this.ctx.getTimerService().getTimers().toArray();

        for (Object obj : to)
        {
            timer = (Timer)obj;
            timer.cancel();
        }

        timer = null;
    }

    /**
     * This message handler is called by the timers to trigger a job execution.
     * <p>
     * The <code>TimerService</code> will pass the job the timer is running.
     * If the job fails, its timer is cancelled.
     * <p>
     * This method requires a new transaction to be started.
     * <p>
     * @param timer The job timer handler. Its information is the
     * <code>JobSchedule</code> to run.
     *
     * @see JobSchedule#run()
     */
    @Timeout
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void timeoutHandler(javax.ejb.Timer timer)
    {
	// The info is the JobSchedule passed to createTimer in initialize.
	JobSchedule job = (JobSchedule) timer.getInfo();

        System.out.println("Job Schedule event: " + job + " (next execution on " + timer.getNextTimeout() + ")");

        try
	{
            // run returns without running on a non-run day, inside the sleep window, or when run
            // days are unset. In those cases the timer is kept.
            job.run();
	}
	catch (Exception ex)
	{
	    logger.severe(ex.toString());
            // Any failure cancels this timer, including a job exception wrapped by reflection. The
            // job then stays off until initialize runs again.
            timer.cancel();
	}
    }

    /**
     * Retrieves all the Scheduled Jobs from the database table
     * <code>webscheduler</code>.
     *
     * @return A Vector of JobSchedule objects (could be empty).
     */
    private Vector getScheduledJobs()
    {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;

	String q = "select * from webscheduler order by terminalcode, jobthread, jobname";

        Vector jobs = new Vector();
	JobSchedule job = null;
        // i counts every row, disabled ones included, so a job ID is its row position in the
        // ordered result. If row 0 is disabled, the first job gets ID 1.
        int i = 0;

	try
	{
            conn = this.webcdbDataSource.getConnection();
            ps = conn.prepareStatement(q);
	    ps.setQueryTimeout(QUERY_TIMEOUT);
            rs = ps.executeQuery();

	    while (rs.next())
	    {
                // Jobs with a frequency of -1 are disabled
                if (rs.getInt("JOBRUNEVERY") == -1)
                {
                    i++;
                    continue;
                }

		job = new JobSchedule(i);
		job.setJobName(  rs.getString("JOBNAME")  );
		job.setJobClass( rs.getString("JOBCLASS") );
		job.setJobMethod(rs.getString("JOBMETHOD") );
		job.setParTypes( rs.getString("JOBPARAMCLASSES") );
		job.setParValues(rs.getString("JOBPARAMVALUES") );

		job.setFrequency(rs.getInt("JOBRUNEVERY") );
		job.setThreadName(rs.getString("JOBTHREAD")  );
		job.setRunDays(  rs.getString("JOBRUNDAYS") );

                job.setSleepWeekDay( rs.getInt("JOBOFFWEEKDAY") );
                // Only SQLException is caught below. Errors from the sleep time setters propagate
                // to initialize.
                job.setSleepStartTime( rs.getString("JOBOFFSTARTTIME") );
                job.setSleepEndTime( rs.getString("JOBOFFENDTIME") );

		jobs.add(job);
		i++;
	    }

            return jobs;
	}
	catch (SQLException ex)
	{
	    logger.severe("Retrieving scheduled jobs: " + ex.toString());
            // Partial results are discarded, so a failed load schedules nothing rather than part
            // of the table.
            jobs.removeAllElements();
            return jobs;
	}
	finally
	{
            // This runs after the return value is chosen, on both paths.
            EJBCommon.closeResources(ps, rs, conn);
	}
    }
}
