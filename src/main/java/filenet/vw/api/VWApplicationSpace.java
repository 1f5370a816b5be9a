/*
 * Holds an application space's name, description and roles; the session, being transient, is lost
 * on serialization until setVWSession is called again.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * An application space of the region: its name, description and roles.
 */
public class VWApplicationSpace implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final String m_description;
	private final VWRole[] m_roles;
	private transient VWSession m_session = null;

	public VWApplicationSpace(String name, String description, VWRole[] roles)
	{
		m_name = name;
		m_description = description;
		m_roles = roles;
	}

	public String getName()
	{
		// With no session (a new or deserialized object), the name comes back untranslated.
		return m_session == null ? m_name : m_session.translate(m_name);
	}

	public String getDescription()
	{
		return m_description;
	}

	public VWRole[] getRoles()
	{
		return m_roles;
	}

	/**
	 * Also hands the session to the roles.
	 */
	public void setVWSession(VWSession theSession)
	{
		m_session = theSession;
		// A null roles array is allowed, and null entries in it are skipped.
		for (int i = 0; m_roles != null && i < m_roles.length; i++)
			if (m_roles[i] != null)
				m_roles[i].setVWSession(theSession);
	}
}
