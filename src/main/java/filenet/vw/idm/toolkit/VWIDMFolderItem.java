package filenet.vw.idm.toolkit;

import com.filenet.api.core.Document;
import com.filenet.api.core.Folder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A folder of an object store in the repository; an object store stands as its root folder,
 * named by the object store.
 */
class VWIDMFolderItem implements IVWIDMItem
{
	private final Folder m_folder;

	VWIDMFolderItem(Folder folder)
	{
		m_folder = folder;
	}

	public String getName()
	{
		return (m_folder.get_Parent() == null) ? m_folder.getObjectStore().get_Name() : m_folder.get_FolderName();
	}

	Folder getFolder()
	{
		return m_folder;
	}

	/** The subfolders, then the documents filed here. */
	List<IVWIDMItem> getChildren()
	{
		List<IVWIDMItem> children = new ArrayList<IVWIDMItem>();
		for (Iterator it = m_folder.get_SubFolders().iterator(); it.hasNext();)
			children.add(new VWIDMFolderItem((Folder) it.next()));
		for (Iterator it = m_folder.get_ContainedDocuments().iterator(); it.hasNext();)
			children.add(new VWIDMDocumentItem((Document) it.next()));
		return children;
	}

	public boolean equals(Object other)
	{
		return other instanceof VWIDMFolderItem && ((VWIDMFolderItem) other).m_folder == m_folder;
	}

	public int hashCode()
	{
		return m_folder.hashCode();
	}

	public String toString()
	{
		return getName();
	}
}
