/*
 * Holds the data for one filled sheet: the name given to that sheet and a map from placeholder key
 * to a String array, one output cell per element.
 */
package com.telmerix.framework.common.excel;

import java.util.HashMap;
import java.util.Map;

/*
 * 模板数据主要类
 */
public class PaperDataVO {
	public PaperDataVO(){
	}
	
	/**
	 * @param workbookName 工作簿名称
	 * @param map　模板中的占位数据(${...})对应的实际填充数据（String[]）
	 */
	public PaperDataVO(String workbookName,Map map){
		this.workbookName = workbookName;
		// The map is kept as given, not copied.
		this.map = map;
	}
	
	// 工作簿名称
	private String workbookName = "default";
	// map中填充了Excel文件中的全部元素，在注水的时候根据key值对应填充在excel中
	private Map map = new HashMap();

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
	
	public String getWorkbookName() {
		return workbookName;
	}

	public void setWorkbookName(String workbookName) {
		this.workbookName = workbookName;
	}
	
}
