package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * A list model that sorts its items, on request, by the text the list shows (their toString),
 * with the locale's collator.
 */
public class VWSortedListModel extends DefaultListModel
{
	public void sort()
	{
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < getSize(); i++)
			items.add(getElementAt(i));
		items.sort((a, b) -> VWStringUtils.compare(String.valueOf(a), String.valueOf(b)));
		for (int i = 0; i < items.size(); i++)
			set(i, items.get(i));
	}
}
