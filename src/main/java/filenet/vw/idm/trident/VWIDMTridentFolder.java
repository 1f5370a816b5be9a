/*
 * Wraps a folder of an object store; getChildren lists its subfolders and then its documents as
 * new wrappers. listContents filters that list and hands it to Contents, which returns it in
 * batches. Contents takes the first batch in its constructor, so list() already holds one batch
 * before any call to getNextBatch.
 */
package filenet.vw.idm.trident;

import filenet.vw.idm.toolkit.IVWIDMContents;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;

import com.filenet.api.core.Document;
import com.filenet.api.core.Folder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A folder of an object store in the repository; an object store stands as its root folder,
 * named by the object store.
 */
public class VWIDMTridentFolder implements IVWIDMFolder
{
	private final Folder m_folder;

	public VWIDMTridentFolder(Folder folder)
	{
		m_folder = folder;
	}

	public String getName()
	{
		// A folder without a parent is the root folder, which is named after its object store.
		return (m_folder.get_Parent() == null) ? m_folder.getObjectStore().get_Name() : m_folder.get_FolderName();
	}

	public String getLabel()
	{
		return getName();
	}

	public Folder getFolder()
	{
		return m_folder;
	}

	/** The subfolders, then the documents filed here. */
	public List<IVWIDMItem> getChildren()
	{
		List<IVWIDMItem> children = new ArrayList<IVWIDMItem>();
		for (Iterator it = m_folder.get_SubFolders().iterator(); it.hasNext();)
			children.add(new VWIDMTridentFolder((Folder) it.next()));
		for (Iterator it = m_folder.get_ContainedDocuments().iterator(); it.hasNext();)
			children.add(new VWIDMTridentDocument((Document) it.next()));
		return children;
	}

	public IVWIDMContents listContents(String[] classIds, int batchSize, Object filter)
	{
		List<IVWIDMItem> items = getChildren();
		// With class ids, only documents whose version's class is among them are kept, so
		// subfolders are dropped; with null, every child stays.
		if (classIds != null)
			items.removeIf(item -> !(item instanceof VWIDMTridentDocument)
				|| !Arrays.asList(classIds).contains(((VWIDMTridentDocument) item).getVersion().getClassName()));
		// A batch size of zero or less becomes 1.
		return new Contents(items, Math.max(batchSize, 1));
	}

	public boolean equals(Object other)
	{
		// Compares the wrapped Folder objects by reference, not by id.
		return other instanceof VWIDMTridentFolder && ((VWIDMTridentFolder) other).m_folder == m_folder;
	}

	public int hashCode()
	{
		return m_folder.hashCode();
	}

	public String toString()
	{
		return getName();
	}

	/** The items listed, handed out a batch at a time. */
	private static class Contents implements IVWIDMContents
	{
		private final List<IVWIDMItem> m_items;
		private final int m_batchSize;
		/**
		 * The number of items handed out so far; it never exceeds the list size.
		 */
		private int m_read = 0;

		Contents(List<IVWIDMItem> items, int batchSize)
		{
			m_items = items;
			m_batchSize = batchSize;
			getNextBatch();
		}

		public boolean hasNext()
		{
			return m_read < m_items.size();
		}

		public IVWIDMItem[] getNextBatch()
		{
			int from = m_read;
			// With 5 items and a batch size of 2, the constructor takes items 0-1 and the next
			// calls return 2-3 and then 4. After that hasNext is false, and further calls return
			// empty arrays.
			m_read = Math.min(m_items.size(), m_read + m_batchSize);
			return m_items.subList(from, m_read).toArray(new IVWIDMItem[0]);
		}

		public IVWIDMItem[] list()
		{
			return m_items.subList(0, m_read).toArray(new IVWIDMItem[0]);
		}
	}
}
