package com.elvafen.persistence;

import java.io.File;
import java.io.Serializable;

/**
 * A file offered for download: where it is on the server (fileIn) and the name the user gets (fileOut).
 */
public class Download implements Serializable {

    private static final long serialVersionUID = 1L;
    private String fileIn;
    private String fileOut;

    public Download(String fileIn, String fileOut) {
        this.fileIn = fileIn;
        this.fileOut = fileOut;
    }

    public String getFileIn() {
        return fileIn;
    }

    public String getFileOut() {
        return fileOut;
    }

    // last modification time of the server file
    public long getFileDate() {
        return new File(fileIn).lastModified();
    }
}
