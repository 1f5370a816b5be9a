/*
 * Mutable, serializable bean holding a region's system-wide settings. A new instance starts with
 * every flag and port at 0 and every host, URL and settings object null. Each setter stores its
 * argument with no checking, so callers must fill in each value they need before the object is
 * sent or read.
 */
package filenet.vw.server;

import filenet.vw.api.VWNotificationSettings;

import java.io.Serializable;

/**
 * The system-wide settings of the region: its flags, the users' default notification flags, the
 * notification (SMTP) settings, the rules and component manager listeners' hosts and ports, and
 * the process orchestration listener and broker URLs.
 */
public class VWSystemWideInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Each flag setter replaces the whole int, so to change part of it, read the current value,
	 * modify it and set it back.
	 */
	private int m_systemWideFlags = 0;
	private int m_defaultUserNotificationFlags = 0;
	/**
	 * The setter stores the caller's object by reference, so later changes to that object are seen
	 * here.
	 */
	private VWNotificationSettings m_notificationSettings = null;
	private String m_rulesListenerHostName = null;
	/**
	 * Ports stay 0 until set and are not range-checked.
	 */
	private int m_rulesListenerPort = 0;
	private String m_componentMgrListenerHostName = null;
	private int m_componentMgrListenerPort = 0;
	/**
	 * Both URLs are kept as the given text; nothing here parses or validates them.
	 */
	private String m_poPublicListenerUrl = null;
	private String m_poBrokerServletUrl = null;

	public int getSystemWideFlags()
	{
		return m_systemWideFlags;
	}

	public void setSystemWideFlags(int flags)
	{
		m_systemWideFlags = flags;
	}

	public int getDefaultUserNotificationFlags()
	{
		return m_defaultUserNotificationFlags;
	}

	public void setDefaultUserNotificationFlags(int flags)
	{
		m_defaultUserNotificationFlags = flags;
	}

	public VWNotificationSettings getNotificationSettings()
	{
		return m_notificationSettings;
	}

	public void setNotificationSettings(VWNotificationSettings settings)
	{
		m_notificationSettings = settings;
	}

	public String getRulesListenerHostName()
	{
		return m_rulesListenerHostName;
	}

	public void setRulesListenerHostName(String hostName)
	{
		m_rulesListenerHostName = hostName;
	}

	public int getRulesListenerPort()
	{
		return m_rulesListenerPort;
	}

	public void setRulesListenerPort(int port)
	{
		m_rulesListenerPort = port;
	}

	public String getComponentMgrListenerHostName()
	{
		return m_componentMgrListenerHostName;
	}

	public void setComponentMgrListenerHostName(String hostName)
	{
		m_componentMgrListenerHostName = hostName;
	}

	public int getComponentMgrListenerPort()
	{
		return m_componentMgrListenerPort;
	}

	public void setComponentMgrListenerPort(int port)
	{
		m_componentMgrListenerPort = port;
	}

	public String getPoPublicListenerUrl()
	{
		return m_poPublicListenerUrl;
	}

	public void setPoPublicListenerUrl(String url)
	{
		m_poPublicListenerUrl = url;
	}

	public String getPoBrokerServletUrl()
	{
		return m_poBrokerServletUrl;
	}

	public void setPoBrokerServletUrl(String url)
	{
		m_poBrokerServletUrl = url;
	}
}
