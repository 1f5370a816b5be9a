// Stand-in for the content engine's Java API (the server cannot be had here): a folder: a name under its parent, subfolders and filed documents.
package com.filenet.api.core;

import com.filenet.api.collection.DocumentSet;
import com.filenet.api.collection.FolderSet;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.apiimpl.util.EngineSetImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an in-memory folder tree under the owning object store's lock: each folder knows its
 * parent, name, subfolders and filed version series, and save, file and unfile rewrite the store.
 */
public class Folder extends IndependentObject
{
	private static final long serialVersionUID = 1L;

	private Folder m_parent = null;
	private String m_name = "";
	private final List<Folder> m_subFolders = new ArrayList<Folder>();
	private final List<VersionSeries> m_documents = new ArrayList<VersionSeries>();

	Folder(ObjectStore store, String className)
	{
		super(store, className, null);
	}

	public String get_FolderName()
	{
		return m_name;
	}

	public void set_FolderName(String name)
	{
		m_name = name;
	}

	public Folder get_Parent()
	{
		return m_parent;
	}

	public void set_Parent(Folder parent)
	{
		m_parent = parent;
	}

	/** "/" for the root, else /parent/.../name. */
	public String get_PathName()
	{
		return (m_parent == null ? "/" : (m_parent.m_parent == null ? "" : m_parent.get_PathName()) + "/" + m_name);
	}

	public FolderSet get_SubFolders()
	{
		synchronized (m_store)
		{
			return new EngineSetImpl(m_subFolders, null);
		}
	}

	/** The current versions of the documents filed here. */
	public DocumentSet get_ContainedDocuments()
	{
		synchronized (m_store)
		{
			List<Document> docs = new ArrayList<Document>();
			for (VersionSeries vs : m_documents)
				docs.add(vs.get_CurrentVersion());
			return new EngineSetImpl(docs, null);
		}
	}

	public Folder createSubFolder(String name)
	{
		Folder f = new Folder(m_store, "Folder");
		f.set_Parent(this);
		f.set_FolderName(name);
		// This stub saves the new subfolder at once, while the library's createSubFolder returns
		// it unsaved for the caller to save.
		f.save();
		return f;
	}

	/** The first save files the folder under its parent, whose subfolder names must differ (ignoring case). */
	public void save()
	{
		synchronized (m_store)
		{
			if (m_parent == null || m_name == null || m_name.isEmpty() || m_name.contains("/"))
				throw new EngineRuntimeException("A folder needs a parent and a name without '/'");
			if (!m_parent.m_subFolders.contains(this))
			{
				if (m_parent.subFolder(m_name) != null)
					throw new EngineRuntimeException("A folder named " + m_name + " is already in " + m_parent.get_PathName());
				m_parent.m_subFolders.add(this);
			}
			super.save();
		}
	}

	/** Files the document's version series here. */
	public void file(Document document)
	{
		synchronized (m_store)
		{
			VersionSeries vs = document.get_VersionSeries();
			if (vs.get_CurrentVersion() == null)
				throw new EngineRuntimeException("A document is filed once it is saved");
			if (!m_documents.contains(vs))
			{
				m_documents.add(vs);
				vs.m_folders.add(this);
				m_store.changed();
			}
		}
	}

	public void unfile(Document document)
	{
		synchronized (m_store)
		{
			VersionSeries vs = document.get_VersionSeries();
			m_documents.remove(vs);
			vs.m_folders.remove(this);
			m_store.changed();
		}
	}

	Folder subFolder(String name)
	{
		for (Folder f : m_subFolders)
			if (f.m_name.equalsIgnoreCase(name))
				return f;
		return null;
	}

	Document document(String title)
	{
		for (VersionSeries vs : m_documents)
			if (vs.get_CurrentVersion().get_Name().equalsIgnoreCase(title))
				return vs.get_CurrentVersion();
		return null;
	}
}
