/*
 * Checks the string splitter and the character-class test.
 */
package org.seltanex.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * 文字列の分割と型の確認.
 */
public class StringUtilTest {
	
	@Test
	public void cutStringTrimsAndKeepsEmptyPieces() {
		// Padding is trimmed, and the empty piece between two commas is kept.
		assertEquals(Arrays.asList("a", "b", "", "c"), StringUtil.cutString(" a, b ,,c", ","));
	}
	
	@Test
	public void checkTypeMatchesDigitsOrLetters() {
		assertTrue(StringUtil.checkType(1, "0123"));
		assertTrue(StringUtil.checkType(2, "aZ"));
		assertFalse(StringUtil.checkType(1, "12a"));
		assertFalse(StringUtil.checkType(2, "a1"));
		// An empty string and an unknown type both give false.
		assertFalse(StringUtil.checkType(1, ""));
		assertFalse(StringUtil.checkType(3, "1"));
	}
}
