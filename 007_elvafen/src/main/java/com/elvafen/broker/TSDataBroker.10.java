package com.elvafen.broker;
import com.elvafen.ejb.EJBSessionTerminal;
import com.elvafen.persistence.Lifting;
import com.elvafen.persistence.LiftingNew;
import com.elvafen.persistence.RailVisit;
import com.elvafen.persistence.Seal;
import com.elvafen.persistence.TruckVisit;
import com.elvafen.persistence.VesselSummary;
import com.elvafen.persistence.VesselVisit;
import com.elvafen.util.EJBCommon;
import java.util.Vector;
import javax.naming.NamingException;
import javax.servlet.ServletException;

/**
 * Fetches terminal data through the session bean. Each remote read repeats the same retry policy
 * on connection-reset, stale-connection and rolled-back-transaction errors.
 */
public class TSDataBroker {

    // Utilita per ottenere lo stato delle unita di uno spedizioniere doganale per una visita nave
    public Vector extfindCustomsForwarderUnitStatus(String CFCode, String vesselVisit, String terminalPar) throws Exception {
        // Looks up the unit status with both the terminal code and its derived data source name.
        // Returns null when the lookup yields nothing or every attempt hit a transient error.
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
                // Only messages containing one of these three texts count as transient; any other
                // failure is wrapped in a ServletException tagged with the method name and thrown
                // on the first attempt.
                if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") <0 && 
                                                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                                                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") <0)) {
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
        } while (retry < 3 && isRetry == true);

