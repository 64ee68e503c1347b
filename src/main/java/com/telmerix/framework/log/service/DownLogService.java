/*
 * Lists, downloads and deletes log files under a web root. downLog takes the keys written into the
 * rows that getLogList returns.
 */
package com.telmerix.framework.log.service;

import javax.servlet.http.HttpServletResponse;

public interface DownLogService {

	public String getLogList(String root, String row);

	public void downLog(String id, HttpServletResponse response);

	public void deleteLogs(String root);

}
