package com.elvafen.persistence;

import java.io.Serializable;

/**
 * Serializable holder for imoLiftingId, imoNSeq, imoUndg, imoClass and imoPage. The fields are
 * public, so the setters can be bypassed.
 */
public class Imo implements Serializable {

    /**
     * The constructor sets nothing, so numbers start at 0 and Strings start null.
     */
    public long imoLiftingId;
    /**
     * A short holds at most 32767. A cast from a wider type wraps, so (short)32768 is -32768.
     */
    public short imoNSeq;
    public String imoUndg;
    public String imoClass;
    public String imoPage;
    
    /**
	 * Costruttore
	 */
    public Imo() {
    }

	 /**
	 * Torna il valore di imoClass
	 * @return il valore di imoClass
	 */
    public String getImoClass() {
        return imoClass;
    }

    /**
     * Torna il valore di imoLiftingId
     * @return il valore di imoLiftingId
     */
    public long getImoLiftingId() {
        return imoLiftingId;
    }

    /**
     * Torna il valore di imoNSeq
     * @return il valore di imoNSeq
     */
    public short getImoNSeq() {
        return imoNSeq;
    }

    /**
     * Torna il valore di imoPage
     * @return il valore di imoPage
     */
    public String getImoPage() {
        return imoPage;
    }

    /**
     * Torna il valore di imoUndg
     * @return il valore di imoUndg
     */
    public String getImoUndg() {
        return imoUndg;
    }

	
	 /**
	 * Imposta il valore di imoClass
	 * @param s il valore di imoClass
	 */
    public void setImoClass(String s) {
        imoClass = s;
    }

    /**
     * Imposta il valore di imoLiftingId
     * @param s il valore di imoLiftingId
     */
    public void setImoLiftingId(long s) {
        imoLiftingId = s;
    }

    /**
     * Imposta il valore di imoNSeq
     * @param s il valore di imoNSeq
     */
    public void setImoNSeq(short s) {
        imoNSeq = s;
    }

    /**
     * Imposta il valore di imoPage
     * @param s il valore di imoPage
     */
    public void setImoPage(String s) {
        imoPage = s;
    }

    /**
     * Imposta il valore di imoUndg
     * @param s il valore di imoUndg
     */
    public void setImoUndg(String s) {
        imoUndg = s;
    }
}
