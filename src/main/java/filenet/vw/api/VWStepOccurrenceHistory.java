package filenet.vw.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One time a workflow reached a step: the history of each work object there (VWStepWorkObjectHistory),
 * in the order they arrived, the time the first was received and, once all are done, the time the
 * last was completed.
 */
public final class VWStepOccurrenceHistory
{
	private final VWStepHistory m_stepHistory;
	private final List<VWStepWorkObjectHistory> m_workObjects = new ArrayList<VWStepWorkObjectHistory>();
	private long m_receivingTime = -1;
	private int m_fetchIndex = 0;

	VWStepOccurrenceHistory(VWStepHistory theStepHistory)
	{
		m_stepHistory = theStepHistory;
	}

	/**
	 * Hands the record to the history of its work object, made at its first record, and has that
	 * history analyzed again.
	 */
	void addLogElement(VWLogElement theElement) throws VWException
	{
		String wobNum = theElement.getWorkObjectNumber();
		VWStepWorkObjectHistory history = null;
		for (VWStepWorkObjectHistory h : m_workObjects)
			if (h.getWorkObjectNumber().equals(wobNum))
				history = h;
		if (history == null)
			m_workObjects.add(history = new VWStepWorkObjectHistory(this, wobNum));
		history.addLogElement(theElement);
		history.doRefresh();
	}

	/**
	 * Keeps the earliest time a work object was received at the step.
	 */
	void updateReceivingTime(long theTime)
	{
		if (m_receivingTime == -1 || theTime < m_receivingTime)
			m_receivingTime = theTime;
	}

	/**
	 * When the first work object was received, or null when that is not known.
	 */
	public Date getDateReceived()
	{
		return m_receivingTime == -1 ? null : new Date(m_receivingTime);
	}

	/**
	 * When the last work object was completed, or null while one is not.
	 */
	public Date getDateCompleted() throws VWException
	{
		long last = -1;
		for (VWStepWorkObjectHistory h : m_workObjects)
		{
			if (!h.getIsCompleted())
				return null;
			last = Math.max(last, h.getCompletionTime());
		}
		return last == -1 ? null : new Date(last);
	}

	public boolean hasNext()
	{
		return m_fetchIndex < m_workObjects.size();
	}

	/**
	 * The next work object's history, or null when there are no more.
	 */
	public VWStepWorkObjectHistory next()
	{
		return hasNext() ? m_workObjects.get(m_fetchIndex++) : null;
	}

	public void resetFetch()
	{
		m_fetchIndex = 0;
	}

	VWStepHistory getStepHistory()
	{
		return m_stepHistory;
	}

	VWWorkflowHistory getWorkflowHistory()
	{
		return m_stepHistory.getWorkflowHistory();
	}

	int getStepId()
	{
		return m_stepHistory.getStepId();
	}

	String getWorkflowNumber()
	{
		return getWorkflowHistory().getWorkflowNumber();
	}

	/**
	 * The id of the map the step is in.
	 */
	int getInstructionSheetId()
	{
		return getWorkflowHistory().getMapId();
	}

	VWSession getSession()
	{
		return getWorkflowHistory().getSession();
	}
}
