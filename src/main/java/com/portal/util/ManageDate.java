/*
 * Formats dates into text used as database dates and numeric identifiers. getDateDb and
 * getPrimaryKey format the today field, fixed at construction unless setToday changes it, while
 * getDateId, getCurrentTimestamp and the two Previous methods read the clock on each call.
 */
package com.portal.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ManageDate 
{
	public Date today;

  public ManageDate()
  {
  	setToday( new Date());
  }

  public String getDateDb()
  {
    SimpleDateFormat formatter = new SimpleDateFormat( "dd-MMM-yyyy HH:mm:ss" );
    return formatter.format( getToday() );
  }

  public String getDateId()
  {
    StringBuffer buffer = new StringBuffer(new Timestamp( System.currentTimeMillis() ).toString());

				// Timestamp text has the form yyyy-mm-dd hh:mm:ss.f; each deletion shifts later
				// characters left by one, so the next separator sits two places further on. The
				// result is fourteen date-time digits followed by the fraction digits.
				buffer.deleteCharAt( 4 ); // year
				buffer.deleteCharAt( 6 ); // month
				buffer.deleteCharAt( 8 ); // day
				buffer.deleteCharAt( 10); // hour
				buffer.deleteCharAt( 12); // minute
				buffer.deleteCharAt( 14); // second

    return buffer.toString();
  }

	public String getDatePrevious( int day )
	{
	 	GregorianCalendar cal = new GregorianCalendar();
		// A negative day moves back, so -1 gives the day before today; the month name follows the
		// default locale.
		cal.add(Calendar.DAY_OF_MONTH, day);
		Date d = cal.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat( "dd-MMM-yyyy" );
		return formatter.format( d );
	}

	public String getIdPrevious( int day )
	{
		GregorianCalendar cal = new GregorianCalendar();
		cal.add( Calendar.DAY_OF_MONTH, day );
		Date d = cal.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMdd" );
		return formatter.format( d );
	}

	public String getPrimaryKey()
	{
    // Seventeen digits down to the millisecond of the today field, so objects made in the same
    // millisecond give the same key.
    SimpleDateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
    return formatter.format( getToday() );
	}

  public Date getToday()
  {
    return today;
  }

  public void setToday( Date newToday)
  {
    today = newToday;
  }

	//=========================================
	/**
	 *  Returns the current timestamp as a string of digits
	 *  with the date and time separators removed.
	 */
	//=========================================
	public static String getCurrentTimestamp()
	{
	  StringBuffer buffer = new StringBuffer(new Timestamp(System.currentTimeMillis()).toString());

		// Same removal as getDateId, usable without an instance.
		buffer.deleteCharAt(4);	// year
		buffer.deleteCharAt(6);	// month
		buffer.deleteCharAt(8);	// day
		buffer.deleteCharAt(10);	// hour
		buffer.deleteCharAt(12);	// minute
		buffer.deleteCharAt(14);	// second

	  return buffer.toString();
	}

}
