package com.elvafen.broker;

import com.elvafen.cargo.Lista;
import com.elvafen.cargo.MMA;
import com.elvafen.cargo.MMP;
import com.elvafen.cargo.Match;
import com.elvafen.cargo.MatchList;
import com.elvafen.cargo.RecordsLista;
import com.elvafen.cargo.RecordsManifestoA;
import com.elvafen.cargo.RecordsManifestoP;
import com.elvafen.cargo.RecordsManifestoX;
import com.elvafen.ejb.CargoManifestEntity;
import com.elvafen.ejb.CargoManifestEntityFacadeLocal;
import com.elvafen.ejb.CargoManifestEntityPK;
import com.elvafen.ejb.EJBSessionTerminal;
import com.elvafen.net.FTP;
import com.elvafen.net.JMail;
import com.elvafen.persistence.CarrierMoves;
import com.elvafen.persistence.CarrierMovesDetail;
import com.elvafen.persistence.Customer;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.LiftingNew;
import com.elvafen.persistence.RailVisit;
import com.elvafen.persistence.Rights;
import com.elvafen.persistence.Seal;
import com.elvafen.persistence.TruckVisit;
import com.elvafen.persistence.UnitIn;
import com.elvafen.persistence.VesselSummary;
import com.elvafen.persistence.VesselVisit;
import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.Environment;
import com.elvafen.util.RecordsListaCompare;
import com.elvafen.util.RecordsMMACompare;
import com.elvafen.util.RecordsMMPCompare;
import com.portal.util.Form;
import com.portal.util.PortalException;
import com.portal.util.ReportFilter;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.ejb.EJBException;
import javax.naming.NamingException;
import javax.servlet.ServletException;

public class TSDataBroker
{
    // remote reference to the terminals ejb
    private EJBSessionTerminal eTerminalBean = null;
    // local reference to the CargoManifest ejb
    private CargoManifestEntityFacadeLocal cargoManifestFacade = null;
    /**
     * Supplies the terminal-company lookups, rights checks and customer queries that the condition
     * builders below depend on; the one-argument constructor keeps the broker it is given, the
     * default one creates its own.
     */
    private GSDataBroker gsDataBroker = null;
    /**
     * Shared by every instance of this class. Only the one-argument constructor sets it, and only
     * while it is still null; copyFile, extSendErrorByMail and launchRemoteCommand send their
     * alerts through it.
     */
    private static JMail mailer = null;
    public final static int LIFTING = 1;
    public final static int TRACING = 2;
    public final static int LIFTING_FILTER = 3;
    public final static int UNITS = 5;
    /**
     * Passed as the last argument of every countUnitsPage call made by the two createViewBroker
     * methods.
     */
    public final static int INTERVAL = 100;
    /**
     * Retry budget for the transient-error loops: the retry counter runs 0 to 3, so one call is
     * made at most four times, with a five second sleep before each repeat, up to fifteen seconds
     * of waiting in all.
     */
    public static final int maxRetry = 3;
    private static Hashtable countries = null;

    /**
     * Creates its own GSDataBroker and, unlike the one-argument constructor, neither initialises
     * the Java environment nor sets the static mailer.
     */
    public TSDataBroker()
    {
        gsDataBroker = new GSDataBroker();
    }

    public TSDataBroker(GSDataBroker gsDataBroker)
    {
        // The field is always null at this point of a constructor, so the given broker is always
        // kept, a null argument included.
        if (this.gsDataBroker == null) this.gsDataBroker = gsDataBroker;
        Environment.initJavaEnvironment();
        // put the jmail component
        if (mailer == null) mailer = JMail.getJ2EEInstance();
    }

