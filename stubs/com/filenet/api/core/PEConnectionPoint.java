// Stand-in for the content engine's Java API (the server cannot be had here): a workflow-engine connection point defined in the domain.
package com.filenet.api.core;

public class PEConnectionPoint
{
	private final String m_name;
	private final String m_hostName;
	private final int m_port;
	private final int m_isolatedRegionNumber;

	public PEConnectionPoint(String name, String hostName, int port, int isolatedRegionNumber)
	{
		m_name = name;
		m_hostName = hostName;
		m_port = port;
		m_isolatedRegionNumber = isolatedRegionNumber;
	}

	public String get_Name()
	{
		return m_name;
	}

	public String get_HostName()
	{
		return m_hostName;
	}

	public int get_Port()
	{
		return m_port;
	}

	public int get_IsolatedRegionNumber()
	{
		return m_isolatedRegionNumber;
	}

	public String toString()
	{
		return m_name;
	}
}
