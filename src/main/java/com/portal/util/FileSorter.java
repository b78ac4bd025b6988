package com.portal.util;

import com.elvafen.persistence.Download;
import com.elvafen.persistence.FilesToDownload;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class FileSorter {

	/**
	 * NAME compares FilesToDownload filenames and FILE_NAME compares File names; both sort in
	 * descending order through stringCompare.
	 */
	public static final Comparator NAME = new Comparator() {

		public int compare(Object one, Object two) {
			return stringCompare(((FilesToDownload) one).getFilename(), ((FilesToDownload) two).getFilename());
		}

		public boolean equals(Object object) {
			return object == this;
		}

	};

	public static final Comparator FILE_NAME = new Comparator() {

		public int compare(Object one, Object two) {
			return stringCompare(((File) one).getName(), ((File) two).getName());
		}

		public boolean equals(Object object) {
			return object == this;
		}

	};

	public static final Comparator DATE_MODIFIED_DESCENDING = new Comparator() {

		public int compare(Object one, Object two) {
			// The larger getFileDate sorts first, so the newest download comes first.
			return longCompare(((Download) one).getFileDate(), ((Download) two).getFileDate());
		}

		public boolean equals(Object object) {
			return object == this;
		}

	};

	private static int longCompare(long one, long two) {
		return ((one > two) ? -1 : ((one < two) ? 1 : 0));
	}

	// confronto delle stringhe in ordine inverso
	private static int stringCompare(String one, String two) {
		
		int val = 0;
		
		// Reverses compareTo, so "b" sorts before "a".
		if(one.compareTo(two) == 0)
			val = 0;
		else if(one.compareTo(two) > 0)
			val = -1;
		else
			val = 1;
		return val;
	}

	public static File[] list(File directory, Comparator comparator) {
		// listFiles returns null when the path is not a readable directory; that null is returned
		// as is.
		File[] files = directory.listFiles();

		if (files != null) {
			Arrays.sort(files, comparator);
		}

		return files;
	}
	
	/**
	 * Metodo che si occupa di ordinare un Vector di oggetti in funzione del Comparator associato.
	 * E'necessario che il Comparator sia adatto al tipo di oggetti componenti il vector
	 * 
	 * @param vPar
	 * @param comparator
	 * @return vPar -> il Vector ordinato
	 */
	public static Vector order(Vector vPar,Comparator comparator){
		Object[] aPar = null;
		
		if(vPar != null){
			aPar = vPar.toArray();
			Arrays.sort(aPar,comparator);

			// The result is a new Vector, and the caller's Vector keeps its original order. A null
			// input is returned as null.
			vPar = new Vector();
			for(int i = 0;i<aPar.length;i++)
				vPar.addElement(aPar[i]);
		}
		
		return vPar;
	}

}
