/*
 * Keeps the manifesto A, manifesto P and list record arrays for matching by container code, and
 * removes matched records by logical deletion. Each Canc method shifts the tail of an array one
 * slot left over the removed record and raises a counter. Each indexOf method then searches only
 * the array length minus that counter. The A and P arrays share one counter, so it must be reset
 * before work moves to another array. Helpers also reformat date and weight strings and choose the
 * manifest type from a file extension.
 */
package com.elvafen.cargo;

import java.util.ArrayList;
import java.util.List;

public class Match {


    /**
     * Grows only through setElement(RecordsManifestoP, int), which inserts at the given index and
     * shifts later items; the index must lie between 0 and the current size, and genTrab follows
     * the same rule.
     */
    private List contTrab  = new ArrayList();
    private List genTrab = new ArrayList();
    /**
     * Separate from the lists above: get_RecTrab and get_RecGenTrab index these arrays, which are
     * filled only through setRecTrab and setRecGenTrab.
     */
    private RecordsManifestoP recTrab[];
    private RecordsManifestoX recGenTrab[];
    /**
     * Shared by the A and P arrays: CancRMA and CancRMP both raise it and indexOf_MA and
     * indexOf_MP both subtract it, so call resRecsCancAP before handling a different array.
     */
    private int recsCancAP = 0;//conta il numero di campi di recA o rPG cancellati con match
    private int recsCancL = 0;//conta il numero di campi di rL cancellati con match
    /**
     * Changed only by set_lung and reset_lung; nothing here ties it to the size of contTrab, and
     * lungGenTrab behaves the same way for genTrab.
     */
    private int lung = 0;//conta il numero di record contenuti nella lista
    private int lungGenTrab = 0;//conta il numero di record contenuti nella lista
    private RecordsManifestoP recP[];
    private RecordsManifestoA recA[];
    private RecordsLista rL[];

    public final void set_lung(int l){
        lung=l;
    }
    public final void set_lungGenTrab(int l){
        lungGenTrab=l;
    }
    
    
    public final void reset_lung(){lung=0;}
    public void reset_lungGenTrab(){lungGenTrab=0;}
    public final int get_lung(){return lung;}
    public final int get_lungGenTrab(){return lungGenTrab;}
    
    public final void setElement(RecordsManifestoP recT, int ind){
        contTrab.add(ind,recT);
        
    }
    public final void setElement(RecordsManifestoX recT, int ind){
        genTrab.add(ind,recT);
        
    }

    public final RecordsManifestoP get_RecTrab(int i){
        return this.recTrab[i];
    }
    public final RecordsManifestoX get_RecGenTrab(int i){
        return this.recGenTrab[i];
    }
    
    public final void incRecsCancAP(){
        recsCancAP++;
    }
    public final int get_RecsCancAP(){
        return recsCancAP;
    }
    public final void resRecsCancAP(){
        recsCancAP=0;
    }

    public final void incRecsCancL(){
        recsCancL++;
    }
    public final int get_RecsCancL(){
        return recsCancL;
    }
    public final void resRecsCancL(){
        recsCancL=0;
    }

    /**
     * Elimina il record in posizione i compattando l'array
     */
    public final void CancRMA(RecordsManifestoA[] RMA, int i) {
        // With length 5, no earlier deletions and i=1, j runs from 1 to 3 and copies slots 2..4
        // down; slot 4 keeps its old reference but lies beyond the live length of 4 once the
        // counter rises.
        for(int j=i;j<RMA.length-this.get_RecsCancAP()-1;j++ )
            RMA[j]=RMA[j+1];
        this.incRecsCancAP();
    }

    /**
     * Elimina il record in posizione i compattando l'array
     */
    public final void CancRMP(RecordsManifestoP[] RMP, int i) {
        // Same compaction as CancRMA, applied to the P array and charged to the same shared
        // counter.
        for(int j=i;j<RMP.length-this.get_RecsCancAP()-1;j++ )
            RMP[j]=RMP[j+1];
        this.incRecsCancAP();
    }

    /**
     * Elimina il record in posizione i compattando l'array
     */
    public final void CancRL(RecordsLista[] RL, int i) {
        // Works like the manifesto versions but counts on recsCancL, so list deletions do not
        // shorten the manifesto searches.
        for(int j=i;j<RL.length-this.get_RecsCancL()-1;j++ )
            RL[j]=RL[j+1];
        this.incRecsCancL();
    }

    /**
     * Ricerca il codice nella lista RL
     */
    public final int indexOf_L(RecordsLista[] RL, String code, int ind) {
        // Only the prefix not yet deleted is scanned, because slots past it hold leftovers from
        // compaction.
        int len=RL.length-this.get_RecsCancL();
        // The search starts after ind, so pass -1 to scan from slot 0, or a found index to reach
        // the next record with the same code; with live length 4 and ind=-1, slots 0..3 are
        // checked and -1 means none matched.
        int id=ind+1;
        while((id<len)&&(!RL[id].getCode().equals(code)))
            id++;
        if(id<len)
            return id;
        else
            return -1;
    }

    /**
     * Ricerca il codice nella lista RMA
     */
    public final int indexOf_MA(RecordsManifestoA[] RMA, String code, int ind) {
        // Same search on the A array, bounded by the shared recsCancAP counter.
        int len=RMA.length-this.get_RecsCancAP();
        int id=ind+1;
        while((id<len)&&(!RMA[id].getRecMCode().equals(code)))
            id++;
        if(id<len)
            return id;
        else
            return -1;
    }

