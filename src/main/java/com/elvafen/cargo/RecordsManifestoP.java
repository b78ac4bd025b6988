/*
 * Holds one line of the P manifesto, pairing declared weight and sparcs with the customs values
 * set through setRecMEst. It also carries A3 number and date, type, note and a progressive number.
 * The setRecM overloads fill growing subsets of these fields. Match.indexOf_MP and CancRMP search
 * and remove these records by container code.
 */
package com.elvafen.cargo;

public class RecordsManifestoP {

    String ContainerCode = "";
    String Weigth = "";
    String CusWeigth = "";
    String Sparcs = "";
    String CusSparcs = "";
    String Type = "";
    /**
     * A3 number, A3 date and note start as the text "no" rather than null, so they can be compared
     * with equals before being set.
     */
    String NumA3="no";
    String DateA3="no";
    String Note="no";
    String progr = "0"; //contiene il progressivo associato al record (prog)

    public String getRecMNote() {
        return Note;
    }

    public void setRecMNote(String n) {
        Note = n;
    }

    public String getRecMCusSparcs() {
        return CusSparcs;
    }

    public String getRecMCusWeigth() {
        return CusWeigth;
    }

    /**
     * Sets both customs values at once; no other method writes CusSparcs or CusWeigth.
     */
    public void setRecMEst(String csparc, String cweigth) {
        CusSparcs = csparc;
        CusWeigth=cweigth;
    }

    public void setRecMnA3(String nA3) {
           NumA3 = nA3;
    }
    public String getRecMnA3() {
           return  NumA3;
    }

    public void setRecMdA3(String dA3) {
           DateA3 = dA3;
    }
    public String getRecMdA3() {
           return  DateA3;
    }

    public void setRecMCode(String code){
            ContainerCode = code;
    }

    public String getRecMCode(){
            return  ContainerCode;
    }

    public void setRecMWeigth(String w){
            Weigth = w;
    }
    public String getRecMWeigth(){
            return  Weigth;
    }

    public void setRecMSparcs(String sp){
            Sparcs = sp;
    }
    /**
     * Named without the M of the other getters, but it returns the declared Sparcs value.
     */
    public String getRecSparcs(){
            return  Sparcs;
    }

    public void setRecMType(String t){
            Type = t;
    }
    public String getRecMType(){
            return  Type;
    }

    /**
     * Sets only code and type, keeping earlier sparcs, weight and A3 values.
     */
    public void setRecM(String code,String type){
            ContainerCode = code;
            Type = type;
    }

    /**
     * Sets code, sparcs and weight but leaves Type unchanged.
     */
    public void setRecM(String code,String sparc,String weigth){
            ContainerCode = code;
            Sparcs = sparc;
            Weigth = weigth;
    }

    public void setRecM(String code,String type,String sparc,String weigth){
            ContainerCode = code;
            Type = type;
            Sparcs = sparc;
            Weigth = weigth;
    }

    /**
     * The only overload that also writes the A3 number and date; the shorter ones keep the "no"
     * defaults.
     */
    public void setRecM(String code,String type,String sparc,String weigth, String nA3, String dA3){
            ContainerCode = code;
            Type = type;
            Sparcs = sparc;
            Weigth = weigth;
            NumA3 = nA3;
            DateA3 = dA3;
    }

    public String getProgr() {
        return progr;
    }
    public void setProgr(String i){
        progr=i;
    }

}//end RecordsManifestoP
