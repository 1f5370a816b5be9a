// Stand-in for the content engine's Java API (the server cannot be had here): the whole directory as the engine sees it: its realms.
package com.filenet.api.core;

import com.filenet.api.collection.RealmSet;
import com.filenet.apiimpl.util.EngineSetImpl;

public class EntireNetwork
{
	private final Domain m_domain;

	EntireNetwork(Domain domain)
	{
		m_domain = domain;
	}

	/** Every realm, in the seed's order. */
	public RealmSet get_AllRealms()
	{
		return new EngineSetImpl(m_domain.realms(), null);
	}

	public Domain get_LocalDomain()
	{
		return m_domain;
	}
}
