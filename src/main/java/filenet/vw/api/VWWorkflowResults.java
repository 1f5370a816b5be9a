/*
 * Sets the page's array and last-page flag once in the constructor. It keeps the array reference
 * and returns that same array, so the caller and this object share one array.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * One page of workflow definitions, and whether it was the last.
 */
public class VWWorkflowResults implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stored unchecked, so it may be null or empty.
	 */
	private final VWWorkflowDefinition[] m_workflowDefinitions;
	private final boolean m_done;

	public VWWorkflowResults(VWWorkflowDefinition[] workflowDefinitions, boolean done)
	{
		m_workflowDefinitions = workflowDefinitions;
		m_done = done;
	}

	public VWWorkflowDefinition[] getWorkflowDefinitions()
	{
		return m_workflowDefinitions;
	}

	public boolean isDone()
	{
		return m_done;
	}
}
