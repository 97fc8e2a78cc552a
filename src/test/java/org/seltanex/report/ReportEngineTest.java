/*
 * Exercises ReportEngine against small .xls templates built in a temporary folder. Each test
 * writes a template whose cells hold ${name} placeholders, opens an engine on it, and fills values
 * with putValue and nextList. It then reads the result back through the engine's element, its
 * bytes or a saved file. open sets one style block named item, row 2 across three columns, which
 * nextList repeats for each list entry.
 */
package org.seltanex.report;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ReportEngineの各処理を呼び出し元と同じ形で確認.
 */
public class ReportEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	// 見出し行(数値セルを含む)、明細ブロック(2行目)、明細直下の合計行.
	private static final Object[][] ITEMS = {
		{"${title}", "$(title)", 0.08},
		{"${seq:item}", "${name}", "${price}"},
		{"Total", "${total}"}};
	
	// テンプレートを作成(全セルに上罫線のスタイル).
	private String template(String file, Object[][] rows) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("Sheet1");
		// Every cell gets the same thin top border, so copies of the repeated row can be checked
		// for their style; Double entries become numeric cells and all other entries become text.
		HSSFCellStyle border = wb.createCellStyle();
		border.setBorderTop(HSSFCellStyle.BORDER_THIN);
		for(int y = 0; y < rows.length; y ++) {
			HSSFRow row = sheet.createRow(y);
			for(int x = 0; x < rows[y].length; x ++) {
				HSSFCell cell = row.createCell(x);
				cell.setCellStyle(border);
				if(rows[y][x] instanceof Double) {
					cell.setCellValue((Double)rows[y][x]);
				} else {
					cell.setCellValue(new HSSFRichTextString((String)rows[y][x]));
				}
			}
		}
		File f = new File(tmp.getRoot(), file);
		FileOutputStream out = new FileOutputStream(f);
		wb.write(out);
		out.close();
		return f.getPath();
	}
	
	private ReportEngine open() throws Exception {
		// The two null names fall back to defaults; destroyClosesTheEngine sees the output name as
		// report.xls.
		return new ReportEngine(template("t.xls", ITEMS), null, null,
			new CellStyleBean[] {new CellStyleBean("item", "A", 2, 3, 1)});
	}
	
	// 2件目の明細のシーケンス.
	private Object secondSequence(ReportEngine engine) throws Exception {
		engine.putValue("name", "a");
		engine.nextList();
		engine.putValue("name", "b");
		// nextList pushes the block down one row, so the second entry's sequence cell is A3, which
		// is expected to hold 2.0.
		return engine.getElement().getCell("A", 3);
	}
	
	@Test
	public void opensFromConf() throws Exception {
		template("x.xls", ITEMS);
		File conf = new File(tmp.getRoot(), "x.conf");
		Writer w = new OutputStreamWriter(new FileOutputStream(conf), "UTF-8");
		// The bad entry has a non-numeric third field; the test expects loading to go on and the
		// item entry to take effect.
		w.write("[excel]\nsheet = Sheet1\noutName = out.xls\n[cellStyle]\n" +
			"bad = A,2,x,1\nitem = A,2,3,1\n");
		w.close();
		ReportEngine engine = new ReportEngine(conf.getPath());
		assertEquals("out.xls", engine.getOutName());
		assertEquals(2.0, secondSequence(engine));
	}
	
	@Test
	public void opensFromArguments() throws Exception {
		ReportEngine engine = new ReportEngine(template("t.xls", ITEMS), " ", "",
			new CellStyleBean[] {new CellStyleBean("item", 0, 2, 3, 1)});
		assertEquals("Sheet1", engine.getElement().getSheetName());
		assertEquals("report.xls", engine.getOutName());
		assertEquals(2.0, secondSequence(engine));
	}
	
	@Test
	public void putValueFillsEveryCellOfTheName() throws Exception {
		ReportEngine engine = open();
		ReportElement e = engine.getElement();
		engine.putValue("title", "T");
		assertEquals("T", e.getCell("A", 1));
		assertEquals("T", e.getCell("B", 1));
		Date d = new Date();
		// Each pair is a value and what B1 then reads back: numbers as doubles, a Date as its
		// Excel serial number, null as an empty string.
		Object[][] values = {{5, 5.0}, {1.5, 1.5}, {true, true},
			{d, HSSFDateUtil.getExcelDate(d)}, {null, ""}};
		for(Object[] v : values) {
			engine.putValue("title", v[0]);
			assertEquals(v[1], e.getCell("B", 1));
		}
		assertTrue(engine.containsKey("title"));
		assertFalse(engine.containsKey("nothing"));
		// Names with no placeholder, blank ones included, are refused with
		// IllegalArgumentException.
		for(String name : new String[] {"nothing", " "}) {
			try {
				engine.putValue(name, "x");
				fail(name);
			} catch(IllegalArgumentException ex) {
			}
		}
	}
	
	@Test
	public void nextListRepeatsTheBlock() throws Exception {
		ReportEngine engine = open();
		// Three entries fill rows 2 to 4 with sequence numbers 1 to 3 and prices 10, 20 and 30.
		for(int i = 1; i <= 3; i ++) {
			engine.putValue("name", "n" + i);
			engine.putValue("price", i * 10);
			engine.nextList();
		}
		engine.putValue("total", 60);
		ReportElement e = engine.getElement();
		for(int i = 1; i <= 3; i ++) {
			assertEquals((double)i, e.getCell("A", i + 1));
			assertEquals("n" + i, e.getCell("B", i + 1));
			assertEquals(i * 10.0, e.getCell("C", i + 1));
		}
		// Reparsing the engine's bytes shows that the copy in row 4 kept the template's top
		// border.
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(engine.getBytes())).getSheet("Sheet1");
		assertEquals(HSSFCellStyle.BORDER_THIN, sheet.getRow(3).getCell(2).getCellStyle().getBorderTop());
		// 合計行は最後の明細の直下で、余分なブロックは挿入されない.
		assertEquals(60.0, e.getCell("B", 5));
		// Zero-based last row 4 means five rows: title, three items and total, even though
		// nextList also ran after the third item.
		assertEquals(4, sheet.getLastRowNum());
	}
	
	@Test
	public void savesTheWorkbook() throws Exception {
		ReportEngine engine = open();
		engine.putValue("title", "saved");
		File out = new File(tmp.getRoot(), "out.xls");
		engine.output(out.getPath());
		// The saved file and the in-memory bytes must both hold the value in B1.
		HSSFWorkbook[] read = {new HSSFWorkbook(new FileInputStream(out)),
			new HSSFWorkbook(new ByteArrayInputStream(engine.getBytes()))};
		for(HSSFWorkbook wb : read) {
			assertEquals("saved", wb.getSheet("Sheet1").getRow(0).getCell(1).getStringCellValue());
		}
	}
	
	@Test
	public void elementGivesDirectCellAccess() throws Exception {
		ReportElement e = open().getElement();
		e.setCell("D", 5, "x");
		// Letter and numeric column forms reach the same cell, and the row stays one-based in
		// both.
		assertEquals("x", e.getCell(3, 5));
		assertEquals(ReportElement.CELL_STRING, e.getCellType("D", 5));
		assertEquals(ReportElement.CELL_NUMBER, e.getCellType(2, 1));
		assertEquals(0.08, e.getCell("C", 1));
		try {
			e.setCell("{", 1, "v");
			fail();
		} catch(IllegalArgumentException ex) {
		}
	}
	
	@Test
	public void destroyClosesTheEngine() throws Exception {
		ReportEngine engine = open();
		engine.destroy();
		assertFalse(engine.isUse());
		// After destroy the output name stays readable, while cell writes and byte export fail
		// with IOException.
		assertEquals("report.xls", engine.getOutName());
		try {
			engine.putValue("title", "x");
			fail();
		} catch(IOException ex) {
		}
		try {
			engine.getBytes();
			fail();
		} catch(IOException ex) {
		}
	}
	
	@Test
	public void refusesMissingTemplateAndTemplateWithoutPlaceholders() throws Exception {
		String[] names = {new File(tmp.getRoot(), "none.xls").getPath(),
			template("plain.xls", new Object[][] {{"text", 1.0}})};
		for(String name : names) {
			try {
				// A missing file and a template with no placeholders must both fail to open.
				new ReportEngine(name, null, null, null);
				fail(name);
			} catch(IOException ex) {
			}
		}
	}
}
