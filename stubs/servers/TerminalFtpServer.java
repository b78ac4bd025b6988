package servers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for the terminals' FTP servers on their AS/400 hosts (TERMINAL.TMFTPSERVER, 'localhost:2121' in
 * the seed): Apache FtpServer with one user per terminal of the seed (password = user name), home
 * &lt;data&gt;/ftp. It answers the AS/400 remote command the portal quotes for an MMP file,
 * {@code RCMD call lpgmprd/edmmpric ('vvid' 'line' 'file')}, as that program does: it writes the file in
 * the EDI server's manifesti/lsct/mmp/ folder and replies 250.
 */
public class TerminalFtpServer {

    static final Pattern MMP = Pattern.compile("edmmpric \\('(.*)' '(.*)' '(.*)'\\)");

    public static FtpServer start(int port, final File data) throws FtpException {
        File home = new File(data, "ftp");
        home.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        for (String name : new String[] { "lsct", "tdt", "cict", "mct", "sogemar" }) {
            BaseUser user = new BaseUser();
            user.setName(name);
            user.setPassword(name);
            user.setHomeDirectory(home.getAbsolutePath());
            user.setAuthorities(Collections.singletonList(new WritePermission()));
            users.save(user);
        }
        factory.setUserManager(users);
        Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
        ftplets.put("as400", new DefaultFtplet() {
            @Override
            public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
                if (!"RCMD".equals(request.getCommand())) return super.beforeCommand(session, request);
                Matcher m = MMP.matcher(String.valueOf(request.getArgument()));
                if (!m.find()) {
                    session.write(new DefaultFtpReply(550, "Program not found"));
                    return FtpletResult.SKIP;
                }
                File dir = new File(data, "edi/manifesti/lsct/mmp");
                dir.mkdirs();
                try (FileWriter out = new FileWriter(new File(dir, m.group(3).replace("''", "'")))) {
                    out.write("MMP VISIT " + m.group(1) + " LINE " + m.group(2) + "\r\n");
                }
                session.write(new DefaultFtpReply(250, "Command executed"));
                return FtpletResult.SKIP;
            }
        });
        factory.setFtplets(ftplets);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }
}
