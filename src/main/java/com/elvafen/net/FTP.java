/*
 * Wraps one Apache Commons Net FTPClient per instance. connectLogin opens the control connection
 * and logs in. putFile uploads a local file, quote sends a raw command, and disconnect logs out
 * and closes. All calls share the same client, so connectLogin has to succeed before the others
 * mean anything. I/O errors are printed to stderr and turned into -1 rather than thrown.
 */
package com.elvafen.net;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP client of the portal: log in, send a file, send a raw command. Every call answers the
 * server's reply code (230 = logged in, 226 = transfer complete); -1 when the server can't be reached.
 */
public class FTP {

    private FTPClient client = new FTPClient();

    public FTP() {
    }

    // server is "host" or "host:port"
    public int connectLogin(String server, String user, String pwd) {
        try {
            int colon = server.indexOf(':');
            // colon > 0 means a leading colon is treated as part of the host. For example
            // "host:2121" connects to host on port 2121. A non-numeric port makes parseInt throw
            // NumberFormatException, which is not an IOException.
            if (colon > 0) {
                client.connect(server.substring(0, colon).trim(), Integer.parseInt(server.substring(colon + 1).trim()));
            } else {
                client.connect(server.trim());
            }
            client.login(user, pwd);
            // The result of login is ignored, so the reply code is the only success signal, with
            // 230 meaning logged in.
            return client.getReplyCode();
        } catch (IOException ex) {
            System.err.println("FTP.connectLogin: " + ex.getMessage());
            return -1;
        }
    }

    public int putFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src)) {
            // Passive mode and binary type are set before every upload, so the file bytes go
            // through without ASCII line-ending conversion.
            client.enterLocalPassiveMode();
            client.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
            client.storeFile(dst, in);
            return client.getReplyCode();
        } catch (IOException ex) {
            System.err.println("FTP.putFile: " + ex.getMessage());
            return -1;
        }
    }

    public int quote(String cmd) {
        try {
            return client.sendCommand(cmd);
        } catch (IOException ex) {
            System.err.println("FTP.quote: " + ex.getMessage());
            return -1;
        }
    }

    public void disconnect() {
        try {
            if (client.isConnected()) {
                // The inner finally closes the socket even when logout throws.
                try {
                    client.logout();
                } finally {
                    client.disconnect();
                }
            }
        } catch (IOException ex) {
            System.err.println("FTP.disconnect: " + ex.getMessage());
        }
    }
}