    /**
     * Ricerca il codice nella lista RMP
     */
    public final int indexOf_MP(RecordsManifestoP[] RMP, String code, int ind) {
        int len=RMP.length-this.get_RecsCancAP();
        int id=ind+1;
        while((id<len)&&(!RMP[id].getRecMCode().equals(code)))
            id++;
        if(id<len)
            return id;
        else
            return -1;
    }


    /**
     * Inserts slashes into an eight-char string, so "abcdefgh" becomes "ab/cd/efgh"; extra chars
     * are dropped and fewer than eight throw an index error.
     */
    public final String convStrDate1(String sd) {
        char[] chdate = sd.toCharArray();
        char[] chdate1 = new char[10];
        for (int j = 0; j < 10; j++) {
        
            if (j < 2) chdate1[j] = chdate[j];
            if (j == 2) chdate1[j] = '/';
            if (j == 5) chdate1[j] = '/';
            if (j > 2 & j < 5) chdate1[j] = chdate[j - 1];
            if (j > 5 & j < 10) chdate1[j] = chdate[j - 2];
        }
        String s1 = new String(chdate1);
        return s1;
    }

    public final String convStrDate2(String sd) {
        char[] chdate = sd.toCharArray();
        char[] chdate2 = new char[8];
        char[] chdate1 = new char[10];
        for (int i = 0; i < 8; i++) {
            // The first two pairs swap places before the slashes go in, so "abcdefgh" becomes
            // "cdabefgh" and then "cd/ab/efgh".
            if (i==0) chdate2[2] = chdate[i];
            if (i==1) chdate2[3] = chdate[i];
            if (i==2) chdate2[0] = chdate[i];
            if (i==3) chdate2[1] = chdate[i];
            if (i>3) chdate2[i] = chdate[i];
        }
        for (int j = 0; j < 10; j++) {
            if (j < 2) chdate1[j] = chdate2[j];
            if (j == 2) chdate1[j] = '/';
            if (j == 5) chdate1[j] = '/';
            if (j > 2 & j < 5) chdate1[j] = chdate2[j - 1];
            if (j > 5 & j < 10) chdate1[j] = chdate2[j - 2];
        }
        String s1 = new String(chdate1);
        return s1;
    }

    public final String convStrWeight1(String s) {
        int l=s.length();
        if (l==0) return s;
        int contcar=0;
        char[] ch = s.toCharArray();
        int ind=0;
        // The scan stops at the first 'E' or '.', or on the last char, which is not tested inside
        // the loop; contcar always equals ind.
        while((ind<l-1) & (ch[ind]!='E') & (ch[ind]!='.')){
            ind++; contcar++;
        }
        // Keeps the part before the point: "123.45" gives "123".
        if (ch[ind]=='.'){
            char[] ch1 = new char[contcar];
            for (int j = 0; j < contcar; j++)
                ch1[j] = ch[j];
            String s1 = new String(ch1);
            return s1;
        }
        // With no point before the exponent, the mantissa loses its second char and the exponent
        // is dropped: "1,25E2" gives "125", while "5E2" has contcar 1 and gives "5".
        if (ch[ind]=='E'){
            char[] ch1 = new char[contcar < 2 ? contcar : contcar-1];
            for (int j = 0; j < contcar; j++){
                if (j != 1) {
                    if (j < 2) ch1[j] = ch[j];
                    else ch1[j - 1] = ch[j];
                }
            }
            String s1 = new String(ch1);
            return s1;
        }
        // Reached when the stopping char is neither letter, so "1234" is returned unchanged.
        return s;
        }

    /**
     * An extension starting with m or M gives "MMA", one starting with v or V gives "MMP", and any
     * other letter or a name without a dot gives null.
     */
    public static final String checkCargoType(String filenamePar) {
        // Sceglie lo schema di manifesto in base alla prima lettera dell'estensione del file
        String ctype = null;
        int pos = 0;
        try {
            pos = filenamePar.lastIndexOf(".");
            if (pos >= 0) {
                if (filenamePar.toUpperCase().charAt(pos + 1) == 'M') ctype="MMA";
                else if (filenamePar.toUpperCase().charAt(pos + 1) == 'V') ctype="MMP";
            }
            return ctype;
       }
        catch (Exception ex) {
            ctype=null;
            return ctype;
        }
   }

    public final RecordsManifestoA[] getRecA() {
        return recA;
    }

    public final RecordsManifestoP[] getRecP() {
        return recP;
    }

    public final RecordsLista[] getRL() {
        return rL;
    }

    public final void setRecA(RecordsManifestoA[] manifestoAs) {
        recA = manifestoAs;
    }

    public final void setRecP(RecordsManifestoP[] manifestoPs) {
        recP = manifestoPs;
    }

    public final void setRL(RecordsLista[] listas) {
        rL = listas;
    }

    public final List getContTrab() {
        return contTrab;
    }

    public final List  getGenTrab() {
        return genTrab;
    }

    public final RecordsManifestoX[] getRecGenTrab() {
        return recGenTrab;
    }

    public final RecordsManifestoP[] getRecTrab() {
        return recTrab;
    }

    public final int getRecsCancAP() {
        return recsCancAP;
    }

    public final void setRecsCancAP(int recsCancAP) {
        this.recsCancAP = recsCancAP;
    }

    public final void setRecGenTrab(RecordsManifestoX[] recGenTrab) {
        this.recGenTrab = recGenTrab;
    }

    public final void setRecTrab(RecordsManifestoP[] recTrab) {
        this.recTrab = recTrab;
    }
}//end Match
