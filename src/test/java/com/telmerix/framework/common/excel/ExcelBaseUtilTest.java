/*
 * Tests ExcelBaseUtil.buildExcel by building template workbooks in memory with JExcel, filling
 * them, and reading the output back. Each ${key} in a cell is replaced from a PaperDataVO map of
 * string arrays. A key with n values fills n rows downward and pushes later template rows down.
 * Digit strings become number cells unless they have leading zeros or more than fifteen digits. A
 * list of items gives one named sheet each; when the template has too few sheets, the first one is
 * copied. The read and template helpers are shared with WriteExcelUtilTest.
 */
package com.telmerix.framework.common.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.CellType;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.jupiter.api.Test;

public class ExcelBaseUtilTest {

	@Test
	public void fillsMultiValuePlaceholdersIntoRowsAndNumbersIntoNumberCells() throws Exception {
		// Three values each for name and count turn the middle template row into three rows.
		byte[] template = template(1, new String[][] { { "Name", "Count" }, { "${name}", "${count}" }, { "total", "${total}" } });
		Map map = new HashMap();
		map.put("name", new String[] { "a", "b", "c" });
		map.put("count", new String[] { "1", "2", "3" });
		map.put("total", new String[] { "6" });

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExcelBaseUtil.buildExcel(new ByteArrayInputStream(template), out, new PaperDataVO("report", map));

		Sheet sheet = read(out).getSheet(0);
		assertEquals("report", sheet.getName());
		// The total is 1 header row, plus 3 filled rows, plus the total row moved from row 2 to
		// row 4: 5 rows.
		assertEquals(5, sheet.getRows());
		assertEquals("Name", sheet.getCell(0, 0).getContents());
		for (int i = 0; i < 3; i++) {
			assertEquals(new String[] { "a", "b", "c" }[i], sheet.getCell(0, i + 1).getContents());
			assertEquals(String.valueOf(i + 1), sheet.getCell(1, i + 1).getContents());
			// Plain digit strings are written as number cells, not labels.
			assertEquals(CellType.NUMBER, sheet.getCell(1, i + 1).getType());
		}
		assertEquals("total", sheet.getCell(0, 4).getContents());
		assertEquals(CellType.NUMBER, sheet.getCell(1, 4).getType());
		assertEquals("6", sheet.getCell(1, 4).getContents());
	}

	@Test
	public void fillsOneSheetPerItemCopyingTheFirstWhereTheTemplateHasTooFew() throws Exception {
		List items = new ArrayList();
		for (String name : new String[] { "a", "b", "c" }) {
			Map map = new HashMap();
			map.put("name", new String[] { name });
			items.add(new PaperDataVO("sheet-" + name, map));
		}
		// Runs with one template sheet and then with two. Both runs must end with three sheets,
		// with the missing ones copied from the first.
		for (int sheets = 1; sheets <= 2; sheets++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ExcelBaseUtil.buildExcel(new ByteArrayInputStream(template(sheets, new String[][] { { "Name ${name}" } })), out, items);

			Workbook workbook = read(out);
			assertEquals(3, workbook.getNumberOfSheets());
			for (int i = 0; i < 3; i++) {
				String name = new String[] { "a", "b", "c" }[i];
				assertEquals("sheet-" + name, workbook.getSheet(i).getName());
				// Text around the placeholder is kept, so "Name ${name}" becomes "Name a".
				assertEquals("Name " + name, workbook.getSheet(i).getCell(0, 0).getContents());
			}
		}
	}

	@Test
	public void keepsDigitCodesWithLeadingZerosOrMoreThanFifteenDigitsAsText() throws Exception {
		Map map = new HashMap();
		map.put("code", new String[] { "00123", "1234567890123456789" });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ExcelBaseUtil.buildExcel(new ByteArrayInputStream(template(1, new String[][] { { "${code}" } })), out, new PaperDataVO("codes", map));

		Sheet sheet = read(out).getSheet(0);
		// "00123" keeps its leading zeros, which a number cell would have dropped.
		assertEquals("00123", sheet.getCell(0, 0).getContents());
		assertEquals("1234567890123456789", sheet.getCell(0, 1).getContents());
		// Nineteen digits are more than fifteen, so the value stays a label.
		assertEquals(CellType.LABEL, sheet.getCell(0, 1).getType());
	}

	@Test
	public void aTemplateThatIsNoWorkbookFailsTheBuild() {
		List items = new ArrayList();
		items.add(new PaperDataVO("report", new HashMap()));
		// Bytes that are not a workbook must end the build with a RuntimeException.
		assertThrows(RuntimeException.class, () -> ExcelBaseUtil.buildExcel(
				new ByteArrayInputStream("not a workbook".getBytes()), new ByteArrayOutputStream(), items));
	}

	/**
	 * Parses the bytes written to out back into a read-only workbook.
	 */
	static Workbook read(ByteArrayOutputStream out) throws Exception {
		return Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * Builds a template with the given number of sheets. Each sheet holds the same text labels,
	 * with rows[r][c] placed at column c, row r.
	 */
	static byte[] template(int sheets, String[][] rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook workbook = Workbook.createWorkbook(out);
		for (int s = 0; s < sheets; s++) {
			WritableSheet sheet = workbook.createSheet("template" + s, s);
			for (int r = 0; r < rows.length; r++) {
				for (int c = 0; c < rows[r].length; c++) {
					sheet.addCell(new Label(c, r, rows[r][c]));
				}
			}
		}
		// The workbook reaches out only through write, and close finishes it, so toByteArray must
		// come after both.
		workbook.write();
		workbook.close();
		return out.toByteArray();
	}
}
