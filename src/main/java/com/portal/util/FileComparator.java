/*
 * Orders File objects, first by last-modified time when compareByDate is set, then by the
 * substrings of their names selected through addComparePart, or by the whole name when no part was
 * added. Every step multiplies its result by orientation, so DESC reverses all of them. sortFiles
 * sorts the given array in place with any comparator and returns it.
 */
package com.portal.util;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public final class FileComparator implements Comparator{

	
	public static final int ASC = 1;
	public static final int DESC = -1;
	
	private boolean compareByDate = false;
	private int orientation = ASC;
	
	// contiene tutti i parametri (int[2]) necessari a reperire le parti
	// del nome del file sulle quali eseguire il confronto
	private Vector parts = new Vector();
	
	public int compare(Object a,Object b){
		int test=0;
				
	    File file1=(File)a;
	    File file2=(File)b;
	    
	    if (compareByDate) {
	    	test = longCompare(file1.lastModified(),file2.lastModified(),orientation);
	    	// Equal timestamps fall through to the name comparison.
	    	if (test != 0) {
	    		return test;
	    	} 
	    	
	    } 
	    
	    if (this.parts.size() > 0) {
	    	
	    	for (int i = 0; i < this.parts.size(); i++) {
	    		int[] part = (int[]) this.parts.elementAt(i);
	
			    // Each part is a begin and end index pair for substring; a name shorter than end
			    // throws StringIndexOutOfBoundsException.
			    test = stringCompare(
			    	file1.getName().substring(part[0],part[1]),
			    	file2.getName().substring(part[0],part[1]),
			    	orientation
			    );
			    
			    if (test != 0) {
			    	return test;
			    } 
			    
	    	}
	    	
	    } else {
	    	
	    	test = stringCompare(file1.getName(),file2.getName(),orientation);
	    	
	    }
	    
	    return test;
	}

	private static int longCompare(long l1,long l2,int orientation){
	    // With DESC, l1 greater than l2 gives -1, so the later file sorts first.
	    return ((l1>l2)? orientation:((l1<l2)? orientation*-1:0));
	}

	private static int stringCompare(String s1,String s2,int orientation){
		int c = s1.compareTo(s2);
	    return ((c>0)? orientation:((c<0)? orientation*-1:0));
	}

	public void setCompareByDate(boolean value) {
		this.compareByDate = value;
	}
	
	public void setCompareOrientation(int value) {
		this.orientation = value;
	}
	
	public void addComparePart(int begin, int end) {
		int[] part = {begin, end};

		this.parts.add(part);
	}
	
	public static File[] sortFiles(File[] files, Comparator comparator){
		if(files!= null){
			Arrays.sort(files,comparator);
		}
		
		return files;
	}

}
