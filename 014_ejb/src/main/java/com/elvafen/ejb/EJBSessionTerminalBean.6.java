package com.elvafen.ejb;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.persistence.BookingOpen;
import com.elvafen.persistence.CarrierMoves;
import com.elvafen.persistence.CarrierMovesDetail;
import com.elvafen.persistence.VesselVisit;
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

@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.REQUIRED)
@Stateless()
public class EJBSessionTerminalBean implements EJBSessionTerminal
{
	/**
	 * gets the vessel visit moves
	 * 
	 * @param dsNamePar the DataBase name
	 * @param conditionPar the condition
	 * @param rightsPar the rights
	 * 
	 * @return a Vector containing the VesselVisit moves details (CarrierMoves)
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.CarrierMovesDetail 
	 */
	public Vector findVesselMoves(String dsNamePar, String conditionPar, Vector rightsPar)
	{
		PreparedStatement ps = null, ps1 = null;
		ResultSet result = null, result1 = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		Vector theDetail = new Vector();
		CarrierMoves carrier = null;
		CarrierMovesDetail detail = null;
		String stmt = "";
		String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
		EJBCommon.getLockByTerminalModel(terminalModel);
		GSDataBroker gsBroker = new GSDataBroker();
		
		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			
			stmt = "select vvid,vvcarriercallsign,vvcarriernamedescr," +
				"vvvoyagecustnrin,vvvisitstatus, vvvoyagebunrin,vveta," +
				"vvata,vvetd,vvatd,vvstartopdate,vvendopdate, vvetb,vvatb," +
				"vvstartbollard,vvendbollard,vvservicecodein,vvservicecodeout," +
				" vvshifts from vesselvisit " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)" ) + " where " + conditionPar; 
			
			ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(45);

		    result = ps.executeQuery();
			
			while(result.next())
			{
				carrier = new CarrierMoves();
				long visit = 0;
				visit = result.getLong("vvid");
				carrier.setVvCarrierNameDescr(result.getString("vvcarriernamedescr"));
                carrier.setVvVoyageCustNrIn(result.getString("vvvoyagecustnrin"));
                carrier.setVvVoyageBuNrIn(result.getString("vvvoyagebunrin"));
                carrier.setVvEta(result.getTimestamp("vveta"));
                carrier.setVvAta(result.getTimestamp("vvata"));
				carrier.setVvEtd(result.getTimestamp("vvetd"));
				carrier.setVvAtd(result.getTimestamp("vvatd"));
                carrier.setVvStartOpDate(result.getTimestamp("vvstartopdate"));
                carrier.setVvEndOpDate(result.getTimestamp("vvendopdate"));
                carrier.setVvEtb(result.getTimestamp("vvetb"));
                carrier.setVvAtb(result.getTimestamp("vvatb"));
                carrier.setVvStartBollard(result.getInt("vvstartbollard"));
                carrier.setVvEndBollard(result.getInt("vvendbollard"));
				carrier.setVvShifts(result.getInt("vvshifts"));
				carrier.setVvVisitStatus(result.getString("vvvisitstatus"));
				String vvservicein = (result.getString("vvservicecodein") != null ? result.getString("vvservicecodein").trim() : "");
				String vvserviceout = (result.getString("vvservicecodeout") != null ? result.getString("vvservicecodeout").trim() : "");
				
					if (visit != 0)
					{
						
						stmt = "";
						stmt = "select licompany,lilinecode,limovementtype,limovementstatus," +
								"liscustomstatus,lisize,lifull,lilock,count(*) as moves  from lifting " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)" ) +
								" left outer join orders " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)" ) +
								" on liid = orliftingid and limovementtype = 'OUT' and orcode='LDO' and ororderstatus<>'C' and ororderstatus<>'O' " +
								" where livisit = " + visit + " and licarriertype = 'V' and (limovementtype = 'IN' or ((limovementtype = 'OUT' and orcode='LDO' and licommercialclass <> 'RS' ) or (limovementtype = 'OUT' and licommercialclass = 'RS'))) " +
								(terminalModel.equals("LSCT") ? " and (lirecstatus <> 'D' or lirecstatus is null) " : "" ) +
								" group by limovementtype,lifull,lisize,licompany,lilinecode, "+
								" limovementstatus,limovementstatus,liscustomstatus,lilock " +
								" order by limovementtype,lifull,lisize";
						
