package filenet.vw.api;

/**
 * An event log of the region opened through a session (VWSession.fetchEventLog).
 */
public class VWLog
{
	private final String m_name;
	private final VWSession m_session;

	protected VWLog(String theName, VWSession theSession)
	{
		m_name = theName;
		m_session = theSession;
	}

	public String getName() throws VWException
	{
		return m_session.translate(m_name);
	}

	public VWSession getServiceSession()
	{
		return m_session;
	}

	/**
	 * The log's definition on the server (the fields its records expose).
	 */
	public VWLogDefinition fetchLogDefinition() throws VWException
	{
		return m_session.getCmdSession().getLogDefinition(m_name);
	}
}
