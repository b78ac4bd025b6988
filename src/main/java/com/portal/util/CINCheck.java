package com.portal.util;

/** 
 * Class manages the check digit CIN.<br><br>
 * The check digit is calculated from a numeric value so that a modified value can be detected by calculating the check digit again
 * and comparing it against the one previously calculated.
 */
public class CINCheck
{
	//ITALIAN CIN Calculation based on the 3 and 8 variation matrix
	private static final String matrix3[] = { "0011001100", "1000111100", "1000000011" };
	private static final String matrix8[] = { "3404151526", "1246024613", "4123456701" };
	
	private static final String matrix[]  = { "ABCDEFGH", "JKLMNPQR", "STUVWXYZ" }; 
	
	public static void main( String arg[]  ) 
	{
		System.out.println( "CIN Calculation Test:\r\n - Target Number is 26\r\n - Base length is 8\r\n - CIN must be E\r\n - CIN calculated is " + calculateCIN( "26", 8 ) );
	}
	
	private CINCheck()
	{
	    
	}

	/**
	 * Each digit of the group picks a column in the row matching its position. A group therefore
	 * holds at most three digits, and only characters 0 to 9; anything else throws
	 * NumberFormatException.
	 */
	private static int getMod3Code( String terna )
	{
		int cod3 = 0;
		int n    = terna.length();
		int x    = 0;
	
		for ( int i=0; i<n; i++ )
		{
			x = Integer.parseInt( String.valueOf( terna.charAt( i ) ) ) ;
			cod3 += Integer.parseInt( String.valueOf( matrix3[i].charAt( x ) ) );
		}
	
		return cod3;
	}
	
	private static int getMod8Code( String terna )
	{
		int cod8 = 0;
		int n    = terna.length();
		int x    = 0;
	
		for ( int i=0; i<n; i++ )
		{
			x = Integer.parseInt( String.valueOf( terna.charAt( i ) ) ) ;
			cod8 += Integer.parseInt( String.valueOf( matrix8[i].charAt( x ) ) );
		}
	
		return cod8;
	}
	
	private static String getCIN( final int c3, final int c8 )
	{
		return String.valueOf( matrix[c3].charAt( c8 ) );
	}

	public static final String calculateCIN( String target, final int baselen )
	{
		// An empty target yields an empty string.
		if( target.equals( "" ) ) return "";
	
		int delta = 0;
		int index = 0;
		int len   = target.length();
		int c3    = 0;
		int c8    = 0;
		String terna = null;
	
		if( len < baselen )
		{
			delta = baselen - len;
	        for (int i = 0; i < delta; i++)
	        	target = "0" + target;
			len = target.length();
		}
	// Digits are processed in groups of three
		while ( (delta = len-index) > 0 )
		{
			// Groups of three are taken from the left. With baselen 5 or less, "12345" is read as
			// "123" and then "45".
			if ( delta >= 3 ) terna = target.substring( index, index+3 );
	        else              terna = target.substring( index, index+delta );
	        c3 += getMod3Code( terna );
	        c8 += getMod8Code( terna );
			index += 3;
		}
	  
	    // The summed codes are reduced modulo 3 and 8 before a letter is picked from matrix.
	    return getCIN( c3%3, c8%8 );
	}

}
