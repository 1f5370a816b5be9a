package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;

/**
 * Base of the queries over a roster, a queue or an event log: fetches the matching records from
 * the server a buffer at a time, each page starting after the last record of the one before, and
 * gives each record as the element its fetch type asks for (1 work objects, 5 and 6 step
 * elements, 7 event-log records, else roster elements).
 */
public abstract class VWQuery
{
	private final VWSession m_session;
	private final int m_queryType;
	private final int m_queryId;
	private final String m_logName;
	private int m_bufferSize;
	private final String m_indexName;
	private final Object[] m_minValues;
	private final Object[] m_maxValues;
	private final int m_queryFlags;
	private final String m_filter;
	private final Object[] m_substitutionVars;
	private final int m_fetchType;
	private VWQueryResults m_page = null;
	private int m_next = 0;
	private boolean m_done = false;
	private VWWorkRecord m_lastRecord = null;

	/**
	 * @param theQueryType IPECommands.QUERYTYPE_ROSTER, _QUEUE or _LOG
	 * @param theQueryId the id of the roster or queue
	 * @param theLogName the name of the event log, for a log query
	 */
	VWQuery(VWSession theSession, int theQueryType, int theQueryId, String theLogName, int theBufferSize, String theIndexName, Object[] theMinValues,
		Object[] theMaxValues, int theQueryFlags, String theFilter, Object[] theSubstitutionVars, int theFetchType)
	{
		m_session = theSession;
		m_queryType = theQueryType;
		m_queryId = theQueryId;
		m_logName = theLogName;
		m_bufferSize = theBufferSize;
		m_indexName = theIndexName;
		m_minValues = theMinValues;
		m_maxValues = theMaxValues;
		m_queryFlags = theQueryFlags;
		m_filter = theFilter;
		m_substitutionVars = theSubstitutionVars;
		m_fetchType = theFetchType;
	}

	/**
	 * How many records the query fetches from the server at a time.
	 */
	public void setBufferSize(int theBufferSize) throws VWException
	{
		if (theBufferSize < 1)
			throw new VWException("vw.api.VWQueryBadBufferSize", "The buffer size {0} is not positive.", String.valueOf(theBufferSize));
		m_bufferSize = theBufferSize;
	}

	public boolean hasNext() throws VWException
	{
		if (m_page == null || m_next >= m_page.workObjectIds.length)
		{
			if (m_done)
				return false;
			fetchPage();
		}
		return m_next < m_page.workObjectIds.length;
	}

	/**
	 * The next record, or null when there are no more.
	 */
	public Object next() throws VWException
	{
		if (!hasNext())
			return null;
		int i = m_next++;
		VWField[] fields = m_page.fieldValues[i];
		VWWorkObjectID id = m_page.workObjectIds[i];
		switch (m_fetchType)
		{
			case IPECommands.RESULTTYPE_FULLWORKOBJECT:
				return new VWWorkObject(fields, id, this);
			case IPECommands.RESULTTYPE_STEPELEMENT:
			case IPECommands.RESULTTYPE_STEPELEMENTPLUS:
				return new VWStepElement(fields, id, this);
			case IPECommands.RESULTTYPE_LOGELEMENT:
				return new VWLogElement(fields, id, this);
			default:
				return new VWRosterElement(fields, id, this);
		}
	}

	protected VWSession getSession()
	{
		return m_session;
	}

	int getQueryType()
	{
		return m_queryType;
	}

	int getQueryId()
	{
		return m_queryId;
	}

	/**
	 * The index values that place a record among the others when they are not told apart by
	 * their work object (null: by the work object id alone).
	 */
	Object[] positionOf(VWField[] theFields)
	{
		return null;
	}

	private void fetchPage() throws VWException
	{
		m_page = m_session.getCmdSession().fetch(m_queryId, m_queryType, m_fetchType, m_bufferSize, m_indexName, m_minValues, m_maxValues, m_queryFlags,
			m_filter, m_substitutionVars, m_lastRecord, 0, false, m_logName, 0, null, null);
		if (m_page == null || m_page.workObjectIds == null)
			m_page = new VWQueryResults(new VWField[0][], new VWWorkObjectID[0]);
		m_next = 0;
		int n = m_page.workObjectIds.length;
		m_done = n < m_bufferSize;
		if (n > 0)
			m_lastRecord = new VWWorkRecord(positionOf(m_page.fieldValues[n - 1]), m_page.workObjectIds[n - 1]);
	}
}
