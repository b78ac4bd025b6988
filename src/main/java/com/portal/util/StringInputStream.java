package com.portal.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream over the characters of a String. Position and mark change only under one lock;
 * after close() the calls behave as at end of stream.
 */
public class  StringInputStream extends InputStream {
    protected String str;
    protected int length;
    protected int next = 0;
    protected int mark = 0;
    protected Object lock = this;

	/**
	 * s must not be null; its length is read once here.
	 */
	public StringInputStream(String s) { 
	    this.str = s;
	    this.length = s.length();
	}

    private boolean isNull() {
    	return (str == null);
    }
	
    /**
     * Reads the next character in this string input stream and returns
     * it as an <code>int</code>. If the end of the stream has been reached
     * or the stream is closed, the value <code>-1</code> is returned. This
     * <code>read</code> method cannot block.<p>
     *
     * @return     the next character of data, or <code>-1</code> if the end of the 
     *             stream is reached.
     */
    public int read() throws IOException {

    	synchronized (lock) {
			
			if (!isNull()) {
	        	if (next >= length) {
    	    	    	return -1;
				}

    	    	// Returns the whole char value, 0 to 65535, not a single byte.
    	    	return str.charAt(next++);
	    		} else {
	    			return -1;
	    		}

	    	}

    }

    /**
     * Reads up to <code>len</code> characters into <code>cbuf</code>,
     * starting at offset <code>off</code>. The number of characters
     * actually read is returned.<p>
     *
     * If <code>len</code> is zero, no characters are read and <code>0</code>
     * is returned. If the end of the stream has been reached or the stream
     * is closed, <code>-1</code> is returned.
     *
     * @param      cbuf   the buffer into which the data is read.
     * @param      off    the offset in the buffer at which to start storing.
     * @param      len    the maximum number of characters to read.
     * @return     the number of characters read, or <code>-1</code> if
     *             there is no more data.
     */

     public int read(char[] cbuf, int off, int len) throws IOException {
        synchronized (lock) {

			if (!isNull()) {
	            // (off + len) < 0 catches int overflow, e.g. off 10 with len Integer.MAX_VALUE.
	            // These checks run before the len == 0 test, so a bad offset throws even when len
	            // is zero.
	            if ((off < 0) || (off > cbuf.length) || (len < 0) ||
    	                ((off + len) > cbuf.length) || ((off + len) < 0)) {
	    
					throw new IndexOutOfBoundsException();
    			} else if (len == 0) {
    	        	return 0;
            	}
            	if (next >= length) {
                	return -1;
	            }
    	        // Copies at most what remains, e.g. 3 characters left and len 10 gives n = 3.
    	        int n = Math.min(length - next, len);
        	    str.getChars(next, next + n, cbuf, off);
            	next += n;
	            return n;

    	    } else {
    			return -1;
    		}
		}

    } 


    /**
     * Skips <code>n</code> characters of input from this input stream. Fewer
     * characters might be skipped if the end of the input stream is reached.
     * The actual number <code>k</code>
     * of characters to be skipped is equal to the smaller
     * of <code>n</code> and  <code>length-next</code>.
     * The value <code>k</code> is added into <code>next</code>
     * and <code>k</code> is returned.
     *
     * @param  n   the number of characters to be skipped.
     * @return the actual number of characters skipped.
     */
    public long skip(long n) throws IOException {

        synchronized (lock) {
			
			if (!isNull()) {
	            if (next >= length) {
    	            return 0;
        	    }

            	// A negative n moves backwards but never before the start: with next 5, skip(-8)
            	// gives k = -5 and next 0. At end of stream nothing moves, even for a negative n.
            	long k = Math.min(length - next, n);
	            k = Math.max(-next, k);
    	        next += k;
        	    return k;
	    	} else {
	    		return 0;
	    	}
        }

    }

    /**
     * Tests if this input stream is ready to be read without
     * blocking.
     *
     * @return true if the stream has not been closed
     *
     */
    public boolean ready() throws IOException {

        synchronized (lock) {
			
			// True whenever the stream is open, even when all data has been read.
			return (!isNull());
		}
    }

    /**
     * Tests if this <code>InputStream</code> supports mark/reset. The
     * <code>markSupported</code> method of <code>StringInputStream</code>
     * always returns <code>true</code>.
     */
    public boolean markSupported() {
        return true;
    }

    /**
     * Set the current marked position in the stream. 
     * A subsequent call to the <code>reset</code> method repositions the
     * stream at the last marked position so that subsequent reads
     * re-read the same characters.
     *
     * @param   readAheadLimit  Limit on the number of characters that
     *                          may be read while still preserving the mark.  Because
     *                          this stream's state is a string, with the mark being
     *                          an index into that string, the
     *                          <code>readAheadLimit</code> argument is ignored
     *                          unless it is negative.
     */
    public void mark(int readAheadLimit) {
    	
        // The limit is otherwise ignored, since the whole string stays available.
        if (readAheadLimit< 0){
        	throw new IllegalArgumentException("Read-ahead limit < 0");
		}
        
        synchronized(lock) {

			if (!isNull()) {
			mark = next;
	    	}
		}
    }

    /**
     * Reset the stream to the most recent mark.
     */
    public void reset() {

        synchronized(lock) {

			if (!isNull()) {
        		// With no mark set, this returns to the start, because mark begins at 0.
        		next = mark;
	    	}
    	}

    }

    /**
     * Closes this <code>StringInputStream</code> and releases the
     * string. After the stream has been closed, read() returns
     * <code>-1</code>, ready() returns <code>false</code>, and mark()
     * and reset() have no effect.
     */
    public void close() {
    	synchronized (lock) {
    		str = null;
    	}
    }
    
}
