// Stand-in for the content engine's Java API (the server cannot be had here): the versions of one document, the newest last,
// and its reservation while it is checked out.
package com.filenet.api.core;

import com.filenet.api.collection.DocumentSet;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.util.EngineSetImpl;

import java.util.ArrayList;
import java.util.List;

public class VersionSeries extends IndependentObject
{
	private static final long serialVersionUID = 1L;

	final List<Document> m_versions = new ArrayList<Document>();
	final List<Folder> m_folders = new ArrayList<Folder>();
	Document m_reservation = null;

	VersionSeries(ObjectStore store)
	{
		this(store, null);
	}

	VersionSeries(ObjectStore store, Id id)
	{
		super(store, "VersionSeries", id);
	}

	/** The newest checked-in version, or null before the first save. */
	public Document get_CurrentVersion()
	{
		synchronized (m_store)
		{
			return m_versions.isEmpty() ? null : m_versions.get(m_versions.size() - 1);
		}
	}

	public DocumentSet get_Versions()
	{
		synchronized (m_store)
		{
			return new EngineSetImpl(m_versions, null);
		}
	}

	public Boolean get_IsReserved()
	{
		return m_reservation != null;
	}

	public Document get_Reservation()
	{
		return m_reservation;
	}
}
