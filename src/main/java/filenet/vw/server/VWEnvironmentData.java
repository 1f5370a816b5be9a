package filenet.vw.server;

import java.io.Serializable;

/**
 * A user's record on the server: participant name, security id and e-mail address.
 */
public class VWEnvironmentData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_userName;
	private final long m_userId;
	private final String m_emailAddress;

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
}
