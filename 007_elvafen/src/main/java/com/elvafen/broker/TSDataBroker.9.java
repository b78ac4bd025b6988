package com.elvafen.broker;

import com.elvafen.util.EJBCommon;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

// Vessel voyage lookups, customs, damage and booking queries, each retried on connection failures.
public class TSDataBroker {
	private GSDataBroker gsDataBroker = null;

	private static String quoteLiteral(String value)
	{
		// Doubles each single quote so the value stays one SQL string literal, e.g. AB'C becomes
		// AB''C. A null value throws NullPointerException, so every caller tests for null first.
		return value.replace("'", "''");
	}

	public List extFindVesselVoyage(String tcodePar, String actionPar, String carriercodePar) throws Exception
	{
		List v = null;
		Collection coll = null;
		String dsName = null;
		String condition = "";
		
		boolean isRetry = false;
		int retry = 0;
		try 
		{
			dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
			String terminalModel = EJBCommon.getTerminalModel(dsName);
			EJBCommon.getLockByTerminalModel(terminalModel);
			// A null carrier code drops the filter. An empty or blank one still filters, on an
			// empty code.
			String carrier = carriercodePar != null ? " and vvcarriercodebu = '" + quoteLiteral(carriercodePar.trim().toUpperCase()) + "'" : "";
			// Any action other than "active" or "planned", including a misspelled one, falls to
			// the closed-voyage branch. A null action throws inside the try and surfaces as
			// ServletException.
			if ( actionPar.equalsIgnoreCase("active") )
			{
				if (terminalModel.equals("LSCT"))
				{
					// DATEDIFF(day, vveta, getdate()) < 60 keeps voyages whose ETA is less than 60
					// days in the past or in the future: an ETA 59 days ago passes, 60 days ago
					// does not. LSCT also accepts statuses C and L, or any voyage with an actual
					// arrival, but never T.
					condition = " vvvisitstatus <> 'T' and (vvvisitstatus = 'O' or vvvisitstatus = 'C' OR vvvisitstatus = 'L' or vvata is not null) " +
							"and vvatd is null and DATEDIFF(day, vveta, getdate()) < 60 " + carrier + " order by vveta desc, vvid desc";
				}
				else
				{
					// The fixed timestamp literal counts the same as a null departure. Ordering
					// here is by ETA ascending, while LSCT sorts descending.
					condition = " vvvisitstatus = 'O' and DATEDIFF(day, vveta, getdate()) < 60 " + carrier + " " +
							"and (vvatd is null or vvatd='1999-01-01 00:00:00.000') " +
							" order by vveta, vvid desc";
				}
			}		
			else if ( actionPar.equalsIgnoreCase("planned") )
			{
				if (terminalModel.equals("LSCT"))
				{
					// DATEDIFF(day, getdate(), x) >= 0 means the date is today or later.
					condition = " (vvvisitstatus = 'P') " +
							"and (vvatd is null or vvatd='1999-01-01 00:00:00.000') " +
							"and ((vveta is not null and vveta<>'1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vveta) >= 0) " + 
							"or (vvetb is not null and vvetb <> '1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vvetb) >= 0)) " + carrier +
							" order by vveta desc, vvid desc";
				}
				else
				{
					// Unlike LSCT, a planned voyage whose ETA is up to 30 days past still
					// qualifies (>= -30). The ETB test still requires today or later.
					condition = " (vvvisitstatus = 'P') " +
							"and (vvatd is null or vvatd='1999-01-01 00:00:00.000') " +
							"and ((vveta is not null and vveta<>'1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vveta) >= -30) " + 
							"or (vvetb is not null and vvetb <> '1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vvetb) >= 0)) " + carrier + 
							" order by vveta desc, vvid desc";	
				}	
			}
			else
			{	
				if (terminalModel.equals("LSCT"))
				{
					condition = " (vvvisitstatus = 'C' or vvvisitstatus = 'T') and " +
								"(vvatd is null or DATEDIFF(day, vvatd, getdate()) < 720) " + carrier +
								" order by vveta desc,vvid desc";
				}
				else
				{
					// Closed voyages go back 720 days. Age is measured by departure when one is
					// set; otherwise, when there is no real departure, it is measured by actual
					// arrival.
					condition = " vvvisitstatus = 'C' and (" +
								"((vvatd is null or vvatd='1999-01-01 00:00:00.000') and vvata is not null and DATEDIFF(day, vvata, getdate()) < 720) " +
								"or DATEDIFF(day, vvatd, getdate()) < 720) " + carrier +
								" order by vveta desc,vvid desc";
				}							
			}	
			do{
				try
				{
					// Cleared at the start of every attempt so that a success after a failed
					// attempt ends the loop.
					isRetry = false;
					coll = getETerminalBean().findVesselVoyage(dsName, condition);
				}
				catch ( java.lang.Exception e ) 
				{
					// Only these three message fragments count as transient, and any other failure
					// is rethrown at once. After the third matching failure, retry reaches 3 and
					// the loop ends without rethrowing. At most three calls are made, and the
					// caller then gets null.
					if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
							e.getMessage().indexOf("StaleConnectionException") >= 0 || 
									e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
					{
						isRetry = true;
						retry++;
						try 
						{ 
							// A 5 s pause follows every matching failure, the last one included,
							// so a call that fails every time spends about 15 s here. An interrupt
							// is swallowed: it only cuts the pause short, and the attempt still
							// counts.
							Thread.sleep(5000);
						} 
						catch (java.lang.InterruptedException ie){	};
					}
					else
						throw e;
				}
				Thread.yield();
			}
			while(retry < 3 && isRetry);			
			// A null collection yields null. A result that is not a Vector throws
			// ClassCastException, which is wrapped below.
			v = (java.util.Vector)coll;		
		}  catch ( java.lang.Exception rex ) 
		{
			// Every failure, including non-transient ones rethrown from the loop, leaves this
			// method as a ServletException naming it.
			throw new javax.servlet.ServletException("TSDataBroker: extFindVesselVoyage", rex);
		}
		return v;
	}
	
