// Stand-in for the content engine's Java API (the server cannot be had here): the domain: its realms, object stores and
// workflow-engine connection points.
package com.filenet.api.core;

import com.filenet.api.collection.ObjectStoreSet;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.security.Realm;
import com.filenet.apiimpl.util.EngineSetImpl;

import java.util.ArrayList;
import java.util.List;

public class Domain
{
	private final String m_name;
	private final List<Realm> m_realms = new ArrayList<Realm>();
	private final List<ObjectStore> m_objectStores = new ArrayList<ObjectStore>();
	private final List<PEConnectionPoint> m_connectionPoints = new ArrayList<PEConnectionPoint>();

	/** Stand-in: an empty domain that the seed fills through the lists below. */
	public Domain(String name)
	{
		m_name = name;
	}

	public String get_Name()
	{
		return m_name;
	}

	public ObjectStoreSet get_ObjectStores()
	{
		return new EngineSetImpl(m_objectStores, null);
	}

	public PEConnectionPointSet get_PEConnectionPoints()
	{
		return new EngineSetImpl(m_connectionPoints, null);
	}

	/** Stand-in: the live list of realms. */
	public List<Realm> realms()
	{
		return m_realms;
	}

	/** Stand-in: the live list of object stores. */
	public List<ObjectStore> objectStores()
	{
		return m_objectStores;
	}

	/** Stand-in: the live list of connection points. */
	public List<PEConnectionPoint> connectionPoints()
	{
		return m_connectionPoints;
	}
}
