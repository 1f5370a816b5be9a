/*
 * Collects every user environment record by paging through fetchUserEnvironmentRecords, each call
 * asking for up to m_bufferSize records and passing the last record seen so the next page follows
 * it.
 */
package filenet.vw.api;

import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;

import java.util.Map;
import java.util.TreeMap;

/**
 * The user records of the region, fetched from the server a buffer at a time.
 */
public class VWEnvironmentDataList
{
	private final VWSession m_session;
	private final int m_bufferSize;
	private final boolean m_throwException;

	protected VWEnvironmentDataList(VWSession theSession, int theBufferSize, boolean theThrowException)
	{
		m_session = theSession;
		m_bufferSize = theBufferSize;
		m_throwException = theThrowException;
	}

	/**
	 * All the records, sorted by user name.
	 */
	public Map getAllUserInfoRecords() throws VWException
	{
		TreeMap<String, VWEnvironmentData> all = new TreeMap<String, VWEnvironmentData>();
		VWEnvironmentData last = null;
		while (true)
		{
			VWEnvironmentDataQueryResults page = m_session.getCmdSession().fetchUserEnvironmentRecords(m_bufferSize, last, m_throwException);
			VWEnvironmentData[] records = (page == null ? null : page.getRecords());
			for (int i = 0; records != null && i < records.length; i++)
				all.put((last = records[i]).getUserName(), records[i]);
			// A null or empty page ends the loop as well as isDone, so it cannot keep fetching
			// forever.
			if (page == null || page.isDone() || records == null || records.length == 0)
				return all;
		}
	}
}
