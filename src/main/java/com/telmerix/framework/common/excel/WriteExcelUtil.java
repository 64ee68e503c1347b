/*
 * Exports a list of beans to a one-sheet Excel workbook through JXL, and reshapes bean lists into
 * maps. writeExcel takes its column order from titleMap's key order. A first pass writes the
 * titles as a header row, and later passes read each key as a bean property through BeanUtils,
 * styled by getTitle and getNormolCell. listToMap and listToMap2 read properties the same way,
 * grouped by property or by bean.
 */
package com.telmerix.framework.common.excel;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;

public class WriteExcelUtil {
	/**
	 * 
	 * @param out
	 * @param workbookName
	 *            工作表的名称
	 * @param dataList
	 *            数据源
	 * @param titleMap
	 *            key为数据的属性key,value为title，本map须有顺序，因此使用linkHashMap
	 */
	public void writeExcel(OutputStream out, String workbookName, List dataList,
			Map<String, String> titleMap) {
		// With null or empty data nothing is written, and out is neither written nor closed, so
		// the caller still owns the stream.
		if (dataList==null || dataList.isEmpty()) {
			return;
		}
		WritableWorkbook book = null;
		try {

			book = Workbook.createWorkbook(out);
			// 生成工作表，参数0表示这是第一页
			WritableSheet sheet = book.createSheet(workbookName, 0);
			String attr = null;
			String title = null;
			String value = null;
			WritableCellFormat model = null;
			// Index -1 is the header pass, and rows are i + 1, so with two beans the header goes
			// to row 0 and the beans to rows 1 and 2.
			for (int i = -1; i < dataList.size(); i++) { // -1 为输出title
				int column = 0;
				Iterator<String> it = titleMap.keySet().iterator();
				while (it.hasNext()) {
					attr = it.next();
					title = titleMap.get(attr);

					if (i == -1) {
						value = title;
						model = getTitle();
					} else {
						try {
							// A null property becomes the text null through String.valueOf, which
							// the blank check below clears; a missing or unreadable property
							// becomes empty.
							value = String.valueOf(BeanUtils.getProperty(
									dataList.get(i), attr));
						} catch (Exception e) {
							value = "";
						}
						model = getNormolCell();
					}
					if (StringUtils.isBlank(value) || "null".equals(value)) {
						value = "";
					}
					Label label = new Label(column, i + 1, value, model);// 将生成的单元格添加到工作表中
					sheet.addCell(label);

					sheet.setColumnView(column, 40);// 设置单元格宽度
					column++;
				}
			}

		} catch (Exception e) {
			// Any failure, including an addCell error, is rethrown unchecked once the finally
			// block has run.
			throw new RuntimeException(e);
		} finally {
			// Runs even after a failure mid-loop, so a partly filled sheet is still written before
			// the error reaches the caller; if createWorkbook itself threw, book is null here and
			// the NullPointerException is caught below.
			try {
				book.write();
				book.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Like getTitle but in 24-point Times; a styling error is printed and the partly styled format
	 * is still returned.
	 */
	public WritableCellFormat getHeader() {
		// 定义字体
		WritableFont font = new WritableFont(WritableFont.TIMES,24,
				WritableFont.BOLD);
		try {
			font.setColour(Colour.BLUE);
		} catch (WriteException e1) {
			e1.printStackTrace();
		}
		WritableCellFormat format = new WritableCellFormat(font);
		try {
			format.setAlignment(Alignment.CENTRE);// 把水平对齐方式指定为居中
			format.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直对齐
			format.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.BLACK);// 设置边框
			format.setBackground(Colour.YELLOW);// 黄色
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return format;
	}

	public static WritableCellFormat getTitle() {
		// 定义字体
		WritableFont font = new WritableFont(WritableFont.ARIAL, 12,WritableFont.BOLD);
		try {
			font.setColour(Colour.BLUE);
		} catch (WriteException e1) {
			e1.printStackTrace();
		}
		WritableCellFormat format = new WritableCellFormat(font);
		try {
			format.setAlignment(Alignment.CENTRE);// 把水平对齐方式指定为居中
			format.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直对齐
			format.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.BLACK);// 设置边框
			format.setBackground(Colour.YELLOW);// 黄色
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return format;
	}

	/**
	 * Unlike the header style it has no colour or fill, and text wraps within the column.
	 */
	public WritableCellFormat getNormolCell() {
		// 生成一个单元格样式控制对象
		WritableFont font = new WritableFont(WritableFont.TIMES, 12);
		WritableCellFormat format = new WritableCellFormat(font);
		try {
			format.setAlignment(Alignment.CENTRE);// 把水平对齐方式指定为居中
			format.setVerticalAlignment(VerticalAlignment.CENTRE);// 垂直对齐
			format.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.BLACK);// 设置边框
			format.setWrap(true);// 自动换行
		} catch (WriteException e) {
			e.printStackTrace();
		}
		return format;
	}

	/**
	 * Groups values by property: each name maps to an array holding that property of every bean in
	 * list order, so beans a and b with names x and y give x to [a.x, b.x]. Any read failure
	 * discards everything and returns null.
	 */
	public Map listToMap(List dataList, String[] propertyNames) {
		Map resultMap = new HashMap();
		String[][] result = new String[propertyNames.length][dataList.size()];
		Object obj = null;
		try {
			for (int i = 0; i < propertyNames.length; i++) {

				for (int j = 0; j < dataList.size(); j++) {
					obj = dataList.get(j);
					result[i][j] = BeanUtils.getProperty(obj, propertyNames[i]);
				}
				resultMap.put(propertyNames[i], result[i]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			resultMap = null;
		}
		return resultMap;
	}

	/**
	 * Groups values by bean: one HashMap per bean, from property name to string value, in list
	 * order; any read failure returns null instead of a partial list.
	 */
	public List listToMap2(List dataList, String[] propertyNames) {
		List resultList = new ArrayList();
		Map map = null;
		Object obj = null;
		String value = null;
		try {
			for (int i = 0; i < dataList.size(); i++) {
				map = new HashMap();
				obj = dataList.get(i);
				for(String name:propertyNames){
					value = BeanUtils.getProperty(obj, name);
					map.put(name, value);
				}
				resultList.add(map);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			resultList =null;
		}
		return resultList;
	}
}
