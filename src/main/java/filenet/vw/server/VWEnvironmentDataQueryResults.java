package filenet.vw.server;

import java.io.Serializable;

/**
 * One page of the region's user records, and whether it was the last page.
 */
public class VWEnvironmentDataQueryResults implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final VWEnvironmentData[] m_records;
	private final boolean m_done;

	public VWEnvironmentDataQueryResults(VWEnvironmentData[] records, boolean done)
	{
		m_records = records;
		m_done = done;
	}

	public VWEnvironmentData[] getRecords()
	{
		return m_records;
	}

	public boolean isDone()
	{
		return m_done;
	}
}
