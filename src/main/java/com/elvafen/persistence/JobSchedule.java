/*
 * Describes a job to be run by reflection: a class name, a public method name, and parameter types
 * and values held as parallel string arrays. run loads the class and creates an instance with its
 * no-argument constructor. It then looks up the method by the classes built from the type names,
 * converts each value string to an object of its type, invokes the method and returns its result.
 * isSleeping separately reports whether the current moment falls in the configured weekday and
 * time window.
 */
package com.elvafen.persistence;

import com.elvafen.util.Global;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Date;
import java.sql.Time;
import java.util.Calendar;
import java.util.StringTokenizer;

public class JobSchedule implements Serializable {

	private int frequency;
	private String jobClass;
	private String jobName;
	private String jobMethod;
	private String threadName;
	private String runDays;
	private String[] parTypes;
	private String[] parValues;

	/**
	 * Filled on the first getJobClass call from jobClass and reused after that.
	 */
	private Class jobType;

	/**
	 * -1 and null mean unset; isSleeping returns false until all three of these are set.
	 */
	private int sleepWeekDay = -1;
	private Time sleepStartTime = null;
	private Time sleepEndTime = null;

	/**
	 * JobSchedule
	 *
	 */
	public JobSchedule() {
	}

	/**
	 * JobSchedule
	 *
	 * @param s String
	 */
	public JobSchedule(String s) {
		jobName = s;
	}

	/**
	 * Returns the jobClassName.
	 * @return {@link String}
	 */
	public final String getJobClassName() {
		return jobClass;
	}

	/**
	 * Returns the jobClass.
	 * @return {@link Class}
	 */
	public final Class getJobClass() throws ClassNotFoundException {
		if (jobType == null) jobType = Class.forName(jobClass);
		return jobType;
	}

	/**
	 * getJobClass
	 *
	 * @param s String
	 * @return {@link Class}
	 */
	public final static Class getJobClass(String s) throws ClassNotFoundException {
		return Class.forName(s);
	}

	/**
	 * Returns the jobMethod.
	 * @return String
	 */
	public final String getJobMethodName() {
		return jobMethod;
	}

	/**
	 * Returns the jobMethod.
	 * @return {@link Method}
	 */
	public final Method getJobMethod() throws ClassNotFoundException,
											  NoSuchMethodException {
		// getMethod finds only public methods whose declared parameter types match exactly, so a
		// method taking Integer is not found for the type name "int".
		return getJobClass().getMethod(jobMethod, getParClasses());
	}

	/**
	 * Returns the jobName.
	 * @return String
	 */
	public final String getJobName() {
		return jobName;
	}

	/**
	 * getParTypes
	 *
	 * @return String[]
	 */
	public final String[] getParTypes() {
		return parTypes;
	}

	/**
	 * getParClasses
	 *
	 * @return Class[]
	 */
	public Class[] getParClasses() throws ClassNotFoundException {

		// parTypes must be set, and the result has one class per type name, in order. Primitive
		// names map to primitive classes and any other name is loaded by Class.forName; e.g.
		// "int,java.lang.String" gives {int.class, String.class}.
		Class[] cs = new Class[parTypes.length];

		String type = null;
		for (int i = 0; i < parTypes.length; i++) {
			type = parTypes[i];
			if (type.equals("int"))
				cs[i] = int.class;
			else if (type.equals("float"))
				cs[i] = float.class;
			else if (type.equals("double"))
				cs[i] = double.class;
			else if (type.equals("long"))
				cs[i] = long.class;
			else if (type.equals("short"))
				cs[i] = short.class;
			else if (type.equals("boolean"))
				cs[i] = boolean.class;
			else if (type.equals("byte"))
				cs[i] = byte.class;
			else if (type.equals("char"))
				cs[i] = char.class;
			else cs[i] = getJobClass(type);
		}

		return cs;
	}

	/**
	 * getParValues
	 *
	 * @return Object[] @throws java.lang.Exception
	 */
	public Object[] getParValues() throws Exception {
		Object[] vs = new Object[parTypes.length];

		String type = null;
		String value = null;
		// parValues is read at the same indexes as parTypes, so it needs at least as many entries.
		for (int i = 0; i < parTypes.length; i++) {
			type = parTypes[i];
			value = parValues[i];
			if (type.equals("java.lang.String")){
				vs[i] = value;
			}
			// A java.lang.String entry, assigned just above, matches none of this chain and
			// reaches the reflective branch, which builds it again with the String(String)
			// constructor.
			if (type.equals("java.sql.Date")) {
				vs[i] = Date.valueOf(value);
			} else if (type.equals("int"))
				vs[i] = new Integer(value);
			else if (type.equals("float"))
				vs[i] = new Float(value);
			else if (type.equals("double"))
				vs[i] = new Double(value);
			else if (type.equals("long"))
				vs[i] = new Long(value);
			else if (type.equals("short"))
				vs[i] = new Short(value);
			else if (type.equals("boolean"))
				vs[i] = new Boolean(value);
			else if (type.equals("byte"))
				vs[i] = new Byte(value);
			else if (type.equals("char"))
				vs[i] = new Character((char)value.charAt(0));
			else {
				// Any other type needs a public constructor taking one String; e.g. type
				// "java.math.BigDecimal" with value "2.5" gives new BigDecimal("2.5").
				Class[] cs = new Class[1];
				cs[0] = String.class;
				Object[] os = new Object[1];
				os[0] = value;
				Constructor c = getJobClass(type).getConstructor(cs);
				vs[i] = c.newInstance(os);
				cs = null;
				os = null;
			}
		}
		return vs;
	}

