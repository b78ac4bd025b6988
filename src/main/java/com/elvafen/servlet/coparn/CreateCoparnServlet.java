/*
 * Builds a fixed-width COPARN EDI text file from the Booking kept in the session under
 * bookingData. It writes an NTSP header, 0000 and 1000 records, a 3000 record per unit with
 * optional 3100 danger and 3500 reefer records, and a 4000 trailer with the unit count. It then
 * moves the file into a per-recipient folder, records the upload on the user and the monitor, and
 * shows a confirmation. The coparnType "CoolingOrder" switches the file prefix, folder and next
 * page, adds the size description, and mails a text summary built up in cooling_order_msg. On
 * failure the written file is deleted, and bookingData is removed once the booking has passed the
 * first check.
 */
package com.elvafen.servlet.coparn;

import com.elvafen.lsct.persistence.Booking;
import com.elvafen.lsct.persistence.BookingUnits;
import com.elvafen.lsct.persistence.ReeferData;
import com.elvafen.net.JMail;
import com.elvafen.persistence.FilesUploaded;
import com.elvafen.util.Global;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet responsible of composing the COPARN message related 
 * a Booking on the basis data detected from the CSI Portal.
 */

public class CreateCoparnServlet extends GenericServlet {
	/**
	 * Target widths of the record types; the 0000, 1000 and 3000 records are padded with spaces to
	 * their width, and the 3100 record is aligned to it.
	 */
	final public static int REC_NTSP_LEN = 103;
	final public static int REC_0000_LEN = 37;
	final public static int REC_1000_LEN = 169;
	/**
	 * That is 348 characters in all, whose last 20 carry the goods description.
	 */
	final public static int REC_3000_LEN = 300+44+4;
	final public static int REC_3100_LEN = 65;
	final public static int REC_3500_LEN = 44;
	final public static int REC_4000_LEN = 25;
	
