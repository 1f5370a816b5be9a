package filenet.vw.server;

import java.io.Serializable;

/**
 * One chunk of a directory search: the participants found, their ids (when asked for), the last record (where the next chunk starts) and whether the search is over.
 */
public class VWSecurityQueryResults implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final filenet.vw.api.VWParticipant[] m_participants;
	private final Long[] m_ids;
	private final String m_lastRecord;
	private final boolean m_queryIsOver;

	public VWSecurityQueryResults(filenet.vw.api.VWParticipant[] participants, Long[] ids, String lastRecord, boolean queryIsOver)
	{
		m_participants = participants;
		m_ids = ids;
		m_lastRecord = lastRecord;
		m_queryIsOver = queryIsOver;
	}

	public filenet.vw.api.VWParticipant[] getParticipants()
	{
		return m_participants;
	}

	public Long[] getIds()
	{
		return m_ids;
	}

	public String getLastRecord()
	{
		return m_lastRecord;
	}

	public boolean isQueryIsOver()
	{
		return m_queryIsOver;
	}
}
