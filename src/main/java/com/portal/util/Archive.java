package com.portal.util;

import com.elvafen.net.JMail;
import com.elvafen.util.Global;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Static helpers for zipping, searching and age-based cleanup of portal files. Problems are
 * reported through showMessage rather than thrown, except where a method declares otherwise.
 */
public final class Archive 
{
	private Archive()
	{
		
	}
	
    /**
     * Shorthand that stores the absolute path as the entry name.
     */
    public static boolean zipFile( String file )
    {
    	return Archive.zipFile( file, true );
    }

/**
 * Zip the file specified in parameter returning true on success.
 * @param file  : the file path name to zip
 * @param savePath : if true the archive entry stores the absolute file name and path
 * @return true on success.
 */
	public static boolean zipFile( String file, boolean savePath )
	{
		File inFile = null;
		File archive = null;
		BufferedInputStream fin = null;
		ZipOutputStream zip = null;
		int nbytes = 0;
		byte[] bytes = new byte[ 128 ];
		boolean success = false;
		
		try
		{
			inFile = new File( file );
		
			// Existing .zip files are refused, so an archive is never zipped into another archive.
			if (inFile.exists() == false || inFile.isDirectory() || inFile.getName().endsWith(".zip"))
			{
				Archive.showMessage( "Archive>File " + inFile.getAbsolutePath() + " not found or not suitable to be archived.", "warning", true );
			}
			else
			{
				// The dot is searched only in the last four characters, so an extension of up to
				// three letters is replaced: "inv.txt" becomes "inv.zip", while "report.html" has
				// no dot there and becomes "report.html.zip".
				int index = inFile.getAbsolutePath().indexOf(".",inFile.getAbsolutePath().length()-4);
				if (index == -1) //no short extension to replace
					index = inFile.getAbsolutePath().length();
				archive = new File( inFile.getAbsolutePath().substring(0,index) + ".zip" );
				zip 	= new ZipOutputStream( new FileOutputStream( archive ) );
				fin = new BufferedInputStream(new FileInputStream( inFile ) );
				ZipEntry entry = new ZipEntry( savePath ? inFile.getAbsolutePath() : inFile.getName() );

				zip.putNextEntry(entry);

				while ((nbytes = fin.read(bytes, 0, bytes.length)) != -1)
					zip.write(bytes, 0, nbytes);

				fin.close();
				fin = null;

				zip.flush();
				zip.closeEntry();

				success = true;
			}
		}
		catch( final java.util.zip.ZipException zex)
		{
			// A ZipException whose message contains "duplicate" means the entry name is already
			// present. It is not reported, and the method returns false.
			if ( zex.getMessage().indexOf("duplicate") == -1 ) //File already zipped...
				Archive.showMessage( "Archive>File " + inFile.getAbsolutePath() + ", ZIP Exception: " + zex.getMessage(), "warning", true );
		 		
		} 
		catch (IOException ioex)
		{
			 Archive.showMessage( "Archive>File " + inFile.getAbsolutePath() + ", I/O Exception: " + ioex.getMessage(), "warning", true );
		}
		finally
		{
			if ( fin != null )
			{
				try { fin.close(); } catch (IOException ioexex){}
			}
			// The archive is finished only after the entry was fully written; otherwise the
			// stream is closed and the partial archive removed.
			if ( zip != null )
			{
				try 
				{
					if ( success )
						zip.finish();
					zip.close();
				}
				catch (IOException ioexex){}
				if ( !success )
					archive.delete();
			}
			zip = null;
		}

		return success;
	}
	
	
    /**
     * Archive customer files older than specified number of days into a monthly zip file.
     * @param ctxName Context Name (Type of file such as Invoice, Advice, Transcript, etc..
     * @param root Portal file storage folder (Linux/Win ok - Example: /var/www)
     * @param customerHome Vector containing the relative path for each customer
     * @param subdir Sub directory (Example Test-DB2)
     * @param days number of files older than specified number of days to be archived
     * @return false when the root folder is missing, true otherwise
     * @throws SocketException
     * @throws OutOfMemoryError
     */
    public static final boolean archiveFiles(String ctxName, String root, Vector customerHome, String subdir, int days ) throws IOException, ZipException, SocketException, OutOfMemoryError
    {
        // success stays false and is returned only when the root folder is missing.
        final boolean success = false;
        String fileName = null;
        File rootFile   = null;
        File folder     = null;
        File[] files    = null;
        int nfiles      = 0;
        byte[] bytes  = new byte[128];
        final Timestamp current_day = new Timestamp( System.currentTimeMillis() );
        final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        final int year  = Calendar.getInstance().get( Calendar.YEAR );
        File archive = null;
        String current_op = "N/A";
        
        try
        {
	        rootFile = new File( root );
	        
	        if( rootFile.exists() == false )
	        {
	        	Archive.showMessage( root + " doesn't exists, please verify the archive root path.", "warning", true );
	            return success;
	        }
        }
        catch( NullPointerException ex )
        {
        	Archive.showMessage( "Archiving " + ctxName + "\r\n\r\nNull Pointer Exception - " + ex.getMessage(), "severe", true );
        	return false;
        }

        for (int i = 0; i < customerHome.size(); i++)
        {
            // Customer path and subdir are joined with the platform separator. With a null subdir the name
            // ends in the separator.
            fileName = (String)customerHome.elementAt(i) + File.separator + ((subdir!=null)? subdir: "" );
            
            try
            {
				folder = new File( rootFile, fileName );
	            // A missing folder is only reported. listFiles then returns null, and the
	            // resulting NullPointerException is reported by the handler below before the loop
	            // moves to the next customer.
	            if (folder.exists() == false) 
	            	Archive.showMessage( "Archiving " + ctxName + ": " + folder.getAbsolutePath() + " deosn't exists. Operation interrupted." , "info", true);
	
	            current_op = "Retrieving files from " + ctxName + "\\" + folder.toString();
	            files = folder.listFiles();
	            nfiles = 0;
	            
	            // This first pass only counts qualifying files, so no archive is opened for a
	            // folder with nothing older than days.
	            for (int f = 0; f < files.length; f++) 
	            {
	                if ( files[f].exists() && !files[f].isDirectory() && 
	                     files[f].isHidden() == false && !files[f].getName().endsWith(".zip") )
	                    if ( Global.getDaysDifference(new Timestamp(files[f].lastModified()), current_day) > days ) 
	                        nfiles++;
	            }
	
	            if( nfiles > 0 )
	            {
	                ZipOutputStream zip = null;
	                int zipEntries = 0;
	                File temp_archive = null;
	                ZipFile zipfile = null;
	                try
	                {
	                
	           		// Calendar.MONTH is zero based, so month runs from 1 to 12 without padding,
	           		// and March gives "Archive-<year>-3".
	           		final String archive_name = "Archive-" + String.valueOf( year ) + "-" + String.valueOf( month );
	            	current_op = "Creating archive from " + ctxName + "\\" + folder.toString() + "\\" + archive_name + ".zip";
		            archive = new File( folder, archive_name + ".zip" );
		            // An existing archive for this month is kept until all its entries have been
		            // copied to a temporary file, so a failure before the final swap leaves the
		            // old archive untouched.
		            if( archive.exists() ) //we just found the current archive for this month
		            {
		            	//we need to get a new archive to work on.  DONT delete the old one yet. Just copy its entries to the temp file please!
		            	zipfile = new ZipFile( archive );
		            	// The temporary file is created next to the archive, so the later rename
		            	// stays within the same folder.
		            	temp_archive = File.createTempFile( archive_name + "-", ".temp.zip", archive.getParentFile() ); //will get a new temporary archive file.
		            	zip 	        = new ZipOutputStream( new FileOutputStream( temp_archive ) );
		            	int nbytes = 0;
		            	Enumeration e = zipfile.entries();
		            	
		            	while( e.hasMoreElements() )
		            	{
							final ZipEntry entry = (ZipEntry) e.nextElement();
	
							//Create a new entry containing the same name of the original one in the old archive:
							zip.putNextEntry(new ZipEntry(entry.getName()));
	
							//Copy the entry to the new archive:
							final BufferedInputStream fin = new BufferedInputStream(zipfile.getInputStream(entry));
	
							while ((nbytes = fin.read(bytes, 0, bytes.length)) != -1)
								zip.write(bytes, 0, nbytes);
	
							zip.flush();
							zip.closeEntry();
							zipEntries++;
							fin.close();
						}
						zipfile.close();
						zipfile = null;
		            }
		            else
			            zip 	   = new ZipOutputStream( new FileOutputStream( archive ) );

			        int nbytes = 0;

			        // The same filter as the counting pass is applied again. Files that vanished
			        // in between are reported but skipped.
			        for (int f = 0; f < files.length; f++)
			        {
			            if ( files[f].exists() )
			            {
	                        if (!files[f].isDirectory() && files[f].isHidden() == false &&
			                    !files[f].getName().endsWith(".zip") )
			                    if ( Global.getDaysDifference(new Timestamp(files[f].lastModified()), current_day) > days )
			                    {
			                        Archive.showMessage( "Archive file " + files[f].getAbsolutePath(), "info", false );
	                                    
			                        BufferedInputStream fin = null;
			                        try
			                        {
                                        fin = new BufferedInputStream(new FileInputStream(files[f]) );
                                        // The entry name is the absolute path, which is what makes
                                        // repeated runs in one month collide as duplicates.
                                        ZipEntry entry = new ZipEntry(files[f].getAbsolutePath() );
    			                        
                                        zip.putNextEntry(entry);
        
			                            while ((nbytes = fin.read(bytes, 0, bytes.length)) != -1)
			                                zip.write(bytes, 0, nbytes);
        
                                        fin.close();
                                        fin = null;
        
                                        zip.flush();
			                            zip.closeEntry();
                                        zipEntries++;
                                    }
			                        catch( ZipException ze )
			                        {
			                        	// Entries copied from the old archive keep their absolute
			                        	// paths, so a file already archived this month raises a
			                        	// "duplicate" ZipException here. That file is skipped, and
			                        	// any other ZipException ends the work on this customer.
			                        	if ( fin != null )
			                        		fin.close();
			                        	if ( ze.getMessage().indexOf("duplicate") == -1 ) //File already zipped...
			                        		throw ze;
                                    }
			                    }
			            }
			            else
			         	   Archive.showMessage( "File " + files[f].getAbsolutePath() + " not found", "warning", true );

			            Thread.yield();
			        }
			        
					// When no entries were written, a temporary copy is discarded instead of
					// replacing the archive.
					if ( zipEntries > 0 ) 
					{
						zip.finish();
						zip.close();
					}
			        else if ( temp_archive != null )
			        {
			        	zip.close();
			        	temp_archive.delete();
			        	temp_archive = null;
			        }

	            	zip = null;

	            	// The old archive must be deleted before the rename. If the delete fails, the
	            	// temporary file is left beside it and a warning is sent.
	            	if ( temp_archive != null )
	                { //Deleting old archive and renaming temporary archive to the corresponding archive file name.
                    	final String zippath = archive.getAbsolutePath();

                    	if ( archive.delete() )
                    		temp_archive.renameTo( new File( zippath ) );
 	                	else
	                		Archive.showMessage( "Archiving " + ctxName + "\r\n\r\nLast Operation: " + current_op + "\nCannot delete file " + archive.getAbsolutePath(), "warning", true );
	                	
                        temp_archive = null;
	                }
			        
	                archive = null;
	                }
	                finally
	                {
	                	if ( zipfile != null )
	                		try { zipfile.close(); } catch( IOException ioex ) {}
	                	if ( zip != null )
	                		try { zip.close(); } catch( IOException ioex ) {}
	                	if ( temp_archive != null )
	                		temp_archive.delete();
	                }
	            }
        	}
            catch( NullPointerException ex )
            {
            	Archive.showMessage( "Archiving " + ctxName + "Last Operation: " + current_op + "\r\n\r\nNull Pointer Exception - " + ex.getMessage(), "severe", true );
            }
        	catch( final Exception ex )
            {
        		Archive.showMessage( "Archiving " + ctxName + "Last Operation: " + current_op + "\r\n\r\n" + ex.toString(), "severe", true );
            }
            
            // Each customer is handled in its own try, so a failure for one is reported and the
            // loop goes on to the next.
            Thread.yield();
        }

        // True is returned once the root exists, whatever happened to individual customers.
        return true;
    }

