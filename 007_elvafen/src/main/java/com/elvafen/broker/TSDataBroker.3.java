package com.elvafen.broker;
import com.elvafen.util.EJBCommon;
import com.portal.util.Form;
import com.portal.util.PortalException;
import java.sql.Timestamp;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Broker that builds SQL filter fragments for line, booking and customs queries and passes them to
 * the terminal bean with the data source resolved from the terminal code.
 */
public class TSDataBroker {

	private GSDataBroker gsDataBroker = null;

	/**
	 * Returns null when terminalCode is empty or lineCode is null; every other filter is optional.
	 * Each fragment begins with " AND ", so condition never stands alone as a WHERE clause.
	 */
	public Vector extFindLineBookingsByCondition(String terminalCode, String lineCode, String fullUnits, String carrierType, String io, int months, String status) throws Exception
	{
		String condition = "";
		Vector v = null;
		String dsName = null;;
		
		if (Form.isEmpty(terminalCode))
		{
			return null;
		}
		else
		{
			dsName = EJBCommon.getDataSourceName(terminalCode);
		}
		
		if(lineCode != null)
		{
			condition += " AND LINECODEUNIQUE='" + lineCode.replace("'", "''") + "'";
			if(io != null)
			{
				condition += " AND LIMOVEMENTTYPE='" + io.replace("'", "''") + "'";
			}
			
			if(fullUnits != null)
			{
				// Any value other than "Y" or "y" filters on "N".
				condition += " AND LIFULL='" + (fullUnits.equalsIgnoreCase("Y") ? "Y" : "N") + "'";
			}
			
			// A null value or "*" applies no carrier type filter.
			if(carrierType !=null && !carrierType.equals("*"))
			{
				// each character of carrierType is one carrier type code
				String value = "";
				for(int pos=0;pos< carrierType.length();pos++) 
				{
					// The comma is left off after the last code, so "AB" becomes 'A','B'.
					value += "'" + String.valueOf(carrierType.charAt(pos)).replace("'", "''") + "'" + (carrierType.length() - pos > 1 ? "," : "");
				}
				condition += " AND LICARRIERTYPE IN (" + value + ")";
			}
			
			if (months > 0)
			{
				// A months value of zero or less disables this filter. With 6, rows with no
				// movement date are kept, as are rows whose SQL Server month difference from today
				// is at most 6.
				condition += " AND (LIMOVEMENTDATE IS NULL OR DATEDIFF(month, LIMOVEMENTDATE, getdate()) <= " + String.valueOf(months) + ")";
			}
			
			v = getETerminalBean().findLineBookingsByCondition(dsName, condition, status);
		}
		
		return v;
	}
	
	/**
	 * Queries only when both lineCode and bookingCode are non-null; otherwise returns null.
	 */
	public Vector extFindBookingUnitsByCondition(String terminalCode, String lineCode, String bookingCode, String fullUnits, String carrierType, String io, int months) throws Exception
	{
		String condition = "";
		Vector v = null;
		String dsName = null;;
		
		if (Form.isEmpty(terminalCode))
		{
			return null;
		}
		else
		{
			dsName = EJBCommon.getDataSourceName(terminalCode);
		}
		
		if(lineCode != null)
		{
			condition += " AND LINECODEUNIQUE='" + lineCode.replace("'", "''") + "'";
			if(bookingCode != null)
			{
				condition += " AND LIBOOKING='" + bookingCode.replace("'", "''") + "'";
				if(io != null)
				{
					condition += " AND LIMOVEMENTTYPE='" + io.replace("'", "''") + "'";
				}
				
				if(fullUnits != null)
				{
					condition += " AND LIFULL='" + (fullUnits.equalsIgnoreCase("Y") ? "Y" : "N") + "'";
				}
				
				if(carrierType !=null && !carrierType.equals("*"))
				{
					String value = "";
					for(int pos=0;pos< carrierType.length();pos++) 
					{
						value += "'" + String.valueOf(carrierType.charAt(pos)).replace("'", "''") + "'" + (carrierType.length() - pos > 1 ? "," : "");
					}
					condition += " AND LICARRIERTYPE IN (" + value + ")";
				}
				
				if (months > 0)
				{
					condition += " AND (LIMOVEMENTDATE IS NULL OR DATEDIFF(month, LIMOVEMENTDATE, getdate()) <= " + String.valueOf(months) + ")";
				}
				
				v = getETerminalBean().findBookingUnitsByCondition(dsName, condition);
			}
		}
		
		return v;
	}
	
