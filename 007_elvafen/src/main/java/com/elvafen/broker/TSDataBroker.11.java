package com.elvafen.broker;

import com.elvafen.cargo.Match;
import com.elvafen.cargo.MatchList;
import com.elvafen.cargo.RecordsLista;
import com.elvafen.cargo.RecordsManifestoA;
import com.elvafen.cargo.RecordsManifestoX;
import com.elvafen.net.FTP;
import com.elvafen.net.JMail;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.VesselSummary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.servlet.ServletException;

/**
 * Builds per-line vessel summaries from liftings, copies files, uploads by FTP, mails error alerts
 * and compares manifest records with list records.
 */
public class TSDataBroker{

	private static JMail mailer = null;	
	
	/**
	 * Groups liftings into VesselSummary rows keyed by line code, plus POL, POD or final
	 * destination as typePar selects. Any other typePar groups by line only. Example: line A, POL
	 * X, size 20, full Y, weight 10, then line A, POL X, size 40, full N gives one row with
	 * tot20=1, total=1, tot20Weight=10, totalWeight=10, tot40Empty=1 and totalEmpty=1.
	 */
	public Vector setVesselSummaryAggregate(Vector vPar, String typePar) throws Exception  
	{
	  	
		Vector summary = new Vector();
		boolean trovato = false;
		VesselSummary s = null;
		Lifting li = null;
		String lastUnit = null;
  	
  	try{
						
	  	// Element 0 of vPar is never read, so a vPar with 0 or 1 elements gives an empty summary.
	  	for (int iX = 1; iX < vPar.size(); iX++)  
	   	{
				// Each container is compared only with the previous row's container number, so a
				// repeated container is skipped only when its rows are adjacent. A null container
				// number throws and ends up wrapped below.
				li = (Lifting) vPar.elementAt(iX);
				
				//If unit is not already analyzed...
				if(!li.getContNum().equals(lastUnit))
				{
				
					//We store the cont number...
					lastUnit = li.getContNum();
					
					//We eliminate null values
					li.setLineCode(li.getLineCode()==null ? "": li.getLineCode().trim());
					// This writes back into the caller's Lifting objects. After these lines size
					// and full are never null, so the later equalsIgnoreCase calls cannot throw on
					// them.
					li.setSize(li.getSize()==null ? "": li.getSize().trim());
					li.setFull(li.getFull()==null ? "": li.getFull().trim());
					li.setPolCode(li.getPolCode()==null ? "": li.getPolCode().trim());
					li.setPodCode(li.getPodCode()==null ? "": li.getPodCode().trim());
					li.setFDestCode(li.getFDestCode()==null ? "": li.getFDestCode().trim());					
					
					int j = 0;
					if (summary!=null && summary.size()>0)
					{
						trovato = false;
						for (j=0; j<summary.size(); j++)
						{
							
							s = (VesselSummary) summary.elementAt(j);
							s.setLine(s.getLine()==null ? "": s.getLine().trim());  //Line
							s.setOriginDest(s.getOriginDest()==null ? "": s.getOriginDest().trim());
							
							// Codes are compared without regard to case, and the first matching
							// row wins. The single & evaluates both sides.
							if(typePar.equalsIgnoreCase("aggregate_for_pol") || typePar.equalsIgnoreCase("aggregate_for_line/pol"))
							{								
								if(s.getLine().equalsIgnoreCase(li.getLineCode().trim()) & s.getOriginDest().equalsIgnoreCase(li.getPolCode().trim()))
								{
									trovato = true;
									break;
								}
							}
							else
							
								if(typePar.equalsIgnoreCase("aggregate_for_pod") || typePar.equalsIgnoreCase("aggregate_for_line/pod"))
								{
									
									if(s.getLine().equalsIgnoreCase(li.getLineCode().trim()) & s.getOriginDest().equalsIgnoreCase(li.getPodCode().trim()))
									{
										trovato = true;
										break;
									}									
									
								}
								else
								
								if(typePar.equalsIgnoreCase("aggregate_for_fde") || typePar.equalsIgnoreCase("aggregate_for_line/fde"))
								{
									
										if(s.getLine().equalsIgnoreCase(li.getLineCode().trim()) & s.getOriginDest().equalsIgnoreCase(li.getFDestCode().trim()))
										{
											trovato = true;
											break;
										}
																		
								}else //aggregate only for line
								
									if(s.getLine().equalsIgnoreCase(li.getLineCode().trim()))
									{
										trovato = true;
										break;
									}
								
				
						}
					
						//if trovato ==true
						if(trovato)
						{
							
							//Line already inserted -> we update
					
							if(li.getSize()!=null & li.getSize().equalsIgnoreCase("20"))
					 		{ 
					 			
								// Only full "Y" adds to the counts and weights. Any other value
								// counts as empty and adds no weight.
								if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
								{    					                                			
			                	    s.setTot20(s.getTot20()+1);
			                    	s.setTotal(s.getTotal()+1);
			                    	s.setTot20Weight(s.getTot20Weight()+li.getWeight());
			                    	s.setTotalWeight(s.getTotalWeight()+li.getWeight());                      
					                
					              
								}
								else
								{
									
									s.setTot20Empty(s.getTot20Empty()+1);
			                    	s.setTotalEmpty(s.getTotalEmpty()+1);;
			                   
								}                            
					 		}
							else
							
								if(li.getSize()!=null & li.getSize().equalsIgnoreCase("40"))
						 		{ 
									if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
									{                                					
										s.setTot40(s.getTot40()+1);
				                    	s.setTotal(s.getTotal()+1);
				                    	s.setTot40Weight(s.getTot40Weight()+li.getWeight());
				                    	s.setTotalWeight(s.getTotalWeight()+li.getWeight()); 
				                    
				                    
									}
									else
									{
										s.setTot40Empty(s.getTot40Empty()+1);
			                    		s.setTotalEmpty(s.getTotalEmpty()+1);
			                   			
									}
					 		
						 		}
								else
								{
									
									if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
									{                                					
										s.setTotOTH(s.getTotOTH()+1);
				                    	s.setTotal(s.getTotal()+1);
				                    	s.setTotOTHWeight(s.getTotOTHWeight()+li.getWeight());
					                    s.setTotalWeight(s.getTotalWeight()+li.getWeight());                     
					                    
									}
									else
									{
										s.setTotOTHEmpty(s.getTotOTHEmpty()+1);
			                    		s.setTotalEmpty(s.getTotalEmpty()+1);
			                   			
									}
																	
								}
						
							s = null;
							
						}
						else
						{						
     					
							//Line not inserted -> we insert a new line
							
								s = new VesselSummary();
								s.setLine(li.getLineCode().trim());
								
								// For line-only grouping, originDest is left unset. The null is
								// turned into "" when existing rows are normalized on the next
								// pass.
								if(typePar.equalsIgnoreCase("aggregate_for_pol") || typePar.equalsIgnoreCase("aggregate_for_line/pol"))
								{
									s.setOriginDest(li.getPolCode().trim());									
								}
								else
									if(typePar.equalsIgnoreCase("aggregate_for_pod") || typePar.equalsIgnoreCase("aggregate_for_line/pod"))
									{
										s.setOriginDest(li.getPodCode().trim());
									}
									else
										if(typePar.equalsIgnoreCase("aggregate_for_fde") || typePar.equalsIgnoreCase("aggregate_for_line/fde"))
										{
											s.setOriginDest(li.getFDestCode().trim());										
										}								
							
							if(li.getSize()!=null & li.getSize().equalsIgnoreCase("20"))
					 		{                
								if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
								{    					                                			
			                	    s.setTot20(1);
			                    	s.setTotal(1);
			                    	s.setTot20Weight(li.getWeight());
			                    	s.setTotalWeight(li.getWeight());                      
					                
								}
								else
								{
									
									s.setTot20Empty(1);
			                    	s.setTotalEmpty(1);;
			                   
								}                            
					 		}
							else
								if(li.getSize()!=null & li.getSize().equalsIgnoreCase("40"))
						 		{                
									if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
									{                                					
										s.setTot40(1);
				                    	s.setTotal(1);
				                    	s.setTot40Weight(li.getWeight());
				                    	s.setTotalWeight(li.getWeight());
									}
									else
									{
										s.setTot40Empty(1);
			                    		s.setTotalEmpty(1);
			                   			
									}
					 		
						 		}
								else
								{
									if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
									{                                					
										s.setTotOTH(1);
				                    	s.setTotal(1);
				                    	s.setTotOTHWeight(li.getWeight());
					                    s.setTotalWeight(li.getWeight());                     
					                    
									}
									else
									{
										s.setTotOTHEmpty(1);
			                    		s.setTotalEmpty(1);
			                   			
									}
																	
								}
						
							// Rows are appended, so the summary keeps the order in which each key
							// first appeared.
							summary.addElement(s);
							s = null;
									
						}
						
	
					}
					else
					{
						
						//Summary is empty
						
						
						s = new VesselSummary();
						// This builds the first row exactly as the not-found branch above does.
						// The two blocks must be changed together.
						s.setLine(li.getLineCode().trim());
						
						if(typePar.equalsIgnoreCase("aggregate_for_pol") || typePar.equalsIgnoreCase("aggregate_for_line/pol"))
						{
							s.setOriginDest(li.getPolCode().trim());									
						}
						else
							if(typePar.equalsIgnoreCase("aggregate_for_pod") || typePar.equalsIgnoreCase("aggregate_for_line/pod"))
							{
								s.setOriginDest(li.getPodCode().trim());
							}
							else
								if(typePar.equalsIgnoreCase("aggregate_for_fde") || typePar.equalsIgnoreCase("aggregate_for_line/fde"))
								{
									s.setOriginDest(li.getFDestCode().trim());										
								}						
						
						
						if(li.getSize()!=null & li.getSize().equalsIgnoreCase("20"))
				 		{                
							if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
							{    					                                			
		                	    s.setTot20(1);
		                    	s.setTotal(1);
		                    	s.setTot20Weight(li.getWeight());
		                    	s.setTotalWeight(li.getWeight());                      
				                
							}
							else
							{
								
								s.setTot20Empty(1);
		                    	s.setTotalEmpty(1);;
		                   
							}                            
				 		}
						else
							if(li.getSize()!=null & li.getSize().equalsIgnoreCase("40"))
					 		{                
								if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
								{                                					
									s.setTot40(1);
			                    	s.setTotal(1);
			                    	s.setTot40Weight(li.getWeight());
			                    	s.setTotalWeight(li.getWeight());
								}
								else
								{
									s.setTot40Empty(1);
		                    		s.setTotalEmpty(1);
		                   			
								}
				 		
					 		}
							else
							{
								if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
								{                                					
									s.setTotOTH(1);
			                    	s.setTotal(1);
			                    	s.setTotOTHWeight(li.getWeight());
				                    s.setTotalWeight(li.getWeight());                     
				                    
								}
								else
								{
									s.setTotOTHEmpty(1);
		                    		s.setTotalEmpty(1);
		                   			
								}
																
							}
						
						summary.addElement(s);
						s = null;
						
						
					}
				
				
				}
		
		
			}
	  return summary;
  	}catch(Exception ex){
  		// Any failure is rethrown as a ServletException, including a ClassCastException for an
  		// element that is not a Lifting.
  		throw new ServletException("TSDataBroker: setVesselSummaryAggregate",ex);
  	}
	}
	
