package com.elvafen.broker;

import com.elvafen.cargo.Lista;
import com.elvafen.cargo.MMA;
import com.elvafen.cargo.MMP;
import com.elvafen.cargo.Match;
import com.elvafen.cargo.MatchList;
import com.elvafen.cargo.RecordsLista;
import com.elvafen.cargo.RecordsManifestoP;
import com.elvafen.cargo.RecordsManifestoX;
import com.elvafen.ejb.CargoManifestEntity;
import com.elvafen.ejb.CargoManifestEntityPK;
import com.elvafen.net.FTP;
import com.elvafen.net.JMail;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.RecordsListaCompare;
import com.elvafen.util.RecordsMMACompare;
import com.elvafen.util.RecordsMMPCompare;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import javax.servlet.ServletException;

/**
 * Performs cargo manifest matching operations, db lookups and remote FTP commands.
 */
public class TSDataBroker 
{
	private GSDataBroker gsDataBroker = null;

	private static JMail mailer = null;	
	
	
        /**
         * Matches MMP manifest records against terminal List records by unit code. Duplicates and
         * discrepancies are collected on match. dsNamePar is not read here.
         */
        public final MatchList ConfrontaMMP_L(Match match,String dsNamePar)throws Exception
	{ 

    	  int i=0,j=0,ix=0,jx=0,ind=0;
		  RecordsManifestoX rX=null;
		  int loop=2;
		  boolean found=true;
                  int k=0;
                  String unitNote=null;
    	  RecordsManifestoP[] A1 = null;
    	  RecordsLista[] A2 = null;     

		  A1=match.getRecP(); 		/* MMP  */
		  A2=match.getRL();			/* from terminal */

                  MatchList mL = new MatchList();
		  RecordsManifestoP[] rm=null; //export
		  RecordsLista[] rl=null;  //export

		  //check for duplicates in MMP
		  String s1,s2;
                  for(i=0; i<A1.length; i++)
		  {
                      //put record with error
                      if(A1[i].getRecMNote()!=null && A1[i].getRecMNote().equals("ERROR"))
                      {
                            A1[i].setRecMNote("ERROR: wrong cargo information specified");
                            rX=new RecordsManifestoX();
                            rX.setUnitNumber(A1[i].getRecMCode());
                            rX.setUnitType(A1[i].getRecMType());
                            rX.setUnitNote(A1[i].getRecMNote());
                            match.setElement(rX, ind);
                            ind++;
                      }
                      
                      j=i+1;
                      // The ERROR check above runs before this break, so a flagged last record is
                      // still reported.
                      if(j>=A1.length) break;

                      rX=null;
                      try
                      {
                            s1=A1[i].getRecMCode().trim();
                            s2=A1[j].getRecMCode().trim();
                            // Only adjacent records are compared, on trimmed codes, and both must
                            // have progr "0" to count as duplicates.
                            if(s1.compareTo(s2)==0 && A1[i].getProgr().equals("0") && A1[j].getProgr().equals("0"))
                            {
                                    found=false;
                                    for(k=0; k<match.getGenTrab().size(); k++)
                                    {
                                            unitNote=((RecordsManifestoX)match.getGenTrab().get(k)).getUnitNote();
                                            if((((RecordsManifestoX)match.getGenTrab().get(k)).getUnitNumber()).equals(s1) && unitNote!=null && unitNote.startsWith("Unit dupli"))
                                            {
                                                    found=true;
                                                    break;
                                            }
                                    }
                                    if(found)
                                    {
                                            // loop counts occurrences of the current duplicated
                                            // code. For a run of three equal codes, the first pair
                                            // writes "2 occurrence". When the second pair finds
                                            // that note in getGenTrab, it rewrites it to "3
                                            // occurrence".
                                            loop++;
                                            ((RecordsManifestoX)match.getGenTrab().get(k)).setUnitNote("Unit duplicated, "+new Integer(loop).toString()+" occurrence");
                                    }
                                    else
                                    {
                                            loop=2;
                                            A1[i].setRecMNote("Unit duplicated, "+new Integer(loop).toString()+" occurrence");	
                                            rX=new RecordsManifestoX();
                                            rX.setUnitNumber(A1[i].getRecMCode());
                                            rX.setUnitType(A1[i].getRecMType());
                                            rX.setUnitNote(A1[i].getRecMNote());
                                            match.setElement(rX, ind);
                                            ind++;
                                    }
                                    rX=null;
                            }
                      }catch(Exception ex){System.err.println("ConfrontaMMP_L: "+ex.toString());}
                  }

		  i=0;
		  j=0;
		  // Both arrays are walked in step by comparing codes, as in a merge, so A1 and A2 must be
		  // sorted by code. Each bound shrinks as get_RecsCancAP and get_RecsCancL grow.
		  while(i<A1.length-match.get_RecsCancAP() & j<A2.length-match.get_RecsCancL())
		  {

			// Equal codes on consecutive MMP records: the current record goes to CancRMP and i is
			// left unchanged, so progress relies on CancRMP changing A1 or get_RecsCancAP.
			if(i<A1.length-match.get_RecsCancAP()-1 && A1[i].getRecMCode().trim().equals(A1[i+1].getRecMCode().trim()))
			{
                                match.CancRMP(A1, i);

			}
			else
			{
					s1=A1[i].getRecMCode().trim();
					s2=A2[j].getCode().trim();
					int compMLRec=s1.compareTo(s2);

					if(compMLRec==0)
					{
						if(A1[i].getRecMType().equals("E"))
						{
								//controllo che la data di A3 sia corretta
								String DataA3 = A1[i].getRecMnA3();
								DataA3 = A1[i].getRecMdA3();
								boolean discard = false;
								// An all-zero A3 date only sets the note. The zero-parcels discard
								// is skipped and the record still goes on to the parcel and weight
								// comparison.
								if(DataA3.equalsIgnoreCase("0000-00-00"))
								{
										//segnalo la data non valida
										A1[i].setRecMNote("0000-00-00 invalid date A3");
								}
								else
								{
										//controllo colli <> 0
										//controllo peso <> 0
										if(A2[j].getParcels()==0 && A2[j].getWeight()==0) 
										{
												discard = true;
												A1[i].setRecMNote("No Match");
									        }
										
										if(discard)
										{
												//riga di travaso nel vettore di elaborazione
												match.setElement(A1[i],ind);
												ind++;
												//elimino da MMP
												match.CancRMP(A1, i);
												//se il contenitore successivo non e' un doppione cancello il record di List
												if(i<A1.length-match.get_RecsCancAP()-1 && !A1[i+1].getRecMCode().trim().equals(A2[j].getCode().trim()))
														 match.CancRL(A2, j);
												
												//all'ultimo record cancello comunque il record di List
												if(i<A1.length-match.get_RecsCancAP()-1) continue ;
												else
												{
														match.CancRL(A2, j);
														continue ;
													
												}
										}
								}

								String colli=A1[i].getRecSparcs();
								String peso =A1[i].getRecMWeigth();

								String colliest=String.valueOf(A2[j].getParcels());
								String pesoest =match.convStrWeight1(String.valueOf(A2[j].getWeight()));

								// Both values use exact string equality, so any formatting
								// difference, such as leading zeros, counts as a mismatch.
								if(colli.equals(colliest) & peso.equals(pesoest))			// tutto ok !
								{
	      							match.CancRMP(A1, i);
	      							// se non c'e' un match con un altro contenitore con lo stesso code allora cancello il record di List
	      							if(i<A1.length-match.get_RecsCancAP()-1 && !A1[i+1].getRecMCode().trim().equals(A2[j].getCode().trim()))
	      									 match.CancRL(A2, j);
	    							
	      							//all'ultimo record cancello comunque il record di List
	      							if(i<A1.length-match.get_RecsCancAP()-1) continue ;
	      							else
	      							{
	      									match.CancRL(A2, j);
	      									continue ;
	      								
	      							}
								}
								else					//match trovato ma dati non corrispondenti
								{
	   									// Codes match but values differ: the terminal values are
	   									// passed to setRecMEst and the record joins the work
	   									// vector as a discrepancy.
	   									A1[i].setRecMEst(colliest, pesoest);
										match.setElement(A1[i],ind);
										ind++;
										// In this branch the List checks run before CancRMP, so
										// they read A1[i+1] and the bound as they were before this
										// record was cancelled.
										if(i<A1.length-match.get_RecsCancAP()-1 && !A1[i+1].getRecMCode().trim().equals(A2[j].getCode().trim()))
												 match.CancRL(A2, j);
										
										//all'ultimo record cancello comunque il record di List
										if(i>=A1.length-match.get_RecsCancAP()-1)
												match.CancRL(A2, j);
										// anch'esso to canc dall'attuale array di lavoro
										match.CancRMP(A1, i);
										continue ;
								}
						}
						else		//tipo non E
						{
      							match.CancRMP(A1, i);
	      						match.CancRL(A2, j);
	      						continue ;
						}
					 }
					 else
                     {							//nessun match
                    	 if( compMLRec<0 )		//MMP i < list j
                    	 {
                    		  // No match: move the side whose code sorts lower, jumping to the
                    		  // index found, or by one when -1 is returned.
                    		  ix=match.indexOf_MP(A1,A2[j].getCode(),i);
	                                      if(ix==-1) i++;
	                                      else  i=ix;
                    	 }
                    	 else
                    	 if( compMLRec>0 )		//list j < MMP i
                    	 {
                       			 jx=match.indexOf_L(A2,A1[i].getRecMCode(),j);
                       			 if(jx!=-1)  j=jx;
                                                 else j++;
                    	 }
                     }
				  }
		  }

 		  //travaso vettore di lavoro
          int length=match.getContTrab().size();
          // The work vectors are copied into arrays and their lengths stored for later use.
          match.setRecTrab(new RecordsManifestoP[length]);
          match.getContTrab().toArray(match.getRecTrab());
          match.set_lung(match.getRecTrab().length);
          //TRAVASO DEL VETTORE TRAB_XX
          int lengen=match.getGenTrab().size();
          match.setRecGenTrab(new RecordsManifestoX[lengen]);
          match.getGenTrab().toArray(match.getRecGenTrab());
          match.set_lungGenTrab(match.getRecGenTrab().length);

		  // Only the leading A1.length - get_RecsCancAP() entries are returned, the same range the
		  // loop treated as live. The same applies to A2.
		  rm=new RecordsManifestoP[A1.length-match.get_RecsCancAP()] ;
		  for(i=0; i< rm.length; i++)
			     rm[i]=A1[i];

		  rl=new RecordsLista[A2.length-match.get_RecsCancL()];
 		  for(i=0; i< rl.length; i++)
			     rl[i]=A2[i];

          mL.setRL(rl);
          mL.setRMP(rm);
          return mL;
     }

