package com.elvafen.cargo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MMP {

    //dichiarazione array di stringhe per un singolo record C
    String[] recC;
    
	 // manifesto è la struttura dati dichiarata come ArrayList che conterrà l'intero manifesto presente nel file
		List manifesto;
	
		RecordsManifestoP[] RecMf;
	// lung contiene la lunghezza della lista
		int lung;
	// indvett è usato per inserire un elemento dentro l'ArrayList
		int indvett;
	
		/*Metodi getter e setter*/
	
		// setta la lunghezza del manifesto in numero di elementi
		public void set_lung(int l) {
			this.lung = l;
		}
		
		//resetta la lunghezza della lista
		public void reset_lung() {
			this.lung = 0;
		}
		// ritorna la lunghezza del manifesto
		public int get_lung() {
			return lung;
		}
		
		//ritorna l'array con raccordi del manifesto
		public RecordsManifestoP[] get_RecMF() {
			return RecMf;
		}
		
		public RecordsManifestoP get_RecMP(int i) {
			return RecMf[i];
		}
	
		/*------------------------------------------------------------------*/
	
		public void loadManifesto(String pathfile) throws Exception {
			BufferedReader in = null;
	
			// variabili di comodo
			// puntstart indica l'indice di scorrimento della stringa dall'inizio
			// puntend indica la posizione del successivo separatore '/'
			int puntstart = 0;
			int puntend = 0;
			int qta_cont = 0;
			
			try {
				//resetto l'indice dell'array
				indvett = 0;
				//metto la lunghezza a zero
				lung = 0;
				manifesto = new ArrayList();
				
				//inizializzo array stringa per il record C
				recC = new String[27];
				// apertura del file pathfilein modalità lettura
				in = new BufferedReader(new InputStreamReader(new FileInputStream(pathfile)));
				
				//leggo una linea del file
				String s;
	
				// inizio lettura file
				s = in.readLine();
				// Blank lines before the first record are skipped. An empty file gives a null line
				// here and fails with a NullPointerException, which the generic catch prints and
				// rethrows.
				while (s.length() == 0)
					s = in.readLine();

				// carico la prima linea nell'array
				char[] cA = s.toCharArray();
				
				// ricerca la prima linea del file che inizia con la lettera C
				while (cA[0] != 'C') {

					// avanza con la lettura delle righe
					s = in.readLine();
					if (s.length() != 0) {
						cA = s.toCharArray();
					}
				}
	
				//comincia l'estrazione degli elementi dalla linea letta
				int lungAC = s.length();
	
				// inizio lettura del record C
				int contcharC = 0;
	
				// tipo record
				char[] bufCodUffC = new char[6];
				char[] bufCodIdentFirmC = new char[16];
				char[] bufNumPratC = new char[32];
				char[] bufDataRegC = new char[8];
				char[] TipoRecC = new char[1];
	
				// inizializzo le variabili
				for (int y = 0; y < 1; y++)
					TipoRecC[y] = cA[y];
				for (int y = 1; y <= 6; y++)
					bufCodUffC[y - 1] = cA[y];
				for (int y = 7; y <= 22; y++)
					bufCodIdentFirmC[y - 7] = cA[y];
				for (int y = 23; y <= 54; y++)
					bufNumPratC[y - 23] = cA[y];
				for (int y = 55; y <= 62; y++)
					bufDataRegC[y - 55] = cA[y];
	
				// inizializzo le stringhe e le assegno l'array di char
				String TipoRecordC = new String(TipoRecC);
				String CodiceUfficioC = new String(bufCodUffC);
				String CodiceIdentificativoFirmatarioC = new String(bufCodIdentFirmC);
				String NumeroPraticaC = new String(bufNumPratC);
				String DataRegistrazioneC = new String(bufDataRegC);
	
				// assegno al vettore RecC[] i valori letti
				this.set_recC(0, TipoRecordC );
				this.set_recC(1, CodiceUfficioC );
				this.set_recC(2, CodiceIdentificativoFirmatarioC );
				this.set_recC(3, NumeroPraticaC );
				this.set_recC(4, DataRegistrazioneC );
				
				
				// fine lettura di un rec C
				int hopC = 0;
				// The fixed part covers columns 0–62: type 1 + office 6 + signer 16 + number 32 +
				// date 8 = 63 chars, stored in recC[0..4].
				int puntstartC = 63;
				int puntendC = 63;
				int puntrecC = 5;
				// From column 63 on, the C line is a list of fields each ended by '/'. They are
				// stored from recC[5] onward, so recC (27 slots) holds at most 22 of them. A field
				// with no closing '/' makes the inner scan run off the end of cA.
				while (puntstartC < lungAC - 1) {
					contcharC = 0;
					while (cA[puntendC] != '/') {
						contcharC++;
						puntendC++;
					}
					hopC++;
					char[] bufC = new char[contcharC];
					for (int y = 0; y < contcharC; y++) {
						bufC[y] = cA[puntstartC];
						puntstartC++;
					}
					// After the 27th field the pointers are not moved past the '/'. Exit otherwise
					// depends on puntstartC reaching lungAC - 1, which happens when the line ends
					// right after the last '/'.
					if (hopC != 27) {
						puntendC++;
						puntstartC++;
					}
					String tempC = new String(bufC);
					this.set_recC(puntrecC, tempC);
					puntrecC++;
				}
			
	// inizio ciclo per i records D, E, K
				// continua a leggere fino a trovare un record H oppure fino a leggere
				// interamente il file (in caso di errore sul file il record H può anche non
				// esserci)
				for (s = in.readLine(); s != null; s = in.readLine()) {
					// Blank lines are ignored. Lines starting with any letter other than D, E, K
					// or H are read but produce no element.
					if (s.length() > 0) {
						// inizializzo lung che segna la lunghezza della stringa, e ct di comodo.
						int lung = s.length();
						int ct = 0;
	
						// array di char di comodo
						char[] c = s.toCharArray();
	
						// variabili locali di appoggio
						// qta_cont indica la quantita di container dichiarata dal file.
						char[] bufCodUff = new char[6];
						char[] bufCodIdentFirm = new char[16];
						char[] bufNumPrat = new char[32];
						char[] bufDataReg = new char[8];
						
						int hop = 0;
						puntstart = 63;
						puntend = 63;
						int puntrec = 5;
						// leggo la il record D
						if (c[0] == 'D') {
							String[] recD = new String[39];
	
							// ciclo di lettura di un intero record D
	// prima lettura la parte alfanumerica fissa
	
							
							
	// tipo record
							
	// inizializzo le variabili
							for (int y = 0; y < 1; y++)
								TipoRecC[y] = c[y];
							for (int y = 1; y <= 6; y++)
								bufCodUff[y - 1] = c[y];
							for (int y = 7; y <= 22; y++)
								bufCodIdentFirm[y - 7] = c[y];
							for (int y = 23; y <= 54; y++)
								bufNumPrat[y - 23] = c[y];
							for (int y = 55; y <= 62; y++)
								bufDataReg[y - 55] = c[y];
	
	// inizializzo le stringhe e le assegno l'array di char
							String TipoRecord = new String(TipoRecC);
							String CodiceUfficio = new String(bufCodUff);
							String CodiceIdentificativoFirmatario = new String(bufCodIdentFirm);
							String NumeroPratica = new String(bufNumPrat);
							String DataRegistrazione = new String(bufDataReg);
							recD[0] = TipoRecord;
							recD[1] = CodiceUfficio;
							recD[2] = CodiceIdentificativoFirmatario;
							recD[3] = NumeroPratica;
							recD[4] = DataRegistrazione;
							while (puntstart < lung - 1) {
								ct = 0;
								while (c[puntend] != '/') {
									ct++;
									puntend++;
								}
								hop++;
								char[] buf = new char[ct];
								for (int y = 0; y < ct; y++) {
									buf[y] = c[puntstart];
									puntstart++;
								}// y
								// non incrementa se è arrivato all'ultima stringa per uscire dal ciclo
								if (hop != 39) {
									puntend++;
									puntstart++;
								}
								String temp = new String(buf);
								recD[puntrec] = temp;
								puntrec++;
							} // while
								
								RecordsManifestoP rm = null;
	
								 // Throws NumberFormatException if the field is not a plain
								 // integer, including one padded with spaces. The exception ends
								 // the whole load.
								 qta_cont = new Integer(recD[30]);
							
							// creazione del record per il singolo CONTAINER (consignment)
								if (qta_cont == 1){
									rm = new RecordsManifestoP();
									
									rm.setRecM( recD[33].trim(), "D",
											 recD[19].trim(), convStrWeight1(recD[24]));
									rm.setProgr(recD[37]);
									// indvett always equals the list size here, so add(ind, …)
									// appends in file order.
									setElement(rm, this.indvett);
									indvett++;
								} else if (qta_cont == 0){
									if (recD[33]!= null && ! recD[33].trim().equals("") && recD[37].equals("0")){
										rm = new RecordsManifestoP();
										
										rm.setRecM( recD[33].trim(), "D",
												 recD[19].trim(), convStrWeight1(recD[24]));
										rm.setProgr(recD[37]);
										rm.setRecMNote("ERROR");
										setElement(rm, this.indvett);
										indvett++;
									}
								}
							
						} // fine riconoscimento record D
	
						if (c[0] == 'E') {
							String[] recE = new String[41];
							// tipo record
									
	// inizializzo le variabili
									for (int y = 0; y < 1; y++)
										TipoRecC[y] = c[y];
									for (int y = 1; y <= 6; y++)
										bufCodUff[y - 1] = c[y];
									for (int y = 7; y <= 22; y++)
										bufCodIdentFirm[y - 7] = c[y];
									for (int y = 23; y <= 54; y++)
										bufNumPrat[y - 23] = c[y];
									for (int y = 55; y <= 62; y++)
										bufDataReg[y - 55] = c[y];
	
	// inizializzo le stringhe e le assegno l'array di char
									String TipoRecord = new String(TipoRecC);
									String CodiceUfficio = new String(bufCodUff);
									String CodiceIdentificativoFirmatario = new String(bufCodIdentFirm);
									String NumeroPratica = new String(bufNumPrat);
									String DataRegistrazione = new String(bufDataReg);
									recE[0] = TipoRecord;
									recE[1] = CodiceUfficio;
									recE[2] = CodiceIdentificativoFirmatario;
									recE[3] = NumeroPratica;
									recE[4] = DataRegistrazione;
									
	// comincio la lettura del tracciato RecordE
							while (puntstart < lung - 1) {
								ct = 0;
								while (c[puntend] != '/') {
									ct++;
									puntend++;
								}
								hop++;
								char[] buf = new char[ct];
								for (int y = 0; y < ct; y++) {
									buf[y] = c[puntstart];
									puntstart++;
								}// y
								// non incrementa se è arrivato all'ultima stringa per uscire dal ciclo
								if (hop != 41) {
									puntend++;
									puntstart++;
								}
								String temp = new String(buf);
								recE[puntrec] = temp;
								puntrec++;
							} // while
								RecordsManifestoP rm1 = null;
							// creazione del record per il singolo container (consignment)
	
								qta_cont = new Integer(recE[13]);
								if (qta_cont == 1){
									rm1 = new RecordsManifestoP();
									rm1.setRecM( recE[16].trim(), "E",
											 recE[20].trim(), convStrWeight1(recE[25]),recE[12].trim(),convStrDate1(recE[11]));
									rm1.setProgr(recE[37]);
									setElement(rm1, this.indvett);
									indvett++;
								}else if(qta_cont == 0){
									if (recE[16]!= null && ! recE[16].trim().equals("")&& recE[37].equals("0")){
										rm1 = new RecordsManifestoP();
										rm1.setRecM( recE[16].trim(), "E",
												recE[20].trim(), convStrWeight1(recE[25]),recE[12].trim(),convStrDate1(recE[11]));
										
										rm1.setProgr(recE[37]);
										rm1.setRecMNote("ERROR");
										setElement(rm1, this.indvett);
										indvett++;
									}
								}
		
						} // fine riconoscimento record
	
						if (c[0] == 'K') {
							String[] recK = new String[13];
	// tipo record
							
	// inizializzo le variabili
									for (int y = 0; y < 1; y++)
										TipoRecC[y] = c[y];
									for (int y = 1; y <= 6; y++)
										bufCodUff[y - 1] = c[y];
									for (int y = 7; y <= 22; y++)
										bufCodIdentFirm[y - 7] = c[y];
									for (int y = 23; y <= 54; y++)
										bufNumPrat[y - 23] = c[y];
									for (int y = 55; y <= 62; y++)
										bufDataReg[y - 55] = c[y];
	
	// inizializzo le stringhe e le assegno l'array di char
									String TipoRecord = new String(TipoRecC);
									String CodiceUfficio = new String(bufCodUff);
									String CodiceIdentificativoFirmatario = new String(bufCodIdentFirm);
									String NumeroPratica = new String(bufNumPrat);
									String DataRegistrazione = new String(bufDataReg);
									recK[0] = TipoRecord;
									recK[1] = CodiceUfficio;
									recK[2] = CodiceIdentificativoFirmatario;
									recK[3] = NumeroPratica;
									recK[4] = DataRegistrazione;
									
	// comincio la lettura del tracciato RecordK
							while (puntstart < lung - 1) {
								ct = 0;
											while (c[puntend] != '/') {
												ct++;
												puntend++;
											}
											hop++;
											char[] buf = new char[ct];
											for (int y = 0; y < ct; y++) {
												buf[y] = c[puntstart];
												puntstart++;
											}// y
											// non incrementa se è arrivato all'ultima stringa per uscire dal ciclo
											if (hop != 13) {
												puntend++;
												puntstart++;
											}
											String temp = new String(buf);
											recK[puntrec] = temp;
											puntrec++;
							} // while
	
									// Every K line adds one element, with progressive "0" and no
									// count check.
									RecordsManifestoP rm1 = new RecordsManifestoP();
									rm1.setRecM(recK[8].trim(), "K");
							rm1.setProgr("0");
							setElement(rm1, this.indvett);
							indvett++;
						} // fine riconoscimento recordK
						// An H line ends reading; anything after it is ignored. Without an H the
						// loop stops at end of file.
						if (c[0] == 'H')
							break;
	
					} // fine riga non vuota
				} // ricomincia il ciclo
					//alla fine trasferisco l'arrayList in un normale array
				
				int length = manifesto.size();
				// RecMf and lung are updated only on a successful load, so after a failure they
				// keep their previous values.
				RecMf = new RecordsManifestoP[length];
				manifesto.toArray(RecMf);
				// aggiornamento del campo lung lunghezza del manifesto
				set_lung(RecMf.length);			
				
			} /* fine try generale */
			catch (IOException ex) { // catatura eccezioni di tipo IOException
				throw ex;
			}
	// cattura di qualsiasi altra eccezzione
			catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				// chisura del file
				if (in != null)
					in.close();
	
			} /* fine finally */
		} // fine loadManifesto
	
		//metodo per inserimento di elementi al manifesto
	private void setElement(RecordsManifestoP recM, int ind) {
		manifesto.add(ind, recM);
	}
		
		//metodo per la lettura di un elemento connosciutone l'indice
	public RecordsManifestoP getElement(int ind) {
			// Copies the whole list on every call, so each lookup is linear in the manifest size.
			// An index outside 0..size-1 throws.
			RecordsManifestoP rm;
			int len = manifesto.size();
			RecordsManifestoP[] array = new RecordsManifestoP[len];
			manifesto.toArray(array);
			rm = array[ind];
			return rm;
		}
	/*generatori di recC*/
	public void set_recC(int indC, String stC) {
		recC[indC] =  stC;
	}
	
	//estraggo stringa corrispondente all'indice passato
	public String get_recC(int indC) {
		return recC[indC];
	}
	
	//resetto i valori letti
	public void reset_recC() {
		// recC must already exist (set by loadManifesto or setRecC) and have at least 27 slots.
		for (int r = 0; r < 27; r++)
			recC[r] = "";
	}
	
	//START------------ Metodi per l'ordinamento del manifesto-----------
	public void Ordina() {	
		// Must run after loadManifesto, because the length is taken from the list that filled
		// RecMf. Afterwards only RecMf reflects the sorted order; the list is emptied, so
		// getElement finds nothing until the next load.
		int length = manifesto.size();
		// effettuo l'ordinamento
		MergeSort(RecMf, 0, (length - 1));
		manifesto.clear();
	}
		
		public void Merge(RecordsManifestoP[] A, int p, int q, int r) {
	
			int p1 = p;
			int p2 = q + 1;
			int ind_out = 0;
			int j;
	
			// With exactly two elements they are swapped in place, with no scratch array.
			if (p1 == q & p2 == r) {
	
				String s1 = A[p1].getRecMCode();
				String s2 = A[p2].getRecMCode();
	
				if (s1.compareTo(s2) > 0) {
					RecordsManifestoP temp = A[p1];
					A[p1] = A[p2];
					A[p2] = temp;
				}
			} else {
				RecordsManifestoP Out[] = new RecordsManifestoP[r - p + 1];
	
				while (p1 <= q && p2 <= r) {
	
					String s1 = A[p1].getRecMCode();
					String s2 = A[p2].getRecMCode();
	
					// Taking the left element on equal codes keeps records with the same code in
					// their file order.
					if ((s1.compareTo(s2) < 0) || (s1.compareTo(s2) == 0)) {
						Out[ind_out] = A[p1];
						ind_out++;
						p1 = p1 + 1;
					} else {
						Out[ind_out] = A[p2];
						ind_out++;
						p2 = p2 + 1;
					}
	
				} // fine primo while
	
				if (p1 == q + 1) {
					for (int i = p2; i < r + 1; i++) {
						Out[ind_out] = A[i];
						ind_out++;
					} // fine i
				}
	
				if (p2 == r + 1) {
					for (int i = p1; i < q + 1; i++) {
						Out[ind_out] = A[i];
						ind_out++;
					} // fine i
				}
	
				ind_out = 0;
	
				for (j = p; j <= r; j++) {
					A[j] = Out[ind_out];
					ind_out++;
				} // ind_out
			}
			ind_out = 0;
	
		} // fine merge
	
		public void MergeSort(RecordsManifestoP[] A, int p, int r) {
			int q;
	
			if (p < r) {
				// Example: p=0, r=4 gives q=2, splitting into 0..2 and 3..4.
				q = (p + r) / 2;
				MergeSort(A, p, q);
				MergeSort(A, q + 1, r);
				Merge(A, p, q, r);
			}
	
		}// fine mergeSort
		//---------- Fine Metodi per l'ordinamento del manifesto-----------
		public String convStrWeight(String s){
			int contcar=0;
			int ind=0;
			int l = s.length();
			String s11;
			if(l==0) return s;
			
			char[] ch = s.toCharArray();
			
			// The string must contain an 'E', otherwise the scan runs past the end. Example:
			// "1.25E3" keeps "1.25", drops position 1 and returns "125".
			while (ch[ind] != 'E') {
				contcar++;
				ind++;
			}
			char[] ch1 = new char[contcar-1];
			
			// copia i caratteri prima della 'E' saltando quello in posizione 1
			for (int j = 0; j < contcar; j++) {
				if (j != 1) {
					if (j < 2) {
						ch1[j] = ch[j];
					} else
						ch1[j - 1] = ch[j];
				}
			}
			s11 = new String(ch1);
			
			return (s11);
		}
		
		public String convStrWeight1(String s){
			int contcar=0,l2;
			int ind=0;
			int l = s.length();
			String s11;
			char[] ch1;
			if(l==0) return s;
			
			char[] ch = s.toCharArray();
			
			// The last character is never tested inside the loop but is checked just below. A '.'
			// ends the scan only when there is no 'E': "12.50" returns "12" and "12." returns "12".
			while ((ind < l-1) & (ch[ind] != 'E') & ((ch[ind] != '.') | (s.indexOf('E') >= 0))) {
				contcar++;
				ind++;
			}
			
			
			if(ch[ind]=='.'){
				l2=contcar; 
				ch1 = new char[l2];
				for (int j = 0; j < contcar; j++) {
					ch1[j] = ch[j];
				}
				s11 = new String(ch1);
				
				return (s11);
				 
			}else if(ch[ind]=='E'){
				l2=(s.lastIndexOf('.', ind) < 0) ? contcar : contcar-1; 
				ch1 = new char[l2];
			
		
				// copia i caratteri prima della 'E' saltando il punto decimale
				int k = 0;
				for (int j = 0; j < contcar; j++) {
					if (ch[j] != '.') {
						ch1[k] = ch[j];
						k++;
					}
				}
				s11 = new String(ch1);
				return (s11);
			} 
			// With neither '.' nor 'E', e.g. "125", the input is returned unchanged.
			return s;
		}

		
		/* Metodo che riceve come parametro in ingresso un oggetto la cui stringa inizia con una data AAAA-MM-GG
		 * (es. 2004-04-15 00:00:00.0) e la converte nel formato GG/MM/AAAA */ 
		public String convStrDate(Object sd) {
			String s2 = sd.toString();
			
			int lun = s2.length();
			
			char[] chdate = s2.toCharArray();
			char[] chdate1 = new char[10];

			// Only the first lun - 11 characters are read, so the time part must be exactly 11
			// characters long. Example: "2004-04-15 00:00:00.0" (21 chars) gives "15/04/2004".
			for (int j = 0; j < lun - 11; j++) {

				if ((j != 4) & (j != 7)) {

					if (j < 4) {
						chdate1[j + 6] = chdate[j];
					}
					if ((j > 3) & (j < 7)) {
						chdate1[j - 2] = chdate[j];
					}
					if (j > 6) {
						chdate1[j - 8] = chdate[j];
					}
				} else {
					if (j == 4)
						chdate1[2] = '/';
					if (j == 7)
						chdate1[5] = '/';
				}

			}

			String s11 = new String(chdate1);

			return (s11);
		}
		
		/* Metodo che riceve come parametro in ingresso una data nel formato GGMMAAAA  (es. 07022007) 
		 * e la converte nel formato AAAA-MM-GG richiesto dallo standard MYSQL per le date */ 
		public String convStrDate1(String sd) {
			
			int lun = sd.length();
			String result = "";
			// Example: "07022007" gives "2007" + "-" + "02" + "-" + "07". Inputs shorter than 4
			// characters throw StringIndexOutOfBoundsException.
			String sub = sd.substring(4);
			result = result + sub + "-";
			
			sub = sd.substring(2,4);			
			result = result + sub + "-";
			
			result = result + sd.substring(0,2);
			
			return result;
		}

		/* Metodo che riceve come parametro in ingresso una data nel formato GGMMAAAA  (es. 07072007);
		 * scambia giorno e mese in un array di appoggio e restituisce una stringa di 10 caratteri non valorizzati */ 
		public String convStrDate2(String sd) {
						
			int lun = sd.length();
			
			
			char[] chdate = sd.toCharArray();
			char[] chdate2 = new char[8];
			char[] chdate1 = new char[10];

			for (int i = 0; i < 8; i++) {

				if (i == 0)
					chdate2[2] = chdate[i];
				if (i == 1)
					chdate2[3] = chdate[i];
				if (i == 2)
					chdate2[0] = chdate[i];
				if (i == 3)
					chdate2[1] = chdate[i];
				if (i > 3)
					chdate2[i] = chdate[i];
			}

			for (int j = 9; j == 0; j--) {

				if (j > 5)
					chdate2[j] = chdate[j];
				if (j == 5)
					chdate2[j] = '-';
				if (j == 4)
					chdate2[j] = chdate[j];
				if (j == 3)
					chdate2[j] = chdate[j];
				if (j == 2)
					chdate2[j] = '-';
				if (j == 1)
					chdate2[j] = chdate[j];
				if (j == 0)
					chdate2[j] = chdate[j];
			}
			String s11 = new String(chdate1);

			return (s11);
		}
		
		public void UpREG_P(Connection c, String visit) throws SQLException{
			//T I P - statico
			String TYPE = "P";			
			//E INSERISCO (AGGIORNAMENTO) NELLA TABELLA REG LA PARTE RELATIVA AL manifesto P
			// naviga sul REG indicando il VISIT
			PreparedStatement st5 = c.prepareStatement("SELECT * FROM REG WHERE VISIT=? AND TYPE= ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
			ResultSet rst5 = null;
			try {
			st5.setString(1, visit);
			st5.setString(2, TYPE);
			rst5 = st5.executeQuery();
			//elimino la riga del manifesto
			rst5.beforeFirst();
			// Only the first row for this visit with type P is deleted. If there is none, next()
			// returns false and deleteRow throws SQLException. The driver must support scrollable,
			// updatable result sets.
			rst5.next();
			rst5.deleteRow();
			} finally {
				if (rst5 != null)
					rst5.close();
				st5.close();
			}
			
			//inserisco le parti in REG->manifesto
			InsREG_P(c, visit);
			
		}
		
		/**
		 * Reads recC, so loadManifesto must have filled it first. The date in recC[4] is turned
		 * from GGMMAAAA into AAAA-MM-GG.
		 */
		public void InsREG_P(Connection c, String visit) throws SQLException{
			String OFFICECD = this.get_recC(1);
			String SIGNERCD = this.get_recC(2);
			String DOCNUM = this.get_recC(3);
			String REGDAT1 = this.convStrDate1(this.get_recC(4));
			String TYPE = "P";
			
			// The values are positional: office, signer, number, date, visit, type. They must
			// match the REG column order.
			PreparedStatement pstmt5 = c.prepareStatement("INSERT INTO REG VALUES (?,?,?,?,?,?)");
			try {
			pstmt5.setString(1,OFFICECD);
			pstmt5.setString(2,SIGNERCD);
			pstmt5.setString(3,DOCNUM);
			pstmt5.setString(4,REGDAT1);
			pstmt5.setString(5,visit);
			pstmt5.setString(6,TYPE);
			pstmt5.execute();
			} finally {
				pstmt5.close();
			}
		}
		
		public void setRecMf(RecordsManifestoP[] manifestoPs) {
			RecMf = manifestoPs;
		}
		
		
		public String[] getRecC() {
			return recC;
		}

		public void setRecC(String[] strings) {
			recC = strings;
		}

		
}
