package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWField;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;

/**
 * A query over the work waiting in a queue: fetches the matching step elements from the server a
 * buffer at a time, each page starting after the last record of the one before.
 */
public class VWQueueQuery
{
	private static final int BUFFER_SIZE = 50;

	private final VWQueue m_queue;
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

	protected VWQueueQuery(VWQueue theQueue, String theIndexName, Object[] theMinValues, Object[] theMaxValues, int theQueryFlags, String theFilter,
		Object[] theSubstitutionVars, int theFetchType)
	{
		m_queue = theQueue;
		m_indexName = theIndexName;
		m_minValues = theMinValues;
		m_maxValues = theMaxValues;
		m_queryFlags = theQueryFlags;
		m_filter = theFilter;
		m_substitutionVars = theSubstitutionVars;
		m_fetchType = theFetchType;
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
	 * The next step element, or null when there are no more.
	 */
	public Object next() throws VWException
	{
		if (!hasNext())
			return null;
		int i = m_next++;
		return new VWStepElement(m_page.fieldValues[i], m_queue.getServiceSession(), true, null, null);
	}

	private void fetchPage() throws VWException
	{
		m_page = m_queue.getServiceSession().getCmdSession().fetch(m_queue.getClassId(), IPECommands.QUERYTYPE_QUEUE, m_fetchType, BUFFER_SIZE,
			m_indexName, m_minValues, m_maxValues, m_queryFlags, m_filter, m_substitutionVars, m_lastRecord, 0, false, null, 0, null, null);
		if (m_page == null || m_page.workObjectIds == null)
			m_page = new VWQueryResults(new VWField[0][], new VWWorkObjectID[0]);
		m_next = 0;
		int n = m_page.workObjectIds.length;
		m_done = n < BUFFER_SIZE;
		if (n > 0)
			m_lastRecord = new VWWorkRecord(null, m_page.workObjectIds[n - 1]);
	}
}
