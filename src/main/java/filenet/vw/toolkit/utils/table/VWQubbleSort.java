package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Arrays;

/**
 * Sorts the items of a list in place in the order a user reads them: by the text that the list
 * shows (a String itself, any other item its toString, such as an object store's label),
 * compared with the locale's collator. Nulls come first.
 */
public class VWQubbleSort
{
	public static void sort(Object[] items)
	{
		if (items == null || items.length < 2)
			return;
		Arrays.sort(items, (a, b) -> VWStringUtils.compare(getText(a), getText(b)));
	}

	private static String getText(Object item)
	{
		return (item == null) ? null : item.toString();
	}
}
