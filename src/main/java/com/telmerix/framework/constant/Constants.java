/*
 * Holds shared constants: Hibernate dialect class names, SQL fragments that format a date column
 * per database, charset names, and two property loaders.
 */
package com.telmerix.framework.constant;

import org.brisarex.util.PropertiesUtil;

/**
 * 类Constants.java的实现描述：默承数据库方言
 */
public interface Constants {
  /**
   * Interface fields are implicitly public static final, so each loader is created once, when the
   * interface is initialized, and every user of Constants shares it.
   */
  static PropertiesUtil CONS_PROPERTIES = new PropertiesUtil("constants.properties");
  static PropertiesUtil CONS_APPLICATION = new PropertiesUtil("application.properties");
  // 数据库方言--MYSQL
  public static final String DIALECT_MYSQL = "org.hibernate.dialect.MySQL5Dialect";
  // 数据库方言--DIALECT_MSSQL
  public static final String DIALECT_MSSQL = "org.hibernate.dialect.SQLServerDialect";
  // 数据库方言
  public static final String DIALECT_MSSQL_2005 = "org.brisarex.hibernate.SqlServer2005Dialect";
  // 数据库方言--DIALECT_ORACLE
  public static final String DIALECT_ORACLE = "org.hibernate.dialect.Oracle10gDialect";

  // 格式化时间函数 (MySQL:日期到天)
  public static final String FORMAT_DATE_START_MYSQL = "DATE_FORMAT(";
  // 格式化时间函数 (MS-SQL:日期到天)
  public static final String FORMAT_DATE_START_MSSQL_10 = "CONVERT(varchar(10),";
  // 格式化时间函数 (MS-SQL:日期到月)
  public static final String FORMAT_DATE_START_MSSQL_7 = "CONVERT(varchar(7),";
  // 格式化时间的后半部分 (MySQL:日期到天)
  public static final String FORMAT_DATE_END_MYSQL = ",'%Y-%m-%d')";
  // 格式化时间的后半部分
  public static final String FORMAT_DATE_END_MSSQL = ", 120 ) ";

  /**
   * Start and end fragments wrap a column name, e.g. FORMAT_DATE_START_ORACLE + "col" +
   * FORMAT_DATE_END_ORACLE gives to_char(col,'yyyy-MM-dd'), and the SQL Server pair with
   * varchar(10) gives CONVERT(varchar(10),col, 120 ).
   */
  public static final String FORMAT_DATE_START_ORACLE = "to_char(";

  public static final String FORMAT_DATE_END_ORACLE = ",'yyyy-MM-dd')";

  // 常用编码UTF-8
  public static final String CHARSET_UTF_8 = "UTF-8";

  // 常用编码iso8859-1
  public static final String CHARSET_ISO = "ISO-8859-1";
  // 常用编码GBK
  public static final String CHARSET_GBK = "GBK";

}
