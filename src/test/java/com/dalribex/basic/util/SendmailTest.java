/*
 * Sends through a local GreenMail SMTP server on a free port, published as the mail.smtp.port
 * system property that Eml reads, with the sending account registered so the SMTP login succeeds.
 */
package com.dalribex.basic.util;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SendmailTest {
	static GreenMail smtp;

	@BeforeAll
	static void start() throws Exception {
		Fixture.load();
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		smtp.start();
		smtp.setUser("mailer@lawfirm.example", "mailer@lawfirm.example", "secret");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@AfterAll
	static void stop() {
		smtp.stop();
		System.clearProperty("mail.smtp.port");
	}

	@Test
	void mailsTheCompanysOwnMailbox() throws Exception {
		// A successful send returns "1"; the recipient comes from the fixture data, and the body
		// gets the no-reply line appended after two <br>.
		assertEquals("1", new Sendmail().send("1", "新的留言", "<b>您好</b>"));
		MimeMessage[] got = smtp.getReceivedMessages();
		assertEquals(1, got.length);
		assertEquals("boss@lawfirm.example", got[0].getAllRecipients()[0].toString());
		assertEquals("新的留言", got[0].getSubject());
		assertTrue(got[0].getContentType().startsWith("text/html"), got[0].getContentType());
		assertEquals("<b>您好</b><br><br>此邮件为系统发送无需回复！！！", got[0].getContent());
	}

	@Test
	void refusedServerGivesEmptyText() throws Exception {
		// With record 2 the mail isn't accepted, and send reports that as an empty string rather
		// than an exception.
		assertEquals("", new Sendmail().send("2", "新的留言", "x"));
	}
}
