/*
 * Builds the web application's base URL from the request, and SQL fragments that format a date
 * column for the configured Hibernate dialect.
 */
package com.telmerix.framework.common.util;

import com.telmerix.framework.constant.Constants;

import javax.servlet.http.HttpServletRequest;

public class CommonUtil {
 	/**
 	 * The scheme is always http and the port is always written, even the default one; the context
 	 * path ends it with no trailing slash.
 	 */
 	public static String getBasePath(HttpServletRequest request) {
		StringBuffer sb = new StringBuffer();
		// 返回http
		sb.append("http://");
		// 返回“localhost”或者服务器IP地址
		sb.append(request.getServerName());
		// 获取服务器端口号
		sb.append(":");
		sb.append(request.getServerPort());
		// 获取虚拟目录
		sb.append(request.getContextPath());
		return sb.toString();
	}
	public static String getBasePathSeparator(HttpServletRequest request) {
		StringBuffer sb = new StringBuffer();
		sb.append(getBasePath(request));
		sb.append("/");
		return sb.toString();
	}
	public static String getFormatDate(String columnName) {
		return getFormatDate(columnName,10);
	}

	// 按数据库方言生成日期格式化的SQL片段
	public static String getFormatDate(String columnName, int length) {
		StringBuffer sb = new StringBuffer();
		String dialect = Constants.CONS_APPLICATION.getValue("hibernate.dialect");
		// The dialect is read on every call. For SQL Server only lengths 7 and 10 pick a start
		// fragment, and any other length adds just the column and end fragment. MySQL ignores
		// length, and any other dialect yields an empty string.
		if (Constants.DIALECT_MSSQL.equals(dialect)
				|| Constants.DIALECT_MSSQL_2005.equals(dialect)) {
			switch(length){
			case 7:
				sb.append(Constants.FORMAT_DATE_START_MSSQL_7);
				break;
			case 10:
				sb.append(Constants.FORMAT_DATE_START_MSSQL_10);
				break;
			}

			sb.append(columnName);
			sb.append(Constants.FORMAT_DATE_END_MSSQL);

		} else if(Constants.DIALECT_MYSQL.equals(dialect)){
			sb.append(Constants.FORMAT_DATE_START_MYSQL);
			sb.append(columnName);
			sb.append(Constants.FORMAT_DATE_END_MYSQL);
		}

		return sb.toString();
	}
	
}