	public CreateCoparnServlet(){
		super();
	};
	
	
	@Override
	public String performTask(HttpServletRequest req, HttpServletResponse res)
	throws java.io.IOException, ServletException {
		
		//step 1 -- structures and variables declaration	
		String messagePar = "Create coparn servlet";
		Vector units = null; 
		
		String sender = "";
		String recipient = "";
		String progres = "";
		String booking = null;
		String portPod = null;
		String portFde = null;
		Booking coparnMsg = null;
		String messageError = null;
		String dateMsg = null;
		String lineCode = null;
		String vesselName =  null;
		String bookProgr = null;
		String vesselCallSign = null;
		String cntr = null;
		String isoSZ = null;
		String sizeType = null;
		String weight = null;
		String full_empty = null;
		String cooling_order_msg = "";
		
		String fileProgr = null;
		

		
		File outFile = null;
		
		int nrUnits = 0;
		
		FileWriter out = null;
		int unitCounter = 0;
		String linea = null;
		String nomeFile = null;
		HttpSession session = null;
		long fileLength = 0;
		
		
		
		// step 2 -- read request parameters and booking data from session

		String coparnType = req.getParameter("coparnType");
		
		session = req.getSession();
		coparnMsg = (session.getAttribute("bookingData") != null )?(Booking)session.getAttribute("bookingData"):null;
		String filePrefix="CN" ;
		String nextURI = "/servlet/BookingAnnounce?status=reset";
		String nextTarget = "parent";
		String destSubDir = "coparn/";
		
		
		// Only the exact value "CoolingOrder" switches to the CO prefix, the reefer/ folder and a
		// return to the CoolingOrder servlet in the same frame.
		if (coparnType != null && !coparnType.equals("") && coparnType.equals("CoolingOrder")) {
		    filePrefix="CO";
		    nextURI = "/servlet/CoolingOrder";
		    nextTarget = "self";
		    destSubDir = "reefer/";
		}
		
		// An empty booking only shows the message page, bypassing the finally block, so
		// bookingData stays in the session.
		if (coparnMsg == null || coparnMsg.getUnits()==null||coparnMsg.getUnits().size()==0){
			this.callMessagePage("Booking Message Invalid: please specify valid data",
				req,res);
		}
		else {
		
		// fill-in header part of coparn
		
			try{
				
				// step 3 -- assemble coparn (loop) 
				UserForLogin user = (UserForLogin)session.getAttribute("userInfo");
				// The sender is the customer's EDI alias when it is non-empty, otherwise the
				// booking's line code; a missing userInfo raises a NullPointerException, handled
				// by the outer catch.
				sender = Global.alignString((user.getCustomer().getEdiAlias() != null && 
						!user.getCustomer().getEdiAlias().equals(""))?user.getCustomer().getEdiAlias().trim():
							coparnMsg.getLineCode(),16,1);
				recipient = Global.alignString(coparnMsg.getTerminal(),16);
				
				String dateString = Global.alignString(Global.getTimestampString().substring(0,12),14);
				// The progressive is "P" plus minutes, seconds and milliseconds, so at
				// hh:34:56.789 it is "P3456789", aligned to 14.
				progres = Global.alignString("P"+new java.text.SimpleDateFormat("mmssSSS").format(new Date()),14);
				
				fileProgr = Global.getTimestampString().substring(0,17);
				// For example sender "ABC" gives "CNABC_" plus the first 17 timestamp characters
				// plus ".txt".
				nomeFile = filePrefix+sender.trim()+"_"+fileProgr+".txt";
				
				String destDir = UserForLogin.getRootDir().trim()+destSubDir;
			 	String inEdiDir = destDir+recipient.toLowerCase().trim()+"/";
				// The file is written in destDir in append mode and later renamed into the
				// subfolder named by the lowercased, trimmed recipient.
				out = new FileWriter(destDir+nomeFile,true);
				outFile = new File(destDir+nomeFile);
				
				
				
				lineCode = (coparnMsg.getLineCode() == null)?"":coparnMsg.getLineCode();
				cooling_order_msg += "Shipping Line: "+lineCode+"\r\n"; 
				vesselName = Global.alignString((coparnMsg.getVesselName() == null)?"":coparnMsg.getVesselName(),16,1);
				vesselCallSign = Global.alignString(coparnMsg.getVesselCallSign(),16);

				cooling_order_msg += "Vessel Name: "+coparnMsg.getVesselName()+"\r\n";
				
				
				
				booking = Global.alignString(coparnMsg.getBookingCode(),16);
				cooling_order_msg += "Booking: "+booking+"\r\n";
				portPod = Global.alignString(coparnMsg.getPortOfDischarge(),5);
				portFde = Global.alignString(coparnMsg.getFinalDestination(),5);
				messageError = "HEADER, mandatory information : booking,vessel/voyage,port of discharge/final destination";
				
				// If each field comes back at its aligned width, this line is 4+16+16+16+14+14+23
				// = 103 characters, matching REC_NTSP_LEN.
				linea = "NTSP"+sender+recipient+Global.alignString("COPARN",16)+progres+dateString+"TRANSP EQU ACCP ORD ORG\r\n";
				out.write(linea);
				
				linea = "0000BN "+booking;
				// "0000BN " (7) plus a 16-character booking makes 23, so 14 spaces bring it to 37.
				linea += new String(Global.SpacesStringFormatter(REC_0000_LEN-linea.length()))+"\r\n";
				out.write(linea);
				
				
				// Fields of 4+17+3+17+9+6+16 make 72 characters, so 97 spaces pad it to 169.
				linea = "1000"+Global.alignString(String.valueOf(coparnMsg.getVoyage()),17)+
											"MAT"+Global.alignString(coparnMsg.getLineCode(),17,1)+
											Global.alignString(coparnMsg.getVesselCallSign(),9)+"CLSLRS"+Global.alignString(vesselName,16);
				linea+= new String(Global.SpacesStringFormatter(REC_1000_LEN-linea.length()))+"\r\n";
				out.write(linea);
				
				units = coparnMsg.getUnits();
				
				BookingUnits unitSet = null;
				
				
				try {
				
				for (int i=0;i<units.size();i++){
					unitSet = (BookingUnits)units.elementAt(i);
					// The zero-based unit index is put in the text the inner catch shows, so a
					// missing value is reported against its unit.
					messageError = "DETAIL: "+new Integer(i).toString()+
									" , mandatory information: unit number or qta,iso size type,full qualifier,weight";
					
					cntr = Global.alignString((unitSet.getUnitCode() != null && !unitSet.getUnitCode().trim().equals(""))?unitSet.getUnitCode():"",17);
					cooling_order_msg += "Unit: "+cntr+"\r\n";

					isoSZ = Global.alignString(unitSet.getIsoSizeType(),10);
					// A zero weight becomes five spaces, and the weight qualifier further on then
					// becomes six spaces instead of "G  KGM".
					weight = (unitSet.getGrossWeight()==0)? "     ":Global.alignString(
									new Integer(unitSet.getGrossWeight()).toString(),5,2);

					cooling_order_msg += "Weight: "+weight+"\r\n";
				
					full_empty = "";
					
					bookProgr = Global.alignString(booking.trim()+((unitSet.getBookingProgCode() == null )?"":unitSet.getBookingProgCode().trim()),16);
					// Full units get code "5" and empty ones "4", each aligned to 3.
					if (unitSet.isFull())
						full_empty = Global.alignString("5",3);
					else full_empty = Global.alignString("4",3);	

					
					if (coparnType != null && coparnType.equals("CoolingOrder")) {
						sizeType = Global.alignString(unitSet.getIsoSizeTypeDescr(),25);
						cooling_order_msg += "Size / Type: "+sizeType+"\r\n";	
					}
					else {
						sizeType = new String(Global.SpacesStringFormatter(25));
					}
					
					// With aligned widths this adds up to 196 characters; 348 - 196 - 20 = 132
					// spaces then put the 20-character goods field at the end.
					linea = "3000CN "+cntr+isoSZ+sizeType+"   "+full_empty+"BN "+bookProgr+new String(Global.SpacesStringFormatter(76))+
											portPod+portFde+new String(Global.SpacesStringFormatter(15))+((weight.trim().equals(""))?"      ":"G  KGM")+weight;
					linea += new String(Global.SpacesStringFormatter(REC_3000_LEN-linea.length()-20))+
										Global.alignString(coparnMsg.getGoods(),20)+"\r\n";

					out.write(linea.toString());
					
					if (unitSet.isDanger()){
					    cooling_order_msg += "Danger: "+((unitSet.isDanger())?"Yes":"No")+"\r\n";
					    // A danger unit adds a "3100Y" record aligned to 65.
					    out.write(Global.alignString("3100Y",REC_3100_LEN)+"\r\n");
					}

					ReeferData reefer = unitSet.getReefer();
					if (reefer != null){
					    cooling_order_msg += reefer.toString();
						// The 3500 fields add up to 4+4+6+3+6+6+3+3+3+3+3 = 44, matching
						// REC_3500_LEN.
						linea = "3500"+Global.alignString(reefer.getType(), 4)+
						Global.alignString(String.valueOf(reefer.getTemperature()),6,2)+
						Global.alignString(reefer.getTemperatureUnit(),3)+
						Global.alignString(String.valueOf(reefer.getRangeMin()),6,2)+
						Global.alignString(String.valueOf(reefer.getRangeMax()),6,2)+
						Global.alignString(reefer.getRangeUnit(),3)+
						Global.alignString(String.valueOf(reefer.getVentilation()),3,2)+
						Global.alignString(reefer.getVentilationUnit(),3)+
						Global.alignString(String.valueOf(reefer.getHumidity()),3,2)+
						Global.alignString(reefer.getHumidityUnit(),3)+
						"\r\n";
						out.write(linea.toString());
					}
					// Once the loop ends, this equals units.size().
					nrUnits ++;
				}
				
				messageError = "";
				linea = null;
				// For example 3 units give "400016 " plus "3" aligned to 18, which is 25
				// characters.
				linea = "400016 "+Global.alignString((new Integer(nrUnits)).toString(),18,2)+"\r\n";

				out.write(linea.toString());
				
				// Closing before reading the length and renaming makes fileLength include every
				// record.
				out.close();
				fileLength = outFile.length();
				
				// A failed rename throws IOException, so the generic catch shows the error page
				// and deletes the file still in destDir.
				if (!outFile.renameTo(new File(inEdiDir+nomeFile)))
					throw new IOException("Cannot move "+nomeFile+" to "+inEdiDir);
				
				try {
					// Errors while recording the upload are only logged; the success message is
					// still shown.
					user.clearFilesUpld();
					
					FilesUploaded upf = new FilesUploaded();
					upf.setSender(sender);
					upf.setMsgEdi("COPARN");
					upf.setFilename(nomeFile);
					upf.setLog("");
					upf.setRecipient(recipient);
					upf.setTipoMsg("BOOKING");
					upf.setFilesize(fileLength);
					upf.setTransmissionDate(  new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new java.util.Date()));
					upf.setTransmissionStatus("OK");
					upf.setVessel(vesselName != null ? vesselName: vesselCallSign);
					upf.setFilesize(fileLength);
					
					user.addFilesUpld(upf);
					
					EJBLoginInterface logInter = new EJBLoginInterface(getGSDataBroker());
					logInter.extInsertMonitorIn(user,0,"");
				}
				catch (Exception ex) {
					System.out.println("Create Coparn Servlet: error inserting monitor_in "+ex.toString());
				}
				
				if (coparnType != null && coparnType.equals("CoolingOrder")) {

					    this.callMessagePage("A Cooling Order for Unit "+cntr+" of Booking No. "+booking+" has been successfully sent", nextURI, nextTarget,req,res);
						// The mail goes out after the confirmation page, and cntr here holds the
						// last unit's code.
						JMail.getJ2EEInstance().mail("CSIPortal",
								"reefer@terminal.example",
								null, null,
								"A new Cooling Order has been received ["+cntr+"]",
								cooling_order_msg,
								true, false);
				}
				else {
					this.callMessagePage("Booking "+booking+" has been successfully sent", nextURI, nextTarget,req,res);
				}
				
				}
				catch (NullPointerException nexx){
					// The unit detail saved in messageError is shown, and the partly written file
					// is deleted.
					this.callMessagePage("Booking message INVALID.<br/>"+messageError,req,res);	
					if (outFile != null)
						outFile.delete();
				}
			}
			catch (NullPointerException nex){
				// Null header data, such as booking, vessel or ports, ends up here with a fixed
				// list of required fields.
				this.callMessagePage("Booking message INVALID.<br/>"+
					"The following fields must be specified:<br/>Booking Number,Vessel/Voyage,Port of Discharge,Final Destination",req,res);	
				if (outFile != null)
						outFile.delete();	
			}
			catch (Exception ex){
				this.callErrorPage("Unexpected Error while creating COPARN Message",ex,req,res);
				if (outFile != null)
						outFile.delete();	
			}	
		finally{
	        	      	if (out != null){
	        	      		try{
	        	      			out.close();
	        	      		} catch (IOException skipex){
	        	      		}
	        	      	}
	        	      	// Removing bookingData whatever the outcome means a later request without
	        	      	// new data gets the "Booking Message Invalid" page.
	        	      	session.removeAttribute("bookingData"); 
	       	}
		}
    	return messagePar;
	}
}
