/*
 * Collects filter description fragments into a vector, merging consecutive fragments into its last
 * entry and starting a new entry once four have been merged.
 */
package com.portal.util;

import java.util.NoSuchElementException;
import java.util.Vector;

public class FilterCondition{

	public int count;
	public Vector vector;
	
	public FilterCondition(){
		this.setVector(new Vector());
		this.setCount(0);
	}
	
	public void addElement(String par) {
	
		// Fragments that are empty, contain "null" or "All", or end with "=" are dropped.
		if(par != null && !par.equals("") && par.indexOf("null") < 0 && par.indexOf("All") == -1 && !par.trim().endsWith("=")) {
			String newpar ="";
			// For example, "a","b","c","d" build "a , b , c , d" with count 4, and "e" then starts
			// a new entry with count 1.
			if (count == 4) { 
				count = 1;
				getVector().addElement(par);
			} else { 
				// Fragments containing "]" extend the entry without counting.
				if (par.indexOf("]") < 0) count++;
				try {
					//Solo al primo carattere
					if(par.startsWith("["))
						newpar = (String)getVector().lastElement() + par.substring(1,par.length());
					else if(par.equals("]"))
						newpar = (String)getVector().lastElement() + " " + par;
					else
						newpar = (String)getVector().lastElement() + " , " + par;
					
					getVector().setElementAt(newpar,getVector().size()-1);
				} catch (ArrayIndexOutOfBoundsException ex) {
					getVector().addElement(par);
				} catch (NoSuchElementException ex) {
					getVector().addElement(par);
				}
			}
		}
	}
	public int getCount() {
		return count;
	}
	public Vector getVector() {
		return vector;
	}
	public void setCount(int newCount) {
		count = newCount;
	}
	public void setVector(Vector newVector) {
		vector = newVector;
	}
}
