package com.elvafen.broker;

import com.elvafen.persistence.CarrierMoves;
import com.elvafen.persistence.CarrierMovesDetail;
import com.elvafen.util.EJBCommon;
import java.util.Collection;
import java.util.Vector;
import javax.servlet.ServletException;

public class TSDataBroker { 
	/**
	 * This must be set before any ext method runs, since each one dereferences it to resolve the
	 * terminal company.
	 */
	private GSDataBroker gsDataBroker = null;
	
	/**
	 * Builds the load or discharge list query for one vessel visit and runs it on the terminal's
	 * data source. Any failure while building the query is rethrown as a ServletException.
	 */
	public Vector extFindVesselLoadDischList(String reportTypePar, String tcodePar, int visitIdPar, Vector rights, String orderPar) throws Exception { 
		Vector v = null;
		String dataSourceName = null;
		String reportCriteria = "";
		String reportAction = "";
		String reportOrder = "";
		boolean isRetry = false;
		int connRetries = 0;
		
		try { 
			// A null, empty or unrecognised order value leaves reportOrder empty, so the query
			// gets no order by. Every listed order ends on l1.licontnum as the tiebreak.
			if (orderPar != null && !orderPar.equals("")) {
				if (orderPar.equalsIgnoreCase("UNIT")) { 
					reportOrder = " order by l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("BUNIT")) { 
					reportOrder = " order by l1.libooking, l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("POL")) { 
					reportOrder = " order by l1.lipolcode, l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("POD")) { 
					reportOrder = " order by l1.lipodcode, l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("LUNIT")) { 
					reportOrder = " order by line1.linecodeunique, l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("LPOL")) { 
					reportOrder = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("LPOD")) { 
					reportOrder = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
				}
			}
			// The terminal code is mapped to its company and the company to a data source, whose
			// terminal model then selects the SQL variants below.
			dataSourceName = EJBCommon.getDataSourceName(this.gsDataBroker.extfindTerminalCompany(tcodePar));
			String tModel = EJBCommon.getTerminalModel(dataSourceName);
			EJBCommon.getLockByTerminalModel(tModel);
			// For example, visit 1234 gives " vvid = 1234". The value is an int, so only digits
			// and a sign reach the text.
			reportCriteria += " vvid = " + String.valueOf(visitIdPar);
			if (!reportTypePar.equals("") && reportTypePar.equalsIgnoreCase("loading_list")) { 
				reportAction = " and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
				// The builder appends the earlier reportAction value (the OUT filter and the
				// l1-to-l2 link) into the query before reportAction is replaced, so the assignment
				// on the line above must stay first. On the LSCT model, rows with lirecstatus 'D'
				// are dropped while a null status is kept, because "<> 'D'" alone is not true for
				// null. Columns selected next to count(orid) must also appear in the group by.
				reportAction = new StringBuilder()
						.append(" , count(orid) as withorder from lifting l1 (nolock)")
						.append(" left outer join line line1 (nolock) on (l1.lilinecode = line1.linecode) ")
						.append(" left outer join orders (nolock) on (l1.liid = orliftingid and orcode = 'LDO' and ( ororderstatus = 'A'  or ororderstatus = 'E')) ")
						.append(" left outer join customs (nolock) on (l1.liid = cusliftingid) ")
						.append(" , lifting l2 (nolock) ")
						.append(" left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V') ")
						.append(" where l1.livisit = ? and l1.licarriertype = 'V' ")
						.append((tModel.equals("LSCT"))?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
						.append((tModel.equals("LSCT"))?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
						.append(" and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' ")
						.append(reportAction)
						.append(" group by  vvcarriernamedescr, l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, ")
						.append(" l1.libooking,")
						.append(" l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef,")
						.append(" l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue,")
						.append(" l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue,")
						.append(" l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag,")
						.append(" l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus,")
						.append(" l2.licarriertype,line1.linecode,line1.linecodeunique,l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr,")
						.append(" l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition,")
						.append(" l1.liliftingout,l1.liliftingoutexec, ")
						.append(" cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection, ")
						.append(" cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate ")
						.append(reportOrder).toString();
				
			} else if (!reportTypePar.equals("") && reportTypePar.equalsIgnoreCase("discharge_list")) { 
				reportAction = " and l1.limovementtype = 'IN' ";
				// The IN filter set just above is appended into the query before reportAction is
				// replaced. l2 is outer-joined on liliftingout, so IN rows with no outbound
				// lifting still appear. The load list instead requires a matching l2 row through
				// liliftingin.
				reportAction = new StringBuilder()
						.append(" from lifting l1 (nolock) left outer join line line1 (nolock) on (l1.lilinecode = line1.linecode)")
						.append(" left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) ")
						.append(" left outer join customs (nolock) on (l1.liid = cusliftingid) ")
						.append(" left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V')")
						.append(" where l1.livisit = ? and l1.licarriertype = 'V' ")
						.append( (tModel.equals("LSCT"))?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
						.append( (tModel.equals("LSCT"))?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
						.append(" and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' ")
						.append(reportAction)
						.append(" ")
						.append(reportOrder).toString();
			}
			
		} catch (Exception ex) { 
			throw new ServletException("TSDataBroker: extFindVesselLoadDischList", ex);
		} 
		
		// retry up to three times on transient connection errors
		do { 

			try { 
				isRetry = false;
				v = getETerminalBean().findVesselLoadDischList(dataSourceName, reportCriteria, reportAction, rights, reportTypePar);
			} catch (Exception ex) { 

				// Only a message naming one of the three transient errors is retried, and anything
				// else is wrapped and rethrown at once. connRetries counts failed attempts, and
				// the loop stops once it reaches 3.
				if ((connRetries < 3) && (ex.getMessage().indexOf("Connection reset by peer") >= 0 || ex.getMessage().indexOf("StaleConnectionException") >= 0 || ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0)) { 
					isRetry = true;
					connRetries++;
					try { 
						// There is a fixed five-second pause before the next attempt. An interrupt
						// is swallowed and the retry still goes ahead.
						Thread.sleep(5000);
					} catch (InterruptedException inEx) { 
					}
				} else { 
					throw new ServletException("TSDataBroker: extFindVesselLoadDischList", ex);
				}
			} 
			Thread.yield();
		} while (connRetries < 3 && isRetry);
		return v;
	}
	
	/**
	 * This works like extFindVesselLoadDischList but serves the customs document reports, with the
	 * movement filters written straight into the query. A report type other than the two customs
	 * types leaves reportAction empty.
	 */
	public Vector extFindVesselLoadDischCustDocs(String reportTypePar, String tcodePar, int visitIdPar, Vector rights, String orderPar) throws Exception { 
		Vector v = null;
		String dataSourceName = null;
		String reportCriteria = "";
		String reportAction = "";
		String reportOrder = "";
		boolean isRetry = false;
		int connRetries = 0;
	
		try { 
			if (orderPar != null && !orderPar.equals("")) {
				if (orderPar.equalsIgnoreCase("UNIT")) { 
					reportOrder = " order by l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("BUNIT")) { 
					reportOrder = " order by l1.libooking, l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("POL")) { 
					reportOrder = " order by l1.lipolcode, l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("POD")) { 
					reportOrder = " order by l1.lipodcode, l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("LUNIT")) { 
					reportOrder = " order by line1.linecodeunique, l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("LPOL")) { 
					reportOrder = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
				} else if (orderPar.equalsIgnoreCase("LPOD")) { 
					reportOrder = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
				}
			}
			dataSourceName = EJBCommon.getDataSourceName(this.gsDataBroker.extfindTerminalCompany(tcodePar));
			String tModel = EJBCommon.getTerminalModel(dataSourceName);
			EJBCommon.getLockByTerminalModel(tModel);
			reportCriteria += " vvid = " + String.valueOf(visitIdPar);
			if (reportTypePar.equalsIgnoreCase("load_customs_documents")) { 
				// The comma join plus l1.liliftingin = l2.liid keeps only OUT rows whose inbound
				// lifting exists.
				reportAction = new StringBuilder()
						.append(" , count(orid) as withorder from lifting l1 (nolock)")
						.append(" left outer join line line1 (nolock) on (l1.lilinecode = line1.linecode) ")
						.append(" left outer join orders (nolock) on (l1.liid = orliftingid and orcode = 'LDO' and ( ororderstatus = 'A'  or ororderstatus = 'E')) ")
						.append(" left outer join customs (nolock) on (l1.liid = cusliftingid) ")
						.append(" , lifting l2 (nolock) ")
						.append(" left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V') ")
						.append(" where l1.livisit = ? and l1.licarriertype = 'V' ")
						.append((tModel.equals("LSCT"))?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
						.append((tModel.equals("LSCT"))?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
						.append(" and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' ")
						.append(" and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid ")
						.append(" group by  vvcarriernamedescr, l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, ")
						.append(" l1.libooking,")
						.append(" l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef,")
						.append(" l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue,")
						.append(" l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue,")
						.append(" l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag,")
						.append(" l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus,")
						.append(" l2.licarriertype,line1.linecode,line1.linecodeunique,l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr,")
						.append(" l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition,")
						.append(" l1.liliftingout,l1.liliftingoutexec, ")
						.append(" cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection, ")
						.append(" cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate ")
						.append(reportOrder).toString();
				
			} else if (reportTypePar.equalsIgnoreCase("disc_customs_documents")) { 
				reportAction = new StringBuilder()
						.append(" from lifting l1 (nolock) left outer join line line1 (nolock) on (l1.lilinecode = line1.linecode)")
						.append(" left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) ")
						.append(" left outer join customs (nolock) on (l1.liid = cusliftingid) ")
						.append(" left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V')")
						.append(" where l1.livisit = ? and l1.licarriertype = 'V' ")
						.append( (tModel.equals("LSCT"))?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
						.append( (tModel.equals("LSCT"))?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
						.append(" and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' ")
						.append(" and l1.limovementtype = 'IN' ")
						.append(reportOrder).toString();
			}
			
		} catch (Exception ex) { 
			throw new ServletException("TSDataBroker: extFindVesselLoadDischCustDocs", ex);
		} 
		
		// retry up to three times on transient connection errors
		do { 
			try { 
				isRetry = false;
				v = getETerminalBean().findVesselLoadDischList(dataSourceName, reportCriteria, reportAction, rights, reportTypePar);
			} catch (Exception ex) { 
	
				if ((connRetries < 3) && (ex.getMessage().indexOf("Connection reset by peer") >= 0 || ex.getMessage().indexOf("StaleConnectionException") >= 0 || ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0)) { 
					isRetry = true;
					connRetries++;
					try { 
						Thread.sleep(5000);
					} catch (InterruptedException inEx) { 
					}
				} else { 
					throw new ServletException("TSDataBroker: extFindVesselLoadDischCustDocs", ex);
				}
			} 
			Thread.yield();
		} while (connRetries < 3 && isRetry);
		return v;
	}

	
	/**
	 * Loads the moves of one vessel visit and trims them by the caller's rights.
	 */
	public CarrierMoves extFindVesselMoves(Vector rights, String tcodePar, int visitIdPar) throws Exception { 
		CarrierMoves v = null;
		Vector vMoves = new Vector();
		CarrierMovesDetail mDetail = null;
		Collection cMoves = null;
		String dataSourceName = null;
		boolean isRetry = false;
		int connRetries = 0;
		
		dataSourceName = EJBCommon.getDataSourceName(this.gsDataBroker.extfindTerminalCompany(tcodePar));
		String reportCriteria = " vvid = " + String.valueOf(visitIdPar);
		// retry up to three times on transient connection errors
		do { 
			try { 
				isRetry = false;
				v = getETerminalBean().findVesselMoves(dataSourceName, reportCriteria);
			} catch (Exception ex) { 
	
				if ((connRetries < 3) && (ex.getMessage().indexOf("Connection reset by peer") >= 0 || ex.getMessage().indexOf("StaleConnectionException") >= 0 || ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0)) { 
					isRetry = true;
					connRetries++;
					try { 
						Thread.sleep(5000);
					} catch (InterruptedException inEx) { 
					}
				} else { 
					throw new ServletException("TSDataBroker: extFindVesselMoves", ex);
				}
			} 
			Thread.yield();
		} while (connRetries < 3 && isRetry);
		v.setIsOwner(false);
		// A user with a "T" right on the vessel's inbound or outbound line and service for this
		// terminal gets the filtered move list. Anyone else is marked as owner and gets the result
		// unfiltered.
		if (gsDataBroker.getRight(rights, tcodePar, v.getVvLineCodeIn(), v.getVvServiceCodeIn()).equalsIgnoreCase("T")
				|| gsDataBroker.getRight(rights, tcodePar, v.getVvLineCodeOut(), v.getVvServiceCodeOut()).equalsIgnoreCase("T")) { 
			if ((v.getVvCarrierMovesDetails()) != null) { 
				cMoves = v.getVvCarrierMovesDetails();
				for (int i = 0; i < cMoves.size(); i++) { 
					// The details are read by index, so the collection must be a Vector, and any
					// other Collection fails the cast.
					mDetail = (CarrierMovesDetail) ((Vector) cMoves).elementAt(i);
					// A move is dropped only when its company holds "T" both on the vessel's line
					// and service for that direction and on the move's own line and service. IN
					// moves check the inbound pair and every other type checks the outbound pair.
					if (mDetail.getVvMovementType().equalsIgnoreCase("IN")) { 
						if (gsDataBroker.getRight(rights, mDetail.getVvCompany(), v.getVvLineCodeIn(), v.getVvServiceCodeIn()).equalsIgnoreCase("T")) { 
							if (!gsDataBroker.getRight(rights, mDetail.getVvCompany(), mDetail.getVvLineCode(), mDetail.getVvServiceCode()).equalsIgnoreCase("T")) { 
								vMoves.addElement((CarrierMovesDetail) ((Vector) cMoves).elementAt(i));
							}
						} else { 
							vMoves.addElement((CarrierMovesDetail) ((Vector) cMoves).elementAt(i));
						}
					} else { 
						if (gsDataBroker.getRight(rights, mDetail.getVvCompany(), v.getVvLineCodeOut(), v.getVvServiceCodeOut()).equalsIgnoreCase("T")) { 
							if (!gsDataBroker.getRight(rights, mDetail.getVvCompany(), mDetail.getVvLineCode(), mDetail.getVvServiceCode()).equalsIgnoreCase("T")) { 
								vMoves.addElement((CarrierMovesDetail) ((Vector) cMoves).elementAt(i));
							}
						} else { 
							vMoves.addElement((CarrierMovesDetail) ((Vector) cMoves).elementAt(i));
						}
					}
				}
			}
		} else { 
			v.setIsOwner(true);
			return v;
		}
		if (vMoves.size() == 0) v.setVvCarrierMovesDetails(vMoves);
		return v;
	}
	
	/**
	 * Lists the vessel visits of a terminal selected by actionPar: "active", "planned" or any
	 * other value.
	 */
	public Vector extFindVesselName(String tcodePar, String actionPar) throws Exception { 
		Vector v = null;
		String dataSourceName = null;
		String reportCriteria = "";
		boolean isRetry = false;
		int connRetries = 0;
		
		dataSourceName = EJBCommon.getDataSourceName(this.gsDataBroker.extfindTerminalCompany(tcodePar));
		String tModel = EJBCommon.getTerminalModel(dataSourceName);
		EJBCommon.getLockByTerminalModel(tModel);
		
		if (actionPar.equalsIgnoreCase("active")) { 
			if (tModel.equals("LSCT")) { 
				// On LSCT, 'T' visits are never active. A visit in status 'O', 'C' or 'L', or one
				// with an ATA, counts if it has no ATD and its ETA is under 60 days old.
				reportCriteria = " vvvisitstatus <> 'T' and (vvvisitstatus = 'O' or vvvisitstatus = 'C' or vvvisitstatus = 'L' or vvata is not null) and vvatd is null and DATEDIFF(day, vveta, getdate()) < 60 ";
			} else { 
				// On models other than LSCT, '1999-01-01 00:00:00.000' is treated the same as a
				// null date. The ETA must be less than 60 days back: one 59 days back is listed
				// and one 60 days back is not. A future ETA gives a negative difference and is
				// listed.
				reportCriteria = " vvvisitstatus = 'O' and DATEDIFF(day, vveta, getdate()) < 60  and (vvatd is null or vvatd='1999-01-01 00:00:00.000') ";
			}
		} else if (actionPar.equalsIgnoreCase("planned")) { 
			if (tModel.equals("LSCT")) { 
				reportCriteria = " (vvvisitstatus = 'P') and vveta is not null and vvatd is null and DATEDIFF(day, getdate(), vveta) >= 0 ";
			} else { 
				// A planned visit qualifies if its ETA is at most 30 days past, or if a real ETB
				// is today or later. For example, an ETA 31 days ago with no ETB gives -31 and is
				// excluded.
				reportCriteria = " (vvvisitstatus = 'P') and vveta is not null and vveta <> '1999-01-01 00:00:00.000' and (vvatd is null or vvatd = '1999-01-01 00:00:00.000') and (DATEDIFF(day, getdate(), vveta) >= -30 or (vvetb is not null and vvetb <> '1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vvetb) >= 0)) ";
			}
		} else { 
			// Any action other than "active" or "planned" lands here. Visits that departed 720 or
			// more days ago are left out, and a missing departure date keeps the visit.
			if (tModel.equals("LSCT")) { 
				reportCriteria = " vvvisitstatus = 'T' and (vvatd is null or DATEDIFF(day, vvatd, getdate()) < 720) ";
			} else { 
				reportCriteria = " vvvisitstatus = 'C' and (vvatd is null or vvatd = '1999-01-01 00:00:00.000' or DATEDIFF(day, vvatd, getdate()) < 720) ";
			}
		}
		// retry up to three times on transient connection errors
		do { 
			try { 
				isRetry = false;
				v = getETerminalBean().findVesselName(dataSourceName, reportCriteria);
			} catch (Exception ex) { 
				System.out.println("TEST - FindVesselName: " + ex.toString());
				// Only stale-connection and connection-reset errors are retried here, and
				// TRANSACTION_ROLLEDBACK is rethrown at once. toString() includes the exception
				// class name, so a StaleConnectionException matches even when its message is null.
				if (ex.toString().indexOf("StaleConnectionException") == -1 && ex.toString().indexOf("Connection reset by peer") == -1) { 
					throw new ServletException("TSDataBroker: extFindVesselName", ex);
				} 
				if (connRetries >= 3) {
					System.out.println("EJBSessionTerminal (findVesselName) after retry " + ex.toString());
					throw new ServletException("TSDataBroker: extFindVesselName", ex);
				}
				isRetry = true;
				connRetries++;
				try { 
					Thread.sleep(5000);
				} catch (InterruptedException iex) { 
					// continue in a do-while jumps to the loop condition, so an interrupted pause
					// skips the yield but still retries.
					continue;
				}
			} 
			Thread.yield();
		} while (connRetries < 3 && isRetry);
		return v;
	}
}
