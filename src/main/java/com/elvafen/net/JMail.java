package com.elvafen.net;

import com.elvafen.util.Environment;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.InitialContext;

/**
 * The portal's mailer. It sends through the server's mail session (java:comp/env/mail/Session):
 * the sender is the session's mail.from, alerts go to the env-entry EDISupportEMail.
 * It never throws: it is called from catch blocks.
 */
public class JMail {

    public static final String MAIL_SESSION = "java:comp/env/mail/Session";
    private static JMail instance = null;

    private JMail() {
    }

    public static synchronized JMail getJ2EEInstance() {
        if (instance == null) instance = new JMail();
        return instance;
    }

    public static JMail getInstance() {
        return getJ2EEInstance();
    }

    // alert to the support address
    public void mail(String subject, String body) {
        mail(null, null, null, null, subject, body, true, false);
    }

    public void mail(String body) {
        mail(null, null, null, null, "CSI Portal", body, true, false);
    }

    public void mail(String to, String subject, String body) {
        mail(null, to, null, null, subject, body, true, false);
    }

    /**
     * from is a display name shown with the session's sender address; a null to means the support address.
     */
    public void mail(String from, String to, String cc, String bcc, String subject, String body,
            boolean textPlain, boolean highPriority) {
        try {
            Session session = (Session) new InitialContext().lookup(MAIL_SESSION);
            String sender = session.getProperty("mail.from");
            if (to == null) to = Environment.getJavaEnvEntryString("EDISupportEMail");
            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(from == null ? new InternetAddress(sender) : new InternetAddress(sender, from));
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            if (cc != null) msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
            if (bcc != null) msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
            msg.setSubject(subject);
            if (textPlain) msg.setText(body, "UTF-8");
            else msg.setContent(body, "text/html; charset=UTF-8");
            if (highPriority) msg.setHeader("X-Priority", "1");
            Transport.send(msg);
        } catch (Exception ex) {
            System.err.println("JMail: " + subject + ": " + ex);
        }
    }
}
