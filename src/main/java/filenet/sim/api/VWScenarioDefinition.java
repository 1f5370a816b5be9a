package filenet.sim.api;

import java.io.Serializable;

/**
 * A simulation scenario of a workflow collection: its name and the workflow it runs.
 */
public class VWScenarioDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final String m_workflowName;

	public VWScenarioDefinition(String name, String workflowName)
	{
		m_name = name;
		m_workflowName = workflowName;
	}

	public String getName()
	{
		return m_name;
	}

	public String getWorkflowName()
	{
		return m_workflowName;
	}
}
