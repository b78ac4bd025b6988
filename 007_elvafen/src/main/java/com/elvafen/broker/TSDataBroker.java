package com.elvafen.broker;

import com.elvafen.ejb.CargoManifestEntityFacadeLocal;
import com.elvafen.ejb.EJBSessionTerminal;
import com.elvafen.net.JMail;
import com.elvafen.persistence.UnitIn;
import com.elvafen.persistence.ViewBroker;
import com.elvafen.util.EJBCommon;
import com.elvafen.util.Environment;
import com.portal.util.PortalException;
import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.naming.NamingException;

public class TSDataBroker
{
    // remote reference to the terminals ejb
    private EJBSessionTerminal eTerminalBean = null;
    // local reference to the CargoManifest ejb
    private CargoManifestEntityFacadeLocal cargoManifestFacade = null;
    private GSDataBroker gsDataBroker = null;
    private static JMail mailer = null;
    public final static int LIFTING = 1;
    public final static int TRACING = 2;
    public final static int LIFTING_FILTER = 3;
    public final static int UNITS = 5;
    public final static int INTERVAL = 100;
    public static final int maxRetry = 3;
    private static Hashtable countries = null;

    public TSDataBroker()
    {
        gsDataBroker = new GSDataBroker();
    }

    public TSDataBroker(GSDataBroker gsDataBroker)
    {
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
        if (cargoManifestFacade == null)
        {
            try
            {
                cargoManifestFacade = (CargoManifestEntityFacadeLocal)EJBCommon.getIc().lookup("java:global/CSIPortal-J2EE6/"
                        + "CSIPortalEntityFacades/" + "CargoManifestEntityFacade");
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

    private static int stringCompare(String s1, String s2, int orientation)
    {
        int c;
        c = s1.compareTo(s2);
        return (c > 0 ? orientation : (c < 0 ? -1 * orientation : 0));
    }

    public boolean causedByStaleConnection(RemoteException remoteException){
        RemoteException re = remoteException;
        Throwable t = null;
        while(true){
            t = re.detail;
            try{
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
                v.setReqConditionOut("");
                v.setReqCond(reqCondPar);
                v.setReqOutCond(null);
                v.setActualPosition(1);
            }
            catch (Exception ex)
            {
                if (retry >= maxRetry || (ex.getMessage().indexOf("Connection reset by peer") < 0 &&
                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") < 0))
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
        while (retry < maxRetry && isRetry);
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
        ViewBroker v = null;
        boolean isRetry = false;
        int retry = 0;
        // get the main count query
        String stmtPar = "select l1.licontnum as licontnumin " + countConditionPar + " order by l1.licontnum asc";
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
                        (ex.getMessage().indexOf("Connection reset by peer") < 0 &&
                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") < 0))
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
        while (retry < maxRetry && isRetry);
        // put the condition and show the n-th page
        v.setCondition(conditionPar);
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
        int idValuePar = vPar.getActualPosition();
        String condition = vPar.getCondition();
        String conditionOut = vPar.getConditionOut();
        if (vPar.getActualPosition() == (vPar.getVectorPage()).size())
        {
            // last page
            if (conditionOut != null && !conditionOut.equalsIgnoreCase(""))
            {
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
}
