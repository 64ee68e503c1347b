/*
 * Lazy singleton that resolves the classpath root URL and its path once, in the constructor.
 */
package org.brisarex.constant;

import java.net.URL;

/**
 * 系统变量写此类中
 * 
 */
public class SystemConstant {

	private URL class_pathUrl;

	private String class_path;
	
	private static SystemConstant instance;

	private SystemConstant() {
		super();
		// getResource("/") resolves the root of the classpath this class was loaded from.
		class_pathUrl = this.getClass().getResource("/");
		class_path = class_pathUrl.getPath();
	}

	
	/**
	 * Synchronized, so concurrent first calls create just one instance.
	 */
	public synchronized static SystemConstant getNewInstance() {
		if (instance == null) {
			instance = new SystemConstant();
		}
		return instance;
	}
	
	public URL getClass_pathUrl() {
		return class_pathUrl;
	}

	public String getClass_path() {
		return class_path;
	}

}
