/*
 * Loads one properties resource through the current thread's context class loader when the object
 * is built, then answers lookups from it.
 */
package org.brisarex.util;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取classpath下的properties文件
 */
public class PropertiesUtil {

	private static Logger log = LoggerFactory.getLogger(PropertiesUtil.class);

	private Properties properties = new Properties();

	public PropertiesUtil(String fileName) {
		try {
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
			// If the resource is absent, in is null and load throws; the error is logged, and
			// every getValue then returns null.
			properties.load(in);
			in.close();
		} catch (Exception e) {
			log.error("读取配置文件出错：" + fileName, e);
		}
	}

	public String getValue(String key) {
		return properties.getProperty(key);
	}

}