   /*
	* List the files (and zip entries) of a folder, older than the given number of days, which contain the search string.
	* @param root folder to scan.
	* @param search the string to be searched for.
	* @param days only files older than this number of days are scanned.
	* @return the matching files, one per line, or "Not Found" when the folder is missing.
	*/
	public static final String getFolderFilesWhichContains( String root, String search, int days )
   	{
       final StringBuffer result = new StringBuffer();
       String fileName = null;
       File rootFile   = null;
       File folder     = null;
       File[] files    = null;
       byte[] bytes  = new byte[128];
       final Timestamp current_day = new Timestamp( System.currentTimeMillis() );
       String current_op = "N/A";

       		try
	        {
   				folder = new File( root );
   				if( folder.exists() == false )
   				{
   					Archive.showMessage( root + " doesn't exists, please verify the archive root path.", "warning", true );
   					return "Not Found";
   				}
        	
   				current_op = "Searching files from " + search + " inside \\" + folder.toString();
   				files = folder.listFiles();
   				
   				// Only the top level of root is scanned; subfolders are ignored.
   				for (int f = 0; f < files.length; f++) 
   				{
   				 	if ( files[f].exists() && !files[f].isDirectory() && 
   				      	  files[f].isHidden() == false )
   				      	if ( Global.getDaysDifference( new Timestamp(files[f].lastModified()), 
   				            current_day) > days )
   				        {
   				        	System.out.println( "Scanning..." + files[f].getName());
   				        	// The age filter applies to the zip file itself, and then every entry
   				        	// is searched regardless of its own age.
   				        	if ( files[f].getName().endsWith(".zip") ) //is it a zip.
   				        	{
   				                ZipOutputStream zip = null;
   				                int zipEntries = 0;
   				                File temp_archive = null;
        		            
   				                ZipFile zipfile = new ZipFile( files[f] );
   				                try
   				                {
   				                ZipEntry entry = null;
   				                int nbytes = 0;
   				                Enumeration e = zipfile.entries();
       		            	
			            		while( e.hasMoreElements() )
			            		{
			            			entry = (ZipEntry) e.nextElement();
			            			System.out.println( "    Scanning ZIP Entry..." + entry.getName());

			            			// Each hit is prefixed with a line break, so a non-empty
			            			// result starts with "\r\n" and an empty string means no
			            			// match.
			            			if ( Archive.fileContains( zipfile.getInputStream( entry ), search ) )
			            				result.append( "\r\n" + files[f].getName() + " --> " + entry.getName() );

				            		Thread.yield();
				            	}
				            	zipfile.close();
				            	zipfile = null;
   				                }
   				                finally
   				                {
   				                	if ( zipfile != null )
   				                		try { zipfile.close(); } catch( IOException ioex ) {}
   				                }
   				            }
   				            else if ( Archive.fileContains( files[f], search ) )
   				            	result.append( "\r\n" + files[f].getPath() );
		        		}
			        }	
                }
   			catch( NullPointerException ex )
            {
            	Archive.showMessage( "Serching Archive for <" + search + ">, Last Operation: " + current_op + "\r\n\r\nNull Pointer Exception - " + ex.getMessage(), "severe", true );
            }
        	catch( final Exception ex )
            {
        		Archive.showMessage( "Serching Archive for <" + search + ">, Last Operation: " + current_op + "\r\n\r\n" + ex.toString(), "severe", true );
            }

   		return result.toString();
   	}	
    
