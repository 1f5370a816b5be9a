package filenet.vw.api;

import filenet.vw.server.VWSystemWideInfo;

/**
 * Administration of the system-wide settings of the region, read from the server when made.
 */
public class VWSystemAdministration
{
	private final VWSession m_session;
	private final VWSystemWideInfo m_info;

	public VWSystemAdministration(VWSession theSession) throws VWException
	{
		m_session = theSession;
		m_info = theSession.getCmdSession().getSystemWideConfig();
	}

	public int getSystemWideFlags()
	{
		return m_info.getSystemWideFlags();
	}

	/**
	 * The public URL of the process orchestration web services listener, or null.
	 */
	public String getPOPublicListenerUrl()
	{
		return m_info.getPoPublicListenerUrl();
	}

	/**
	 * The URL of the process orchestration broker servlet, or null.
	 */
	public String getPOBrokerServletUrl()
	{
		return m_info.getPoBrokerServletUrl();
	}
}
