/*
 * Declares the remote contract through which clients call the general operations named find, has,
 * check and get, covering customers, lines, terminals, companies, news, tracing, customs flows,
 * countries and configuration values. Most results come back as raw Vector, LinkedHashMap or
 * TreeMap with no declared element type, so each caller must know what the implementation puts in
 * them and cast accordingly. The interface holds no fields, so any state between calls lives in
 * the implementation.
 */
package com.elvafen.ejb;

import com.elvafen.persistence.Customer;
import com.elvafen.persistence.News;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.Terminal;
import com.elvafen.util.UserForLogin;

import java.rmi.RemoteException;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.ejb.Remote;

/**
 * Being a remote business interface, its arguments and results cross the container boundary by
 * value, so a client that changes a returned object does not change the server's copy.
 */
@Remote
public interface EJBSessionGeneral {
	public Vector findAllCustomer();
	public Vector findAllCustomerLines(String customer_id, String companyCode);
	public Vector findAllCustomerGroup(String customerCode);
	public Vector findAllLines();
	public Vector findAllCustomerHomes();
	public Vector findTerminalLines(String customerCode);
	public Vector findLineBookingsByCondition(String condition);
	public Vector findBookingUnitsByCondition(String condition);
	public Vector findTerminal(String companyCode);
	public Vector findAllTerminal(String companyCode);
	/**
	 * Same name as the one-argument form, plus a filter string; callers pick this overload when
	 * the terminal list has to be narrowed.
	 */
	public Vector findAllTerminal(String companyCode, String terminalFilter);
	public String findCompany(String terminalCode);
	/**
	 * Unlike the overload above, which maps one terminal code to a single String, this form takes
	 * no argument and returns a Vector.
	 */
	public Vector findCompany();
	public Timestamp findCompanyTimestamp(String company);
	public Vector findCustomerGroup(String customerCode);
	public boolean hasCustomerGroup(String customerCode, String goodsCode);
	/**
	 * Adds grpCodDef to the two-argument check; both overloads answer only true or false.
	 */
	public boolean hasCustomerGroup(String customerCode, String goodsCode, String grpCodDef);
	public Vector findDailyGateMovements(String company, String dateString, String kindOfMovement, Timestamp freight_kind, String customerCode, String grpCodDef);
	public Vector findDealers(String customerCode);
	public Vector findLine(String companyCode);
	public Vector findMenu(String companyCode);
	public Vector findMonitorIn(String companyCode);
	public Vector findMonitorOut(String companyCode);
	/**
	 * This overload selects by username and an int news_key. The two below select by a
	 * java.sql.Date range, so any time of day is not part of the parameters.
	 */
	public Vector findNews(String companyCode, String username, int language, int news_key);
	public Vector findNews(String companyCode, String customer_id, Date pFromDate, Date pToDate, int language);
	/**
	 * Extends the date-range overload with pattern, keyword, a boolean high flag and typology.
	 */
	public Vector findNews(String companyCode, String customer_id, Date pFromDate, Date pToDate, int language, String pattern, String keyword, boolean high, String typology);
	public News findNewsById(String newsId);
	public Rights findSogemarRightsByLine(String lineCode);
	public Vector findTerminalTracing(String companyCode, String filter);
	public Vector findTotal(String company, String bl, String manifesto, String customer_id);
	public Vector findToDwl(String unitToDwl);
	public Vector findToDwlByDate(String unitToDwl, String dateToDwl);
	public Vector findTracing(String company, int language);
	public Vector findTracing(String company, int language, String filter);
	public Vector findTracing(String company, String filter);
	public Vector findTracingNew(String company, int language);
	public Vector findTracingNew(String company, int language, String filter);
	public UserForLogin findUserPwd(String userNode, String parametro);
	public Vector getScheduledJobs();
	
	public Terminal findTerminalByOpCode(String opCode);
	public Terminal findTerminalByCode(String terminalCode);
	
    /**
     * fromDate and toDate are plain strings, so their format must match whatever the
     * implementation parses.
     */
    public Vector findCustomsFlows(String terminalCode, String fromDate, String toDate);
	public Customer findCustomerByPrimaryKey(String customerCode);  
	public UserForLogin findGeneralParameter();

	/**
	 * A LinkedHashMap keeps insertion order, so callers iterating it see entries in the order the
	 * implementation added them.
	 */
	public LinkedHashMap findAllCountries();
	/**
	 * A TreeMap iterates in key order rather than insertion order.
	 */
	public TreeMap findCountryLocations(String countryCode);
	
	public Vector findCustomsOpCode(String customerCode);
	public boolean checkMonitorIn(String company);
	
	public String getPortalConfigVariable(String variableName);
	
	public String getCFCodeByCustomerID(String customerID, String logoutTerminal);
	
	public Timestamp getDB2Timestamp();
	
    /**
     * This is the only method in the interface that declares the checked RemoteException, so
     * callers must catch or rethrow it. Its parameters mirror findCustomsFlows.
     */
    public Vector findDbhCustomsFlows(String terminalCode, String fromDate, String toDate) throws RemoteException;
	}
