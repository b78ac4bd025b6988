package com.portal.util;

public final class ExceptionUtil {
	
	private ExceptionUtil() {
	}

	/**
	 * Metodo che verifica se un'eccezione è causata dall'abort della connessione 
	 * da parte del client
	 * 
	 * @param ex l'eccezione da verificare
	 * @return indicatore se è un'eccezione di abort della connessione
	 */
	public static boolean isAbortedByPeerEx(Exception ex){
		// Only the two exact socket write messages match, ignoring case. A null message never
		// counts as an abort.
		String msg = ex.getMessage();
		if (msg != null && (
				msg.equalsIgnoreCase("Connection aborted by peer: socket write error") ||
				msg.equalsIgnoreCase("Connection reset by peer: socket write error")
			)){
			return true;
		}
		
		return false;
	}
}
