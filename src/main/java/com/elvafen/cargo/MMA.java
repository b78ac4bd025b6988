/*
 * Parses a line-oriented manifesto text file into RecordsManifestoA entries and writes its header
 * record to a REG database table. loadManifesto must run first: it stores the fields of the 'A'
 * header line in recA, appends one entry for each accepted 'B' or 'K' line to manifesto, and
 * copies that list into RecMf with its size in lung. Ordina then sorts RecMf by code with a
 * recursive merge sort. InsREG_A reads recA to insert the header row for a visit, and UpREG_A
 * deletes that row and inserts it again. The string helpers reshape weights and dates by character
 * position.
 */
package com.elvafen.cargo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MMA {

	/**
	 * Header fields from the 'A' line: slots 0-4 hold the fixed-width columns and slot 5 onward
	 * the '/'-separated fields; loadManifesto allocates 27 slots.
	 */
	String[] recA;
	List manifesto;
	/**
	 * Array copy of manifesto, built at the end of loadManifesto; Ordina sorts it in place.
	 */
	RecordsManifestoA[] RecMf;
	/**
	 * Next insert index for manifesto. It is reset to 0 together with a new list and raised after
	 * each add, so it always equals the list size and setElement appends.
	 */
	int indvett;
	int lung;
	boolean up;
	{
		// Runs for every constructor; reset_up returns the flag to this same state.
		up=false;
	}
	public void set_up(boolean n){up=n;}
	public boolean get_up(){return up;}
	public void reset_up(){up=false;}
	
	public void set_lung(int l){lung=l;}
	public void reset_lung(){lung=0;}
	public int get_lung(){return lung;}
	public RecordsManifestoA[] get_RecMF(){return RecMf;}
	public RecordsManifestoA get_RecMA(int i){return RecMf[i];}
	
	public MMA(){
		
	}
	
	

	public void loadManifesto(String pathfile) throws IOException{

		
		BufferedReader in= null;
		String Line;
		String s1 = null;
		// This local lung shadows the field, which is set only through set_lung after parsing
		// ends.
		int lung = 0;
		int hop=0;
		int puntstart=0;
		int puntend=0;
		int puntrec=0;
		int y=0;

		try {
			
			indvett=0;
			lung = 0;
			{
				// Each load gets a fresh header array, and the set_recA calls below need it to
				// exist first.
				recA = new String[27];		
			}

			manifesto=new ArrayList();
			in = new BufferedReader(new FileReader(pathfile));
			
			// Skips empty lines and then any line not starting with 'A', so s ends on the header
			// record; the file must contain such a line before its end.
			s1=in.readLine();
			while(s1.length()==0)
				s1=in.readLine();
			
            char s[]=s1.toCharArray(); 
            while(s[0]!='A'){
            	
            	s1=in.readLine();
            	if (s1.length()!=0)
            		s=s1.toCharArray();
            	
            }
            int lungAC=s1.length();
			int qta_cont=0;
            
            // header record 'A': fixed-width fields, then '/'-separated fields
            char[] bufCodUffA = new char[6];
			char[] bufCodIdentFirmA = new char[16];
			char[] bufNumPratA = new char[32];
			char[] bufDataRegA = new char[8];
			char TipoRecA[] = {s[0]}; 
            // Fixed columns after the record type at column 0 are 1-6 (6 characters), 7-22 (16),
            // 23-54 (32) and 55-62 (8), so the line must be at least 63 characters long.
            for(y=1;y<=6;y++){
            	bufCodUffA[y-1] = s[y];
			}
            for(y=7;y<=22;y++){	
            	bufCodIdentFirmA[y-7] = s[y];
			}
            for(y=23;y<=54;y++){
            	bufNumPratA[y-23] = s[y];
			}
		    for(y=55;y<=62;y++){
            	bufDataRegA[y-55] = s[y];
			}
		    String TipoRecordA = new String(TipoRecA);
		    String CodiceUfficioA = new String(bufCodUffA);
		    String CodiceIdentificativoFirmatarioA = new String(bufCodIdentFirmA);
		    String NumeroPraticaA = new String(bufNumPratA);
		    String DataRegistrazioneA = new String(bufDataRegA);
		    
		    
		    set_recA(0, TipoRecordA);
		    set_recA(1, CodiceUfficioA);
		    set_recA(2, CodiceIdentificativoFirmatarioA);
		    set_recA(3, NumeroPraticaA);
		    set_recA(4, DataRegistrazioneA);
		    
		    int hopA=0;
		    int puntstartA=63;
		    int puntendA=63;
		    int puntrecA=5;
		    // Reads '/'-terminated fields from column 63 by counting up to the next '/', copying
		    // those characters and stepping both pointers past the '/'. For example "AB/C/" from
		    // column 63 stores "AB" in recA[5] and "C" in recA[6]. Each field must end in '/',
		    // since the inner loop stops only there.
		    while(puntstartA<(lungAC-1)){
	        	int conta=0;
	        	while(s[puntendA]!='/'){
	        		conta++;
	        		puntendA++;	
	        	}
	        	hopA++;
	        	char[] bufA = new char[conta];
	        	for(y=0;y<conta;y++){
	        		bufA[y] =s[puntstartA];
	        		puntstartA++;
	        	}
	
	        	if((hopA!=27)){
	  	          puntendA++;
	  	          puntstartA++;
	        	}
	        	String tempA=new String(bufA);
	        	set_recA(puntrecA, tempA);
	    		puntrecA++;
		    }
            
            s1=in.readLine();
            
			// Handles each following line until end of file or a 'Z' record; empty lines are
			// skipped, and lines of any other type add nothing.
			while(s1!=null){
				
				Line=s1;
				
				if(Line.length()>0){
				
				lung = Line.length();
				
				char[] c=Line.toCharArray();
				
		 		char[] bufCodUff = new char[6];
				char[] bufCodIdentFirm = new char[16];
				char[] bufNumPrat = new char[32];
				char[] bufDataReg = new char[8];
				// The field pointers restart at column 63 and slot 5 for every line.
				hop=0;
				puntstart=63;
				puntend=63;
				puntrec=5;
	            
				
               // 'B' lines use the same fixed columns and '/'-field scan as the header, stored in
               // a 38-slot array.
               if ((c[0]=='B')){
	    	      
	        		String[] recB = new String[38];
	        		char TipoRec[] = {c[0]};
		        	
	        		for(y=1;y<=6;y++){
						bufCodUff[y-1] = c[y];
		        	}
	        		for(y=7;y<=22;y++){	
						bufCodIdentFirm[y-7] = c[y];
		        	}
				    for(y=23;y<=54;y++){
		        		bufNumPrat[y-23] = c[y];
		        	}
				    for(y=55;y<=62;y++){
		        		bufDataReg[y-55] = c[y];
		        	}
				    
				    String TipoRecord = new String(TipoRec);
				    String CodiceUfficio = new String(bufCodUff);
				    String CodiceIdentificativoFirmatario = new String(bufCodIdentFirm);
				    String NumeroPratica = new String(bufNumPrat);
				    String DataRegistrazione = new String(bufDataReg);
				    
				    recB[0]=TipoRecord;
				    recB[1]=CodiceUfficio;
				    recB[2]=CodiceIdentificativoFirmatario;
				    recB[3]=NumeroPratica;
				    recB[4]=DataRegistrazione;
				    
				    while(puntstart<(lung-1)){
			        	int cont=0;
			        	while(c[puntend]!='/'){
			        		cont++;
			        		puntend++;	
			        	}
			        	hop++;
			        	char[] buf = new char[cont];
			        	for(y=0;y<cont;y++){
			        		buf[y] =c[puntstart];
			        		puntstart++;
			        	}
	
			        	if((hop!=38)){
			  	          puntend++;
			  	          puntstart++;
			        	}
			        	String temp=new String(buf);
			        	recB[puntrec] = temp;
			    		puntrec++;
				    }
				    
					
					RecordsManifestoA rm=null;	
					// recB[22] must parse as an integer, or a NumberFormatException leaves
					// loadManifesto.
					qta_cont=	new Integer(recB[22]).intValue();
					// A count of 1 always adds an entry. A count of 0 adds one marked "ERROR", but
					// only when recB[25] is non-blank and recB[34] is "0". Any other count adds
					// nothing. Passing recB[12] through Integer drops leading zeros, so "007"
					// becomes "7".
					if(qta_cont==1){
						rm=new RecordsManifestoA();
						rm.setRecM(recB[25].trim(),"B",(new Integer(recB[12])).toString(),convStrWeight1(recB[17]));
						rm.setProgr(recB[34]);
						setElement(rm,indvett);
						indvett++;
					}else if((qta_cont==0)&&(recB[25]!=null)&&(!recB[25].trim().equals(""))&&(recB[34].equals("0"))){
						rm=new RecordsManifestoA();
						rm.setRecM(recB[25].trim(),"B",(new Integer(recB[12])).toString(),convStrWeight1(recB[17]));
						rm.setProgr(recB[34]);
						rm.setRecMNote("ERROR");
						setElement(rm,indvett);
						indvett++;
					}					
			    }

	   	        // 'K' lines fill a 13-slot array and always add an entry keyed by recK[8] with
	   	        // progr "0"; no count is checked.
	   	        if ((c[0]=='K')){
		    		String[] recK = new String[13]; 
	        		char TipoRec[] = {c[0]};
				

	        		for(y=1;y<=6;y++){
						bufCodUff[y-1] = c[y];
		        	}
	        		for(y=7;y<=22;y++){	
						bufCodIdentFirm[y-7] = c[y];
		        	}
				    for(y=23;y<=54;y++){
		        		bufNumPrat[y-23] = c[y];
		        	}
				    for(y=55;y<=62;y++){
		        		bufDataReg[y-55] = c[y];
		        	}
				    
				    String TipoRecord = new String(TipoRec);
				    String CodiceUfficio = new String(bufCodUff);
				    String CodiceIdentificativoFirmatario = new String(bufCodIdentFirm);
				    String NumeroPratica = new String(bufNumPrat);
				    String DataRegistrazione = new String(bufDataReg);
				    
				    recK[0]=TipoRecord;
				    recK[1]=CodiceUfficio;
				    recK[2]=CodiceIdentificativoFirmatario;
				    recK[3]=NumeroPratica;
				    recK[4]=DataRegistrazione;
				    
				    while(puntstart<(lung-1)){
			        	int cont=0;
			        	while(c[puntend]!='/'){
			        		cont++;
			        		puntend++;	
			        	}
			        	hop++;
			        	char[] buf = new char[cont];
			        	for(y=0;y<cont;y++){
			        		buf[y] =c[puntstart];
			        		puntstart++;
			        	}
	
			        	if((hop!=13)){
			  	          puntend++;
			  	          puntstart++;
			        	}
			        	String temp=new String(buf);
			        	recK[puntrec] = temp;
			    		puntrec++;
				    }

	   				RecordsManifestoA rm=new RecordsManifestoA();	
	   				rm.setRecM(recK[8].trim(),"K");
	   				rm.setProgr("0");
	   				setElement(rm,indvett);
	   	   			indvett++;
	   	    			                    	
				}
	    		if ((c[0]=='Z')){
		    	   break;
	    		}
				}
				s1=in.readLine();
			}
			
			// Fixes the parsed entries into RecMf and records how many there are in lung.
			int length=manifesto.size();
			
			RecMf=new RecordsManifestoA[length];
			manifesto.toArray(RecMf);
			
			set_lung(RecMf.length);
			
		} catch (IOException ex) {
			
			// I/O errors propagate unchanged, and the finally block closes the reader whenever it
			// was opened.
			throw  ex;
			
		} finally {
			if(in!=null)
				in.close();
		}

		
		return;
		
	}
	
	/**
	 * Called with indvett, which matches the list size, so records are appended in file order.
	 */
	private void setElement(RecordsManifestoA recM,int ind){
		manifesto.add(ind,recM);
	}

	/**
	 * Copies the whole list into an array on each call and then returns slot ind.
	 */
	public RecordsManifestoA getElement(int ind){
		
	   	int len=manifesto.size();
	    RecordsManifestoA[] array = new RecordsManifestoA[len];
	    manifesto.toArray(array);
	    RecordsManifestoA rm = array[ind];
	    return rm;
	    
	}
	
	
	public void set_recA(int indA, String stA){
		recA[indA] = stA;
	}

	public String get_recA(int indA){
		return recA[indA];
	}
	/**
	 * Overwrites every slot with an empty string; recA must already be allocated, which
	 * loadManifesto does.
	 */
	public void reset_recA(){
           
		for (int r=0; r<recA.length;r++){recA[r]="";}
	
   }

    /**
     * Sorts RecMf[0..size-1] by getRecMCode and then empties manifesto, so afterwards records are
     * read through get_RecMF or get_RecMA. RecMf must hold at least manifesto.size() entries.
     */
    public void Ordina (){
         
       	int length=manifesto.size();
	    
        MergeSort(RecMf,0, length-1);  

   		manifesto.clear();
        
   }
    
	
	/**
	 * Same merge as in Lista with getRecMCode as the key: ties take the left run, and a
	 * two-element range is settled by a single swap.
	 */
	private void Merge(RecordsManifestoA[] A, int p, int q, int r) {
		
     	int p1=p;
     	int p2=q+1;
     	
     	int ind_out=0;
     	
     	if(p1==q&p2==r){
			
     		String s1=A[p1].getRecMCode();
     		String s2=A[p2].getRecMCode();
     		if(s1.compareTo(s2)>0){
     	       	 RecordsManifestoA temp = A[p1];
     			
     		   	A[p1] = A[p2];
     		   	A[p2] = temp;
     		}
     	}
     	else{
     	    RecordsManifestoA[] Out = new RecordsManifestoA[r-p+1];
     		
     		while(p1<=q&p2<=r){
            	
     			String s1=A[p1].getRecMCode();
         		String s2=A[p2].getRecMCode();
     			if(s1.compareTo(s2)<0||s1.compareTo(s2)==0){
     				Out[ind_out] = A[p1];
     				ind_out++;
     				p1++;
     			}
     			else{
     				Out[ind_out] = A[p2];
     				ind_out++;
     				p2++;
     			}
     		} 
            	
     		if(p1==q+1){
     			for( int i=p2;i<r+1;i++){
     				Out[ind_out] = A[i];
     				ind_out++;
     			}               
     		} 
     		if(p2==r+1){
     			for( int i=p1;i<q+1;i++){
     				Out[ind_out] = A[i];
     				ind_out++;
     			}               
     		} 
           ind_out=0;
     		for( int j=p;j<=r;j++){
     			A[j] = Out[ind_out];
     			ind_out++;
     		}
     	}    
     	ind_out=0;
     	
     }
	
	/**
	 * Recursive split at (p+r)/2; an empty or one-element range (p >= r) returns at once.
	 */
	private void MergeSort(RecordsManifestoA[] A, int p, int r) {
		
		if (p < r){
						int q = (p+r) / 2;
						MergeSort(A, p, q);
						MergeSort(A, q+1, r);
						Merge(A, p, q, r);
		}
				

	}
	
	
	/**
	 * Drops the exponent and the second character: "1.25E3" keeps "1","2","5" and returns "125".
	 * An empty s is returned as is; any other s must contain 'E'.
	 */
	public String convStrWeight(String s) {
		
		String s1;
		
		int l=s.length();
		if(l==0)  return s;
		int  contcar=0;
		char  ch[]=s.toCharArray();
		
		for(int ind=0;ch[ind]!='E';ind++){
			contcar++;
		}
		char[] ch1= new char[contcar-1];
		
		for(int j=0;j<contcar;j++){
			if(j!=1){
				if(j<2)
					ch1[j] = ch[j];
				else
					ch1[j-1] = ch[j];
			}
		}
		s1=new String(ch1);
		
		return s1;

	}
	/**
	 * Keeps the characters before the first '.', as in Lista; with an 'E' it keeps the digits
	 * before it without the point, so "1.25E3" gives "125". An empty s comes back at once.
	 */
	public String convStrWeight1(String s) {
		
		int  contcar=0;
		String s1;
		int l=s.length();
		if(s.length()==0) return s;
		char[] ch= s.toCharArray();
		
		int ind;
		// When s contains an 'E', a '.' no longer stops the scan, which then runs to the 'E';
		// without an 'E' it stops at the first '.' or at the last character.
		for(ind=0;((ind<l-1)&(ch[ind]!='E')&((ch[ind]!='.')|(s.indexOf('E')>=0)));ind++){
			contcar++;
		}
		
		if(ch[ind]=='.'){
			char[] ch1= new char[contcar];
			for(int j=0;j<contcar;j++){
				ch1[j] = ch[j];
			}
			
			s1=new String(ch1);
			
			return s1;
		}
		else if(ch[ind]=='E'){
			
			// The buffer is one slot shorter when a '.' comes before the 'E': "125E3" keeps three
			// characters and returns "125", while "1.25E3" scans four characters and skips the
			// '.'.
			char[] ch1= new char[(s.lastIndexOf('.',ind)<0) ? contcar : contcar-1];
			int k=0;
			for(int j=0;j<contcar;j++){
				if(ch[j]!='.'){
					ch1[k] = ch[j];
					k++;
				}
			}
			s1=new String(ch1);
			
			return s1;
		}
		
		// Reached when the scan ends on a last character that is neither '.' nor 'E', so "125" is
		// returned unchanged.
		return s;

	}
	
	/**
	 * Reformats "yyyy-mm-dd hh:mm:ss.f" into "dd/mm/yyyy" with the same position map as Lista; the
	 * loop runs lun-11 times, so a 21-character value fills exactly the ten slots.
	 */
	public String convStrDate(Object sd) {
    	
    	String s1;
    	String s2=sd.toString();
    	int lun=s2.length();
		char[] chdate= s2.toCharArray();
		char[] chdate1 = new char[10];
		int j=0;
		for(j=0;j<lun-11;j++){
			
			if(((j!=4)&(j!=7))){
				if(j<4) chdate1[j+6] = chdate[j];
				if((j>3)&(j<7))chdate1[j-2] = chdate[j];
				if(j>6)chdate1[j-8] = chdate[j];
			}else{
				if(j==4)chdate1[2] ='/';
				if(j==7)chdate1[5] ='/'; 
			}
		}
   		
   		s1=new String(chdate1);
   		
   		return s1;
	}
	/**
	 * Reorders "ddmmyyyy" into "yyyy-mm-dd": everything from index 4, then characters 2-3, then
	 * characters 0-1, joined by '-'. sd needs at least four characters.
	 */
	public String convStrDate1(String sd) {
    	
    	String s1="";
    	String sub;
		int lun=sd.length();
		sub=sd.substring(4);
		s1=s1+sub+"-"; 
		sub=sd.substring(2,4);
		s1=s1+sub+"-"; 
		sub=sd.substring(0,2);
		s1=s1+sub; 
   		return s1;
	}
	/**
	 * Swaps the first two character pairs, turning "mmddyyyy" into "ddmmyyyy", then inserts '/' to
	 * give "dd/mm/yyyy".
	 */
	public String convStrDate2(String sd) {
    	
    	String s1;
    	int lun=sd.length();
    	
		char[] chdate= sd.toCharArray();
		char[] chdate2=new char[8];
		char[] chdate1 = new char[10];
		for(int i=0;i<8;i++){
			
			   if(i==0)  chdate2[2] = chdate[i];
			   if(i==1)  chdate2[3] = chdate[i];
			   if(i==2)  chdate2[0] = chdate[i];
			   if(i==3)  chdate2[1] = chdate[i];
			   if(i>3) chdate2[i] = chdate[i]; 
		}		
		
		for(int j=0;j<10;j++){
			
			if(j<2) chdate1[j] = chdate2[j];
			if(j==2) chdate1[j] ='/';
			if(j==5) chdate1[j] ='/';
			if((j>2)&(j<5))chdate1[j] = chdate2[j-1];
			if((j>5)&(j<10))chdate1[j] = chdate2[j-2];
		
		}
   		
   		s1=new String(chdate1);
   		
   		return s1;
	}

	/**
	 * Deletes the first REG row with this visit and TYPE 'A', then inserts a fresh one from recA
	 * through InsREG_A. deleteRow needs the scrollable, updatable result set. With no matching
	 * row, next() returns false and deleteRow has no current row, which JDBC reports as an
	 * SQLException.
	 */
	public void UpREG_A(Connection c,String visit)throws SQLException{
		
		String TYPE="A";
		PreparedStatement st5=c.prepareStatement("SELECT * FROM REG WHERE VISIT=? AND TYPE= ?",
		                                ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
		ResultSet rst5=null;
		try{
		st5.setString(1,visit);
		st5.setString(2,TYPE);
		rst5=st5.executeQuery();
		
        // beforeFirst followed by next lands on the first matching row, and only that row is
        // deleted.
        rst5.beforeFirst();
        rst5.next();
		rst5.deleteRow();
		
		}finally{
		// The nested finally closes the statement even if closing the result set throws.
		try{
		if(rst5!=null)
			rst5.close();
		}finally{
		st5.close();
		}
		}
		// Runs after both statements are closed, on the same connection.
		this.InsREG_A(c,visit);

	}
	
	/**
	 * Writes header fields recA[1..4], the visit and the type "A" as one REG row, so loadManifesto
	 * must have filled recA first. The INSERT names no columns, so the values bind to REG's
	 * columns in table order.
	 */
	public void InsREG_A(Connection c,String visit)throws SQLException{
		 String OFFICECD=this.get_recA(1);
		 String SIGNERCD=this.get_recA(2);
		 String DOCNUM=this.get_recA(3);
		 // The eight-character "ddmmyyyy" header field becomes "yyyy-mm-dd" here.
		 String REGDAT1=convStrDate1(get_recA(4));
		 String TYPE="A";
		 PreparedStatement pstmt5 = c.prepareStatement("INSERT INTO REG VALUES (?,?,?,?,?,?)");
		 pstmt5.setString(1,OFFICECD);
		 pstmt5.setString(2,SIGNERCD);
		 pstmt5.setString(3,DOCNUM);
		 pstmt5.setString(4,REGDAT1);
		 pstmt5.setString(5,visit);
		 pstmt5.setString(6,TYPE);
		 pstmt5.execute();
	     pstmt5.close();

	}
	
	public void setRecMf(RecordsManifestoA[] manifestoAs) {
		RecMf = manifestoAs;
	}
	public String[] getRecA() {
		return recA;
	}

	public void setRecA(String[] strings) {
		recA = strings;
		
	}
	

}