	/**
	 * Creates or overwrites out and copies in 1024-byte chunks. Returns false after mailing the
	 * message when opening or copying throws IOException. An exception from close in the finally
	 * block replaces the return value and reaches the caller.
	 */
	public boolean copyFile(String in, String out) throws Exception {
	    BufferedInputStream is = null;
	    BufferedOutputStream os = null;
	    try {
	        is = new BufferedInputStream(new FileInputStream(new File(in)));
	        os = new BufferedOutputStream(new FileOutputStream(new File(out)));
	        byte[] buf = new byte[1024];
	        int i = 0;
	        while((i = is.read(buf)) != -1) 
	            os.write(buf, 0, i);
	        os.flush();
	        return true;
	    } catch(IOException ex){
	    	mailer.mail("CSIPortal Error Alert: File Copy",ex.toString());        		               
	        return false;
	    }finally{
	        if(is != null)
	            is.close();
	        if(os != null)
	        	os.close();
	    }
	}
	
	/**
	 * Returns the putFile status when login answers 230. Otherwise it returns the login status
	 * itself, so callers get one code from either step.
	 */
	public final int uploadSingleFile(String serverPar, String userPar, String pwdPar, String sourcePar, String destinationPar) throws Exception{
		FTP ftpclient = new FTP();
		int status = ftpclient.connectLogin(serverPar , userPar , pwdPar);
		// 230: FTP reply "user logged in"
		if(status==230){
		status = ftpclient.putFile(sourcePar , destinationPar);
		}

		return status;
	}	
	
