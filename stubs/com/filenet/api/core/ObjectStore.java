// Stand-in for the content engine's Java API (the server cannot be had here): an object store holding folders, documents, their
// version series and tasks in memory, found by Id or by path.
package com.filenet.api.core;

import com.filenet.api.util.Id;

import java.util.HashMap;
import java.util.Map;

public class ObjectStore
{
	private final String m_name;
	private final Id m_id;
	private final Map<Id, IndependentObject> m_objects = new HashMap<Id, IndependentObject>();
	private final Map<String, ClassDescription> m_classes = new HashMap<String, ClassDescription>();
	private final Folder m_root;

	/** Stand-in: an empty object store with its root folder. */
	public ObjectStore(String name)
	{
		m_name = name;
		m_id = Id.fromName("objectstore:" + name);
		m_root = new Folder(this, "Folder");
		register(m_root);
	}

	public String get_Name()
	{
		return m_name;
	}

	public Id get_Id()
	{
		return m_id;
	}

	public Folder get_RootFolder()
	{
		return m_root;
	}

	/** Stand-in: the folder at the path, made with its missing parents. */
	public synchronized Folder makeFolders(String path)
	{
		Folder f = m_root;
		for (String name : path.split("/"))
			if (!name.isEmpty())
				f = (f.subFolder(name) != null ? f.subFolder(name) : f.createSubFolder(name));
		return f;
	}

	/**
	 * Stand-in: a document of the class, titled, saved as version 1.0 (a version series with the
	 * Id given, else a new one) and filed in the folder at the path.
	 */
	public synchronized Document makeDocument(String folderPath, String title, String className, Id seriesId)
	{
		Document d = new Document(this, className, new VersionSeries(this, seriesId));
		d.getProperties().putValue("DocumentTitle", title);
		d.save();
		makeFolders(folderPath).file(d);
		return d;
	}

	synchronized ClassDescription classDescription(String className)
	{
		ClassDescription cd = m_classes.get(className);
		if (cd == null)
		{
			cd = new ClassDescription(this, className);
			m_classes.put(className, cd);
		}
		return cd;
	}

	synchronized void register(IndependentObject o)
	{
		m_objects.put(o.get_Id(), o);
	}

	synchronized void unregister(IndependentObject o)
	{
		m_objects.remove(o.get_Id());
	}

	/**
	 * The object with the Id ({GUID}), or the folder or document at the path (/a/b/title, names
	 * ignoring case); null when there is none.
	 */
	synchronized IndependentObject lookup(String pathOrId)
	{
		if (pathOrId.trim().startsWith("{"))
			return m_objects.get(new Id(pathOrId));
		Folder f = m_root;
		String[] names = pathOrId.split("/");
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].isEmpty())
				continue;
			Folder sub = f.subFolder(names[i]);
			if (sub == null)
				return (i == names.length - 1 ? f.document(names[i]) : null);
			f = sub;
		}
		return f;
	}

	public String toString()
	{
		return m_name;
	}
}
