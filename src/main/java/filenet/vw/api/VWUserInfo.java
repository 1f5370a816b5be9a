package filenet.vw.api;

import filenet.vw.server.VWEnvironmentData;

/**
 * What the server keeps about a user: the participant name, e-mail address and preference
 * fields. One for a name the server does not know has only the name asked for.
 */
public class VWUserInfo
{
	private final VWSession m_session;
	private String m_name = null;
	private String m_emailAddress = null;
	private VWEnvironmentData m_data = null;

	protected VWUserInfo(VWSession theSession, VWEnvironmentData theData)
	{
		m_session = theSession;
		m_name = theData.getUserName();
		m_emailAddress = theData.getEmailAddress();
		m_data = theData;
	}

	protected VWUserInfo(VWSession theSession)
	{
		m_session = theSession;
	}

	public String getName()
	{
		return m_name;
	}

	public String getEMailAddress()
	{
		return m_emailAddress;
	}

	/**
	 * The value of the user's preference field, or null when it is not set.
	 */
	public Object getFieldValue(String theName)
	{
		return (m_data == null) ? null : m_data.getFieldValue(theName);
	}

	protected void setVWParticipant(String theName)
	{
		m_name = theName;
	}
}