	/**
	 * Sets the jobClass.
	 * @param jobClassArg The jobClass to set
	 */
	public final void setJobClass(String jobClassArg) {
		jobClass = jobClassArg;
	}

	/**
	 * Sets the jobMethod.
	 * @param jobMethodArg The jobMethod to set
	 */
	public final void setJobMethod(String jobMethodArg) {
		jobMethod = jobMethodArg;
	}

	/**
	 * Sets the jobName.
	 * @param jobNameArg The jobName to set
	 */
	public final void setJobName(String jobNameArg) {
		jobName = jobNameArg;
	}

	/**
	 * setParTypes
	 *
	 * @param strings String[]
	 */
	public final void setParTypes(String[] strings) {
		parTypes = strings;
	}

	/**
	 * setParTypes
	 *
	 * @param s String
	 */
	public void setParTypes(String s) {
		// StringTokenizer skips empty tokens, so "int,,long" yields two types. A string with no
		// tokens leaves parTypes null.
		StringTokenizer tk = new StringTokenizer(s, ",");
		int len = tk.countTokens();
		if (len > 0){
			parTypes = new String[len];
			for (int i = 0; i < len; i++) {
				parTypes[i] = tk.nextToken();
			}
		} else {
			parTypes = null;
		}
        tk = null;
	}

	/**
	 * setParValues
	 *
	 * @param strings String[]
	 */
	public final void setParValues(String[] strings) {
		parValues = strings;
	}

	/**
	 * setParValues
	 *
	 * @param s String
	 */
	public void setParValues(String s) {
		// Splits the same way as setParTypes, so a blank value is dropped and every later value
		// moves to an earlier index; e.g. "a,,b" gives {"a","b"}.
		StringTokenizer tk = new StringTokenizer(s, ",");
		int len = tk.countTokens();
		if (len > 0){
			parValues = new String[len];
			for (int i = 0; i < len; i++) {
				parValues[i] = tk.nextToken();
			}
		} else {
			parValues = null;
		}
        tk = null;
	}

	/**
	 * Returns the frequency.
	 * @return int
	 */
	public final int getFrequency() {
		return frequency;
	}

	/**
	 * Sets the frequency.
	 * @param frequency The frequency to set
	 */
	public final void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * Returns the threadName.
	 * @return String
	 */
	public final String getThreadName() {
		return this.threadName;
	}

	/**
	 * setThreadName
	 *
	 * @param threadName Sets the threadName.
	 */
	public final void setThreadName(String threadName) {
		this.threadName = threadName;
	}

    public final String getRunDays() {
        return this.runDays;
    }

    public final void setRunDays(String runDays) {
        this.runDays = runDays;
    }

	/**
	 * run
	 */
	public final Object run() throws Exception{
		Class c = getJobClass();
		// Class.newInstance needs an accessible no-argument constructor. An exception thrown by
		// the invoked method arrives wrapped in InvocationTargetException.
		Object rc = c.newInstance();
		Method m = getJobMethod();
		return m.invoke(rc, getParValues());
	}

	public Time getSleepEndTime(){
	    return sleepEndTime;
	}

	public Time getSleepStartTime(){
	    return sleepStartTime;
	}

	public int getSleepWeekDay(){
	    return sleepWeekDay;
	}

	public void setSleepEndTime(String s) {
		// Time.valueOf accepts only hh:mm:ss, e.g. "22:30:00", and throws IllegalArgumentException
		// for any other form.
		sleepEndTime = Time.valueOf(s);
	}

	public void setSleepStartTime(String s) {
		sleepStartTime = Time.valueOf(s);
	}

	public void setSleepWeekDay(int i) {
		sleepWeekDay = i;
	}

    public boolean isSleeping() {

    	boolean rc = false;

        // The weekday and time-range tests are delegated to Global, using the current calendar.
        if (sleepWeekDay != -1 && sleepStartTime != null &&
		    sleepEndTime != null) {

			Calendar today = Calendar.getInstance();

            rc = (Global.isWeekDay(today,sleepWeekDay) &&
				  Global.isHourTimeInRange(today,sleepStartTime,sleepEndTime));
		}

      return rc;
    }
}
