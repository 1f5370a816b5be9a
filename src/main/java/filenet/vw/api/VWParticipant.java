package filenet.vw.api;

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
