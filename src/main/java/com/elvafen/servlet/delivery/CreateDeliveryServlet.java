/*
 * Builds an EDIFACT COREOR delivery order from the Delivery items kept in the session list
 * "items". A first pass checks each unit's line access at the recipient terminal and records the
 * result in the item's ownerValid flag. A second pass writes only the flagged units to a file in
 * the user's "in" directory. That file is copied to the shared "in_edi" directory, recorded as the
 * user's only uploaded file and logged for monitoring. The user then gets a status page listing
 * the included and excluded units.
 */
package com.elvafen.servlet.delivery;

import com.elvafen.persistence.FilesUploaded;
import com.elvafen.persistence.SingleMovement;
import com.elvafen.util.UserForLogin;
import com.portal.servlet.EJBLoginInterface;
import com.portal.servlet.GenericServlet;
import com.portal.util.Form;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CreateDeliveryServlet extends GenericServlet {
	
	public String performTask(HttpServletRequest req, HttpServletResponse res) 
	throws IOException, ServletException
	{
		String messagePar = "Create delivery servlet";
		Vector item = null;
		Delivery deliv = null;
		String sender = null;
		String recipient = null;
		String progres = null;
		String dateMsg = null;
		String vessel = null;
		String voyage = null;
		String owner = null;
		StringBuffer unitValid = new StringBuffer();
		StringBuffer unitInvalid = new StringBuffer();
		StringBuffer messageBuffer = null;
		String linea = null;
		long fileLength=0;
		int countUnitValid = 0;
		int i = 0;
		File fcor = null;
		String unit = null;
		String nomeFile = null;
		String messageResponse=null;
		boolean isAuthorized = false;
		
		// getSession() creates a session if none exists. A fresh session has no items, so the
		// request ends in the "No Containers found" branch.
		HttpSession session = req.getSession();
		item = (Vector) session.getAttribute("items");
		if (item!=null&&item.size()!=0)
		{
			try 
			{
				//recupero l'oggetto utente da sessione
				UserForLogin user = (UserForLogin) session.getAttribute("userInfo");
				// recupero i dati utente/servlet corrente
				sender = (user.getCustomer().getEdiAlias() == null ? "" : user.getCustomer().getEdiAlias().trim());
				
				// recupero il codice edi del terminal di riferimento
				recipient = req.getParameter("RECIPIENT").trim();
				
				// imposto il nr del messaggio
				String dateString = new SimpleDateFormat("yyMMdd':'HHmm").format(new java.util.Date());
				// The reference is "P" followed by the minutes, seconds and milliseconds of the
				// current time, so 12:34:56.789 gives "P3456789". It serves as the interchange and
				// message reference and as part of the file name.
				progres = "P"+new SimpleDateFormat("mmssSSS").format(new java.util.Date());
				
				// imposto i parametri del file coreor 
				String dm = new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
				// Takes the year from position 6, the month from 3 to 5 and the day from 0 to 2,
				// then appends "0000" as the time, giving yyyyMMdd0000.
				dateMsg = dm.substring(6)+dm.substring(3,5)+dm.substring(0,2)+"0000";
				// A missing VOYAGE, VESSEL, OWNER or RECIPIENT makes trim() throw
				// NullPointerException. That throw happens before the session list is cleared, and
				// the catch below shows the required-fields message.
				voyage = req.getParameter("VOYAGE").trim().toUpperCase();
				vessel = req.getParameter("VESSEL").trim().toUpperCase();
				owner = req.getParameter("OWNER").trim().toUpperCase();
				// pulizia del vector dopo aver recuperato i dati del form
				session.setAttribute("items", new Vector ());
				
					// controllo che l'utente corrente possa inviare i dati coreor alla linea specificata
					for (i=0;i<item.size();i++)
					{	
						// This pass only decides and records validity. The write loop relies on
						// the ownerValid flag set here rather than checking again.
						deliv = (Delivery) item.elementAt(i);
						unit = deliv.getUnit().trim().toUpperCase();
						
						System.out.println("unit "+unit);
						
						// controllo che l'utente corrente sia il proprietario della risorsa
						isAuthorized=this.checkCustomerIsAuthorizedForDelivery(user,deliv,recipient);
						System.out.println("test 1");
						deliv.setOwnerValid(isAuthorized);
						if (isAuthorized == true)
						{
							countUnitValid++;
							// Units are HTML-escaped because these lists are embedded in the HTML
							// status message.
							unitValid = unitValid.append(Form.escapeHtml(unit)+"<br/>");
						}
						else
						{   
							// The reason text comes from the check method, which sets it on every
							// failure path.
							unitInvalid = unitInvalid.append(Form.escapeHtml(unit)+" - " + deliv.getErrorMessage() +"<br/>");
						}
					}
					
					System.out.println("countUnitValid = "+countUnitValid);
					System.out.println("unitValid  "+unitValid.toString());
					System.out.println("unitInvalid "+unitInvalid.toString());
					
					// With no valid unit, no file is written and only the excluded list is
					// reported.
					if (countUnitValid != 0)
					{
						//UNB
						linea = "UNB+UNOA:1+"+escapeEdi(sender)+"+"+escapeEdi(recipient)+"+"+dateString+"+"+progres+"'\r\n";
						//UNH + 
						linea = linea+"UNH+"+progres+"+COREOR:D:95B:UN:ITG12'\r\n"; 
						//segmento FTX
						linea = linea+"FTX+AAI+++"+dateMsg+"'\r\n";
						// segmento TDT
						linea = linea+"TDT+20+"+escapeEdi(voyage)+"+1++"+escapeEdi(owner)+":172+++:::"+escapeEdi(vessel)+"'\r\n";
						
						// inserisco le informazioni di riferimento per le diverse unit da scrivere nel file coreor
						//generazione del file edi
						String destDir = UserForLogin.getRootDir().trim()+"in"+"/"+user.getCustomer().getDirectory().trim()+"/";
						// The file is first written under the customer's own directory and only
						// then copied here.
						String inEdiDir = UserForLogin.getRootDir().trim()+"in_edi"+"/";
						nomeFile = "EDI_"+progres+".txt";
						
						// The file is opened in append mode, but its name comes from the fresh
						// reference, so it is normally new.
						FileWriter out = new FileWriter(destDir + nomeFile,true);
						try
						{
						out.write(linea);
						
						// Units are written in session-list order, four segments each: EQD, RFF,
						// FTX and TDT.
						for (i=0; i<item.size(); i++)
						{
							deliv = (Delivery) item.elementAt(i);
							if (deliv.isOwnerValid() == true)
							{
								String cntr = deliv.getUnit().trim().toUpperCase();
								
								String isoSt = deliv.getStcode().trim().toUpperCase();
								
								String full = null;
								// Only "Y", in any case, gives full status 5. Any other value
								// gives 4.
								if (deliv.getFull().trim().equalsIgnoreCase("Y"))
								 { 
									full = "5";
								} 
							 	else 
							 	{
							 		full = "4";
								}
								
								String custForw = deliv.getCustomForwarder().trim().toUpperCase();
								
								String type = null;
								// "CARRIER" maps to CAR. Every other value maps to MER.
								if (deliv.getType().trim().equalsIgnoreCase("CARRIER"))
								{ 
									type = "CAR";
								} 
								else
								{
									type = "MER";
								}
								
								String transporter = null;
								// Only MARITIME, RAIL and ROAD have codes (MAT, RAT, ROA). Any
								// other value leaves transporter null.
								if (deliv.getTransport().trim().equalsIgnoreCase("MARITIME"))
								{
									transporter = "MAT";
								} 
								else 
								{
									if (deliv.getTransport().trim().equalsIgnoreCase("RAIL")) 
									{
										transporter = "RAT";
									} 
									else 
									{
										if (deliv.getTransport().trim().equalsIgnoreCase("ROAD")) 
										{
											transporter = "ROA";
										}
									}
								}
								String datedeliv = null;
								if ((deliv.getDate() != null)&&(deliv.getDate().trim().equals("") == false))
								{
									// Expects dd/MM/yyyy and reorders it to yyyyMMdd, as for the
									// message date.
									datedeliv = deliv.getDate().substring(6)+deliv.getDate().substring(3,5)+deliv.getDate().substring(0,2);
								}
								else 
								{
									// Without a date, the last day of the current year is used, as
									// the year followed by "1231".
									datedeliv = new Integer(Calendar.getInstance().get(Calendar.YEAR)).toString()+"1231";
								}
								linea = null;
								linea = "EQD+CN+"+escapeEdi(cntr)+"+"+escapeEdi(isoSt)+"+++"+full+"'\r\n";
								linea = linea + "RFF+CV:"+escapeEdi(custForw)+"'\r\n";
								linea = linea + "FTX+"+type+"+++"+escapeEdi(datedeliv)+"'\r\n";
								linea = linea + "TDT+30++"+transporter+"'\r\n";
								out.write(linea);
							}
						}
								
						//CNT + nr unit 
						linea = null;
						// The CNT value is the number of units actually written.
						linea = "CNT+16:"+countUnitValid+"'\r\n";
						
						// UNT + nr line
						int nrLineMsg = 5+countUnitValid*4;
						// The UNT count covers UNH, FTX and TDT, four segments per unit, then CNT
						// and UNT. For 2 units that is 5+2*4 = 13.
						linea = linea + "UNT+" +nrLineMsg + "+" + progres + "'\r\n";
						
						// UNZ + 
						linea = linea + "UNZ+1+"+progres+"'\r\n";
						
						out.write(linea);
						}
						catch (Exception wex)
						{
							// On a write failure the partial file is closed and deleted before the
							// exception is rethrown to the outer handlers.
							out.close();
							new File(destDir + nomeFile).delete();
							throw wex;
						}
						out.close();
						
						//copio il file nella directory di trasmissione
						try
						{
							fcor = new File(destDir+nomeFile);
							// File.length() returns 0 for a missing file. The catch also falls
							// back to 0.
							fileLength = fcor.length();
							
						}
						catch (Exception ex)
						{
							fileLength=0;
							fcor=null;
						}
						getGSDataBroker().copyFile(destDir+nomeFile,inEdiDir+nomeFile);
						// The list is cleared first, so it holds only this transmission
						// afterwards.
						user.clearFilesUpld();
						FilesUploaded upf = new FilesUploaded();
						upf.setSender(sender);
						upf.setMsgEdi("COREOR");
						upf.setFilename(nomeFile);
						upf.setLog("");
						upf.setRecipient(recipient);
						upf.setTipoMsg("DELIVERY ORDER");
						upf.setTransmissionDate(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new java.util.Date()));
						upf.setTransmissionStatus("OK");
						upf.setTranslationStatus("OK");
						upf.setVessel(vessel);
						upf.setFilesize(fileLength);
						user.addFilesUpld(upf);
						// aggiornamento monitoraggio
						EJBLoginInterface logInter = new EJBLoginInterface(getGSDataBroker());
						logInter.extInsertMonitorIn(user,0,"");
						// When every unit is valid, a short message is sent. Otherwise the
						// included and excluded lists are appended to it.
						if (countUnitValid == item.size())
						{
							messageResponse = "Delivery order "+nomeFile+" successfully sent to terminal "+Form.escapeHtml(recipient)+".";
							// The message, which may contain HTML, is URL-encoded because it
							// travels as the msg query parameter.
							forwardResponse(req, res, "Uploaded files list", "/jspinclude/DO_status.jsp?msg="+
								      URLEncoder.encode(messageResponse, "UTF-8"),2);
						}
						else
						{
							messageBuffer = new StringBuffer("Delivery order "+nomeFile+" successfully sent for ").append(
								countUnitValid).append(" unit(s) to terminal ").append(Form.escapeHtml(recipient)).append(".<br/><br/>");
							messageBuffer = messageBuffer.append("Unit(s) included:<br/><br/>").append(unitValid).append(
								"<br/>Units excluded:<br/><br/>").append(unitInvalid);
							messageResponse=messageBuffer.toString();
							forwardResponse(req, res, "Uploaded files list", "/jspinclude/DO_status.jsp?msg="+
								URLEncoder.encode(messageResponse, "UTF-8"),2);
						}
					}
					else
					{
						messageBuffer = new StringBuffer("Delivery order not sent to terminal ").append(Form.escapeHtml(recipient)).append(
							" : no valid unit(s) found.<br/>");
						messageBuffer = messageBuffer.append("<br/>Units excluded:<br/><br/>").append(unitInvalid);
						messageResponse=messageBuffer.toString();
						forwardResponse(req, res, "Uploaded files list", "/jspinclude/DO_status.jsp?msg="+
							URLEncoder.encode(messageResponse, "UTF-8"),2);
					}
			} catch (NullPointerException nex) {
				// If all four fields are present, the NullPointerException came from somewhere
				// else, such as a session without userInfo, so it is treated as an error.
				if (req.getParameter("RECIPIENT") != null && req.getParameter("VESSEL") != null
						&& req.getParameter("VOYAGE") != null && req.getParameter("OWNER") != null)
				{
					callErrorPage("Create Delivery Order function",nex, req, res);
				}
				else
				{
				messageResponse = "The following fields must be specified:<br/>Recipient,Vessel Name,Voyage Number,Ship's Owner";
				forwardResponse(req, res, "Delivery Order",
						"/jspinclude/DO_status.jsp?msg=" + messageResponse + "&backToOption=jspinclude/DO_index.jsp", 2);
				}
			}
			catch (Exception ex)
			{
				callErrorPage("Create Delivery Order function",ex, req, res);
			}
		}
		else 
		{
			messageResponse="Delivery Order not valid: No Containers found.";
			forwardResponse(req, res, "Delivery Order", "/jspinclude/DO_status.jsp?msg="+
		      messageResponse,2);
		}
		return messagePar;	
	}

	// applica il carattere di rilascio EDIFACT ai separatori contenuti nel valore
	private static String escapeEdi(String value)
	{
		// Returns null for null input and drops CR and LF. It puts the release character '?'
		// before each ?, ', + and :, so "A+B:C" becomes "A?+B?:C".
		if (value == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int k = 0; k < value.length(); k++)
		{
			char c = value.charAt(k);
			if (c == '\r' || c == '\n')
			{
				continue;
			}
			if (c == '?' || c == '\'' || c == '+' || c == ':')
			{
				sb.append('?');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Looks up the unit's tracing as a "Container" in the recipient terminal and uses only the
	 * first movement's line code. Access type "A", trimmed and in any case, authorizes the unit.
	 * Otherwise the item gets the reason for its rejection. Broker exceptions propagate to the
	 * caller.
	 */
	private boolean checkCustomerIsAuthorizedForDelivery(UserForLogin user, Delivery deliv,String terminal) throws Exception
	{
		SingleMovement movement = null;
		Vector movtmp=null;
		String customerType = null;
		boolean isAuthorized=false;
		movtmp=getGSDataBroker().extfindTracing(deliv.getUnit().trim().toUpperCase(),"Container",terminal);
		if((movtmp!=null)&&(movtmp.size()!=0))
		{
			movement =(SingleMovement) movtmp.elementAt(0);
			customerType = getGSDataBroker().getCustomerAccessType(user.getRights(),terminal,movement.getLineCode());
			if ((customerType!=null)&&(customerType.trim().equalsIgnoreCase("A")))
			{
				isAuthorized=true;
			}
			else
			{
				deliv.setErrorMessage("line authorization failed           ");
			}
		}
		else
		{
			deliv.setErrorMessage("unit not found in terminal specified");
		}
		return isAuthorized;
	}
}
