// Stand-in for the content engine's Java API (the server cannot be had here): an object store holding folders, documents, their
// version series and tasks in memory, found by Id or by path, and kept in a file that the programs started with the same
// setting share (InMemoryCE.storeFile).
package com.filenet.api.core;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.util.InMemoryCE;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectStore
{
	private final String m_name;
	private final Id m_id;
	private Map<Id, IndependentObject> m_objects = new HashMap<Id, IndependentObject>();
	private Map<String, ClassDescription> m_classes = new HashMap<String, ClassDescription>();
	private Folder m_root;
	/** The store file's identity, time and size when this program last read or wrote it. */
	private List<Object> m_stamp = null;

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

	public synchronized Folder get_RootFolder()
	{
		refresh();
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
		changed();
	}

	synchronized void unregister(IndependentObject o)
	{
		m_objects.remove(o.get_Id());
		changed();
	}

	/**
	 * Stand-in: reads the objects again from the store file when another program has written it
	 * since this one last read or wrote it; writes them to a store file that does not exist yet.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void refresh()
	{
		File file = InMemoryCE.storeFile(m_name);
		if (file == null)
			return;
		if (!file.exists())
		{
			changed();
			return;
		}
		try
		{
			List<Object> stamp = stamp(file);
			if (stamp.equals(m_stamp))
				return;
			try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file))))
			{
				Object[] state = (Object[]) in.readObject();
				m_objects = (Map<Id, IndependentObject>) state[0];
				m_classes = (Map<String, ClassDescription>) state[1];
				m_root = (Folder) state[2];
			}
			for (IndependentObject o : m_objects.values())
				o.m_store = this;
			for (IndependentObject o : m_classes.values())
				o.m_store = this;
			m_stamp = stamp;
		}
		catch (IOException | ClassNotFoundException e)
		{
			throw new EngineRuntimeException("The object store " + m_name + " could not be read from " + file + ": " + e, e);
		}
	}

	/** Writes the objects to the store file (when there is one), replacing it at once. */
	synchronized void changed()
	{
		File file = InMemoryCE.storeFile(m_name);
		if (file == null)
			return;
		try
		{
			file.getAbsoluteFile().getParentFile().mkdirs();
			File written = File.createTempFile(m_name, ".tmp", file.getAbsoluteFile().getParentFile());
			try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(written))))
			{
				out.writeObject(new Object[] { m_objects, m_classes, m_root });
			}
			Files.move(written.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
			m_stamp = stamp(file);
		}
		catch (IOException e)
		{
			throw new EngineRuntimeException("The object store " + m_name + " could not be written to " + file + ": " + e, e);
		}
	}

	private static List<Object> stamp(File file) throws IOException
	{
		BasicFileAttributes a = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
		return Arrays.asList(a.fileKey(), a.lastModifiedTime(), a.size());
	}

	/**
	 * The object with the Id ({GUID}), or the folder or document at the path (/a/b/title, names
	 * ignoring case); null when there is none.
	 */
	synchronized IndependentObject lookup(String pathOrId)
	{
		refresh();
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
