/*
 * Tests XmlUtil on dom4j documents. A document parsed from UTF-8 bytes is written to a servlet
 * response in UTF-8 and in GBK as its root element only, with no XML declaration. Content-Length
 * matches the encoded byte count. A new writer document accepts elements and writes the same way.
 * Parsing must not pull in an external entity's file, and malformed input gives null.
 */
package com.telmerix.framework.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.dom4j.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletResponse;

public class XmlUtilTest {

	private final XmlUtil xmlUtil = new XmlUtil();

	@Test
	public void readsThenWritesTheRootInEachCharset() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><users><user name=\"张三\">管理员</user></users>";
		Document document = xmlUtil.getReadDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		String root = "<users><user name=\"张三\">管理员</user></users>";

		MockHttpServletResponse utf = new MockHttpServletResponse();
		xmlUtil.writeXmlToOsUTF(document, utf);
		assertEquals(root, new String(utf.getContentAsByteArray(), "UTF-8"));
		// The Chinese text takes more bytes than characters, so equality here shows the length was
		// counted in encoded bytes.
		assertEquals(utf.getContentAsByteArray().length, utf.getContentLength());

		MockHttpServletResponse gbk = new MockHttpServletResponse();
		xmlUtil.writeXmlToOsGBK(document, gbk);
		assertEquals(root, new String(gbk.getContentAsByteArray(), "GBK"));
		// In GBK these characters take two bytes each rather than three, so the length must follow
		// the charset actually used.
		assertEquals(gbk.getContentAsByteArray().length, gbk.getContentLength());

		Document written = xmlUtil.getWriterDocument();
		written.addElement("r").setText("值");
		MockHttpServletResponse out = new MockHttpServletResponse();
		xmlUtil.writeXmlToOsUTF(written, out);
		assertEquals("<r>值</r>", new String(out.getContentAsByteArray(), "UTF-8"));
	}

	@Test
	public void resolvesNoExternalEntityAndGivesNullOnBadInput(@TempDir Path dir) throws Exception {
		Path secret = Files.write(dir.resolve("secret.txt"), "top-secret".getBytes(StandardCharsets.UTF_8));
		// The DOCTYPE declares entity x as the temporary file, so expanding it would copy the
		// file's text into the root element.
		String xml = "<!DOCTYPE r [<!ENTITY x SYSTEM \"" + secret.toUri() + "\">]><r>&x;</r>";
		Document document = xmlUtil.getReadDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertFalse(document.getRootElement().getText().contains("top-secret"));

		// An unclosed element is malformed, and getReadDocument returns null instead of throwing.
		assertNull(xmlUtil.getReadDocument(new ByteArrayInputStream("<r>".getBytes(StandardCharsets.UTF_8))));
	}
}
