package com.lorretec.common.mail;

import com.lorretec.common.config.Config;
import com.lorretec.common.config.ConfigModule;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 通过SMTP发送带附件的邮件（用于发送日志）。服务器和账号取自Engine模块配置：
 * mail.smtpHost、mail.smtpPort（默认25）、mail.user、mail.password、mail.to
 */
public class MailUtils {

	public void sendEmail(String subject, String body, List<String> attachmentPaths) throws Exception {
		ConfigModule cfg = Config.getInstance().getMoudle("Engine");
		String host = cfg.getStringItem("mail.smtpHost", null);
		String to = cfg.getStringItem("mail.to", null);
		if(host == null || to == null)
			throw new MessagingException("mail.smtpHost/mail.to not configured");
		final String user = cfg.getStringItem("mail.user", null);
		final String password = cfg.getStringItem("mail.password", "");

		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", String.valueOf(cfg.getIntItem("mail.smtpPort", 25)));
		props.put("mail.smtp.auth", String.valueOf(user != null));
		if(user != null){
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.starttls.required", "true");
		}
		Session session = Session.getInstance(props);

		MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(user != null ? user : to));
		msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		msg.setSubject(subject, "UTF-8");
		msg.setSentDate(new Date());

		Multipart mp = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body, "UTF-8");
		mp.addBodyPart(text);
		for(String path : attachmentPaths){
			File f = new File(path);
			if(!f.exists())
				continue;
			MimeBodyPart part = new MimeBodyPart();
			part.setDataHandler(new DataHandler(new FileDataSource(f)));
			part.setFileName(MimeUtility.encodeText(f.getName()));
			mp.addBodyPart(part);
		}
		msg.setContent(mp);

		if(user != null)
			Transport.send(msg, user, password);
		else
			Transport.send(msg);
	}
}
