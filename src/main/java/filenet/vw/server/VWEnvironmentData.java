package filenet.vw.server;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A user's record on the server: participant name, security id, e-mail address and preference
 * fields (such as F_WebApp, the web application that opens the user's work items).
 */
public class VWEnvironmentData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_userName;
	private final long m_userId;
	private final String m_emailAddress;
	private final Hashtable<String, Object> m_fields = new Hashtable<String, Object>();

	public VWEnvironmentData(String userName, long userId, String emailAddress)
	{
		m_userName = userName;
		m_userId = userId;
		m_emailAddress = emailAddress;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public long getUserId()
	{
		return m_userId;
	}

	public String getEmailAddress()
	{
		return m_emailAddress;
	}

	public Object getFieldValue(String name)
	{
		return m_fields.get(name);
	}

	public void setFieldValue(String name, Object value)
	{
		if (value == null)
			m_fields.remove(name);
		else
			m_fields.put(name, value);
	}
}