	/**
	 * Any null field is shown as "N/A" in the mail body.
	 */
	public void extSendErrorByMail(String user, String customer, String context, String errorMsg){		
		mailer.mail("CSI Portal - Error Alert","User: " + (user!=null?user:"N/A") + "\nCustomer: " + (customer!=null?customer:"N/A") + "\nContext: " + (context!=null?context:"N/A" ) + "\nError:\n" + (errorMsg!=null?errorMsg:"N/A"));
	}
	
	
	  /**
	   * Flags suspicious, erroneous and duplicated A1 units, then walks A1 and A2 by code and
	   * cancels the units found in both. Both arrays must be sorted by code.
	   */
	  public final MatchList ConfrontaMMA_L(Match match){
		    int i = 0;
		    int j = 0;
		    int ix = 0;
		    int jx = 0;
		    int compMLRec = 0;
		    int k = 0;
		    int loop = 2;
		    RecordsManifestoX rX = null;
		    int ind = 0;
		    String s1 = null;
		    String s2 = null;
		    String unitNote = null;
		    boolean found = false;
		    MatchList mL = new MatchList();
		    RecordsManifestoA A1[] = match.getRecA();
		    RecordsLista A2[] = match.getRL();
		    // Flag suspicious, erroneous and duplicated manifest units
		    for(i = 0; i < A1.length; i++){
		      if(A1[i].getRecMType().equalsIgnoreCase("B")){
		        // Weight and Sparcs are compared as strings, so "10001.0" would not match.
		        if(A1[i].getSparcs().equalsIgnoreCase("1") && A1[i].getWeight().equalsIgnoreCase("10001")){
		          A1[i].setRecMNote("Weight 10001, Sparcs 1");
		          rX = new RecordsManifestoX();
		          rX.setUnitNumber(A1[i].getRecMCode());
		          rX.setUnitType(A1[i].getRecMType());
		          rX.setUnitNote(A1[i].getRecMNote());
		          match.setElement(rX, ind);
		          ind++;
		        }
		      }
		      // Only the exact, case-sensitive note "ERROR" is replaced. A unit can be reported by
		      // this check and by the check above.
		      if(A1[i].getRecMNote() != null && A1[i].getRecMNote().equals("ERROR")){
		        A1[i].setRecMNote("ERROR: wrong cargo information specified");
		        rX = new RecordsManifestoX();
		        rX.setUnitNumber(A1[i].getRecMCode());
		        rX.setUnitType(A1[i].getRecMType());
		        rX.setUnitNote(A1[i].getRecMNote());
		        match.setElement(rX, ind);
		        ind++;
		      }
		      try{
		        // For the last element A1[j] throws ArrayIndexOutOfBoundsException, which the
		        // catch below prints. The last unit therefore gets only the checks above.
		        j = i + 1;
		        rX = null;
		        s1 = A1[i].getRecMCode().trim();
		        s2 = A1[j].getRecMCode().trim();
		        // Duplicates are only found between neighbours, which is why A1 has to be sorted.
		        // A pair counts only when both records have progr "0".
		        if(s1.compareTo(s2) == 0){
		          if(A1[i].getProgr().equals("0") && A1[j].getProgr().equals("0")){
		            found = false;
		            // loop is shared across units. It is reset to 2 for each newly duplicated
		            // unit. It is incremented when getGenTrab already holds a "Unit dupl" entry
		            // for this number, so that entry's note goes on to 3, 4 and so on.
		            for(k = 0; k < match.getGenTrab().size(); k++){
		              unitNote = ((RecordsManifestoX)match.getGenTrab().get(k)).getUnitNote();
		              if(((RecordsManifestoX)match.getGenTrab().get(k)).getUnitNumber().equals(s1) && unitNote != null && unitNote.startsWith("Unit dupl")){
		                found = true;
		                break;
		              }
		            }
		            if(found){
		              loop++;
		              ((RecordsManifestoX)match.getGenTrab().get(k)).setUnitNote("Unit duplicated, "+(new Integer(loop)).toString()+" occurrence");
		            }else{
		              loop = 2;
		              A1[i].setRecMNote("Unit duplicated, "+(new Integer(loop)).toString()+" occurrence");
		              rX = new RecordsManifestoX();
		              rX.setUnitNumber(A1[i].getRecMCode());
		              rX.setUnitType(A1[i].getRecMType());
		              rX.setUnitNote(A1[i].getRecMNote());
		              match.setElement(rX, ind);
		              ind++;
		            }
		            rX = null;
		          }
		        }
		      }catch(Exception ex){
		        System.err.println("ConfrontaMMA_L: "+ex.toString());
		      }
		    }
		    i = 0;
		    j = 0;
		    // Walk both sorted lists and cancel the units found in both
		    while(i < A1.length-match.get_RecsCancAP() & j < A2.length-match.get_RecsCancL()){
		      // A record whose code equals the next A1 code is cancelled without looking at A2,
		      // and the same i is checked again.
		      if(i < A1.length-match.get_RecsCancAP()-1){
		        if(A1[i].getRecMCode().trim().equals(A1[i+1].getRecMCode().trim())){
		          match.CancRMA(A1, i);
		          continue;
		        }
		      }
		      s1 = A1[i].getRecMCode().trim();
		      s2 = A2[j].getCode().trim();
		      compMLRec = s1.compareTo(s2);
		      if(compMLRec == 0){
		        match.CancRMA(A1, i);
		        match.CancRL(A2, j);
		      }else if(compMLRec < 0){
		        // The A1 code sorts before the A2 code, so A1 is searched from i for the A2 code.
		        // If it is absent, both indexes move on by one.
		        ix = match.indexOf_MA(A1, A2[j].getCode(), i);
		        if(ix == -1){
		          i++;
		          j++;
		        }else
		          i = ix;
		      }else if(compMLRec > 0){
		        // This mirrors the case above with A2 searched from j.
		        jx = match.indexOf_L(A2, A1[i].getRecMCode(), j);
		        if(jx == -1){
		          j++;
		          i++;
		        }else
		          j = jx;
		      }
		    }
		    int lenGenTrab = match.getGenTrab().size();
		    // Copies the getGenTrab list into a sized array and records its length.
		    match.setRecGenTrab(new RecordsManifestoX[lenGenTrab]);
		    match.getGenTrab().toArray(match.getRecGenTrab());
		    match.set_lungGenTrab(match.getRecGenTrab().length);
		    // The result keeps only the first length-minus-cancelled records of each array.
		    RecordsManifestoA rm[] = new RecordsManifestoA[A1.length-match.get_RecsCancAP()];
		    for(i = 0; i < rm.length; i++)
		      rm[i] = A1[i];
		    RecordsLista rl[] = new RecordsLista[A2.length-match.get_RecsCancL()];
		    for(i = 0; i < rl.length; i++)
		      rl[i] = A2[i];
		    mL.setRL(rl);
		    mL.setRMA(rm);
		    return mL;
		  }

	
}
