/*
 * Looks up languages in VWLanguageList by code and checks the list's order. An element holds a
 * Locale and shows that locale's display name in the default locale. Two codes for one language
 * give the same element, and an unknown code gives null.
 */
package filenet.vw.toolkit.utils.uicontrols.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import filenet.vw.toolkit.utils.VWStringUtils;

public class VWLanguageListTest
{
	@Test
	public void languagesFoundByOldAndNewCodes()
	{
		VWLanguageList list = new VWLanguageList();
		VWLanguageElement french = list.getElementFromCode("fr");
		assertEquals(Locale.FRENCH, french.getLocale());
		assertEquals(Locale.FRENCH.getDisplayName(), french.toString());
		assertNotNull(list.getElementFromCode("he"));
		// The old and the new code return the very same element, not two equal ones.
		assertSame(list.getElementFromCode("he"), list.getElementFromCode("iw"));
		assertNull(list.getElementFromCode("zz"));
		VWLanguageElement[] all = list.getLanguageList();
		// Each adjacent pair is compared with VWStringUtils.compare, so the list must be sorted by
		// display name; an empty or one-element list passes trivially.
		for (int i = 1; i < all.length; i++)
			assertTrue(VWStringUtils.compare(all[i - 1].toString(), all[i].toString()) <= 0);
	}
}
