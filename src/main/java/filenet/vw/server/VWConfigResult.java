package filenet.vw.server;

import java.io.Serializable;

/**
 * The region's configuration as the server reports it: its queues, rosters and work classes, the
 * database type, the name server's name (name:domain:organization), the default web
 * application, the system-wide flags and the time stamp of the last change.
 */
public class VWConfigResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final VWConfigInfo[] m_queueConfigs;
	private final VWConfigInfo[] m_rosterConfigs;
	private final VWConfigInfo[] m_workClassConfigs;
	private final int m_dbType;
	private final String m_nchServerName;
	private final int m_defaultWebApp;
	private final int m_systemWideFlag;
	private final long m_wsTimeStamp;

	public VWConfigResult(VWConfigInfo[] queueConfigs, VWConfigInfo[] rosterConfigs, VWConfigInfo[] workClassConfigs,
		int dbType, String nchServerName, int defaultWebApp, int systemWideFlag, long wsTimeStamp)
	{
		m_queueConfigs = queueConfigs;
		m_rosterConfigs = rosterConfigs;
		m_workClassConfigs = workClassConfigs;
		m_dbType = dbType;
		m_nchServerName = nchServerName;
		m_defaultWebApp = defaultWebApp;
		m_systemWideFlag = systemWideFlag;
		m_wsTimeStamp = wsTimeStamp;
	}

	public VWConfigInfo[] getQueueConfigs()
	{
		return m_queueConfigs;
	}

	public VWConfigInfo[] getRosterConfigs()
	{
		return m_rosterConfigs;
	}

	public VWConfigInfo[] getWorkClassConfigs()
	{
		return m_workClassConfigs;
	}

	public int getDBType()
	{
		return m_dbType;
	}

	public String getNCHServerName()
	{
		return m_nchServerName;
	}

	public int getIsolatedRegionDefaultWebApp()
	{
		return m_defaultWebApp;
	}

	public int getSystemWideFlag()
	{
		return m_systemWideFlag;
	}

	public long getWsTimeStamp()
	{
		return m_wsTimeStamp;
	}
}
