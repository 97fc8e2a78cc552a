/*
 * Checks Config.read on a small temporary file, along with the null and empty results of its
 * lookups.
 */
package org.seltanex.conf;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Configの読み込み.
 */
public class ConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Test
	public void readsSectionsKeysAndRepeatedValues() throws Exception {
		File f = new File(tmp.getRoot(), "a.conf");
		Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		// Covers both comment markers, a blank line, a repeated key with padding, a non-ASCII
		// value and an empty trailing section.
		w.write("; comment\n[a]\nk = 1\n# k = 0\n\nj=帳票\nk = 2 \n[b]\n");
		w.close();
		Config conf = Config.read(f.getPath());
		assertEquals("1", conf.get("a", "k", 0));
		assertEquals("2", conf.get("a", "k", 1));
		assertNull(conf.get("a", "k", 2));
		assertEquals("帳票", conf.get("a", "j", 0));
		// Keys come back in first-seen order, and the second k adds no new key.
		assertArrayEquals(new String[] {"k", "j"}, conf.getKeys("a"));
		assertEquals(0, conf.getKeys("b").length);
		assertNull(conf.getKeys("c"));
		assertNull(conf.get("c", "k", 0));
	}
	
	@Test(expected = IOException.class)
	public void missingFileThrows() throws Exception {
		// Opening a missing file fails with an IOException raised by the input stream.
		Config.read(new File(tmp.getRoot(), "none.conf").getPath());
	}
}
