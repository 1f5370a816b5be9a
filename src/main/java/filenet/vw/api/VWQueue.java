package filenet.vw.api;

import filenet.vw.server.VWConfigInfo;

/**
 * A queue of the region opened through a session (VWSession.getQueue): its name, type, server
 * and configuration.
 */
public class VWQueue
{
	private final String m_name;
	private final VWSession m_session;
	private final int m_queueType;
	private final int m_serverId;
	private final boolean m_isConnectorQueue;
	private VWConfigInfo m_configInfo = null;
	private int m_bufferSize = 50;

	protected VWQueue(String theName, VWSession theSession, int theQueueType, int theServerId, boolean theIsConnectorQueue)
	{
		m_name = theName;
		m_session = theSession;
		m_queueType = theQueueType;
		m_serverId = theServerId;
		m_isConnectorQueue = theIsConnectorQueue;
	}

	protected void setConfigInfo(VWConfigInfo theConfigInfo)
	{
		m_configInfo = theConfigInfo;
	}

	/**
	 * The name in the session's language.
	 */
	public String getName() throws VWException
	{
		return m_session.translate(m_name);
	}

	public String getAuthoredName()
	{
		return m_name;
	}

	public int getQueueType()
	{
		return m_queueType;
	}

	public boolean isConnectorQueue()
	{
		return m_isConnectorQueue;
	}

	public VWSession getServiceSession()
	{
		return m_session;
	}

	/**
	 * The id of the queue on the server.
	 */
	protected int getQueueId()
	{
		return m_configInfo == null ? -1 : m_configInfo.getClassId();
	}

	/**
	 * How many work items the queries made after this fetch from the server at a time.
	 */
	public void setBufferSize(int theBufferSize) throws VWException
	{
		if (theBufferSize < 1)
			throw new VWException("vw.api.VWQueueBadBufferSize", "The buffer size {0} is not positive.", String.valueOf(theBufferSize));
		m_bufferSize = theBufferSize;
	}

	int getBufferSize()
	{
		return m_bufferSize;
	}

	/**
	 * The queue's name as the server knows it.
	 */
	public String toString()
	{
		return m_name;
	}

	/**
	 * A query over the work items in the queue: those whose index values lie between the first
	 * and the last values, or that match the filter (with :name substitution variables); fetch
	 * type 5 gives step elements, 1 work objects. Query flag 16 locks the work items fetched for
	 * this user (those that nobody holds).
	 */
	public VWQueueQuery createQuery(String theIndexName, Object[] theFirstValues, Object[] theLastValues, int theQueryFlags, String theFilter,
		Object[] theSubstitutionVars, int theFetchType) throws VWException
	{
		return new VWQueueQuery(this, theIndexName, theFirstValues, theLastValues, theQueryFlags, theFilter, theSubstitutionVars, theFetchType);
	}

	/**
	 * The queue's definition on the server (its type, operations and attributes).
	 */
	public VWQueueDefinition fetchQueueDefinition() throws VWException
	{
		VWQueueDefinition def = m_session.getCmdSession().getQueueDefinition(m_configInfo != null ? m_configInfo.getName() : m_name);
		if (def != null)
			def.setSession(m_session);
		return def;
	}
}
