/*
 * Reads the first lines of a message file and fills the sender, recipient, message code, version,
 * message type and vessel fields. parseFile accepts a file whose first line starts with UNB+, a
 * plus-delimited format, or NTSP, a fixed-column format; anything else sets the type to INVALID
 * MSG. The one-argument constructor sets the text fields to empty strings, so fields never matched
 * read as empty.
 */
package com.portal.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Message 
{
	public String sender;
	public String recipient;
	public String msgedi;
	public String tipoMsg;
	public String vessel;
	public String version;
	public String filename;
	public boolean isEdi;
	
	public Message()
	{		
	}
	
	public Message(String file)
	{
		setFilename(file);
		setSender("");
		setRecipient("");
		setMsgedi(""); 
		setTipoMsg("");
		setVersion("");
		setVessel("");
	}

	public String getFilename() 
	{
		return filename;
	}

	public boolean getIsEdi() 
	{
		return isEdi;
	}

	public String getMsgedi() 
	{
		return msgedi;
	}

	public String getRecipient() 
	{
		return recipient;
	}

	public String getSender() 
	{
		return sender;
	}
	
	public String getTipoMsg()
	{
		return tipoMsg;
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public String getVessel()
	{
		return vessel;
	}
	
	public void parseFile()
	{
		BufferedReader in = null;
		// count caps the loop at ten recognised lines; TDT+, EQD+ and 1000 set it to 11 to stop at
		// once, and lines with other labels do not raise it.
		int count = 1;
		try
		{
			BufferedInputStream filex = new BufferedInputStream(new FileInputStream(getFilename()));
			in = new BufferedReader(new InputStreamReader(filex, "US-ASCII"));
			String linea = in.readLine();
			// An empty file or a first line shorter than four characters throws here and is only
			// logged.
			String label = linea.substring(0,4);
			if(label.equalsIgnoreCase("UNB+") || label.equalsIgnoreCase("NTSP"))
			{
				while(count <= 10 && linea != null)
				{
					if(label.equalsIgnoreCase("UNB+"))
					{
						setIsEdi(true);
						int pos = linea.indexOf("+");
						int pos1 = linea.indexOf("+",pos+1);
						int pos2 = linea.indexOf("+",pos1+1);
						// The sender is the text between the second and third +, the recipient
						// between the third and fourth: "UNB+X+SND+RCV+..." gives SND and RCV.
						setSender(linea.substring(pos1+1,pos2));
						pos = linea.indexOf("+",pos2+1);
						setRecipient(linea.substring(pos2+1,pos));
						count++;
					}
					else if(label.equalsIgnoreCase("UNH+"))
					{
						int pos = linea.indexOf("+");
						int pos1 = linea.indexOf("+",pos+1);
						int pos2 = linea.indexOf(":",pos1+1);
						setMsgedi(linea.substring(pos1+1,pos2));
						pos = linea.lastIndexOf(":");
						// The last character of the line is dropped, so "UNH+1+ABC:D:9'" gives
						// code ABC and version 9.
						setVersion(linea.substring(pos+1,linea.length()-1));
						count++;
					}
					else if(label.equalsIgnoreCase("BGM+"))
					{
						int pos = linea.indexOf("+");
						int pos1 = linea.indexOf(":",pos+1);
						String type = linea.substring(pos+1,pos1);
						if(type.length() > 0)
						{
							// Code 43 or 45 sets the type text; any other non-empty code leaves it
							// unchanged.
							if(type.equals("43"))
							{
								setTipoMsg("DISCHARGE ORDER");
							}
							else if(type.equals("45"))
							{
								setTipoMsg("LOADING ORDER");
							}
						}
						else
						{
							pos = linea.indexOf("+",pos1+1);
							// With an empty code the type is read from three characters after the
							// colon up to the next +.
							setTipoMsg(linea.substring(pos1+3,pos));
						}
						count++;
					}
					else if(label.equalsIgnoreCase("TDT+"))
					{				
						int pos = linea.lastIndexOf(":");
						setVessel(linea.substring(pos+1,linea.length()-1));
						count = 11;
					}
					else if(label.equalsIgnoreCase("EQD+"))
					{
						count = 11;
					}
					else if(label.equalsIgnoreCase("NTSP"))
					{
						setIsEdi(false);
						// Fixed columns counted from zero: sender 4 to 18, recipient 20 to 34,
						// code 36 to 41.
						setSender(linea.substring(4,19));
						setRecipient(linea.substring(20,35));
						setMsgedi(linea.substring(36,42));
						count++;						
					}
					else if(label.equalsIgnoreCase("0000"))
					{
						setTipoMsg(linea.substring(4,23));
						count++;
					}
					else if(label.equalsIgnoreCase("1000"))
					{
						// The vessel starts at column 56 and ends at most at column 75; a line of
						// 76 or fewer characters loses its last character.
						if(linea.length() <= 76)
						{
							setVessel(linea.substring(56,linea.length()-1));
						}
						else
						{
							setVessel(linea.substring(56,76));
						}
						count = 11;
					}
					linea = in.readLine();
					// A later line shorter than four characters throws and ends parsing, keeping
					// the fields set so far.
					label = linea != null ? linea.substring(0,4) : null;
				}
			}
			else
			{
				setTipoMsg("INVALID MSG");		
			}
		}
		catch (Exception ex) 
		{
			System.out.println("Error parsing the file: "+ex.getMessage());
		}
		finally 
    {
		  try 
		  {
				if(in != null)
		    {
					in.close();
		    }
		  } 
			catch (Exception e) 
			{
			}
    }
	}
	
	public void setFilename( String newFilename)
	{
			filename = newFilename;
	}
	
	public void setIsEdi( boolean newIsEdi )
	{
		isEdi = newIsEdi;
	}

	public void setMsgedi( String newMsgedi )
	{
		msgedi = newMsgedi;
	}

	public void setRecipient( String newRecipient)
	{
		recipient = newRecipient;
	}

	public void setSender( String newSender)
	{
		sender = newSender;
	}
	
	public void setTipoMsg( String newTipoMsg )
	{
		tipoMsg = newTipoMsg;
	}
	
	public void setVersion( String newVersion)
	{
		version = newVersion;
	}

	public void setVessel( String newVessel)
	{
		vessel = newVessel;
	}
}
