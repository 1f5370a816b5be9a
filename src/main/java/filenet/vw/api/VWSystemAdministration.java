package filenet.vw.api;

import filenet.vw.server.VWSystemWideInfo;

/**
 * Administration of the system-wide settings of the region, read from the server when made;
 * commit sends the settings changed here back to the server.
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

	// The settings that the configuration console edits.

	/** Sets the flags that getSystemWideFlags reads. */
	public void setSystemFlags(int theFlags)
	{
		m_info.setSystemWideFlags(theFlags);
	}

	/** The notifications a user gets unless the user chose others (a bit a kind of event). */
	public int getDefaultUserNotificationFlags()
	{
		return m_info.getDefaultUserNotificationFlags();
	}

	public void setDefaultUserNotificationFlags(int theFlags)
	{
		m_info.setDefaultUserNotificationFlags(theFlags);
	}

	/** The notification (SMTP) settings: the same object at each call, edited in place. */
	public VWNotificationSettings getNotificationSettings()
	{
		return m_info.getNotificationSettings();
	}

	public String getRulesListenerHostName()
	{
		return m_info.getRulesListenerHostName();
	}

	public void setRulesListenerHostName(String theHostName)
	{
		m_info.setRulesListenerHostName(theHostName);
	}

	public int getRulesListenerPort()
	{
		return m_info.getRulesListenerPort();
	}

	public void setRulesListenerPort(int thePort)
	{
		m_info.setRulesListenerPort(thePort);
	}

	public String getComponentMgrListenerHostName()
	{
		return m_info.getComponentMgrListenerHostName();
	}

	public void setComponentMgrListenerHostName(String theHostName)
	{
		m_info.setComponentMgrListenerHostName(theHostName);
	}

	public int getComponentMgrListenerPort()
	{
		return m_info.getComponentMgrListenerPort();
	}

	public void setComponentMgrListenerPort(int thePort)
	{
		m_info.setComponentMgrListenerPort(thePort);
	}

	/** Saves the settings on the server. */
	public void commit() throws VWException
	{
		m_session.getCmdSession().setSystemWideConfig(m_info);
	}
}
