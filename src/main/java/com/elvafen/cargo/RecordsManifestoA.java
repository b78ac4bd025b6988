/*
 * Holds one line of the A manifesto as strings: container code, type, sparcs, weight, a
 * progressive number and a note. Match.indexOf_MA looks records up through getRecMCode, and
 * Match.CancRMA removes them by compaction.
 */
package com.elvafen.cargo;

public class RecordsManifestoA {

    String ContainerCode = "";
    String Type = "";
    String sparcs = "";
    String weight = "";
    String progr = "0"; //contiene il progressivo associato al record (prog)
    String note = "no";

    /**
     * setRecMCode and setContainerCode write the same field, as do getRecMCode and
     * getContainerCode, so either pair can be used.
     */
    public void setRecMCode(String code){
            ContainerCode = code;
    }
    public String getRecMCode(){
            return  ContainerCode;
    }

    public void setRecMType(String t){
            Type = t;
    }
    public String getRecMType(){
            return  Type;
    }
  
    public String getRecMNote() {
        return note;
    }

    public void setRecMNote(String notePar) {
        note = notePar;
    }
    
    /**
     * The two-argument form leaves sparcs and weight at their earlier values, which are empty
     * strings on a new record.
     */
    public void setRecM(String code,String type){
            ContainerCode = code;
            Type = type;
    }

    public void setRecM(String code,String type,String sparcsPar, String weightPar){
            ContainerCode = code;
            Type = type;
            sparcs = sparcsPar;
            weight = weightPar;
    }
    public String getContainerCode() {
        return ContainerCode;
    }

    public String getSparcs() {
        return sparcs;
    }

    public String getType() {
        return Type;
    }

    public String getWeight() {
        return weight;
    }

    public void setContainerCode(String string) {
        ContainerCode = string;
    }

    public void setSparcs(String string) {
        sparcs = string;
    }

    public void setType(String string) {
        Type = string;
    }

    public void setWeight(String string) {
        weight = string;
    }

    public String getProgr() {
        return progr;
    }
    public void setProgr(String i){
        progr=i;
    }

}//end RecordsManifestoA
