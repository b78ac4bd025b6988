/*
 * Runs a list of JobSchedule objects in repeated passes on its own non-daemon thread, sleeping a
 * number of minutes between passes. Other threads end it through setRunning(false), interrupt or a
 * zero frequency, and read its state through isRunning.
 */
package com.portal.util;

import com.elvafen.net.JMail;
import com.elvafen.persistence.JobSchedule;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public final class JobThread extends Thread 
{
	private Vector schedules;
	private volatile boolean running = false;
	/**
	 * Minutes between passes; the default 60 sleeps 3,600,000 ms.
	 */
	private int frequency = 60;

	public JobThread(ThreadGroup group, String name) 
	{
		this( group,name,null );
	}
	
	public JobThread(ThreadGroup group, String name, Vector schedulesVector)
	{
		super( group,name );
		schedules = schedulesVector;
		setDaemon( false );
	}
	
	public void run() 
	{
		Object result = null;

		synchronized (this) 
		{
			running = true;
			System.out.println("Job [" + this.getName() + "] has been started." );
		}

		try 
		{
			while (running) 
			{
				try 
				{
					// Schedules run in vector order; one that reports itself asleep is skipped for
					// this pass.
					for( int i=0; i<schedules.size(); i++ )
					{
						JobSchedule schedule = (JobSchedule) schedules.elementAt(i);
						if( ! schedule.isSleeping() )
						{
							result = schedule.run();	
							Thread.yield();
						}
					}
				} 
				catch (InvocationTargetException ex) 
				{
					// An error ends only the current pass: it is logged and mailed, and the loop
					// still goes on to the sleep and the next pass.
					System.out.println( "JobThread Error: " + ex.toString() );
					
					// Sends a Exception warning e-mail
					JMail
						.getJ2EEInstance()
						.mail(
								"CSI Portal - Scheduler Error Alert (Job Thread has been stopped)",
								ex.toString() + "\n\n" + ex.getTargetException().toString() );
				} 
				catch (Exception ex) 
				{
					System.out.println( "JobThread Error: " + ex.toString() );
					
					// Sends a Exception warning e-mail
					JMail
						.getJ2EEInstance()
						.mail(
								"CSI Portal - Scheduler Error Alert (Job Thread has been stopped)",
								ex.toString() );
				}

				try 
				{
					// setRunning(false) during a pass ends the loop here without sleeping; during
					// a sleep it takes effect once the sleep ends.
					if (running) 
					{
						// A zero frequency runs exactly one pass: it is replaced by -1 and the
						// loop ends without sleeping.
						if (frequency == 0) 
						{
							setFrequency(-1);
							break;
						}
						Thread.sleep(frequency * 1000 * 60);
					}
					else
					{
						break;
					}
				}
				catch (InterruptedException ex) 
				{
					// Interrupting the thread ends it without waiting out the sleep.
					running = false;
					break;
				}
				Thread.yield();

			} // while
		}
		finally
		{
			synchronized (this) 
			{
				running = false;
				System.out.println("Job [" + this.getName() + "] has been stopped." );
			}
		}
	}

	public final synchronized void setRunning(boolean value) 
	{
		this.running = value;
	}

	public final synchronized void setFrequency(int minutes) 
	{
		this.frequency = minutes;
	}

	public final int getFrequency() 
	{
		return frequency;
	}

	public final synchronized boolean isRunning()
	{
		// True only while the flag is set and the thread is alive, so it is false until run has
		// begun.
		return this.running && this.isAlive();
	}

	public final Vector getSchedules() 
	{
		return schedules;
	}

	public final void setSchedules(Vector vector) 
	{
		this.schedules = vector;
	}
}
