// Stand-in for the content engine's Java API (the server cannot be had here): makes and fetches the engine's objects. The nested
// classes shadow the types of the same names, so those are written in full here.
package com.filenet.api.core;

import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.util.InMemoryCE;

import java.util.ArrayList;

/**
 * Unlike the content engine's API, which talks to a server, these factories work on one in-memory
 * domain, and every PropertyFilter argument is ignored, so a filter never narrows what a fetch
 * returns. Folders, documents, version series and tasks are fetched from the object store's
 * in-memory lookup. When nothing of the asked type is there, the fetch throws
 * EngineRuntimeException.
 */
public class Factory
{
	public static class Connection
	{
		public static com.filenet.api.core.Connection getConnection(String uri)
		{
			if (uri == null || uri.trim().isEmpty())
				throw new EngineRuntimeException("A connection needs a URI");
			return new com.filenet.api.core.Connection(uri, InMemoryCE.domain());
		}
	}

	public static class EntireNetwork
	{
		public static com.filenet.api.core.EntireNetwork fetchInstance(com.filenet.api.core.Connection connection, PropertyFilter filter)
		{
			return new com.filenet.api.core.EntireNetwork(connection.m_domain);
		}
	}

	public static class Domain
	{
		/** A null name gives the connection's domain. */
		public static com.filenet.api.core.Domain fetchInstance(com.filenet.api.core.Connection connection, String name, PropertyFilter filter)
		{
			com.filenet.api.core.Domain d = connection.m_domain;
			if (name != null && !name.equalsIgnoreCase(d.get_Name()))
				throw new EngineRuntimeException("No domain " + name);
			return d;
		}
	}

	public static class ObjectStore
	{
		/** By name (ignoring case) or Id, as the programs sharing its store file last left it. */
		public static com.filenet.api.core.ObjectStore fetchInstance(com.filenet.api.core.Domain domain, String nameOrId, PropertyFilter filter)
		{
			for (com.filenet.api.core.ObjectStore os : domain.objectStores())
				if (os.get_Name().equalsIgnoreCase(nameOrId) || os.get_Id().toString().equalsIgnoreCase(nameOrId))
				{
					os.refresh();
					return os;
				}
			throw new EngineRuntimeException("No object store " + nameOrId + " in domain " + domain.get_Name());
		}
	}

	/** Users are found by short name, distinguished name, name@realm or realm\name. */
	public static class User
	{
		public static com.filenet.api.security.User fetchInstance(com.filenet.api.core.Connection connection, String name, PropertyFilter filter)
		{
			return (com.filenet.api.security.User)InMemoryCE.findPrincipal(name, false);
		}
	}

	public static class Group
	{
		public static com.filenet.api.security.Group fetchInstance(com.filenet.api.core.Connection connection, String name, PropertyFilter filter)
		{
			return (com.filenet.api.security.Group)InMemoryCE.findPrincipal(name, true);
		}
	}

	/** A new folder is stored by save() once it has a parent and a name. */
	public static class Folder
	{
		public static com.filenet.api.core.Folder createInstance(com.filenet.api.core.ObjectStore os, String className)
		{
			return new com.filenet.api.core.Folder(os, className);
		}

		public static com.filenet.api.core.Folder fetchInstance(com.filenet.api.core.ObjectStore os, String pathOrId, PropertyFilter filter)
		{
			return fetch(os, pathOrId, com.filenet.api.core.Folder.class);
		}
	}

	/** A new document is stored by save() as version 1.0. */
	public static class Document
	{
		public static com.filenet.api.core.Document createInstance(com.filenet.api.core.ObjectStore os, String className)
		{
			return new com.filenet.api.core.Document(os, className, null);
		}

		public static com.filenet.api.core.Document fetchInstance(com.filenet.api.core.ObjectStore os, String pathOrId, PropertyFilter filter)
		{
			return fetch(os, pathOrId, com.filenet.api.core.Document.class);
		}
	}

	public static class VersionSeries
	{
		public static com.filenet.api.core.VersionSeries fetchInstance(com.filenet.api.core.ObjectStore os, Id id, PropertyFilter filter)
		{
			return fetch(os, id.toString(), com.filenet.api.core.VersionSeries.class);
		}
	}

	public static class CmTask
	{
		public static com.filenet.api.core.CmTask createInstance(com.filenet.api.core.ObjectStore os, String className)
		{
			return new com.filenet.api.core.CmTask(os, className);
		}

		public static com.filenet.api.core.CmTask fetchInstance(com.filenet.api.core.ObjectStore os, Id id, PropertyFilter filter)
		{
			return fetch(os, id.toString(), com.filenet.api.core.CmTask.class);
		}
	}

	public static class ContentTransfer
	{
		public static com.filenet.api.core.ContentTransfer createInstance()
		{
			return new com.filenet.api.core.ContentTransfer();
		}
	}

	public static class ContentElement
	{
		public static com.filenet.api.collection.ContentElementList createList()
		{
			return new ContentList();
		}
	}

	public static class StringList
	{
		public static com.filenet.api.collection.StringList createList()
		{
			return new Strings();
		}
	}

	private static class ContentList extends ArrayList<com.filenet.api.core.ContentTransfer> implements com.filenet.api.collection.ContentElementList
	{
		private static final long serialVersionUID = 1L;
	}

	private static class Strings extends ArrayList<String> implements com.filenet.api.collection.StringList
	{
		private static final long serialVersionUID = 1L;
	}

	private static <T> T fetch(com.filenet.api.core.ObjectStore os, String pathOrId, Class<T> type)
	{
		Object o = os.lookup(pathOrId);
		if (!type.isInstance(o))
			throw new EngineRuntimeException("No " + type.getSimpleName() + " " + pathOrId + " in object store " + os.get_Name());
		return type.cast(o);
	}
}
