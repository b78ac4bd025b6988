/*
 * Unchecked exception wrapping a cause with a user message. Three renderings walk the cause chain
 * from the wrapped throwable. getMessage adds each link's text. getCauseMessage adds only SQL and
 * naming links and the innermost link. getExtendedMessage starts with a timestamp and uses
 * toString joined by "Caused by". SQL links list their whole next-exception chain, and naming
 * links list resolution details.
 */
package com.portal.util;

import java.net.ConnectException;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;

public class GenericException extends RuntimeException {

	private Throwable ex;
	private String userMessage;

	public GenericException(String message, Throwable ex) {

		// No message goes to the superclass; getMessage builds the text from userMessage and the
		// chain.
		super();
		this.userMessage = message;
		this.ex = ex;

	}

	public String getMessage() {

		String text = (userMessage != null ? userMessage + ": " : "");
		Throwable t = this.ex;

		while (t != null) {

			if (t instanceof SQLException) {
				text += getExtendedSQLMessage((SQLException) t);
			}

			else if (t instanceof NamingException) {
				text += getExtendedNamingMessage((NamingException) t);
			}

			else {
				// This prints to standard output every time the message is built, which includes
				// each toString call.
				System.out.println("Loc Message: " + t.getLocalizedMessage() + "***End");
				// A null or empty localized message falls back to the throwable's toString.
				text += ((t.getLocalizedMessage() != null) && !t.getLocalizedMessage().equals("") ? t.getLocalizedMessage() : t.toString());
			}

			t = t.getCause();

			if (t != null) {
				text += "\n";
			}

		}

		return text;

	}

	public String getCauseMessage() {

		String text = (userMessage != null ? userMessage + ": " : "");
		Throwable t = this.ex;

		while (t != null) {

			if (t instanceof SQLException) {
				text += getExtendedSQLMessage((SQLException) t);
			}

			else if (t instanceof NamingException) {
				text += getExtendedNamingMessage((NamingException) t);
			}

			else if (t.getCause() == null) {
				text += ((t.getLocalizedMessage() != null) && !t.getLocalizedMessage().equals("") ? t.getLocalizedMessage() : t.toString());
			}

			t = t.getCause();

			if (t != null) {
				text += "\n";
			}

		}

		return text;

	}

	public String getExtendedMessage() {

		String text = new Timestamp(System.currentTimeMillis()).toString() + "\n" + (userMessage != null ? userMessage + ": " : "");
		Throwable t = this.ex;

		while (t != null) {

			if (t instanceof SQLException) {
				text += getExtendedSQLMessage((SQLException) t);
			}

			else if (t instanceof NamingException) {
				text += getExtendedNamingMessage((NamingException) t);
			}

			else {
				text += t.toString();
			}

			t = t.getCause();

			if (t != null) {
				text += "\nCaused by: ";
			}

		}

		return text;

	}

	public String toString() {
		return "GenericException: " + getMessage();
	}

	/**
	 * Returning the wrapped throwable makes the standard cause chain start from it.
	 */
	public Throwable getCause() {
		return this.ex;
	}

	private String getExtendedSQLMessage(java.sql.SQLException ex) {

		String text = "";
		SQLException sqlex = ex;

		while (sqlex != null) {

			// Each SQLException linked through getNextException gets its own block of origin, SQL
			// state, message and vendor code, ending with a blank line.
			text += "Origin: " + sqlex.toString() + "\nSQLState: " + sqlex.getSQLState() + "\nMessage:  " + sqlex.getMessage() + "\nVendor:   " + sqlex.getErrorCode() + "\n\n";
			sqlex = sqlex.getNextException();

		}

		return text;

	}

	private String getExtendedNamingMessage(NamingException nex) {
		return "Origin: " + nex.toString() + "\nExplanation: " + nex.getExplanation() + "\nResolved Name:  " + nex.getResolvedName() + "\nRemaining unresolved Name part:  " + nex.getRemainingName()
				+ "\nResolved Object:  " + nex.getResolvedObj();
	}

	/**
	 * Verifica se dal throwable è possibile visualizzare una pagina di errore
	 * Visualizza pagina di errore solo se è un problema della base dati o dell'applicazione
	 * 
	 * @param t il throwable da verificare
	 * @return false se nella catena delle cause c'è un errore di comunicazione
	 */
	public static final boolean checkCommunication(Throwable t) {

		Throwable cause = t;
		Throwable prev_cause = cause;

		while (cause != null) {

			// A ConnectException, ServiceUnavailableException or CommunicationException anywhere
			// in the chain makes the result false.
			if (cause instanceof ConnectException) {
				return false;
			}

			if (cause instanceof ServiceUnavailableException || cause instanceof CommunicationException) {
				return false;
			}

			prev_cause = cause;
			cause = cause.getCause();

			// This stops when a throwable reports itself as its own cause, which would otherwise
			// loop forever.
			if (cause != null && cause.equals(prev_cause)) {
				break;
			}

		}

		return true;

	}

}
