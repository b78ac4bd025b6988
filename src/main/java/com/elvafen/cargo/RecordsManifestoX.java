/*
 * Holds a unit number, type and note, all null until set; Match stores these records in its
 * genTrab list and recGenTrab array.
 */
package com.elvafen.cargo;

public class RecordsManifestoX {

    String unitNumber = null;
    String unitType = null;
    String unitNote = null;

    public String getUnitNote() {
        return unitNote;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitNote(String string) {
        unitNote = string;
    }

    public void setUnitNumber(String string) {
        unitNumber = string;
    }

    public void setUnitType(String string) {
        unitType = string;
    }

}//end RecordsManifestoX
