package filenet.vw.api;

import java.io.Serializable;

/**
 * A rule set that a workflow's steps bind by name. An expensive rule set runs asynchronously:
 * the work item is unlocked while it runs.
 */
public class VWRuleSetDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_name;
	private boolean m_expensive;

	protected VWRuleSetDefinition(String theName, boolean theExpensive)
	{
		m_name = theName;
		m_expensive = theExpensive;
	}

	public String getName()
	{
		return m_name;
	}

	public boolean getExpensive()
	{
		return m_expensive;
	}
}
