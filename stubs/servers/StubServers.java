package servers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Stand-ins, on this machine, for the servers the portal talks to and that can't be had here:
 * the SMTP server (GreenMail, SMTP on 3025 and IMAP on 3143 to read what arrived);
 * the terminals' FTP server (TerminalFtpServer, on 2121 as TERMINAL.TMFTPSERVER names it);
 * and it installs the outside programs' stand-ins of stubs/bin where PORTALCONFIG looks for them.
 * Started by the README's start command and by the integration tests; runs until killed.
 */
public class StubServers {

    public static final int SMTP_PORT = Integer.getInteger("portal.smtp.port", 3025);
    public static final int IMAP_PORT = Integer.getInteger("portal.imap.port", 3143);
    public static final int FTP_PORT = Integer.getInteger("portal.ftp.port", 2121);

    public static void main(String[] args) throws Exception {
        GreenMail mail = new GreenMail(new ServerSetup[] {
                new ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(IMAP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_IMAP) });
        mail.start();
        // the terminal's JTIS unit-announcement service (XML-RPC on 8090)
        JtisServer.start();
        System.out.println("StubServers: SMTP " + SMTP_PORT + ", IMAP " + IMAP_PORT);
        File data = new File(System.getProperty("portal.data", "data"));
        TerminalFtpServer.start(FTP_PORT, data);
        System.out.println("StubServers: FTP " + FTP_PORT);
        // coarribr.exe: under REPORTS, in the folder of the default print criteria
        install("coarribr.exe", new File(data, "reports/V1V1"));
        // rxm: the RXM command of PORTALCONFIG
        install("rxm", new File(data, "bin"));
        Thread.currentThread().join();
    }

    static void install(String program, File dir) throws IOException {
        dir.mkdirs();
        File to = new File(dir, program);
        Files.copy(new File("stubs/bin", program).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        to.setExecutable(true);
    }
}
