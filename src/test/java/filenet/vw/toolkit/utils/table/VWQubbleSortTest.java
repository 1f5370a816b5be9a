package filenet.vw.toolkit.utils.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class VWQubbleSortTest
{
	@Test
	public void sortsByTheShownTextInReadingOrder()
	{
		// case is only a tie-break: "Alpha" and "alpha" stay before "beta"
		String[] names = { "beta", "Alpha", "gamma", "alpha" };
		VWQubbleSort.sort(names);
		assertEquals("alpha", names[0].toLowerCase(Locale.ROOT));
		assertEquals("alpha", names[1].toLowerCase(Locale.ROOT));
		assertArrayEquals(new String[] { "beta", "gamma" }, new String[] { names[2], names[3] });

		// other items sort by their toString (Locale.GERMAN shows "de"); nulls first
		Object[] items = { Locale.GERMAN, null, "e", "a" };
		VWQubbleSort.sort(items);
		assertArrayEquals(new Object[] { null, "a", Locale.GERMAN, "e" }, items);
	}
}
