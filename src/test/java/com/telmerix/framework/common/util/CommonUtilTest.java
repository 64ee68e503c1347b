/*
 * Checks two CommonUtil helpers. The first builds a SQL date-format expression for a column, here
 * MySQL's DATE_FORMAT. The second builds the base URL from a request's scheme, host, port and
 * context path, with and without a trailing slash.
 */
package com.telmerix.framework.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class CommonUtilTest {

	@Test
	public void formatsDateForTheConfiguredDialect() {
		assertEquals("DATE_FORMAT(t.created,'%Y-%m-%d')", CommonUtil.getFormatDate("t.created"));
	}

	@Test
	public void buildsBasePathFromTheRequest() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServerName("example.org");
		request.setServerPort(8080);
		request.setContextPath("/app");
		assertEquals("http://example.org:8080/app", CommonUtil.getBasePath(request));
		assertEquals("http://example.org:8080/app/", CommonUtil.getBasePathSeparator(request));
	}
}