	/**
	 * Scan a stream for the search contents. 
	 * @param inStream input stream to scan
	 * @param search  the String to be searched for
	 * @return true when the search contained in the stream.
	 */
	public static boolean fileContains( InputStream inStream, final String search )
	{
		boolean found = false;
		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		char[] buffer = new char[ 128 ];
		int readCounter = 0;
		String data = "";

		try 
		{		
			// The bytes are decoded with the platform default charset.
			reader = new InputStreamReader( inStream );
			bufferedReader = new BufferedReader( reader );
			// Parse File
			while( bufferedReader.ready() ) 
			{
				// The loop stops as soon as ready() reports no input immediately available, as
				// well as at end of stream.
				readCounter = bufferedReader.read( buffer );
				if( readCounter != -1 ) 
				{
					data = data.substring( Math.max( 0, data.length() - search.length() ) ) + String.valueOf( buffer, 0, readCounter );
					if( data.length() > 0 && data.indexOf( search ) != -1 ) 
					{
						found = true;
						break;
					}
				}
				else
					break;

				Thread.yield();
			}
		}
		catch( FileNotFoundException ex ) 
		{
			System.err.println( ex.getMessage() );
		}
		catch( IOException ex ) 
		{
			System.err.println( ex.getMessage() );
		}
		finally
		{
			try
			{
				// Closing the reader also closes the stream passed in, so the caller must not
				// reuse it.
				if ( reader != null )
				{
					reader.close();
					reader = null;
				}
			} catch( IOException ex ){} 
			
			try
			{
				if ( bufferedReader != null )
				{
					bufferedReader.close();
					bufferedReader = null;
				}
			} catch( IOException ex ){} 
		}

		return found;
	}

