/*
 * Tests column-letter conversion and the bounds of a cell style block.
 */
package org.seltanex.report;

import static org.junit.Assert.*;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * 列名の変換とセルスタイルの範囲.
 */
public class LayoutTest {
	
	@Test
	public void getPosAzReadsOneAndTwoLetters() {
		// Letters are read case-insensitively as zero-based columns: a=0, Z=25, aa=26, ab=27;
		// three letters, non-letters or null give -1.
		assertEquals(0, ExcelUtil.getPosAz("a"));
		assertEquals(25, ExcelUtil.getPosAz("Z"));
		assertEquals(26, ExcelUtil.getPosAz("aa"));
		assertEquals(27, ExcelUtil.getPosAz("ab"));
		for(String az : new String[] {"{", "a{", "abc", " ", null}) {
			assertEquals(az, -1, ExcelUtil.getPosAz(az));
		}
	}
	
	@Test
	public void isGroupHoldsOnlyTheBlock() throws Exception {
		// B2から2列x2行.
		CellStyle cs = new CellStyle("b", new HSSFWorkbook().createSheet(), "B", 2, 2, 2);
		// The block covers zero-based x 1-2 and y 1-2; the letter form takes a one-based row, so
		// C,2 is (2,1).
		assertTrue(cs.isGroup(1, 1));
		assertTrue(cs.isGroup("C", 2));
		assertFalse(cs.isGroup(0, 1));
		assertFalse(cs.isGroup(1, 0));
		assertFalse(cs.isGroup(3, 1));
		assertFalse(cs.isGroup(1, 3));
	}
}
