/*
 * Checks the StringUtils functions: the splitting that main prints, split's edge cases, compare
 * with nulls, and helpers for replacing, removing CR/LF, printing bytes, decoding streams with a
 * byte order mark, printing maps and parsing query strings.
 */
package filenet.vw.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import testutil.StdOut;

public class StringUtilsTest
{
	@Test
	public void mainSplitsItsArgumentOnEachDelimiterCharacter()
	{
		String out = StdOut.capture(() -> StringUtils.main(new String[] { "a,b;;c", ",;" }));
		// \R matches any line break; only the first line and the last three are fixed.
		String[] lines = out.split("\\R");
		assertEquals("Cleaning up ", lines[0]);
		assertEquals("a", lines[lines.length - 3]);
		assertEquals("b", lines[lines.length - 2]);
		assertEquals("c", lines[lines.length - 1]);
	}

	@Test
	public void splitEdgeCases()
	{
		// Empty input gives null, a null delimiter set keeps the whole string, and adjacent
		// delimiters yield no empty token.
		assertNull(StringUtils.split("", ","));
		assertArrayEquals(new String[] { "abc" }, StringUtils.split("abc", null));
		assertArrayEquals(new String[] { "abc" }, StringUtils.split("abc", ";,"));
		assertArrayEquals(new String[] { "a", "b" }, StringUtils.split("a,,b", ","));
	}

	@Test
	public void compareIsNullSafe()
	{
		assertEquals(0, StringUtils.compare(null, null));
		// A null sorts before any string.
		assertTrue(StringUtils.compare(null, "a") < 0);
		assertTrue(StringUtils.compare("b", null) > 0);
		assertEquals(0, StringUtils.compareIgnoreCase("ABC", "abc"));
	}

	@Test
	public void helpers() throws Exception
	{
		// The boolean chooses between replacing every match and replacing only the first.
		assertEquals("a-b-c", StringUtils.replace("a.b.c", ".", "-", true));
		assertEquals("a-b.c", StringUtils.replace("a.b.c", ".", "-", false));
		// The CR LF between two words becomes two underscores; those at the ends leave nothing.
		assertEquals("RPC__NAME", StringUtils.RemoveCRLFFromString("\r\nRPC\r\nNAME\r\n"));
		assertEquals("UTF-8 of A= 0x41", StringUtils.printBytes("A", null));
		byte[] withBom = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'h', 'i' };
		assertEquals("hi", StringUtils.getStringFromInputStream(new ByteArrayInputStream(withBom)));
		String longText = "\u00e9t\u00e9 ".repeat(1000);
		// A UTF-16LE text of 4000 characters that starts with a byte order mark must come back
		// whole and without the mark.
		assertEquals(longText, StringUtils.getStringFromInputStream(new ByteArrayInputStream(("\uFEFF" + longText).getBytes("UTF-16LE"))));
		// Each entry is printed as key=value followed by the separator.
		assertEquals("1=one\n", StringUtils.getPPMap(Map.of(1, "one"), "\n"));
		Properties p = StringUtils.parseQueryString("cp=CP1&x=1");
		assertEquals("CP1", p.getProperty("cp"));
		assertEquals("1", p.getProperty("x"));
	}
}
