package servers;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Stand-ins, on this machine, for the servers the portal talks to and that can't be had here:
 * the SMTP server (GreenMail, SMTP on 3025 and IMAP on 3143 to read what arrived).
 * Started by the README's start command and by the integration tests; runs until killed.
 */
public class StubServers {

    public static final int SMTP_PORT = Integer.getInteger("portal.smtp.port", 3025);
    public static final int IMAP_PORT = Integer.getInteger("portal.imap.port", 3143);

    public static void main(String[] args) throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup[] {
                new ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(IMAP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
        mail.start();
        // the terminal's JTIS unit-announcement service (XML-RPC on 8090)
        JtisServer.start();
        System.out.println("StubServers: SMTP " + SMTP_PORT + ", IMAP " + IMAP_PORT);
        Thread.currentThread().join();
    }
}
