package com.elvafen.broker;

import com.elvafen.util.EJBCommon;
import com.portal.util.ReportFilter;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import javax.servlet.ServletException;

public class TSDataBroker {
	private GSDataBroker gsDataBroker = null;

	public Vector extFindVesselOperationList(String menu, String reportType, Vector rights, String orderBy, ReportFilter rf) throws Exception {

		Vector v = null;
		Collection coll = null;
		String dsName = null;
		String condition = "";
		String conditionReport = "";
		String orderCondition = "";
		int ordersCount = 2;
		String ordersAlias = "";
		String fromOrders = "";
		String whereOrders = "";
		String filterCondition = "";
		String countOrders = "";
		String tableOrder = "";

		String loadCondition = "";
		String dischCondition = "";
		String groupCondition = "";
		String withCondition = "";
		String withoutCondition = "";

		String countWithout = "";

		boolean isRetry = false;
		int retry = 0;

		try {

			if ((orderBy != null) && !orderBy.equals("")) {
				if (orderBy.equalsIgnoreCase("UNIT")) {
					orderCondition = " order by l1.licontnum";
				} else if (orderBy.equalsIgnoreCase("BUNIT")) {
					orderCondition = " order by l1.libooking, l1.licontnum";
				} else if (orderBy.equalsIgnoreCase("POL")) {
					orderCondition = " order by l1.lipolcode, l1.licontnum";
				} else if (orderBy.equalsIgnoreCase("POD")) {
					orderCondition = " order by l1.lipodcode, l1.licontnum";
				} else if (orderBy.equalsIgnoreCase("LUNIT")) {
					orderCondition = " order by line1.linecodeunique, l1.licontnum";
				} else if (orderBy.equalsIgnoreCase("LPOL")) {
					orderCondition = " order by line1.linecodeunique, l1.lipolcode, l1.licontnum";
				} else if (orderBy.equalsIgnoreCase("LPOD")) {
					orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
				}
			}

			if (reportType.equalsIgnoreCase("aggregate_for_line")) {
				orderCondition = " order by line1.linecodeunique, l1.licontnum";
			} else if (reportType.equalsIgnoreCase("aggregate_for_pol")) {
				orderCondition = " order by l1.lipolcode, line1.linecodeunique, l1.licontnum";
			} else if (reportType.equalsIgnoreCase("aggregate_for_pod")) {
				orderCondition = " order by l1.lipodcode, line1.linecodeunique, l1.licontnum";
			} else if (reportType.equalsIgnoreCase("aggregate_for_fde")) {
				orderCondition = " order by l1.lifdestcode, line1.linecodeunique, l1.licontnum";
			} else if (reportType.equalsIgnoreCase("aggregate_for_line/pol")) {
				orderCondition = " order by line1.linecodeunique, l1.lipolcode, l1.licontnum";
			} else if (reportType.equalsIgnoreCase("aggregate_for_line/pod")) {
				orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
			} else if (reportType.equalsIgnoreCase("aggregate_for_line/fde")) {
				orderCondition = " order by line1.linecodeunique, l1.lifdestcode, l1.licontnum";
			}

			dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(rf.getTerminalCode()));
			String terminalModel = EJBCommon.getTerminalModel(dsName);

			EJBCommon.getLockByTerminalModel(terminalModel);

			condition += " vvid = " + String.valueOf(rf.getVesselVisitId());

			// filter values are put into SQL literals, so single quotes are doubled
			if (!rf.getIsDanger().equals("") && !rf.getIsDanger().equalsIgnoreCase("All")) {
				filterCondition += " and l1.liimdgflag = '" + rf.getIsDanger().replace("'", "''") + "'";
			}

			if (!rf.getIsDamaged().equals("") && !rf.getIsDamaged().equalsIgnoreCase("All")) {
				filterCondition += " and l1.lidamageflag = '" + rf.getIsDamaged().replace("'", "''") + "'";
			}

			if (!rf.getHasSeals().equals("") && !rf.getHasSeals().equalsIgnoreCase("All")) {

				if (rf.getHasSeals().equalsIgnoreCase("Y")) {
					filterCondition += " and l1.liseal1value <> ''";
				} else {
					filterCondition += " and l1.liseal1value = ''";
				}
			}

			if (!rf.getIsOversized().equals("") && !rf.getIsOversized().equalsIgnoreCase("All")) {
				filterCondition += " and l1.lioverflag = '" + rf.getIsOversized().replace("'", "''") + "'";
			}

			if (!rf.getIsReefer().equals("") && !rf.getIsReefer().equalsIgnoreCase("All")) {
				filterCondition += " and l1.lireeferflag = '" + rf.getIsReefer().replace("'", "''") + "'";
			}

			if (!rf.getIsArrived().equals("") && !rf.getIsArrived().equalsIgnoreCase("All")) {
				if (rf.getListType().equalsIgnoreCase("L")) {
					if (rf.getIsArrived().equalsIgnoreCase("Y")) {
						filterCondition += " and l2.limovementstatus = 'E'";
					} else {
						filterCondition += " and l2.limovementstatus <> 'E'";
					}
				} else {
					if (rf.getIsArrived().equalsIgnoreCase("Y")) {
						filterCondition += " and l1.limovementstatus = 'E'";
					} else {
						filterCondition += " and l1.limovementstatus <> 'E'";
					}
				}
			}

			if (!rf.getIsExecuted().equals("") && !rf.getIsExecuted().equalsIgnoreCase("All")) {
				if (rf.getIsExecuted().equalsIgnoreCase("Y")) {
					filterCondition += " and l1.limovementstatus = 'E'";
				} else {
					filterCondition += " and l1.limovementstatus <> 'E'";
				}
			}

			if (!rf.getIsFull().equals("") && !rf.getIsFull().equalsIgnoreCase("All")) {
				filterCondition += " and l1.lifull = '" + rf.getIsFull().replace("'", "''") + "'";
			}

			if ((menu != null) && menu.equalsIgnoreCase("view")) {
				String lockCondition = null;
				if (!rf.getIsLocked().equals("") && !rf.getIsLocked().equalsIgnoreCase("All")) {
					lockCondition = " and (l1.lilock = '" + rf.getIsLocked().replace("'", "''") + "'";
				}
				if (!rf.getCustomsStatus().equals("") && !rf.getCustomsStatus().equalsIgnoreCase("notused")) {
					if (lockCondition != null) {
						lockCondition += " or l1.liscustomstatus = '" + rf.getCustomsStatus().replace("'", "''") + "') ";
					} else {
						lockCondition = " and l1.liscustomstatus = '" + rf.getCustomsStatus().replace("'", "''") + "' ";
					}
				} else {
					if (lockCondition != null) {
						lockCondition += ")";
					}
				}
				if (lockCondition != null) {
					filterCondition += lockCondition;
				}
			} else {
				if (!rf.getIsLocked().equals("") && !rf.getIsLocked().equalsIgnoreCase("All")) {
					filterCondition += " and l1.lilock = '" + rf.getIsLocked().replace("'", "''") + "'";
				}
				if (!rf.getCustomsStatus().equals("") && !rf.getCustomsStatus().equalsIgnoreCase("notused")) {
					filterCondition += " and l1.liscustomstatus = '" + rf.getCustomsStatus().replace("'", "''") + "'";
				}
			}

			if (!rf.getIsCustomsClear().equals("") && !rf.getIsCustomsClear().equalsIgnoreCase("All")) {
				if (rf.getIsCustomsClear().equalsIgnoreCase("Y")) {
					filterCondition += " and l1.liscustomstatus = 'F'";
				} else {
					filterCondition += " and l1.liscustomstatus <> 'F'";
				}
			}

			if (!rf.getUnitPrefix().equals("") && rf.getUnitSerialTo().equals("") && rf.getUnitSerialFrom().equals("")) {
				filterCondition += " and l1.licontnum like '" + rf.getUnitPrefix().replace("'", "''") + "%'";
			} else {
				if (!rf.getUnitSerialFrom().equals("")) {
					filterCondition += " and l1.licontnum >= '" + String.valueOf(rf.getUnitFrom()).replace("'", "''") + "'";
				}
				if (!rf.getUnitSerialTo().equals("")) {
					filterCondition += " and l1.licontnum <= '" + String.valueOf(rf.getUnitTo()).replace("'", "''") + "'";
				}
			}

			if (!rf.getBooking().equals("")) {
				filterCondition += " and l1.libooking = '" + rf.getBooking().replace("'", "''") + "'";
			}

			if (!rf.getCommercialClass().equals("") && !rf.getCommercialClass().equalsIgnoreCase("notused")) {
				filterCondition += " and l1.licommercialclass = '" + rf.getCommercialClass().replace("'", "''") + "'";
			}

			if ((rf.getGoodsLike() != null) && !rf.getGoodsLike().equals("")) {
				filterCondition += " and cusgoods like '%" + rf.getGoodsLike().replace("'", "''") + "%'";
			}

			if (!rf.getLineCode().equals("")) {
				if ((menu != null) && menu.equalsIgnoreCase("view")) {
					if (rf.getLineCode().equalsIgnoreCase("*ALL")) {
						String cond = "(";
						Vector lineV = new Vector();
						List lines = rf.getIncludedLines();

						for (int t = 0; t < lines.size(); t++) {
							String[] lineTmp = (String[]) lines.get(t);
							if (!checkLine(lineV, lineTmp[0])) {
								continue;
							}
							if (t == 0) {
								cond += " line1.linecodeunique = '" + lineTmp[0].replace("'", "''") + "'";
							} else {
								cond += " or line1.linecodeunique = '" + lineTmp[0].replace("'", "''") + "'";
							}
							lineV.addElement(lineTmp[0]);
						}

						cond += ")";
						filterCondition += " and " + cond;

					} else if (!rf.getLineCode().equals("*")) {
						filterCondition += " and line1.linecodeunique = '" + rf.getLineCode().replace("'", "''") + "'";
					}
				} else {
					filterCondition += " and line1.linecodeunique = '" + rf.getLineCode().replace("'", "''") + "'";
				}
			}

			if (!rf.getUnitSize().equals("")) {
				filterCondition += " and l1.lisize = '" + rf.getUnitSize().replace("'", "''") + "'";
			}

			if (!rf.getUnitHeight().equals("")) {
				filterCondition += " and l1.liheight = '" + rf.getUnitHeight().replace("'", "''") + "'";
			}

			if (!rf.getUnitType().equals("")) {
				filterCondition += " and l1.litype = '" + rf.getUnitType().replace("'", "''") + "'";
			}

			if (!rf.getUnitIsoSTCode().equals("")) {
				filterCondition += " and l1.liisosz = '" + rf.getUnitIsoSTCode().replace("'", "''") + "'";
			}

			if (!rf.getYardPark().equals("")) {
				filterCondition += " and l1.lipark like '" + rf.getYardPark().replace("'", "''") + "%'";
			}

			if (!rf.getVesselBay().equals("")) {
				filterCondition += " and l1.listowageposition like '" + rf.getVesselBay().replace("'", "''") + "%'";
			}

			if (!rf.getPoa().equals("")) {
				filterCondition += " and l1.lipoacode LIKE '" + rf.getPoa().replace("'", "''") + "%'";
			}

			if (!rf.getPol().equals("")) {
				filterCondition += " and l1.lipolcode LIKE '" + rf.getPol().replace("'", "''") + "%'";
			}

			if (!rf.getPod().equals("")) {
				filterCondition += " and l1.lipodcode LIKE '" + rf.getPod().replace("'", "''") + "%'";
			}

			if (!rf.getFde().equals("")) {
				filterCondition += " and l1.lifdestcode LIKE '" + rf.getFde().replace("'", "''") + "%'";
			}

			if (!rf.getCustomsForwarder().equals("")) {
				filterCondition += " and l1.licustforwcode = '" + rf.getCustomsForwarder().replace("'", "''") + "'";
			}

			Vector withOrdersPar = rf.getIncludedOrders();
			Vector withoutOrdersPar = rf.getExcludedOrders();

			if (withOrdersPar != null) {
				for (int i = 0; i < withOrdersPar.size(); i++) {
					ordersAlias = "or" + new Integer(ordersCount++).toString().trim();
					fromOrders += ", orders " + ordersAlias + "(nolock) ";
					whereOrders += " and " + ordersAlias + ".orliftingid = l1.liid and " + ordersAlias + ".orcode = '" + (((String) withOrdersPar.elementAt(i)).trim().equalsIgnoreCase("L") ? "LDO" : ((String) withOrdersPar.elementAt(i)).trim().equalsIgnoreCase("V") ? "VIS" : ((String) withOrdersPar.elementAt(i)).trim().equalsIgnoreCase("D") ? "DLV" : "SEA") + "' and (" + ordersAlias + ".ororderstatus = 'E' or " + ordersAlias + ".ororderstatus = 'A')";
					countOrders += ", count(" + ordersAlias + ".orid)";
				}
			}

			//with/without orders

			if ((withoutOrdersPar != null) && (withoutOrdersPar.size() > 0)) {

				whereOrders += " and l1.liid in (select liid from lifting (nolock) ";

				for (int i = 0; i < withoutOrdersPar.size(); i++) {
					whereOrders += " left outer join orders ord" + new Integer(i).toString().trim() + " (nolock) on ";
					whereOrders += " liid = ord" + new Integer(i).toString().trim() + ".orliftingid ";
					whereOrders += " and ord" + new Integer(i).toString().trim() + ".orcode = '" + (((String) withoutOrdersPar.elementAt(i)).trim().equalsIgnoreCase("L") ? "LDO" : ((String) withoutOrdersPar.elementAt(i)).trim().equalsIgnoreCase("V") ? "VIS" : ((String) withoutOrdersPar.elementAt(i)).trim().equalsIgnoreCase("D") ? "DLV" : "SEA") + "' and (" + "ord" + new Integer(i).toString().trim() + ".ororderstatus = 'E' or " + "ord" + new Integer(i).toString().trim() + ".ororderstatus = 'A')";

					if (i == 0) {
						countWithout = " having ";
					} else {
						countWithout += " and ";
					}
					countWithout += "count(ord" + new Integer(i).toString().trim() + ".orid) = 0 ";
				}
				whereOrders += " group by liid " + countWithout + ") ";
			}

			if (rf.getListType().equalsIgnoreCase("D") && !fromOrders.equals("")) {
				groupCondition = " group by  vvcarriernamedescr, l1.liid,l1.licontnum,l1.licompany, l1.limovementtype,  l1.libooking, l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef, l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue, l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue, l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus, l2.licarriertype,line1.linecode,line1.linecodeunique,l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr, l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition, l1.liliftingout,l1.liliftingoutexec, cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection,  cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate ";
			}

			if (reportType.equalsIgnoreCase("reefer")) {
				filterCondition += " and l1.lireeferflag = 'Y'";
			}

			if (reportType.equalsIgnoreCase("imo")) {
				filterCondition += " and l1.liimdgflag = 'Y'";
			}

			if (reportType.equalsIgnoreCase("oversized")) {
				filterCondition += " and l1.lioverflag = 'Y'";
			}

			if (reportType.equalsIgnoreCase("damaged")) {
				filterCondition += " and l1.lidamageflag = 'Y'";
			}

			if (!reportType.equalsIgnoreCase("")) {

				if (rf.getListType().equalsIgnoreCase("L")) {
					conditionReport += " and l1.limovementtype = 'OUT'" + " and l1.liliftingin = l2.liid";

					conditionReport = " , count(or1.orid) as withorder " + countOrders + " from lifting l1 (nolock) " + " left outer join line line1 (nolock) on l1.lilinecode = line1.linecode " + " left outer join orders or1 (nolock) on (l1.liid = or1.orliftingid and or1.orcode = 'LDO' and (or1.ororderstatus = 'E' or or1.ororderstatus = 'A'))" + " left outer join customs (nolock) on (l1.liid = cusliftingid) " + " , lifting l2 (nolock) " + " left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V') " + fromOrders + " where l1.livisit = ? and l1.licarriertype = 'V' " + ((terminalModel.equals("LSCT")) ? " and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) " : "") + ((terminalModel.equals("LSCT")) ? " and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) " : "") + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + " " + conditionReport + " " + filterCondition + " " + whereOrders + " group by  vvcarriernamedescr, l1.liid," + "l1.licontnum,l1.licompany, l1.limovementtype, " + " l1.libooking," + " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef," + " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue," + " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue," + " l1.lireefermaxscale,l1.lifull,l1.liweight," + "l1.liimdgflag," + " l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus," + " l2.licarriertype,line1.linecode,line1.linecodeunique,l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr," + " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition," + " l1.liliftingout,l1.liliftingoutexec, " + " cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection, " + " cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate " + orderCondition;

				}

				if (rf.getListType().equalsIgnoreCase("D")) {

					conditionReport += " and l1.limovementtype = 'IN' ";

					conditionReport = " " + countOrders + " from lifting l1 (nolock) left outer join line line1 (nolock) on l1.lilinecode = line1.linecode " + " left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) " + " left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V') " + " left outer join customs (nolock) on (l1.liid = cusliftingid) " + fromOrders + " where l1.livisit = ? and l1.licarriertype = 'V' " + ((terminalModel.equals("LSCT")) ? " and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) " : "") + ((terminalModel.equals("LSCT")) ? " and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) " : "") + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + dischCondition + " " + conditionReport + " " + filterCondition + " " + whereOrders + " " + groupCondition + orderCondition;
				}
			}

			// retry up to 3 times on transient connection errors
			do {
				try {
					isRetry = false;
					v = getETerminalBean().findVesselLoadDischList(dsName, condition, conditionReport, rights, reportType);

				} catch (Exception ex) {
					if ((retry < 3) && (ex.getMessage().indexOf("Connection reset by peer") >= 0 || ex.getMessage().indexOf("StaleConnectionException") >= 0 || ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") >= 0)) {
						isRetry = true;
						retry++;
						try {
							Thread.sleep(5000);
						} catch (InterruptedException iex) {
						}
					} else {
						throw ex;
					}
				}
				Thread.yield();
			} while ((retry < 3) && isRetry);

			return v;

		} catch (Exception rex) {
			throw new ServletException("TSDataBroker: extFindVesselOperationList", rex);
		}
	}

}
