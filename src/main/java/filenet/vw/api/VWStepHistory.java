package filenet.vw.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of one step of a workflow: an occurrence for each time a work object reached the
 * step (its record of being queued there, or of the launch for the launch step), in order.
 */
public final class VWStepHistory
{
	private final VWWorkflowHistory m_workflowHistory;
	private final int m_stepId;
	private final String m_stepName;
	private final List<VWStepOccurrenceHistory> m_occurrences = new ArrayList<VWStepOccurrenceHistory>();
	private int m_fetchIndex = 0;

	VWStepHistory(VWWorkflowHistory theWorkflowHistory, int theStepId, String theStepName)
	{
		m_workflowHistory = theWorkflowHistory;
		m_stepId = theStepId;
		m_stepName = theStepName;
	}

	/**
	 * A record of reaching the step starts a new occurrence; the others belong to the last one.
	 */
	void addLogElement(VWLogElement theElement) throws VWException
	{
		int eventType = theElement.getEventType();
		if (m_occurrences.isEmpty() || eventType == VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WPWorkObjectQueued
			|| eventType == VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOParentCreation)
			m_occurrences.add(new VWStepOccurrenceHistory(this));
		m_occurrences.get(m_occurrences.size() - 1).addLogElement(theElement);
	}

	public int getStepId()
	{
		return m_stepId;
	}

	/**
	 * The step's name in the session's language.
	 */
	public String getStepName() throws VWException
	{
		VWSession session = getWorkflowHistory().getSession();
		return session == null ? m_stepName : session.translate(m_stepName);
	}

	public boolean hasNext()
	{
		return m_fetchIndex < m_occurrences.size();
	}

	/**
	 * The next occurrence, or null when there are no more.
	 */
	public VWStepOccurrenceHistory next()
	{
		return hasNext() ? m_occurrences.get(m_fetchIndex++) : null;
	}

	public void resetFetch()
	{
		m_fetchIndex = 0;
	}

	VWWorkflowHistory getWorkflowHistory()
	{
		return m_workflowHistory;
	}
}
