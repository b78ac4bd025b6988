package com.portal.util;

import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.devlib.schmidt.imageinfo.ImageInfo;

public class PageUtils
{       
	/**
	* Extracts the image size from the file and scales it down to maxWidth,
	* keeping the aspect ratio.
	* @param imgPath String
	* @param maxWidth int
	* @return Dimension the computed dimension of the image
	*/

	public final static Dimension getImagePreferreSize( String imgPath, int maxWidth )
	{
		RandomAccessFile raf = null;
		ImageInfo ii = new ImageInfo();
		Dimension size = new Dimension();
                int iWidth = 0, iHeight = 0;
		
		try
		{
		  raf = new RandomAccessFile( imgPath, "r" );
		  ii.setInput( raf );
		  ii.check();
                  iWidth = ii.getWidth();
                  iHeight = ii.getHeight();

		}
		catch (FileNotFoundException fnf)
		{
                    iWidth = 0;
                    iHeight = 0;
		}
		finally
		{
			if (raf != null)
				try{ raf.close(); } catch (IOException ioex) {}
			  raf = null;  ii = null;
		}
		size.width  = (iWidth > maxWidth ? maxWidth : iWidth);
		size.height = iHeight;
		
		// Integer division rounds the height down.
		if (size.width != iWidth) size.height = iHeight = ( size.width * iHeight ) / iWidth;
		
                return size;
	}
	
}