    /**
     *
     * Lookup the local CargoManifest facade reference
     */
    private CargoManifestEntityFacadeLocal getCargoManifestFacade()
    {
        // The lookup runs once per instance and later calls reuse the cached facade. A failed
        // lookup is wrapped in an unchecked RuntimeException, so callers such as
        // extFindLiftingForCargo and extUpdateCargoManifest see no checked naming exception.
        if (cargoManifestFacade == null)
        {
            try
            {
                cargoManifestFacade = (CargoManifestEntityFacadeLocal)EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/"
                        + "CargoManifestEntityFacade");
            }
            catch (NamingException ex)
            {
                throw new RuntimeException("getCargoManifestFacade, naming exception", ex);
            }
        }
        return cargoManifestFacade;
    }

    // order by Customer Name(Terminal Field)
    public final static Comparator CUSTOMER_NAME = new Comparator()
    {
        // Orders UnitIn objects by their terminal field, ascending. A null terminal compares as an
        // empty string, so such units sort before any unit with a non-empty value; an element of
        // any other type throws ClassCastException.
        public int compare(Object one, Object two)
        {
            return stringCompare(((UnitIn)one).getTerminal() != null ? ((UnitIn)one).getTerminal() : "", 
                    ((UnitIn)two).getTerminal() != null ? ((UnitIn)two).getTerminal() : "", 1);
        }

        public boolean equals(Object object)
        {
            return object.equals(this);
        }
    };

    /**
     * Reduces compareTo to -1, 0 or 1 and multiplies by orientation. With orientation 1, ABC
     * against ABD gives -1; with orientation -1 the same pair gives 1, reversing the order.
     */
    private static int stringCompare(String s1, String s2, int orientation)
    {
        int c;
        c = s1.compareTo(s2);
        return (c > 0 ? orientation : (c < 0 ? -1 * orientation : 0));
    }

    /**
     * Follows the detail chain of nested RemoteExceptions. The first cause that is not a
     * RemoteException ends the walk, and the result is true only when that cause is an
     * EJBException whose text contains StaleConnectionException; a null detail at any depth gives
     * false.
     */
    public boolean causedByStaleConnection(RemoteException remoteException){
        RemoteException re = remoteException;
        Throwable t = null;
        while(true){
            t = re.detail;
            if (t == null) return false;
            try{
                 // The cast doubles as a type test: a ClassCastException means the chain has left
                 // RemoteException, and t is then the innermost cause examined.
                 re = (RemoteException)t;
            } catch(ClassCastException cce){
                //we have reached the end of the chain
                if(t instanceof EJBException && t.toString().indexOf("StaleConnectionException") != -1){
                    return true;
                }else{
                    return false;
                }
             }
        }
    }

    /**
     * check whether the line does not contain the string (case insensitive)
     * 
     * @param line - strings to search
     * @param par - string to look for
     * @return true if par is not in line
     */
    boolean checkLine(Vector line, String par)
    {
        // Starts true and turns false on the first case-insensitive match, which also ends the
        // scan; an empty vector therefore gives true. Every element is cast to String, so another
        // element type throws.
        boolean status = true;
        for (int i = 0; i < line.size(); i++)
        {
            if (((String)line.elementAt(i)).equalsIgnoreCase(par))
            {
                status = false;
                break;
            }
        }
        return status;
    }

    /**
     * function for create a Viewer supports
     *
     * @param conditionPar - condition for the view broker ,
     * @param dsNamePar - dsn for the terminal driver
     * @param reqCondPar - requested condition where the driver is made
     * @return  - ViewBroker
     */
    public ViewBroker createViewBroker(String conditionPar, String dsNamePar, String reqConditionPar, Hashtable reqCondPar) throws Exception
    {
        // conditionPar must read as a complete predicate, since it follows where directly or
        // follows the LSCT deleted-row test and an and. The boundary statement selects only
        // licontnum in ascending order; the second fragment repeats the same from and where
        // without the select list. Every model except SOGEMAR adds the line table to the from
        // list, which the line-code filters built by extFindUnits need.
        ViewBroker v = null;
        // get the terminal name from dsn param
        String terminalModel = EJBCommon.getTerminalModel(dsNamePar);
        // get the lock for the query
        String modelLock = EJBCommon.getLockByTerminalModel(terminalModel);
        boolean isRetry = false;
        int retry = 0;
        // get the main count query
        String stmtPar = "select licontnum as licontnumin from lifting " + modelLock + " " + (terminalModel.equals("SOGEMAR") ? "" : ", line (nolock)") +
                " where " + (!terminalModel.equals("LSCT") ? "" : " (lirecstatus <> 'D' or lirecstatus is null) and ") +
                conditionPar + " order by licontnum asc";
        // Up to four attempts. An exception whose message contains none of the three transient
        // fragments is thrown at once as a PortalException, and so is any failure once three
        // retries have been spent.
        do
        {
            try
            {
                isRetry = false;
                // instantiate a viewer for detail
                v = getETerminalBean().countUnitsPage(dsNamePar
                        , stmtPar
                        , " from lifting " + modelLock + " " + (terminalModel.equals("SOGEMAR") ? "" : ", line (nolock)") +
                        " where " + (!terminalModel.equals("LSCT") ? "" : " (lirecstatus <> 'D' or lirecstatus is null) and ") +
                        conditionPar
                        , INTERVAL);
                // put the condition and show the n-th page
                v.setCondition(conditionPar);
                v.setReqCondition(reqConditionPar);
                // The outbound request fields are cleared, so this viewer describes a search with
                // no outbound filter; only the inbound condition and request data are kept.
                v.setReqConditionOut("");
                v.setReqCond(reqCondPar);
                v.setReqOutCond(null);
                // Paging starts on the first page; createViewBrokerCondition reads this 1-based
                // position to pick the page's boundary keys.
                v.setActualPosition(1);
            }
            catch (Exception ex)
            {
                // String.valueOf keeps a null message from throwing: it becomes the text null,
                // which matches none of the fragments, so such an exception is thrown without a
                // retry.
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") < 0 &&
                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") < 0))
                    throw new PortalException("TSDataBroker> createViewBroker()", ex);
                isRetry = true;
                retry++;
                try
                {
                    // An interrupt during the pause is swallowed and the next attempt still
                    // follows.
                    Thread.sleep(5000L);
                }catch(InterruptedException iex){
                    // no op here
                }
            }
            Thread.yield();
        }
        while (retry <= maxRetry && isRetry);
        // v is set here whenever the method returns normally, since the loop ends only after a
        // successful call or by throwing.
        return v;
    }

    /**
     * function for create a Viewer supports
     *
     * @param conditionPar - condition for the view broker ,
     * @param dsNamePar - dsn for the terminal driver
     * @return  - ViewBroker
     */
    public ViewBroker createViewBroker(String countConditionPar, String conditionPar, String conditionOutPar, String dsNamePar,
            String reqConditionPar, String reqConditionOutPar, Hashtable reqCondPar, Hashtable reqOutCondPar) throws Exception
    {
        // countConditionPar here is a complete from and where fragment with l1 aliases, as built
        // by extFindFilterUnits; the boundary statement only prefixes the select list and appends
        // the ordering, and the same fragment is passed beside it.
        ViewBroker v = null;
        boolean isRetry = false;
        int retry = 0;
        // get the main count query
        String stmtPar = "select l1.licontnum as licontnumin " + countConditionPar + " order by l1.licontnum asc";
        // Same retry rule as the four-argument version, but the filter and request fields are set
        // only after the loop, once the bean has returned a viewer.
        do
        {
            try
            {
                isRetry = false;
                // instantiate a viewer for detail
                v = getETerminalBean().countUnitsPage(dsNamePar
                        , stmtPar
                        , countConditionPar
                        , INTERVAL);

            }
            catch (Exception ex)
            {
                if (retry >= maxRetry ||
                        (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") < 0 &&
                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") < 0))
                    throw new PortalException("TSDataBroker> createViewBroker()", ex);
                isRetry = true;
                retry++;
                try
                {
                    Thread.sleep(5000L);
                }catch(InterruptedException iex){
                    // no op here
                }
            }
            Thread.yield();
        }
        while (retry <= maxRetry && isRetry);
        // put the condition and show the n-th page
        v.setCondition(conditionPar);
        // The outbound condition stays on the viewer so that createViewBrokerCondition can tell
        // that the row query joins l1 and l2 and must bound l1.licontnum.
        v.setConditionOut(conditionOutPar);
        v.setActualPosition(1);
        v.setReqCondition(reqConditionPar);
        v.setReqConditionOut(reqConditionOutPar);
        v.setReqCond(reqCondPar);
        v.setReqOutCond(reqOutCondPar);
        return v;
    }

    /**
     * function for create the string for the query
     *
     * @param vPar ,   viewbroker class
     * @return  - current condition for the query
     */
    public String createViewBrokerCondition(ViewBroker vPar) throws Exception
    {
        // Page keys are used 1-based. Position p reads element p-1 as the lower bound and element
        // p as the exclusive upper bound. With page keys A, M, T, position 2 adds licontnum >= 'M'
        // and < 'T'; position 3 is the last, so only >= 'T' is added and the final page is
        // open-ended.
        int idValuePar = vPar.getActualPosition();
        String condition = vPar.getCondition();
        String conditionOut = vPar.getConditionOut();
        // With an empty page vector this test fails and the else branch reads element 0, which
        // throws; the callers in this class check getVectorPage().size() before calling.
        if (vPar.getActualPosition() == (vPar.getVectorPage()).size())
        {
            // last page
            if (conditionOut != null && !conditionOut.equalsIgnoreCase(""))
            {
                // A non-empty conditionOut means the row query joins two lifting aliases, so the
                // bound must name l1 to refer to the inbound lifting unambiguously.
                condition += " and l1.licontnum >= '" +
                        ((String)vPar.getVectorPage().elementAt(idValuePar - 1)).trim() + "'";
            }
            else
            {
                condition += " and licontnum >= '" +
                        ((String)vPar.getVectorPage().elementAt(idValuePar - 1)).trim() + "'";
            }
        }
        else
        {
            // n-th page
            if (conditionOut != null && !conditionOut.equalsIgnoreCase(""))
            {
                condition += " and (l1.licontnum >= '" +
                        ((String)vPar.getVectorPage().elementAt(idValuePar - 1)).trim()
                        + "' and l1.licontnum < '" +
                        ((String)vPar.getVectorPage().elementAt(idValuePar)).trim() + "')";
            }
            else
            {
                condition += " and (licontnum >= '" +
                        ((String)vPar.getVectorPage().elementAt(idValuePar - 1)).trim()
                        + "' and licontnum < '" +
                        ((String)vPar.getVectorPage().elementAt(idValuePar)).trim() + "')";
            }

        }
        return condition;
    }

    // ---- members moved from TSDataBroker.2.java ----



    /**
     * Find on database the units based on filters
     */
    public ViewBroker extFindAggregateFilterUnits(String tcodePar, String unitPar, String commclassPar, String sizePar,
            String heightPar, String typePar, String stcodePar, String checkinPar, String checkinlessPar,
            String lineinPar, String lineoutPar, String transportinPar, String transportoutPar, String daysPar,
            String ovPar, String imdgPar, String reefPar, String fullPar, String custPar, Vector rightsPar,
            String company, String customerTypePar) throws Exception {

        // Unlike extFindFilterUnits this method does not page. It fetches every matching unit in
        // one bean call and, for SOGEMAR, regroups the units by customer or group before returning
        // them in a new ViewBroker together with the request descriptions.
        Vector v = null;
        ViewBroker vb = new ViewBroker();
        String dsName = null, linePar = null, lineDescr = null;

        String condition = "", conditionRight = "";
        Customer cust = null, resp = null;
        String conditionOut = "";
        Collection coll = null;
        String reqCondition = "";
        Hashtable reqCond = new Hashtable();
        Rights r = null, newr = null;
        String reqConditionOut = "";
        Hashtable reqOutCond = new Hashtable();
        Vector customerVector = null;
        String groupCodeCust = null;
        String groupCodeResp = null;
        Vector newV = new Vector();

        boolean isRetry = false;
        UnitIn unit = null;
        int retry = 0;
        try {
            // The terminal code is mapped to its company and then to a data source name; a name
            // containing SOGEMAR switches date, day and customer handling to the Oracle-style
            // branches below.
            dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
            // by terminal, unit code and commercial class
            condition = " and l1.literminalcode = '" + escapeSqlLiteral(tcodePar.trim()) + "'";
            reqCond.put("tcode", tcodePar.trim());
            reqCondition = "&tcode=" + tcodePar.trim();

            if (!(unitPar.equalsIgnoreCase(""))) {
                // The unit filter is a prefix match: the trimmed, upper-cased value is followed by
                // a % wildcard.
                condition = condition + " and l1.licontnum like '" + escapeSqlLiteral(unitPar.trim().toUpperCase()) + "%'";
                reqCond.put("Unit", unitPar.trim().toUpperCase() + "%");
                reqCondition = reqCondition + "&Unit=" + unitPar.trim().toUpperCase() + "%";
            }

            // Empty and notused skip the filter. NA does not mean no filter: it becomes a match on
            // an empty commercial class.
            if (!commclassPar.equalsIgnoreCase("") && !commclassPar.equalsIgnoreCase("notused")) {
                condition = condition + " and l1.licommercialclass = '"
                        + (commclassPar.trim().equalsIgnoreCase("NA") ? "" : escapeSqlLiteral(commclassPar.trim())) + "'";
                reqCond.put("commclass", commclassPar.trim());
                reqCondition = reqCondition + "&commclass=" + commclassPar.trim();
            }

            // by size, height, type, status, checkin date

            if (!sizePar.equalsIgnoreCase("")) {
                // new Integer throws NumberFormatException for a non-numeric size; the outer catch
                // wraps it in a ServletException. The parsed number is written without quotes.
                condition = condition + " and l1.lisize = " + new Integer(sizePar.trim()) + "";
                reqCond.put("size", sizePar.trim().toUpperCase());
                reqCondition = reqCondition + "&size=" + sizePar.trim().toUpperCase();
            }

            if (!heightPar.equalsIgnoreCase("")) {
                condition = condition + " and l1.liheight = '" + escapeSqlLiteral(heightPar.trim().toUpperCase()) + "'";
                reqCond.put("height", heightPar.trim().toUpperCase());
                reqCondition = reqCondition + "&height=" + heightPar.trim().toUpperCase();
            }

            if (!typePar.equalsIgnoreCase("")) {
                condition = condition + " and l1.litype = '" + escapeSqlLiteral(typePar.trim().toUpperCase()) + "'";
                reqCond.put("type", typePar.trim().toUpperCase());
                reqCondition = reqCondition + "&type=" + typePar.trim().toUpperCase();
            }

            if (!stcodePar.equalsIgnoreCase("")) {
                condition = condition + " and l1.liisosz = '" + escapeSqlLiteral(stcodePar.trim().toUpperCase()) + "'";
                reqCond.put("stcode", stcodePar.trim().toUpperCase());
                reqCondition = reqCondition + "&stcode=" + stcodePar.trim().toUpperCase();
            }

            if (!checkinPar.equalsIgnoreCase("")) {
                // For SOGEMAR the movement date is turned into yyyy-mm-dd text and compared as
                // text, which orders like the dates themselves, but only if checkinPar uses the
                // same yyyy-mm-dd form.
                if (dsName.indexOf("SOGEMAR") >= 0) {
                    condition = condition + " and TO_CHAR(l1.limovementdate,'yyyy-mm-dd') >= '" + escapeSqlLiteral(checkinPar) + "'";
                } else {
                    condition = condition + " and l1.limovementdate >= '" + escapeSqlLiteral(checkinPar) + "'";
                }
                reqCond.put("checkIn", checkinPar);
                reqCondition = reqCondition + "&checkIn=" + checkinPar;
            }

            if (!checkinlessPar.equalsIgnoreCase("")) {
                if (dsName.indexOf("SOGEMAR") >= 0) {
                    condition = condition + " and TO_CHAR(l1.limovementdate,'yyyy-mm-dd') <= '" + escapeSqlLiteral(checkinlessPar) + "'";
                } else {
                    condition = condition + " and l1.limovementdate <= '" + escapeSqlLiteral(checkinlessPar) + "'";
                }
                reqCond.put("checkInLess", checkinlessPar);
                reqCondition = reqCondition + "&checkInLess=" + checkinlessPar;
            }

            // Age filter: the days between the movement date and now must be at least daysPar,
            // computed with datediff on SQL Server-style models and by Oracle date subtraction for
            // SOGEMAR; a non-numeric value fails in new Integer.
            if (!daysPar.equalsIgnoreCase("")) {
                if (dsName.indexOf("SOGEMAR") >= 0) {
                    condition = condition
                            + " and (TO_DATE(sysdate,'dd-mon-yyyy') - TO_DATE(l1.limovementdate,'dd-mon-yyyy')) >= "
                            + new Integer(daysPar.trim());
                } else {
                    condition = condition + " and datediff(dd,l1.limovementdate,getdate()) >= " + new Integer(daysPar.trim());
                }
                reqCond.put("days", daysPar.trim());
                reqCondition = reqCondition + "&days=" + daysPar.trim();
            }

            // For this and the flag-like parameters that follow, empty and All both mean no
            // filter.
            if (!(transportinPar.equalsIgnoreCase("")) && !transportinPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.licarriertype = '" + escapeSqlLiteral(transportinPar.trim()) + "'";
                reqCond.put("transportIn", transportinPar.trim());
                reqCondition = reqCondition + "&transportIn=" + transportinPar.trim();
            }

            // Outbound filters go to conditionOut, which describes the outbound lifting l2. The
            // join from l1.liliftingout to l2.liid is added only when conditionOut is still empty,
            // so it is not written twice by this step.
            if (!(transportoutPar.equalsIgnoreCase("")) && !transportoutPar.equalsIgnoreCase("All")) {
                reqOutCond.put("transportOut", transportoutPar.trim());
                reqConditionOut = reqConditionOut + "&transportOut=" + transportoutPar.trim();

                if (conditionOut.equalsIgnoreCase("")) {
                    conditionOut = conditionOut + " and l1.liliftingout > 0 and l2.liid = l1.liliftingout ";
                }
                conditionOut = conditionOut + " and l2.licarriertype = '" + escapeSqlLiteral(transportoutPar.trim()) + "'";
            }

            if (!ovPar.equalsIgnoreCase("") && !ovPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.lioverflag = '" + escapeSqlLiteral(ovPar.trim()) + "'";
                reqCond.put("ov", ovPar.trim());
                reqCondition = reqCondition + "&ov=" + ovPar.trim();

            }

            if (!imdgPar.equalsIgnoreCase("") && !imdgPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.liimdgflag = '" + escapeSqlLiteral(imdgPar.trim()) + "'";
                reqCond.put("imdg", imdgPar.trim());
                reqCondition = reqCondition + "&imdg=" + imdgPar.trim();
            }

            if (!reefPar.equalsIgnoreCase("") && !reefPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.lireeferflag = '" + escapeSqlLiteral(reefPar.trim()) + "'";
                reqCond.put("reef", reefPar.trim());
                reqCondition = reqCondition + "&reef=" + reefPar.trim();
            }

            if (!fullPar.equalsIgnoreCase("") && !fullPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.lifull = '" + escapeSqlLiteral(fullPar.trim()) + "'";
                reqCond.put("full", fullPar.trim());
                reqCondition = reqCondition + "&full=" + fullPar.trim();
            }

            if (!custPar.equalsIgnoreCase("") && !custPar.equalsIgnoreCase("All")) {
                condition = condition + " and l1.liscustomstatus = '" + escapeSqlLiteral(custPar.trim()) + "'";
                reqCond.put("cust_status", custPar.trim());
                reqCondition = reqCondition + "&cust_status=" + custPar.trim();
            }

            // A requested line or customer code narrows the rows. For SOGEMAR the code is resolved
            // through the user's rights into a customer, group or line condition, and an unknown
            // code ends the search with an error message. Other terminals filter on the line's
            // unique code.
            if (!lineinPar.equals("")) {
                if (dsName.indexOf("SOGEMAR") >= 0) {
                    // find lineInCode
                    r = gsDataBroker.getSogemarRights(rightsPar, lineinPar);

                    if (r == null) {
                        if (vb == null)
                            vb = new ViewBroker();
                        vb.setCount(0);
                        vb.setErrorCondition("Invalid Customer specified!");
                        return vb;
                    }

                    linePar = r.getSogemarCode();
                    lineDescr = r.getSogemarDescription();

                    // Only the third-to-last element of the returned vector is used, as the rights
                    // condition, wrapped in parentheses when non-empty. Any & in the description
                    // becomes -, so it cannot split the &-joined request string.
                    if (customerTypePar.equals("LINE")) {
                        customerVector = gsDataBroker.addCustomerLineQuery(GSDataBroker.UNITS, lineinPar);
                        conditionRight = (String) customerVector.elementAt(customerVector.size() - 3);
                        if (!conditionRight.equals("")) {
                            conditionRight = " (" + conditionRight + ")";
                        }
                        reqCond.put("customer", lineDescr.replace('&', '-'));
                        reqCondition = reqCondition + "&customer=" + lineDescr.replace('&', '-');
                    } else if (customerTypePar.equals("GROUP")) {
                        // A leading * is stripped before the group query, so *G1 and G1 query the
                        // same group.
                        customerVector = gsDataBroker.addCustomerQuery(GSDataBroker.UNITS,
                                lineinPar.startsWith("*") ? lineinPar.substring(1) : lineinPar);
                        conditionRight = (String) customerVector.elementAt(customerVector.size() - 3);
                        if (!conditionRight.equals("")) {
                            conditionRight = " (" + conditionRight + ")";
                        }
                        reqCond.put("customer", lineDescr.replace('&', '-'));
                        reqCondition = reqCondition + "&customer=" + lineDescr.replace('&', '-');
                    } else if (customerTypePar.equals("CUSTOMER")) {
                        // A single customer matches units where its code is either the customer
                        // code or the lirespcode.
                        conditionRight = "(licustomercode = '" + escapeSqlLiteral(lineinPar) + "' or lirespcode = '"
                                + escapeSqlLiteral(lineinPar) + "')";
                        reqCond.put("customer", lineDescr.replace('&', '-'));
                        reqCondition = reqCondition + "&customer=" + lineDescr.replace('&', '-');

                    }

                } else {
                    // Other terminals join the inbound line table line1 and match its unique code.
                    // The request shows the line description from the rights when one is known,
                    // and the raw code otherwise.
                    condition = condition + " and l1.lilinecode = line1.linecode and line1.linecodeunique = '"
                            + escapeSqlLiteral(lineinPar.trim()) + "'";
                    // find linein
                    r = gsDataBroker.getSogemarRights(rightsPar, lineinPar);

                    if ((r != null) && (r.getLineDescription() != null)) {
                        reqCond.put("lineIN", r.getLineDescription());
                        reqCondition = reqCondition + "&lineIN=" + r.getLineDescription();
                    } else {
                        reqCond.put("lineIN", lineinPar.trim());
                        reqCondition = reqCondition + "&lineIN=" + lineinPar.trim();
                    }
                }

            }
            if (dsName.indexOf("SOGEMAR") >= 0) {
                // Sogemar doesn't use lineoutPar

            } else {
                // An outbound line adds the l2 join and matches line2's unique code; SOGEMAR
                // ignores lineoutPar entirely.
                if (!(lineoutPar.equalsIgnoreCase(""))) {

                    conditionOut = conditionOut + " and l1.liliftingout > 0 and l2.liid = l1.liliftingout ";
                    conditionOut = conditionOut + " and l2.lilinecode = line2.linecode and line2.linecodeunique = '"
                            + escapeSqlLiteral(lineoutPar.trim()) + "'";
                    r = gsDataBroker.getSogemarRights(rightsPar, lineoutPar);

                    if ((r != null) && (r.getLineDescription() != null)) {
                        reqOutCond.put("lineOUT", r.getLineDescription());
                        reqConditionOut = reqConditionOut + "&lineOUT=" + r.getLineDescription();
                    } else {
                        reqOutCond.put("lineOUT", lineoutPar.trim());
                        reqConditionOut = reqConditionOut + "&lineOUT=" + lineoutPar.trim();
                    }
                }
            }

            // When getRight returns T for the requested inbound code, the search stops here with
            // count 0 and an error message, worded for a customer on SOGEMAR and for a line
            // elsewhere.
            if ((!lineinPar.equalsIgnoreCase(""))
                    && (gsDataBroker.getRight(rightsPar, company, lineinPar).equalsIgnoreCase("T"))) {
                if (vb == null)
                    vb = new ViewBroker();
                vb.setCount(0);
                vb.setErrorCondition(
                        (dsName.indexOf("SOGEMAR") >= 0) ? "Invalid Customer specified " : "Invalid Line specified!");
                return vb;
            }
            // The same check for the outbound line, which always reports an invalid line.
            if ((!lineoutPar.equalsIgnoreCase(""))
                    && (gsDataBroker.getRight(rightsPar, company, lineoutPar).equalsIgnoreCase("T"))) {
                if (vb == null)
                    vb = new ViewBroker();
                vb.setCount(0);
                vb.setErrorCondition("Invalid Line specified!");
                return vb;
            }

            // With no inbound code, the rights themselves restrict the rows: a line condition from
            // addLineQueryAggregate, or, for SOGEMAR, the second-to-last element of the customer
            // query as the condition and the last element as an extra request fragment, stored
            // under the key ?.
            if (lineinPar.trim().equalsIgnoreCase("")) {
                if (dsName.indexOf("SOGEMAR") < 0) {
                    conditionRight = gsDataBroker.addLineQueryAggregate(GSDataBroker.LIFTING, rightsPar, company);
                } else {
                    customerVector = gsDataBroker.addCustomerQuery(GSDataBroker.UNITS, rightsPar, company);
                    conditionRight = (String) customerVector.elementAt(customerVector.size() - 2);
                    reqCond.put("?", (String) customerVector.elementAt(customerVector.size() - 1));
                    reqCondition = reqCondition + (String) customerVector.elementAt(customerVector.size() - 1);
                }
            }

        } catch (Exception ex) {
            // Any failure while building the filters, a bad number included, is wrapped in a
            // ServletException carrying this method's name.
            throw new ServletException("TSDataBroker: extFindAggregateFilterUnits", ex);
        }

        // The rights condition is ANDed in after all filters, inside its own parentheses, so that
        // any ORs it contains stay grouped.
        if (!(conditionRight.equalsIgnoreCase("")))
            condition = condition + " and (" + conditionRight + ")";

        // retry up to 3 times on transient connection errors
        do {
            try {

                isRetry = false;
                // With an outbound condition the three-argument bean call is used. When no
                // outbound line was named on a non-SOGEMAR terminal, line2 is still in the query
                // and has to be tied to l2, so that join is added here.
                if (!(conditionOut.equalsIgnoreCase(""))) {
                    if (lineoutPar.trim().equals("") && dsName.indexOf("SOGEMAR") < 0) {
                        conditionOut = conditionOut + " and ( line2.linecode = l2.lilinecode) ";
                    }
                    coll = this.getETerminalBean().findAggregateUnits(dsName, condition, conditionOut);
                } else {
                    coll = this.getETerminalBean().findAggregateUnits(dsName, condition);
                }

            } catch (Exception ex) {

                // The test reads the other way round from createViewBroker: a retry happens only
                // while retry is below 3 and the message holds one of the transient fragments; any
                // other exception is rethrown as a ServletException.
                if (retry < maxRetry && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0
                        || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0
                        || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0)) {
                    isRetry = true;
                    retry = retry + 1;

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                        // do nothing
                    }
                } else {
                    throw new ServletException("TSDataBroker: extFindAggregateFilterUnits", ex);
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry);
        // The cast requires the bean to return a Vector; the result is passed on unchanged unless
        // the SOGEMAR regrouping below applies.
        v = (Vector) coll;
        try {
            if (dsName.indexOf("SOGEMAR") >= 0) {
                // Regrouping runs only for SOGEMAR, with a non-empty result and non-empty rights;
                // otherwise the bean's vector is returned as it came.
                if (v != null && v.size() > 0 && rightsPar.size() > 0) {
                    if (!lineinPar.equalsIgnoreCase("")) {
                        // CUSTOMER search: every unit gets an empty group, is labelled with the
                        // customer's description, and is added with the rights record r found
                        // earlier.
                        if (customerTypePar.equals("CUSTOMER")) {
                            // normal search
                            for (int k = 0; k < v.size(); k++) {
                                unit = (UnitIn) v.elementAt(k);
                                unit.setSogemarGroup("");
                                unit.setTerminal(lineDescr);

                                newV = gsDataBroker.addUnitAggregateIn(newV, unit, r);
                            }
                        } else {
                            // group search
                            for (int k = 0; k < v.size(); k++) {
                                // GROUP or LINE search: the unit's own customer is looked up to
                                // build a per-customer rights record, while the unit itself is
                                // labelled with the searched group's code and description.
                                unit = (UnitIn) v.elementAt(k);
                                // extract customers as customer name is not
                                // present in query

                                customerVector = gsDataBroker
                                        .findCustomerGroup(" cucode = '" + escapeSqlLiteral(unit.getCustomerCode()) + "'");

                                // Only the first customer returned is used; an empty lookup result
                                // throws here, and the exception is wrapped below.
                                cust = (Customer) customerVector.elementAt(0);
                                newr = new Rights();
                                newr.setSogemarDescription(
                                        cust.getCompany() + " (" + ((cust.getCodeUnique() != null) ? cust.getCodeUnique()
                                                : cust.getCode()) + ")");
                                newr.setSogemarCodeUnique((cust.getCodeUnique() != null) ? cust.getCodeUnique() : null);
                                newr.setSogemarCode(cust.getCode());
                                unit.setSogemarGroup(
                                        (r.getSogemarCodeUnique() != null) ? r.getSogemarCodeUnique() : r.getSogemarCode());
                                unit.setTerminal(r.getSogemarDescription());
                                newV = gsDataBroker.addUnitAggregateIn(newV, unit, newr);
                            }
                        }
                    } else { // customer code not known, we must check the group
                               // for
                               // both customer and responsible
                        for (int k = 0; k < v.size(); k++) {
                            // With no code requested, each unit is added once under its customer's
                            // grouping and, when the responsible party belongs to a different
                            // group, once more under that one.
                            unit = (UnitIn) v.elementAt(k);
                            customerVector = gsDataBroker.findCustomerGroup(
                                    " cucode = '" + escapeSqlLiteral(unit.getCustomerCode()) + "' or cucode = '"
                                            + escapeSqlLiteral(unit.getRespCode()) + "'");
                            // The lookup may return one or two rows in either order. Comparing the
                            // first row's code with the unit's customer code tells which row is
                            // the customer. When only one row comes back, it serves as both
                            // customer and responsible party.
                            cust = (Customer) customerVector.elementAt(0);

                            if (unit.getCustomerCode().trim().equalsIgnoreCase(cust.getCode().trim())) {
                                resp = (customerVector.size() == 1) ? (Customer) customerVector.elementAt(0)
                                        : (Customer) customerVector.elementAt(1);
                            } else {
                                resp = (Customer) customerVector.elementAt(0);
                                cust = (Customer) customerVector.elementAt(1);
                            }

                            // A group code that is null or VAR counts as no group, and the
                            // customer's own code is used instead; the two results decide below
                            // whether the responsible party is added separately.
                            groupCodeCust = (cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR"))
                                    ? cust.getGroupCode()
                                    : cust.getCode();
                            groupCodeResp = (resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR"))
                                    ? resp.getGroupCode()
                                    : resp.getCode();

                            // The unit is labelled with the group name when there is a real group,
                            // and otherwise with the company name and an empty group; the rights
                            // record gets the same code in both of its code fields.
                            newr = new Rights();
                            if (cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR")) {
                                newr.setSogemarDescription(cust.getGroup());
                                unit.setSogemarGroup((cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR"))
                                        ? cust.getGroupCode()
                                        : cust.getCode());
                            } else {
                                newr.setSogemarDescription(cust.getCompany());
                                unit.setSogemarGroup("");
                            }
                            newr.setSogemarCodeUnique((cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR")) ? cust.getGroupCode() : cust.getCode());
                            newr.setSogemarCode((cust.getGroupCode() != null && !cust.getGroupCode().trim().equalsIgnoreCase("VAR")) ? cust.getGroupCode() : cust.getCode());

                            unit.setTerminal(newr.getSogemarDescription());
                            newV = gsDataBroker.addUnitAggregateIn(newV, unit, newr);

                            // we add the responsible only if it is in a
                            // different
                            // group
                            if (!groupCodeCust.equalsIgnoreCase(groupCodeResp)) {
                                newr = new Rights();

                                if (resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR")) {
                                    newr.setSogemarDescription(resp.getGroup());
                                    unit.setSogemarGroup((resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR"))
                                            ? resp.getGroupCode()
                                            : resp.getCode());
                                } else {
                                    newr.setSogemarDescription(resp.getCompany());
                                    unit.setSogemarGroup("");
                                }
                                newr.setSogemarCodeUnique((resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR")) ? resp.getGroupCode() : resp.getCode());
                                newr.setSogemarCode((resp.getGroupCode() != null && !resp.getGroupCode().trim().equalsIgnoreCase("VAR")) ? resp.getGroupCode() : resp.getCode());

                                unit.setTerminal(newr.getSogemarDescription());
                                newV = gsDataBroker.addUnitAggregateIn(newV, unit, newr);

                            }
                        }
                        // The combined list is sorted by the terminal field, which now holds the
                        // description set above, so the rows appear in customer or group name
                        // order.
                        Object[] form = newV.toArray();
                        Arrays.sort(form, CUSTOMER_NAME);
                        newV = new Vector(Arrays.asList(form));
                    }

                } else
                    newV = v;
            } else
                newV = v;
        } catch (Exception ex) {
            throw new ServletException("TSDataBroker: extFindAggregateFilterUnits", ex);
        }

        // The viewer gets the result and both request descriptions; count and page fields are not
        // set, since no paging took place.
        vb.setVectorResult(newV);
        vb.setReqCondition(reqCondition);
        vb.setReqConditionOut(reqConditionOut);
        vb.setReqCond(reqCond);
        vb.setReqOutCond(reqOutCond);

        return vb;
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL string literal.
     */
    private static String escapeSqlLiteral(String value) {
        // Null passes through as null; AB'C becomes AB''C.
        return (value == null) ? null : value.replace("'", "''");
    }

    // ---- members moved from TSDataBroker.3.java ----
    // Broker that builds SQL filter fragments for line, booking and customs queries and passes them to
    // the terminal bean with the data source resolved from the terminal code.



	public Vector extFindLineBookingsByCondition(String terminalCode, String lineCode, String fullUnits, String carrierType, String io, int months, String status) throws Exception
	{
		// Returns null when the terminal code is empty, and also when lineCode is null, because
		// the bean is called only inside the line branch. The condition starts with AND and reads
		// as the continuation of an existing where clause.
		String condition = "";
		Vector v = null;
		String dsName = null;;
		
		if (Form.isEmpty(terminalCode))
		{
			return null;
		}
		else
		{
			// Here the terminal code goes straight to getDataSourceName, without the company
			// lookup used by extFindBookingDamagesAndRepairsByCondition.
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
				// Any fullUnits value other than Y, in any case, filters for N.
				condition += " AND LIFULL='" + (fullUnits.equalsIgnoreCase("Y") ? "Y" : "N") + "'";
			}
			
			if(carrierType !=null && !carrierType.equals("*"))
			{
				// each character of carrierType is one carrier type code
				String value = "";
				for(int pos=0;pos< carrierType.length();pos++) 
				{
					// A comma is added only while more than one character remains, so VT builds
					// 'V','T' with no trailing comma.
					value += "'" + String.valueOf(carrierType.charAt(pos)).replace("'", "''") + "'" + (carrierType.length() - pos > 1 ? "," : "");
				}
				condition += " AND LICARRIERTYPE IN (" + value + ")";
			}
			
			// A months value of 0 or less disables the age filter; rows without a movement date
			// always pass it.
			if (months > 0)
			{
				condition += " AND (LIMOVEMENTDATE IS NULL OR DATEDIFF(month, LIMOVEMENTDATE, getdate()) <= " + String.valueOf(months) + ")";
			}
			
			v = getETerminalBean().findLineBookingsByCondition(dsName, condition, status);
		}
		
		return v;
	}
	
	/**
	 * Needs both lineCode and bookingCode; if either is null the bean is not called and null is
	 * returned.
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
	
	/**
	 * Same filters as the booking-units query, but the data source comes from the terminal's
	 * company, and the bean also receives the terminal, line and booking codes separately from the
	 * condition.
	 */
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
	 * Only an EJBException is caught: it is printed and null is returned. No retry is made.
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

	/**
	 * Unlike the two customs lookups above, this one maps the terminal through its company,
	 * retries transient failures and throws a PortalException otherwise.
	 */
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
				// isRetry is cleared only after a successful call, which behaves the same because
				// a failure either sets it again or throws.
				v = getETerminalBean().findCustomsDocumentUnits(dsName, sectionPar, regnrPar, doctypePar, docnrPar, docdatePar);
				isRetry = false;
			}
			catch (Exception ex)
			{
				if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") < 0 && String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 && String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") < 0))
					throw new PortalException("(Data Broker) extFindCustomsDocumentUnits method", ex);
				
				isRetry = true;
				retry++;
				
				try {
					Thread.sleep(5000);
				} catch (InterruptedException iex) {}
			}
			
			Thread.yield();
			
		} while (retry <= maxRetry && isRetry);

		return v;
	}

    // ---- members moved from TSDataBroker.4.java ----



    private static String quoteLiteral(String value) {
        // Doubles quotes the same way as escapeSqlLiteral, so AB'C becomes AB''C, but a null value
        // throws NullPointerException. The extra capacity leaves room for a few doubled quotes.
        StringBuffer sb = new StringBuffer(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'') sb.append('\'');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The BigDecimal is built only as a check: a non-numeric string such as 2O throws
     * NumberFormatException. The original text, not the parsed value, is returned, to be written
     * unquoted into SQL.
     */
    private static String numericLiteral(String value) {
        new BigDecimal(value);
        return value;
    }

    /**
     * extFindFilterUnits.
     * @param vPar ViewBroker
     * @param tcodePar String
     * @param unitPar String
     * @param commclassPar String
     * @param sizePar String
     * @param heightPar String
     * @param typePar String
     * @param stcodePar String
     * @param checkinPar String
     * @param checkinlessPar String
     * @param lineinPar String
     * @param lineoutPar String
     * @param transportinPar String
     * @param transportoutPar String
     * @param daysPar String
     * @param ovPar String
     * @param imdgPar String
     * @param reefPar String
     * @param fullPar String
     * @param custPar String
     * @param rightsPar Vector
     * @param company String
     * @param customerTypePar String
     * @return ViewBroker
     * @throws Exception
     */
    public ViewBroker extFindFilterUnits(ViewBroker vPar,  String tcodePar, String unitPar,
                                         String commclassPar, String sizePar,
                                         String heightPar, String typePar, String stcodePar, String checkinPar,
                                         String checkinlessPar, String lineinPar,
                                         String lineoutPar, String transportinPar, String transportoutPar,
                                         String daysPar, String ovPar, String imdgPar,
                                         String reefPar, String fullPar, String custPar,  Vector rightsPar,
                                         String company, String customerTypePar)
    throws Exception {

        // Paged search for units in the yard, meaning an IN movement with status E that has not
        // yet gone out. With vPar null a new viewer is counted first; with a viewer passed in,
        // only its conditions are refreshed and its current page position is kept.
        ViewBroker v = null;
        String dsName = null;
        String condition = "";
        String reqCondition = "";
        Hashtable reqCond = new Hashtable();
        String reqConditionOut = "";
        Hashtable reqOutCond = new Hashtable();
        String conditionRight = "";
        Rights r = null;
        String linePar = "";
        String lineDescr = "";
        String conditionOut = "";
        String countCondition = "";
        boolean count = true;
        Vector result = null;
        Collection coll = null;
        boolean isRetry = false;
        int retry = 0;
         if (vPar != null)  count = false;


         dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
         String terminalModel = EJBCommon.getTerminalModel(dsName);
         String modelLock = EJBCommon.getLockByTerminalModel(terminalModel);

        // Two parallel filters are built: condition without aliases for the single-table form, and
        // countCondition with l1, l2, line1 and line2 aliases for the joined form. A new filter
        // has to be added to both, or the page keys and the fetched rows will come from different
        // criteria.
        condition = " literminalcode = '" + quoteLiteral(tcodePar.trim()) + "'";
        reqCondition = "&tcode=" + tcodePar.trim();
        reqCond.put("tcode", tcodePar.trim());

        countCondition = " l1.literminalcode = '" + quoteLiteral(tcodePar.trim()) + "'";

        // Line filtering here applies only to non-SOGEMAR terminals; for SOGEMAR the inbound code
        // names a customer and is handled further down.
        if ((dsName.indexOf("SOGEMAR") < 0) && (!lineinPar.equalsIgnoreCase(""))) {
          condition += " and lilinecode = linecode and linecodeunique = '" + quoteLiteral(lineinPar.trim()) + "'";
          r = gsDataBroker.getSogemarRights(rightsPar, lineinPar);
          if (r != null && r.getLineDescription() != null) {
            reqCond.put("lineIN", r.getLineDescription());
            reqCondition += "&lineIN=" + r.getLineDescription();
          }else {
            reqCond.put("lineIN", lineinPar.trim());
            reqCondition += "&lineIN=" + lineinPar.trim();
          }
          countCondition += " and l1.lilinecode = line1.linecode and line1.linecodeunique = '" + quoteLiteral(lineinPar.trim()) + "'";
        }

        // The outbound line goes into conditionOut, which describes the outbound lifting, and into
        // countCondition against l2 and line2.
        if ((dsName.indexOf("SOGEMAR") < 0) && (!lineoutPar.equalsIgnoreCase(""))) {

          conditionOut += " and lilinecode = linecode and linecodeunique = '" + quoteLiteral(lineoutPar.trim()) + "'";
          r = gsDataBroker.getSogemarRights(rightsPar, lineoutPar);
          if (r != null && r.getLineDescription() != null) {
            reqOutCond.put("lineOUT", r.getLineDescription());
            reqConditionOut = reqConditionOut + "&lineOUT=" + r.getLineDescription();
          }else {
            reqOutCond.put("lineOUT", lineoutPar.trim());
            reqConditionOut = reqConditionOut + "&lineOUT=" + lineoutPar.trim();
          }
          countCondition +=  " and  l2.lilinecode =  line2.linecode and line2.linecodeunique = '" + quoteLiteral(lineoutPar.trim()) + "'";
        }

        if (!unitPar.equalsIgnoreCase("")) {
          condition += " and licontnum like '" + quoteLiteral(unitPar.trim().toUpperCase()) + "%'";
          reqCond.put("Unit", unitPar.trim().toUpperCase() + "%");
          reqCondition += "&Unit=" + unitPar.trim().toUpperCase() + "%";
          countCondition +=" and l1.licontnum like '" + quoteLiteral(unitPar.trim().toUpperCase()) + "%'";
        }
        // Empty or NA means units with no commercial class: the filter becomes an empty-or-null
        // test, and the request still records the given value.
        if (!commclassPar.equalsIgnoreCase("") && !commclassPar.equalsIgnoreCase("NA")) {
          condition += " and licommercialclass = '" + quoteLiteral(commclassPar.equalsIgnoreCase("NA")?"":commclassPar) + "'";
          reqCond.put("commclass", commclassPar.trim());
          reqCondition += "&commclass=" + commclassPar.trim();
          countCondition +=  " and l1.licommercialclass = '" + quoteLiteral(commclassPar.equalsIgnoreCase("NA")?"":commclassPar) + "'";
        } else{
          condition += " and (licommercialclass = '' or licommercialclass is null) ";
          reqCond.put("commclass", commclassPar.trim());
          reqCondition += "&commclass=" + commclassPar.trim();
          countCondition += " and (l1.licommercialclass = '' or l1.licommercialclass is null) ";
        }
        if (!sizePar.equalsIgnoreCase("")) {
            // numericLiteral rejects a non-numeric size before it reaches the unquoted SQL number.
            condition += " and lisize = " + numericLiteral(sizePar.trim().toUpperCase()) + "";
            reqCond.put("size", sizePar.trim().toUpperCase());
            reqCondition += "&size=" + sizePar.trim().toUpperCase();
            countCondition +=   " and l1.lisize = " + numericLiteral(sizePar.trim().toUpperCase()) + "";
        }
        if (!heightPar.equalsIgnoreCase("")) {
            condition += " and liheight = '" + quoteLiteral(heightPar.trim().toUpperCase()) + "'";
            reqCond.put("height", heightPar.trim().toUpperCase());
            reqCondition += "&height=" + heightPar.trim().toUpperCase();
            countCondition +=   " and l1.liheight = '" + quoteLiteral(heightPar.trim().toUpperCase()) + "'";
        }
        if (!typePar.equalsIgnoreCase("")) {
            condition += " and litype = '" + quoteLiteral(typePar.trim().toUpperCase()) + "'";
            reqCond.put("type", typePar.trim().toUpperCase());
            reqCondition += "&type=" + typePar.trim().toUpperCase();
            countCondition +=  " and l1.litype = '" + quoteLiteral(typePar.trim().toUpperCase()) + "'";
        }
        if (!stcodePar.equalsIgnoreCase("")) {
            condition += " and liisosz = '" + quoteLiteral(stcodePar.trim().toUpperCase()) + "'";
            reqCond.put("stcode", stcodePar.trim().toUpperCase());
            reqCondition += "&stcode=" + stcodePar.trim().toUpperCase();
            countCondition +=  " and l1.liisosz = '" + quoteLiteral(stcodePar.trim().toUpperCase()) + "'";
        }
        if (!checkinPar.equalsIgnoreCase("")) {
          // SOGEMAR compares against TO_DATE of a yyyy-mm-dd string; other terminals compare the
          // column directly with the quoted text.
          if(dsName.indexOf("SOGEMAR")>=0){
            condition += " and limovementdate >= TO_DATE('" + quoteLiteral(checkinPar) + "', 'yyyy-mm-dd')";
            countCondition +=  " and l1.limovementdate >= TO_DATE('" + quoteLiteral(checkinPar) + "', 'yyyy-mm-dd')";
          }
          else{
            condition += " and limovementdate >= '" + quoteLiteral(checkinPar) + "'";
            countCondition +=  " and l1.limovementdate >= '" + quoteLiteral(checkinPar) + "'";
          }
            reqCond.put("checkIn", checkinPar);
            reqCondition += "&checkIn=" + checkinPar;
        }
        if (!checkinlessPar.equalsIgnoreCase("")) {
          if(dsName.indexOf("SOGEMAR")>=0){
            condition += " and limovementdate <= TO_DATE('" + quoteLiteral(checkinlessPar) + "', 'yyyy-mm-dd')";
            countCondition +=  " and l1.limovementdate <= TO_DATE('" + quoteLiteral(checkinlessPar) + "', 'yyyy-mm-dd')";
          }
          else{
            condition += " and limovementdate <= '" + quoteLiteral(checkinlessPar) + "'";
            countCondition +=  " and l1.limovementdate <= '" + quoteLiteral(checkinlessPar) + "'";
          }
            reqCond.put("checkInLess", checkinlessPar);
            reqCondition += "&checkInLess=" + checkinlessPar;
        }
        if (!transportinPar.equalsIgnoreCase("") && !transportinPar.equalsIgnoreCase("All")) {
            condition += " and licarriertype = '" + quoteLiteral(transportinPar.trim()) + "'";
            reqCond.put("transportIn", transportinPar.trim());
            reqCondition += "&transportIn=" + transportinPar.trim();
            countCondition +=  " and l1.licarriertype = '" + quoteLiteral(transportinPar.trim()) + "'";
        }
        if (!transportoutPar.equalsIgnoreCase("") && !transportoutPar.equalsIgnoreCase("All")) {
            conditionOut += " and licarriertype = '" + quoteLiteral(transportoutPar.trim()) + "'";
            reqOutCond.put("transportOut", transportoutPar.trim());
            reqConditionOut = reqConditionOut + "&transportOut=" + transportoutPar.trim();
            countCondition +=  " and l2.licarriertype = '" + quoteLiteral(transportoutPar.trim()) + "'";
        }
        if (!daysPar.equalsIgnoreCase("")) {
          if(dsName.indexOf("SOGEMAR")>=0){
            condition += " and trunc(sysdate - limovementdate) >= " + numericLiteral(daysPar.trim());
            reqCond.put("days", daysPar.trim());
            reqCondition += "&days=" + daysPar.trim();
            countCondition +=  " and trunc(sysdate - l1.limovementdate) >= " + numericLiteral(daysPar.trim());
          }
          else{
            condition += " and datediff(dd, limovementdate, getdate()) >= " + numericLiteral(daysPar.trim());
            reqCond.put("days", daysPar.trim());
            reqCondition += "&days=" + daysPar.trim();
            countCondition +=  " and datediff(dd, l1.limovementdate, getdate()) >= " + numericLiteral(daysPar.trim());
          }
        }
        if (!ovPar.equalsIgnoreCase("") && !ovPar.equalsIgnoreCase("All")) {
            condition += " and lioverflag = '" + quoteLiteral(ovPar.trim()) + "'";
            reqCond.put("ov", ovPar.trim());
            reqCondition += "&ov=" + ovPar.trim();
            countCondition +=  " and l1.lioverflag= '" + quoteLiteral(ovPar.trim()) + "'";
        }
        if (!imdgPar.equalsIgnoreCase("") && !imdgPar.equalsIgnoreCase("All")) {
            condition += " and liimdgflag = '" + quoteLiteral(imdgPar.trim()) + "'";
            reqCond.put("imdg", imdgPar.trim());
            reqCondition += "&imdg=" + imdgPar.trim();
            countCondition +=  " and l1.liimdgflag = '" + quoteLiteral(imdgPar.trim()) + "'";
        }
        if (!reefPar.equalsIgnoreCase("") && !reefPar.equalsIgnoreCase("All")) {
            condition += " and lireeferflag = '" + quoteLiteral(reefPar.trim()) + "'";
            reqCond.put("reef", reefPar.trim());
            reqCondition += "&reef=" + reefPar.trim();
            countCondition +=  " and l1.lireeferflag = '" + quoteLiteral(reefPar.trim()) + "'";
        }
        if (!fullPar.equalsIgnoreCase("") && !fullPar.equalsIgnoreCase("All")) {
            condition += " and lifull = '" + quoteLiteral(fullPar.trim()) + "'";
            reqCond.put("full", fullPar.trim());
            reqCondition += "&full=" + fullPar.trim();
            countCondition +=  " and l1.lifull = '" + quoteLiteral(fullPar.trim()) + "'";
        }
        if (!custPar.equalsIgnoreCase("") && !custPar.equalsIgnoreCase("All")) {
            condition += " and liscustomstatus = '" + quoteLiteral(custPar.trim()) + "'";
            reqCond.put("cust_status", custPar.trim());
            reqCondition += "&cust_status=" + custPar.trim();
            countCondition +=  " and l1.liscustomstatus = '" + quoteLiteral(custPar.trim()) + "'";
        }

            // The query goes on only when an inbound code is given and its right is not T;
            // otherwise the method returns count 0 with an error message worded for the model.
            if (lineinPar.equalsIgnoreCase("") || gsDataBroker.getRight(rightsPar, company, lineinPar, GSDataBroker.UNITS).equalsIgnoreCase("T")) {
              if(v == null)  v = new ViewBroker();
              v.setCount(0);
              v.setErrorCondition((dsName.indexOf("SOGEMAR")>=0?"Invalid Customer specified!":"Invalid LINE specified!"));
              return v;
            }

          // For SOGEMAR the inbound code is resolved as a line, group or customer. Unlike the
          // aggregate search, the second-to-last element of the returned vector is also ANDed into
          // countCondition, while the third-to-last element becomes the row-side rights condition.
          if (dsName.indexOf("SOGEMAR")>=0) {

            r = gsDataBroker.getSogemarRights(rightsPar, lineinPar);
            if (r == null) {
              if(v == null)  v = new ViewBroker();
              v.setCount(0);
              v.setErrorCondition("Invalid Customer specified!");
              return v;
            }else {

              lineDescr = r.getSogemarDescription();

              if (customerTypePar.equals("LINE")) {
                result = gsDataBroker.addCustomerLineQuery(GSDataBroker.UNITS, lineinPar);

                conditionRight = (String)result.elementAt(result.size() - 3);
                if (!conditionRight.equals("")) conditionRight = " (" + conditionRight + ")";
                if (!((String)result.elementAt(result.size() - 2)).equals("")){
                  countCondition += " and (" +  (String)result.elementAt(result.size() - 2) + ")";
                }
                reqCond.put("customer", lineDescr.replace('&','-'));
                reqCondition += "&customer=" + lineDescr.replace('&','-');
              }else if (customerTypePar.equals("GROUP")) {
                result = gsDataBroker.addCustomerQuery(GSDataBroker.UNITS, (lineinPar.startsWith("*")?lineinPar.substring(1):lineinPar));
                conditionRight = (String)result.elementAt(result.size() - 3);
                if (!conditionRight.equals("")) conditionRight = " (" + conditionRight + ")";
                if (!((String)result.elementAt(result.size() - 2)).equals("")) countCondition += " and (" +  (String)result.elementAt(result.size() - 2) + ")";
                reqCond.put("customer", lineDescr.replace('&','-'));
                reqCondition += "&customer=" + lineDescr.replace('&','-');
              }else if (customerTypePar.equals("CUSTOMER")) {
                // A single customer is matched as customer or as lirespcode, in both the aliased
                // and the plain filter.
                countCondition += " and (l1.licustomercode = '" + quoteLiteral(lineinPar) + "' or l1.lirespcode = '" + quoteLiteral(lineinPar) + "')";
                conditionRight = "(licustomercode = '" + quoteLiteral(lineinPar) + "' or lirespcode = '" + quoteLiteral(lineinPar) + "')";
                reqCond.put("customer", lineDescr.replace('&','-'));
                reqCondition +=  "&customer=" + lineDescr.replace('&','-');
              }
            }
          }

        if (!lineoutPar.equalsIgnoreCase("") && gsDataBroker.getRight(rightsPar, company, lineoutPar, GSDataBroker.UNITS).equalsIgnoreCase("T")) {
          if(v == null)  v = new ViewBroker();
          v.setCount(0);
          v.setErrorCondition("Invalid LINE specified!");
          return v;
        }

        // With no outbound filter the search stays on inbound liftings alone. The yard-state test
        // is put in front of both filters, and countCondition becomes a complete from and where
        // fragment.
        if (conditionOut.trim().equalsIgnoreCase("")){
           if(dsName.indexOf("SOGEMAR")>=0){
              // SOGEMAR adds dual to the from list only when a days filter uses sysdate.
              countCondition = " from lifting l1 " + (!daysPar.equalsIgnoreCase("")?", dual ":"") + " where " +
                               "l1.limovementtype = 'IN'  and l1.liliftingoutexec = 'N'  and l1.limovementstatus = 'E' and " + countCondition;

              condition = " limovementtype = 'IN'  and liliftingoutexec = 'N'  and limovementstatus = 'E' and " + condition;
              // conditionRight is filled only in the SOGEMAR branch above, so only this branch
              // appends it to the row condition.
              if (!conditionRight.equals("")) {
                   condition += " and " + conditionRight;
              }
           }
           else{
              // Other models read line and lifting with the model's lock hint, and LSCT also
              // leaves out rows whose lirecstatus is D.
              countCondition = " from line line1 " + modelLock + ","
                             + " lifting l1 " + modelLock + " where "
                             + (terminalModel.equals("LSCT")?" (l1.lirecstatus <> 'D' or l1.lirecstatus is null) and ":"")
                             +" l1.limovementtype = 'IN'  and l1.liliftingoutexec = 'N'  and l1.limovementstatus = 'E' and " + countCondition;

              condition = " limovementtype = 'IN'  and liliftingoutexec = 'N'  and limovementstatus = 'E' and " + condition;
           }
        }
        else{
           // An outbound filter needs the l1-to-l2 join. SOGEMAR writes it with Oracle (+) outer
           // joins; other models use nolock hints and join the vessel visits of both liftings.
           if(dsName.indexOf("SOGEMAR")>=0){
                     countCondition = " from line line1, line line2 " +
                                      (!daysPar.equalsIgnoreCase("")?", dual ":"") +
                                      ", lifting l1, lifting l2 " +
                                      " where l1.liliftingout = l2.liid(+) and l1.lilinecode = line1.linecode(+) and l2.lilinecode = line2.linecode(+) and " +
                                      "l1.limovementtype = 'IN'  and l1.liliftingoutexec = 'N'  and l1.limovementstatus = 'E' and " + countCondition;
           }
           else{
                    countCondition = " from line line1 (nolock), line line2 (nolock), lifting l1 (nolock) left outer join vesselvisit v1 (nolock) on (l1.livisit = v1.vvid) " +
                                     " ,lifting l2 (nolock) left outer join vesselvisit v2 (nolock) on (l2.livisit = v2.vvid) " +
                                     " where l1.limovementtype = 'IN'  and l1.liliftingoutexec = 'N'  and l1.limovementstatus = 'E' and l1.liliftingout = l2.liid " +
                                     " and " + (terminalModel.equals("LSCT")?" (l1.lirecstatus <> 'D' or l1.lirecstatus is null) and ":"") +
                                     (terminalModel.equals("LSCT")?" (l2.lirecstatus <> 'D' or l2.lirecstatus is null) and ":"") +
                                     countCondition + (lineoutPar.trim().equals("")?" and l2.lilinecode = line2.linecode ":"");
           }
           // In the joined case the row fetch uses the same aliased fragment as the count, and
           // createViewBrokerCondition will then bound l1.licontnum.
           condition = countCondition;
        }

        // A new search counts pages through the eight-argument createViewBroker; a page request
        // keeps the existing viewer and only replaces its conditions and request data.
        if(vPar == null){
          v = createViewBroker(countCondition, condition, conditionOut, dsName, reqCondition, reqConditionOut, reqCond, reqOutCond);
        }
        else{
          v = vPar;
          v.setReqCondition(reqCondition);
          v.setReqConditionOut(reqConditionOut);
          v.setCondition(condition);
          v.setConditionOut(conditionOut);
          v.setReqCond(reqCond);
          v.setReqOutCond(reqOutCond);
        }
        // With no page keys the viewer comes back without results; otherwise only the rows inside
        // the current page's licontnum range are fetched.
        if (v.getVectorPage().size() > 0) {
           condition = createViewBrokerCondition(v);
           conditionOut = v.getConditionOut();
           // retry up to 3 times on transient connection errors
           do{
              try{
                isRetry = false;
                // conditionOut is read back from the viewer, which holds the value set above, and
                // a non-empty one selects the three-argument bean call.
                if (!conditionOut.equalsIgnoreCase("")){
                  coll = getETerminalBean().findTerminalUnits(dsName, condition, conditionOut);
                }
                else{
                  coll = getETerminalBean().findTerminalUnits(dsName, condition);
                }
              }
              catch (Exception ex) {
                 // Only these three message fragments count as transient; any other exception is
                 // wrapped in a ServletException at once. Each transient failure waits five
                 // seconds, and interruption of that sleep is ignored. After three transient
                 // failures one more call is made, and its failure is thrown.
                 if((retry < maxRetry) && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer")>=0
                    || (String.valueOf(ex.getMessage()).indexOf("StaleConnectionException")>=0)
                    || (String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK")>=0))){
                      isRetry = true;
                      retry++;
                      try{
                        Thread.sleep(5000);
                      }
                      catch(InterruptedException iex){
                      }
                  }
                  else{
                    throw new ServletException("TSDataBroker: extFindFilterUnits", ex);
                  }
              }
              Thread.yield();
          }while((retry <= maxRetry) && (isRetry));
          v.setVectorResult((Vector)coll);
        }
        return v;

    }

    // ---- members moved from TSDataBroker.5.java ----



  public ViewBroker extFindUnits(ViewBroker vPar,String tcodePar,String commclassPar,String sizePar,String fullPar,
                                 String linePar,String customerTypePar,Vector rightsPar,String company)throws Exception{
            // Paged search for yard units of one size, commercial class and full or empty state,
            // optionally narrowed to one line or customer.
            ViewBroker v = null;
            String dsName = null;
            String condition = "";
            String sizeCondition = "";
            String conditionRight = "";
            Rights r = null;
            java.util.Collection coll = null;
            String conditionCount = "";
            String stmtcount = "";
            String reqCondition = "";
            Hashtable reqCond = new Hashtable();
            Timestamp times =null;
            boolean isRetry = false;
            Vector result = null;
            Vector custVector= null;
            String lineDescr = "";
            int retry = 0;

            // The data source comes from company, not from tcodePar, and its name decides whether
            // the SOGEMAR branch is taken.
            dsName = EJBCommon.getDataSourceName(company);
            String terminalModel = EJBCommon.getTerminalModel(dsName);

            // OTH means any size other than 20 and 40; sizes are compared as quoted text in this
            // method.
            if(sizePar.equalsIgnoreCase("OTH")){
                sizeCondition = " (lisize <> '20' and lisize <> '40') ";
                reqCond.put("size","OTH");
                reqCondition="&size=OTH" ;
            }else{
                sizeCondition = " lisize = '" + sizePar.trim().replace("'", "''") + "'";
                reqCond.put("size",sizePar.trim());
                reqCondition = "&size=" +  sizePar.trim();
            }

            // NA matches a null or empty commercial class. In both branches the predicates start
            // without and, so the text can follow a where or an and directly.
            if(commclassPar.equalsIgnoreCase("NA")){
                condition = " literminalcode = '" + tcodePar.trim().replace("'", "''") + "' and (licommercialclass is null or " +
                                 " licommercialclass = '" + (commclassPar.equalsIgnoreCase("NA") ? "" : commclassPar.replace("'", "''")) + "') " +
                                 " and " +
                                sizeCondition +
                                " and lifull = '" + fullPar.replace("'", "''") + "'";
            }else{
                condition = " literminalcode = '" + tcodePar.trim().replace("'", "''") + "' and licommercialclass = '" + (commclassPar.equalsIgnoreCase("NA") ? "" : commclassPar.replace("'", "''")) + "' and " +
                            sizeCondition +
                            " and lifull = '" + fullPar.replace("'", "''") + "'";
            }

            // reqCond and reqCondition carry the same keys, one as a table and one as an
            // &-joined fragment; keep both in step when adding a filter.
            reqCond.put("tcode",tcodePar.trim());
            reqCond.put("commclass",commclassPar);
            reqCond.put("full",fullPar);

            reqCondition = reqCondition +
                           "&tcode=" + tcodePar.trim() +
                           "&commclass=" + commclassPar +
                           "&full=" + fullPar;

            if(!linePar.equalsIgnoreCase("") && !gsDataBroker.getRight(rightsPar,company,linePar,GSDataBroker.UNITS).equalsIgnoreCase("T")){//viene richiesta una LINE/CUSTOMER e l'utente non ha TUTTO

                if (dsName.indexOf("SOGEMAR") >= 0){
                    r = gsDataBroker.getSogemarRights(rightsPar,linePar);//controllo se gli è stato attribuito il CUSTOMER

                    if(r != null){ //è stato attribuito il Customer
                        //trovo il suo nome da passare in reqCond
                        lineDescr = r.getSogemarDescription();
                        if (customerTypePar.equals("LINE")){
                            //clausola where (privilegi)
                            result = gsDataBroker.addCustomerLineQuery(GSDataBroker.UNITS,linePar);
                            conditionRight = (String)result.elementAt(result.size()-3);
                            if (!conditionRight.equals("")) {
                              conditionRight = " (" + conditionRight + ")";
                            }
                            reqCond.put("customer",lineDescr.replace('&','-'));
                            reqCondition = reqCondition + "&customer=" + lineDescr.replace('&','-');
                        }else if (customerTypePar.equals("GROUP")){
                          // A leading * is removed from the group code before the group query.
                          linePar = (linePar.startsWith("*") ? linePar.substring(1) : linePar);

                          result = gsDataBroker.addCustomerQuery(GSDataBroker.UNITS,linePar);
                          conditionRight = (String)result.elementAt(result.size()-3);
                          if (!conditionRight.equals("")) {
                            conditionRight = " (" + conditionRight + ")";
                          }
                          reqCond.put("customer",lineDescr.replace('&','-'));
                          reqCondition = reqCondition + "&customer=" + lineDescr.replace('&','-');
                        }else if (customerTypePar.equals("CUSTOMER")){
                          conditionRight = " (licustomercode = '" + linePar.replace("'", "''") + "' or lirespcode = '" + linePar.replace("'", "''") + "')";
                          reqCond.put("customer",lineDescr.replace('&','-'));
                          reqCondition = reqCondition + "&customer=" + lineDescr.replace('&','-');
                        }
                    }else{//non è stato attribuito il Customer

                      if(v == null){
                          v = new ViewBroker();
                      }
                      v.setCount(0);
                      v.setErrorCondition("Invalid Customer specified!");
                      return v;
                    }
            }else{
                // Other models filter on the line's unique code; this relies on the line table
                // that the four-argument createViewBroker adds to the from list for every
                // non-SOGEMAR model.
                conditionRight = " lilinecode = linecode and linecodeunique = '" + linePar.replace("'", "''") + "'";
                reqCond.put("line",linePar);
                reqCondition = reqCondition + "&line=" + linePar;
            }
            /*conditionRight viene messo nella clausola where solo nel caso
              in cui vi sia una LINE/CUSTOMER specificata e l'utente non abbia il diritto TUTTO*/
            if(!conditionRight.equalsIgnoreCase("")){
                condition += " and " + conditionRight;
            }
            // LSCT leaves out rows marked D, then the yard-state test and the filters follow; the
            // same text serves both as the count condition and as the row condition.
            conditionCount = (terminalModel.equals("LSCT") ? " (lirecstatus <> 'D' or lirecstatus is null) and "  : "") +
                            " limovementtype = 'IN' and " +
                            "liliftingoutexec = 'N' and " +
                            "limovementstatus = 'E' and " +
                            condition;
            if(vPar == null){
                v = createViewBroker(conditionCount,dsName,reqCondition,reqCond);
            }else{
                v = vPar;
                v.setCondition(conditionCount);
                v.setReqCondition(reqCondition);
                v.setReqConditionOut("");
                v.setReqCond(reqCond);
                v.setReqOutCond(null);
            }
            // Only the current page is fetched. This retry recognises only stale-connection and
            // connection-reset text, looks at toString rather than the message, and does not retry
            // TRANSACTION_ROLLEDBACK.
            if(v.getVectorPage().size() > 0){
                condition = createViewBrokerCondition(v);
                do{
                    try{
                        isRetry = false;
                        coll = getETerminalBean().findTerminalUnits(
                            dsName,
                            condition);
                    }catch(Exception ex){
                        // Every failure is printed to standard output before it is classified.
                        System.out.println("TEST - FindUnits: " + ex.toString());
                        if (ex.toString().indexOf("StaleConnectionException") >= 0 ||
                            ex.toString().indexOf("Connection reset by peer") >= 0) {
                            // At most three retries are made, 5 s apart: retry goes 0, 1, 2, 3, and
                            // a failure at 3 is thrown.
                            if (retry < maxRetry) {
                                isRetry = true;
                                retry++;
                                try {
                                    Thread.sleep(5000);
                                }
                                catch (InterruptedException iex) {
                                    // continue in a do-while jumps to the loop test; isRetry is
                                    // already true there, so the call is repeated at once, without
                                    // the rest of the pause.
                                    continue;
                                }
                            }
                            else
                                throw new ServletException("TSDataBroker: extFindUnits",ex);
                        }
                        else
                            throw new ServletException("TSDataBroker: extFindUnits",ex);
                     }
                       Thread.yield();
                }while(retry <= maxRetry && isRetry);
                v.setVectorResult((java.util.Vector)coll);
            }
      return v;
            }
            // Reached when no line is requested or when getRight returns T for it; both end with
            // count 0 and an error message instead of a search.
            if(v == null){
                v = new ViewBroker();
            }
            v.setCount(0);
            v.setErrorCondition(dsName.indexOf("SOGEMAR") >= 0 ? "Invalid Customer specified!" : "Invalid LINE specified!");
            return v;
  }

    public Vector extFindVesselLoadDischList(String reportTypePar, String tcodePar, String vesselPar,
                                             String custvoyPar, String termvoyPar, Vector rightsPar,
                                             String orderByPar) throws Exception {
      // Builds a report for one vessel voyage. condition selects the visit by vessel and voyage
      // numbers, and conditionReport supplies the select tail, from list, joins and ordering for a
      // loading or a discharge list.
      Vector v = null;
      String dsName = null;
      String condition = "";
      String conditionReport = "";
      String orderCondition = "";
      boolean isRetry = false;
      int retry = 0;

      try {
          // An unknown sort key leaves orderCondition empty, so no order by clause is added.
          if (orderByPar != null && !orderByPar.equals("")) {
            if (orderByPar.equalsIgnoreCase("UNIT"))
              orderCondition = " order by l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("BUNIT"))
              orderCondition = " order by l1.libooking, l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("POL"))
              orderCondition = " order by l1.lipolcode, l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("POD"))
              orderCondition = " order by l1.lipodcode, l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("LUNIT"))
              orderCondition = " order by line1.linecodeunique, l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("LPOL"))
              orderCondition = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
            else if (orderByPar.equalsIgnoreCase("LPOD"))
              orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
          }
          dsName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
          String terminalModel = EJBCommon.getTerminalModel(dsName);
          EJBCommon.getLockByTerminalModel(terminalModel);

          if (!vesselPar.equalsIgnoreCase("")) {
              // Each identifier is trimmed, upper-cased and quote-doubled before use.
              condition = " vvcarriercodebu = '" + vesselPar.trim().toUpperCase().replace("'", "''") + "'";
          }
          if (!custvoyPar.equalsIgnoreCase("")) {
              condition += " and vvvoyagecustnrin = '" + custvoyPar.trim().toUpperCase().replace("'", "''") + "'";
          }
          if (!termvoyPar.equalsIgnoreCase("")) {
              condition += " and vvvoyagebunrin = '" + termvoyPar.trim().toUpperCase().replace("'", "''") + "'";
          }

          // The report type is matched ignoring case; any other value leaves conditionReport
          // empty.
          if (!reportTypePar.equals("") && reportTypePar.equalsIgnoreCase("Loading_list")) {
            conditionReport = " and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
            // The right-hand side reads the movement-type text set just above before the variable
            // is replaced, so that filter ends up inside the new fragment. The visit is left as a
            // ? marker on l1.livisit, while condition carries the vessel and voyage criteria.
            // count(orid) makes the query a grouped one, so every other selected l1 column has to
            // appear in the long group by list.
            conditionReport = " , count(orid) as withorder from lifting l1 (nolock) " +
                            "left outer join line line1 (nolock) on (l1.lilinecode = line1.linecode)  " +
                            "left outer join orders (nolock) on (l1.liid = orliftingid and " +
                            "orcode = 'LDO' and ( ororderstatus = 'A'  or ororderstatus = 'E'))  " +
                            "left outer join customs (nolock) on (l1.liid = cusliftingid)  , " +
                            "lifting l2 (nolock)  " +
                            "left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V')  " +
                            "where l1.livisit = ? and l1.licarriertype = 'V' "+

                            (terminalModel.equals("LSCT") ? " and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) " : "") +
                            (terminalModel.equals("LSCT") ? " and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) " : "") +

                            " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " +
                            conditionReport +
                            " group by  vvcarriernamedescr, l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, " +
                            " l1.libooking,"+
                            " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef,"+
                            " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue,"+
                            " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue,"+
                            " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag,"+
                            " l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus,"+
                            " l2.licarriertype,line1.linecode,line1.linecodeunique,l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr,"+
                            " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition,"+
                            " l1.liliftingout,l1.liliftingoutexec,cusgoods " +
                            orderCondition;
            }else if (!reportTypePar.equals("") && reportTypePar.equalsIgnoreCase("discharge_list"))  {

                // The discharge fragment counts no orders and so needs no group by; l2 is the
                // outbound lifting reached through liliftingout.
                conditionReport = " and l1.limovementtype = 'IN' ";
                conditionReport = " from lifting l1 (nolock) " +
                                  "left outer join line line1 (nolock) on (l1.lilinecode = line1.linecode) " +
                                  "left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid)  " +
                                  "left outer join customs (nolock) on (l1.liid = cusliftingid)  " +
                                  "left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V') " +
                                  "where l1.livisit = ? and l1.licarriertype = 'V' "+

                                  (terminalModel.equals("LSCT") ? " and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) "  : "") +
                                  (terminalModel.equals("LSCT") ? " and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) "  : "") +

                                  " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " +
                                  conditionReport +" " +
                                  orderCondition;
            }

        }
        catch (Exception ex) {
            throw new ServletException("TSDataBroker: extFindVesselLoadDischList",ex);
        }
        do{
            try{
                isRetry = false;
              v = getETerminalBean().findVesselLoadDischList(dsName,condition, conditionReport,rightsPar);
            }catch(Exception ex){
                // This retry also covers TRANSACTION_ROLLEDBACK. The limit is the same three retries
                // 5 s apart, and an interrupt during the pause is ignored.
                if (retry < maxRetry && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0 ||
                                  String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0 ||
                                  String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0)) {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException iex) {}
                }
                else
                  throw new ServletException("TSDataBroker: extFindVesselLoadDischList",ex);
            }
            Thread.yield();
        }while(retry <= maxRetry && isRetry);
        return v;
  }

    // ---- members moved from TSDataBroker.6.java ----
 
	
	public Vector extFindVesselLoadDischList(String reportTypePar, String tcodePar, int visitIdPar, Vector rights, String orderPar) throws Exception { 
		// This overload takes the visit id directly, so the criteria are just vvid = id, and it
		// passes the report type on to the bean. Its loading fragment also selects customs
		// document columns, which therefore appear in its group by.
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
			// visitIdPar is an int, so the criterion is a plain number that needs no quoting.
			reportCriteria += " vvid = " + String.valueOf(visitIdPar);
			if (!reportTypePar.equals("") && reportTypePar.equalsIgnoreCase("loading_list")) { 
				// The builder below reads this value once, so the movement-type filter is appended
				// into the fragment before the variable is overwritten.
				reportAction = " and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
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
				// Same pattern: the IN filter is read into the builder before the variable is
				// replaced.
				reportAction = " and l1.limovementtype = 'IN' ";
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

				if ((connRetries < maxRetry) && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0 || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0 || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0)) { 
					isRetry = true;
					connRetries++;
					try { 
						Thread.sleep(5000);
					} catch (InterruptedException inEx) { 
					}
				} else { 
					throw new ServletException("TSDataBroker: extFindVesselLoadDischList", ex);
				}
			} 
			Thread.yield();
		} while (connRetries <= maxRetry && isRetry);
		return v;
	}
	
	public Vector extFindVesselLoadDischCustDocs(String reportTypePar, String tcodePar, int visitIdPar, Vector rights, String orderPar) throws Exception { 
		// Same shape as the visit-id overload, but keyed on load_customs_documents and
		// disc_customs_documents, with the movement-type filters written straight into the
		// builders. The bean is still called through findVesselLoadDischList with the report type.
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
	
				if ((connRetries < maxRetry) && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0 || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0 || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0)) { 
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
		} while (connRetries <= maxRetry && isRetry);
		return v;
	}

	
	public CarrierMoves extFindVesselMoves(Vector rights, String tcodePar, int visitIdPar) throws Exception { 
		// Fetches the vessel's moves and then hides details according to rights. When neither the
		// inbound nor the outbound line and service right for the terminal is T, the visit is
		// flagged as owned and returned whole.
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
	
				if ((connRetries < maxRetry) && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0 || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0 || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0)) { 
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
		} while (connRetries <= maxRetry && isRetry);
		// The flag is cleared before the rights test so that only the unfiltered path sets it to
		// true.
		v.setIsOwner(false);
		if (gsDataBroker.getRight(rights, tcodePar, v.getVvLineCodeIn(), v.getVvServiceCodeIn()).equalsIgnoreCase("T")
				|| gsDataBroker.getRight(rights, tcodePar, v.getVvLineCodeOut(), v.getVvServiceCodeOut()).equalsIgnoreCase("T")) { 
			if ((v.getVvCarrierMovesDetails()) != null) { 
				cMoves = v.getVvCarrierMovesDetails();
				// The details are read by index, which requires the collection to be a Vector.
				for (int i = 0; i < cMoves.size(); i++) { 
					mDetail = (CarrierMovesDetail) ((Vector) cMoves).elementAt(i);
					// An IN detail is checked against the visit's inbound line, and any other
					// movement type against the outbound line. A detail is kept when the
					// visit-level right for its company is not T, or when that right is T but the
					// right for the detail's own line and service is not.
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
		// The filtered list replaces the details; when the visit had no details, an empty vector
		// is set.
		v.setVvCarrierMovesDetails(vMoves);
		return v;
	}
	
	public Vector extFindVesselName(String tcodePar, String actionPar) throws Exception { 
		// Chooses visit-status criteria for active, planned or any other action, with separate
		// texts for LSCT and for other models, and returns the bean's list of vessel names.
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
				// Active on LSCT: status not T, status O, C or L or an actual arrival recorded, no
				// departure yet, and an ETA less than 60 days ago.
				reportCriteria = " vvvisitstatus <> 'T' and (vvvisitstatus = 'O' or vvvisitstatus = 'C' or vvvisitstatus = 'L' or vvata is not null) and vvatd is null and DATEDIFF(day, vveta, getdate()) < 60 ";
			} else { 
				// Other models: status O and an ETA less than 60 days ago; a departure equal to
				// the fixed literal timestamp is accepted like a missing one.
				reportCriteria = " vvvisitstatus = 'O' and DATEDIFF(day, vveta, getdate()) < 60  and (vvatd is null or vvatd='1999-01-01 00:00:00.000') ";
			}
		} else if (actionPar.equalsIgnoreCase("planned")) { 
			if (tModel.equals("LSCT")) { 
				// Planned on LSCT needs an ETA today or later. Other models accept an ETA up to 30
				// days past, or an upcoming vvetb.
				reportCriteria = " (vvvisitstatus = 'P') and vveta is not null and vvatd is null and DATEDIFF(day, getdate(), vveta) >= 0 ";
			} else { 
				reportCriteria = " (vvvisitstatus = 'P') and vveta is not null and vveta <> '1999-01-01 00:00:00.000' and (vvatd is null or vvatd = '1999-01-01 00:00:00.000') and (DATEDIFF(day, getdate(), vveta) >= -30 or (vvetb is not null and vvetb <> '1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vvetb) >= 0)) ";
			}
		} else { 
			// Any other action lists visits that departed less than 720 days ago or have no
			// departure; LSCT selects status T, other models status C.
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
				// Like extFindUnits, this loop checks toString and recognises only
				// stale-connection and connection-reset text. The failure is printed first, and
				// once more when the retries have run out.
				System.out.println("TEST - FindVesselName: " + ex.toString());
				if (ex.toString().indexOf("StaleConnectionException") == -1 && ex.toString().indexOf("Connection reset by peer") == -1) { 
					throw new ServletException("TSDataBroker: extFindVesselName", ex);
				} 
				if (connRetries >= maxRetry) {
					System.out.println("EJBSessionTerminal (findVesselName) after retry " + ex.toString());
					throw new ServletException("TSDataBroker: extFindVesselName", ex);
				}
				isRetry = true;
				connRetries++;
				try { 
					Thread.sleep(5000);
				} catch (InterruptedException iex) { 
					// continue jumps to the loop test with isRetry already true, so an interrupted
					// pause leads straight to the next attempt.
					continue;
				}
			} 
			Thread.yield();
		} while (connRetries <= maxRetry && isRetry);
		return v;
	}

    // ---- members moved from TSDataBroker.7.java ----
    // Builds SQL fragments for listings that pair a vessel visit with the rail, truck or vessel visit
    // before or after it. Each query is run through getETerminalBean with a bounded retry on
    // connection-type failures.



    
    /**
     *  Find Vessel next or previous visit list by rail
     *  @param reportTypePar The report type, 'previous_rail' or 'next_rail'
     *  @param tcodePar The Terminal Company identifier 
     *  @param visitIdPar The vessel visit identifier
     *  @param rightsPar The security rights
     *  @param orderByPar The sort criterion (UNIT|BUNIT|POL|POD|LUNIT|LPOL|LPOD)
     *  @return A vector object that contains the found vessel listing
     */    
    public Vector extFindVesselNextPrevRail(String reportTypePar, String tcodePar, 
                                            int visitIdPar, Vector rightsPar, String orderByPar) throws Exception {
          // Rail counterpart of the vessel listings. previous_rail lists units leaving on this
          // vessel whose inbound lifting was a rail one, and next_rail lists units discharged from
          // it whose outbound lifting is a rail one; any other type leaves conditionReport empty.
          Vector v = null;
          Collection coll = null;
          String jndiName = null;
          String condition = "";
          String conditionReport = "";
          String orderCondition = "";
        
          boolean isRetry = false;
          int retry = 0;
          try {
            if(orderByPar!=null){
              if(!orderByPar.equals("") ){
                 if (orderByPar.equalsIgnoreCase("UNIT")){
                    orderCondition = " order by l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("BUNIT")){
                    orderCondition = " order by l1.libooking, l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("POL")){
                    orderCondition = " order by l1.lipolcode, l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("POD")){
                    orderCondition = " order by l1.lipodcode, l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("LUNIT")){
                    orderCondition = " order by line1.linecodeunique, l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("LPOL")){
                    orderCondition = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
                 }else if (orderByPar.equalsIgnoreCase("LPOD")){
                     orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
                 }
             }
            }
            // Retrieve the datasource to access to proper database
            jndiName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
            String terminalModel = EJBCommon.getTerminalModel(jndiName);
            EJBCommon.getLockByTerminalModel(terminalModel);
            
            // set vessel visit condition for filtering 
            condition += " vvid = " + String.valueOf(visitIdPar);
    
            if ((!reportTypePar.equalsIgnoreCase("")) & (reportTypePar.equalsIgnoreCase("previous_rail"))) {
              // join condition on previous table is through the IN movement
              conditionReport +=" and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
              // The join text set just above is read before the variable is replaced, so the OUT
              // and liliftingin filter sit inside this fragment. rvmtocode and rvvoyage from the
              // rail visit are grouped on because the order count makes the query grouped.
              conditionReport = " , count(orid) as withorder from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join  orders (nolock)"
                              + " on l1.liid = orliftingid and orcode = 'LDO' and (ororderstatus = 'E' or ororderstatus = 'A')  , lifting l2 (nolock)  left outer join railvisit (nolock) on"
                              + " (l2.livisit = rvid)  where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " 
                              + conditionReport + " and l2.licarriertype = 'R' "
                              + " group by  rvmtocode,rvvoyage,l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, "
                              + " l1.libooking," 
                              + " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef," 
                              + " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue," 
                              + " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue," 
                              + " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag," 
                              + " l1.lipoacode,l1.lipoadescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus," 
                              + " l2.licarriertype,line1.linecodeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr," 
                              + " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition," 
                              + " l1.liliftingout,l1.liliftingoutexec,l1.liservicecode "+orderCondition;                   
            }
            
            // next_rail reaches l2 through liliftingout with an outer join; it counts no orders
            // and so has no group by.
            if ((!reportTypePar.equalsIgnoreCase("")) & (reportTypePar.equalsIgnoreCase("next_rail"))) {
              // join condition on next table is through the OUT movement
              conditionReport +=" and l1.limovementtype = 'IN' ";
              conditionReport = " from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) "
                              + " left outer join railvisit (nolock) on (l2.livisit = rvid) where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + conditionReport + " and l2.licarriertype = 'R' "+" "+orderCondition;                
            }
            // execute following while there is not exception or during 3 exceptions sent in sequences only
            do {
                try {
                    isRetry = false;
                    coll =  getETerminalBean().findVessel2RailList(jndiName, condition, conditionReport, rightsPar, reportTypePar); 
                }
                catch (Exception ex) {
                        // Only failures whose message contains one of these three texts are
                        // retried; any other exception goes straight to the outer catch. At most
                        // three retries are made, each after a 5 s pause, so up to 15 s of waiting.
                        if ((retry < maxRetry) && ((String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0) || (String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0) || (String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK")>= 0))) {
                            isRetry = true;
                            retry++;
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException iex) { }
                        } else {
                            // rethrow exception
                            throw ex;
                        }
                }
                Thread.yield();
            } while ((retry <= maxRetry) && (isRetry));

            // The bean's collection must be a Vector for this cast.
            v = (Vector) coll;
            
            return v;  
          } catch (Exception rex) {
              // Every failure, including one rethrown from the retry loop, is wrapped here exactly
              // once.
              throw new ServletException("TSDataBroker: extFindVesselNextPrevRail", rex);
          }
    }

    
    /**
     *  Find Vessel next or previous visit list by truck
     *  @param reportTypePar The report type, 'previous_truck' or 'next_truck'
     *  @param tcodePar The Terminal Company identifier 
     *  @param visitIdPar The vessel visit identifier
     *  @param rightsPar The security rights
     *  @param orderByPar The sort criterion (UNIT|BUNIT|POL|POD|LUNIT|LPOL|LPOD)
     *  @return A vector object that contains the found vessel listing
     */    
    public Vector extFindVesselNextPrevTruck(String reportTypePar, String tcodePar, 
                                            int visitIdPar, Vector rightsPar, String orderByPar) throws Exception {
          // Truck counterpart: l2 must be a truck lifting, and the truck visit's forwarder is
          // grouped on in the previous_truck fragment.
          Vector v = null;
          Collection coll = null;
          String jndiName = null;
          String condition = "";
          String conditionReport = "";
          String orderCondition = "";
          
          boolean isRetry = false;
          int retry = 0;
          
          try {

            if(orderByPar!=null){                
                if(!orderByPar.equals("") ){
                   if (orderByPar.equalsIgnoreCase("UNIT")){
                      orderCondition = " order by l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("BUNIT")){
                      orderCondition = " order by l1.libooking, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("POL")){
                      orderCondition = " order by l1.lipolcode, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("POD")){
                      orderCondition = " order by l1.lipodcode, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LUNIT")){
                      orderCondition = " order by line1.linecodeunique, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LPOL")){
                      orderCondition = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LPOD")){
                       orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
                   }
              }
            }
                        
            // Retrieve the datasource to access to proper database
            jndiName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
            String terminalModel = EJBCommon.getTerminalModel(jndiName);
            EJBCommon.getLockByTerminalModel(terminalModel);

            // set vessel visit condition for filtering 
            condition += " vvid = "+String.valueOf(visitIdPar);
    
            if ((!reportTypePar.equalsIgnoreCase("")) & (reportTypePar.equalsIgnoreCase("previous_truck"))) {
              // join condition on previous table is through the IN movement
              conditionReport +=" and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
              // As in the rail version, the OUT and liliftingin filter set just above is read into
              // this fragment before it is replaced.
              conditionReport = " , count(orid) as withorder from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join  orders (nolock)"
                              + " on l1.liid = orliftingid and orcode = 'LDO' and (ororderstatus = 'E' or ororderstatus = 'A')  , lifting l2 (nolock)  left outer join truckvisit (nolock) on"
                              + " (l2.livisit = tvid)  where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " 
                              + conditionReport + " and l2.licarriertype = 'T' "
                              + " group by  tvforwarder,l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, "
                              + " l1.libooking," 
                              + " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef," 
                              + " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue," 
                              + " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue," 
                              + " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag," 
                              + " l1.lipoacode,l1.lipoadescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus," 
                              + " l2.licarriertype,line1.linecodeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr," 
                              + " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition," 
                              + " l1.liliftingout,l1.liliftingoutexec,l1.liservicecode "+orderCondition;       
            }
            
            // next_truck reaches l2 through liliftingout and the truck visit through l2's visit;
            // no order count, so no group by.
            if ((!reportTypePar.equalsIgnoreCase("")) & (reportTypePar.equalsIgnoreCase("next_truck"))) {
              // join condition on next table is through the OUT movement
              conditionReport +=" and l1.limovementtype = 'IN' ";
              conditionReport = " from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) "
                              + " left outer join truckvisit (nolock) on (l2.livisit = tvid) where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + conditionReport + " and l2.licarriertype = 'T' "+" "+orderCondition;
            }
            // execute following while there is not exception or during 3 exceptions sent in sequences only
            do {
                try {
                    isRetry = false;
                    coll =  getETerminalBean().findVessel2TruckList(jndiName, condition, conditionReport, rightsPar, reportTypePar); 
                }
                catch (Exception ex) {
                        // Same retry rule as the rail listing: three retries at most, then the
                        // failure goes to the outer catch.
                        if ((retry < maxRetry) && ((String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0) || (String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0) || (String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK")>= 0))) {
                            isRetry = true;
                            retry++;
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException iex) { }
                        } else {
                            // rethrow exception
                            throw ex;
                        }
                }
                Thread.yield();
            } while ((retry <= maxRetry) && (isRetry));

            v = (Vector) coll;

            return v;  
          } catch (Exception rex) {
              throw new ServletException("TSDataBroker: extFindVesselNextPrevTruck", rex);
          }
    }


    /**
     *  Find Vessel next or previous visit list by vessel
     *  @param reportTypePar The report type, 'previous_vessel', 'transhipment_load', 'next_vessel' or 'transhipment_discharge'
     *  @param tcodePar The Terminal Company identifier 
     *  @param visitIdPar The vessel visit identifier
     *  @param rightsPar The security rights
     *  @param orderByPar The sort criterion (UNIT|BUNIT|POL|POD|LUNIT|LPOL|LPOD)
     *  @return A vector object that contains the found vessel listing
     */    
    public Vector extFindVesselNextPrevVessel(String reportTypePar, String tcodePar, 
                                            int visitIdPar, Vector rightsPar, String orderByPar) throws Exception {
          // Vessel counterpart: previous_vessel and transhipment_load share the loading fragment,
          // next_vessel and transhipment_discharge share the discharge one, and l2 must be a
          // vessel lifting.
          Vector v = null;
          Collection coll = null;
          String jndiName = null;
          String condition = "";
          String conditionReport = "";
          String orderCondition = "";
          
          boolean isRetry = false;
          int retry = 0;
          
          try {

            if(orderByPar!=null){                
                if(!orderByPar.equals("") ){
                   if (orderByPar.equalsIgnoreCase("UNIT")){
                      orderCondition = " order by l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("BUNIT")){
                      orderCondition = " order by l1.libooking, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("POL")){
                      orderCondition = " order by l1.lipolcode, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("POD")){
                      orderCondition = " order by l1.lipodcode, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LUNIT")){
                      orderCondition = " order by line1.linecodeunique, l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LPOL")){
                      orderCondition = " order by line1.linecodeunique, l1.lipolcode,l1.licontnum";
                   }else if (orderByPar.equalsIgnoreCase("LPOD")){
                       orderCondition = " order by line1.linecodeunique, l1.lipodcode, l1.licontnum";
                   }
              }
            }

            // choose proper terminal database according to Company                       
            jndiName = EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));
            String terminalModel = EJBCommon.getTerminalModel(jndiName);
            EJBCommon.getLockByTerminalModel(terminalModel);
            
            // set vessel visit condition for filtering 
            condition += " vvid = "+String.valueOf(visitIdPar);
    
            if ((!reportTypePar.equalsIgnoreCase("")) & ((reportTypePar.equalsIgnoreCase("previous_vessel")) || (reportTypePar.equalsIgnoreCase("transhipment_load")))) {
              // join condition on previous table is through the IN movement
              conditionReport +=" and l1.limovementtype = 'OUT' and l1.liliftingin = l2.liid";
              // vesselvisit joins on l2's visit here, so the carrier name and voyage numbers
              // grouped on belong to the other vessel visit, and l2's movement date is grouped as
              // well.
              conditionReport = " , count(orid) as withorder from lifting l1 (nolock)  left outer join line line1 (nolock) on l1.lilinecode = line1.linecode left outer join  orders (nolock)"
                              + " on l1.liid = orliftingid and orcode = 'LDO' and (ororderstatus = 'E' or ororderstatus = 'A')  , lifting l2 (nolock)  left outer join vesselvisit (nolock) on"
                              + " (l2.livisit = vvid)  where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " 
                              + conditionReport + " and l2.licarriertype = 'V' "
                              + " group by  vvcarriernamedescr,vvvoyagecustnrin,vvvoyagecustnrout,l1.liid,l1.licontnum,l1.licompany, l1.limovementtype, "
                              + " l1.libooking," 
                              + " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef," 
                              + " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue," 
                              + " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue," 
                              + " l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag," 
                              + " l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l2.limovementdate,l1.limovementstatus," 
                              + " l2.licarriertype,line1.linecodeunique,l1.lilinedescr,l1.licustforwcode,l1.licustforwdescr," 
                              + " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition," 
                              + " l1.liliftingout,l1.liliftingoutexec,l1.liservicecode "+orderCondition;                   
                              
            }
            
            // The discharge form follows l1.liliftingout to the outbound vessel lifting and its
            // visit; no order count, so no group by.
            if ((!reportTypePar.equalsIgnoreCase("")) & ((reportTypePar.equalsIgnoreCase("next_vessel")) || (reportTypePar.equalsIgnoreCase("transhipment_discharge")))) {
              // join condition on next table is through the OUT movement
              conditionReport +=" and l1.limovementtype = 'IN' ";
              conditionReport = " from lifting l1 (nolock) left outer join line line1 (nolock) on l1.lilinecode = line1.linecode "
                              + " left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) "
                              + " left outer join vesselvisit (nolock) on (l2.livisit = vvid) where l1.livisit = ? and l1.licarriertype = 'V' "
                              + (terminalModel.equals("LSCT")?" and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) ":"")
                              + (terminalModel.equals("LSCT")?" and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) ":"")
                              + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + conditionReport + " and l2.licarriertype = 'V' "+" "+orderCondition;                
            }
                        // execute following while there is not exception or during 3 exceptions sent in sequences only
            do {
                try {
                    isRetry = false;
                    coll =  getETerminalBean().findVessel2VesselList(jndiName, condition, conditionReport, rightsPar, reportTypePar); 
                }
                catch (Exception ex) {
                        // Same retry rule as the rail listing: three retries at most, then the
                        // failure goes to the outer catch.
                        if ((retry < maxRetry) && ((String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0) || (String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0) || (String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK")>= 0))) {
                            isRetry = true;
                            retry++;
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException iex) { }
                        } else {
                            // rethrow exception
                            throw ex;
                        }
                }
                Thread.yield();
            } while ((retry <= maxRetry) && (isRetry));

            v = (Vector) coll;

            return v;  
          } catch (Exception rex) {
              throw new ServletException("TSDataBroker: extFindVesselNextPrevVessel", rex);
          }
    }

    // ---- members moved from TSDataBroker.8.java ----


	public Vector extFindVesselOperationList(String menu, String reportType, Vector rights, String orderBy, ReportFilter rf) throws Exception {

		// Builds a filtered loading list (list type L) or discharge list (D) for the vessel visit
		// in rf. ReportFilter values become predicates on l1, or on l2 for arrival on loading
		// lists. Each requested order type adds a joined orders alias and each excluded type adds
		// to a subquery, and the rows come from findVesselLoadDischList.
		Vector v = null;
		Collection coll = null;
		String dsName = null;
		String condition = "";
		String conditionReport = "";
		String orderCondition = "";
		// Order aliases start at or2 because or1 is the loading-order join written into the L
		// fragment.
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

			// The aggregate report types replace any orderBy choice with their own ordering by
			// line, port or final destination.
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

			// Seals are tested on the first seal value only: non-empty for Y, empty for any other
			// value that is not All.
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

			// On a loading list the arrival test looks at l2, the inbound lifting; on a discharge
			// list it looks at l1's own status.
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

			// Executed always tests l1: Y means status E, and any other value that is not All
			// means a status other than E.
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

			// In the view menu, lock and customs status are joined by OR: locked Y with customs
			// status B gives and (l1.lilock = 'Y' or l1.liscustomstatus = 'B'). The parenthesis
			// opened by the lock test is closed either by the customs clause or by a lone ) when
			// no customs status is given.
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
				// Outside the view menu the two filters are independent and both must hold.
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

			// A prefix alone gives a LIKE match. Once either serial bound is given, the range is
			// built from getUnitFrom and getUnitTo instead, and the prefix is not used on its own.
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

			// Goods match anywhere in the customs goods text, with % on both sides.
			if ((rf.getGoodsLike() != null) && !rf.getGoodsLike().equals("")) {
				filterCondition += " and cusgoods like '%" + rf.getGoodsLike().replace("'", "''") + "%'";
			}

			if (!rf.getLineCode().equals("")) {
				if ((menu != null) && menu.equalsIgnoreCase("view")) {
					// *ALL expands to an OR of the included lines' unique codes. checkLine skips
					// codes already added, so each code appears once, and the first entry has no
					// or because lineV is still empty when t is 0.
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
					// Each requested order type gets its own orders alias joined to l1 and
					// counted. L maps to LDO, V to VIS, D to DLV and anything else to SEA, so L
					// and V produce aliases or2 and or3 and the count text , count(or2.orid),
					// count(or3.orid).
					ordersAlias = "or" + new Integer(ordersCount++).toString().trim();
					fromOrders += ", orders " + ordersAlias + "(nolock) ";
					whereOrders += " and " + ordersAlias + ".orliftingid = l1.liid and " + ordersAlias + ".orcode = '" + (((String) withOrdersPar.elementAt(i)).trim().equalsIgnoreCase("L") ? "LDO" : ((String) withOrdersPar.elementAt(i)).trim().equalsIgnoreCase("V") ? "VIS" : ((String) withOrdersPar.elementAt(i)).trim().equalsIgnoreCase("D") ? "DLV" : "SEA") + "' and (" + ordersAlias + ".ororderstatus = 'E' or " + ordersAlias + ".ororderstatus = 'A')";
					countOrders += ", count(" + ordersAlias + ".orid)";
				}
			}

			//with/without orders

			if ((withoutOrdersPar != null) && (withoutOrdersPar.size() > 0)) {

				// Excluded order types become a subquery: liftings left-joined to each type as
				// ordN, grouped by liid, keeping those whose counts are all zero. For L and D the
				// subquery ends with having count(ord0.orid) = 0 and count(ord1.orid) = 0.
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

			// Only a discharge list that joins order aliases needs this group by, because count()
			// then appears in its select tail; the loading fragment always carries its own group
			// by.
			if (rf.getListType().equalsIgnoreCase("D") && !fromOrders.equals("")) {
				groupCondition = " group by  vvcarriernamedescr, l1.liid,l1.licontnum,l1.licompany, l1.limovementtype,  l1.libooking, l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef, l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue, l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue, l1.lireefermaxscale,l1.lifull,l1.liweight,l1.liimdgflag, l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus, l2.licarriertype,line1.linecode,line1.linecodeunique,l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr, l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition, l1.liliftingout,l1.liliftingoutexec, cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection,  cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate ";
			}

			// The reefer, imo, oversized and damaged report types force their flag to Y on top of
			// whatever filter was chosen.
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

			// An empty report type leaves conditionReport empty.
			if (!reportType.equalsIgnoreCase("")) {

				if (rf.getListType().equalsIgnoreCase("L")) {
					conditionReport += " and l1.limovementtype = 'OUT'" + " and l1.liliftingin = l2.liid";

					// As in the other loading fragments, the movement-type text set on the line
					// above is read before the variable is replaced; filterCondition and
					// whereOrders are spliced in before the group by.
					conditionReport = " , count(or1.orid) as withorder " + countOrders + " from lifting l1 (nolock) " + " left outer join line line1 (nolock) on l1.lilinecode = line1.linecode " + " left outer join orders or1 (nolock) on (l1.liid = or1.orliftingid and or1.orcode = 'LDO' and (or1.ororderstatus = 'E' or or1.ororderstatus = 'A'))" + " left outer join customs (nolock) on (l1.liid = cusliftingid) " + " , lifting l2 (nolock) " + " left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V') " + fromOrders + " where l1.livisit = ? and l1.licarriertype = 'V' " + ((terminalModel.equals("LSCT")) ? " and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) " : "") + ((terminalModel.equals("LSCT")) ? " and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) " : "") + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + " " + conditionReport + " " + filterCondition + " " + whereOrders + " group by  vvcarriernamedescr, l1.liid," + "l1.licontnum,l1.licompany, l1.limovementtype, " + " l1.libooking," + " l1.licommercialclass,l1.lipark,l1.liisosz,l1.lisize,l1.liheight,l1.litype,l1.lioverflag,l1.lioverfrn,l1.lioverlef," + " l1.lioverrgh,l1.liovertop,l1.lioveraft,l1.litare,l1.limaxgrossweight,l1.lireeferflag,l1.lireefersettype,l1.lireefersetvalue," + " l1.lireefersetscale,l1.lireefermintype,l1.lireeferminvalue,l1.lireeferminscale,l1.lireefermaxtype,l1.lireefermaxvalue," + " l1.lireefermaxscale,l1.lifull,l1.liweight," + "l1.liimdgflag," + " l1.lipolcode,l1.lipoldescr,l1.lipodcode,l1.lipoddescr,l1.lifdestcode,l1.lifdestdescr,l1.lidamageflag,l1.limovementdate,l1.limovementstatus," + " l2.licarriertype,line1.linecode,line1.linecodeunique,l1.lilinedescr,l1.liservicecode,l1.licustforwcode,l1.licustforwdescr," + " l1.liliftingin,l1.livisit,l1.liwaggonnumber,l1.listowageposition," + " l1.liliftingout,l1.liliftingoutexec, " + " cusdocnr, cusdocdate, cusdoctype, cusnuma3, cusdatea3, custmpstock, cussection, " + " cusregnr, cuscin, cusgoods, cusweight, cusum, cusparcelnr, cusregdate, cusupddate " + orderCondition;

				}

				if (rf.getListType().equalsIgnoreCase("D")) {

					conditionReport += " and l1.limovementtype = 'IN' ";

					// groupCondition is empty unless order aliases were joined, in which case it
					// comes just before the ordering.
					conditionReport = " " + countOrders + " from lifting l1 (nolock) left outer join line line1 (nolock) on l1.lilinecode = line1.linecode " + " left outer join lifting l2 (nolock) on (l1.liliftingout = l2.liid) " + " left outer join vesselvisit (nolock) on (l2.livisit = vvid and l2.licarriertype = 'V') " + " left outer join customs (nolock) on (l1.liid = cusliftingid) " + fromOrders + " where l1.livisit = ? and l1.licarriertype = 'V' " + ((terminalModel.equals("LSCT")) ? " and (l1.lirecstatus <> 'D' or l1.lirecstatus is null) " : "") + ((terminalModel.equals("LSCT")) ? " and (l2.lirecstatus <> 'D' or l2.lirecstatus is null) " : "") + " and l1.licommercialclass <> 'RS' and l1.licommercialclass <> 'SH' " + dischCondition + " " + conditionReport + " " + filterCondition + " " + whereOrders + " " + groupCondition + orderCondition;
				}
			}

			// retry up to 3 times on transient connection errors
			do {
				try {
					isRetry = false;
					v = getETerminalBean().findVesselLoadDischList(dsName, condition, conditionReport, rights, reportType);

				} catch (Exception ex) {
					if ((retry < maxRetry) && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") >= 0 || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") >= 0 || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0)) {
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
			} while ((retry <= maxRetry) && isRetry);

			return v;

		} catch (Exception rex) {
			throw new ServletException("TSDataBroker: extFindVesselOperationList", rex);
		}
	}

    // ---- members moved from TSDataBroker.9.java ----
    // Vessel voyage lookups, customs, damage and booking queries, each retried on connection failures.



	public List extFindVesselVoyage(String tcodePar, String actionPar, String carriercodePar) throws Exception
	{
		// Lists vessel visits for a terminal by state, optionally for one carrier code. Each
		// condition includes its own order by, so the bean gets criteria and ordering in one
		// string.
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
			// A null carrier code means all carriers; otherwise the trimmed, upper-cased code is
			// quoted.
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
					// Other models list active visits with the oldest ETA first, while every other
					// branch of this method sorts ETAs newest first.
					condition = " vvvisitstatus = 'O' and DATEDIFF(day, vveta, getdate()) < 60 " + carrier + " " +
							"and (vvatd is null or vvatd='1999-01-01 00:00:00.000') " +
							" order by vveta, vvid desc";
				}
			}		
			else if ( actionPar.equalsIgnoreCase("planned") )
			{
				// Planned visits need no departure and an ETA or ETB from today on; other models
				// accept an ETA up to 30 days past.
				if (terminalModel.equals("LSCT"))
				{
					condition = " (vvvisitstatus = 'P') " +
							"and (vvatd is null or vvatd='1999-01-01 00:00:00.000') " +
							"and ((vveta is not null and vveta<>'1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vveta) >= 0) " + 
							"or (vvetb is not null and vvetb <> '1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vvetb) >= 0)) " + carrier +
							" order by vveta desc, vvid desc";
				}
				else
				{
					condition = " (vvvisitstatus = 'P') " +
							"and (vvatd is null or vvatd='1999-01-01 00:00:00.000') " +
							"and ((vveta is not null and vveta<>'1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vveta) >= -30) " + 
							"or (vvetb is not null and vvetb <> '1999-01-01 00:00:00.000' and DATEDIFF(day, getdate(), vvetb) >= 0)) " + carrier + 
							" order by vveta desc, vvid desc";	
				}	
			}
			else
			{	
				// Any other action returns closed visits, C or T on LSCT, that departed within 720
				// days; other models fall back to the arrival date when the departure is missing.
				if (terminalModel.equals("LSCT"))
				{
					condition = " (vvvisitstatus = 'C' or vvvisitstatus = 'T') and " +
								"(vvatd is null or DATEDIFF(day, vvatd, getdate()) < 720) " + carrier +
								" order by vveta desc,vvid desc";
				}
				else
				{
					condition = " vvvisitstatus = 'C' and (" +
								"((vvatd is null or vvatd='1999-01-01 00:00:00.000') and vvata is not null and DATEDIFF(day, vvata, getdate()) < 720) " +
								"or DATEDIFF(day, vvatd, getdate()) < 720) " + carrier +
								" order by vveta desc,vvid desc";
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
					// Only these three message fragments count as transient, and any other failure
					// is rethrown at once. After the third matching failure, retry reaches 3, and
					// a failure of the next call is rethrown.
					if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
							String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
									String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
			while(retry <= maxRetry && isRetry);			
			// The bean's collection must be a Vector for this cast.
			v = (java.util.Vector)coll;		
		}  catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extFindVesselVoyage", rex);
		}
		return v;
	}
	
	public  List extfindVesselVoyageLine(String company, String vessel, 
			String custvoyageIn, String termvoyageIn, 
			String vvid, 
    		java.util.Vector rightsPar) throws Exception
    {
    	// A non-empty vvid overrides the vessel and voyage filters. It is parsed as a long, so a
    	// non-numeric id fails and is wrapped. Each predicate starts with and, so the text reads
    	// as the continuation of a where clause.
    	List v = null;
		String dsName = null;
		String condition = "";
		
		boolean isRetry = false;
		int retry = 0;
		try 
		{				
			dsName = com.elvafen.util.EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(company));		
			if(!vvid.equals(""))
				condition = " and vvid  = " + Long.parseLong(vvid.trim());
			else
			{					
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
					if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
							String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
									String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
			while(retry <= maxRetry && isRetry);			
		}  
		catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extfindVesselVoyageLine", rex);
		}
		
    	return v;	
    }

	public List extFindVesselVoyageMonitoring(String tcodePar, String actionPar, String carriercodePar) throws Exception
	{
		// Same selection as extFindVesselVoyage with shorter windows: closed visits reach back 120
		// days instead of 720, and planned visits use one criterion for every model.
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
					// On other models active visits are not filtered on departure here.
					condition = " vvvisitstatus = 'O' and DATEDIFF(day, vveta, getdate()) < 60 " + carrier + " order by vveta, vvid desc";
				}
			}		
			else if ( actionPar.equalsIgnoreCase("planned") )
			{
				// Planned visits here need an ETA or ETB from today on whatever the model.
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
					if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
							String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
									String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
			while(retry <= maxRetry && isRetry);			
			v = (java.util.Vector)coll;		
		}  catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extFindVesselVoyageMonitoring", rex);
		}
		return v;
	}
	
	public Vector extGetCustom(String liftingIdPar, String dsNamePar) throws Exception
	{
		// Retried lookup of the customs rows of one lifting; dsNamePar is already a data source
		// name, so no terminal mapping takes place.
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
					if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
							String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
							String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
			while(retry <= maxRetry && isRetry);			
		}  
		catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extGetCustom", rex);
		}
		
    	return v;
	}
	
	/**
	 * extGetLiftingByPrimaryKey calls this only for LSCT liftings.
	 */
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
					if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
							String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
							String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
			while(retry <= maxRetry && isRetry);			
		}  
		catch ( java.lang.Exception rex ) 
		{
			throw new javax.servlet.ServletException("TSDataBroker: extGetDepIVA", rex);
		}
		
    	return v;
	}
		
	/**
	 * There is no outer try here: a non-transient failure, or any failure after three retries, is
	 * wrapped directly in the catch.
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
				if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
						String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
						String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
		while(retry <= maxRetry && isRetry);			
		
    	return v;
	} 
	
	/**
	 * Used by extGetLiftingInfoA3, in place of extGetCustom, to load the customs rows.
	 */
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
				if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
						String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
						String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
		while(retry <= maxRetry && isRetry);			
		
    	return v;
	}
	
	/**
	 * Called by extGetLiftingByPrimaryKey only when the lifting's damage flag is Y.
	 */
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
				if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
						String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
						String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
		while(retry <= maxRetry && isRetry);			
		
    	return v;
	}
	
	/**
	 * The bean is asked only when the park value has at least five characters; a shorter or null
	 * value returns null without a call.
	 */
	private String getYardLock(String dsNamePar, String liparkPar) throws Exception
	{
		String lockStr = null;
		
		boolean isRetry = false;
		int retry = 0;
	
		do{
			try
			{
				isRetry = false;
				if(liparkPar != null && liparkPar.length() >= 5)
					lockStr = getETerminalBean().getYardLock(dsNamePar, liparkPar);
			}
			catch ( java.lang.Exception e ) 
			{
				if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
						String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
						String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
		while(retry <= maxRetry && isRetry);			
		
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
		// Same filter text as extFindLineBookingsByCondition, except that the line, direction and
		// full filters are each optional; the condition is built once and the call is retried.
		java.util.Vector v = null;
		boolean isRetry = false;
		String dsName = null;
		int retry = 0;

		// getDataSourceName receives the terminal code directly, without the company lookup.
		dsName = EJBCommon.getDataSourceName(terminalPar);
		
		String condition = "";
		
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
	
		do{
			try
			{
				isRetry = false;
				v = getETerminalBean().findBookingOpenPending(dsName, condition, status);
			}
			catch ( java.lang.Exception e ) 
			{
				if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
						         String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
						         String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
		while(retry <= maxRetry && isRetry);			
		
		return v;
	}
	
	/**
	 * The condition is rebuilt on each attempt, giving the same text every time.
	 */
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
				String condition = "";
				// An oridPar of 0 restricts the rows to liftings that carry a booking.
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
				if(retry < maxRetry && (String.valueOf(e.getMessage()).indexOf("Connection reset by peer") >= 0 ||
						String.valueOf(e.getMessage()).indexOf("StaleConnectionException") >= 0 || 
						String.valueOf(e.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") >= 0))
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
		while(retry <= maxRetry && isRetry);			
		
		return v;
	}

    // ---- members moved from TSDataBroker.10.java ----
    // Fetches terminal data through the session bean. Each remote read repeats the same retry policy
    // on connection-reset, stale-connection and rolled-back-transaction errors.


    // Utilita per ottenere lo stato delle unita di uno spedizioniere doganale per una visita nave
    public Vector extfindCustomsForwarderUnitStatus(String CFCode, String vesselVisit, String terminalPar) throws Exception {
        // Looks up the unit status with both the terminal code and its derived data source name.
        // Returns null when the lookup yields nothing; a transient error on every attempt is thrown.
        Vector v = null;
        boolean isRetry = false;
        String dsName = null;
        int retry = 0;

        dsName = EJBCommon.getDataSourceName(terminalPar);

        // riprova fino a 3 volte sugli errori di connessione o di transazione
        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findCustomsForwarderUnitStatus(CFCode, vesselVisit, terminalPar, dsName);
            } catch (Exception ex) {
                // retry is tested before the message, so the failure after three retries is thrown
                // whatever its text.
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") <0 && 
                                                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                                                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") <0)) {
                    throw new ServletException("TSDataBroker: extfindCustomsForwarderUnitStatus", ex);
                } else {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                    }
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry == true);

        return v;
    }

    // Utilita per ottenere la lista dei codici imo associati con un lifting 
    public Vector extGetImo(String liftingIdPar, String dsNamePar) throws Exception {
        // Called only when a lifting's IMDG flag is Y.
        Vector v = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findImo(liftingIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") <0 && 
                                                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                                                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") <0)) {
                    throw new ServletException("TSDataBroker: extGetImo", ex);
                } else {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                    }
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry == true);

        return v;
    }

    // Utilita per ottenere il dettaglio di un lifting dato l'inst_order_id (che e' la primary key del lifting)
    public Lifting extGetLiftingByPrimaryKey(String idPar, String terminalPar) throws Exception {
        Lifting lifting = null;
        String tipoVisita = null;
        TruckVisit tv = null;
        VesselVisit vv = null;
        RailVisit rv = null;
        Vector damages = null;
        Vector orders = null;
        Vector customs = null;
        Vector depIVA = null;
        Vector imdgs = null;
        boolean isRetry = false;
        int retry = 0;

        Seal seal = new Seal();
        Vector myVector = new Vector();

        // The id is trimmed once, and the trimmed text is reused for every follow-up lookup.
        idPar = idPar.trim();

        String dsName = EJBCommon.getDataSourceName(terminalPar);
        EJBCommon.getTerminalModel(dsName);

        do {
            try {
                isRetry = false;
                lifting = this.getETerminalBean().findLiftingByPrimaryKey(idPar, dsName);
            } catch (Exception ex) {
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") <0 && 
                                                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                                                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") <0)) {
                    throw new ServletException("TSDataBroker: extGetLiftingByPrimaryKey", ex);
                } else {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                    }
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry == true);

        // A missing lifting returns null without any follow-up queries.
        if (lifting != null) {
            // Nulls in these text fields become empty strings, so the checks below and the callers
            // can use string methods on them without a NullPointerException.
            lifting.setCarrierType(lifting.getCarrierType() != null ? lifting.getCarrierType() : "");
            lifting.setMovementType(lifting.getMovementType() != null ? lifting.getMovementType() : "");
            lifting.setTransportType(lifting.getTransportType() != null ? lifting.getTransportType() : "");
            lifting.setNote(lifting.getNote() != null ? lifting.getNote() : "");
            lifting.setAuthNr(lifting.getAuthNr() != null ? lifting.getAuthNr() : "");
            lifting.setEstimateNr(lifting.getEstimateNr() != null ? lifting.getEstimateNr() : "");
            lifting.setRespCode(lifting.getRespCode() != null ? lifting.getRespCode() : "");
            lifting.setRespDescr(lifting.getRespDescr() != null ? lifting.getRespDescr() : "");
            lifting.setGoods(lifting.getGoods() != null ? lifting.getGoods() : "");
            lifting.setCustomerCode(lifting.getCustomerCode() != null ? lifting.getCustomerCode() : "");
            lifting.setCustomerDescr(lifting.getCustomerDescr() != null ? lifting.getCustomerDescr() : "");
            lifting.setLineCode(lifting.getLineCode() != null ? lifting.getLineCode() : "");
            lifting.setLineDescr(lifting.getLineDescr() != null ? lifting.getLineDescr() : "");
            lifting.setCustomStatus(lifting.getCustomStatus() != null ? lifting.getCustomStatus() : "");
            lifting.setDamageFlag(lifting.getDamageFlag() != null ? lifting.getDamageFlag() : "");
            lifting.setNextTerminalCode(lifting.getNextTerminalCode() != null ? lifting.getNextTerminalCode() : "");
            lifting.setPolDescr(lifting.getPolDescr() != null ? lifting.getPolDescr() : "");
            lifting.setPoaDescr(lifting.getPoaDescr() != null ? lifting.getPoaDescr() : "");
            lifting.setContStatus(lifting.getContStatus() != null ? lifting.getContStatus() : "");
            lifting.setYardLock(lifting.getYardLock() != null ? lifting.getYardLock() : "");

            try {
                // yardLock: solo per WEBDBLSCT, in uscita su truck o rail, con movimento in stato P
                if ((dsName.equals("WEBDBLSCT")) && (lifting.getMovementType().equalsIgnoreCase("OUT")) && ((lifting.getCarrierType().equalsIgnoreCase("T")) || (lifting.getCarrierType().equalsIgnoreCase("R"))) && (lifting.getMovementStatus().equalsIgnoreCase("P"))) {

                    lifting.setYardLock(getYardLock(dsName, lifting.getPark()));

                }

                // The visit kind is the first character of the trimmed carrier type: T loads a
                // truck visit, R a rail visit and V a vessel visit. A missing visit is replaced by
                // an empty object, so these visit fields are not left null.
                tipoVisita = (lifting.getCarrierType() != null) && (lifting.getCarrierType().trim().length() > 0) ? lifting.getCarrierType().trim().substring(0, 1) : "";
                long idPar2 = lifting.getVisit();
                if (tipoVisita != null) {
                    if (tipoVisita.equalsIgnoreCase("T")) {
                        tv = this.extGetTruckVisit(idPar2, EJBCommon.getDataSourceName(terminalPar));
                        lifting.setTruckVisit(tv == null ? new TruckVisit() : tv);
                    } else if (tipoVisita.equalsIgnoreCase("R")) {
                        rv = this.extGetRailVisit(idPar2, EJBCommon.getDataSourceName(terminalPar));
                        lifting.setRailVisit(rv == null ? new RailVisit() : rv);
                    } else if (tipoVisita.equalsIgnoreCase("V")) {
                        vv = this.extGetVesselVisit(idPar2, EJBCommon.getDataSourceName(terminalPar));
                        lifting.setVesselVisit(vv == null ? new VesselVisit() : vv);
                    }
                }
                //adesso andiamo a caricare l'elenco delle eventuali imo
                lifting.setImos(new Vector());
                if (lifting.getImdgFlag() != null && lifting.getImdgFlag().trim().equalsIgnoreCase("Y")) {
                    imdgs = this.extGetImo(idPar, EJBCommon.getDataSourceName(terminalPar));
                    lifting.setImos(imdgs == null ? new Vector() : imdgs);
                }

                //adesso andiamo a caricare l'elenco delle eventuali CUSTOMS
                customs = this.extGetCustom(idPar, EJBCommon.getDataSourceName(terminalPar));
                lifting.setCustoms(customs == null ? new Vector() : customs);

                //IN LSCT sono abilitati i depIVA
                if (lifting.getTerminalCode().trim().equals("LSCT")) {
                    depIVA = this.extGetDepIVA(idPar, EJBCommon.getDataSourceName(terminalPar));
                    lifting.setDepIVA(depIVA == null ? new Vector() : depIVA);
                }

                //adesso andiamo a caricare l'elenco dei damages
                lifting.setDamages(new Vector());
                if (lifting.getDamageFlag() != null && lifting.getDamageFlag().trim().equalsIgnoreCase("Y")) {
                    damages = this.extGetDamage(idPar, EJBCommon.getDataSourceName(terminalPar));
                    lifting.setDamages(damages == null ? new Vector() : damages);
                }

                //adesso andiamo a caricare il vettore di ordini
                orders = this.extGetOrder(idPar, EJBCommon.getDataSourceName(terminalPar));
                lifting.setOrders(orders == null ? new Vector() : orders);

            } catch (Exception ex) {
                // Any failure in the follow-up lookups is wrapped here, so a ServletException may
                // carry another ServletException as its cause.
                throw new ServletException("TSDataBroker: extGetLiftingByPrimaryKey", ex);
            }

        }

        return lifting;
    }

    // Utilita per ottenere il dettaglio di un lifting dato il numero del contenitore
    public LiftingNew extGetLiftingInfoA3(String contnumPar, String terminalPar) throws Exception {
        LiftingNew lifting = null;
        String tipoVisita = null;
        TruckVisit tv = null;
        VesselVisit vv = null;
        RailVisit rv = null;
        Vector damages = null;
        Vector orders = null;
        Vector customsNew = null;
        Vector imdgs = null;
        Seal seal = new Seal();
        Vector myVector = new Vector();
        Vector customsDetail=null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                // Looked up by container number; the lifting id found is then used as the key for
                // the customs lookups.
                lifting = this.getETerminalBean().findLiftingInfoA3(contnumPar, EJBCommon.getDataSourceName(terminalPar));
            } catch (Exception ex) {
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") <0 && 
                                                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                                                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") <0)) {
                    throw new ServletException("TSDataBroker: extGetLiftingInfoA3", ex);
                } else {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                    }
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry == true);

        if (lifting != null) {
            try {
                // The numeric id is turned into text because the customs lookups take a String id.
                String idPar = String.valueOf(lifting.getId());
                tipoVisita = (lifting.getCarrierType() != null) && (lifting.getCarrierType().trim().length() > 0) ? lifting.getCarrierType().trim().substring(0, 1) : "";
                long idPar2 = lifting.getVisit();
                if (tipoVisita != null) {
                    if (tipoVisita.equalsIgnoreCase("T")) {
                        tv = this.extGetTruckVisit(idPar2, EJBCommon.getDataSourceName(terminalPar));
                        lifting.setTruckVisit(tv == null ? new TruckVisit() : tv);
                    } else if (tipoVisita.equalsIgnoreCase("R")) {
                        rv = this.extGetRailVisit(idPar2, EJBCommon.getDataSourceName(terminalPar));
                        lifting.setRailVisit(rv == null ? new RailVisit() : rv);
                    } else if (tipoVisita.equalsIgnoreCase("V")) {
                        vv = this.extGetVesselVisit(idPar2, EJBCommon.getDataSourceName(terminalPar));
                        lifting.setVesselVisit(vv == null ? new VesselVisit() : vv);
                    }
                }
                //nel A3 l'elenco delle imo resta vuoto
                lifting.setImos(new Vector());
                //loading CUSTOMS NEW
                customsNew = this.extGetCustomNew(idPar, EJBCommon.getDataSourceName(terminalPar));
                lifting.setCustomsNew(customsNew == null ? new Vector() : customsNew);
        //loading CUSTOMS DETAIL
        customsDetail = this.extGetCustomDetail(idPar,idPar2, EJBCommon.getDataSourceName(terminalPar));
        lifting.setCustomsDetail(customsDetail   == null ? new Vector() : customsDetail  );
        
                //il lifting nel A3 non contiene danni ne' ordini
                lifting.setDamages(new Vector());
                lifting.setOrders(orders == null ? new Vector() : orders);

            } catch (Exception ex) {
                throw new ServletException("TSDataBroker: extGetLiftingInfoA3", ex);
            }

        }

        return lifting;
    }

    // Utilita per ottenere la lista degli ordini associati con un lifting 
    public Vector extGetOrder(String liftingIdPar, String dsNamePar) throws Exception {
        Vector v = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findOrder(liftingIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") <0 && 
                                                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                                                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") <0)) {
                    throw new ServletException("TSDataBroker: extGetOrder", ex);
                } else {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                    }
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry == true);

        return v;
    }

    /**
     * The three visit getters share extGetOrder's retry rule and return whatever the bean gives,
     * null included; the lifting methods replace a null visit with an empty one.
     */
    public RailVisit extGetRailVisit(long visitIdPar, String dsNamePar) throws Exception {
        RailVisit r = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                r = this.getETerminalBean().findRailVisit(visitIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") <0 && 
                                                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                                                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") <0)) {
                    throw new ServletException("TSDataBroker: extGetRailVisit", ex);
                } else {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                    }
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry == true);

        return r;
    }

    public TruckVisit extGetTruckVisit(long visitIdPar, String dsNamePar) throws Exception {
        TruckVisit v = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findTruckVisit(visitIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") <0 && 
                                                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                                                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") <0)) {
                    throw new ServletException("TSDataBroker: extGetTruckVisit", ex);
                } else {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                    }
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry == true);

        return v;
    }

    public VesselVisit extGetVesselVisit(long visitIdPar, String dsNamePar) throws Exception {
        VesselVisit v = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findVesselVisit(visitIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= maxRetry || (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer") <0 && 
                                                        String.valueOf(ex.getMessage()).indexOf("StaleConnectionException") < 0 &&
                                                        String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK") <0)) {
                    throw new ServletException("TSDataBroker: extGetVesselVisit", ex);
                } else {
                    isRetry = true;
                    retry++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException iex) {
                    }
                }
            }
            Thread.yield();
        } while (retry <= maxRetry && isRetry == true);

        return v;
    }

    /**
     * Looks up the session bean by its class name on every call, with no caching. Throws a
     * RuntimeException carrying the naming exception when the lookup fails.
     */
    public EJBSessionTerminal getETerminalBean() {
        try {
            Object objRef = EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/EJBSessionTerminalBean");
            return (EJBSessionTerminal) objRef;
        } catch (NamingException ex) {
            throw new RuntimeException("getETerminalBean, naming exception", ex);
        }
    }

    public Vector setVesselSummary(Vector vPar) throws Exception {
        // Builds one VesselSummary per line code from the liftings, counting 20, 40 and other
        // sizes. For line A with sizes 20, 40 and 20, A's entry ends with tot20 2, tot40 1 and
        // total 3.
        Vector summary = new Vector();
        boolean trovato = false;
        VesselSummary s = null;
        Lifting li = null;
        int i = 1;

        try {
            //l'elemento 0 del vettore non viene considerato
            for (i = 1; i < vPar.size(); i++) {
                li = (Lifting) vPar.elementAt(i);
                // Line code and size are normalised in place, so the lifting objects in the
                // caller's vector are changed.
                li.setLineCode(li.getLineCode() == null ? "" : li.getLineCode().trim());
                li.setSize(li.getSize() == null ? "" : li.getSize().trim());
                int j = 0;

                // Line codes match ignoring case, by a linear search over the entries built so
                // far.
                if ((summary != null) && (summary.size() > 0)) {
                    trovato = false;
                    for (j = 0; j < summary.size(); j++) {
                        s = (VesselSummary) summary.elementAt(j);
                        s.setLine(s.getLine() == null ? "" : s.getLine().trim());
                        if (s.getLine().equalsIgnoreCase(li.getLineCode().trim())) {
                            trovato = true;
                            break;
                        }
                    }
                    if (trovato) {
                        //Caso (1): LC trovata nel vettore
                        if ((li.getSize() != null) & (li.getSize().equalsIgnoreCase("20"))) {
                            s.setTot20(s.getTot20() + 1);
                            s.setTotal(s.getTotal() + 1);
                        } else if ((li.getSize() != null) & (li.getSize().equalsIgnoreCase("40"))) {
                            s.setTot40(s.getTot40() + 1);
                            s.setTotal(s.getTotal() + 1);
                        } else {
                            s.setTotOTH(s.getTotOTH() + 1);
                            s.setTotal(s.getTotal() + 1);
                        }
                        s = null;
                    } else {
                        //Caso (2): LC non trovata nel vettore
                        //aggiungiamo un nodo al vettore
                        s = new VesselSummary();
                        s.setLine(li.getLineCode().trim());
                        if ((li.getSize() != null) & (li.getSize().equalsIgnoreCase("20"))) {
                            s.setTot20(1);
                            s.setTotal(1);
                        } else if ((li.getSize() != null) & (li.getSize().equalsIgnoreCase("40"))) {
                            s.setTot40(1);
                            s.setTotal(1);
                        } else {
                            s.setTotOTH(1);
                            s.setTotal(1);
                        }
                        summary.addElement(s);
                        s = null;
                    }
                } else {
                    //Caso (3): summary e' ancora vuoto
                    s = new VesselSummary();
                    s.setLine(li.getLineCode().trim());
                    if ((li.getSize() != null) & (li.getSize().equalsIgnoreCase("20"))) {
                        s.setTot20(1);
                        s.setTotal(1);
                    } else if ((li.getSize() != null) & (li.getSize().equalsIgnoreCase("40"))) {
                        s.setTot40(1);
                        s.setTotal(1);
                    } else {
                        s.setTotOTH(1);
                        s.setTotal(1);
                    }
                    summary.addElement(s);
                    s = null;
                }
            }
            return summary;
        } catch (Exception ex) {
            throw new ServletException("TSDataBroker: setVesselSummary", ex);
        }
    }

    // ---- members moved from TSDataBroker.11.java ----
    // Builds per-line vessel summaries from liftings, copies files, uploads by FTP, mails error alerts
    // and compares manifest records with list records.


	
	public Vector setVesselSummaryAggregate(Vector vPar, String typePar) throws Exception  
	{
	  	
		// Groups liftings by line, and for pol, pod or fde report types also by that port code.
		// Each entry counts full units and adds their weight per size, while empty units are
		// counted separately without weight.
		Vector summary = new Vector();
		boolean trovato = false;
		VesselSummary s = null;
		Lifting li = null;
		String lastUnit = null;
  	
  	try{
						
	  	// Index 0 is skipped, as in setVesselSummary. Only consecutive repeats of a container
	  	// number are skipped, since lastUnit remembers just the previous row: rows U1, U1, U2, U1
	  	// count U1 twice.
	  	for (int iX = 1; iX < vPar.size(); iX++)  
	   	{
				li = (Lifting) vPar.elementAt(iX);
				
				//If unit is not already analyzed...
				if(!li.getContNum().equals(lastUnit))
				{
				
					//We store the cont number...
					lastUnit = li.getContNum();
					
					//We eliminate null values
					li.setLineCode(li.getLineCode()==null ? "": li.getLineCode().trim());
					li.setSize(li.getSize()==null ? "": li.getSize().trim());
					li.setFull(li.getFull()==null ? "": li.getFull().trim());
					li.setPolCode(li.getPolCode()==null ? "": li.getPolCode().trim());
					li.setPodCode(li.getPodCode()==null ? "": li.getPodCode().trim());
					li.setFDestCode(li.getFDestCode()==null ? "": li.getFDestCode().trim());					
					
					int j = 0;
					if (summary!=null && summary.size()>0)
					{
						trovato = false;
						for (j=0; j<summary.size(); j++)
						{
							
							s = (VesselSummary) summary.elementAt(j);
							s.setLine(s.getLine()==null ? "": s.getLine().trim());  //Line
							s.setOriginDest(s.getOriginDest()==null ? "": s.getOriginDest().trim());
							
							// The match key depends on the report type: line plus POL, line plus
							// POD, line plus final destination, or line alone for any other type.
							if(typePar.equalsIgnoreCase("aggregate_for_pol") || typePar.equalsIgnoreCase("aggregate_for_line/pol"))
							{								
								if(s.getLine().equalsIgnoreCase(li.getLineCode().trim()) & s.getOriginDest().equalsIgnoreCase(li.getPolCode().trim()))
								{
									trovato = true;
									break;
								}
							}
							else
							
								if(typePar.equalsIgnoreCase("aggregate_for_pod") || typePar.equalsIgnoreCase("aggregate_for_line/pod"))
								{
									
									if(s.getLine().equalsIgnoreCase(li.getLineCode().trim()) & s.getOriginDest().equalsIgnoreCase(li.getPodCode().trim()))
									{
										trovato = true;
										break;
									}									
									
								}
								else
								
								if(typePar.equalsIgnoreCase("aggregate_for_fde") || typePar.equalsIgnoreCase("aggregate_for_line/fde"))
								{
									
										if(s.getLine().equalsIgnoreCase(li.getLineCode().trim()) & s.getOriginDest().equalsIgnoreCase(li.getFDestCode().trim()))
										{
											trovato = true;
											break;
										}
																		
								}else //aggregate only for line
								
									if(s.getLine().equalsIgnoreCase(li.getLineCode().trim()))
									{
										trovato = true;
										break;
									}
								
				
						}
					
						//if trovato ==true
						if(trovato)
						{
							
							//Line already inserted -> we update
					
							if(li.getSize()!=null & li.getSize().equalsIgnoreCase("20"))
					 		{ 
					 			
								// Full means Y; anything else counts as empty, and empty units add
								// no weight. A full 20 weighing 12000 adds 1 to tot20 and total,
								// and 12000 to tot20Weight and totalWeight.
								if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
								{    					                                			
			                	    s.setTot20(s.getTot20()+1);
			                    	s.setTotal(s.getTotal()+1);
			                    	s.setTot20Weight(s.getTot20Weight()+li.getWeight());
			                    	s.setTotalWeight(s.getTotalWeight()+li.getWeight());                      
					                
					              
								}
								else
								{
									
									s.setTot20Empty(s.getTot20Empty()+1);
			                    	s.setTotalEmpty(s.getTotalEmpty()+1);;
			                   
								}                            
					 		}
							else
							
								if(li.getSize()!=null & li.getSize().equalsIgnoreCase("40"))
						 		{ 
									if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
									{                                					
										s.setTot40(s.getTot40()+1);
				                    	s.setTotal(s.getTotal()+1);
				                    	s.setTot40Weight(s.getTot40Weight()+li.getWeight());
				                    	s.setTotalWeight(s.getTotalWeight()+li.getWeight()); 
				                    
				                    
									}
									else
									{
										s.setTot40Empty(s.getTot40Empty()+1);
			                    		s.setTotalEmpty(s.getTotalEmpty()+1);
			                   			
									}
					 		
						 		}
								else
								{
									
									if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
									{                                					
										s.setTotOTH(s.getTotOTH()+1);
				                    	s.setTotal(s.getTotal()+1);
				                    	s.setTotOTHWeight(s.getTotOTHWeight()+li.getWeight());
					                    s.setTotalWeight(s.getTotalWeight()+li.getWeight());                     
					                    
									}
									else
									{
										s.setTotOTHEmpty(s.getTotOTHEmpty()+1);
			                    		s.setTotalEmpty(s.getTotalEmpty()+1);
			                   			
									}
																	
								}
						
							s = null;
							
						}
						else
						{						
     					
							//Line not inserted -> we insert a new line
							
								s = new VesselSummary();
								// A new entry stores the port code that formed its key; for
								// line-only types originDest stays unset.
								s.setLine(li.getLineCode().trim());
								
								if(typePar.equalsIgnoreCase("aggregate_for_pol") || typePar.equalsIgnoreCase("aggregate_for_line/pol"))
								{
									s.setOriginDest(li.getPolCode().trim());									
								}
								else
									if(typePar.equalsIgnoreCase("aggregate_for_pod") || typePar.equalsIgnoreCase("aggregate_for_line/pod"))
									{
										s.setOriginDest(li.getPodCode().trim());
									}
									else
										if(typePar.equalsIgnoreCase("aggregate_for_fde") || typePar.equalsIgnoreCase("aggregate_for_line/fde"))
										{
											s.setOriginDest(li.getFDestCode().trim());										
										}								
							
							if(li.getSize()!=null & li.getSize().equalsIgnoreCase("20"))
					 		{                
								if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
								{    					                                			
			                	    s.setTot20(1);
			                    	s.setTotal(1);
			                    	s.setTot20Weight(li.getWeight());
			                    	s.setTotalWeight(li.getWeight());                      
					                
								}
								else
								{
									
									s.setTot20Empty(1);
			                    	s.setTotalEmpty(1);;
			                   
								}                            
					 		}
							else
								if(li.getSize()!=null & li.getSize().equalsIgnoreCase("40"))
						 		{                
									if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
									{                                					
										s.setTot40(1);
				                    	s.setTotal(1);
				                    	s.setTot40Weight(li.getWeight());
				                    	s.setTotalWeight(li.getWeight());
									}
									else
									{
										s.setTot40Empty(1);
			                    		s.setTotalEmpty(1);
			                   			
									}
					 		
						 		}
								else
								{
									if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
									{                                					
										s.setTotOTH(1);
				                    	s.setTotal(1);
				                    	s.setTotOTHWeight(li.getWeight());
					                    s.setTotalWeight(li.getWeight());                     
					                    
									}
									else
									{
										s.setTotOTHEmpty(1);
			                    		s.setTotalEmpty(1);
			                   			
									}
																	
								}
						
							summary.addElement(s);
							s = null;
									
						}
						
	
					}
					else
					{
						
						//Summary is empty
						
						
						s = new VesselSummary();
						// The first entry is built the same way as a new entry in the branch
						// above.
						s.setLine(li.getLineCode().trim());
						
						if(typePar.equalsIgnoreCase("aggregate_for_pol") || typePar.equalsIgnoreCase("aggregate_for_line/pol"))
						{
							s.setOriginDest(li.getPolCode().trim());									
						}
						else
							if(typePar.equalsIgnoreCase("aggregate_for_pod") || typePar.equalsIgnoreCase("aggregate_for_line/pod"))
							{
								s.setOriginDest(li.getPodCode().trim());
							}
							else
								if(typePar.equalsIgnoreCase("aggregate_for_fde") || typePar.equalsIgnoreCase("aggregate_for_line/fde"))
								{
									s.setOriginDest(li.getFDestCode().trim());										
								}						
						
						
						if(li.getSize()!=null & li.getSize().equalsIgnoreCase("20"))
				 		{                
							if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
							{    					                                			
		                	    s.setTot20(1);
		                    	s.setTotal(1);
		                    	s.setTot20Weight(li.getWeight());
		                    	s.setTotalWeight(li.getWeight());                      
				                
							}
							else
							{
								
								s.setTot20Empty(1);
		                    	s.setTotalEmpty(1);;
		                   
							}                            
				 		}
						else
							if(li.getSize()!=null & li.getSize().equalsIgnoreCase("40"))
					 		{                
								if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
								{                                					
									s.setTot40(1);
			                    	s.setTotal(1);
			                    	s.setTot40Weight(li.getWeight());
			                    	s.setTotalWeight(li.getWeight());
								}
								else
								{
									s.setTot40Empty(1);
		                    		s.setTotalEmpty(1);
		                   			
								}
				 		
					 		}
							else
							{
								if(li.getFull()!=null & li.getFull().equalsIgnoreCase("Y"))
								{                                					
									s.setTotOTH(1);
			                    	s.setTotal(1);
			                    	s.setTotOTHWeight(li.getWeight());
				                    s.setTotalWeight(li.getWeight());                     
				                    
								}
								else
								{
									s.setTotOTHEmpty(1);
		                    		s.setTotalEmpty(1);
		                   			
								}
																
							}
						
						summary.addElement(s);
						s = null;
						
						
					}
				
				
				}
		
		
			}
	  return summary;
  	}catch(Exception ex){
  		throw new ServletException("TSDataBroker: setVesselSummaryAggregate",ex);
  	}
	}
	
	public boolean copyFile(String in, String out) throws Exception {
	    BufferedInputStream is = null;
	    BufferedOutputStream os = null;
	    try {
	        is = new BufferedInputStream(new FileInputStream(new File(in)));
	        // FileOutputStream creates the output file or truncates an existing one.
	        os = new BufferedOutputStream(new FileOutputStream(new File(out)));
	        // Copies in 1 KB chunks; read returns -1 at end of file.
	        byte[] buf = new byte[1024];
	        int i = 0;
	        while((i = is.read(buf)) != -1) 
	            os.write(buf, 0, i);
	        os.flush();
	        return true;
	    } catch(IOException ex){
	    	// An IOException while opening, reading or writing is mailed and reported as false
	    	// instead of thrown.
	    	mailer.mail("CSIPortal Error Alert: File Copy",ex.toString());        		               
	        return false;
	    }finally{
	        // Both streams are closed here; an exception from close propagates, since the method
	        // declares Exception.
	        if(is != null)
	            is.close();
	        if(os != null)
	        	os.close();
	    }
	}
	
	public final int uploadSingleFile(String serverPar, String userPar, String pwdPar, String sourcePar, String destinationPar) throws Exception{
		// Returns the login status when login does not give 230, and the status of putFile
		// otherwise.
		FTP ftpclient = new FTP();
		int status = ftpclient.connectLogin(serverPar , userPar , pwdPar);
		// 230: FTP reply "user logged in"
		if(status==230){
		status = ftpclient.putFile(sourcePar , destinationPar);
		}

		return status;
	}	
	
	public void extSendErrorByMail(String user, String customer, String context, String errorMsg){		
		// Each null part becomes N/A, so the body always has all four labelled lines.
		mailer.mail("CSI Portal - Error Alert","User: " + (user!=null?user:"N/A") + "\nCustomer: " + (customer!=null?customer:"N/A") + "\nContext: " + (context!=null?context:"N/A" ) + "\nError:\n" + (errorMsg!=null?errorMsg:"N/A"));
	}
	
	
	  public final MatchList ConfrontaMMA_L(Match match){
		    // Compares manifest records A1 with terminal list records A2. The first pass flags
		    // suspect and duplicated manifest units into match's error list. The second walks both
		    // arrays by code and cancels the pairs found on both sides, and what is still
		    // uncancelled is returned as the two unmatched lists.
		    int i = 0;
		    int j = 0;
		    int ix = 0;
		    int jx = 0;
		    int compMLRec = 0;
		    int k = 0;
		    // Counts occurrences of the current duplicate; it restarts at 2 whenever a new
		    // duplicate entry is created.
		    int loop = 2;
		    RecordsManifestoX rX = null;
		    int ind = 0;
		    String s1 = null;
		    String s2 = null;
		    String unitNote = null;
		    boolean found = false;
		    MatchList mL = new MatchList();
		    RecordsManifestoA A1[] = match.getRecA();
		    RecordsLista A2[] = match.getRL();
		    // Flag suspicious, erroneous and duplicated manifest units
		    for(i = 0; i < A1.length; i++){
		      // Records of type B whose Sparcs field is 1 and whose weight field is 10001 get a
		      // fixed note and a copy in the error list; ind is the position passed to setElement.
		      if(A1[i].getRecMType().equalsIgnoreCase("B")){
		        if(A1[i].getSparcs().equalsIgnoreCase("1") && A1[i].getWeight().equalsIgnoreCase("10001")){
		          A1[i].setRecMNote("Weight 10001, Sparcs 1");
		          rX = new RecordsManifestoX();
		          rX.setUnitNumber(A1[i].getRecMCode());
		          rX.setUnitType(A1[i].getRecMType());
		          rX.setUnitNote(A1[i].getRecMNote());
		          match.setElement(rX, ind);
		          ind++;
		        }
		      }
		      // A record whose note is exactly ERROR gets a longer message and is copied to the
		      // error list as well.
		      if(A1[i].getRecMNote() != null && A1[i].getRecMNote().equals("ERROR")){
		        A1[i].setRecMNote("ERROR: wrong cargo information specified");
		        rX = new RecordsManifestoX();
		        rX.setUnitNumber(A1[i].getRecMCode());
		        rX.setUnitType(A1[i].getRecMType());
		        rX.setUnitNote(A1[i].getRecMNote());
		        match.setElement(rX, ind);
		        ind++;
		      }
		      try{
		        // Neighbouring records are compared, so duplicates are found only when equal codes
		        // are adjacent. On the last record j is past the end, and the resulting exception
		        // is caught and printed.
		        j = i + 1;
		        rX = null;
		        s1 = A1[i].getRecMCode().trim();
		        s2 = A1[j].getRecMCode().trim();
		        if(s1.compareTo(s2) == 0){
		          // Only records whose progr is 0 on both sides count as duplicates. Three
		          // adjacent records with code C1 first add an entry noted Unit duplicated, 2
		          // occurrence; the next pair finds that entry and raises it to 3 occurrence.
		          if(A1[i].getProgr().equals("0") && A1[j].getProgr().equals("0")){
		            found = false;
		            for(k = 0; k < match.getGenTrab().size(); k++){
		              unitNote = ((RecordsManifestoX)match.getGenTrab().get(k)).getUnitNote();
		              if(((RecordsManifestoX)match.getGenTrab().get(k)).getUnitNumber().equals(s1) && unitNote != null && unitNote.startsWith("Unit dupl")){
		                found = true;
		                break;
		              }
		            }
		            if(found){
		              loop++;
		              ((RecordsManifestoX)match.getGenTrab().get(k)).setUnitNote("Unit duplicated, "+(new Integer(loop)).toString()+" occurrence");
		            }else{
		              loop = 2;
		              A1[i].setRecMNote("Unit duplicated, "+(new Integer(loop)).toString()+" occurrence");
		              rX = new RecordsManifestoX();
		              rX.setUnitNumber(A1[i].getRecMCode());
		              rX.setUnitType(A1[i].getRecMType());
		              rX.setUnitNote(A1[i].getRecMNote());
		              match.setElement(rX, ind);
		              ind++;
		            }
		            rX = null;
		          }
		        }
		      }catch(Exception ex){
		        System.err.println("ConfrontaMMA_L: "+ex.toString());
		      }
		    }
		    i = 0;
		    j = 0;
		    // Walk both sorted lists and cancel the units found in both
		    while(i < A1.length-match.get_RecsCancAP() & j < A2.length-match.get_RecsCancL()){
		      if(i < A1.length-match.get_RecsCancAP()-1){
		        // Adjacent manifest records with the same code are cancelled one per pass until a
		        // single one is left to meet the list.
		        if(A1[i].getRecMCode().trim().equals(A1[i+1].getRecMCode().trim())){
		          match.CancRMA(A1, i);
		          continue;
		        }
		      }
		      s1 = A1[i].getRecMCode().trim();
		      s2 = A2[j].getCode().trim();
		      compMLRec = s1.compareTo(s2);
		      if(compMLRec == 0){
		        match.CancRMA(A1, i);
		        match.CancRL(A2, j);
		      }else if(compMLRec < 0){
		        // When the manifest code sorts lower, indexOf_MA looks for the list code further
		        // on in A1 from i, and i jumps there if it is found.
		        ix = match.indexOf_MA(A1, A2[j].getCode(), i);
		        if(ix == -1){
		          i++;
		          j++;
		        }else
		          i = ix;
		      }else if(compMLRec > 0){
		        // When the list code sorts lower, indexOf_L looks for the manifest code further on
		        // in A2 from j, and j jumps there if it is found.
		        jx = match.indexOf_L(A2, A1[i].getRecMCode(), j);
		        if(jx == -1){
		          j++;
		          i++;
		        }else
		          j = jx;
		      }
		    }
		    // The error list is copied into an array sized from the list itself, and its length is
		    // recorded on match.
		    int lenGenTrab = match.getGenTrab().size();
		    match.setRecGenTrab(new RecordsManifestoX[lenGenTrab]);
		    match.getGenTrab().toArray(match.getRecGenTrab());
		    match.set_lungGenTrab(match.getRecGenTrab().length);
		    // The first length-minus-cancelled entries of each array form the unmatched result.
		    RecordsManifestoA rm[] = new RecordsManifestoA[A1.length-match.get_RecsCancAP()];
		    for(i = 0; i < rm.length; i++)
		      rm[i] = A1[i];
		    RecordsLista rl[] = new RecordsLista[A2.length-match.get_RecsCancL()];
		    for(i = 0; i < rl.length; i++)
		      rl[i] = A2[i];
		    mL.setRL(rl);
		    mL.setRMA(rm);
		    return mL;
		  }

	

    // ---- members moved from TSDataBroker.12.java ----
    // Performs cargo manifest matching operations, db lookups and remote FTP commands.


	
	
        public final MatchList ConfrontaMMP_L(Match match,String dsNamePar)throws Exception
	{ 

    	  // Matches manifest P records against terminal list records. Besides the code match used
    	  // for MMA, records of type E are checked against the list's parcels and weight.
    	  // Mismatches and lists holding no values are written to the work vector with a note
    	  // before both sides are cancelled.
    	  int i=0,j=0,ix=0,jx=0,ind=0;
		  RecordsManifestoX rX=null;
		  int loop=2;
		  boolean found=true;
                  int k=0;
                  String unitNote=null;
    	  RecordsManifestoP[] A1 = null;
    	  RecordsLista[] A2 = null;     

		  A1=match.getRecP(); 		/* MMP  */
		  A2=match.getRL();			/* from terminal */

                  MatchList mL = new MatchList();
		  RecordsManifestoP[] rm=null; //export
		  RecordsLista[] rl=null;  //export

		  //check for duplicates in MMP
		  String s1,s2;
                  for(i=0; i<A1.length; i++)
		  {
                      //put record with error
                      if(A1[i].getRecMNote()!=null && A1[i].getRecMNote().equals("ERROR"))
                      {
                            A1[i].setRecMNote("ERROR: wrong cargo information specified");
                            rX=new RecordsManifestoX();
                            rX.setUnitNumber(A1[i].getRecMCode());
                            rX.setUnitType(A1[i].getRecMType());
                            rX.setUnitNote(A1[i].getRecMNote());
                            match.setElement(rX, ind);
                            ind++;
                      }
                      
                      j=i+1;
                      // Unlike ConfrontaMMA_L, the duplicate pass stops before reading past the
                      // end of the array.
                      if(j>=A1.length) break;

                      rX=null;
                      try
                      {
                            s1=A1[i].getRecMCode().trim();
                            s2=A1[j].getRecMCode().trim();
                            // Same duplicate rule as for MMA: equal adjacent codes with progr 0 on
                            // both sides.
                            if(s1.compareTo(s2)==0 && A1[i].getProgr().equals("0") && A1[j].getProgr().equals("0"))
                            {
                                    found=false;
                                    for(k=0; k<match.getGenTrab().size(); k++)
                                    {
                                            unitNote=((RecordsManifestoX)match.getGenTrab().get(k)).getUnitNote();
                                            if((((RecordsManifestoX)match.getGenTrab().get(k)).getUnitNumber()).equals(s1) && unitNote!=null && unitNote.startsWith("Unit dupli"))
                                            {
                                                    found=true;
                                                    break;
                                            }
                                    }
                                    if(found)
                                    {
                                            loop++;
                                            ((RecordsManifestoX)match.getGenTrab().get(k)).setUnitNote("Unit duplicated, "+new Integer(loop).toString()+" occurrence");
                                    }
                                    else
                                    {
                                            loop=2;
                                            A1[i].setRecMNote("Unit duplicated, "+new Integer(loop).toString()+" occurrence");	
                                            rX=new RecordsManifestoX();
                                            rX.setUnitNumber(A1[i].getRecMCode());
                                            rX.setUnitType(A1[i].getRecMType());
                                            rX.setUnitNote(A1[i].getRecMNote());
                                            match.setElement(rX, ind);
                                            ind++;
                                    }
                                    rX=null;
                            }
                      }catch(Exception ex){System.err.println("ConfrontaMMP_L: "+ex.toString());}
                  }

		  i=0;
		  j=0;
		  while(i<A1.length-match.get_RecsCancAP() & j<A2.length-match.get_RecsCancL())
		  {

			// Adjacent manifest duplicates are cancelled one per pass, leaving the last one to
			// meet the list record.
			if(i<A1.length-match.get_RecsCancAP()-1 && A1[i].getRecMCode().trim().equals(A1[i+1].getRecMCode().trim()))
			{
                                match.CancRMP(A1, i);

			}
			else
			{
					s1=A1[i].getRecMCode().trim();
					s2=A2[j].getCode().trim();
					int compMLRec=s1.compareTo(s2);

					if(compMLRec==0)
					{
						if(A1[i].getRecMType().equals("E"))
						{
								//controllo che la data di A3 sia corretta
								String DataA3 = A1[i].getRecMnA3();
								DataA3 = A1[i].getRecMdA3();
								boolean discard = false;
								// The fixed invalid-date value only gets a note; the record still
								// goes on to the parcels and weight comparison.
								if(DataA3.equalsIgnoreCase("0000-00-00"))
								{
										//segnalo la data non valida
										A1[i].setRecMNote("0000-00-00 invalid date A3");
								}
								else
								{
										//controllo colli <> 0
										//controllo peso <> 0
										if(A2[j].getParcels()==0 && A2[j].getWeight()==0) 
										{
												// A list record with 0 parcels and 0 weight cannot
												// be compared, so the manifest record is noted No
												// Match, copied to the work vector and cancelled.
												discard = true;
												A1[i].setRecMNote("No Match");
									        }
										
										if(discard)
										{
												//riga di travaso nel vettore di elaborazione
												match.setElement(A1[i],ind);
												ind++;
												//elimino da MMP
												match.CancRMP(A1, i);
												//se il contenitore successivo non e' un doppione cancello il record di List
												if(i<A1.length-match.get_RecsCancAP()-1 && !A1[i+1].getRecMCode().trim().equals(A2[j].getCode().trim()))
														 match.CancRL(A2, j);
												
												//all'ultimo record cancello comunque il record di List
												if(i<A1.length-match.get_RecsCancAP()-1) continue ;
												else
												{
														match.CancRL(A2, j);
														continue ;
													
												}
										}
								}

								String colli=A1[i].getRecSparcs();
								String peso =A1[i].getRecMWeigth();

								String colliest=String.valueOf(A2[j].getParcels());
								// The list weight is formatted by convStrWeight1 so it can be
								// compared as text with the manifest weight; parcels compare as
								// their decimal text.
								String pesoest =match.convStrWeight1(String.valueOf(A2[j].getWeight()));

								// Both parcels and weight must match for the pair to count as
								// confirmed and be removed without a note.
								if(colli.equals(colliest) & peso.equals(pesoest))			// tutto ok !
								{
	      							// After the manifest record is cancelled, the list record is
	      							// cancelled only when A1[i+1] has a different code or when i
	      							// is at the last live position, so a following record with the
	      							// same code can still meet it.
	      							match.CancRMP(A1, i);
	      							// se non c'e' un match con un altro contenitore con lo stesso code allora cancello il record di List
	      							if(i<A1.length-match.get_RecsCancAP()-1 && !A1[i+1].getRecMCode().trim().equals(A2[j].getCode().trim()))
	      									 match.CancRL(A2, j);
	    							
	      							//all'ultimo record cancello comunque il record di List
	      							if(i<A1.length-match.get_RecsCancAP()-1) continue ;
	      							else
	      							{
	      									match.CancRL(A2, j);
	      									continue ;
	      								
	      							}
								}
								else					//match trovato ma dati non corrispondenti
								{
	   									// setRecMEst stores the list's parcels and weight on the
	   									// manifest record before it is copied to the work vector.
	   									A1[i].setRecMEst(colliest, pesoest);
										match.setElement(A1[i],ind);
										ind++;
										if(i<A1.length-match.get_RecsCancAP()-1 && !A1[i+1].getRecMCode().trim().equals(A2[j].getCode().trim()))
												 match.CancRL(A2, j);
										
										//all'ultimo record cancello comunque il record di List
										if(i>=A1.length-match.get_RecsCancAP()-1)
												match.CancRL(A2, j);
										// anch'esso to canc dall'attuale array di lavoro
										match.CancRMP(A1, i);
										continue ;
								}
						}
						else		//tipo non E
						{
      							// Records of any type other than E are matched on code alone and
      							// both sides are cancelled.
      							match.CancRMP(A1, i);
	      						match.CancRL(A2, j);
	      						continue ;
						}
					 }
					 else
                     {							//nessun match
                    	 if( compMLRec<0 )		//MMP i < list j
                    	 {
                    		  // When the manifest code sorts lower, the list code is looked for
                    		  // further on in A1; i jumps there, or moves on by one.
                    		  ix=match.indexOf_MP(A1,A2[j].getCode(),i);
	                                      if(ix==-1) i++;
	                                      else  i=ix;
                    	 }
                    	 else
                    	 if( compMLRec>0 )		//list j < MMP i
                    	 {
                       			 jx=match.indexOf_L(A2,A1[i].getRecMCode(),j);
                       			 if(jx!=-1)  j=jx;
                                                 else j++;
                    	 }
                     }
				  }
		  }

 		  //travaso vettore di lavoro
          int length=match.getContTrab().size();
          // The work vector of mismatched or unmatched records and the error vector are both
          // copied into arrays, and their lengths are recorded on match.
          match.setRecTrab(new RecordsManifestoP[length]);
          match.getContTrab().toArray(match.getRecTrab());
          match.set_lung(match.getRecTrab().length);
          //TRAVASO DEL VETTORE TRAB_XX
          int lengen=match.getGenTrab().size();
          match.setRecGenTrab(new RecordsManifestoX[lengen]);
          match.getGenTrab().toArray(match.getRecGenTrab());
          match.set_lungGenTrab(match.getRecGenTrab().length);

		  rm=new RecordsManifestoP[A1.length-match.get_RecsCancAP()] ;
		  for(i=0; i< rm.length; i++)
			     rm[i]=A1[i];

		  rl=new RecordsLista[A2.length-match.get_RecsCancL()];
 		  for(i=0; i< rl.length; i++)
			     rl[i]=A2[i];

          mL.setRL(rl);
          mL.setRMP(rm);
          return mL;
     }

        public final MatchList extFindLiftingForCargo(String tcodePar, String type_manifesto, String vvid, MatchList matchPar,
                        Vector rightsPar)throws Exception
        {
                String LMT="";
                Lista list=null;
                String dsNamePar="";
                boolean existsReg=false;
                Match match=new Match();
                MatchList matchResult=null;

                try
                {
		         //ricerca del file di lift
                 dsNamePar=EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(tcodePar));

		 // An MMA manifest is matched against IN liftings, and any other type against OUT
		 // liftings.
		 if(type_manifesto.equalsIgnoreCase("MMA"))
		  	 LMT="IN";
		 else LMT="OUT";
		 list=this.getETerminalBean().findLiftingForCargo(tcodePar, vvid, dsNamePar, LMT, rightsPar);
		 // If the bean returns no list, nothing is matched and null is returned.
		 if(list != null)
		 {
		 	 list.set_numvis(vvid);
		 	 if(type_manifesto.equalsIgnoreCase("MMA"))
         	 {
         	 	  	match.setRecA(matchPar.getRMA());
                    match.setRL(list.getRecLS());
                    // match receives the manifest records from matchPar and the list records, and
                    // the comparison fills its work and error vectors.
                    matchResult=this.ConfrontaMMA_L(match);
		 	 }
             else
             {

                    match.setRecP(matchPar.getRMP());
                    match.setRL(list.getRecLS());
		            matchResult=this.ConfrontaMMP_L(match,dsNamePar);
             }

		    matchResult.setVesselOwner(list.isVesselOwner());
		    matchResult.setHeadA(matchPar.getHeadA());
		    matchResult.setMatch(match);

		    // The unmatched arrays are sorted for display with the comparator for their record
		    // type.
		    if(matchResult.getRL() != null)	
					  Arrays.sort(matchResult.getRL(),new RecordsListaCompare());
		    if(type_manifesto.equalsIgnoreCase("MMA"))
		    {
					  if(matchResult.getRMA() != null)	
							  Arrays.sort(matchResult.getRMA(),new RecordsMMACompare());
		    }
		    else if(matchResult.getRMP() != null)	
						Arrays.sort(matchResult.getRMP(),new RecordsMMPCompare());

		    // Only a vessel owner gets a registration: if none exists for this visit and type, one
		    // is created from header records 1 to 3 of matchPar. existsReg reports what was found
		    // before any creation.
		    if(list.isVesselOwner())
		    {
						existsReg=this.getETerminalBean().checkCargoRegistration(dsNamePar, vvid, type_manifesto);
						if(!existsReg)
						{
	     						// vvid is parsed as a long for the new registration.
	     						this.getCargoManifestFacade().create(tcodePar, Long.parseLong(vvid), type_manifesto,
							   		   	                         matchPar.get_recA(1),
							   		   	                         matchPar.get_recA(2),
							   		   	                         matchPar.get_recA(3));

	     				}
						matchResult.setExistsReg(existsReg);
			 }
		}
                }catch(Exception rex)
                {
                    throw new ServletException("TSDataBroker: extFindLiftingForCargo", rex);
                }

		return matchResult;
	}
	
	
	public final MatchList extImportCargo(String origFilename,String filename)throws Exception
	{
		MatchList matchResult=null;
		MMA mMA=new MMA();
		MMP mMP=new MMP();
		File fmanif=null;
		String type_manifesto=null;

		try
		{
			// The manifest type is detected from the original upload name, while the content is
			// read from filename; an unrecognised type returns null.
			type_manifesto=Match.checkCargoType(origFilename);
			if(type_manifesto != null)
			{
		                    matchResult=new MatchList();
			            matchResult.setCargoType(type_manifesto);
				    if(type_manifesto.equalsIgnoreCase("MMA"))
				    {
							  	   mMA.loadManifesto(filename);   
								   mMA.Ordina();		   
								   matchResult.setRMA(mMA.get_RecMF());
								   matchResult.setHeadA(mMA.getRecA());
					}
				    else
				    {
							 mMP.loadManifesto(filename);		   
							 mMP.Ordina();		   		   
							 matchResult.setRMP(mMP.get_RecMF());
							 matchResult.setHeadA(mMP.getRecC());
				    }
	    	}		
		}catch(Exception rex)
		{
		    throw new ServletException("TSDataBroker: extImportCargo", rex);
		}finally {
			// The uploaded file is deleted whether loading worked or not. File.delete reports
			// failure by returning false, so the catch sees only unexpected errors.
			fmanif=new File(filename);
			try 
			{
			  fmanif.delete();
			} 
			catch (Exception exx) 
			{
			  System.out.println("Unable to delete file "+filename);
			}
		}
		return matchResult;
	}
		
     public void extUpdateCargoManifest(String tcodePar, String visit, String type, 
	                                    String officeCode, String signerCode, String docNumber)
     throws Exception
     {
    	  // The key is built before the try, so a non-numeric visit throws NumberFormatException
    	  // unwrapped; failures inside the try are wrapped in a ServletException.
    	  CargoManifestEntityPK key=new CargoManifestEntityPK(Long.parseLong(visit), type);
    	  
    	  try
    	  {
	           CargoManifestEntity entity=this.getCargoManifestFacade().findByPrimaryKey(tcodePar, key);
	           entity.setDocNumber(docNumber);
	           entity.setOfficeCode(officeCode);
	           entity.setSignerCode(signerCode);
	           this.getCargoManifestFacade().edit(entity, tcodePar);
    	  }catch(Exception ex)
		  {
	           throw new ServletException("TSDataBroker: extUpdateCargoManifest", ex);
		  }
	 }


    public Vector extfindUnitsForTarros(String dsPar)throws Exception
    {
        Vector v=null;

        try
		{
        	// No retry here: any failure is wrapped at once.
        	v=this.getETerminalBean().findUnitsForTarros(dsPar);
		}catch(Exception ex)
		{
        	throw new ServletException("TSDataBroker: extfindUnitsForTarros", ex);
		}
		return v;

    }

        public String extFindCarrierVesselBasedFilename(String dsNamePar,String vvid,
                                                      Vector rightsPar)throws Exception
        {
                 String s=null;
                 String dsName=null,condition=null;
                 boolean isRetry=false;
                 int retry=0;
                 
                 try
                 {
                     // dsNamePar is used as a terminal code: it goes through the company lookup
                     // before getDataSourceName. vvid is parsed as a long, and a bad value is
                     // wrapped before any bean call.
                     dsName=EJBCommon.getDataSourceName(gsDataBroker.extfindTerminalCompany(dsNamePar));
		         condition="vvid = "+Long.parseLong(vvid.trim());
                 }catch(Exception ex)
		 {
		     throw new ServletException("TSDataBroker: extFindCarrierVesselBasedFilename", ex);
		 }

                 // retry up to 3 times on transient connection errors
                 do
                 {
			try
			{
			        isRetry=false;
			        s=this.getETerminalBean().findCarrierVesselBasedFilename(dsName, condition, rightsPar);
			}catch(Exception ex)
			{
			    // retry is checked before it is incremented, so there are at most three retries,
			    // each after a 5 second wait. A failure of the fourth call is thrown.
			    if(retry < maxRetry && (String.valueOf(ex.getMessage()).indexOf("Connection reset by peer")>=0
				          || String.valueOf(ex.getMessage()).indexOf("StaleConnectionException")>=0
				          || String.valueOf(ex.getMessage()).indexOf("TRANSACTION_ROLLEDBACK")>=0))
			    {
		     		  isRetry=true;
				  retry++;
		   	          try
				  {
                                    Thread.sleep(5000);
		          	  }catch(InterruptedException iex){}
			    }
                            else throw new ServletException("TSDataBroker: extFindCarrierVesselBasedFilename", ex);
			} 
			Thread.yield();
	    	} while(retry <= maxRetry && isRetry);

		return s;
	}
		
        public final int launchRemoteCommand(String serverPar,String userPar,String pwdPar,String quote)throws Exception
	{
		int status=0;
		FTP ftpclient=new FTP();

		status=ftpclient.connectLogin(serverPar, userPar, pwdPar);		
		// The quote command is sent only after a 230 login reply. Otherwise an alert with server,
		// user and command is mailed and printed, and the login status is returned.
		if(status==230)
		{
				status=ftpclient.quote(quote);
		}else
		{		
				mailer.mail("CSIPortal Error Alert: launchRemoteCommand: FTP_PUT_FAILED",serverPar+"\n"+userPar+"\n"+quote);
				System.out.println("launchRemoteCommand: FTP_PUT_FAILED \n\n"+serverPar+"\n"+userPar+"\n"+quote+"\n");
		}
				
		return status;
	}
}
