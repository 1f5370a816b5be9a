package filenet.vw.server;

import java.io.Serializable;

/**
 * The system-wide settings of the region: its flags and the process orchestration listener and broker URLs.
 */
public class VWSystemWideInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final int m_systemWideFlags;
	private final String m_poPublicListenerUrl;
	private final String m_poBrokerServletUrl;

	public VWSystemWideInfo(int systemWideFlags, String poPublicListenerUrl, String poBrokerServletUrl)
	{
		m_systemWideFlags = systemWideFlags;
		m_poPublicListenerUrl = poPublicListenerUrl;
		m_poBrokerServletUrl = poBrokerServletUrl;
	}

	public int getSystemWideFlags()
	{
		return m_systemWideFlags;
	}

	public String getPoPublicListenerUrl()
	{
		return m_poPublicListenerUrl;
	}

	public String getPoBrokerServletUrl()
	{
		return m_poBrokerServletUrl;
	}
}
