/*
 * Serves the portal's login, menu and file-monitoring requests. Search filters become SQL
 * where-clauses that are handed to a shared GSDataBroker or to EJB facades for download, inbound
 * and outbound monitor records. The day- and search-filter methods each add one prefix-match
 * clause per non-empty field, strip the trailing "and ", prepend "where" and order by id
 * descending. The broker and the three facades are created lazily on first use and then reused by
 * every method. Most read methods mail failures and return an empty or partial result instead of
 * throwing, while the insert and update methods mail and then rethrow.
 */
package com.portal.servlet;

import com.elvafen.broker.GSDataBroker;
import com.elvafen.ejb.DownloadEntity;
import com.elvafen.ejb.DownloadEntityFacadeLocal;
import com.elvafen.ejb.MonitorInEntity;
import com.elvafen.ejb.MonitorInEntityFacadeLocal;
import com.elvafen.ejb.MonitorOutEntity;
import com.elvafen.ejb.MonitorOutEntityFacadeLocal;
import com.elvafen.net.JMail;
import com.elvafen.persistence.Customer;
import com.elvafen.persistence.FilesToDownload;
import com.elvafen.persistence.FilesUploaded;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.UserForLogin;
import com.portal.util.ManageDate;
import com.portal.util.PortalException;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.naming.NamingException;

/**
 * Each instance keeps its own broker and facade references, which stay set once resolved.
 */
public class EJBLoginInterface implements AppContrInterface {
    
    /**
     * Shared broker for every SQL query and for the error mails sent from the catch blocks; those
     * catch blocks read this field directly rather than through getDb.
     */
    public GSDataBroker db;
    /**
     * Null until getDownloadFacade first resolves it; the two monitor facades below follow the
     * same pattern.
     */
    public DownloadEntityFacadeLocal downloadFacade = null;
    public MonitorInEntityFacadeLocal monitorInFacade = null;
    public MonitorOutEntityFacadeLocal monitorOutFacade = null;
    
    /**
     * Creates the default broker at once through getDb.
     */
    public EJBLoginInterface() {
        db = getDb();
    }
    
    /**
     * Uses the given broker; getDb only builds a new one if this is null.
     */
    public EJBLoginInterface(GSDataBroker dbPar) {
        setDb(dbPar);
    }
    
