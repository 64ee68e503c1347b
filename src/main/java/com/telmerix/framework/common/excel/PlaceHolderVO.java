/*
 * A plain bean for one template cell that holds placeholders: its column, row, full text and the
 * keys it names. All fields start as zero or null until set.
 */
package com.telmerix.framework.common.excel;

import java.util.List;

/*
 * 模板中的占位数据：位置、单元格内容及其中的关键字
 */
public class PlaceHolderVO {
	// 列号
	private int column;
	// 行号
	private int row;
	// 单元格内容
	private String content;
	// 单元格中${...}内的关键字
	private List keys;

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * keys is a raw List, so callers must cast each element themselves.
	 */
	public List getKeys() {
		return keys;
	}

	public void setKeys(List keys) {
		this.keys = keys;
	}

}