        public final MatchList extFindLiftingForCargo(String tcodePar, String type_manifesto, String vvid, MatchList matchPar,
                        Vector rightsPar)throws Exception
        {
                String LMT="";
                Lista list=null;
                String dsNamePar="";
                boolean existsReg=false;
                Match match=new Match();
                MatchList matchResult=null;

                try
                {
		         //ricerca del file di lift
                 dsNamePar=EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));

		 // Any type other than "MMA" is treated as MMP and uses the "OUT" lifting.
		 if(type_manifesto.equalsIgnoreCase("MMA"))
		  	 LMT="IN";
		 else LMT="OUT";
		 list=this.getETerminalBean().findLiftingForCargo(tcodePar, vvid, dsNamePar, LMT, rightsPar);
		 // When no lifting list is found, null is returned.
		 if(list != null)
		 {
		 	 list.set_numvis(vvid);
		 	 if(type_manifesto.equalsIgnoreCase("MMA"))
         	 {
         	 	  	match.setRecA(matchPar.getRMA());
                    match.setRL(list.getRecLS());
                    matchResult=this.ConfrontaMMA_L(match);
		 	 }
             else
             {

                    match.setRecP(matchPar.getRMP());
                    match.setRL(list.getRecLS());
		            matchResult=this.ConfrontaMMP_L(match,dsNamePar);
             }

		    matchResult.setVesselOwner(list.isVesselOwner());
		    matchResult.setHeadA(matchPar.getHeadA());
		    matchResult.setMatch(match);

		    if(matchResult.getRL() != null)	
					  Arrays.sort(matchResult.getRL(),new RecordsListaCompare());
		    if(type_manifesto.equalsIgnoreCase("MMA"))
		    {
					  if(matchResult.getRMA() != null)	
							  Arrays.sort(matchResult.getRMA(),new RecordsMMACompare());
		    }
		    else if(matchResult.getRMP() != null)	
						Arrays.sort(matchResult.getRMP(),new RecordsMMPCompare());

		    if(list.isVesselOwner())
		    {
						// existsReg holds the state before create, so on the call that registers
						// the manifest the result still reports false.
						existsReg=this.getETerminalBean().checkCargoRegistration(dsNamePar, vvid, type_manifesto);
						if(!existsReg)
						{
	     						this.getCargoManifestFacade().create(tcodePar, Long.parseLong(vvid), type_manifesto,
							   		   	                         matchPar.get_recA(1),
							   		   	                         matchPar.get_recA(2),
							   		   	                         matchPar.get_recA(3));

	     				}
						matchResult.setExistsReg(existsReg);
			 }
		}
                }catch(Exception rex)
                {
                    // Every failure in this method, including one from a null matchResult, is
                    // rethrown wrapped in ServletException.
                    throw new ServletException("TSDataBroker: extFindLiftingForCargo", rex);
                }

		return matchResult;
	}
	
	
	public final MatchList extImportCargo(String origFilename,String filename)throws Exception
	{
		MatchList matchResult=null;
		MMA mMA=new MMA();
		MMP mMP=new MMP();
		File fmanif=null;
		String type_manifesto=null;

		try
		{
			// origFilename only decides the manifest type, and the content is read from filename.
			// An unrecognised type returns null.
			type_manifesto=Match.checkCargoType(origFilename);
			if(type_manifesto != null)
			{
		                    matchResult=new MatchList();
			            matchResult.setCargoType(type_manifesto);
				    if(type_manifesto.equalsIgnoreCase("MMA"))
				    {
							  	   mMA.loadManifesto(filename);   
								   mMA.Ordina();		   
								   matchResult.setRMA(mMA.get_RecMF());
								   matchResult.setHeadA(mMA.getRecA());
					}
				    else
				    {
							 mMP.loadManifesto(filename);		   
							 mMP.Ordina();		   		   
							 matchResult.setRMP(mMP.get_RecMF());
							 matchResult.setHeadA(mMP.getRecC());
				    }
	    	}		
		}catch(Exception rex)
		{
		    throw new ServletException("TSDataBroker: extImportCargo", rex);
		}finally {
			// The uploaded file is deleted on every path, after success or failure.
			fmanif=new File(filename);
			try 
			{
			  fmanif.delete();
			} 
			catch (Exception exx) 
			{
			  System.out.println("Unable to delete file "+filename);
			}
		}
		return matchResult;
	}
		
     public void extUpdateCargoManifest(String tcodePar, String visit, String type, 
	                                    String officeCode, String signerCode, String docNumber)
     throws Exception
     {
    	  // Parsed outside the try, so a non-numeric visit throws NumberFormatException unwrapped.
    	  CargoManifestEntityPK key=new CargoManifestEntityPK(Long.parseLong(visit), type);
    	  
    	  try
    	  {
	           CargoManifestEntity entity=this.getCargoManifestFacade().findByPrimaryKey(tcodePar, key);
	           entity.setDocNumber(docNumber);
	           entity.setOfficeCode(officeCode);
	           entity.setSignerCode(signerCode);
    	  }catch(Exception ex)
		  {
	           throw new ServletException("TSDataBroker: extUpdateCargoManifest", ex);
		  }
	 }


    public Vector extfindUnitsForTarros(String dsPar)throws Exception
    {
        Vector v=null;

        try
		{
        	v=this.getETerminalBean().findUnitsForTarros(dsPar);
		}catch(Exception ex)
		{
        	throw new ServletException("TSDataBroker: extfindUnitsForTarros", ex);
		}
		return v;

    }

        public String extFindCarrierVesselBasedFilename(String dsNamePar,String vvid,
                                                      Vector rightsPar)throws Exception
        {
                 String s=null;
                 String dsName=null,condition=null;
                 boolean isRetry=false;
                 int retry=0;
                 
                 try
                 {
                     dsName=EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(dsNamePar));
		         // vvid is parsed to a long before being placed in the condition, so only a number
		         // reaches the query text. Anything else fails here and is wrapped.
		         condition="vvid = "+Long.parseLong(vvid.trim());
                 }catch(Exception ex)
		 {
		     throw new ServletException("TSDataBroker: extFindCarrierVesselBasedFilename", ex);
		 }

                 // retry up to 3 times on transient connection errors
                 do
                 {
			try
			{
			        isRetry=false;
			        s=this.getETerminalBean().findCarrierVesselBasedFilename(dsName, condition, rightsPar);
			}catch(Exception ex)
			{
			    // retry is checked before it is incremented, so there are at most three calls,
			    // each failure followed by a 5 second wait. If the third also fails with a listed
			    // message, the loop ends and null is returned.
			    if(retry<3 && (ex.getMessage().indexOf("Connection reset by peer")>=0
				          || ex.getMessage().indexOf("StaleConnectionException")>=0
				          || ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK")>=0))
			    {
		     		  isRetry=true;
				  retry++;
		   	          try
				  {
                                    Thread.sleep(5000);
		          	  }catch(InterruptedException iex){}
			    }
                            else throw new ServletException("TSDataBroker: extFindCarrierVesselBasedFilename", ex);
			} 
			Thread.yield();
	    	} while(retry<3 && isRetry);

		return s;
	}
		
        public final int launchRemoteCommand(String serverPar,String userPar,String pwdPar,String quote)throws Exception
	{
		int status=0;
		FTP ftpclient=new FTP();

		status=ftpclient.connectLogin(serverPar, userPar, pwdPar);		
		// 230 is the FTP reply for a completed login. On any other reply, quote is not sent and
		// the login status is returned.
		if(status==230)
		{
				status=ftpclient.quote(quote);
		}else
		{		
				mailer.mail("CSIPortal Error Alert: launchRemoteCommand: FTP_PUT_FAILED",serverPar+"\n"+userPar+"\n"+quote);
				System.out.println("launchRemoteCommand: FTP_PUT_FAILED \n\n"+serverPar+"\n"+userPar+"\n"+quote+"\n");
		}
				
		return status;
	}

}
