/*
 * Holds RecordsLista entries in two stores, a List and an array, sorts them by code with a
 * recursive merge sort, and offers helpers that reshape weight and date strings. Ordina joins the
 * two stores by sorting the array and rebuilding the list from it, so RecLS has to be set through
 * setRecLS before sorting. getElement reads from the list, not from the array. The conversion
 * methods read no fields and work only on their argument's characters.
 */
package com.elvafen.cargo;

import java.io.Serializable;
import java.util.List;

public class Lista  implements Serializable{

	/**
	 * Records in current order; setElement inserts into it and getElement reads from it, so it
	 * must hold a List before either is called.
	 */
	List lista;
	/**
	 * Array that Ordina sorts in place and then copies back into lista.
	 */
	RecordsLista[] RecLS;
	String TipoLista;
	String numvis;
	int indvettL;
	boolean vesselOwner;

	public void set_tipolista(String l){TipoLista=l;}
	public String get_tipolista(){return TipoLista;}
	
	public void set_numvis(String l){numvis=l;}	
	public String get_numvis(){return numvis;}
	
public RecordsLista[] get_RecLS(){return RecLS;}
	
public RecordsLista get_RecList(int i){return RecLS[i];}
	
	
	
	/**
	 * Inserts with List.add(index, element), so ind may range from 0 to lista.size(); any element
	 * already at ind, and those after it, shift one place right.
	 */
	public void setElement(RecordsLista recL,int ind){
		
	  lista.add(ind,recL);
	}
	
	
	/**
	 * Copies the whole list into a fresh array on each call and returns slot ind, so each read
	 * costs O(n); an ind outside 0..size-1 throws ArrayIndexOutOfBoundsException.
	 */
	public RecordsLista getElement(int ind){
		
	   	int len=lista.size();
	    RecordsLista[] array = new RecordsLista[len];
 	    lista.toArray(array);
	    RecordsLista rm = array[ind];
	    return rm;
	}
	
	
   /**
    * Sorts the first lista.size() entries of RecLS, so RecLS must hold at least that many; lista
    * is then emptied and refilled with the sorted records.
    */
   public void Ordina (){
      
    	int length=lista.size();
        // For an empty list length-1 is -1, and MergeSort then does nothing because p < r fails.
        MergeSort( RecLS,0, length-1);  
        lista.clear();
		     
    	// The indices run 0, 1, 2 and so on, so each insertion in setElement lands at the end of
    	// the list.
    	for(int i=0;i<length ;i++ ){
   	   		 	setElement(RecLS[i],i);
    	}
    	
   }
   
   
   
   
	
	/**
	 * Merges the sorted runs A[p..q] and A[q+1..r] in getCode order; on equal codes the left run
	 * wins, which keeps the sort stable.
	 */
	public final void Merge(RecordsLista[] A, int p, int q, int r) {
		     
  	int p1=p;
  	int p2=q+1;
  	int ind_out=0;
  	// A two-element range is settled by a direct swap without the buffer: codes "B","A" at p=0,
  	// r=1 come out "A","B".
  	if(p1==q&p2==r){
		
  		String s1=A[p1].getCode();
  		String s2=A[p2].getCode();
  		if(s1.compareTo(s2)>0){
  	       	 RecordsLista temp = A[p1];
			
  		   	A[p1] = A[p2];
  		   	A[p2] = temp;
  		}
		
  	}
  	else{
  	    // Scratch buffer sized to the range; for example p=0, r=2 gives three slots, which are
  	    // copied back to A[p..r] at the end.
  	    RecordsLista[] Out = new RecordsLista[r-p+1];
  		
  		while(p1<=q&p2<=r){
         	
  			String s1=A[p1].getCode();
      		String s2=A[p2].getCode();
  			if(s1.compareTo(s2)<0||s1.compareTo(s2)==0){
  				Out[ind_out] = A[p1];
  				ind_out++;
  				p1++;
  			}
  			else{
  				Out[ind_out] = A[p2];
  				ind_out++;
  				p2++;
  			}
  		} 
         	
  		// Exactly one run is used up when the loop ends, and these two checks copy what is left of
  		// the other.
  		if(p1==q+1){
  			for( int i=p2;i<r+1;i++){
  				Out[ind_out] = A[i];
  				ind_out++;
  			}               
  		} 
  		if(p2==r+1){
  			for( int i=p1;i<q+1;i++){
  				Out[ind_out] = A[i];
  				ind_out++;
  			}               
  		} 
        ind_out=0;
  		for( int j=p;j<=r;j++){
  			A[j] = Out[ind_out];
  			ind_out++;
  		}
  	}    
  	ind_out=0;
  }
	
