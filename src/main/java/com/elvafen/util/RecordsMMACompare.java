package com.elvafen.util;

import com.elvafen.cargo.RecordsManifestoA;

import java.util.Comparator;

/**
 * Comparatore di oggetti RecordsManifestoA
 * Ordinamento in base al contenuto (stringa) dell'attibuto RecMType
 *
 */
public class RecordsMMACompare implements Comparator {

  public int compare(Object rec1,Object rec2) {
    // Non-RecordsManifestoA arguments throw ClassCastException; a null RecMType throws
    // NullPointerException.
    return compare(((RecordsManifestoA)rec1).getRecMType(),((RecordsManifestoA)rec2).getRecMType());
  }
  
  public int compare(String rec1, String rec2) {
     // Case-sensitive by UTF-16 code unit, so "Z" sorts before "a".
     return rec1.compareTo(rec2);
  }
  
  public boolean equals(Object compare) {
    return true;
  }
}
