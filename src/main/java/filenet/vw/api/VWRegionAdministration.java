/*
 * Reads the number and name of the session's isolated region from the server on first use, then
 * keeps that answer for later calls.
 */
package filenet.vw.api;

import filenet.vw.server.VWRegionAdminInfo;

/**
 * Administration of the isolated region the session is logged on to.
 */
public class VWRegionAdministration
{
	private final VWSession m_session;
	private VWRegionAdminInfo m_info = null;

	public VWRegionAdministration(VWSession theSession)
	{
		m_session = theSession;
	}

	public int getRegionNumber() throws VWException
	{
		return info().getRegionNumber();
	}

	public String getRegionName() throws VWException
	{
		return info().getRegionName();
	}

	/**
	 * Fetches once; because m_info is only set here while it is null, later changes on the server
	 * are not seen by this object.
	 */
	private VWRegionAdminInfo info() throws VWException
	{
		if (m_info == null)
			m_info = m_session.getCmdSession().fetchRegionAdminInfo();
		return m_info;
	}
}
