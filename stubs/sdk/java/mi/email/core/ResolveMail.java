/*
 * Stand-in for mi.email.core.ResolveMail (no served package): a small replacement over javax.mail
 * with only the members the app calls.
 */
package mi.email.core;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/** Reads display fields of one received mail. */
public class ResolveMail {
	private final MimeMessage mimeMessage;

	public ResolveMail(MimeMessage mimeMessage) {
		this.mimeMessage = mimeMessage;
	}

	/** Subject (MimeMessage decodes encoded words), "" when absent. */
	public String getSubject() throws MessagingException {
		String subject = mimeMessage.getSubject();
		return subject == null ? "" : subject;
	}

	/** Sent date as "yyyy-MM-dd HH:mm", "" when absent. */
	public String getSentDate() throws MessagingException {
		Date date = mimeMessage.getSentDate();
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
