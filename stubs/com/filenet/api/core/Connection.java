// Stand-in for the content engine's Java API (the server cannot be had here): a connection to the engine at a URI; every URI reaches the one in-memory domain.
package com.filenet.api.core;

public class Connection
{
	private final String m_uri;
	final Domain m_domain;

	Connection(String uri, Domain domain)
	{
		m_uri = uri;
		m_domain = domain;
	}

	public String getURI()
	{
		return m_uri;
	}
}
