/*
 * Downloads every INBOX message of a sina or qq account over pop3 or imap and returns copies that
 * stay readable after the connection closes. The store and folder are opened and closed within
 * each call.
 */
package xxx.mail.test;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

import mi.email.core.ResolveMail;

public class ReceiveBox {

	private Message[] message;
	private String storeType;
	
	public Message[] getMessage(String mailboxType, String receiveType,
			String username, String password) throws MessagingException,
			IOException {
		// Maps mailbox and protocol to a host. An unmatched pair leaves storeType as it was, which
		// is null on the first call.
		if (mailboxType.equals("sina")) {
			if (receiveType.equals("pop3"))
				storeType = "pop.sina.com";
			else if (receiveType.equals("imap"))
				storeType = "imap.sina.com";
		} else if (mailboxType.equals("qq")) {
			if (receiveType.equals("pop3"))
				storeType = "pop.qq.com";
			else if (receiveType.equals("imap"))
				storeType = "imap.qq.com";
		}
		Properties props = new Properties();
		Session session = Session.getDefaultInstance(props);
		Store store = session.getStore(receiveType);// 按接收协议（pop3 或 imap）获取 Store
		Folder folder = null;
		try {
			store.connect(storeType, username, password);
			folder = store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
			message = folder.getMessages();// 得到收件箱的所有邮件
			for (int i = 0; i < message.length; i++) {
				ResolveMail receivemail = new ResolveMail(
						(MimeMessage) message[i]);
				receivemail.getSubject();
				receivemail.getSentDate();
				// The copy constructor loads the whole message, so the returned array can still be
				// read after the folder and store close below.
				message[i] = new MimeMessage((MimeMessage) message[i]);
			}
		} finally {
			if (folder != null && folder.isOpen())
				folder.close(true);
			store.close();
		}
		return message;
		
	}

}