	/**
	 * Scan a file for the search contents. 
	 * @param inFile file to scan
	 * @param search  the string to be searched for
	 * @return true when the search contained in the file.
	 */
	public static boolean fileContains( File inFile, final String search ) 
	{
		try 
		{			
			// The stream opened here is closed by the overload it is passed to.
			return Archive.fileContains( new FileInputStream( inFile ), search );
		}
		catch( final FileNotFoundException ex ) 
		{ 
        	// A missing file is mailed rather than only printed, and counts as not containing the
        	// search.
        	JMail.getInstance().mail( "Archive: File Not Found", ex.toString() );
        	return false;
        }
	}

		
	/**
     * Clean all customer files older than specified number of days.
     * @param ctxName Context Name (Type of file such as Invoice, Advice, Transcript, etc..
     * @param root Portal file storage folder (Linux/Win ok - Example: /var/www)
     * @param customerHome Vector containing the relative path for each customer
     * @param subdir Sub directory of each customer folder
     * @param days number of files older than specified number of days to be deleted
     * @return false when a file cannot be deleted, true otherwise
     * @throws SocketException
     * @throws OutOfMemoryError
     */
   public static final boolean cleanCustomerFiles(String ctxName, String root, Vector customerHome, final String subdir, final int days ) 
   throws SocketException, OutOfMemoryError
    {
        final boolean success = false;
        String fileName = null;
        File rootFile   = null;
        File folder     = null;
        File[] files    = null;
		
		final Timestamp current_day = new Timestamp( System.currentTimeMillis() );
        
        try
        {	
	        rootFile = new File( root );
	        // A missing root is only reported; the loop still runs for each customer path.
	        if (rootFile.exists() == false )
	            Archive.showMessage( "Cleaning " + ctxName + ": " + root + " doesn't exists. Operation interrupted", "info", true );
        }
        catch( NullPointerException ex )
        {
        	Archive.showMessage( "Cleaning " + ctxName + "\r\n\r\nNull Pointer Exception - " + ex.getMessage(), "severe", true );
        }
        
        for (int i = 0; i < customerHome.size(); i++) 
        {
            fileName = (String)customerHome.elementAt(i) + File.separator + ((subdir!=null)? subdir: "" );
            
            try
	        {
				folder = new File( rootFile, fileName );
				if( folder.exists() == false )
				{
					// A missing customer folder is created, so it lists as empty instead of
					// failing.
					folder.mkdirs();
					Archive.showMessage( folder.getAbsolutePath() + " has been created.", "info", true );
				}		
					
				files = folder.listFiles();
				for ( int f = 0; f < files.length; f++) 
				{
						if ( files[f].exists() )
						{
								// .zip files are never deleted, so monthly archives survive the
								// cleanup.
								if ( !files[f].isDirectory() && 
							             files[f].isHidden() == false &&
							      	     !files[f].getName().endsWith(".zip") )
							                if ( Global.getDaysDifference(new Timestamp(files[f].lastModified()), current_day) > days ) 
											{
							                    Archive.showMessage( "Delete file " + fileName + files[f].getAbsolutePath(), "info", false );
							                    
							                    if( files[f].delete() == false ) 
												{
												    Archive.showMessage( "Cleaning " + ctxName + "\r\n\r\nCannot delete file " + files[f].getAbsolutePath(), "warning", true );
							                        // The first file that cannot be deleted ends the
							                        // whole run with false, leaving later files and
							                        // customers untouched.
							                        return success;
							                    }
							                }
						}
						else
							         Archive.showMessage( "File " + files[f].getAbsolutePath() + " not found", "warning", true );

				Thread.yield();
				}
        	}
        	catch( NullPointerException ex )
        	{
        		Archive.showMessage( "Cleaning " + ctxName + "\r\n\r\nNull Pointer Exception - " + ex.getMessage(), "severe", true );
        	}
        	
        	Thread.yield();
        }

        return true;
    }
	
