/*
 * Template markup and flags: a placeholder is written ${key}, and ExcelBaseUtil parses
 * placeholders with PH_SINGLE and PH_TAIL only.
 */
package com.telmerix.framework.common.excel;

public interface ExcelTempletConstant {
	// 单个注水占位标识
	public static final String PH_SINGLE = "${";
	// 多个注水占位标识
	public static final String PH_MUTI = "$${";
	// 注水占位数据尾标识
	public static final String PH_TAIL = "}";
	// 启用该模板
	public static final String MODULE_USE = "T";
	// 停用该模板
	public static final String MODULE_NO_USE = "F";
	// 表名辅助标识
	public static final String ASSISTANT_FLAG = "assistant_652183479_";
	// 当前使用到时间
	public static final String CURRENT_TIME = "";
}
