package filenet.vw.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of a workflow in one of its maps, read from the workflow's event-log records: a
 * step history for each step the workflow reached there, in the order it first reached them.
 */
public final class VWWorkflowHistory
{
	private final VWProcess m_process;
	private final int m_mapId;
	private final List<VWStepHistory> m_steps = new ArrayList<VWStepHistory>();
	private int m_fetchIndex = 0;

	VWWorkflowHistory(VWProcess theProcess, int theMapId) throws VWException
	{
		m_process = theProcess;
		m_mapId = theMapId;
		VWLogQuery query = getSession().fetchEventLog(theProcess.getLogName()).createQuery(null, null, null, 0, "F_WorkFlowNumber = :n and F_MapId = :m",
			new Object[] { theProcess.getWorkflowNumber(), Integer.valueOf(theMapId) });
		for (Object o; (o = query.next()) != null; )
			addLogElement((VWLogElement) o);
	}

	/**
	 * Hands the record to the history of its step (F_StepId), made at the step's first record.
	 */
	void addLogElement(VWLogElement theElement) throws VWException
	{
		int stepId = ((Number) theElement.getFieldValue("F_StepId")).intValue();
		VWStepHistory step = null;
		for (VWStepHistory s : m_steps)
			if (s.getStepId() == stepId)
				step = s;
		if (step == null)
			m_steps.add(step = new VWStepHistory(this, stepId, theElement.getAuthoredStepName()));
		step.addLogElement(theElement);
	}

	public boolean hasNext()
	{
		return m_fetchIndex < m_steps.size();
	}

	/**
	 * The next step's history, or null when there are no more.
	 */
	public VWStepHistory next()
	{
		return hasNext() ? m_steps.get(m_fetchIndex++) : null;
	}

	public void resetFetch()
	{
		m_fetchIndex = 0;
	}

	public String getWorkflowNumber()
	{
		return m_process.getWorkflowNumber();
	}

	public int getMapId()
	{
		return m_mapId;
	}

	VWSession getSession()
	{
		return m_process.getServiceSession();
	}
}
