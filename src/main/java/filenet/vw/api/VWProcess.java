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
