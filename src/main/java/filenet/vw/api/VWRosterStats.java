/*
 * Records how many workflows a roster launched and completed between a start and an end date;
 * every field is final and set once by the constructor.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * Counts of a roster over a time span: workflows launched and completed.
 */
public class VWRosterStats implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final java.util.Date m_startDate;
	private final java.util.Date m_endDate;
	private final int m_launched;
	private final int m_completed;

	/**
	 * Takes the dates and counts as given, with no check that the start precedes the end or that
	 * the counts are non-negative.
	 */
	public VWRosterStats(java.util.Date startDate, java.util.Date endDate, int launched, int completed)
	{
		m_startDate = startDate;
		m_endDate = endDate;
		m_launched = launched;
		m_completed = completed;
	}

	public java.util.Date getStartDate()
	{
		return m_startDate;
	}

	public java.util.Date getEndDate()
	{
		return m_endDate;
	}

	public int getLaunched()
	{
		return m_launched;
	}

	public int getCompleted()
	{
		return m_completed;
	}
}
