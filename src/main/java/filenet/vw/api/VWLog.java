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

	String getAuthoredName()
	{
		return m_name;
	}

	public VWSession getServiceSession()
	{
		return m_session;
	}

	/**
	 * A query over the log's records: those whose index values lie between the first and the last
	 * values, or that match the filter (conditions "field op value" joined by "and", with :name
	 * substitution variables).
	 */
	public VWLogQuery createQuery(String theIndexName, Object[] theFirstValues, Object[] theLastValues, int theQueryFlags, String theFilter,
		Object[] theSubstitutionVars) throws VWException
	{
		return new VWLogQuery(this, theIndexName, theFirstValues, theLastValues, theQueryFlags, theFilter, theSubstitutionVars);
	}

	/**
	 * The log's definition on the server (the fields its records expose).
	 */
	public VWLogDefinition fetchLogDefinition() throws VWException
	{
		return m_session.getCmdSession().getLogDefinition(m_name);
	}
}
