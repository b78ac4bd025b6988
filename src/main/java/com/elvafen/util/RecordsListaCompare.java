package com.elvafen.util;

import com.elvafen.cargo.RecordsLista;

import java.util.Comparator;

/**
 * Implementazione del comparatore di oggetti RecordsLista
 * Ordinamento in base al ComClass
 *
 */
public class RecordsListaCompare implements Comparator {

  public int compare(Object rec1,Object rec2) {
    // Non-RecordsLista arguments throw ClassCastException; a null ComClass throws
    // NullPointerException.
    return compare(((RecordsLista)rec1).getComClass(),((RecordsLista)rec2).getComClass());
  }
  
  public int compare(String rec1, String rec2) {
     // Case-sensitive by UTF-16 code unit, so "Z" sorts before "a".
     return rec1.compareTo(rec2);
  }
  
  public boolean equals(Object compare) {
    return true;
  }
}