        return v;
    }

    // Utilita per ottenere la lista dei codici imo associati con un lifting 
    public Vector extGetImo(String liftingIdPar, String dsNamePar) throws Exception {
        // Returns the IMO list for the lifting id, or null. Same retry policy as the other
        // lookups.
        Vector v = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findImo(liftingIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") <0 && 
                                                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                                                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") <0)) {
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
        } while (retry < 3 && isRetry == true);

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

        // The trimmed id is used for the primary-key lookup and again for the IMO, customs,
        // depIVA, damage and order lookups. A null id throws NullPointerException here, before any
        // retry.
        idPar = idPar.trim();

        String dsName = EJBCommon.getDataSourceName(terminalPar);
        EJBCommon.getTerminalModel(dsName);

        do {
            try {
                isRetry = false;
                lifting = this.getETerminalBean().findLiftingByPrimaryKey(idPar, dsName);
            } catch (Exception ex) {
                if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") <0 && 
                                                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                                                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") <0)) {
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
        } while (retry < 3 && isRetry == true);

        // A lifting that was not found is returned as null without enrichment. Otherwise every
        // list is set to a non-null Vector, except depIVA outside LSCT.
        if (lifting != null) {
            // Null text fields become empty strings here. This must come before the yardLock test
            // and the carrier checks below, which call equalsIgnoreCase on carrierType and
            // movementType.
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

                    // In every other case yardLock keeps the value loaded with the lifting, or the
                    // empty string.
                    lifting.setYardLock(getYardLock(dsName, lifting.getPark()));

                }

                // The visit kind is the first character of the trimmed carrier type: " TRK" gives
                // "T". The result is never null, so the check below always passes. Any letter
                // other than T, R or V attaches no visit.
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
                // Failures from the sub-lookups are already ServletExceptions. They get wrapped
                // again here under this method's tag.
                throw new ServletException("TSDataBroker: extGetLiftingByPrimaryKey", ex);
            }

        }

        return lifting;
    }

    // Utilita per ottenere il dettaglio di un lifting dato il numero del contenitore
    public LiftingNew extGetLiftingInfoA3(String contnumPar, String terminalPar) throws Exception {
        // Same flow as the primary-key lookup, but keyed by container number. There is no field
        // normalisation and no yardLock. IMOs, damages and orders stay empty.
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
                lifting = this.getETerminalBean().findLiftingInfoA3(contnumPar, EJBCommon.getDataSourceName(terminalPar));
            } catch (Exception ex) {
                if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") <0 && 
                                                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                                                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") <0)) {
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
        } while (retry < 3 && isRetry == true);

        if (lifting != null) {
            try {
                // Sub-lookups use the lifting's own id as text, not the container number that was
                // passed in.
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
                // orders is never loaded in this method, so the lifting always gets an empty
                // Vector here.
                lifting.setOrders(orders == null ? new Vector() : orders);

            } catch (Exception ex) {
                throw new ServletException("TSDataBroker: extGetLiftingInfoA3", ex);
            }

        }

        return lifting;
    }

    // Utilita per ottenere la lista degli ordini associati con un lifting 
    public Vector extGetOrder(String liftingIdPar, String dsNamePar) throws Exception {
        // Returns the orders for the lifting id, or null. Same retry policy as the other lookups.
        Vector v = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findOrder(liftingIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") <0 && 
                                                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                                                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") <0)) {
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
        } while (retry < 3 && isRetry == true);

        return v;
    }

    /**
     * Returns the rail visit for the id, or null. Callers replace null with an empty RailVisit.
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
                if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") <0 && 
                                                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                                                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") <0)) {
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
        } while (retry < 3 && isRetry == true);

        return r;
    }

    /**
     * Returns the truck visit for the id, or null. Callers replace null with an empty TruckVisit.
     */
    public TruckVisit extGetTruckVisit(long visitIdPar, String dsNamePar) throws Exception {
        TruckVisit v = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findTruckVisit(visitIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") <0 && 
                                                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                                                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") <0)) {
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
        } while (retry < 3 && isRetry == true);

        return v;
    }

    /**
     * Returns the vessel visit for the id, or null. Callers replace null with an empty
     * VesselVisit.
     */
    public VesselVisit extGetVesselVisit(long visitIdPar, String dsNamePar) throws Exception {
        VesselVisit v = null;
        boolean isRetry = false;
        int retry = 0;

        do {
            try {
                isRetry = false;
                v = this.getETerminalBean().findVesselVisit(visitIdPar, dsNamePar);
            } catch (Exception ex) {
                if (retry >= 3 || (ex.getMessage().indexOf("Connection reset by peer") <0 && 
                                                        ex.getMessage().indexOf("StaleConnectionException") < 0 &&
                                                        ex.getMessage().indexOf("TRANSACTION_ROLLEDBACK") <0)) {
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
        } while (retry < 3 && isRetry == true);

        return v;
    }

    /**
     * Looks up the session bean by its class name on every call, with no caching. Returns null
     * when the lookup fails, so the caller's call then fails inside its retry loop.
     */
    public EJBSessionTerminal getETerminalBean() {
        try {
            Object objRef = EJBCommon.getIc().lookup(EJBSessionTerminal.class.getName());
            return (EJBSessionTerminal) objRef;
        } catch (NamingException ex) {
            System.out.println("getETerminalBean, naming exception" + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Groups the liftings by line code, matched case-insensitively after trimming. It counts sizes
     * "20", "40" and everything else; total is always tot20 + tot40 + totOTH. Example: [header,
     * A/20, a/40, B/45] gives A: tot20 1, tot40 1, total 2 and B: totOTH 1, total 1. A line keeps
     * the casing of its first lifting. A vector of size 0 or 1 gives an empty summary.
     */
    public Vector setVesselSummary(Vector vPar) throws Exception {
        Vector summary = new Vector();
        boolean trovato = false;
        VesselSummary s = null;
        Lifting li = null;
        int i = 1;

        try {
            //l'elemento 0 del vettore non viene considerato
            for (i = 1; i < vPar.size(); i++) {
                // Every element from index 1 on must be a Lifting. Otherwise the
                // ClassCastException is wrapped as a ServletException.
                li = (Lifting) vPar.elementAt(i);
                // This writes back into the caller's liftings: line code and size are trimmed, and
                // null becomes "".
                li.setLineCode(li.getLineCode() == null ? "" : li.getLineCode().trim());
                li.setSize(li.getSize() == null ? "" : li.getSize().trim());
                int j = 0;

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
                        // s is cleared so the next lifting cannot reuse this entry by mistake.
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
            // A null vPar, or any failure inside the loop, is reported under this tag.
            throw new ServletException("TSDataBroker: setVesselSummary", ex);
        }
    }
}
