/*
 * Pairs a parcel number with a float weight as a serializable bean; its fields are
 * package-private, so classes in this package can also read or write them directly.
 */
package com.elvafen.persistence;

import java.io.Serializable;

public class CustomsCargo implements Serializable {
	
	String cuParcelNr;
	float cuWeight;
	
	public String getCuParcelNr() {
		return cuParcelNr;
	}
	
	public float getCuWeight() {
		return cuWeight;
	}
	
	public void setCuParcelNr(String cuParcelNr) {
		this.cuParcelNr = cuParcelNr;
	}
	
	public void setCuWeight(float cuWeight) {
		this.cuWeight = cuWeight;
	}

}