	/**
	 * Splits at the midpoint (p+r)/2, sorts each half and then merges them; for p=0, r=2 the
	 * halves are 0..1 and 2..2.
	 */
	public final void MergeSort(RecordsLista[] A, int p, int r) {
	
	       if (p < r){
	                   int q = (p+r) / 2;
	                   MergeSort(A, p, q);
	                   MergeSort(A, q+1, r);
	                   Merge(A, p, q, r);
	             }
	        
	 }
	/**
	 * Drops the exponent and the second character of the part before 'E': "1.25E3" has four
	 * characters before 'E', and keeping "1","2","5" gives "125". An empty s is returned as is;
	 * any other s must contain 'E', because the scan has no other stop.
	 */
	public final String convStrWeight(String s) {
		
		String s1;
		
		int l=s.length();
		if(l==0)  return s;
		int  contcar=0;
		char  ch[]=s.toCharArray();
		
		for(int ind=0;ch[ind]!='E';ind++){
			contcar++;
		}
		char[] ch1= new char[contcar-1];
		
		for(int j=0;j<contcar;j++){
			if(j!=1){
				if(j<2)
					ch1[j] = ch[j];
				else
					ch1[j-1] = ch[j];
			}
		}
		s1=new String(ch1);
		
		return s1;

	}
	/**
	 * Scans up to the first 'E' or '.', stopping at the last character at the latest: "12.5"
	 * returns "12", a string with neither character such as "125" comes back unchanged, and an 'E'
	 * before any '.' takes the same character-dropping path as convStrWeight.
	 */
	public final String convStrWeight1(String s) {
		
		int  contcar=0;
		String s1;
		int l=s.length();
		
		char[] ch= s.toCharArray();
		
		int ind;
		for(ind=0;((ind<l-1)&(ch[ind]!='E')&(ch[ind]!='.'));ind++){
			contcar++;
		}
		
		if(ch[ind]=='.'){
			char[] ch1= new char[contcar];
			for(int j=0;j<contcar;j++){
				ch1[j] = ch[j];
			}
			
			s1=new String(ch1);
			
			return s1;
		}
		else if(ch[ind]=='E'){
			
			char[] ch1= new char[contcar-1];
			
			for(int j=0;j<contcar;j++){
				if(j!=1){
					if(j<2) 
						ch1[j] = ch[j];
					else
						ch1[j-1] = ch[j];
				}
			}
			s1=new String(ch1);
			
			return s1;
		}
		return s;

	}

	
	/**
	 * Reads the first lun-11 characters, at most ten: a 21-character "yyyy-mm-dd hh:mm:ss.f" becomes
	 * "dd/mm/yyyy".
	 */
	public final String convStrDate(Object sd) {
    	
    	String s1;
    	String s2=sd.toString();
    	int lun=s2.length();
		char[] chdate= s2.toCharArray();
		char[] chdate1 = new char[10];
		int j=0;
		for(j=0;(j<lun-11)&(j<10);j++){
			
			if(((j!=4)&(j!=7))){
				if(j<4) chdate1[j+6] = chdate[j];
				if((j>3)&(j<7))chdate1[j-2] = chdate[j];
				if(j>6)chdate1[j-8] = chdate[j];
			}else{
				if(j==4)chdate1[2] ='/';
				if(j==7)chdate1[5] ='/'; 
			}
		}
   		
   		
	   		
   		s1=new String(chdate1);
   		
   		return s1;
	}
	/**
	 * Turns an eight-character "ddmmyyyy" into "dd/mm/yyyy" by copying characters 0-1, 2-3 and 4-7
	 * around two inserted '/'; sd needs at least eight characters.
	 */
	public final String convStrDate1(String sd) {
    	
    	String s1;
    	int lun=sd.length();
    	
		char[] chdate= sd.toCharArray();
		char[] chdate1 = new char[10];
		int j=0;
		for(j=0;j<10;j++){
			
			if(j<2) chdate1[j] = chdate[j];
			if(j==2) chdate1[j] ='/';
			if(j==5) chdate1[j] ='/';
			if((j>2)&(j<5))chdate1[j] = chdate[j-1];
			if((j>5)&(j<10))chdate1[j] = chdate[j-2];
		
		}
   		
   		
	   		
   		s1=new String(chdate1);
   		
   		return s1;
	}

	
	/**
	 * Swaps the first two character pairs, so "mmddyyyy" becomes "ddmmyyyy", then inserts the '/'
	 * separators the same way convStrDate1 does to give "dd/mm/yyyy".
	 */
	public final String convStrDate2(String sd) {
    	
    	String s1;
    	int lun=sd.length();
    	
		char[] chdate= sd.toCharArray();
		char[] chdate2=new char[8];
		char[] chdate1 = new char[10];
		for(int i=0;i<8;i++){
			
			   if(i==0)  chdate2[2] = chdate[i];
			   if(i==1)  chdate2[3] = chdate[i];
			   if(i==2)  chdate2[0] = chdate[i];
			   if(i==3)  chdate2[1] = chdate[i];
			   if(i>3) chdate2[i] = chdate[i]; 
		}		
		
		for(int j=0;j<10;j++){
			
			if(j<2) chdate1[j] = chdate2[j];
			if(j==2) chdate1[j] ='/';
			if(j==5) chdate1[j] ='/';
			if((j>2)&(j<5))chdate1[j] = chdate2[j-1];
			if((j>5)&(j<10))chdate1[j] = chdate2[j-2];
		
		}
   		
   		
	   		
   		s1=new String(chdate1);
   		
   		return s1;
	}

	public RecordsLista[] getRecLS() {
		return RecLS;
	}


	/**
	 * Stores the array reference itself, so sorting by Ordina also reorders the caller's array.
	 */
	public void setRecLS(RecordsLista[] listas) {
		RecLS = listas;
	}


	public boolean isVesselOwner() {
		return vesselOwner;
	}


	public void setVesselOwner(boolean b) {
		vesselOwner = b;
	}


	
}
