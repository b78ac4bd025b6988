/*
 * Writes trace lines to a fixed file, but only when the debug property in general.properties on
 * the classpath is Y in any letter case. Each write first calls getParameters, which reloads the
 * properties into debug, then checks that flag; I/O errors are printed to standard output, not
 * thrown.
 */
package com.portal.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WriteLog {
    public String debug;

    public WriteLog() {
        
    }

    /**
     * FileWriter opens without the append flag, so the file is replaced and holds only this line.
     */
    public WriteLog(String linea) {
        try {
            getParameters();
            // Calling equalsIgnoreCase on the literal means a null flag, from a missing property,
            // just skips writing.
            if ("Y".equalsIgnoreCase(getDebug())) {
                File f = new File("c:\\trace.log");
                FileWriter out = new FileWriter(f);
                BufferedWriter wri = new BufferedWriter(out);
                wri.write(linea + "\r\n");
                wri.close();
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    public void appendLine() {

    }

    /**
     * Opens in append mode, so each call adds one line after existing text.
     */
    public void appendLine(String linea) {
        try {
            getParameters();
            if ("Y".equalsIgnoreCase(getDebug())) {
                File f = new File("c:\\trace.log");
                FileWriter out = new FileWriter("c:\\trace.log",true);
                out.write(linea + "\r\n");
                out.close();
            }
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }

    }

    public String getDebug() {
        return debug;
    }

    public void getParameters() {
        Properties siteInfo = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/general.properties")) {
            if (in == null) {
                throw new FileNotFoundException("general.properties");
            }
            siteInfo.load(in);
        } catch (FileNotFoundException ex) {
            System.out.println("A valid [ general.properties] file is required.");
            return;
        } catch (IOException ex) {
            System.out.println("Error reading [general.properties]\r\n" + ex.getMessage());
            return;
        }
        setDebug(siteInfo.getProperty("debug"));
    }

    public void setDebug(String newDebug) {
        this.debug = newDebug;
    }
}
