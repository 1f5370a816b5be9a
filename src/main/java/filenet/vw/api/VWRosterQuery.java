package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWWorkRecord;

/**
 * A query over a roster: fetches the matching records from the server a buffer at a time, each
 * page starting after the last record of the one before.
 */
public class VWRosterQuery
{
	private final VWRoster m_roster;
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

	protected VWRosterQuery(VWRoster theRoster, String theIndexName, Object[] theMinValues, Object[] theMaxValues, int theQueryFlags,
		String theFilter, Object[] theSubstitutionVars, int theFetchType)
	{
		m_roster = theRoster;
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
	 * The next record (a VWWorkObject for fetch type 1, else a VWRosterElement), or null when
	 * there are no more.
	 */
	public Object next() throws VWException
	{
		if (!hasNext())
			return null;
		int i = m_next++;
		if (m_fetchType == IPECommands.RESULTTYPE_FULLWORKOBJECT)
			return new VWWorkObject(m_page.fieldValues[i], m_page.workObjectIds[i], this);
		return new VWRosterElement(m_page.fieldValues[i], m_page.workObjectIds[i], this);
	}

	protected VWSession getSession()
	{
		return m_roster.getServiceSession();
	}

	private void fetchPage() throws VWException
	{
		int bufferSize = m_roster.getBufferSize();
		m_page = getSession().getCmdSession().fetch(m_roster.getClassId(), IPECommands.QUERYTYPE_ROSTER, m_fetchType, bufferSize,
			m_indexName, m_minValues, m_maxValues, m_queryFlags, m_filter, m_substitutionVars, m_lastRecord, 0, false, null, 0, null, null);
		if (m_page == null || m_page.workObjectIds == null)
			m_page = new VWQueryResults(new filenet.vw.server.VWField[0][], new filenet.vw.server.VWWorkObjectID[0]);
		m_next = 0;
		int n = m_page.workObjectIds.length;
		m_done = n < bufferSize;
		if (n > 0)
			m_lastRecord = new VWWorkRecord(null, m_page.workObjectIds[n - 1]);
	}
}
