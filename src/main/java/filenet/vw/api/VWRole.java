/*
 * Holds a role's name, application space, description and members as given to the constructor;
 * only the name is translated, and only after a session has been attached with setVWSession.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * A role of an application space: its name, description and members.
 */
public class VWRole implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final String m_applicationSpaceName;
	private final String m_description;
	private final String[] m_members;
	/**
	 * Transient, so a deserialized role has no session and gives its authored name until
	 * setVWSession is called again.
	 */
	private transient VWSession m_session = null;

	public VWRole(String name, String applicationSpaceName, String description, String[] members)
	{
		m_name = name;
		m_applicationSpaceName = applicationSpaceName;
		m_description = description;
		m_members = members;
	}

	public String getName()
	{
		return m_session == null ? m_name : m_session.translate(m_name);
	}

	public String getApplicationSpaceName()
	{
		return m_applicationSpaceName;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String[] getMembers()
	{
		return m_members;
	}

	public void setVWSession(VWSession theSession)
	{
		m_session = theSession;
	}
}
