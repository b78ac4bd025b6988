/*
 * Carries the nrFlusso, nrFlussoOrig and nrFlussoDogane identifiers, a status, company and email
 * strings, and the dataOraRicez and dataOraInvioSDA timestamps as a serializable bean. All fields
 * are public and every setter assigns its argument unchanged, so the accessors add no checks over
 * direct field access.
 */
package com.elvafen.persistence;

import java.io.Serializable;
import java.sql.Timestamp;

public class CustomsFlows implements Serializable {
	
	/**
	 * Nothing here checks that nrFlussoOrig or nrFlussoDogane relate to this value; each is set on
	 * its own.
	 */
	public String nrFlusso;
	public String nrFlussoOrig;
	public String nrFlussoDogane;
	public String status;
	public String company;
	public String email;
	/**
	 * Both timestamps start null, and no order between them is enforced.
	 */
	public Timestamp dataOraRicez;
	public Timestamp dataOraInvioSDA;
	
	public String getNrFlussoDogane() {
		return nrFlussoDogane;
	}
	public void setNrFlussoDogane(String nrFlussoDogane) {
		this.nrFlussoDogane = nrFlussoDogane;
	}
	public String getCompany() {
		return company;
	}
	public Timestamp getDataOraInvioSDA() {
		return dataOraInvioSDA;
	}
	public Timestamp getDataOraRicez() {
		return dataOraRicez;
	}
	public String getEmail() {
		return email;
	}
	public String getNrFlusso() {
		return nrFlusso;
	}
	public String getNrFlussoOrig() {
		return nrFlussoOrig;
	}
	public String getStatus() {
		return status;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setDataOraInvioSDA(Timestamp dataOraInvioSDA) {
		this.dataOraInvioSDA = dataOraInvioSDA;
	}
	public void setDataOraRicez(Timestamp dataOraRicez) {
		this.dataOraRicez = dataOraRicez;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setNrFlusso(String nrFlusso) {
		this.nrFlusso = nrFlusso;
	}
	public void setNrFlussoOrig(String nrFlussoOrig) {
		this.nrFlussoOrig = nrFlussoOrig;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
