package com.portal.scheduler;

import com.elvafen.util.Global;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.Observable;
import java.util.StringTokenizer;

/**
 * <code>JobSchedule</code> defines every job to be run by the Portal Scheduler Service.
 *
 * @see EJBSchedulerSessionBean
 */
public class JobSchedule extends Observable implements java.io.Serializable
{
    /**
     * Instances are passed as timer info, so this class and every field must remain serializable.
     * jobType caches the loaded class.
     */
    private Class     jobType;
    private int       jobID;
    private String    jobName;
    private String    jobClass;
    private String    jobMethod;
    private Object    jobObject   = null;

    /**
     * Uses Calendar numbering, 1 for Sunday to 7 for Saturday. -1 switches the sleep window off.
     */
    private int       sleepWeekDay = -1; // Means unused
    private Time      sleepStartTime = null;
    private Time      sleepEndTime = null;

    private String[]  parTypes;
    private String[]  parValues;

    private int       frequency;
    private String    threadName;
    private String    runDays;

    /**
     * Starts at -1, the same value as SLEEPING, until the first run changes it.
     */
    private int status  = -1;

    /** This status identifies a job that is still sleeping */
    public final static int SLEEPING = -1;

    /** This status identifies a job that has stopped */
    public final static int STOPPED = 0;

    /** This status identifies a job that is running */
    public final static int RUNNING = 1;

    /** This status identifies a job that has exited abnormally */
    public final static int ERROR   = 2;

    /**
     * Creates a new JobSchedule.
     * The constructor will use the <code>jobID</code> as identification for the job.
     * @param jobID An id to identify a job: it must be unique for the specific thread run by the
     * EJBSchedulerSession
     */
    public JobSchedule(int jobID)
    {
	super();
	this.jobID = jobID;
    }

    public JobSchedule()
    {
        super();
    }

    public JobSchedule(String name)
    {
        super();
        this.jobName = name;
    }

    /**
     * @return The class name defined for the current job.
     * The class itself is accessible by using <code>getJobClass()</code>
     */
    public final String getJobClassName()
    {
        return this.jobClass;
    }

   /**
     * Loads the class defined for the current job.
     * @return The class definition of the current job.
     * @throws ClassNotFoundException if the class cannot be identified. */
    public final Class getJobClass()
            throws ClassNotFoundException
    {
        // The class is resolved once per instance. Calling setJobClass afterwards does not clear
        // the cached class.
        if (this.jobType == null)
            this.jobType = Class.forName(this.jobClass);

        return jobType;
    }

    /** Returns the class defined for the current job given the <code>className</code>.
     * This is a short-cut of more or less the same method <code>getJobClass()</code>
     * without the need for an instance of <code>JobSchedule.class</code>.
     * @param className The class name of the Class.
     * @throws ClassNotFoundException if the class cannot be identified.
     * @see #getJobClass()
     */
    public static final Class getJobClass(String className)
            throws ClassNotFoundException
    {
        return Class.forName(className);
    }

    /**
     * Identifies the method name of the job.
     * @return The method name for the current job.
     * The method itself is accessible using <code>getJobMethod()</code>
     */
    public final String getJobMethodName()
    {
        return this.jobMethod;
    }

    /**
     * Identifies the method of the current job.
     * @throws ClassNotFoundException if the class cannot be identified.
     * @throws NoSuchMethodException  if the method does not exist in the class.
     * @return The <code>Method</code> object to locate within the <code>Class</code> object
     */
    public final Method getJobMethod()
    throws ClassNotFoundException, NoSuchMethodException
    {
        // A null class array matches only a method with no parameters. Types must match exactly,
        // so a primitive and its wrapper are different signatures.
        return getJobClass().getMethod(this.jobMethod, this.getParClasses());
    }

    /**
     * Identifies the job name of the current job.
     * @return The name of the current job.
     */
    public final String getJobName()
    {
        return this.jobName;
    }

    /**
     * @return An arrays of parameter types for a particular job.
     * A null value will be returned if no parameters are declared.
     */
    public final String[] getParTypes()
    {
	return this.parTypes;
    }

