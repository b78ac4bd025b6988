package com.elvafen.util;

import com.portal.util.SetComparator;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Utility class with global methods and parameters
 */
public final class  Global  {
	
	static Properties unitISOSizeTypeTable = new Properties();
	static Properties unitSizeTable = new Properties();
	static Properties unitTypeTable = new Properties();


	
	private Global() {
	}
	
	
	/**
	 * Load standard java.util.Properties PROPERTY FILE
	 * @param resourceFileName
	 */
	
	public static Properties loadResourceProperties(String resourceFileName) {
		Properties p = new Properties();
		InputStream in = null;
		try {
			// The path is resolved by the context class loader from the classpath root, without a
			// leading slash. A missing resource yields a null stream whose load throws
			// NullPointerException, caught below; callers get null on any failure.
			in = Thread.currentThread().getContextClassLoader().getResourceAsStream(
					resourceFileName);
			p.load(in);
			return p;
		} catch (IOException ioex) {
			System.out.println("Global Resource Loader: I/O Error reading file: "+ resourceFileName);
			return null;
		} catch (Exception ex) {
			System.out.println("Global Resource Loader: Unexpected Exception: "+ex);			
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException closeEx) {
				}
			}
		}
	}
	
    public static final TreeSet getUnitSize(){
    	TreeSet map = new TreeSet(new SetComparator());
    	
    	// Loaded on first use and kept; the returned set is a fresh copy of the entries ordered by
    	// SetComparator.
    	if( unitSizeTable.isEmpty()){		
			unitSizeTable = loadResourceProperties("com/elvafen/util/unitSizeTable.properties");
		}
    	map.addAll(unitSizeTable.entrySet());
        return map;
    }

    public static final TreeSet getUnitType(){
    	
    	TreeSet set = new TreeSet(new SetComparator());
    		
    	if( unitTypeTable.isEmpty()){		
    		unitTypeTable = loadResourceProperties("com/elvafen/util/unitTypeTable.properties");
    	}
    	set.addAll(unitTypeTable.entrySet());
        return set;
    }

    public static final TreeSet getUnitIsoSizeType(){
    	
    	TreeSet set = new TreeSet(new SetComparator());
    	
    	if( unitISOSizeTypeTable.isEmpty()){		
    		unitISOSizeTypeTable = loadResourceProperties("com/elvafen/util/unitISOSizeTypeTable.properties");
    	}
    	set.addAll(unitISOSizeTypeTable.entrySet());
        return set;
    }
    
    

	/**
	 * convert Communication Class code to Label
	 */	

	public final static String getCommClassDescription(String code) {
		if (code == null)
			return "";
		else if (code.equalsIgnoreCase("EX"))
			return "Export";
		else if (code.equalsIgnoreCase("DM"))
			return "Domestic";
		else if (code.equalsIgnoreCase("TR"))
			return "Transhipment";
		else if (code.equalsIgnoreCase("SH"))
			return "Shifting";
		else if (code.equalsIgnoreCase("RS"))
			return "Restow";
		else if (code.equalsIgnoreCase("NA"))
			return  "Not Assigned";
		else if (code.equalsIgnoreCase("IM"))
			return "Import";
		else if (code.equalsIgnoreCase("RB"))
			return "Remain on board";
		else
			return "";

	}

	/**
	 * convert Communication Carrier Type code to Label
	 */	

	public final static String getCarrierTypeDescription(String code) {
		if (code == null)
			return "";
		else if (code.equalsIgnoreCase("V"))
			return "Vessel";
		else if (code.equalsIgnoreCase("T"))
			return "Truck";
		else if (code.equalsIgnoreCase("R"))
			return "Rail";
		else if (code.equalsIgnoreCase("A"))
			return "Airplane";
		else
			return "";

	}
	
	/**
	 * convert Totes Qual code to Label
	 */	

	public final static String getQual(String code) {
		// Unknown codes give the HTML entity "&nbsp;" so a table cell still renders, but null
		// gives "".
		if (code == null)
			return "";
		else if (code.equalsIgnoreCase("C"))
			return "CEL";
		else if (code.equalsIgnoreCase("F"))
			return "FAH";
		else
			return "&nbsp;";
	}	
	
	/**
	 * Convert Unit repair STATUS TO LABEL
	 */
	 
	public final static String getRepairStatusDescription(String status) {
		// Matching is case-insensitive; null and "" give "&nbsp;", and unknown statuses come back
		// unchanged.
		if (status == null)
			return "&nbsp;";
		else if (status.equalsIgnoreCase("OK"))
			return "Ok";
		else if (status.equalsIgnoreCase("RIP"))
			return "In Riparazione";
		else if (status.equalsIgnoreCase("OKDR"))
			return "Ok da Riparazione";
		else if (status.equalsIgnoreCase("DMG"))
			return  "Danneggiato";
		else if (status.equalsIgnoreCase("SCRA"))
			return "Scratched";
		else if (status.equalsIgnoreCase("DP"))
			return "Da Periziare";
		else if (status.equals(""))
			return "&nbsp;";
		else
			return status;
	}
	
	/**
	 * Get Order Status Description based on symbolic OrderStatus 
	 */
	
	public final static String getOrderStatusDescription(String code) {
		// Matching is case-sensitive and a null code throws NullPointerException; unknown codes
		// give "N/A".
		return code.equals("A") ? "Active (Pending)" :
			   code.equals("C") ? "Cancelled" : 
			   code.equals("E") ? "Executed" : 
			   code.equals("I") ? "Invoiced" : 
			   code.equals("O") ? "Overridden" : 
			   code.equals("L") ? "Closed" : 
			   code.equals("P") ? "Planned" :
			   code.equals("S") ? "Assigned" :
			   code.equals("R") ? "Running" : "N/A";
	}
	
	/**
	 * Get Order Type Description based on symbolic OrderType 
	 */
	
	public final static String getOrderDescription(String code) {
		return code.equals("L") ? "Loading" :
			   code.equals("D") ? "Delivery" : 
			   code.equals("S") ? "Seal" : 
			   code.equals("V") ? "Visit" : "N/A";
	}
	
	/**
	 * Get Customs Status Description based on symbolic CustomsStatus 
	 */	
	
	public final static String getCustomsStatusDescription(String code) {
		return code.equals("B") ? "Blocked" :
			   code.equals("H") ? "On hold" :
			   code.equals("F") ? "Free" : "N/A";
	}
	
	/**
	 * Get Formatted Date 
	 */		
      public final static String getFormattedDate(Date date){
    	  // Uses the default locale, time zone and date-time style.
    	  return DateFormat.getDateTimeInstance().format(date);  
      }
      
      /**
     * even/odd....
     */
      
      public final static boolean isEven(long n){
    	  // A negative odd n leaves remainder -1, still non-zero, so negatives are classified
    	  // correctly.
    	  if(n % 2 == 0){
    		  return true;
    	  }
    	  return false;
      }

  /**
   * Get a Running Timestamp String
   */      
    public final static String getTimestampString() {
    	  return getTimestampString(new Timestamp(System.currentTimeMillis()));
      } 
      
      /**
       * Get a Formatted Timestamp String (yyyyMMddHHmmss followed by 9 nanosecond digits)
       */      
        public final static String getTimestampString(Timestamp ts) {
        	// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f..." with trailing fraction zeros
        	// dropped. Each deletion shifts the rest left, so the separators sit at 4, 6, 8, 10,
        	// 12 and 14 in turn, leaving "yyyymmddhhmmss" followed by the fraction.
        	StringBuffer buffer = new StringBuffer(ts.toString());
        	     	        	
           	buffer.deleteCharAt(4);
        	buffer.deleteCharAt(6);
        	buffer.deleteCharAt(8);
        	buffer.deleteCharAt(10);
        	buffer.deleteCharAt(12);
        	buffer.deleteCharAt(14);
        	// The fraction is rebuilt from getNanos to a fixed 9 digits, e.g. 5000 nanos becomes
        	// "000005000", giving a 23-character result.
        	buffer.replace(14, buffer.length() , rightPadString(String.valueOf(ts.getNanos()),"000000000"));
        	
        	
        	return buffer.toString();

        } 
        
      /**
	   * Return Date difference IN MINUTES
	   */      
      public static int getMillisMinuteDifference(Date low, Date high){
          // Truncates toward zero, e.g. 119 seconds apart gives 1.
          return (int) ((high.getTime() - low.getTime()) / (60*1000));
      }
 
      /**
	   * Return Date difference IN DAYS computed from the milliseconds
	   */      
      public static int getMillisDaysDifference(Date low, Date high){
          // 86,400,000 ms per day still fits an int; the quotient truncates toward zero and is
          // negative when high precedes low.
          return (int) ((high.getTime() - low.getTime()) / (24*60*60*1000));
      }
      
      /**
	   * Return Date difference IN DAYS
	   */
      public static int getDaysDifference(Date low, Date high){
        
        Calendar startTime = Calendar.getInstance();
	    Calendar endTime = Calendar.getInstance();
	                    
	    startTime.setTime(low);
	    endTime.setTime(high);
	                    
	    // clear() first zeroes hour, minute, second and millisecond; set(y, m, d) alone would keep
	    // the time of day.
	    Calendar startDate = (Calendar)startTime.clone();
	    startDate.clear();
	    startDate.set(	
	                 startTime.get(Calendar.YEAR),
	                 startTime.get(Calendar.MONTH),
	                 startTime.get(Calendar.DATE));
	                 
	   Calendar endDate = (Calendar)endTime.clone();
	   endDate.clear();      
	   endDate.set( 
	                endTime.get(Calendar.YEAR),
	                endTime.get(Calendar.MONTH),
	                endTime.get(Calendar.DATE));
	              
	    // Only calendar days count: 23:50 and 00:10 the next day give 1, where
	    // getMillisDaysDifference gives 0.
	    return (int) Math.round((endDate.getTimeInMillis() - startDate.getTimeInMillis()) / (24*60*60*1000.0));
          
      }
      
      /**
       * Right pad input String with Mask Text
       */
      
      public final static String rightPadString(String str, String mask) { 
    	  	  
    	  StringBuffer buffer = new StringBuffer(mask);
    	  int maskLength = mask.length();
    	  // The mask is overwritten from its right end, so the padding ends up on the left:
    	  // ("123", "000000000") gives "000000123". str must not be longer than mask, or the start
    	  // index goes negative.
    	  return buffer.replace(maskLength - str.length(), maskLength , str).toString();
    	  }
      
    /**
     * Fixed Date as reference point
     */  
      
    public final static Timestamp get19990101Timestamp() {
          return new Timestamp(915145200000L); 
      }  
    
    /**
     *  Returns TRUE if param weekDay is -2 or equals to Calendar.DAY_OF_WEEK of d
     */
    
    public  final static boolean isWeekDay(Calendar d,int weekDay){
    	
    	// -2 matches any day; otherwise weekDay is a Calendar.DAY_OF_WEEK value from 1 (SUNDAY) to
    	// 7.
    	if (weekDay == -2){
    		return true;
    	}
    	
    	return ( d.get(Calendar.DAY_OF_WEEK) == weekDay);
    	
    }
    
    /**
     * Get true if param Calendar is between two time param
     * @param d
     * @param startTime
     * @param endTime
     */
    public final static boolean isHourTimeInRange(Calendar d, Time startTime, Time endTime){
    		
    		//build a Calendar on the base time date and with current hour time found in parameter Calendar  
			
		    Time currentTime = Time.valueOf("00:00:00");
		    
			// now carries the base date of Time.valueOf with the hour, minute and second of d;
			// milliseconds stay zero. Since whole instants are compared, startTime and endTime
			// must carry that same base date, as Time.valueOf values do.
			Calendar now  = Calendar.getInstance();
			now.setTime(currentTime);
			now.set(Calendar.HOUR_OF_DAY, d.get(Calendar.HOUR_OF_DAY));
			now.set(Calendar.MINUTE, d.get(Calendar.MINUTE));
			now.set(Calendar.SECOND, d.get(Calendar.SECOND));

			//build a Calendar Object over start TIME param
			Calendar start = Calendar.getInstance();
			start.setTime(startTime);

			//build a Calendar Object over end TIME param			
			Calendar end = Calendar.getInstance();
			end.setTime(endTime);

			// Both bounds are inclusive; a start after the end, as in a range crossing midnight,
			// never matches.
			return ((now.after(start) || now.equals(start)) &&
					(now.before(end) || now.equals(end)));			
		
    	}
        
        public static final int LEFT =1;
        public static final int RIGHT =2;
        public static final int CENTER =0;
        
	       /**
         * Fill a char[] with blanks length is based on input parameters
         */          
        public  final static char[] SpacesStringFormatter(int l) {
        	
        	char[] spaces = null;
        	
        	// An l of 0 gives an empty array; a negative l throws NegativeArraySizeException.
        	spaces = new char[l];
        	
        	for(int i=0 ; i < l ; i++ ){
        		spaces[i]=' ';
        	}
        	
        	return spaces;
        } 
           
           /**
            * Fill blanks input string to the left alignment
            * @param source
            * @param totalLength
            */
           
           
       public static String alignString(String source, int totalLength) {
           	return alignString(source, totalLength  ,LEFT );
        }     
        
       /**
        * Fill blanks input string to left, center or right
        * @param source
        * @param l
        * @param align
        */
        
       public static String alignString(String source, int l ,int align) {
       	char[] spaces = null;
        StringBuffer result = new StringBuffer();
                
       	// A null source counts as "", and a source at least l long is cut to its first l
       	// characters.
       	if((source == null)) source = "";
       	
       	if(source.length() >= l)   return source.substring(0,l);
       	
       	spaces = SpacesStringFormatter(l - source.length());
       	
       	switch (align) {	
       	
		case CENTER:
			 spaces = SpacesStringFormatter( (l - source.length()) / 2);
			 result.append(spaces).append(source).append(SpacesStringFormatter(l - source.length() - spaces.length));
			 break;
		case RIGHT:
			 // For example ("ab", 5, RIGHT) gives "   ab".
			 result.append(spaces).append(source);
			 break;
		// Unknown align values fall back to left alignment, e.g. ("ab", 5, LEFT) gives "ab   ".
		default:
			 result.append(source).append(spaces);
			
		} 
               
    	return result.toString() ;
        }   
}
