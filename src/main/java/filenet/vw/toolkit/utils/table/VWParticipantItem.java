package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWParticipant;

/**
 * A participant as lists and tables show it: by its display name, else by its participant name.
 */
public class VWParticipantItem
{
	private final VWParticipant m_participant;

	public VWParticipantItem(VWParticipant participant)
	{
		m_participant = participant;
	}

	public String getDisplayName()
	{
		return m_participant.getDisplayName();
	}
}
