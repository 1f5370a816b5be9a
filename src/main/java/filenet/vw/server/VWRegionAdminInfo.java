/*
 * Immutable, serializable holder of a region's number, name and lock status, set once by the
 * constructor and read through getters.
 */
package filenet.vw.server;

import java.io.Serializable;

/**
 * Administration data of the isolated region: number, name and lock status.
 */
public class VWRegionAdminInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int m_regionNumber;
	private final String m_regionName;
	/**
	 * Kept as the raw int given to the constructor; nothing here checks or interprets its value.
	 */
	private final int m_lockStatus;

	public VWRegionAdminInfo(int regionNumber, String regionName, int lockStatus)
	{
		m_regionNumber = regionNumber;
		m_regionName = regionName;
		m_lockStatus = lockStatus;
	}

	public int getRegionNumber()
	{
		return m_regionNumber;
	}

	public String getRegionName()
	{
		return m_regionName;
	}

	public int getLockStatus()
	{
		return m_lockStatus;
	}
}
