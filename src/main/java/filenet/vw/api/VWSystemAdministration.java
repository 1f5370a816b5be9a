package filenet.vw.api;

import filenet.vw.server.VWSystemWideInfo;

import java.util.Hashtable;

/**
 * Administration of the system-wide settings of the region, read from the server when made.
 */
public class VWSystemAdministration
{
	private final VWSession m_session;
	private final VWSystemWideInfo m_info;
	private VWNotificationSettings m_notificationSettings = null;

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

	/**
	 * The SMTP settings of notification e-mail, read from the server's configuration at the first
	 * call (the password as its encrypted token; encoding the from field and local settings
	 * allowed unless set to false); later calls give the same object.
	 */
	public VWNotificationSettings getNotificationSettings() throws VWException
	{
		if (m_notificationSettings == null)
		{
			Hashtable config = m_session.getCmdSession().fetchServerConfiguration(new String[] { "SMTPHost", "SMTPPort", "EMailLogonId",
				"EMailLogonPassword", "EMailFromId", "SMTPUseSSL", "EncodeFromField", "AllowLocalSMTPSettings" });
			String port = (String) config.get("SMTPPort");
			m_notificationSettings = new VWNotificationSettings((String) config.get("SMTPHost"), port == null || port.isEmpty() ? 25 : Integer.parseInt(port),
				(String) config.get("EMailLogonId"), (String) config.get("EMailLogonPassword"), (String) config.get("EMailFromId"),
				!"false".equalsIgnoreCase((String) config.get("EncodeFromField")), "true".equalsIgnoreCase((String) config.get("SMTPUseSSL")),
				!"false".equalsIgnoreCase((String) config.get("AllowLocalSMTPSettings")));
		}
		return m_notificationSettings;
	}
}