    /**
     * Clean (recursively) all files under root older than specified number of days.
     * @param ctxName Context Name (Type of file such as Invoice, Advice, Transcript, etc..
     * @param root Portal file storage folder (Linux/Win ok - Example: /var/www)
     * @param days number of files older than specified number of days to be deleted
     * @return false when the root folder is missing, true otherwise
     * @throws SocketException
     * @throws OutOfMemoryError
     */
    public static final boolean cleanFiles(String ctxName, String root, int days) throws SocketException, OutOfMemoryError
    {
        File rootFile = null;
        
        try
        {
	        rootFile = new File( root );
	        
	        if( rootFile.exists() == false )
	        {
	            Archive.showMessage( "Cleaning " + ctxName + ": " + root + " doesn't exists. Operation interrupted.", "info", true );
	            return false;
	        }
        }
        catch( NullPointerException ex )
        {
        	Archive.showMessage( "Cleaning " + ctxName + "\r\n\r\nNull Pointer Exception - " + ex.getMessage(), "severe", true );
        	return false;
        }
        
        try
        {
            cleanDir( ctxName, rootFile, false, days );
        }
        catch( NullPointerException ex )
        {
        	Archive.showMessage( "Cleaning " + ctxName + "\r\n\r\nNull Pointer Exception - " + ex.getMessage(), "severe", true );
        	return false;
        }
        
        return true;
    }