    // Raddoppia gli apici per poter inserire il valore in un letterale SQL
    private static String escapeSql(String value) {
        // For example it's becomes it''s, so the quote stays inside the literal; null is passed
        // through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Searches download records of today and the previous dayPar days, narrowed by prefix filters
     * on sender, recipient, EDI message, message type and vessel, and by an exact customer id.
     * Every string parameter must be non-null, because equalsIgnoreCase is called on each; an
     * empty string skips that filter.
     */
    @Override
    public Vector extCheckDownload(int dayPar, String senderPar, String recipientPar, String msgEdiPar, String tipoMsgPar, String vesselPar,	String customerIdPar) throws PortalException {
        
        String condition = "";
        Vector fupld = new Vector();
        
        // The loop is inclusive, so dayPar = 2 gives three yyyyMMdd prefixes: today, yesterday and
        // the day before. With placeholders the text grows to "( id like 'A%' or id like 'B%' or
        // id like 'C%' or". A dayPar of zero or less adds no date limit.
        if (dayPar>0) {
            Date d1= new Date();
            condition += "(";
            for (int i=0; i<=dayPar; i++) {
                // Each step goes back i whole 24-hour periods from the same instant d1, so all
                // dates are counted from one moment.
                Date d2= new Date(d1.getTime() - i * 1000L*3600*24);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                condition += " id like '"+formatter.format(d2) + "%' or";
            }
            // Cuts the last two characters, the dangling "or", leaving a space before the closing
            // parenthesis.
            condition = condition.substring(0,condition.length()-2);
            condition += ") and ";
        }
        
        if (!senderPar.equalsIgnoreCase("") ) {
            condition += "dwsender like '"+ escapeSql(senderPar) + "%' and ";
        }
        if (!recipientPar.equalsIgnoreCase("") ) {
            condition += "dwrecipient like '"+ escapeSql(recipientPar) + "%' and ";
        }
        if (!msgEdiPar.equalsIgnoreCase("") ) {
            condition += "dwmsgedi like '"+ escapeSql(msgEdiPar) + "%' and ";
        }
        if (!tipoMsgPar.equalsIgnoreCase("")) {
            condition += "dwtipomsg like '"+ escapeSql(tipoMsgPar) + "%' and ";
        }
        if (!vesselPar.equalsIgnoreCase("") ) {
            condition += "dwvessel like '"+ escapeSql(vesselPar) + "%' and ";
        }
        // The customer clause is appended without a trailing "and ", so when it is present nothing
        // has to be stripped below.
        if (!customerIdPar.equalsIgnoreCase("") )	{
            condition += "dwcustomerid = '"+ escapeSql(customerIdPar) + "'";
        }
        
        if (!condition.equalsIgnoreCase("") ) {
            
            // When the last clause added was a prefix filter, its "and " is removed. For example,
            // only sender ABC gives "dwsender like 'ABC%' and ", which becomes "where dwsender
            // like 'ABC%'  order by id desc".
            if(condition.substring(condition.length()-4,condition.length()).equalsIgnoreCase("and ")){
                condition = condition.substring(0,condition.length()-4);
            }
            condition = "where " + condition + " order by id desc";
            
        } else {
            // With no filters at all the query is unrestricted and only ordered.
            condition += " order by id desc";
        }
        
        try {
            fupld = getDb().extGetDownloadByCondition(condition);
            return fupld;
        } catch (Exception ex) {
            // The error is mailed with the recipient filter as context, and the empty vector
            // created above is returned, so callers see the same result as for no matches.
            db.extSendErrorByMail("Recipient: " + recipientPar,null,
                    "EJBLoginInterface: extCheckDownload", ex.toString());
            return fupld;
        }
    }
    
    /**
     * Hands the caller's condition text to the broker as it is, with no escaping, "where" or
     * ordering added, so the caller supplies the whole clause. On failure the error is mailed
     * through JMail directly rather than through the broker, and an empty vector is returned.
     */
    @Override
    public Vector extGetDownload(String condition) throws PortalException {
        
        Vector fupld = new Vector();
        
        try {
            fupld = getDb().extGetDownloadByCondition(condition);
            return fupld;
        } catch (Exception ex) {
            JMail.getJ2EEInstance().mail("CSI Portal - Error Alert","EJBLoginInterface: extCheckDownload\nCondition: " + condition + "\n" + ex.toString());
            return fupld;
        }
        
    }
    
    /**
     * Fetches downloads through the broker's by-date query. Unlike the other readers, it returns
     * null rather than an empty vector after mailing a failure.
     */
    @Override
    public Vector extGetDownload(String customerId, String date) throws PortalException {
        
        try {
            Vector v = getDb().extGetDownloadByDate(customerId,date);
            return v;
        } catch (Exception ex) {
            db.extSendErrorByMail(null,customerId, "EJBLoginInterface: extGetDownload (date="+date+" customerid= " + customerId + ")", ex.toString());
            return null;
        }
    }
    
    /**
     * Looks up each FilesToDownload in fupldPar by this customer and its trimmed file name,
     * keeping only the first record found. Files with no record are left out. An exception is
     * mailed and ends the loop, returning the matches gathered so far, so the result can be
     * shorter than the input either way.
     */
    @Override
    public Vector extGetDownload(Vector fupldPar,String customerIdPar) throws PortalException {
        
        Vector fupld = new Vector();
        Vector temp = new Vector();
        
        try {
            for (int i = 0; i < fupldPar.size(); i++) {
                // Each element is cast to FilesToDownload and its file name trimmed, so it must be
                // that type with a non-null name.
                String condition = "where dwcustomerid = '" + escapeSql(customerIdPar) + "' and dwfilename = '" + escapeSql(((FilesToDownload)fupldPar.elementAt(i)).getFilename().trim()) +"'";
                temp = getDb().extGetDownloadByCondition(condition);
                if (!temp.isEmpty()) {
                    fupld.addElement(temp.elementAt(0));
                }
            }
        } catch (Exception ex) {
            db.extSendErrorByMail(null,customerIdPar, "EJBLoginInterface: extCheckDownload", ex.toString());
        }
        return fupld;
    }
    
    /**
     * Builds the same day and prefix filter as extCheckDownload, over the inbound monitor columns,
     * and queries it through the broker. A failure is mailed with a fixed name as customer
     * context, and the empty vector is returned.
     */
    @Override
    public Vector extGetMonitorIn(int dayPar, String senderPar, String recipientPar, String msgEdiPar, String tipoMsgPar, String vesselPar, String customerIdPar) throws PortalException {
        
        Vector fupld = new Vector();
        String condition = "";
        
        if (dayPar>0) {
            Date d1= new Date();
            condition += "(";
            for (int i=0; i<=dayPar; i++) {
                Date d2= new Date(d1.getTime() - i * 1000L*3600*24);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                condition += " id like '"+formatter.format(d2) + "%' or";
            }
            condition = condition.substring(0,condition.length()-2);
            condition += ") and ";
        }
        
        if (!senderPar.equalsIgnoreCase("") ) {
            condition += "misender like '"+ escapeSql(senderPar) + "%' and ";
        }
        if (!recipientPar.equalsIgnoreCase("") ) {
            condition += "mirecipient like '"+ escapeSql(recipientPar) + "%' and ";
        }
        if (!msgEdiPar.equalsIgnoreCase("") ) {
            condition += "mimsgedi like '"+ escapeSql(msgEdiPar) + "%' and ";
        }
        if (!tipoMsgPar.equalsIgnoreCase("")) {
            condition += "mitipomsg like '"+ escapeSql(tipoMsgPar) + "%' and ";
        }
        if (!vesselPar.equalsIgnoreCase("") ) {
            condition += "mivessel like '"+ escapeSql(vesselPar) + "%' and ";
        }
        if (!customerIdPar.equalsIgnoreCase("") ) {
            condition += "micustomerid = '"+ escapeSql(customerIdPar) + "'";
        }
        if (!condition.equalsIgnoreCase("") ) {
            
            if(condition.substring(condition.length()-4,condition.length()).equalsIgnoreCase("and ")){
                condition = condition.substring(0,condition.length()-4);
            }
            condition = "where " + condition + " order by id desc";
        } else {
            condition += " order by id desc";
        }
        
        try {
            fupld = getDb().extGetMonitorIn(condition);
            return fupld;
        } catch (Exception ex) {
            db.extSendErrorByMail(null,"editeam", "EJBLoginInterface: extGetMonitorIn", ex.toString());
            return fupld;
        }
    }
    
    /**
     * Builds the same kind of condition over the outbound monitor columns, but runs it through the
     * MonitorOut facade instead of the broker. Each returned entity is then copied into a
     * FilesToDownload.
     */
    @Override
    public Vector extGetMonitorOut(int dayPar, String senderPar, String recipientPar, String msgEdiPar, String tipoMsgPar, String vesselPar, String customerIdPar) throws PortalException {
        
        String condition = "";
        Vector fupld = new Vector();
        
        if (dayPar>0) {
            Date d1= new Date();
            condition += "(";
            for (int i=0; i<=dayPar; i++) {
                Date d2= new Date(d1.getTime() - i * 1000L*3600*24);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                condition += " id like '"+formatter.format(d2) + "%' or";
            }
            condition = condition.substring(0,condition.length()-2);
            condition += ") and ";
        }
        
        if (!senderPar.equalsIgnoreCase("") ) {
            condition += "mosender like '"+ escapeSql(senderPar) + "%' and ";
        }
        if (!recipientPar.equalsIgnoreCase("") ) {
            condition += "morecipient like '"+ escapeSql(recipientPar) + "%' and ";
        }
        if (!msgEdiPar.equalsIgnoreCase("") ) {
            condition += "momsgedi like '"+ escapeSql(msgEdiPar) + "%' and ";
        }
        if (!tipoMsgPar.equalsIgnoreCase("")) {
            condition += "motipomsg like '"+ escapeSql(tipoMsgPar) + "%' and ";
        }
        if (!vesselPar.equalsIgnoreCase("") ) {
            condition += "movessel like '"+ escapeSql(vesselPar) + "%' and ";
        }
        if (!customerIdPar.equalsIgnoreCase("") )	{
            condition += "mocustomerid = '"+ escapeSql(customerIdPar) + "'";
        }
        
        if (!condition.equalsIgnoreCase("") ) {
            
            if(condition.substring(condition.length()-4,condition.length()).equalsIgnoreCase("and ")){
                condition = condition.substring(0,condition.length()-4);
            }
            condition = "where " + condition + " order by id desc";
        } else {
            condition += " order by id desc";
        }

        try {
            List<MonitorOutEntity> monitor = getMonitorOutFacade().findByCondition(condition);
            // Items are appended in list order, so the result keeps the query's id-descending
            // order.
            for (MonitorOutEntity entity : monitor){
                FilesToDownload f = new FilesToDownload();
                f.setSender(entity.getSenderId().trim());
                f.setRecipient(entity.getRecipientId().trim());
                f.setVessel(entity.getVessel().trim());
                f.setMsgEdi(entity.getEdiMsg().trim());
                // Download and file dates may be null and become empty strings; the other copied
                // fields are trimmed as they come.
                if (entity.getDownloadDate() == null){
                    f.setDownloadDate("");
                }else{
                    f.setDownloadDate(entity.getDownloadDate().trim());
                }
                f.setFilename(entity.getFileName().trim());
                f.setTipoMsg(entity.getMsgType().trim());
                f.setUsername(entity.getUserName().trim());
                if (entity.getFileDate() == null){
                    f.setFiledate("");
                }else{
                    f.setFiledate(entity.getFileDate().trim());
                }
                fupld.addElement(f);
            }
            return fupld;
        } catch (Exception ex) {
            db.extSendErrorByMail(null,"editeam", "EJBLoginInterface: extGetMonitorOut", ex.toString());
            return fupld;
        }
    }
    
    /**
     * Authenticates the user, then fills the UserForLogin with customer data, customs operator
     * codes, rights and menu. Every later lookup needs the customer id taken from the login
     * result, so that result comes first. A null user name, or no match from the broker, returns
     * null before anything else is loaded.
     */
    @Override
    public UserForLogin extGetUserPwd(String user, String pwd) throws PortalException  {
        
        Customer cust = null;
        UserForLogin usr = null;
        String action="";
        
        if (user == null) return null;
        
        try  {
            // action names the current step so an error mail can say which load failed.
            action="Verify User and Password";
            usr = getDb().extfindUserPwd(user,  pwd);
            
            if (usr == null) return null;
            
            action="Loading Customer data";
            // The customer held by the login result is replaced by the full record found by its
            // id.
            String chiaveInt = usr.getCustomer().getCustomerId();
            cust = getDb().extfindCustomerByPrimaryKey(chiaveInt);
            usr.setCustomer(cust);
            
            Vector v = getDb().extfindCustomsOpCode(chiaveInt);
            cust.setCustomsOpCode(v);
            
            action="Loading Customer rights";
            usr.setRights(getDb().extfindDealers(chiaveInt));
            
            action="Loading Menu and Services";
            usr.setFunctions(getDb().extfindMenu(chiaveInt));
            
            action="Loading Parameters";
            getDb().extfindGeneralParameter();
            
            return usr;
            
        } catch (FinderException ex) {
            db.extSendErrorByMail(
                    user + " pwd=***",null, "EJBLoginInterface: extGetUserPwd\nFinderException - ("+action+")",
                    ex.toString());
            return usr;
        } catch (Exception ex) {
            db.extSendErrorByMail(
                    user + " pwd=***",null, "EJBLoginInterface: extGetUserPwd\nException - ("+action+")", 
                    ex.toString());
            return null;
        }
    }
    
    /**
     * Creates an inbound monitor record for the i-th uploaded file of usr, keyed by a timestamp
     * taken from the broker, with statusPar as status; the user id appears twice in the argument
     * list. The returned id is a String key of the kind extUpdateMonitorIn looks up by.
     */
    @Override
    public String extInsertMonitorIn(UserForLogin usr, int i, String statusPar) throws CreateException,RemoteException, PortalException {
        
        MonitorInEntity entity = null;
        FilesUploaded f = usr.getFilesUpld(i);
        
        try {
            entity = getMonitorInFacade().create(getDb().extgetDB2Timestamp(),usr.getUserId(),usr.getCustomer().getCustomerId(),usr.getUsername(),usr.getCustomer().getName(),usr.getCustomer().getSurname(),f.getFilename(),f.getNewFilename(),f.getTipoMsg(),f.getTransmissionStatus(),f.getTranslationStatus(),f.getLog(),f.getSender(),f.getRecipient(),f.getMsgEdi(),f.getVessel(),f.getTransmissionDate(),f.getTranslationDate(),statusPar,usr.getUserId(),f.getFilesize());
            return entity.getId();
        } catch (CreateException ex) {
            db.extSendErrorByMail(usr.getUsername(),usr.getCustomer().getName(), "EJBLoginInterface:extInsertMonitorIn: ", "CreateException: " + ex.toString());
            throw ex;
        }
    }
    
    /**
     * Searches downloads by an id prefix taken from datePar, instead of a day count; a sender of
     * "ALL" or an empty sender means no sender filter.
     */
    @Override
    public Vector extSearchDownload(String datePar, String senderPar, String recipientPar, String msgEdiPar, String tipoMsgPar, String vesselPar, String customerIdPar) throws PortalException {
        String condition = "";
        Vector fupld = new Vector();
        if (!datePar.equalsIgnoreCase("") ) {
            condition += "id like '"+ escapeSql(datePar) + "%' and ";
        }
        if (!senderPar.trim().equalsIgnoreCase("ALL") && !senderPar.equalsIgnoreCase("") ){
            condition += "dwsender like '"+ escapeSql(senderPar) + "%' and ";
        }
        if (!recipientPar.equalsIgnoreCase("") ) {
            condition += "dwrecipient like '"+ escapeSql(recipientPar) + "%' and ";
        }
        // When msgEdiPar is "ALL" or empty, the search is still limited to three fixed message
        // kinds, so every search here carries a message filter.
        if (!msgEdiPar.trim().equalsIgnoreCase("ALL") && !msgEdiPar.equalsIgnoreCase("") ) {
            condition += "dwmsgedi like '"+ escapeSql(msgEdiPar) + "%' and ";
        } else {
            condition += "dwmsgedi in ('COARRI','CODECO','TPFREP') and ";
        }
        if (!tipoMsgPar.equalsIgnoreCase("")) {
            condition += "dwtipomsg like '"+ escapeSql(tipoMsgPar) + "%' and ";
        }
        if (!vesselPar.equalsIgnoreCase("") ) {
            condition += "dwvessel like '"+ escapeSql(vesselPar) + "%' and ";
        }
        if (!customerIdPar.equalsIgnoreCase("") )	{
            condition += "dwcustomerid = '"+ escapeSql(customerIdPar) + "'";
        }
        
        if (!condition.equalsIgnoreCase("") ) {
            if(condition.substring(condition.length()-4,condition.length()).equalsIgnoreCase("and ")){
                condition = condition.substring(0,condition.length()-4);
            }
            condition = "where " + condition + " order by id desc";
        } else {
            condition += " order by id desc";
        }
        
        try {
            fupld = getDb().extGetDownloadByCondition(condition);
            return fupld;
        } catch (Exception ex) {
            db.extSendErrorByMail("editeam",null, "EJBLoginInterface: extSearchDownload", ex.toString());
            return fupld;
        }
    }
    
    /**
     * Inbound counterpart of extSearchDownload. Here an empty or "0" msgEdiPar means no message
     * filter, and sender has no "ALL" case.
     */
    @Override
    public Vector extSearchMonitorIn(String datePar, String senderPar, String recipientPar, String msgEdiPar, String tipoMsgPar, String vesselPar, String customerIdPar) throws PortalException  {
        String condition = "";
        Vector fupld = new Vector();
        if (!datePar.equalsIgnoreCase("") ) {
            condition += "id like '"+ escapeSql(datePar) + "%' and ";
        }
        if (!senderPar.equalsIgnoreCase("") ) {
            condition += "misender like '"+ escapeSql(senderPar) + "%' and ";
        }
        if (!recipientPar.equalsIgnoreCase("") ) {
            condition += "mirecipient like '"+ escapeSql(recipientPar) + "%' and ";
        }
        if (!msgEdiPar.equalsIgnoreCase("") && !msgEdiPar.equalsIgnoreCase("0")) {
            condition += "mimsgedi like '"+ escapeSql(msgEdiPar) + "%' and ";
        }
        if (!tipoMsgPar.equalsIgnoreCase("")) {
            condition += "mitipomsg like '"+ escapeSql(tipoMsgPar) + "%' and ";
        }
        if (!vesselPar.equalsIgnoreCase("") ) {
            condition += "mivessel like '"+ escapeSql(vesselPar) + "%' and ";
        }
        if (!customerIdPar.equalsIgnoreCase("") )	{
            condition += "micustomerid = '"+ escapeSql(customerIdPar) + "'";
        }
        
        if (!condition.equalsIgnoreCase("") ) {
            if(condition.substring(condition.length()-4,condition.length()).equalsIgnoreCase("and ")) {
                condition = condition.substring(0,condition.length()-4);
            }
            condition = "where " + condition + " order by id desc";
        } else {
            condition += " order by id desc";
        }
        
        try {
            fupld = getDb().extGetMonitorIn(condition);
            return fupld;
        } catch (Exception ex) {
            db.extSendErrorByMail("editeam",null, "EJBLoginInterface: extSearchDownload", ex.toString());
            return fupld;
        }
    }
    
    /**
     * Outbound version of the same search, queried through the broker's monitor-out reader rather
     * than the facade used by extGetMonitorOut.
     */
    @Override
    public Vector extSearchMonitorOut(String datePar, String senderPar, String recipientPar, String msgEdiPar, String tipoMsgPar, String vesselPar, String customerIdPar) throws PortalException  {
        String condition = "";
        Vector fupld = new Vector();
        if (!datePar.equalsIgnoreCase("") ) {
            condition += "id like '"+ escapeSql(datePar) + "%' and ";
        }
        if (!senderPar.equalsIgnoreCase("") ) {
            condition += "mosender like '"+ escapeSql(senderPar) + "%' and ";
        }
        if (!recipientPar.equalsIgnoreCase("") ) {
            condition += "morecipient like '"+ escapeSql(recipientPar) + "%' and ";
        }
        if (!msgEdiPar.equalsIgnoreCase("") && !msgEdiPar.equalsIgnoreCase("0") ) {
            condition += "momsgedi like '"+ escapeSql(msgEdiPar) + "%' and ";
        }
        if (!tipoMsgPar.equalsIgnoreCase("")) {
            condition += "motipomsg like '"+ escapeSql(tipoMsgPar) + "%' and ";
        }
        if (!vesselPar.equalsIgnoreCase("") ) {
            condition += "movessel like '"+ escapeSql(vesselPar) + "%' and ";
        }
        if (!customerIdPar.equalsIgnoreCase("") )	{
            condition += "mocustomerid = '"+ escapeSql(customerIdPar) + "'";
        }
        
        if (!condition.equalsIgnoreCase("") ) {
            if(condition.substring(condition.length()-4,condition.length()).equalsIgnoreCase("and ")){
                condition = condition.substring(0,condition.length()-4);
            }
            condition = "where " + condition + " order by id desc";
        } else {
            condition += " order by id desc";
        }
        
        try {
            fupld = getDb().extGetMonitorOut(condition);
            return fupld;
        } catch (Exception ex) {
            db.extSendErrorByMail("editeam",null, "EJBLoginInterface: extSearchMonitorOut", ex.toString());
            return fupld;
        }
    }
    
    /**
     * Loads the inbound monitor record by key, overwrites its user, customer and file fields from
     * the i-th uploaded file of usr, and saves it through the facade. Both failure kinds are
     * mailed and rethrown unchanged.
     */
    @Override
    public void extUpdateMonitorIn(UserForLogin usr, int i, String statusPar, String key) throws RemoteException, FinderException, Exception  {
        MonitorInEntity entity = null;
        
        FilesUploaded f = null;
        try  {
            entity = getMonitorInFacade().findByPrimaryKey(key);
            f = usr.getFilesUpld(i);
            entity.setUserId(usr.getUserId());
            entity.setCustomerId(usr.getCustomer().getCustomerId());
            entity.setUserName(usr.getUsername());
            entity.setName(usr.getCustomer().getName());
            entity.setSurname(usr.getCustomer().getSurname());
            entity.setFileName(f.getFilename());
            entity.setNewFileName(f.getNewFilename());
            entity.setMsgType(f.getTipoMsg());
            entity.setTransmissionStatus(f.getTransmissionStatus());
            entity.setTranslationStatus(f.getTranslationStatus());
            // Keeps at most the first 40 characters of the log: a 55-character log keeps 40, and a
            // 12-character one is kept whole.
            entity.setLog(f.getLog().substring(0, Math.min(40,f.getLog().length())));
            entity.setSenderId(f.getSender());
            entity.setRecipientId(f.getRecipient());
            entity.setEdiMsg(f.getMsgEdi());
            entity.setVessel(f.getVessel());
            entity.setTransmissionDate(f.getTransmissionDate());
            entity.setTranslationDate(f.getTranslationDate());
            entity.setStatus(statusPar);
            getMonitorInFacade().edit(entity);
        } catch (FinderException ex) {
            db.extSendErrorByMail(usr.getUsername(),usr.getCustomer().getName(), "EJBLoginInterface: extUpdateMonitorIn", ex.toString());
            throw ex;
        } catch (Exception ex) {
            db.extSendErrorByMail(usr.getUsername(),usr.getCustomer().getName(), "EJBLoginInterface: extUpdateMonitorIn", ex.toString());
            throw ex;
        }
    }
    
    /**
     * Lazily creates the broker on first call; the query methods all go through here, so each
     * object shares one broker instance.
     */
    public GSDataBroker getDb() {
        if( db == null )
            db = new GSDataBroker();
        return db;
    }
    
    /**
     * Resolves the download facade once by a global JNDI lookup and caches it. A NamingException
     * becomes an unchecked RuntimeException, which reaches callers' catch (Exception) blocks.
     */
    public DownloadEntityFacadeLocal getDownloadFacade() {
        if( downloadFacade == null ) {
            try {
                downloadFacade = (DownloadEntityFacadeLocal)EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/DownloadEntityFacade");
            } catch (NamingException ex) {
                throw new RuntimeException("getDownloadFacade, naming exception",ex);
            }
        }
        return downloadFacade;
    }
    
    /**
     * Same lazy lookup and caching, for the inbound monitor facade.
     */
    public MonitorInEntityFacadeLocal getMonitorInFacade() {
        if( monitorInFacade == null ) {
            try {
                monitorInFacade = (MonitorInEntityFacadeLocal)EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/MonitorInEntityFacade");
            } catch (NamingException ex) {
                throw new RuntimeException("getMonitorInFacade, naming exception",ex);
            }
        }
        return monitorInFacade;
    }
    
    /**
     * Same lazy lookup and caching, for the outbound monitor facade used by extGetMonitorOut.
     */
    public MonitorOutEntityFacadeLocal getMonitorOutFacade() {
        if( monitorOutFacade == null ) {
            try {
                monitorOutFacade =(MonitorOutEntityFacadeLocal)EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/MonitorOutEntityFacade");
            } catch (NamingException ex) {
                throw new RuntimeException("getMonitorOutFacade, naming exception",ex);
            }
        }
        return monitorOutFacade;
    }
    
    /**
     * Replaces the broker; after a null, the next getDb call builds a new one.
     */
    public void setDb(GSDataBroker newDb) {
        this.db = newDb;
    }
    
    /**
     * Returns a new UserForLogin that holds only the menu functions found for the given menu key.
     * On failure the error is mailed, and the user comes back with its functions cleared.
     */
    @Override
    public UserForLogin extGetMenu(String menu) throws PortalException {
        
        UserForLogin usr = new UserForLogin();
        try {
            usr.clearFunctions();
            usr.setFunctions(getDb().extfindMenu(menu));
        } catch (FinderException ex){
            db.extSendErrorByMail(null,null, "EJBLoginInterface: extGetMenu:", ex.toString());
        } catch (Exception ex) {
            db.extSendErrorByMail(null,null, "EJBLoginInterface: extGetMenu: ", ex.toString());
        }
        return usr;
    }
    
    /**
     * Questo metodo serve per fare l'update (o la creazione) di DownloadEntity per i file scaricati.
     */
    @Override
    public void extUpdateDownloadMonitorOut(UserForLogin usr, Vector v, String actionDwl, String terminalPar) throws RemoteException, FinderException, CreateException, PortalException {
        
        DownloadEntity entity = null;
        ManageDate mdate = new ManageDate();
        // msg holds the name of the file being processed, so both error mails can name it.
        String msg="";
        FilesToDownload dwlfile = new FilesToDownload();
        
        try {
            // Each file in v either updates its existing download record, found by id, or first
            // gets a new one created.
            for (int i = 0; i < v.size(); i ++) {
                // The date is read once per file, so files in one call can receive slightly
                // different download dates.
                String mdateDb = mdate.getDateDb();
                dwlfile = (FilesToDownload)v.elementAt(i);
                msg = dwlfile.getFilename();
                try {
                    entity = getDownloadFacade().findByPrimaryKey(dwlfile.getId());
                } catch (FinderException ex) {
                    // A missing record is created with actionDwl and the customer directory
                    // upper-cased, a zero count and null for several fields; it then gets the same
                    // updates as an existing record.
                    entity = getDownloadFacade().create(getDb().extgetDB2Timestamp(),usr.getCustomer().getCustomerId(),dwlfile.getFilename(),actionDwl.toUpperCase(),null,null,dwlfile.getSender(),null,null,usr.getCustomer().getDirectory().toUpperCase(),usr.getUserId(),dwlfile.getFiledate(),0,dwlfile.getFilesize(),dwlfile.getFilepath());
                }
                entity.setStatus("DOWNLOADED");
                entity.setDownloadDate(mdateDb);
                // The count is taken from the file object, not the stored record; a file carrying
                // count 3 is saved with 4.
                entity.setDownloadCount(dwlfile.getCount()+1);
                entity.setFileSize((int)dwlfile.getFilesize());
                getDownloadFacade().edit(entity);
            }
        } catch (CreateException ex) {
            db.extSendErrorByMail(usr.getUsername(),usr.getCustomer().getName(), "EJBLoginInterface: extUpdateDownloadMonitorOut ("+msg+")", ex.toString());
            throw ex;
            
        } catch( Exception ex ) {
            db.extSendErrorByMail(usr.getUsername(),usr.getCustomer().getName(), "EJBLoginInterface: extUpdateDownloadMonitorOut ("+msg+")", ex.toString());
            throw new PortalException("EJBLoginInterface: extUpdateDownloadMonitorOut ("+msg+")",ex);
        }
    }
    
}
