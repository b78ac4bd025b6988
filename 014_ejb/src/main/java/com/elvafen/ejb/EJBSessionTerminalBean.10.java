package com.elvafen.ejb;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.Seal;
import com.elvafen.util.EJBCommon;
import com.portal.util.PortalEJBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

/**
 * Stateless bean with container-managed transactions; REQUIRED makes each call join the caller's
 * transaction or start a new one.
 */
@Stateless
@TransactionManagement(value = TransactionManagementType.CONTAINER)
@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
public class EJBSessionTerminalBean implements EJBSessionTerminal
{

	// METHOD
	//   findLiftingByPrimaryKey   locates the lifting with the given id, together with its seals. 
	
	public Lifting findLiftingByPrimaryKey(String liftingIdPar,
											String dsNamePar)
	{

		PreparedStatement ps = null;
		ResultSet result = null;
		Lifting lifting = null;
		Connection jdbcConn = null;
		Vector<Seal> tempSealVector = new Vector<Seal>();;
		Seal tempSeal = null;
		String stmt = "";
		
		String terminalModel = (String) EJBCommon.getTerminalModel(dsNamePar);
		String  modelLock = "";
		// modelLock is spliced after each table name in the LSCT and MCT queries only; the SOGEMAR
		// query ignores it.
		modelLock = (String) EJBCommon.getLockByTerminalModel(terminalModel); 
		
		try
		{
			jdbcConn = (Connection) EJBCommon.checkConnection(dsNamePar);
			
			//lifting con linea a join
			if (terminalModel.equals("SOGEMAR"))
			{
						// SOGEMAR uses the (+) outer-join form, so a lifting whose line code has
						// no row in line still comes back, with codeunique null.
						stmt = "select liid,limovementtype,licontnum,literminalcode,literminaldescr,licompany, liacceptterminalcode,liacceptterminaldescr,lidelivterminalcode,lidelivterminaldescr," +
							"libooking, licommercialclass,lipark,liisosz,lisize,liheight,litype,licsc,lioverflag,lioverfrn,lioverlef, lioverrgh,liovertop,lioveraft,litare," +
							"limaxgrossweight,lireeferflag,lireefersettype,lireefersetvalue, lireefersetscale,lireefermintype,lireeferminvalue,lireeferminscale,lireefermaxtype,lireefermaxvalue, " +
							"lireefermaxscale,lifull,liweight,liseal1value,liseal1applied,liseal1qual," +
							"liseal2value,liseal2applied,liseal2qual,lilock, liseal3value,liseal3applied,liseal3qual," +  
							"liseal4value,liseal4applied,liseal4qual,liseal5value,liseal5applied,liseal5qual, liseal6value,liseal6applied,liseal6qual,liseal7value,liseal7applied,liseal7qual,liseal8value,liseal8applied,liseal8qual, " +
							"liseal9value,liseal9applied,liseal9qual," +
							"liimdgflag,lifumigationflag,liinlloadplace,liinldestplace,lipoacode,lipoadescr, lipolcode,lipoldescr,lipodcode,lipoddescr,lifdestcode,lifdestdescr," +
							"lidamageflag,limovementdate,limovementstatus, licustominfo,liscustomstatus," +
							"licarriertype,liservicecode,lilinecode,lilinedescr,licustforwcode,licustforwdescr,licustomplace, " +
							"liliftingin,livisit,liwaggonnumber,listowageposition,ligoods,licustorder,liorder,lirespcode,lirespdescr, " +  
							"licustomercode,licustomerdescr,linextterminalcode,liestimatenr,liauthnr,licontstatus,liliftingout,liliftingoutexec," +
							"linote, litimestamp,litransporttype, lines.linecodeunique  as codeunique " +
							"from lifting , " +
							"line lines  " +
							"where " +
							"lilinecode = lines.linecode(+) and " + 
							"liid = ?";
			}
			else if (terminalModel.equals("LSCT"))
			{

						// Same column list as the other models plus the lifs* columns read only
						// for LSCT, joined with ANSI left outer join syntax.
						stmt = "select liid,limovementtype,licontnum,literminalcode,literminaldescr,licompany, liacceptterminalcode,liacceptterminaldescr,lidelivterminalcode,lidelivterminaldescr," +
							"libooking, licommercialclass,lipark,liisosz,lisize,liheight,litype,licsc,lioverflag,lioverfrn,lioverlef, lioverrgh,liovertop,lioveraft,litare," +
							"limaxgrossweight,lireeferflag,lireefersettype,lireefersetvalue, lireefersetscale,lireefermintype,lireeferminvalue,lireeferminscale,lireefermaxtype,lireefermaxvalue, " +
							"lireefermaxscale,lifull,liweight,liseal1value,liseal1applied,liseal1qual," +
							"liseal2value,liseal2applied,liseal2qual,lilock, liseal3value,liseal3applied,liseal3qual," +  
							"liseal4value,liseal4applied,liseal4qual,liseal5value,liseal5applied,liseal5qual, liseal6value,liseal6applied,liseal6qual,liseal7value,liseal7applied,liseal7qual,liseal8value,liseal8applied,liseal8qual, " +
							"liseal9value,liseal9applied,liseal9qual," +
							"liimdgflag,lifumigationflag,liinlloadplace,liinldestplace,lipoacode,lipoadescr, lipolcode,lipoldescr,lipodcode,lipoddescr,lifdestcode,lifdestdescr," +
							"lidamageflag,limovementdate,limovementstatus, licustominfo,liscustomstatus," +
							"licarriertype,liservicecode,lilinecode,lilinedescr,licustforwcode,licustforwdescr,licustomplace, " +
							"lifsmemorandum_nr,lifsmese,lifsanno,lifsstatus,lifsarrivaldate, " + // lifting fields from FS
							"liliftingin,livisit,liwaggonnumber,listowageposition,ligoods,licustorder,liorder,lirespcode,lirespdescr, " +  
							"licustomercode,licustomerdescr,linextterminalcode,liestimatenr,liauthnr,licontstatus,liliftingout,liliftingoutexec," +
							"linote, litimestamp,litransporttype, lines.linecodeunique  as codeunique " +
							"from lifting " + modelLock + " " +
							"left outer join line lines " + modelLock + " " +
							"on lilinecode = lines.linecode " +
							"where  " +
							"liid = ?";
			}
			else if (terminalModel.equals("MCT"))
			{

						// Same column list as the other models plus lifullout, which is read only
						// when the data source name contains "MCT".
						stmt = "select liid,limovementtype,licontnum,literminalcode,literminaldescr,licompany, liacceptterminalcode,liacceptterminaldescr,lidelivterminalcode,lidelivterminaldescr," +
							"libooking, licommercialclass,lipark,liisosz,lisize,liheight,litype,licsc,lioverflag,lioverfrn,lioverlef, lioverrgh,liovertop,lioveraft,litare," +
							"limaxgrossweight,lireeferflag,lireefersettype,lireefersetvalue, lireefersetscale,lireefermintype,lireeferminvalue,lireeferminscale,lireefermaxtype,lireefermaxvalue, " +
							"lireefermaxscale,lifull,liweight,liseal1value,liseal1applied,liseal1qual," +
							"liseal2value,liseal2applied,liseal2qual,lilock, liseal3value,liseal3applied,liseal3qual," +  
							"liseal4value,liseal4applied,liseal4qual,liseal5value,liseal5applied,liseal5qual, liseal6value,liseal6applied,liseal6qual,liseal7value,liseal7applied,liseal7qual,liseal8value,liseal8applied,liseal8qual, " +
							"liseal9value,liseal9applied,liseal9qual," +
							"liimdgflag,lifumigationflag,liinlloadplace,liinldestplace,lipoacode,lipoadescr, lipolcode,lipoldescr,lipodcode,lipoddescr,lifdestcode,lifdestdescr," +
							"lidamageflag,limovementdate,limovementstatus, licustominfo,liscustomstatus," +
							"licarriertype,liservicecode,lilinecode,lilinedescr,licustforwcode,licustforwdescr,licustomplace, " +
							"liliftingin,livisit,liwaggonnumber,listowageposition,ligoods,licustorder,liorder,lirespcode,lirespdescr, lifullout, " +
							"licustomercode,licustomerdescr,linextterminalcode,liestimatenr,liauthnr,licontstatus,liliftingout,liliftingoutexec," +
							"linote, litimestamp,litransporttype, lines.linecodeunique  as codeunique " +
							"from lifting " + modelLock + " " +
							"left outer join line lines " + modelLock + " " +
							"on lilinecode = lines.linecode " +
							"where  " +
							"liid = ?";
			}
			
			ps = (PreparedStatement) jdbcConn.prepareStatement(stmt);
			ps.setString(1, liftingIdPar);
			// The query is abandoned after 45 seconds, and the resulting exception is wrapped like
			// any other.
			ps.setQueryTimeout(45);
			result = ps.executeQuery();
			
			// Only the first row is read; when no row matches the id, lifting stays null and null
			// is returned rather than an exception.
			if (result.next())
			{
				lifting = new Lifting();
				
				lifting.setMovementType(result.getString("limovementtype"));
				lifting.setContNum(result.getString("licontnum"));
				
				lifting.setTerminalCode((String)result.getString("literminalcode"));
				lifting.setTerminalDescr((String)result.getString("literminaldescr"));
				lifting.setCompany((String)result.getString("licompany"));
				lifting.setAcceptTerminalCode((String)result.getString("liacceptterminalcode"));
				lifting.setAcceptTerminalDescr((String)result.getString("liacceptterminaldescr"));
				lifting.setDelivTerminalCode((String)result.getString("lidelivterminalcode"));
				lifting.setDelivTerminalDescr((String)result.getString("lidelivterminaldescr"));
				lifting.setBooking((String)result.getString("libooking"));
				lifting.setCommercialClass((String)result.getString("licommercialclass"));
				lifting.setPark((String)result.getString("lipark"));
	
				lifting.setIsoSz((String)result.getString("liisosz"));
				lifting.setSize((String)result.getString("lisize"));
				lifting.setHeigth((String)result.getString("liheight"));
				// JDBC column labels are matched case-insensitively, so "liType" reads the litype
				// column.
				lifting.setType((String)result.getString("liType"));
				lifting.setCsc((String)result.getString("licsc"));

				lifting.setOverFlag((String)result.getString("lioverflag"));
				lifting.setLockFlag((String)result.getString("lilock"));
				// getInt returns 0 for SQL NULL, so a missing overhang, tare or weight cannot be
				// told apart from a real zero; the same holds for the getFloat and getLong reads
				// below.
				lifting.setOverFrn(result.getInt("lioverfrn"));
				lifting.setOverLef(result.getInt("lioverlef"));
				lifting.setOverRgh(result.getInt("lioverrgh"));
				lifting.setOverTop(result.getInt("liovertop"));
				lifting.setOverAft(result.getInt("lioveraft"));
	
				lifting.setTare(result.getInt("litare"));
				lifting.setMaxGrossWeight(result.getInt("limaxgrossweight"));
	
				lifting.setReeferFlag(result.getString("lireeferflag"));
				lifting.setReeferSetType((String)result.getString("lireefersettype"));
				lifting.setReeferSetValue(result.getFloat("lireefersetvalue"));
				lifting.setReeferSetScale((String)result.getString("lireefersetscale"));
				lifting.setReeferMinType((String)result.getString("lireefermintype"));
				lifting.setReeferMinValue(result.getFloat("lireeferminvalue"));
				lifting.setReeferMinScale((String)result.getString("lireeferminscale"));
				lifting.setReeferMaxType((String)result.getString("lireefermaxtype"));
				lifting.setReeferMaxValue(result.getFloat("lireefermaxvalue"));
				lifting.setReeferMaxScale((String)result.getString("lireefermaxscale"));
	
				lifting.setFull((String)result.getString("lifull"));
				lifting.setWeight(result.getInt("liweight"));
				
				//campi lifting da FS
				if (terminalModel.equals("LSCT"))
				{
					// These columns are selected only by the LSCT query, so this block must stay
					// guarded by the same model test; getShort returns 0 when lifsmese or lifsanno
					// is SQL NULL.
					lifting.setFSMemoNr(result.getString("lifsmemorandum_nr"));
					lifting.setFSMemoMM(result.getShort("lifsmese"));
					lifting.setFSMemoYY(result.getShort("lifsanno"));
					lifting.setFSMemoStatus(result.getString("lifsstatus"));
					lifting.setFSMemoArrival(result.getTimestamp("lifsarrivaldate"));
		
				}

				//campo lifullout per recuperare data riconsegna vuoto
				if (dsNamePar.indexOf("MCT") >= 0)
				{
					// The lifullout column exists only in the MCT query, but this branch tests the
					// data source name rather than terminalModel, so any data source whose name
					// contains "MCT" must also resolve to the MCT model or the column lookup fails
					// and the call ends in PortalEJBException.
					lifting.setFullOutDate(result.getTimestamp("lifullout"));
				}

				
				//lettura seal 1-9 del lifting
				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal1applied"));
				tempSeal.setSealQual(result.getString("liseal1qual"));
				tempSeal.setSealValue(result.getString("liseal1value"));
				// Slots with a null or empty value are dropped, so vector positions do not match
				// slot numbers: seals present only in slots 1 and 3 give two elements at indexes 0
				// and 1. Whitespace-only values are kept.
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);

				// Each slot gets a new Seal because the Vector keeps references; reusing one
				// object would make every stored entry the last seal read.
				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal2applied"));
				tempSeal.setSealQual(result.getString("liseal2qual"));
				tempSeal.setSealValue(result.getString("liseal2value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal3applied"));
				tempSeal.setSealQual(result.getString("liseal3qual"));
				tempSeal.setSealValue(result.getString("liseal3value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal4applied"));
				tempSeal.setSealQual(result.getString("liseal4qual"));
				tempSeal.setSealValue(result.getString("liseal4value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal5applied"));
				tempSeal.setSealQual(result.getString("liseal5qual"));
				tempSeal.setSealValue(result.getString("liseal5value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal6applied"));
				tempSeal.setSealQual(result.getString("liseal6qual"));
				tempSeal.setSealValue(result.getString("liseal6value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal7applied"));
				tempSeal.setSealQual(result.getString("liseal7qual"));
				tempSeal.setSealValue(result.getString("liseal7value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal8applied"));
				tempSeal.setSealQual(result.getString("liseal8qual"));
				tempSeal.setSealValue(result.getString("liseal8value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);


				tempSeal = new Seal();
				tempSeal.setSealApplied(result.getString("liseal9applied"));
				tempSeal.setSealQual(result.getString("liseal9qual"));
				tempSeal.setSealValue(result.getString("liseal9value"));
				if (tempSeal.sealValue != null && ! tempSeal.sealValue.equalsIgnoreCase(""))
					tempSealVector.addElement(tempSeal);

				// The seal vector is always set, and is empty rather than null when no slot has a
				// value.
				lifting.setSeals(tempSealVector);
				
				lifting.setImdgFlag(result.getString("liimdgflag"));
				lifting.setFumigationFlag(result.getString("lifumigationflag"));
				lifting.setInLLoadPlace((String)result.getString("liinlloadplace"));
				lifting.setInLDestPlace((String)result.getString("liinldestplace"));
				lifting.setPoaCode((String)result.getString("lipoacode"));
				lifting.setPoaDescr((String)result.getString("lipoadescr"));
				lifting.setPolCode((String)result.getString("lipolcode"));
				lifting.setPolDescr((String)result.getString("lipoldescr"));
				lifting.setPodCode((String)result.getString("lipodcode"));
				lifting.setPodDescr((String)result.getString("lipoddescr"));
				lifting.setFDestCode((String)result.getString("lifdestcode"));
				lifting.setFDestDescr((String)result.getString("lifdestdescr"));
				lifting.setDamageFlag((String)result.getString("lidamageflag"));
	
				lifting.setMovementDate(result.getTimestamp("limovementdate"));
				lifting.setMovementStatus((String)result.getString("limovementstatus"));
	
				lifting.setCustomInfo((String)result.getString("licustominfo"));
				lifting.setCustomStatus((String)result.getString("liscustomstatus"));
				// Carrier type is the only field turned from null into an empty string; every
				// other string field may be null.
				lifting.setCarrierType((String) (result.getString("licarriertype") != null ? result.getString("licarriertype"): ""));
				lifting.setServiceCode((String)result.getString("liservicecode"));
				// The line code comes from the joined line table's linecodeunique, not from
				// lilinecode, so it is null whenever the outer join finds no line row.
				lifting.setLineCode((String)result.getString("codeunique"));
				lifting.setLineDescr((String)result.getString("lilinedescr"));
				lifting.setCustForwCode((String)result.getString("licustforwcode"));
				lifting.setCustForwDescr((String)result.getString("licustforwdescr"));
				lifting.setCustomPlace((String)result.getString("licustomplace"));
				
				lifting.setLiftingIn(result.getLong("liliftingin"));
				lifting.setVisit(result.getLong("livisit"));
				lifting.setWagonNumber((String)result.getString("liwaggonnumber"));
				lifting.setStowagePosition((String)result.getString("listowageposition"));
				lifting.setGoods((String)result.getString("ligoods"));
				lifting.setCustOrder((String)result.getString("licustorder"));
				lifting.setOrder(result.getInt("liorder"));
				
				lifting.setRespCode((String)result.getString("lirespcode"));
				lifting.setRespDescr((String)result.getString("lirespdescr"));
				lifting.setCustomerCode((String)result.getString("licustomercode"));
				lifting.setCustomerDescr((String)result.getString("licustomerdescr"));
				lifting.setNextTerminalCode((String)result.getString("linextterminalcode"));		

				lifting.setEstimateNr((String)result.getString("liestimatenr"));
				lifting.setAuthNr((String)result.getString("liauthnr"));
				lifting.setContStatus((String)result.getString("licontstatus"));

				lifting.setLiftingOut(result.getLong("liliftingout"));
				lifting.setLiftingOutExec((String)result.getString("liliftingoutexec"));
				lifting.setNote((String)result.getString("linote"));
				lifting.setTimeStamp(result.getTimestamp("litimestamp"));
				lifting.setTransportType(result.getString("litransporttype"));
			}
		}
		catch (Exception ex)
		{
			// Every failure, whether a SQL error, a missing column or a null model, reaches the
			// caller as a PortalEJBException naming this bean and method.
			throw new PortalEJBException("EJBSessionTerminal", "findLiftingByPrimaryKey", ex);
		}
		finally
		{
			// Runs on both the success and failure paths, so the statement, result set and
			// connection are released whether or not a row was found.
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
		return lifting;
	}
	
}
