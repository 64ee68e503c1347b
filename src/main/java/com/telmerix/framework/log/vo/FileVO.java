/*
 * A plain mutable bean with three string properties: key, path and name. It performs no checks,
 * and each property is null until set.
 */
package com.telmerix.framework.log.vo;

public class FileVO {

	private String key;

	private String path;

	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
