/*
 * Builds one UTF-8 MIME message through chained setters and sends it over authenticated SMTP to
 * the host given to the constructor.
 */
package org.jdiy.util;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

/**
 * 替身（stand-in）：JDiy 的 org.jdiy.util.Eml 不在任何仓库中提供，这里只有 Sendmail 调用的成员。
 * SMTP 交给 Jakarta Mail（angus-mail），用 user、password 登录；端口为 25，
 * 除非 JVM 的系统属性 mail.smtp.port 另有指定。
 */
public class Eml {
	private final MimeMessage msg;
	private final String user;
	private final String password;

	public Eml(String smtpHost, String from, String user, String password) throws MessagingException {
		Properties props = new Properties();
		props.put("mail.smtp.host", smtpHost);
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		props.put("mail.smtp.auth", "true");
		this.msg = new MimeMessage(Session.getInstance(props));
		this.msg.setFrom(new InternetAddress(from));
		this.user = user;
		this.password = password;
	}

	public Eml setSubject(String subject) throws MessagingException {
		msg.setSubject(subject, "UTF-8");
		return this;
	}

	/** HTML 正文 */
	public Eml setBody(String html) throws MessagingException {
		msg.setContent(html, "text/html;charset=UTF-8");
		return this;
	}

	public Eml addTo(String to) throws MessagingException {
		msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
		return this;
	}

	/** 邮件未被接受时抛出异常 */
	public void send() throws MessagingException {
		Transport.send(msg, user, password);
	}
}
