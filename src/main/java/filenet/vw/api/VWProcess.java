package filenet.vw.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A running workflow: the roster it is in, its workflow number and the milestones it reached.
 */
public class VWProcess implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_rosterName;
	private final String m_workflowNumber;
	private VWMilestoneElement[] m_milestones = new VWMilestoneElement[0];
	private String m_logName = null;
	private transient VWSession m_serviceSession = null;

	public VWProcess(String rosterName, String workflowNumber)
	{
		m_rosterName = rosterName;
		m_workflowNumber = workflowNumber;
	}

	public String getRosterName()
	{
		return m_rosterName;
	}

	public String getWorkflowNumber()
	{
		return m_workflowNumber;
	}

	public void setMilestones(VWMilestoneElement[] theMilestones)
	{
		m_milestones = (theMilestones == null ? new VWMilestoneElement[0] : theMilestones);
	}

	/**
	 * The event log the workflow's events are written to.
	 */
	public void setLogName(String theLogName)
	{
		m_logName = theLogName;
	}

	String getLogName()
	{
		return m_logName;
	}

	/**
	 * The history of the workflow in one map (0 for the main map; others by their position among
	 * the workflow's maps), read from the workflow's event-log records.
	 */
	public VWWorkflowHistory fetchWorkflowHistory(int theMapId) throws VWException
	{
		if (m_logName == null)
			throw new VWException("vw.api.VWProcessNoEventLog", "The workflow {0} writes to no event log.", m_workflowNumber);
		return new VWWorkflowHistory(this, theMapId);
	}

	public void setServiceSession(VWSession theSession)
	{
		m_serviceSession = theSession;
	}

	public VWSession getServiceSession()
	{
		return m_serviceSession;
	}

	/**
	 * The milestones reached at the level (VWMilestoneElement.TYPE_ALL for all), or at any level
	 * up to it with includeLower; newestFirst reverses their order.
	 */
	public VWMilestoneElement[] fetchFilteredWorkflowMilestones(int level, boolean includeLower, boolean newestFirst) throws VWException
	{
		ArrayList<VWMilestoneElement> found = new ArrayList<VWMilestoneElement>();
		for (VWMilestoneElement m : m_milestones)
			if (level == VWMilestoneElement.TYPE_ALL || m.getLevel() == level || (includeLower && m.getLevel() <= level))
				found.add(newestFirst ? 0 : found.size(), m);
		return found.toArray(new VWMilestoneElement[found.size()]);
	}
}
