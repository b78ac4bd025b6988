package com.elvafen.ejb;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.persistence.Lifting;
import com.elvafen.util.EJBCommon;
import com.portal.util.PortalEJBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Vector;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless 
public class EJBSessionTerminalBean implements EJBSessionTerminal		
{
	/************************************************************
	 * findVessel2TruckList
	 * return:
	 *    Vector holding, for each vessel visit, its status followed
	 *    by the Lifting objects read for that visit
	 *************************************************************/	
  	public Vector findVessel2TruckList(String dsNamePar,
 		                               String condition,
 		                               String conditionReport,
 		                               Vector rightsPar,
 		                               String reportTypePar)
  	{
    	PreparedStatement ps = null;
    	PreparedStatement ps1 = null;
    	ResultSet result = null;
    	ResultSet result1 = null;
    	String vvlinein="";
    	String vvlineout="";
    	String company="";
    	String movtype="";
    	Vector theKeys = new Vector();
    	Timestamp vvata = null;
    	Timestamp vvatd = null;

		long visit = 0;
		String visStatus = null;
		

    	Connection jdbcConn = null;
    	Lifting lifting = null;	
		
        String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
        EJBCommon.getLockByTerminalModel(terminalModel);
        
        GSDataBroker gsBroker = new GSDataBroker();
    	
    	try
		{
	  		jdbcConn = EJBCommon.checkConnection(dsNamePar);
	  		ps1 = jdbcConn.prepareStatement("select vvid,vvservicecodein,vvservicecodeout, vvvisitstatus,vvata, vvatd, line1.linecodeunique as vvlinein,line2.linecodeunique as vvlineout  from vesselvisit (nolock) left outer join line line1 on (vvlinecodein = line1.linecode)  left outer join line line2 (nolock) on (vvlinecodeout = line2.linecode)  where "+condition);		  		  

	  		ps1.setQueryTimeout(45);
	  		result1 = ps1.executeQuery();
        	while (result1.next())
        	{
        		visit = 0;		
        		visit = result1.getLong("vvid");

				visStatus = null;
				visStatus = result1.getString("vvvisitstatus") != null ? result1.getString("vvvisitstatus") : "";
				vvata = result1.getTimestamp("vvata");
				vvatd = result1.getTimestamp("vvatd");

        		vvlinein = result1.getString("vvlinein").trim();
        		vvlineout = result1.getString("vvlineout").trim();
        		
        		String vvservicein = result1.getString("vvservicecodein") != null ?
                        result1.getString("vvservicecodein").trim() : "";
                String vvserviceout = result1.getString("vvservicecodeout") != null ? 
                        result1.getString("vvservicecodeout").trim() : ""; 
        			
    			if(terminalModel.equals("LSCT")) 
    			{
    				if (visStatus.equals("O") || (vvata != null && vvatd == null ))
    					visStatus = "O";
					else
						visStatus = "C";
        		}
        		
        		if ( visit != 0 )
        		{
			  		theKeys.addElement(visStatus);
			  				
					String stmt = "";
					stmt="select tvforwarder,l1.liid,l1.licontnum,l1.licompany,l1.limovementtype,  l1.libooking, l1.licommercialclass,"+
                      "l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef, l1.lioverrgh,"+
                   	  "l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue,"+
                   	  " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue,"+
                   	  " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, l1.lipoacode,l1.lipoadescr,l1.lipodcode,l1.lipoddescr,"+
                   	  "l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus, l2.licarriertype,"+
                   	  "line1.linecodeunique as codeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr, l1.liliftingin,"+
                   	  "l1.livisit,l1.liwaggonnumber,l1.listowageposition, l1.liliftingout,l1.liliftingoutexec,l1.liservicecode ";
			  		ps1 = jdbcConn.prepareStatement(stmt+conditionReport);
					ps1.setLong(1,visit);
					
					ps1.setQueryTimeout(45);
			  		result = ps1.executeQuery();
			  		
        			while (result.next())
        			{
		    			company = result.getString("licompany").trim();
		    			movtype = result.getString("limovementtype").trim();
                        String liservice = result.getString("liservicecode") != null ? 
                                result.getString("liservicecode").trim() : "";
                                
		    			if ( !gsBroker.getRight(rightsPar,company,result.getString("codeunique").trim(),liservice).equalsIgnoreCase("T") ||
		    				  (movtype.equalsIgnoreCase("IN")  && !gsBroker.getRight(rightsPar,company,vvlinein,vvservicein).equalsIgnoreCase("T") ) ||
		    				  (movtype.equalsIgnoreCase("OUT")  && !gsBroker.getRight(rightsPar,company,vvlineout,vvserviceout).equalsIgnoreCase("T") ) )
						{
		    				lifting = new Lifting();
				    		lifting.setId(result.getLong("liid"));
	    		    		lifting.setContNum(result.getString("licontnum"));
	    		    		lifting.setBooking(result.getString("libooking"));
	
					    	lifting.setCommercialClass(result.getString("licommercialclass"));
					    	lifting.setPark(result.getString("lipark"));
							lifting.setIsoSz(result.getString("liisosz"));
							lifting.setSize(result.getString("lisize"));
							lifting.setHeigth(result.getString("liheight"));
							lifting.setType(result.getString("liType"));
							lifting.setOverFlag(result.getString("lioverflag"));
							lifting.setOverFrn(result.getInt("lioverfrn"));
							lifting.setOverLef(result.getInt("lioverlef"));
							lifting.setOverRgh(result.getInt("lioverrgh"));
							lifting.setOverTop(result.getInt("liovertop"));
							lifting.setOverAft(result.getInt("lioveraft"));
							lifting.setTare(result.getInt("litare"));
							lifting.setMaxGrossWeight(result.getInt("limaxgrossweight"));
							lifting.setReeferFlag(result.getString("lireeferflag"));
							lifting.setReeferSetType(result.getString("lireefersettype"));
							lifting.setReeferSetValue(result.getFloat("lireefersetvalue"));
							lifting.setReeferSetScale(result.getString("lireefersetscale"));
							lifting.setReeferMinType(result.getString("lireefermintype"));
							lifting.setReeferMinValue(result.getFloat("lireeferminvalue"));
							lifting.setReeferMinScale(result.getString("lireeferminscale"));
							lifting.setReeferMaxType(result.getString("lireefermaxtype"));
							lifting.setReeferMaxValue(result.getFloat("lireefermaxvalue"));
							lifting.setReeferMaxScale(result.getString("lireefermaxscale"));
							lifting.setFull(result.getString("lifull"));
							lifting.setWeight(result.getInt("liweight"));
							lifting.setImdgFlag(result.getString("liimdgflag"));
							lifting.setPoaCode(result.getString("lipoacode"));
							lifting.setPoaDescr(result.getString("lipoadescr"));
							lifting.setPodCode(result.getString("lipodcode"));
							lifting.setPodDescr(result.getString("lipoddescr"));
							lifting.setFDestCode(result.getString("lifdestcode"));
							lifting.setFDestDescr(result.getString("lifdestdescr"));
							lifting.setDamageFlag(result.getString("lidamageflag"));
							lifting.setMovementDate(result.getTimestamp("limovementdate"));
							lifting.setMovementStatus(result.getString("limovementstatus"));
					    
							lifting.setCarrierType(result.getString("licarriertype"));
				        	lifting.setLineCode(result.getString("codeunique"));
		            		lifting.setLineDescr(result.getString("lilinedescr"));
		            		lifting.setCustForwCode(result.getString("licustforwcode"));
					    	lifting.setCustForwDescr(result.getString("licustforwdescr"));
						    lifting.setLiftingIn(result.getLong("liliftingin"));
						    lifting.setVisit(result.getLong("livisit"));	

						    lifting.setWagonNumber(result.getString("liwaggonnumber"));
							lifting.setStowagePosition(result.getString("listowageposition"));
						    lifting.setLiftingOut(result.getLong("liliftingout"));
							lifting.setLiftingOutExec(result.getString("liliftingoutexec"));
							lifting.setNote(result.getString("tvforwarder"));
							
							if (!reportTypePar.equalsIgnoreCase("")){
								if (reportTypePar.equalsIgnoreCase("previous_truck"))
									lifting.setOrder(result.getInt("withorder"));
							}
										
		            		theKeys.addElement(lifting);		            
						  
		            		//resa nulla ogni valore.
						    lifting = null;								
        				}
					}	
					
					EJBCommon.closeResources(ps1,result,null);
        		}
			}

			return theKeys;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal",
					"findVessel2TruckList",
					ex);
		} 
		finally
		{
			EJBCommon.closeResources(ps1,result1,jdbcConn);
			EJBCommon.closeResources(ps,result,null);
		}
	}

	/************************************************************
	 * findVessel2VesselList
	 * return:
	 *    Vector holding, for each vessel visit, its status followed
	 *    by the Lifting objects read for that visit
	 *************************************************************/   
    public Vector findVessel2VesselList(String dsNamePar,
                                        String condition,
                                        String conditionReport,
                                        Vector rightsPar,
                                        String reportTypePar)
    {
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        ResultSet result = null;
        ResultSet result1 = null;
        String vvlinein="";
        String vvlineout="";
        String company="";
        String movtype="";
        Timestamp vvata = null;
        Timestamp vvatd = null;
        String codeunique = "";
        
        long visit = 0;
        
        String visStatus = null;
        
        Vector theKeys = new Vector();
        
        Connection jdbcConn = null;
        Lifting lifting = null; 
        
        String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
        EJBCommon.getLockByTerminalModel(terminalModel);
        
        GSDataBroker gsBroker = new GSDataBroker();
        
        try
        {
            jdbcConn = EJBCommon.checkConnection(dsNamePar);
            ps1 = jdbcConn.prepareStatement("select vvid, vvvisitstatus,vvata,vvservicecodein,vvservicecodeout, vvatd,line1.linecodeunique as vvlinein,line2.linecodeunique as vvlineout  from vesselvisit (nolock) left outer join line line1 on (vvlinecodein = line1.linecode)  left outer join line line2 (nolock) on (vvlinecodeout = line2.linecode)  where "+condition);                       
            
            ps1.setQueryTimeout(45);
            result1 = ps1.executeQuery();
            while (result1.next())
            {
                visit = 0;      
                visit = result1.getLong("vvid");
        
                visStatus = null;
                visStatus = result1.getString("vvvisitstatus") != null ? result1.getString("vvvisitstatus") : "";
                vvata = result1.getTimestamp("vvata");
                vvatd = result1.getTimestamp("vvatd");
        
                vvlinein = result1.getString("vvlinein").trim();
                vvlineout = result1.getString("vvlineout").trim();
                
                String vvservicein = result1.getString("vvservicecodein") != null ?
                        result1.getString("vvservicecodein").trim() : "";
                String vvserviceout = result1.getString("vvservicecodeout") != null ? 
                        result1.getString("vvservicecodeout").trim() : ""; 
    
                if(terminalModel.equals("LSCT")) 
                {
                    if (visStatus.equals("O") || (vvata != null && vvatd == null))
                        visStatus = "O";
                    else
                        visStatus = "C";
                }
                
                if ( visit != 0 )
                {
                    theKeys.addElement(visStatus);
                    
                    String stmt = "";
                    stmt="select vvcarriernamedescr,vvvoyagecustnrin,vvvoyagecustnrout,l1.liid,l1.licontnum,l1.licompany,l1.limovementtype,"+
                         "  l1.libooking, l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef,"+
                         " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue,"+
                         " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue,"+
                         " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,"+
                         "l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l2.limovementdate as limovementdate2,l1.limovementstatus, l2.licarriertype,"+
                         "line1.linecodeunique as codeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr,"+
                         " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition,"+
                         " l1.liliftingout,l1.liliftingoutexec,l1.liservicecode ";
                         
                    ps1 = jdbcConn.prepareStatement(stmt+conditionReport);
                    ps1.setLong(1,visit);                       

                    ps1.setQueryTimeout(45);
                    result = ps1.executeQuery();
                      
                    while (result.next())
                    {
                        company = result.getString("licompany").trim();
                        movtype = result.getString("limovementtype").trim();
                        codeunique = result.getString("codeunique") != null ? 
                                result.getString("codeunique") : "";                                
                        
                        String liservice = result.getString("liservicecode") != null ?
                                result.getString("liservicecode").trim() : "";  
                        
                        if ( !gsBroker.getRight(rightsPar,company,codeunique.trim(),liservice).equalsIgnoreCase("T") ||
                              (movtype.equalsIgnoreCase("IN")  && !gsBroker.getRight(rightsPar,company,vvlinein,vvservicein).equalsIgnoreCase("T") ) ||
                              (movtype.equalsIgnoreCase("OUT")  && !gsBroker.getRight(rightsPar,company,vvlineout,vvserviceout).equalsIgnoreCase("T") ) )
                        {
                            lifting = new Lifting();
                            lifting.setId(result.getLong("liid"));
                            lifting.setContNum(result.getString("licontnum"));
                            lifting.setBooking(result.getString("libooking"));
    
                            lifting.setCommercialClass(result.getString("licommercialclass"));
                            lifting.setPark(result.getString("lipark"));
                            lifting.setIsoSz(result.getString("liisosz"));
                            lifting.setSize(result.getString("lisize"));
                            lifting.setHeigth(result.getString("liheight"));
                            lifting.setType(result.getString("liType"));
                            lifting.setOverFlag(result.getString("lioverflag"));
                            lifting.setOverFrn(result.getInt("lioverfrn"));
                            lifting.setOverLef(result.getInt("lioverlef"));
                            lifting.setOverRgh(result.getInt("lioverrgh"));
                            lifting.setOverTop(result.getInt("liovertop"));
                            lifting.setOverAft(result.getInt("lioveraft"));
                            lifting.setTare(result.getInt("litare"));
                            lifting.setMaxGrossWeight(result.getInt("limaxgrossweight"));
                            lifting.setReeferFlag(result.getString("lireeferflag"));
                            lifting.setReeferSetType(result.getString("lireefersettype"));
                            lifting.setReeferSetValue(result.getFloat("lireefersetvalue"));
                            lifting.setReeferSetScale(result.getString("lireefersetscale"));
                            lifting.setReeferMinType(result.getString("lireefermintype"));
                            lifting.setReeferMinValue(result.getFloat("lireeferminvalue"));
                            lifting.setReeferMinScale(result.getString("lireeferminscale"));
                            lifting.setReeferMaxType(result.getString("lireefermaxtype"));
                            lifting.setReeferMaxValue(result.getFloat("lireefermaxvalue"));
                            lifting.setReeferMaxScale(result.getString("lireefermaxscale"));
                            lifting.setFull(result.getString("lifull"));
                            lifting.setWeight(result.getInt("liweight"));
                            lifting.setImdgFlag(result.getString("liimdgflag"));
                            lifting.setPolCode(result.getString("lipolcode"));
                            lifting.setPolDescr(result.getString("lipoldescr"));
                            lifting.setPodCode(result.getString("lipodcode"));
                            lifting.setPodDescr(result.getString("lipoddescr"));
                            lifting.setFDestCode(result.getString("lifdestcode"));
                            lifting.setFDestDescr(result.getString("lifdestdescr"));
                            lifting.setDamageFlag(result.getString("lidamageflag"));
                            lifting.setMovementDate(result.getTimestamp("limovementdate"));
                            lifting.setMovementDate2(result.getTimestamp("limovementdate2"));
                            lifting.setMovementStatus(result.getString("limovementstatus"));
                        
                            lifting.setCarrierType(result.getString("licarriertype"));
                            lifting.setLineCode(result.getString("codeunique"));
                            lifting.setLineDescr(result.getString("lilinedescr"));
                            lifting.setCustForwCode(result.getString("licustforwcode"));
                            lifting.setCustForwDescr(result.getString("licustforwdescr"));
                            lifting.setLiftingIn(result.getLong("liliftingin"));
                            lifting.setVisit(result.getLong("livisit")); 
    
                            lifting.setWagonNumber(result.getString("liwaggonnumber"));
                            lifting.setStowagePosition(result.getString("listowageposition"));
                            lifting.setLiftingOut(result.getLong("liliftingout"));
                            lifting.setLiftingOutExec(result.getString("liliftingoutexec"));
 
                            lifting.setNote(result.getString("vvcarriernamedescr"));
                            lifting.setAcceptTerminalDescr(result.getString("vvvoyagecustnrin"));
                            lifting.setDelivTerminalDescr(result.getString("vvvoyagecustnrout"));
                            
                            if (reportTypePar.equalsIgnoreCase("previous_vessel") || reportTypePar.equalsIgnoreCase("transhipment_load")){
                            	lifting.setOrder(result.getInt("withorder"));
                            }
                                        
                            theKeys.addElement(lifting);                    
                            
                            //resa nulla ogni valore.
                            lifting = null;                             
                        }
                    }   
                    
                    EJBCommon.closeResources(ps1,result,null);
                }
            }

            return theKeys;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal",
					"findVessel2VesselVisit",
					ex);
		} 
		finally
		{
			EJBCommon.closeResources(ps1,result1,jdbcConn);
			EJBCommon.closeResources(ps,result,null);
		}
	}	

	public Vector findVesselLoadDischList(String dsNamePar,
				  						  String condition,
				  						  String conditionReport,
				  						  Vector rightsPar){
		return findVesselLoadDischList(dsNamePar, condition, conditionReport, rightsPar, null);
	}
	
}