    /**
     * If the parameter types declared are not primitive types (like for
     * example <code>int</code> and <code>float</code>), bear in mind the class <b>must</b>
     * have 1 constructor that accepts a String as argument so it can be handled
     * properly. No checks will be done to make sure that the class has such
     * a contructor.
     *
     * @return An arrays of <code>Class</code>, which represents the parameter
     * types of a particular job. A null value will be returned
     * if no parameters are declared.
     */
    public Class[] getParClasses()
    throws ClassNotFoundException
    {
	// No declared types means a no-argument method, both here and in getParValues.
	if (parTypes == null)
	    return null;

	Class[] classes = new Class[parTypes.length];
	String type = null;

	// Fills the classes for methods to be run
	for (int i=0; i < parTypes.length; i++)
	{
	    type = parTypes[i];

	    // The eight primitive names map to their TYPE classes. Anything else must be a fully
	    // qualified class name, such as "java.lang.String".
	    if ( type.equals("int") )
		classes[i] = Integer.TYPE;
	    else if ( type.equals("float") )
		classes[i] = Float.TYPE;
	    else if ( type.equals("double") )
		classes[i] = Double.TYPE;
	    else if ( type.equals("long") )
		classes[i] = Long.TYPE;
	    else if ( type.equals("short") )
		classes[i] = Short.TYPE;
	    else if ( type.equals("boolean") )
		classes[i] = Boolean.TYPE;
	    else if ( type.equals("byte") )
		classes[i] = Byte.TYPE;
	    else if ( type.equals("char") )
		classes[i] = Character.TYPE;
	    else
		classes[i] = JobSchedule.getJobClass(type);
	}

	return classes;
    }

    /**
     * If the parameter types declared are not primitive types (like for
     * example <code>int</code> and <code>float</code>), bear in mind the class <b>must</b>
     * have 1 constructor that accepts a String as argument so it can be handled
     * properly. No checks will be done to make sure that the class has such
     * a contructor.
     *
     * @return An array of objects, which represents the parameter
     * values of a particular job. A null value will be returned if no
     * parameters are declared.
     */
    public Object[] getParValues()
    throws Exception
    {
	if (parTypes == null)
	    return null;

	Object[] values = new Object[parTypes.length];
	String type  = null;
	String value = null;

	// Fills the value for the methods to be run
	for (int i=0; i < parTypes.length; i++)
	{
	    type = parTypes[i];
	    // Values pair with types by index. Fewer values than types throws
	    // ArrayIndexOutOfBoundsException, and extra values are ignored.
	    value = parValues[i];

            if (type.equals("java.lang.String"))
                values[i] = value;

            // Date.valueOf expects the yyyy-mm-dd form and throws IllegalArgumentException
            // otherwise.
            if (type.equals("java.sql.Date"))
		values[i] = Date.valueOf(value);
            else if ( type.equals("int") )
		values[i] = new Integer(value);
	    else if ( type.equals("float") )
		values[i] = new Float(value);
	    else if ( type.equals("double") )
		values[i] = new Double(value);
	    else if ( type.equals("long") )
		values[i] = new Long(value);
	    else if ( type.equals("short") )
		values[i] = new Short(value);
	    else if ( type.equals("boolean") )
		values[i] = new Boolean(value);
	    else if ( type.equals("byte") )
		values[i] = new Byte(value);
	    else if ( type.equals("char") )
		values[i] = new Character(value.charAt(0));
	    else
	    {
		// Any other class is built through its String constructor
		Class[] stringParam = { String.class };
		Object[] stringValue = { value };

		// Construction errors propagate to run, which marks the job ERROR.
		values[i] = JobSchedule.getJobClass(type).getConstructor(stringParam).newInstance(stringValue);
                stringParam = null;
                stringValue = null;
	    }
	}

	return values;
    }

    /**
     * Sets the java class for the current job.
     * @param jobClass The java class name
     */
    public final void setJobClass(String jobClass)
    {
        this.jobClass = jobClass;
    }

    /**
     * Sets the java method for the current job.
     * @param jobMethod The java method name
     */
    public final void setJobMethod(String jobMethod)
    {
        this.jobMethod = jobMethod;
    }

    /**
     * Sets the job name for the current job.
     * @param jobName The name of the current job.
     */
    public final void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    /**
     * Sets the <code>parType</code>s for the current job.
     * @param parTypes The array of types that represents the parameter types
     */
    public final void setParTypes(String[] parTypes)
    {
	this.parTypes = parTypes;
    }

