package xxx.mail.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import mi.email.core.ResolveMail;

import org.junit.Test;

/** What ReceiveBox reads of each received mail through ResolveMail: its subject and sent date. */
public class ReceiveBoxTest {

    private static MimeMessage parse(String raw) throws Exception {
        return new MimeMessage(Session.getDefaultInstance(new Properties()), new ByteArrayInputStream(raw.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void subjectAndSentDateOfReceivedMail() throws Exception {
        ResolveMail mail = new ResolveMail(parse("From: a@example.com\r\nTo: b@example.com\r\n"
                + "Subject: =?UTF-8?B?5Lya6K6u6YCa55+l?=\r\nDate: Fri, 5 Jan 2024 15:30:00 +0800\r\n\r\nbody\r\n"));
        assertEquals("会议通知", mail.getSubject());
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(f.format(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm Z").parse("2024-01-05 15:30 +0800")), mail.getSentDate());

        ResolveMail bare = new ResolveMail(parse("From: a@example.com\r\n\r\nbody\r\n"));
        assertEquals("", bare.getSubject());
        assertEquals("", bare.getSentDate());
    }
}
