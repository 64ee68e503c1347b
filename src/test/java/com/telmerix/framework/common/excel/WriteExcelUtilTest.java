/*
 * Tests WriteExcelUtil with two Person beans, the second of which has a null name. writeExcel puts
 * the titles map's values in row 0, in the map's iteration order. It then writes one row per bean,
 * reading the property named by each map key. listToMap turns the beans into one string array per
 * property, the shape ExcelBaseUtil fills templates from. listToMap2 turns them into one map per
 * bean.
 */
package com.telmerix.framework.common.excel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;

import org.junit.jupiter.api.Test;

public class WriteExcelUtilTest {

	private final WriteExcelUtil util = new WriteExcelUtil();

	/**
	 * The null name checks that a missing value becomes an empty cell instead of failing the
	 * write.
	 */
	private final List people = Arrays.asList(new Person("张三", 30), new Person(null, 41));

	@Test
	public void writesTitleRowThenOneRowPerBean() throws Exception {
		// LinkedHashMap fixes the column order: name in column 0, then age in column 1.
		Map<String, String> titles = new LinkedHashMap<String, String>();
		titles.put("name", "姓名");
		titles.put("age", "年龄");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		util.writeExcel(out, "people", people, titles);

		Sheet sheet = ExcelBaseUtilTest.read(out).getSheet(0);
		assertEquals("people", sheet.getName());
		assertEquals(3, sheet.getRows());
		assertEquals("姓名", sheet.getCell(0, 0).getContents());
		assertEquals("年龄", sheet.getCell(1, 0).getContents());
		assertEquals("张三", sheet.getCell(0, 1).getContents());
		assertEquals("30", sheet.getCell(1, 1).getContents());
		// The null name is written as an empty cell.
		assertEquals("", sheet.getCell(0, 2).getContents());
		assertEquals("41", sheet.getCell(1, 2).getContents());
	}

	@Test
	public void turnsBeansIntoColumnsThatFillATemplateAndIntoRows() throws Exception {
		Map columns = util.listToMap(people, new String[] { "name", "age" });
		// Values are held as strings, and a null property stays null in the array.
		assertArrayEquals(new String[] { "张三", null }, (String[]) columns.get("name"));

		byte[] template = ExcelBaseUtilTest.template(1, new String[][] { { "${name}", "${age}" } });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExcelBaseUtil.buildExcel(new ByteArrayInputStream(template), out, new PaperDataVO("people", columns));
		Sheet sheet = ExcelBaseUtilTest.read(out).getSheet(0);
		assertEquals("张三", sheet.getCell(0, 0).getContents());
		assertEquals("30", sheet.getCell(1, 0).getContents());
		// The null array entry fills the template as an empty cell.
		assertEquals("", sheet.getCell(0, 1).getContents());
		assertEquals("41", sheet.getCell(1, 1).getContents());

		List rows = util.listToMap2(people, new String[] { "name", "age" });
		assertEquals("张三", ((Map) rows.get(0)).get("name"));
		// Age 41 comes back as the string "41", so listToMap2 also converts values to strings.
		assertEquals("41", ((Map) rows.get(1)).get("age"));
	}

	/**
	 * Public, with getters for name and age, so the utility can read them as bean properties.
	 */
	public static class Person {
		private final String name;
		private final int age;

		public Person(String name, int age) {
			this.name = name;
			this.age = age;
		}

		public String getName() {
			return name;
		}

		public int getAge() {
			return age;
		}
	}
}
