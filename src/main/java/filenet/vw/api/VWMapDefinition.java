package filenet.vw.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A map of a workflow: its nodes (steps and compound steps, each with an id unique in the map)
 * joined by routes. Every map starts at its step 0, which it creates; the workflow's main map is
 * named "Workflow" and its step 0 is the launch step.
 */
public final class VWMapDefinition extends VWMLABase implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The name of a workflow's main map. */
	public static final String MAIN_MAP_NAME = "Workflow";

	/** Maps that every workflow has without defining them, with their ids. */
	private static final String[] SYSTEM_MAP_NAMES = { MAIN_MAP_NAME, "Terminate", "Malfunction" };

	private VWWorkflowDefinition m_workflow;
	private String m_name;
	private String m_description = null;
	private ArrayList<VWMapNode> m_nodes = new ArrayList<VWMapNode>();
	private int m_nextStepId = 0;

	protected VWMapDefinition(VWWorkflowDefinition theWorkflow, String theName) throws VWException
	{
		if (theName == null || theName.trim().length() == 0)
			throw new VWException("vw.api.VWMapDefinitionNullName", "The map name cannot be null or empty.");
		m_workflow = theWorkflow;
		m_name = theName;
		VWStepDefinition start = createStep(MAIN_MAP_NAME.equals(theName) ? "LaunchStep" : "Start");
		if (MAIN_MAP_NAME.equals(theName))
			start.setNodeType(VWMapNode.NODE_TYPE_LAUNCH);
	}

	/**
	 * The id of a map that every workflow has (1 and up), or 0 for a map the workflow defines.
	 */
	public static int mapNameToId(String theMapName)
	{
		for (int i = 0; i < SYSTEM_MAP_NAMES.length; i++)
			if (SYSTEM_MAP_NAMES[i].equals(theMapName))
				return i + 1;
		return 0;
	}

	public String getName()
	{
		return translateStr(m_name);
	}

	/**
	 * The name as authored, which steps and the workflow use to refer to the map.
	 */
	String getAuthoredName()
	{
		return m_name;
	}

	public String getDescription()
	{
		return translateStr(m_description);
	}

	public void setDescription(String theDescription)
	{
		m_description = theDescription;
	}

	public VWWorkflowDefinition getWorkflow()
	{
		return m_workflow;
	}

	protected VWSession getSession() throws VWException
	{
		return m_workflow != null ? m_workflow.getSession() : super.getSession();
	}

	/**
	 * The node with id 0, where the map starts.
	 */
	public VWMapNode getStartStep()
	{
		return getStep(0);
	}

	/**
	 * The node with that id, or null.
	 */
	public VWMapNode getStep(int theStepId)
	{
		for (VWMapNode node : m_nodes)
			if (node.getStepId() == theStepId)
				return node;
		return null;
	}

	public VWMapNode[] getSteps()
	{
		return m_nodes.toArray(new VWMapNode[0]);
	}

	/**
	 * Adds a step with the next free id.
	 */
	public VWStepDefinition createStep(String theName) throws VWException
	{
		return (VWStepDefinition) addNode(new VWStepDefinition(this, theName, m_nextStepId));
	}

	public VWCompoundStepDefinition createCompoundStep(String theName) throws VWException
	{
		return (VWCompoundStepDefinition) addNode(new VWCompoundStepDefinition(this, theName, m_nextStepId));
	}

	/**
	 * Adds a copy of a node (of this or another map, or made from a palette) with the next free id
	 * and no routes.
	 */
	public VWMapNode copyStep(VWMapNode theStep) throws VWException
	{
		VWMapNode copy = (VWMapNode) theStep.clone();
		copy.setMap(this, m_nextStepId);
		copy.setNodeType(0);
		return addNode(copy);
	}

	/**
	 * Adds a route between two nodes of this map.
	 */
	public VWRouteDefinition createRoute(VWMapNode theSource, VWMapNode theDestination) throws VWException
	{
		if (theSource == null || theDestination == null || theSource.getMap() != this || theDestination.getMap() != this)
			throw new VWException("vw.api.VWMapDefinitionRouteNotInMap", "A route must join two steps of the map {0}.", m_name);
		VWRouteDefinition route = new VWRouteDefinition(theSource, theDestination);
		theSource.addNextRoute(route);
		return route;
	}

	public void toXML(StringBuffer theBuffer) throws VWException
	{
		theBuffer.append("\t<Map Name=\"" + VWXMLHandler.toXMLString(m_name) + "\"");
		if (m_description != null)
			theBuffer.append(" Description=\"" + VWXMLHandler.toXMLString(m_description) + "\"");
		theBuffer.append(">\n");
		for (VWMapNode node : m_nodes)
			node.toXML(theBuffer);
		theBuffer.append("\t</Map>\n");
	}

	/**
	 * Validates every node of the map.
	 */
	protected void validate(VWValidationContext theContext) throws VWException
	{
		for (VWMapNode node : m_nodes)
			node.validate(theContext);
	}

	/**
	 * Adds a node made for this map (read from XML, for one) that keeps its id, replacing the
	 * start step when its id is 0.
	 */
	VWMapNode addNode(VWMapNode theNode) throws VWException
	{
		VWMapNode existing = getStep(theNode.getStepId());
		if (existing != null && theNode.getStepId() != 0)
			throw new VWException("vw.api.VWMapDefinitionDuplicateStepId", "The map {0} already has a step with id {1}.", m_name,
					String.valueOf(theNode.getStepId()));
		if (existing != null)
		{
			theNode.setNodeType(existing.getNodeType());
			m_nodes.set(m_nodes.indexOf(existing), theNode);
		}
		else
			m_nodes.add(theNode);
		m_nextStepId = Math.max(m_nextStepId, theNode.getStepId() + 1);
		return theNode;
	}
}
