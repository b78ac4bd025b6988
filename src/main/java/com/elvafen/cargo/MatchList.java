/*
 * Holds the state of one manifest matching session. It keeps the header strings, the A, P and list
 * record arrays, the Match helper and the cargo type. Two flags record whether the vessel owner is
 * a known customer and whether the manifest is already archived. Its one computation turns an
 * eight-char date into dash-separated order.
 */
package com.elvafen.cargo;

public class MatchList {

    String[] recA;//array di stringhe contenente i codici del mani.escr.
    String[] headA; // Record di testa del manifesto attuale
    RecordsManifestoA[] rMA;
    RecordsLista[] rL;
    RecordsManifestoP[] rMP;
    /**
     * Stays null until setMatch is called, because nothing here creates a Match.
     */
    Match match;
    String cargoType=null;
    boolean vesselOwner; // indica se la compagnia prop. della nave è presente sull'anagrafica dei clienti
    boolean existsReg; // indica l'esistenza del manifesto in archivio

    public final RecordsManifestoA getRMA_item(int i){
        return rMA[i];
    }
    public final RecordsManifestoP getRMP_item(int i){
        return rMP[i];
    }

    public final RecordsLista[] getRL() {
        return rL;
    }

    public final RecordsManifestoA[] getRMA() {
        return rMA;
    }

    public final RecordsManifestoP[] getRMP() {
        return rMP;
    }

    public final void setRL(RecordsLista[] listas) {
        rL = listas;
    }

    public final void setRMA(RecordsManifestoA[] manifestoAs) {
        rMA = manifestoAs;
    }

    public final void setRMP(RecordsManifestoP[] manifestoPs) {
        rMP = manifestoPs;
    }

    public final boolean isExistsReg() {
        return existsReg;
    }

    public final void setExistsReg(boolean b) {
        existsReg = b;
    }

    public final Match getMatch() {
        return match;
    }

    public final void setMatch(Match match) {
        this.match = match;
    }

    public final String[] getHeadA() {
        return headA;
    }

    public final void setHeadA(String[] strings) {
        headA = strings;
    }

    public final String getCargoType() {
        return cargoType;
    }

    public final void setCargoType(String string) {
        cargoType = string;
    }

    public final String convStrDate(String sd) {
        //da ggmmaaaa a aaaa-mm-gg
        StringBuilder buffer=new StringBuilder();
        // "abcdefgh" becomes "efgh-cd-ab"; substring(4) keeps every char after the fourth, so only
        // eight-char input gives the ten-char form, and input shorter than four chars throws.
        buffer.append(sd.substring(4) );
        buffer.append( "-" );
        buffer.append( sd.substring(2,4));
        buffer.append( "-" );
        buffer.append( sd.substring(0,2) );
        return buffer.toString();
    }

    /**
     * Reads from headA, not from the recA field, so indA must be a valid header index.
     */
    public final String get_recA(int indA) {
        return headA[indA];
    }

    public final boolean isVesselOwner() {
        return vesselOwner;
    }

    public final void setVesselOwner(boolean b) {
        vesselOwner = b;
    }

}//end MatchList