	public Vector extFindBookingDamagesAndRepairsByCondition(String terminalCode, String lineCode, String bookingCode, String fullUnits, String carrierType, String io, int months) throws Exception
	{
		String condition = "";
		Vector v = null;
		String dsName = null;;
		
		if (Form.isEmpty(terminalCode))
		{
			return null;
		}
		else
		{
			// The data source comes from the terminal's company, not from the terminal code
			// directly.
			dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(terminalCode));
		}
		
		if(lineCode != null)
		{
			condition += " AND LINECODEUNIQUE='" + lineCode.replace("'", "''") + "'";
			if(bookingCode != null)
			{
				condition += " AND LIBOOKING='" + bookingCode.replace("'", "''") + "'";
				if(io != null)
				{
					condition += " AND LIMOVEMENTTYPE='" + io.replace("'", "''") + "'";
				}
				
				if(fullUnits != null)
				{
					condition += " AND LIFULL='" + (fullUnits.equalsIgnoreCase("Y") ? "Y" : "N") + "'";
				}
				
				if(carrierType !=null && !carrierType.equals("*"))
				{
					String value = "";
					for(int pos=0;pos< carrierType.length();pos++) 
					{
						value += "'" + String.valueOf(carrierType.charAt(pos)).replace("'", "''") + "'" + (carrierType.length() - pos > 1 ? "," : "");
					}
					condition += " AND LICARRIERTYPE IN (" + value + ")";
				}
				
				if (months > 0)
				{
					condition += " AND (LIMOVEMENTDATE IS NULL OR DATEDIFF(month, LIMOVEMENTDATE, getdate()) <= " + String.valueOf(months) + ")";
				}
				
				v = getETerminalBean().findUnitDamagesAndRepairs(dsName, terminalCode, lineCode, bookingCode, condition);
			}
		}
		
		return v;
	}
	
	/**
	 * Finds the unit list by goods through the terminal EJB interface.
	 */
	public Vector extfindUnitsByGoods(String keywords, String terminalCode, String commclass, String fde, int stockMinDays, String orderby) throws Exception
	{
		return getETerminalBean().findUnitsByGoods(keywords, terminalCode, commclass, fde, stockMinDays, orderby);
	}
	
	/**
	 * Only EJBException is caught; it is printed and null is returned.
	 */
	public Vector extfindCustomsDocumentByNumber(String terminalPar, String cusDocNr, Timestamp cusDocDate)
	{
		Vector v = null;
		String dsName = null;;
		try
		{
			dsName = EJBCommon.getDataSourceName(terminalPar);
			v = getETerminalBean().findCustomsDocumentByNumber(dsName, cusDocNr, cusDocDate);
		}
		catch (EJBException ex)
		{
			ex.printStackTrace();
		}
		return v;
	}
	
	public Vector extfindUnitsByCustomsDocumentNumber(String terminalPar, String cusDocNr, Timestamp cusDocDate, String cusSection, String cusRegNr, String cusDocType)
	{
		Vector v = null;
		String dsName = null;;
		try
		{
			dsName = EJBCommon.getDataSourceName(terminalPar);
			v = getETerminalBean().findUnitsByCustomsDocumentNumber(dsName, cusDocNr, cusDocDate, cusSection, cusRegNr, cusDocType);
		}
		catch (EJBException ex)
		{
			ex.printStackTrace();
		}
		return v;
	}

	public Vector extFindCustomsDocumentUnits(String termcodePar, String sectionPar, String regnrPar, String doctypePar, String docnrPar, Timestamp docdatePar) throws Exception 
	{
		Vector v = null;
		boolean isRetry = false;
		int retry = 0;
		
		String dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(termcodePar));

		// retries up to three times on transient connection errors
		do
		{
			try
			{
				v = getETerminalBean().findCustomsDocumentUnits(dsName, sectionPar, regnrPar, doctypePar, docnrPar, docdatePar);
				isRetry = false;
			}
			catch (Exception ex)
			{
				// Transient failures are recognised only by text in the exception message. Any
				// other failure, or one that arrives once retry has reached 3, is wrapped in a
				// PortalException.
				if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") < 0 && ex.getMessage().indexOf("StaleConnectionException") < 0 && ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") < 0))
					throw new PortalException("(Data Broker) extFindCustomsDocumentUnits method", ex);
				
				isRetry = true;
				retry++;
				
				try {
					// Waits 5 seconds before the next attempt.
					Thread.sleep(5000);
				} catch (InterruptedException iex) {}
			}
			
			Thread.yield();
			
		} while (retry < 3 && isRetry);

		return v;
	}

}