	public  List extfindVesselVoyageLine(String company, String vessel, 
			String custvoyageIn, String termvoyageIn, 
			String vvid, 
    		java.util.Vector rightsPar) throws Exception
    {
    	List v = null;
		String dsName = null;
		String condition = "";
		
		boolean isRetry = false;
		int retry = 0;
		try 
		{				
			dsName = com.elvafen.util.EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(company));		
			// A non-empty vvid overrides the other three filters. Parsing it as a long means only
			// a number reaches the SQL. A non-numeric vvid throws NumberFormatException, and a
			// null vvid throws NullPointerException; both are wrapped below.
			if(!vvid.equals(""))
				condition = " and vvid  = " + Long.parseLong(vvid.trim());
			else
			{					
				// Each fragment starts with " and", unlike the full where clauses built by the
				// voyage lookups. With all three inputs empty, the condition stays empty.
				if(!vessel.equalsIgnoreCase(""))
					condition += " and vvcarriercodebu = '" + quoteLiteral(vessel.trim().toUpperCase()) + "'"; 
				if(!custvoyageIn.equalsIgnoreCase(""))
					condition += " and vvvoyagecustnrin = '" + quoteLiteral(custvoyageIn.trim().toUpperCase()) + "'";
				if(!termvoyageIn.equalsIgnoreCase(""))
					condition += " and vvvoyagebunrin = '" + quoteLiteral(termvoyageIn.trim().toUpperCase()) + "'";
			}	
			do{
				try
				{
					isRetry = false;
					v = getETerminalBean().countVesselVoyageLine(dsName, 
							condition, 
							rightsPar); 
				}
				catch ( java.lang.Exception e ) 
				{
					if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
							e.getMessage().indexOf("StaleConnectionException") >= 0 || 
									e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
					{
						isRetry = true;
						retry++;
						try 
						{ 
							Thread.sleep(5000);
						} 
						catch (java.lang.InterruptedException ie){	};
					}
					else
						throw e;
				}
				Thread.yield();
			}
			while(retry < 3 && isRetry);			
		}  
		catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extfindVesselVoyageLine", rex);
		}
		
    	return v;	
    }

	/**
	 * Same as extFindVesselVoyage with three differences. Non-LSCT active voyages skip the
	 * departure test. Planned voyages use one rule for both models. Closed voyages go back 120
	 * days instead of 720.
	 */
	public List extFindVesselVoyageMonitoring(String tcodePar, String actionPar, String carriercodePar) throws Exception
	{
		List v = null;
		Collection coll = null;
		String dsName = null;
		String condition = "";
		
		boolean isRetry = false;
		int retry = 0;
		try 
		{
			dsName = com.elvafen.util.EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
			String terminalModel = EJBCommon.getTerminalModel(dsName);
			EJBCommon.getLockByTerminalModel(terminalModel);
			String carrier = carriercodePar != null ? " and vvcarriercodebu = '" + quoteLiteral(carriercodePar.trim().toUpperCase()) + "'" : "";
			if ( actionPar.equalsIgnoreCase("active") )
			{
				if (terminalModel.equals("LSCT"))
				{
					condition = " vvvisitstatus <> 'T' and (vvvisitstatus = 'O' or vvvisitstatus = 'C' OR vvvisitstatus = 'L' or vvata is not null) " +
							"and vvatd is null and DATEDIFF(day, vveta, getdate()) < 60 " + carrier + " order by vveta desc, vvid desc";
				}
				else
				{
					condition = " vvvisitstatus = 'O' and DATEDIFF(day, vveta, getdate()) < 60 " + carrier + " order by vveta, vvid desc";
				}
			}		
			else if ( actionPar.equalsIgnoreCase("planned") )
			{
				condition = " (vvvisitstatus = 'P') " +
						"and (vvatd is null or vvatd='1999-01-01 00:00:00.000') " +
						"and ((vveta is not null and vveta<>'1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vveta) >= 0) " + 
						"or (vvetb is not null and vvetb <> '1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vvetb) >= 0)) " + carrier +
						" order by vveta desc, vvid desc";						
			}
			else
			{				
				if (terminalModel.equals("LSCT"))
				{
					condition = " (vvvisitstatus = 'C' or vvvisitstatus = 'T') and " +
							"(vvatd is null or DATEDIFF(day, vvatd, getdate()) < 120) " + carrier +
							" order by vveta desc,vvid desc";
				}
				else
				{
					// A null departure or the fixed timestamp literal keeps the voyage regardless
					// of age.
					condition = " vvvisitstatus = 'C' and " +
							"(vvatd is null OR vvatd='1999-01-01 00:00:00.000' or DATEDIFF(day, vvatd, getdate()) < 120) " +
							carrier + " order by vveta desc,vvid desc";
				}
			}	
			do{
				try
				{
					isRetry = false;
					coll = getETerminalBean().findVesselVoyage(dsName, condition);
				}
				catch ( java.lang.Exception e ) 
				{
					if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
							e.getMessage().indexOf("StaleConnectionException") >= 0 || 
									e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
					{
						isRetry = true;
						retry++;
						try 
						{ 
							Thread.sleep(5000);
						} 
						catch (java.lang.InterruptedException ie){	};
					}
					else
						throw e;
				}
				Thread.yield();
			}
			while(retry < 3 && isRetry);			
			v = (java.util.Vector)coll;		
		}  catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extFindVesselVoyageMonitoring", rex);
		}
		return v;
	}
	
	/**
	 * Wrapped like extFindVesselVoyage: any failure becomes a ServletException naming this method,
	 * and three transient failures return null.
	 */
	public Vector extGetCustom(String liftingIdPar, String dsNamePar) throws Exception
	{
		Vector v = null;
		boolean isRetry = false;
		int retry = 0;
		try 
		{				
			do{
				try
				{
					isRetry = false;
 					v = getETerminalBean().findCustoms(liftingIdPar, 
 							                           dsNamePar);
				}
				catch ( java.lang.Exception e ) 
				{
					if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
							e.getMessage().indexOf("StaleConnectionException") >= 0 || 
							e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
					{
						isRetry = true;
						retry++;
						try 
						{ 
							Thread.sleep(5000);
						} 
						catch (java.lang.InterruptedException ie){	};
					}
					else
						throw e;
				}
				Thread.yield();
			}
			while(retry < 3 && isRetry);			
		}  
		catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extGetCustom", rex);
		}
		
    	return v;
	}
	
	public Vector extGetDepIVA(String liftingIdPar, String dsNamePar) throws Exception
	{
		Vector v = null;
		boolean isRetry = false;
		int retry = 0;
		try 
		{				
			do{
				try
				{
					isRetry = false;
 					v = getETerminalBean().findDepIVA(liftingIdPar, 
 							                          dsNamePar);
				}
				catch ( java.lang.Exception e ) 
				{
					if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
							e.getMessage().indexOf("StaleConnectionException") >= 0 || 
							e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
					{
						isRetry = true;
						retry++;
						try 
						{ 
							Thread.sleep(5000);
						} 
						catch (java.lang.InterruptedException ie){	};
					}
					else
						throw e;
				}
				Thread.yield();
			}
			while(retry < 3 && isRetry);			
		}  
		catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extGetDepIVA", rex);
		}
		
    	return v;
	}
		
	/**
	 * There is no outer try here: non-transient failures are wrapped directly in the catch, and
	 * three transient failures return null.
	 */
	public Vector extGetCustomDetail(String liftingIdPar,long visitPar, String dsNamePar) throws Exception
	{
		Vector v = null;
		boolean isRetry = false;
		int retry = 0;
	
		do{
			try
			{
				isRetry = false;
				v = getETerminalBean().findCustomsDetail(liftingIdPar,visitPar, 
						dsNamePar);
			}
			catch ( java.lang.Exception e ) 
			{
				if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
						e.getMessage().indexOf("StaleConnectionException") >= 0 || 
						e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
				{
					isRetry = true;
					retry++;
					try 
					{ 
						Thread.sleep(5000);
					} 
					catch (java.lang.InterruptedException ie){	};
				}
				else
					throw new javax.servlet.ServletException("TSDataBroker: extGetCustomDetail", e);
			}
			Thread.yield();
		}
		while(retry < 3 && isRetry);			
		
    	return v;
	} 
	
	public Vector extGetCustomNew(String liftingIdPar, String dsNamePar) throws Exception
	{
		Vector v = null;
		boolean isRetry = false;
		int retry = 0;
	
		do{
			try
			{
				isRetry = false;
				v = getETerminalBean().findCustomsNew(liftingIdPar, 
															dsNamePar);
			}
			catch ( java.lang.Exception e ) 
			{
				if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
						e.getMessage().indexOf("StaleConnectionException") >= 0 || 
						e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
				{
					isRetry = true;
					retry++;
					try 
					{ 
						Thread.sleep(5000);
					} 
					catch (java.lang.InterruptedException ie){	};
				}
				else
					throw new javax.servlet.ServletException("TSDataBroker: extGetCustomNew", e);
			}
			Thread.yield();
		}
		while(retry < 3 && isRetry);			
		
    	return v;
	}
	
	public  Vector extGetDamage(String liftingIdPar, String dsNamePar) throws Exception
	{
		Vector v = null;
		boolean isRetry = false;
		int retry = 0;
	
		do{
			try
			{
				isRetry = false;
				v = getETerminalBean().findDamage(liftingIdPar, 
						dsNamePar);
			}
			catch ( java.lang.Exception e ) 
			{
				if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
						e.getMessage().indexOf("StaleConnectionException") >= 0 || 
						e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
				{
					isRetry = true;
					retry++;
					try 
					{ 
						Thread.sleep(5000);
					} 
					catch (java.lang.InterruptedException ie){	};
				}
				else
					throw new javax.servlet.ServletException("TSDataBroker: extGetDamage", e);
			}
			Thread.yield();
		}
		while(retry < 3 && isRetry);			
		
    	return v;
	}
	
	private String getYardLock(String dsNamePar, String liparkPar) throws Exception
	{
		String lockStr = null;
		
		boolean isRetry = false;
		int retry = 0;
	
		do{
			try
			{
				isRetry = false;
				// A null park value or one shorter than 5 characters skips the bean call. Since
				// nothing can throw, the loop ends after one pass and null is returned.
				if(liparkPar != null && liparkPar.length() >= 5)
					lockStr = getETerminalBean().getYardLock(dsNamePar, liparkPar);
			}
			catch ( java.lang.Exception e ) 
			{
				if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
						e.getMessage().indexOf("StaleConnectionException") >= 0 || 
						e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
				{
					isRetry = true;
					retry++;
					try 
					{ 
						Thread.sleep(5000);
					} 
					catch (java.lang.InterruptedException ie){	};
				}
				else
					throw new javax.servlet.ServletException("TSDataBroker: getYardLock", e);
			}
			Thread.yield();
		}
		while(retry < 3 && isRetry);			
		
		return lockStr;
	}
	//------------------------//
	//  gestire il pending    //
	//------------------------//
	
	public java.util.Vector extGetBookingOpenPendingList(String terminalPar, 
														 String linePar, 
														 String fullPar,
														 String carrierTypePar,
														 String ioPar, 
														 int months, String status) throws Exception
	{
		java.util.Vector v = null;
		boolean isRetry = false;
		String dsName = null;
		int retry = 0;

		// terminalPar goes straight to getDataSourceName, while the voyage lookups first resolve
		// it through extfindTerminalCompany.
		dsName = EJBCommon.getDataSourceName(terminalPar);
		
		String condition = "";
		
		if(linePar != null)
			condition +=" AND LINECODEUNIQUE='" + quoteLiteral(linePar) + "'";
		if(ioPar != null)
			condition +=" AND LIMOVEMENTTYPE='" + quoteLiteral(ioPar) + "'";
		if(fullPar != null)
			condition +=" AND LIFULL='" + (fullPar.equalsIgnoreCase("Y") ? "Y" : "N") + "'";
		
		// Null or "*" means every carrier type. Otherwise each character is one type code: "TB"
		// gives IN ('T','B').
		if(carrierTypePar != null && !carrierTypePar.equals("*"))
		{
			String inList = "";
			for (int i=0; i<carrierTypePar.length(); i++)
				inList += "'" + quoteLiteral(String.valueOf(carrierTypePar.charAt(i))) + "'" + (carrierTypePar.length()-i>1 ? "," : "");
			condition += " AND LICARRIERTYPE IN (" + inList + ")";
		}
		// Zero or negative months means no date limit. Rows without a movement date are always
		// kept. With months = 3, a movement passes when its calendar-month difference from now is
		// 3 or less.
		if(months > 0)
			condition += " AND (LIMOVEMENTDATE IS NULL OR DATEDIFF(month, LIMOVEMENTDATE, getdate()) <= " + String.valueOf(months) + ")";
	
		do{
			try
			{
				isRetry = false;
				v = getETerminalBean().findBookingOpenPending(dsName, condition, status);
			}
			catch ( java.lang.Exception e ) 
			{
				if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
						         e.getMessage().indexOf("StaleConnectionException") >= 0 || 
						         e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
				{
					isRetry = true;
					retry++;
					try 
					{ 
						Thread.sleep(5000);
					} 
					catch (java.lang.InterruptedException ie){	};
				}
				else
					throw new javax.servlet.ServletException("TSDataBroker: extGetBookingOpenPendingList", e);
			}
			Thread.yield();
		}
		while(retry < 3 && isRetry);			
		
		return v;
	}
	
	public java.util.Vector extGetBookingOpenPendingDetail(int oridPar, String lifullPar, 
														   String terminalPar,
														   String linePar, 
														   int months, 
														   String statusPar,
														   String ioPar,
														   String carrierTypePar, 
														   String fullPar) throws Exception
														   
	{
		java.util.Vector v = null;
			
		boolean isRetry = false;
		int retry = 0;
		String dsName = null;

		dsName	=	 EJBCommon.getDataSourceName(terminalPar);
		
		do{
			try
			{
				isRetry = false;
				// Rebuilt on each attempt from unchanged inputs, so every retry sends the same
				// condition.
				String condition = "";
				// An orid of 0 restricts the detail to rows carrying a non-empty booking.
				if(oridPar == 0)
					condition +=" AND LIBOOKING IS NOT NULL AND LIBOOKING<>''";
				if(linePar != null)
					condition +=" AND LINECODEUNIQUE='" + quoteLiteral(linePar) + "'";
				if(ioPar != null)
					condition +=" AND LIMOVEMENTTYPE='" + quoteLiteral(ioPar) + "'";
				if(fullPar != null)
					condition +=" AND LIFULL='" + (fullPar.equalsIgnoreCase("Y") ? "Y" : "N") + "'";
				
				if(carrierTypePar != null && !carrierTypePar.equals("*"))
				{
					String inList = "";
					for (int i=0; i<carrierTypePar.length(); i++)
						inList += "'" + quoteLiteral(String.valueOf(carrierTypePar.charAt(i))) + "'" + (carrierTypePar.length()-i>1 ? "," : "");
					condition += " AND LICARRIERTYPE IN (" + inList + ")";
				}
				if(months > 0)
					condition += " AND (LIMOVEMENTDATE IS NULL OR DATEDIFF(month, LIMOVEMENTDATE, getdate()) <= " + String.valueOf(months) + ")";
	
				v = getETerminalBean().findBookingOpenPendingDetail(dsName, 
						oridPar, 
						condition, 
						statusPar);
			}
			catch ( java.lang.Exception e ) 
			{
				if(retry < 3 && (e.getMessage().indexOf("Connection reset by peer") >= 0 ||
						e.getMessage().indexOf("StaleConnectionException") >= 0 || 
						e.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0))
				{
					isRetry = true;
					retry++;
					try 
					{ 
						Thread.sleep(5000);
					} 
					catch (java.lang.InterruptedException ie){	};
				}
				else
					throw new javax.servlet.ServletException("TSDataBroker: extGetBookingOpenPendingDetail", e);
			}
			Thread.yield();
		}
		while(retry < 3 && isRetry);			
		
		return v;
	}
}
