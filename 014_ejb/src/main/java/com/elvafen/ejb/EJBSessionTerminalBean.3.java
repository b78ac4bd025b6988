package com.elvafen.ejb;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.persistence.Customs;
import com.elvafen.persistence.CustomsDocUnit;
import com.elvafen.persistence.Lifting;
import com.elvafen.util.EJBCommon;
import com.portal.util.PortalEJBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Vector;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

@Stateless
@TransactionManagement(value=TransactionManagementType.CONTAINER)
@TransactionAttribute(value=TransactionAttributeType.REQUIRED)
public class EJBSessionTerminalBean implements com.elvafen.ejb.EJBSessionTerminal {

	/**
	 * Search 'Customs' information by 'CustomsDocNr' and 'CustomsDocDate'
	 * @param _sDataSource get the JNDI datasource name  
	 * @param _cusDocNr get the Customs Document nr.
	 * @param _cusDocDate get the Customs Document date (use 'null' value if not used) 
	 * @return the customs documents list
	 */
	public Vector findCustomsDocumentByNumber(String _sDataSource, String _cusDocNr, Timestamp _cusDocDate)
	{
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		Customs customs = null;
		String stmt = "";
		boolean isSogemar = false;
		String condition = "";
		
		try {
			condition = " cusdocnr = ? "+(_cusDocDate != null ? " and cusDocDate = ?" : "" );
			jdbcConn = EJBCommon.checkConnection(_sDataSource);
			
			if (_sDataSource.indexOf("SOGEMAR") >= 0)
				isSogemar = true;

			stmt = "select cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection, cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate from customs "+( _sDataSource.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)")+" where "+condition +" order by cusdocdate, cusdoctype";

			ps = jdbcConn.prepareStatement(stmt);
			ps.setString(1, _cusDocNr);
			if (_cusDocDate != null)
				ps.setTimestamp(2, _cusDocDate);
			
			ps.setQueryTimeout(45);
			result = ps.executeQuery();
			while (result.next())
			{
				customs = new Customs();
				customs.setCusDocNr(result.getString("cusdocnr"));
				customs.setCusDocDate(result.getTimestamp("cusdocdate"));
				customs.setCusDocType(result.getString("cusdoctype"));
				customs.setCusTmpStock(result.getString("custmpstock"));
				customs.setCusSection(result.getString("cussection"));
				customs.setCusRegNr(result.getString("cusregnr"));
				customs.setCusCin(result.getString("cuscin"));
				customs.setCusGoods(result.getString("cusgoods"));
				if (!isSogemar)
				{
					customs.setCusNumA3(result.getInt("cusnuma3"));
					customs.setCusDateA3(result.getTimestamp("cusdatea3"));
					customs.setCusDocRegDate(result.getTimestamp("cusregdate"));
					customs.setCusDocUpdDate(result.getTimestamp("cusupddate"));
				}
				customs.setCusWeight( result.getBigDecimal("cusweight"));
				customs.setCusUm(result.getString("cusum"));
				customs.setCusParcelQty(result.getInt("cusparcelnr"));
				theKeys.addElement(customs);
				customs = null;
			}
			return (theKeys.size() > 0 ? theKeys  : null);
			
		}
		catch (Exception e)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findCustomsDocumentByNumber", e);
		}
		finally {
			EJBCommon.closeResources(ps,result,jdbcConn);
			
		}

	}	
	
	/**
	 * return the list of CustomsDocUnit items that refers to a single CustomsDoc
	 * @param _sDataSource get the JNDI datasource name  
	 * @param cusDocNr the Customs Document nr.
	 * @param cusDocDate the Customs Document date
	 * @param cusSection the customs section
	 * @param cusRegNr the registration nr.
	 * @param cusDocType the Customs Document type
	 * @return the list of CustomsDocUnit
	 */
	public Vector findUnitsByCustomsDocumentNumber(String _sDataSource, String cusDocNr,Timestamp cusDocDate, String cusSection, String cusRegNr, String cusDocType){
	
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		CustomsDocUnit unit = null;
		String stmt = "";
		boolean isSogemar = false;
		String carrier = "";
		
		// carrier values
		String carrierType = ""; 
		String movementType=""; 
		String vvcarriernamedescr=""; 
		String vvvoyagebunrin="";
		String vvvoyagebunrout="";
		String vvvoyagecustnrin="";
		String vvvoyagecustnrout="";
        String vvata="";
        Timestamp vvatd =null;
        String tvplate="";
        String tvforwarder="";
        String rvvoyage="";
        String rvmtocode="";
        String waggonNr="";
        
        
        
		try {
			jdbcConn = EJBCommon.checkConnection(_sDataSource);
			
			if (_sDataSource.indexOf("SOGEMAR") >= 0)
				isSogemar = true;

			stmt = "select LITERMINALCODE,LICONTNUM, LIBOOKING, liwaggonnumber,licustforwcode,licustforwdescr," +
					"limovementtype,licarriertype, LIMOVEMENTSTATUS,limovementdate,liscustomstatus, " +
					"vvcarriernamedescr, vvvoyagebunrin, vvvoyagebunrout,vvvoyagecustnrin,vvvoyagecustnrout,vvatd,vvata," +
					"tvplate,tvforwarder," +
					"rvvoyage, rvmtocode "+
					"from CUSTOMS (NOLOCK), LIFTING (NOLOCK) left outer join vesselvisit on (vvid = livisit and licarriertype = 'V') "+
					"left outer join truckvisit on (tvid = livisit and licarriertype = 'T') "+
					"left outer join railvisit on (rvid = livisit and licarriertype = 'R') "+
					"where LIFTING.LIID = CUSTOMS.CUSLIFTINGID and "+
					"(LIFTING.lirecstatus <> 'D' or LIFTING.lirecstatus is null) and " +
					"cussection = ? and cusdocnr = ? and cusdocdate = ? and cusregnr= ? and cusdoctype = ? order by LICONTNUM";
					
			ps = jdbcConn.prepareStatement(stmt );
			ps.setString(1, (cusSection !=null ? cusSection : ""));
			ps.setString(2, cusDocNr);
			ps.setTimestamp(3, cusDocDate);
			ps.setString(4, (cusRegNr !=null ? cusRegNr: ""));
			ps.setString(5, cusDocType);
			
			ps.setQueryTimeout(45);
			result = ps.executeQuery();
			while (result.next())
			{
				unit = new CustomsDocUnit();
				unit.setUnitCode(result.getString("licontnum"));
				unit.setBookingCode(result.getString("libooking"));
				unit.setMovementStatus(result.getString("limovementstatus"));
				unit.setCustomsStatus(result.getString("liscustomstatus"));
				unit.setMovementDate(result.getTimestamp("limovementdate"));
				unit.setMovementType(result.getString("limovementtype"));
				carrierType = (result.getString("licarriertype") !=null ? result.getString("licarriertype") : "");
				movementType=result.getString("limovementtype");
				
				waggonNr = (result.getString("liwaggonnumber") !=null ? result.getString("liwaggonnumber") : "");
				vvcarriernamedescr = (result.getString("vvcarriernamedescr") != null ? result.getString("vvcarriernamedescr"): "");
				vvvoyagebunrin = (result.getString("vvvoyagebunrin") !=null ? result.getString("vvvoyagebunrin"): "");
				vvvoyagebunrout = (result.getString("vvvoyagebunrout") !=null ? result.getString("vvvoyagebunrout"): "");
				vvvoyagecustnrin =(result.getString("vvvoyagecustnrin") !=null ? result.getString("vvvoyagecustnrin") : "");
				vvvoyagecustnrout =(result.getString("vvvoyagecustnrout") !=null ? result.getString("vvvoyagecustnrout"): "");
				vvata=(result.getString("vvata") !=null ? result.getString("vvata") : "");
				vvatd=(result.getTimestamp("vvatd") !=null ? result.getTimestamp("vvatd") : null);
				
				tvplate=(result.getString("tvplate") !=null ? result.getString("tvplate"): "");
				tvforwarder=(result.getString("tvforwarder") !=null ? result.getString("tvforwarder"): "");
				rvvoyage=(result.getString("rvvoyage") !=null ? result.getString("rvvoyage"): "");
				rvmtocode=(result.getString("rvmtocode") !=null ? result.getString("rvmtocode"): "");
				
				
				carrier =(carrierType.equals("V") ? 
						"Vessel: "+vvcarriernamedescr+" "+
						(movementType.equalsIgnoreCase("OUT") ?
								"Term. Voyage Nr:"+vvvoyagebunrout.toUpperCase()+" Customer Voyage Nr:"+vvvoyagecustnrout.toUpperCase()
								+(vvatd==null? "":" -- ATD: "+ DateFormat.getDateInstance().format(vvatd)) 							
							:"Term. Voyage Nr:"+vvvoyagebunrin.toUpperCase()+" Customer Voyage Nr:"+vvvoyagecustnrin.toUpperCase())
							: carrierType.equals("T")? "Truck - plate:"+tvplate+" Forwarder:"+tvforwarder :(carrierType.equals("R")? "Rail - voyage:"+rvvoyage+" Waggon Nr:"+waggonNr+" MTO code:"+rvmtocode :"") );
				

				
				
				unit.setCarrier(carrier);
				theKeys.addElement(unit);
				unit = null;
			}
			return (theKeys.size() > 0 ? theKeys  : null);
			
		}
		catch (Exception e)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findUnitsByCustomsDocumentNumber", e);
		}
		finally
		{
			EJBCommon.closeResources(ps,result,jdbcConn);
		}
	}
	   
	
	
	
	
	/**
	 * For each vessel visit matching the condition, adds the visit status followed by
	 * the rail liftings of that visit.
	 */
	public Vector findVessel2RailList(String _sDataSource, String _conditionVessel2Rail,String _conditionRailReport, Vector rights, String reportType)
	{
		PreparedStatement ps = null, ps1 = null;
		ResultSet result = null, result1 = null;
		String vvlinein = "";
		String vvlineout = "";
		String company = "";
		Timestamp vvata = null, vvatd =null;
		String movtype = "";
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		Lifting lifting = null;
		String terminalModel = EJBCommon.getTerminalModel(_sDataSource);
		EJBCommon.getLockByTerminalModel(terminalModel);
		GSDataBroker gsBroker = new GSDataBroker();
		
		try
		{
			jdbcConn = EJBCommon.checkConnection(_sDataSource);
			
			ps1 = jdbcConn.prepareStatement( "select vvid, vvata, vvatd, vvvisitstatus,line1.linecodeunique"+
					" as vvlinein,line2.linecodeunique as vvlineout,vvservicecodein,vvservicecodeout"+
				"  from vesselvisit (nolock) left outer join line line1 on (vvlinecodein = line1.linecode)" +
			    "  left outer join line line2 (nolock) on (vvlinecodeout = line2.linecode)"+
			    "  where "+_conditionVessel2Rail);
			
			ps1.setQueryTimeout(45);
			result1 = ps1.executeQuery();
			while (result1.next())
			{
                long visit = 0;
                visit = result1.getLong("vvid");
                String visStatus=null;
                visStatus = result1.getString("vvvisitstatus") != null ?
                			result1.getString("vvvisitstatus") : ""; 
                vvata=result1.getTimestamp("vvata");
    			vvatd=result1.getTimestamp("vvatd");
                vvlinein = result1.getString("vvlinein").trim();
                vvlineout = result1.getString("vvlineout").trim();
                String vvservicein =result1.getString("vvservicecodein") !=null ?result1.getString("vvservicecodein").trim():"";
                String vvserviceout = result1.getString("vvservicecodeout") !=null ?result1.getString("vvservicecodeout").trim():"";
                
                

    			// visit status is ok only if:
    			// status vesselvisit = 'O'
    			// or if status vesselvisit <>'O' and vvata != null and vvatd = null
    			if (terminalModel.equals("LSCT")) {
    				if (visStatus.equals("O") || (vvata != null && vvatd == null)) {
    					visStatus = "O";
    				} else {
    					visStatus = "C";
    				}
    					
    			}
    			
                // list the liftings of the visit
                if (visit !=0)
                {
                	theKeys.addElement(visStatus);

		            String stmt = "";
		            stmt = "select rvmtocode,rvvoyage,l1.liid,l1.licontnum,l1.licompany,l1.limovementtype, "+
			        		" l1.libooking, l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,"+
							"l1.lioverfrn,l1.lioverlef, l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,"+
							"l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue, l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,"+
							"l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue, l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, "+
							"l1.lipoacode,l1.lipoadescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus, "+
							"l2.licarriertype,line1.linecodeunique as codeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr, "+
							"l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition, "+
							"l1.liliftingout,l1.liliftingoutexec,l1.liservicecode";
		            ps = jdbcConn.prepareStatement( stmt +_conditionRailReport);
					ps.setLong(1,visit);
					ps.setQueryTimeout(45);
					result = ps.executeQuery();
		        	
					while (result.next())
					{
						company = result.getString("licompany").trim();
						movtype = result.getString("limovementtype").trim();
						String liservice =result.getString("liservicecode") !=null ?result.getString("liservicecode").trim() :null;
						
						// skip the units for which the rights on every line involved are 'T'
						if(gsBroker.getRight(rights,company,result.getString("codeunique").trim(), liservice).equalsIgnoreCase("T")
								&& (movtype.equalsIgnoreCase("IN") ? gsBroker.getRight(rights,company,vvlinein,vvservicein).equalsIgnoreCase("T") : true)
								&& (movtype.equalsIgnoreCase("OUT") ? gsBroker.getRight(rights,company,vvlineout, vvserviceout).equalsIgnoreCase("T") : true)
						)							
						{
							continue;
						}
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
						lifting.setNote(result.getString("rvmtocode"));
						
						lifting.setAcceptTerminalDescr(result.getString("rvvoyage"));
						
						if (!reportType.equalsIgnoreCase("") & reportType.equalsIgnoreCase("previous_rail"))
							lifting.setOrder(result.getInt("withorder"));
			        	
						theKeys.addElement(lifting);
						lifting = null;
					}
					EJBCommon.closeResources(ps,result,null);
				}
			}
			return theKeys;
    	}
        catch(Exception e)
 	    {
 	        throw new PortalEJBException("EJBSessionTerminal", "findVessel2RailList", e);
 	    }
 	    finally
 	    {
 		   EJBCommon.closeResources(ps1,result1,jdbcConn);
 		   EJBCommon.closeResources(ps,result,null);
 	    }
	}


}
