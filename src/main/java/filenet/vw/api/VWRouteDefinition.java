package filenet.vw.api;

import java.io.Serializable;

/**
 * A route of a map from a source node to a destination node, with an optional name,
 * description and condition (an expression; the route is taken when it holds). The map creates
 * routes; each is written inside its source step.
 */
public class VWRouteDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private VWMapNode m_sourceStep;
	private VWMapNode m_destinationStep;
	private String m_name = null;
	private String m_description = null;
	private String m_condition = null;

	protected VWRouteDefinition(VWMapNode theSourceStep, VWMapNode theDestinationStep)
	{
		m_sourceStep = theSourceStep;
		m_destinationStep = theDestinationStep;
	}

	public VWMapNode getSourceStep()
	{
		return m_sourceStep;
	}

	public VWMapNode getDestinationStep()
	{
		return m_destinationStep;
	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String theName)
	{
		m_name = theName;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String theDescription)
	{
		m_description = theDescription;
	}

	public String getCondition()
	{
		return m_condition;
	}

	public void setCondition(String theCondition)
	{
		m_condition = theCondition;
	}

	public void toXML(StringBuffer theBuffer) throws VWException
	{
		theBuffer.append("\t\t\t<Route DestinationStepId=\"" + m_destinationStep.getStepId() + "\"");
		if (m_name != null)
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(m_name) + "\"");
		if (m_description != null)
			theBuffer.append(" Description=\"" + VWXMLHandler.toXMLString(m_description) + "\"");
		if (m_condition != null)
			theBuffer.append(" Condition=\"" + VWXMLHandler.toXMLString(m_condition) + "\"");
		theBuffer.append("/>\n");
	}
}
