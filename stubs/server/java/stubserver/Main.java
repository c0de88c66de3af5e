// Stand-in platform server (stubs/server): not part of the app. Command-line start: stubserver.Main [seedDir [workDir]], then admin lines on stdin.
// It also starts the SMTP server (GreenMail) that the app's log mail goes to (server.properties smtpPort) and logs each mail received.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

public final class Main {
    public static void main(String[] args) throws Exception {
        File seed = new File(args.length > 0 ? args[0] : "stubs/server/data");
        File work = new File(args.length > 1 ? args[1] : "stubs/server/work");
        StubServer s = StubServer.start(seed, work, 0, 0);
        GreenMail smtp = new GreenMail(new ServerSetup(Integer.parseInt(s.cfg.getProperty("smtpPort", "2525")), s.cfg.getProperty("host", "127.0.0.1"), ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        Thread mails = new Thread(() -> {
            for (int n = 0; ; ) {
                if (!smtp.waitForIncomingEmail(60000, n + 1)) continue;
                MimeMessage[] got = smtp.getReceivedMessages();
                for (; n < got.length; n++) s.log(mail(got[n]));
            }
        }, "stub-smtp-log");
        mails.setDaemon(true);
        mails.start();
        s.log("SMTP " + smtp.getSmtp().getBindTo() + ":" + smtp.getSmtp().getPort() + " (client config mail.smtpHost, mail.smtpPort)");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            smtp.stop();
            s.stop();
        }));
        System.out.println(s.admin("help"));
        System.out.println("type an admin command (or quit); the same commands answer at http://127.0.0.1:" + s.httpPort + "/admin/<cmd>/<args>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().equals("quit")) break;
            if (!line.trim().isEmpty()) System.out.println(s.admin(line));
        }
        if (line == null) Thread.currentThread().join(); // stdin closed (run in background): keep serving until killed
        System.exit(0);
    }

    /** "MAIL from → recipients: subject", then each attachment's name and size (the parts are read as MIME only). */
    private static String mail(MimeMessage m) {
        try {
            StringBuilder b = new StringBuilder("MAIL " + Arrays.toString(m.getFrom()) + " → " + Arrays.toString(m.getAllRecipients()) + ": " + m.getSubject());
            if (m.getContentType().toLowerCase().startsWith("multipart/")) {
                MimeMultipart mp = new MimeMultipart(new ByteArrayDataSource(m.getRawInputStream(), m.getContentType()));
                for (int i = 0; i < mp.getCount(); i++) {
                    BodyPart p = mp.getBodyPart(i);
                    if (p.getFileName() != null) b.append(", attachment ").append(p.getFileName()).append(" (").append(p.getInputStream().readAllBytes().length).append(" bytes)");
                }
            }
            return b.toString();
        } catch (Exception e) {
            return "MAIL unreadable: " + e;
        }
    }
}
