package com.elvafen.mct.persistence;

import java.io.Serializable;

/**
 * Apart from fconta, the fields match the parameters of MCTServiceBroker.createCustomsDeclaration,
 * in the same order. Int fields read as 0 and String fields as null until set.
 */
public class CustomsDocument implements Serializable {
    
    private String ffase;
    private int fconta;
    private String fnubol;
    private String fcin;
    private String fdog;
    private String fdoces;
    /**
     * fdata is passed as dauDocDate in the unique-key lookup. Together with fdoces, fnubol, fdog,
     * fcospe, fconte and fvis it forms the key that createCustomsDeclaration checks before
     * inserting.
     */
    private int fdata;
    private String fcospe;
    private String fconte;
    
    private String fgroup;
    private String fdescr;
    
    private int fvis;
    private int fhdid;
    private int fordid;
    private int fpeso;
    private int fcolli; 
    /**
     * The only field that isProtected reads.
     */
    private String fsigma;
    /**
     * @return Returns the ffase.
     */
    public String getFfase() {
        return ffase;
    }
    /**
     * @param newFfase The ffase to set.
     */
    public void setFfase(String newFfase) {
        this.ffase = newFfase;
    }
    
    /**
     * @return Returns the fconta.
     */
    public int getFconta() {
        return fconta;
    }
    /**
     * @param newFconta The fconta to set.
     */
    public void setFconta(int newFconta) {
        this.fconta = newFconta;
    }
    /**
     * @return Returns the fnubol.
     */
    public String getFnubol() {
        return fnubol;
    }
    /**
     * @param newFnubol The fnubol to set.
     */
    public void setFnubol(String newFnubol) {
        this.fnubol = newFnubol;
    }
    /**
     * @return Returns the fcin.
     */
    public String getFcin() {
        return fcin;
    }
    /**
     * @param newFcin The fcin to set.
     */
    public void setFcin(String newFcin) {
        this.fcin = newFcin;
    }
  
    /**
     * @return Returns the fdog.
     */
    public String getFdog() {
        return fdog;
    }
    /**
     * @param newFdog The fdog to set.
     */
    public void setFdog(String newFdog) {
        this.fdog = newFdog;
    }
    /**
     * @return Returns the fdoces.
     */
    public String getFdoces() {
        return fdoces;
    }
    /**
     * @param newFdoces The fdoces to set.
     */
    public void setFdoces(String newFdoces) {
        this.fdoces = newFdoces;
    }
    /**
     * @return Returns the fdata.
     */
    public int getFdata() {
        return fdata;
    }
    /**
     * @param newFdata The fdata to set.
     */
    public void setFdata(int newFdata) {
        this.fdata = newFdata;
    }
    /**
     * @return Returns the fcospe.
     */
    public String getFcospe() {
        return fcospe;
    }
    /**
     * @param newFcospe The fcospe to set.
     */
    public void setFcospe(String newFcospe) {
        this.fcospe = newFcospe;
    }
    /**
     * @return Returns the fconte.
     */
    public String getFconte() {
        return fconte;
    }
    /**
     * @param newFconte The fconte to set.
     */
    public void setFconte(String newFconte) {
        this.fconte = newFconte;
    }
    /**
     * @return Returns the fgroup.
     */
    public String getFgroup() {
        return fgroup;
    }
    /**
     * @param newFgroup The fgroup to set.
     */
    public void setFgroup(String newFgroup) {
        this.fgroup = newFgroup;
    }
    
    /**
     * @return Returns the fdescr.
     */
    public String getFdescr() {
        return fdescr;
    }
    /**
     * @param newFdescr The fdescr to set.
     */
    public void setFdescr(String newFdescr) {
        this.fdescr = newFdescr;
    }
    /**
     * @return Returns the fvis.
     */
    public int getFvis() {
        return fvis;
    }
    /**
     * @param newFvis The fvis to set.
     */
    public void setFvis(int newFvis) {
        this.fvis = newFvis;
    }
    
    /**
     * @return Returns the fhdid.
     */
    public int getFhdid() {
        return fhdid;
    }
    /**
     * @param newFhdid The fhdid to set.
     */
    public void setFhdid(int newFhdid) {
        this.fhdid = newFhdid;
    }
    /**
     * @return Returns the fordid.
     */
    public int getFordid() {
        return fordid;
    }
    /**
     * @param newFordid The fordid to set.
     */
    public void setFordid(int newFordid) {
        this.fordid = newFordid;
    }
    /**
     * @return Returns the fpeso.
     */
    public int getFpeso() {
        return fpeso;
    }
    /**
     * @param newFpeso The fpeso to set.
     */
    public void setFpeso(int newFpeso) {
        this.fpeso = newFpeso;
    }
    
    /**
     * @return Returns the fcolli.
     */
    public int getFcolli() {
        return fcolli;
    }
    /**
     * @param newFcolli The fcolli to set.
     */
    public void setFcolli(int newFcolli) {
        this.fcolli = newFcolli;
    }
    
    /**
     * @return Returns the fsigma.
     */
    public String getFsigma() {
        return fsigma;
    }
    /**
     * @param newFsigma The fsigma to set.
     */
    public void setFsigma(String newFsigma) {
        this.fsigma = newFsigma;
    }
    
    /**
     * Returns true only when fsigma is "S" or "s"; every other value gives false. fsigma must be
     * set before this is called, because equalsIgnoreCase is invoked on it and a null value throws
     * NullPointerException.
     */
    public boolean isProtected() {
        // S denotes protected documentation
        return (fsigma.equalsIgnoreCase("S"));
    }
}