    /**
     * Deletes non-hidden, non-zip files older than days under dir. It returns how many were
     * deleted at this level only; counts from subdirectories are not added.
     */
    private static int cleanDir( String ctxName, File dir, boolean remove, int days ) throws NullPointerException
    {
        File[] files = null;
        int n = 0;
        final Timestamp current_day = new Timestamp( System.currentTimeMillis() );

        files = dir.listFiles();
        for ( int f = 0; f < files.length; f++)
        {
            if ( files[f].exists() )
            {
            	// Only directories that are themselves older than days are descended into. Files
            	// inside newer subdirectories are left alone.
            	if ( files[f].isDirectory() && files[f].isHidden() == false && Global.getDaysDifference(new Timestamp(files[f].lastModified()), current_day) > days  )
            		cleanDir( ctxName, files[f], true, days ); //Clean the old sub-directory and then try to remove it.
 		        else if ( !files[f].isDirectory() && files[f].isHidden() == false &&
						  !files[f].getName().endsWith(".zip") )
		            	if ( Global.getDaysDifference(new Timestamp(files[f].lastModified()), current_day) > days ) 
			            {
		                	Archive.showMessage( "Delete " + ctxName + " File " + files[ f ].getAbsolutePath(), "info", false ); 
		                    
		                    if( files[f].delete() == false ) 
			                {
		                    	Archive.showMessage( "Cleaning " + ctxName + "\nCannot delete file " + files[f].getAbsolutePath(), "warning", true );
			                    // Returning here skips the remaining files and, when remove is
			                    // set, the removal of dir.
			                    return n;
		                    }
		                    
		                    n++;
		                }
            }
            else
            	Archive.showMessage( "File " + files[f].getAbsolutePath() + " not found", "warning", true );

            Thread.yield();
        }

        if ( remove )
        {
        	Archive.showMessage( "Delete " + ctxName + " dir " + dir.getAbsolutePath(), "info", false );
        	
        	// File.delete fails on a non-empty directory, so a folder still holding zip, hidden or
        	// newer files stays in place and a warning is sent.
        	if( dir.delete() == false )  //Remove dir at the end:
            	Archive.showMessage( "Cleaning " + ctxName + "\nCannot delete directory " + dir.getAbsolutePath(), "warning", true );
        }

        return n;
    }

    private static void showMessage( final String msg, final String level, final boolean sendMail )
    {
    	// The lock keeps each console line and its mail together when several threads report at
    	// once.
    	synchronized( Archive.class )
    	{
    		System.out.println( "Demo Portal Archiving Alert: (" + level + ") " + msg );
    		
    		// Mail goes out only for messages flagged sendMail; per-file progress lines go to the
    		// console alone.
    		if ( sendMail )
    			JMail.getInstance().mail( "Demo Portal - Archiving Error Alert", ( msg != null )? msg : "N/A" );
    	}
    }
}
