package filenet.vw.server.rpc;

import java.io.Serializable;

/**
 * What does not change in a region while the server runs: its number, name and server name.
 */
public class StaticConfigInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int m_regionNumber;
	private final String m_regionName;
	private final String m_serverName;

	public StaticConfigInfo(int regionNumber, String regionName, String serverName)
	{
		m_regionNumber = regionNumber;
		m_regionName = regionName;
		m_serverName = serverName;
	}

	public int getRegionNumber()
	{
		return m_regionNumber;
	}

	public String getRegionName()
	{
		return m_regionName;
	}

	public String getServerName()
	{
		return m_serverName;
	}
}
