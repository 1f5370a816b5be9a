package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.io.Serializable;

/**
 * A participant of a step or a work item: a user or group name (or an expression naming one, in
 * a step definition), with an optional display name. Its text form is the participant name.
 */
public class VWParticipant implements Serializable, Cloneable
{
	private static final long serialVersionUID = 64L;

	private String m_participantName;
	private String m_displayName = null;
	private long m_userId = -1;
	private transient IPECommands m_commandSession = null;

	public VWParticipant(String theParticipantName)
	{
		m_participantName = theParticipantName;
	}

	public String getParticipantName()
	{
		return m_participantName;
	}

	public void setParticipantName(String theParticipantName)
	{
		m_participantName = theParticipantName;
	}

	/**
	 * The name shown to users; the participant name when none is set.
	 */
	public String getDisplayName()
	{
		return m_displayName != null ? m_displayName : m_participantName;
	}

	public void setDisplayName(String theDisplayName)
	{
		m_displayName = theDisplayName;
	}

	public IPECommands getCommandSession()
	{
		return m_commandSession;
	}

	public void setCommandSession(IPECommands theCommandSession)
	{
		m_commandSession = theCommandSession;
	}

	/**
	 * Binds the participant to the commands of a logged-on session (none for null).
	 */
	public void setCommandSession(VWSession theSession) throws VWException
	{
		m_commandSession = (theSession == null ? null : theSession.getCmdSession());
	}

	/**
	 * The security id of the participant; -1 when it is not known. With resolve, an unknown id is
	 * asked of the server the participant came from.
	 */
	public long getUserId(boolean resolve) throws VWException
	{
		if (m_userId == -1 && resolve && m_commandSession != null)
		{
			Long[] ids = m_commandSession.convertSecurityNamestoIds(new String[] { m_participantName }, false);
			if (ids != null && ids.length == 1 && ids[0] != null)
				m_userId = ids[0].longValue();
		}
		return m_userId;
	}

	void setUserId(long theUserId)
	{
		m_userId = theUserId;
	}

	/**
	 * Writes the participant as a Value element holding its name, at the indent.
	 */
	public void toXML(StringBuffer theBuffer, String theIndent)
	{
		theBuffer.append(theIndent + "<Value>" + VWXMLHandler.toXMLString(m_participantName) + "</Value>\n");
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new VWException(e);
		}
	}

	public String toString()
	{
		return m_participantName;
	}
}
