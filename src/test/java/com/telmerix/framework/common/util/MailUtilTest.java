/*
 * Sends an HTML mail through MailUtil to a GreenMail SMTP server on 127.0.0.1. It checks the
 * subject, sender, recipient and HTML body as received, then checks that sendEmail returns false
 * rather than throwing once the server is stopped.
 */
package com.telmerix.framework.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailUtilTest {

	@Test
	public void sendsHtmlMailAndFailsWhereNoServerListens() throws Exception {
		// sendEmail is given only a host, so the server must listen on the standard SMTP port 25.
		GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// Registers the sender account so that logging in with this password succeeds.
		greenMail.setUser("sender@example.com", "sender@example.com", "secret");
		greenMail.start();
		try {
			assertTrue(MailUtil.sendEmail("127.0.0.1", "sender@example.com", "secret", "to@example.com", "报表",
					"<b>你好</b>"));
			MimeMessage[] messages = greenMail.getReceivedMessages();
			assertEquals(1, messages.length);
			assertEquals("报表", messages[0].getSubject());
			assertEquals("sender@example.com", messages[0].getFrom()[0].toString());
			assertEquals("to@example.com", messages[0].getAllRecipients()[0].toString());
			assertEquals("<b>你好</b>", html(messages[0]));
		} finally {
			greenMail.stop();
		}
		// The server has stopped by now, so nothing listens and the send must fail.
		assertFalse(MailUtil.sendEmail("127.0.0.1", "sender@example.com", "secret", "to@example.com", "报表", "x"));
	}

	/**
	 * Follows first body parts down until it reaches the text/html part, in case the HTML is
	 * wrapped in a multipart.
	 */
	private static Object html(Part part) throws Exception {
		if (part.isMimeType("text/html")) {
			return part.getContent();
		}
		Multipart multipart = (Multipart) part.getContent();
		return html(multipart.getBodyPart(0));
	}
}
