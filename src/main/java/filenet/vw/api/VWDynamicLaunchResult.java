package filenet.vw.api;

import java.io.Serializable;

/**
 * The result of launching a dynamic workflow: the workflow number and work object number of the work launched.
 */
public class VWDynamicLaunchResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_workflowNumber;
	private final String m_workObjectNumber;

	public VWDynamicLaunchResult(String workflowNumber, String workObjectNumber)
	{
		m_workflowNumber = workflowNumber;
		m_workObjectNumber = workObjectNumber;
	}

	public String getWorkflowNumber()
	{
		return m_workflowNumber;
	}

	public String getWorkObjectNumber()
	{
		return m_workObjectNumber;
	}
}
