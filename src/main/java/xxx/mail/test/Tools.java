/*
 * Marks one INBOX message as deleted on a sina or qq POP3 server, which removes it when the folder
 * closes.
 */
package xxx.mail.test;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

public class Tools {

	private Message[] messages;
	private String storeType;

	public void deleteOneMessageOnSever(String mailboxType, String username,
			String password, int index) throws MessagingException,
			UnsupportedEncodingException {
		if (mailboxType.equals("sina"))
			storeType = "pop.sina.com";
		else if (mailboxType.equals("qq"))
			storeType = "pop.qq.com";
		Properties props = new Properties();
		Session session = Session.getDefaultInstance(props);
		Store store = session.getStore("pop3");
		store.connect(storeType, username, password);
		try {
			Folder folder = store.getFolder("INBOX");
			folder.open(Folder.READ_WRITE);
			try {
				// index is a zero-based array position, so 0 is the first message. An index
				// outside the inbox size throws ArrayIndexOutOfBoundsException.
				messages = folder.getMessages();
				// 标记为删除，关闭文件夹时由服务器清除
				messages[index].setFlag(Flags.Flag.DELETED, true);
			} finally {
				// Passing true expunges, removing the flagged message.
				folder.close(true);
			}
		} finally {
			store.close();
		}
	}
}