    /**
     * Sets the current parameter types for the job class to run. The parameter
     * passed is a comma separated string that identifies the data types
     * of the parameters.
     *
     * @param parTypesRibbon The comma separated string that represents the parameter types (e.g. <b>int,int,java.lang.String</b>)
     */
    public void setParTypes(String parTypesRibbon)
    {
        // Empty tokens are dropped and tokens are not trimmed. "int,,long" gives two types, while
        // "int, long" gives " long", which fails as a class name.
        StringTokenizer t = new StringTokenizer(parTypesRibbon, ",");

        int ntypes = t.countTokens();

        // An empty string leaves parTypes null, which means a no-argument method.
        if (ntypes > 0)
        {
            parTypes = new String[ntypes];

            for (int i = 0; i < ntypes; ++i)
                parTypes[i] = t.nextToken();
        }
        else
            parTypes = null;

        t = null;
    }

    /**
     * Sets the parameter values for the current job.
     * @param parValues The array of values that represents the parameter values
     */
    public final void setParValues(String[] parValues)
    {
	this.parValues = parValues;
    }

    /**
     * Sets the current parameter values for the job class to run. The parameter
     * passed is a comma separated string that identifies the data values
     * of the parameters. Bear in mind that if parameter values have a comma inside,
     * this would bring unexpected results.
     * @param parValuesRibbon The comma separated string that represents the parameter values (e.g. <b>3,56,1988</b>)
     */
    public void setParValues(String parValuesRibbon)
    {
        // Tokenized the same way as types. A value containing a comma splits into two values and
        // shifts the pairing with types.
        StringTokenizer t = new StringTokenizer(parValuesRibbon, ",");

        int nvalues = t.countTokens();

        if (nvalues > 0)
        {
            parValues = new String[nvalues];

            for (int i = 0; i < nvalues; ++i)
                parValues[i] = t.nextToken();
        }
        else
            parValues = null;

        t = null;
    }

    /**
     * Identifies the frequency in minutes for a job to run.
     * @return The frequency (in minutes)
     */
    public final int getFrequency()
    {
	return this.frequency;
    }

    /**
     * Sets the <code>frequency</code> in minutes for this job.
     * @param frequency The frequency for the job to be called in minutes
     */
    public final void setFrequency(int frequency)
    {
	this.frequency = frequency;
    }

    /** @return The name of the thread this job is running within */
    public final String getThreadName()
    {
	return threadName;
    }

    /**
     * Sets the name of the thread this job is to run with.
     * @param threadName The name of the required thread
     */
    public final void setThreadName(String threadName)
    {
	this.threadName = threadName;
    }

    /** @return The Run Days of the job */
    public final String getRunDays()
    {
	return this.runDays;
    }

    /**
     * Sets the run days for this job.
     * @param runDays The 'MTWTFSS' pattern for the current week (any other character for not running)
     */
    public final void setRunDays(String runDays)
    {
	this.runDays = runDays;
    }

    /**
     * Runs the job.
     * This method is used by EJBScheduler to run the job corresponding to the current object.
     * @throws Exception If the class cannot be found or the method cannot be found or run.
     * @see EJBSchedulerSessionBean
     * @see #getJobClass()
     * @see #getJobMethod()
     * @see #getParTypes()
     * @see #getParValues()
     * @see #isSleeping()
     */
    public final Object run()
    throws Exception
    {
	// Unset run days mean the job never runs. Returning null instead of throwing keeps the timer
	// alive.
	if (this.runDays == null)
            return null;

	// Sleeping is checked before the class is loaded, so a bad class name only fails on days the
	// job is due.
	if ( isSleeping() )
            return null;

	// A missing class throws here, outside the try, so observers get no ERROR notice for it.
	Class c = getJobClass();
	Method m;
        Object result = null;

        try
        {
            // Observers hear RUNNING before the method lookup, so lookup failures end as ERROR.
            this.status = RUNNING;
            setChanged();
            notifyObservers();

            m = getJobMethod();

            // Static methods are invoked without an instance. Otherwise a fresh instance is built
            // with the no-argument constructor on every run.
            if ( Modifier.isStatic( m.getModifiers() ) )
                this.jobObject = null; // Avoids to create the object every time: no need
            else
                this.jobObject = c.newInstance();

            // Exceptions thrown by the job arrive wrapped in InvocationTargetException.
            result = m.invoke(jobObject, getParValues());

            this.status = STOPPED;
            setChanged();
            notifyObservers();
        }
        catch (Exception ex)
        {
            this.status = ERROR;
            setChanged();
            notifyObservers();
            throw ex;
        }
        finally
        {
            // The instance is released on every path, so getJobObject is non-null only while the
            // method runs.
            this.jobObject = null;
        }

        return result;
    }

