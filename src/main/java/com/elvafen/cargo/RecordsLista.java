/*
 * Holds one serializable list entry: container code, commercial class, line number, sparcs flag,
 * parcels, weight and note. Match.indexOf_L finds entries by comparing getCode.
 */
package com.elvafen.cargo;

import java.io.Serializable;

public class RecordsLista  implements Serializable {

    private String ContainerCode;
    private String CommercialClass;
    private String line; // progressivo per agganciare i dati successivi
    private String Sparcs;
    private int parcels=0;
    private int weight=0;
    private String Note;
    
    /**
     * Defaults are the literal texts "null" and "no", not Java null, so getCode can be compared
     * with equals before setCode runs; line stays Java null and parcels and weight stay 0.
     */
    public RecordsLista(){
        ContainerCode = "null";
        CommercialClass="null";
        Sparcs="no";
        Note="no";
     };

    public String getNote() {
        return Note;
    }

    public void setNote(String n) {
        Note = n;
    }

    /**
     * No method here changes Sparcs after the constructor sets it to "no".
     */
    public String getSparcs() {
        return Sparcs;
    }

    public void setCode(String code){
        ContainerCode = code;
    }
    public String getCode(){
        return  ContainerCode;
    }
    public void setComClass(String cc){
        CommercialClass = cc;
    }
    public String getComClass(){
        return  CommercialClass;
    }
    /**
     * Sets code and class together and leaves line, parcels, weight and note untouched.
     */
    public void setRecL(String code,String cc){
        ContainerCode = code;
        CommercialClass = cc;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String string) {
        line = string;
    }

    public int getParcels() {
        return parcels;
    }

    public void setParcels(int parcels) {
        this.parcels = parcels;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

}//end RecordsLista
