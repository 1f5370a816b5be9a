package filenet.vw.api;

import filenet.vw.server.VWConfigInfo;

/**
 * A roster of the region opened through a session (VWSession.getRoster): its definition and the
 * queries over the workflows it holds.
 */
public class VWRoster
{
	private final String m_name;
	private final VWSession m_session;
	private VWConfigInfo m_configInfo = null;
	private int m_bufferSize = 50;

	protected VWRoster(String theName, VWSession theSession)
	{
		m_name = theName;
		m_session = theSession;
	}

	protected void setConfigInfo(VWConfigInfo theConfigInfo)
	{
		m_configInfo = theConfigInfo;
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
	 * How many records a query fetches from the server at a time.
	 */
	public void setBufferSize(int theBufferSize) throws VWException
	{
		if (theBufferSize < 1)
			throw new VWException("vw.api.VWRosterBadBufferSize", "The buffer size {0} is not positive.", String.valueOf(theBufferSize));
		m_bufferSize = theBufferSize;
	}

	protected int getBufferSize()
	{
		return m_bufferSize;
	}

	/**
	 * The id of the roster on the server.
	 */
	protected int getClassId()
	{
		return m_configInfo == null ? -1 : m_configInfo.getClassId();
	}

	public VWRosterDefinition fetchRosterDefinition() throws VWException
	{
		return m_session.getCmdSession().getRosterDefinition(m_name);
	}

	/**
	 * A query over the roster: the records whose index values lie between min and max, or that
	 * match the filter (with :name substitution variables); fetchType 1 gives work objects, 4
	 * roster elements.
	 */
	public VWRosterQuery createQuery(String theIndexName, Object[] theMinValues, Object[] theMaxValues, int theQueryFlags,
		String theFilter, Object[] theSubstitutionVars, int theFetchType) throws VWException
	{
		return new VWRosterQuery(this, theIndexName, theMinValues, theMaxValues, theQueryFlags, theFilter, theSubstitutionVars, theFetchType);
	}
}