    /** @return The end time when this job goes in sleep mode or null if unused */
    public Time getSleepEndTime()
    {
        return this.sleepEndTime;
    }

    /** @return The start time when this job goes in sleep mode or null if unused */
    public Time getSleepStartTime()
    {
        return this.sleepStartTime;
    }

    /** @return The week day (based on the <code>Calendar</code> class) when this job goes in sleep mode (1=sunday - 7=saturday) or -1 if unused */
    public int getSleepWeekDay()
    {
        return this.sleepWeekDay;
    }

    /** Sets the end time when this job goes back from sleep, using format '<b>HH:mm:ss</b>'. */
    public void setSleepEndTime(String timeString)
    {
        // Time.valueOf accepts only hh:mm:ss and throws IllegalArgumentException on null or any
        // other format.
        this.sleepEndTime = java.sql.Time.valueOf(timeString);
    }

    /** Sets the start time when this job goes in sleep mode, using format '<b>HH:mm:ss</b>'.*/
    public void setSleepStartTime(String timeString)
    {
        this.sleepStartTime = java.sql.Time.valueOf(timeString);
    }

    /** Sets the week day (based on the <code>Calendar</code> class) when this job goes in sleep mode (1=sunday - 7=saturday) or -1 to remove it*/
    public void setSleepWeekDay(int weekDay)
    {
        this.sleepWeekDay = weekDay;
    }

    /**
     * Checks if this job must not run at the moment.
     *	@return true if today is not a run day or the job is within its sleeping mode, false otherwise */
    public boolean isSleeping()
    {
        Calendar now = Calendar.getInstance();
        char day = ' ';

        // Check the week day on the main scheduling
        switch (now.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.MONDAY:
                // Index 0 is Monday and index 6 is Sunday, and each position must hold the
                // matching upper-case letter. "MTWTF--" runs Monday to Friday only. A string
                // shorter than seven characters throws StringIndexOutOfBoundsException on the days
                // it lacks.
                day=runDays.charAt(0);
                if (day != 'M')
                    return true;
                break;
            case Calendar.TUESDAY:
                day=runDays.charAt(1);
                if (day != 'T')
                    return true;
                break;
            case Calendar.WEDNESDAY:
                day=runDays.charAt(2);
                if (day != 'W')
                    return true;
                break;
            case Calendar.THURSDAY:
                day=runDays.charAt(3);
                if (day != 'T')
                    return true;
                break;
            case Calendar.FRIDAY:
                day=runDays.charAt(4);
                if (day != 'F')
                    return true;
                break;
            case Calendar.SATURDAY:
                day=runDays.charAt(5);
                if (day != 'S')
                    return true;
                break;
            case Calendar.SUNDAY:
                day=runDays.charAt(6);
                if (day != 'S')
                    return true;
                break;
        }

        // The sleep window applies only when the week day, start time and end time are all set.
        if (this.sleepWeekDay == -1 || this.sleepStartTime == null || this.sleepEndTime == null)
            return false;

        Calendar today = Calendar.getInstance();

        // Checks the sleeping mode now
        return
        (
                Global.isWeekDay(today, this.sleepWeekDay) && Global.isHourTimeInRange(today, this.sleepStartTime, this.sleepEndTime)
        );
    }

    /** Returns the object of the current run */
    public Object getJobObject()
    {
        return this.jobObject;
    }

    /** Returns the job status */
    public int getStatus()
    {
        return this.status;
    }

    /** Returns the job ID */
    public int getJobID()
    {
        return jobID;
    }

    /** Sets the job ID */
    public void setJobID(int jobID)
    {
        this.jobID = jobID;
    }

    /** Returns a simple statement of the job */
    @Override
    public String toString()
    {
        return this.getJobName() + " on " + this.runDays + " every " + this.frequency + " minute/s.";
    }
}