						ps1 = jdbcConn.prepareStatement(stmt);
						
						ps1.setQueryTimeout(45);
						
						result1 = ps1.executeQuery();
						
						while (result1.next() )
						{
							// rows whose right is "T" are left out
							if (!gsBroker.getRight(rightsPar,result1.getString("licompany").trim(),result1.getString("lilinecode").trim()).equalsIgnoreCase("T"))
							{
								detail = new CarrierMovesDetail();						
								detail.setVvCompany(result1.getString("licompany"));
								detail.setVvLineCode(result1.getString("lilinecode"));
								detail.setVvMovementStatus(result1.getString("limovementstatus"));
								detail.setVvMovementType(result1.getString("limovementtype"));
								detail.setVvCustomStatus(result1.getString("liscustomstatus"));
								detail.setVvSize(result1.getString("lisize"));
								detail.setVvFull(result1.getString("lifull"));
								detail.setVvLock(result1.getString("lilock"));
								detail.setVvMovement(result1.getInt("moves"));
								theDetail.addElement(detail);
								
								detail = null;
							}
						}
						if (theDetail.size() > 0)
						{
							carrier.setVvCarrierMovesDetails(theDetail);
						}
						EJBCommon.closeResources(ps1, result1, null);
					}
				theKeys.addElement(carrier);
				carrier = null;
			}
			if (theKeys.size() > 0)
			{
				return theKeys;
			}	
			else 
			{
				return null;
			}
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findVesselMoves", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, result, jdbcConn);
			EJBCommon.closeResources(ps1, result1, null);
		}
		
	}

	/**
	 * gets the vessel visit details
	 *
	 * @param dsNamePar the DataBase name
	 * @param conditionPar the condition
	 * 
	 * @return a Vector containing the VesselVisit details
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.VesselVisit
	 */
	public Vector findVesselName(String dsNamePar, String conditionPar)
	{
		PreparedStatement ps = null;
		ResultSet result = null;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		VesselVisit vessel = null;
		short retry = 0;
		short maxRetry = 3;
		boolean isRetry = false;
		String stmt = "";
		
		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			
		    stmt = "select vvcarriercodebu, vvcarriernamedescr, " +
		    		"max(vvstartopdate) as start_op, " +
		    		"max(vvendopdate) as end_op from vesselvisit (nolock) where " + 
		    		conditionPar + " group by vvcarriercodebu, vvcarriernamedescr " +
		    		" order by vvcarriernamedescr";
		    
		    ps = jdbcConn.prepareStatement(stmt);
		    
		    ps.setQueryTimeout(45);
			
			result = ps.executeQuery();
			
			while(result.next())
			{
				isRetry = false;
				
				vessel = new VesselVisit();
				vessel.setVvCarrierCodeBu(result.getString("vvcarriercodebu"));
				vessel.setVvCarrierNameDescr(result.getString("vvcarriernamedescr"));
                vessel.setVvStartOpDate(result.getTimestamp("start_op"));
                vessel.setVvEndOpDate(result.getTimestamp("end_op"));
				
				theKeys.addElement(vessel);
				vessel = null;
			}
			
			if (theKeys.size() > 0)
				return theKeys;
			else 
				return null;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findVesselName", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	/**
	 * gets the open bookings
	 *
	 * @param dsNamePar the DataBase name
	 * @param conditionPar the condition
	 * @param status the booking status filter
	 * 
	 * @return a Vector containing the BookingOpen details
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.BookingOpen
	 */
	public Vector findBookingOpenPending(String dsNamePar, String conditionPar, String status)
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		String stmt = "";
		int total = 0, executed = 0;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		BookingOpen book = null;
		BookingOpen bookTmp = null;
		short retry = 0;
		short maxRetry = 3;
		boolean isRetry = false;
		String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
		EJBCommon.getLockByTerminalModel(terminalModel);
		String conditionHaving = "";
		int count = 0;

		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
					
			if (status.equals("O"))
				conditionHaving = "having count(case when limovementstatus = 'E' then 1 end) = 0 and count(case when limovementstatus = 'P' then 1 end) > 0";
			else if (status.equals("A"))
				conditionHaving = "having count(case when limovementstatus = 'P' then 1 end) > 0";
			else if (status.equals("P") && (executed >= total || executed <= 0))
				conditionHaving = "having count(case when limovementstatus = 'E' then 1 end) > 0 and count(case when limovementstatus = 'P' then 1 end) > 0";					
			else if (status.equals("E"))
				conditionHaving = "having count(case when limovementstatus = 'P' then 1 end) = 0";
		
		    stmt = "SELECT orid, LIBOOKING, count(*) as total," +
		    		"count(case when limovementstatus = 'E' then 1 end) as executed " +
		    		"FROM lifting (nolock), orders (nolock), line (nolock) " +
		    		"WHERE orliftingid=liid AND orcode='BKG' and lilinecode = linecode " +
		    		"AND LIBOOKING IS NOT NULL AND LIBOOKING<>'' " + conditionPar +
		    		(terminalModel.equals("LSCT") ? " AND LIRECSTATUS <> 'D' " : "" )+
		    		" group by orid, libooking " + conditionHaving + " order by libooking";
		   
		    ps = jdbcConn.prepareStatement(stmt);
		    
		    ps.setQueryTimeout(45);
			
			rs = ps.executeQuery();
			
			while (rs.next())
			{
				// the first element is a "TOTAL" header row
				if (count == 0){
					bookTmp = new BookingOpen();
					bookTmp.setBookingNr("TOTAL");
					bookTmp.setBookingOrder(0);
					bookTmp.setTotal(2);
					if (status.equals("E"))
						bookTmp.setExecuted(2);
					else 
						if (status.equals("P"))
							bookTmp.setExecuted(1);
						else
							bookTmp.setExecuted(0);
					theKeys.addElement(bookTmp);
					bookTmp = null;
					count ++;
				}
				isRetry = false;
				book = new BookingOpen();
				book.setBookingNr(rs.getString("libooking"));
				book.setBookingOrder(rs.getInt("orid"));
				total = rs.getInt("total");
				executed = rs.getInt("executed");
				book.setTotal(total);
				book.setExecuted(executed);
				theKeys.addElement(book);
				book = null;
			}
			
			if (theKeys.size() > 0)
				return theKeys;
			else 
				return null;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findBookingOpenPending", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, rs, jdbcConn);
		}
	}

	/**
	 * gets the open booking details
	 *
	 * @param dsNamePar the DataBase name
	 * @param oridPar the order id, 0 for any
	 * @param conditionPar the condition
	 * @param status the booking status filter
	 * 
	 * @return a Vector containing the BookingOpen details
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.BookingOpen
	 */
	public Vector findBookingOpenPendingDetail(String dsNamePar,int oridPar,
											   String conditionPar, String status)
	{
		PreparedStatement ps = null;
		ResultSet result = null;
		String stmt = "";
		int total = 0, executed = 0,pending = 0;
		String type = "", size = "";
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		BookingOpen book = null;
		short retry = 0;
		short maxRetry = 3;
		boolean isRetry = false;
		String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
		EJBCommon.getLockByTerminalModel(terminalModel);
		String conditionHaving = "";
		
		try {

				jdbcConn = EJBCommon.checkConnection(dsNamePar);
						
				if (status.equals("O"))
					conditionHaving = "having count(case when limovementstatus = 'E' then 1 end) = 0 and count(case when limovementstatus = 'P' then 1 end) > 0";
				else if (status.equals("A"))
					conditionHaving = "having count(case when limovementstatus = 'P' then 1 end) > 0";
				else if (status.equals("P") && (executed >= total || executed <= 0))
					conditionHaving = "having count(case when limovementstatus = 'E' then 1 end) > 0 and count(case when limovementstatus = 'P' then 1 end) > 0";					
				else if (status.equals("E"))
					conditionHaving = "having count(case when limovementstatus = 'P' then 1 end) = 0";
			
				stmt = "SELECT ORID,LIBOOKING,LISIZE,LITYPE,count(*) as tot, "
						+ "count(case when limovementstatus  = 'P' then 1 end) as pend,"
						+ "count(case when limovementstatus = 'E' then 1 end) as execs "
						+ "FROM lifting (nolock), line (nolock), orders (nolock) "
						+ "WHERE orliftingid = liid and orcode = 'BKG' "
						+ (oridPar != 0 ? " and orid = " + oridPar + " "
								: " ") + "and lilinecode = linecode " + conditionPar +
								(terminalModel.equals("LSCT") ? " AND LIRECSTATUS <> 'D' " : "" )+" group by ORID,LIBOOKING,LISIZE,LITYPE "+conditionHaving+" "
						+ "order by lisize,litype,ORID";

			ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(45);
			
			result = ps.executeQuery();
			
			while (result.next() ) {
				isRetry = false;
				total = result.getInt("tot");
				executed = result.getInt("execs");
				size = result.getString("lisize");
				type = result.getString("litype");
				pending = result.getInt("pend");
				
				// rows already merged into an existing element are not added again
				if (!BookingOpen.checkUpdateBookingVector(theKeys,type,size,executed, total, pending))
				{
					
					book = new BookingOpen();
					book.setBookingNr(result.getString("libooking"));
					book.setTotal(total);
					book.setExecuted(executed);
					book.setPending(result.getInt("pend"));
					book.setUnitSize(result.getString("lisize"));
					book.setUnitType(result.getString("litype"));
					theKeys.addElement(book);
					book = null;
				}
			}

			if (theKeys.size() > 0)
				return theKeys;
			else
				return null;
			
		} catch (Exception ex) {
			throw new PortalEJBException("EJBSessionTerminal",
					"findBookingOpenPendingDetail", ex);
		} finally {
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}

	/**
	 * gets the open booking details
	 *
	 * @param dsNamePar the DataBase name
	 * @param oridPar the order id, 0 for any
	 * @param lifullPar the full/empty flag
	 * @param linePar the unique line code
	 * @param monthsPar the number of months to look back
	 * @param status the booking status filter
	 * 
	 * @return a Vector containing the BookingOpen details
	 * 
	 * @throws PortalEJBException if the lookup fails
	 * 
	 * @see com.elvafen.persistence.BookingOpen
	 */
	public Vector findBookingOpenPendingDetail(String dsNamePar, int oridPar, 
											   String lifullPar, String linePar,
											   int monthsPar, String status)
	{

		PreparedStatement ps = null;
		ResultSet result = null;
		String stmt = "";
		int total = 0, executed = 0;
		Vector theKeys = new Vector();
		Connection jdbcConn = null;
		BookingOpen book = null;
		short retry = 0;
		short maxRetry = 3;
		boolean isRetry = false;
		String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
		EJBCommon.getLockByTerminalModel(terminalModel);

		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
			
			stmt = "SELECT LISIZE,LITYPE,count(*) as tot, " + 
					"count(case when limovementstatus  = 'P' then 1 end) as pend," + 
					"count(case when limovementstatus = 'E' then 1 end) as execs " +
					"FROM lifting (nolock), line (nolock), orders (nolock) " + 
					"WHERE orliftingid = liid and orcode = 'BKG' " + (oridPar != 0 ? " and orid = " + oridPar + " " : " ") +
					"and lilinecode = linecode and linecodeunique = ? " +
					"and LIFULL = ? " +
					(terminalModel.equals("LSCT") ? " AND LIRECSTATUS <> 'D' " : "" ) +
					" AND (LIMOVEMENTDATE IS NULL OR " +
					"DATEDIFF(month, LIMOVEMENTDATE, getdate()) <= " + String.valueOf(monthsPar) + ") " +
					"group by LISIZE,LITYPE "+
					"order by litype,lisize";
			
			ps = jdbcConn.prepareStatement(stmt);
			ps.setString(1, linePar);
			ps.setString(2, lifullPar);
			
			ps.setQueryTimeout(45);
			
			result = ps.executeQuery();
			
			while (result.next() )
			{
				isRetry = false;
				book = new BookingOpen();
				total = result.getInt("tot");
				executed = result.getInt("execs");
				book.setTotal(total);
				book.setExecuted(executed);
				book.setPending(result.getInt("pend"));
				book.setUnitSize(result.getString("lisize"));
				book.setUnitType(result.getString("litype"));
				if (!(((status.equals("O") && executed != 0) || 
						(status.equals("A") && executed >= total && executed != 0) || 
						(status.equals("P") && (executed >= total || executed <= 0)) ||
						(status.equals("E") && executed != total))))
				{
					theKeys.addElement(book);
					book = null;	
				}

			}
			
			if (theKeys.size() > 0)
				return theKeys;
			else 
				return null;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findBookingOpenPendingDetail", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, result, jdbcConn);	
		}
	}

	
	public VesselVisit findVesselVisit(long visitIdPar, String dsNamePar)
	{
		PreparedStatement ps = null;
		ResultSet result = null;
		Connection jdbcConn = null;
		VesselVisit vessel = null;
		String stmt = "";
		
		try
		{
			jdbcConn = EJBCommon.checkConnection(dsNamePar);
		    
		    stmt = "select vvid,vvcarriercallsign,vvcarriercodebu," +
		    		"vvcarriernamedescr,vvvoyagecustnrin, vvvoyagecustnrout," +
		    		"vvvoyagebunrin,vvvoyagebunrout,vvlinecodein,vvlinedescrin," +
		    		"vvlinecodeout,vvlinedescrout,vvservicecodein, vvservicedescrin," +
		    		"vvservicecodeout,vvservicedescrout, vvcalldate,vveta,vvata," +
		    		"vvetd,vvatd,vvstartopdate,vvendopdate,vvetb,vvatb,vvstartbollard," +
		    		"vvendbollard, vvshifts,vvlastdateexport from vesselvisit " + (dsNamePar.equalsIgnoreCase("WEBDBSOGEMAR") ? "" : "(nolock)" ) + 
		    		" where vvid = " + visitIdPar; 

		    ps = jdbcConn.prepareStatement(stmt);
			
			ps.setQueryTimeout(45);
			
			result = ps.executeQuery();
			
			if (result.next())
			{
				vessel = new VesselVisit();
				vessel.setVvCarrierCallSign(result.getString("vvcarriercallsign"));
				vessel.setVvCarrierCodeBu(result.getString("vvcarriercodebu"));
				vessel.setVvCarrierNameDescr(result.getString("vvcarriernamedescr"));
				vessel.setVvVoyageCustNrIn(result.getString("vvvoyagecustnrin"));
				vessel.setVvVoyageCustNrOut(result.getString("vvvoyagecustnrout"));
				vessel.setVvVoyageBuNrIn(result.getString("vvvoyagebunrin"));
				vessel.setVvVoyageBuNrOut(result.getString("vvvoyagebunrout"));
				vessel.setVvLineCodeIn(result.getString("vvlinecodein"));
				vessel.setVvLineDescrIn(result.getString("vvlinedescrin"));
				vessel.setVvLineCodeOut(result.getString("vvlinecodeout"));
				vessel.setVvLineDescrOut(result.getString("vvlinedescrout"));
				vessel.setVvServiceCodeIn(result.getString("vvservicecodein"));
				vessel.setVvServiceCodeOut(result.getString("vvservicecodeout"));
				vessel.setVvServiceDescrIn(result.getString("vvservicedescrin"));
				vessel.setVvServiceDescrOut(result.getString("vvservicedescrout"));
				vessel.setVvCallDate(result.getTimestamp("vvcalldate"));	
				vessel.setVvEta(result.getTimestamp("vveta"));
				vessel.setVvAta(result.getTimestamp("vvata"));
				vessel.setVvEtd(result.getTimestamp("vvetd"));
				vessel.setVvAtd(result.getTimestamp("vvatd"));
				vessel.setVvStartOpDate(result.getTimestamp("vvstartopdate"));
				vessel.setVvEndOpDate(result.getTimestamp("vvendopdate"));
				vessel.setVvEtb(result.getTimestamp("vvetb"));
				vessel.setVvAtb(result.getTimestamp("vvatb"));
				vessel.setVvStartBollard(result.getInt("vvstartbollard"));
				vessel.setVvEndBollard(result.getInt("vvendbollard"));
				vessel.setVvShifts(result.getInt("vvshifts"));
				vessel.setVvLastDateExport(result.getTimestamp("vvlastdateexport"));
			}
			
			return vessel;
		}
		catch (Exception ex)
		{
			throw new PortalEJBException("EJBSessionTerminal", "findVesselVisit", ex);
		}
		finally
		{
			EJBCommon.closeResources(ps, result, jdbcConn);
		}
	}
	
	
}
