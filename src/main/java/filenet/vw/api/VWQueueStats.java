package filenet.vw.api;

import java.io.Serializable;

/**
 * Counts of a queue over a time span: work objects that entered it and that left it.
 */
public class VWQueueStats implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final java.util.Date m_startDate;
	private final java.util.Date m_endDate;
	private final int m_entered;
	private final int m_left;

	public VWQueueStats(java.util.Date startDate, java.util.Date endDate, int entered, int left)
	{
		m_startDate = startDate;
		m_endDate = endDate;
		m_entered = entered;
		m_left = left;
	}

	public java.util.Date getStartDate()
	{
		return m_startDate;
	}

	public java.util.Date getEndDate()
	{
		return m_endDate;
	}

	public int getEntered()
	{
		return m_entered;
	}

	public int getLeft()
	{
		return m_left;
	}
}
