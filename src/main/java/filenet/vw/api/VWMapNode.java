package filenet.vw.api;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * A node of a workflow map (a step or a compound step): its id in the map, name, description,
 * documentation, place on the canvas, the routes leaving it, how it joins incoming and splits
 * outgoing routes, the rule sets bound to it (0 before the step, 1 on save, 2 after it) and its
 * attributes. The map creates nodes and their routes.
 */
public abstract class VWMapNode extends VWMLABase implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/** The node type of a map's launch step, which may hold responses with no queue. */
	protected static final int NODE_TYPE_LAUNCH = 1;

	/** While true, the changes that a running work item cannot take are refused. */
	protected transient boolean runtimeModification = false;
	protected int stepId;
	protected String name;
	/** The names of the rule sets bound before the step (0), on save (1) and after it (2). */
	protected String[][] ruleSets = new String[3][];
	protected VWAttributeInfo attributes = null;

	private VWMapDefinition m_map = null;
	private String m_description = null;
	private String m_documentation = null;
	private String m_authorTool = null;
	private Point m_location = null;
	private int m_joinStepId = -1;
	private int m_joinType = VWJoinType.JOIN_TYPE_NONE;
	private int m_splitType = VWSplitType.SPLIT_TYPE_NONE;
	private int m_nodeType = 0;
	private ArrayList<VWRouteDefinition> m_nextRoutes = new ArrayList<VWRouteDefinition>();
	/** The graphics of the node in an imported XPDL file, written again on export. */
	private transient Node m_originalNodeGraphicsInfosNode = null;

	protected VWMapNode(VWMapDefinition theMap, String theName, int theStepId) throws VWException
	{
		if (theName == null || theName.trim().length() == 0)
			throw new VWException("vw.api.VWMapNodeNullName", "The step name cannot be null or empty.");
		m_map = theMap;
		name = theName;
		stepId = theStepId;
	}

	/**
	 * A node of the map that gets its name and id later (-1 until then).
	 */
	protected VWMapNode(VWMapDefinition theMap)
	{
		m_map = theMap;
		stepId = -1;
	}

	/**
	 * A node made from a palette template, outside any map until a map copies it in.
	 */
	protected VWMapNode(VWStepPaletteDefinition theStepPalette)
	{
		stepId = -1;
		name = theStepPalette.getName();
		m_description = theStepPalette.getDescription();
	}

	protected VWMapNode(int theStepId)
	{
		stepId = theStepId;
	}

	public abstract void toXML(StringBuffer theBuffer) throws VWException;

	protected abstract void validate(VWValidationContext theContext) throws VWException;

	public VWMapDefinition getMap()
	{
		return m_map;
	}

	/**
	 * The session of the workflow that holds the map.
	 */
	public VWSession getSession() throws VWException
	{
		return m_map != null ? m_map.getSession() : super.getSession();
	}

	public int getStepId()
	{
		return stepId;
	}

	public String getName()
	{
		return translateStr(name);
	}

	public void setName(String theName) throws VWException
	{
		if (theName == null || theName.trim().length() == 0)
			throw new VWException("vw.api.VWMapNodeNullName", "The step name cannot be null or empty.");
		name = theName;
	}

	public String getDescription()
	{
		return translateStr(m_description);
	}

	public void setDescription(String theDescription)
	{
		m_description = theDescription;
	}

	public String getDocumentation()
	{
		return m_documentation;
	}

	public void setDocumentation(String theDocumentation)
	{
		m_documentation = theDocumentation;
	}

	public String getAuthorTool()
	{
		return m_authorTool;
	}

	public void setAuthorTool(String theAuthorTool)
	{
		m_authorTool = theAuthorTool;
	}

	/**
	 * The node's place on the canvas (a copy), or null when it has none.
	 */
	public Point getLocation()
	{
		return m_location != null ? new Point(m_location) : null;
	}

	public void setLocation(Point theLocation)
	{
		m_location = theLocation != null ? new Point(theLocation) : null;
	}

	/**
	 * The id of the step where the routes split here join again, or -1.
	 */
	public int getJoinStepId()
	{
		return m_joinStepId;
	}

	public void setJoinStepId(int theJoinStepId)
	{
		m_joinStepId = theJoinStepId;
	}

	public int getJoinType()
	{
		return m_joinType;
	}

	public void setJoinType(int theJoinType) throws VWException
	{
		VWJoinType.typeToString(theJoinType);
		m_joinType = theJoinType;
	}

	public int getSplitType()
	{
		return m_splitType;
	}

	public void setSplitType(int theSplitType) throws VWException
	{
		VWSplitType.typeToString(theSplitType);
		m_splitType = theSplitType;
	}

	public int getNodeType()
	{
		return m_nodeType;
	}

	public void setNodeType(int theNodeType)
	{
		m_nodeType = theNodeType;
	}

	/**
	 * The routes that leave this node, or null when there are none.
	 */
	public VWRouteDefinition[] getNextRoutes()
	{
		return m_nextRoutes.isEmpty() ? null : m_nextRoutes.toArray(new VWRouteDefinition[0]);
	}

	void addNextRoute(VWRouteDefinition theRoute)
	{
		m_nextRoutes.add(theRoute);
	}

	/**
	 * The names of the rule sets bound at 0 (before the step), 1 (on save) or 2 (after it), or
	 * null when there are none.
	 */
	public String[] getRuleSets(int theBinding)
	{
		return ruleSets[theBinding] != null ? ruleSets[theBinding].clone() : null;
	}

	public String[] getRuleSetNames(int theBinding)
	{
		return getRuleSets(theBinding);
	}

	public void setRuleSets(int theBinding, String[] theRuleSetNames)
	{
		ruleSets[theBinding] = theRuleSetNames != null && theRuleSetNames.length > 0 ? theRuleSetNames.clone() : null;
	}

	/**
	 * The node's attributes, created empty on first use.
	 */
	public VWAttributeInfo getAttributeInfo()
	{
		if (attributes == null)
			attributes = new VWAttributeInfo();
		return attributes;
	}

	public void setAttributeInfo(VWAttributeInfo theAttributeInfo)
	{
		attributes = theAttributeInfo;
	}

	public Node getOriginalNodeGraphicsInfosNode()
	{
		return m_originalNodeGraphicsInfosNode;
	}

	protected void setOriginalNodeGraphicsInfosNode(Node theNode)
	{
		m_originalNodeGraphicsInfosNode = theNode;
	}

	protected void setRuntimeModification(boolean theRuntimeModification)
	{
		runtimeModification = theRuntimeModification;
	}

	/**
	 * A copy of the node with its own rule sets and attributes and no routes; the map gives it its
	 * place and id.
	 */
	protected Object clone() throws VWException
	{
		try
		{
			VWMapNode node = (VWMapNode) super.clone();
			node.ruleSets = new String[3][];
			for (int i = 0; i < 3; i++)
				node.ruleSets[i] = ruleSets[i] != null ? ruleSets[i].clone() : null;
			if (attributes != null)
				node.attributes = new VWAttributeInfo(new java.util.Hashtable(attributes.attributes));
			node.m_nextRoutes = new ArrayList<VWRouteDefinition>();
			return node;
		}
		catch (CloneNotSupportedException e)
		{
			throw new VWException(e);
		}
	}

	void setMap(VWMapDefinition theMap, int theStepId)
	{
		m_map = theMap;
		stepId = theStepId;
	}
}
