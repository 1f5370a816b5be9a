/*
 * Checks three VWStringUtils helpers: mnemonic parsing, where & marks the mnemonic and && is a
 * literal ampersand; "width, height" parsing, which gives null for any other form; and XML tooltip
 * formatting, which escapes markup and puts a break between elements inside html.
 */
package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;

import org.junit.Test;

public class VWStringUtilsTest
{
	@Test
	public void resourceStringHelpers()
	{
		assertArrayEquals(new String[] { "Select", "S" }, VWStringUtils.getResourcesFromString("&Select"));
		assertArrayEquals(new String[] { "Save & Close", "C" }, VWStringUtils.getResourcesFromString("Save && &Close"));
		// With no & the mnemonic is an empty string.
		assertArrayEquals(new String[] { "Open", "" }, VWStringUtils.getResourcesFromString("Open"));
		assertEquals(new Dimension(555, 140), VWStringUtils.stringToDimension("555, 140"));
		assertNull(VWStringUtils.stringToDimension("555x140"));
		assertEquals("<html>&lt;a&gt;<br>&lt;b/&gt;<br>&lt;/a&gt;</html>", VWStringUtils.formatXMLToolTip("<a> <b/></a>", 0));
	}
}
