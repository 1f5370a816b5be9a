package filenet.vw.api;

import java.awt.Dimension;
import java.awt.Point;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The XPDL 2.0 form of workflow definitions: a collection as a package of workflow processes (the
 * main map's steps as activities, its routes as transitions, and each workflow's own XML in an
 * extended attribute, which reads it back whole), a package read back (a process of another tool,
 * with no such attribute, gives a workflow of its activities, performers and transitions), and
 * the writing of a node's graphics.
 */
public class VWXPDL_20_parser
{
	/** The ToolId of the graphics that this program writes. */
	public static final String TOOL_ID = "ProcessDesigner";

	/** The name of the extended attribute of a workflow process that holds the workflow's own XML. */
	private static final String WORKFLOW_ATTRIBUTE = "WorkflowDefinition";

	/**
	 * The collection as an XPDL package.
	 */
	static String toXPDL(VWWorkflowCollectionDefinition theCollection) throws VWException
	{
		String name = VWXMLHandler.toXMLString(theCollection.getName());
		StringBuffer buffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Package xmlns=\"http://www.wfmc.org/2004/XPDL2.0alpha\""
				+ " xmlns:fn=\"urn:workflow-designer\" Id=\"" + name + "\" Name=\"" + name + "\">\n"
				+ "\t<PackageHeader>\n\t\t<XPDLVersion>2.0</XPDLVersion>\n\t</PackageHeader>\n\t<WorkflowProcesses>\n");
		VWWorkflowDefinition[] workflows = theCollection.getWorkflows();
		for (int i = 0; i < workflows.length; i++)
		{
			buffer.append("\t\t<WorkflowProcess Id=\"Workflow" + i + "\" Name=\"" + VWXMLHandler.toXMLString(workflows[i].getName()) + "\">\n");
			if (workflows[i].getDescription() != null)
				buffer.append("\t\t\t<ProcessHeader>\n\t\t\t\t<Description>" + VWXMLHandler.toXMLString(workflows[i].getDescription())
						+ "</Description>\n\t\t\t</ProcessHeader>\n");
			StringBuffer transitions = new StringBuffer();
			buffer.append("\t\t\t<Activities>\n");
			for (VWMapNode node : workflows[i].getMainMap().getSteps())
			{
				if (node instanceof VWStepDefinition)
					((VWStepDefinition) node).toXPDL("\t\t\t\t", buffer);
				else
					buffer.append("\t\t\t\t<Activity Id=\"" + activityId(node) + "\" Name=\"" + VWXMLHandler.toXMLString(node.getName()) + "\">\n"
							+ "\t\t\t\t\t<Route/>\n\t\t\t\t</Activity>\n");
				VWRouteDefinition[] routes = node.getNextRoutes();
				for (int r = 0; routes != null && r < routes.length; r++)
				{
					transitions.append("\t\t\t\t<Transition Id=\"" + activityId(node) + ".Route" + r + "\" From=\"" + activityId(node) + "\" To=\""
							+ activityId(routes[r].getDestinationStep()) + "\"");
					if (routes[r].getName() != null)
						transitions.append(" Name=\"" + VWXMLHandler.toXMLString(routes[r].getName()) + "\"");
					transitions.append(routes[r].getCondition() == null ? "/>\n" : ">\n\t\t\t\t\t<Condition Type=\"CONDITION\">"
							+ VWXMLHandler.toXMLString(routes[r].getCondition()) + "</Condition>\n\t\t\t\t</Transition>\n");
				}
			}
			buffer.append("\t\t\t</Activities>\n\t\t\t<Transitions>\n" + transitions + "\t\t\t</Transitions>\n");
			buffer.append("\t\t\t<ExtendedAttributes>\n\t\t\t\t<ExtendedAttribute Name=\"" + WORKFLOW_ATTRIBUTE + "\">\n");
			workflows[i].toXML(buffer);
			buffer.append("\t\t\t\t</ExtendedAttribute>\n\t\t\t</ExtendedAttributes>\n\t\t</WorkflowProcess>\n");
		}
		buffer.append("\t</WorkflowProcesses>\n</Package>\n");
		return buffer.toString();
	}

	/**
	 * The collection of an XPDL package (the root element of its document).
	 */
	static VWWorkflowCollectionDefinition readPackage(Element thePackage) throws VWException
	{
		VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
		collection.setName(thePackage.hasAttribute("Name") ? thePackage.getAttribute("Name") : thePackage.getAttribute("Id"));
		for (Element processes : children(thePackage, "WorkflowProcesses"))
		{
			for (Element process : children(processes, "WorkflowProcess"))
			{
				Element definition = null;
				for (Element attributes : children(process, "ExtendedAttributes"))
					for (Element attribute : children(attributes, "ExtendedAttribute"))
						if (WORKFLOW_ATTRIBUTE.equals(attribute.getAttribute("Name")) && children(attribute, WORKFLOW_ATTRIBUTE).size() > 0)
							definition = children(attribute, WORKFLOW_ATTRIBUTE).get(0);
				collection.addWorkflow(definition != null ? VWXMLHandler.readWorkflowDefinition(definition) : readProcess(process));
			}
		}
		return collection;
	}

	/**
	 * A workflow of the process's activities (the start activity is the launch step), their
	 * descriptions and performers, and its transitions.
	 */
	private static VWWorkflowDefinition readProcess(Element theProcess) throws VWException
	{
		VWWorkflowDefinition workflow = new VWWorkflowDefinition();
		workflow.setName(theProcess.hasAttribute("Name") ? theProcess.getAttribute("Name") : theProcess.getAttribute("Id"));
		for (Element header : children(theProcess, "ProcessHeader"))
			for (Element description : children(header, "Description"))
				workflow.setDescription(description.getTextContent());
		VWMapDefinition map = workflow.getMainMap();
		HashMap<String, VWMapNode> nodes = new HashMap<String, VWMapNode>();
		for (Element activities : children(theProcess, "Activities"))
		{
			for (Element activity : children(activities, "Activity"))
			{
				String name = activity.hasAttribute("Name") ? activity.getAttribute("Name") : activity.getAttribute("Id");
				boolean start = "true".equalsIgnoreCase(activity.getAttribute("StartActivity"));
				VWStepDefinition step = start ? (VWStepDefinition) map.getStartStep() : map.createStep(name);
				if (start)
					step.setName(name);
				for (Element description : children(activity, "Description"))
					step.setDescription(description.getTextContent());
				ArrayList<VWParticipant> participants = new ArrayList<VWParticipant>();
				for (Element performers : children(activity, "Performers"))
					for (Element performer : children(performers, "Performer"))
						participants.add(new VWParticipant(performer.getTextContent().trim()));
				if (!participants.isEmpty())
					step.setParticipants(participants.toArray(new VWParticipant[0]));
				nodes.put(activity.getAttribute("Id"), step);
			}
		}
		for (Element transitions : children(theProcess, "Transitions"))
		{
			for (Element transition : children(transitions, "Transition"))
			{
				VWRouteDefinition route = map.createRoute(nodes.get(transition.getAttribute("From")), nodes.get(transition.getAttribute("To")));
				if (transition.hasAttribute("Name"))
					route.setName(transition.getAttribute("Name"));
				for (Element condition : children(transition, "Condition"))
					route.setCondition(condition.getTextContent());
			}
		}
		return workflow;
	}

	private static String activityId(VWMapNode theNode) throws VWException
	{
		VWWorkflowDefinition workflow = theNode.getMap().getWorkflow();
		return "Workflow" + workflow.getWorkflowCollection().getWorkflowIndex(workflow.getName()) + ".Map" + workflow.getMapIndex(theNode.getMap().getName())
				+ "." + VWAssociationTargetType.typeToString(VWAssociationTargetType.ASSOCIATION_TARGET_TYPE_STEP) + theNode.getStepId();
	}

	/**
	 * The child elements of that name, with or without a namespace prefix.
	 */
	private static ArrayList<Element> children(Element theParent, String theName)
	{
		ArrayList<Element> elements = new ArrayList<Element>();
		for (Node child = theParent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element && (child.getNodeName().equals(theName) || child.getNodeName().endsWith(":" + theName)))
				elements.add((Element) child);
		return elements;
	}

	/**
	 * Writes a NodeGraphicsInfos element: the graphics that other tools wrote into an imported
	 * file (the children of theOriginalNode whose ToolId is not ours), then ours, with the
	 * node's location and, when known, its size and fill color. Writes nothing when there is no
	 * graphics at all.
	 */
	public static void writeXPDLNodeGraphicsInfos(Point theLocation, Dimension theSize, String theFillColor, boolean theIsAnnotation,
			Node theOriginalNode, String theIndent, StringBuffer theBuffer) throws VWException
	{
		StringBuffer infos = new StringBuffer();
		String indentB = VWXMLHandler.incXMLIndent(theIndent);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		for (Node child = theOriginalNode != null ? theOriginalNode.getFirstChild() : null; child != null; child = child.getNextSibling())
		{
			if (child instanceof Element && child.getNodeName().endsWith("NodeGraphicsInfo") && !TOOL_ID.equals(((Element) child).getAttribute("ToolId")))
				infos.append(indentB + serialize(child) + "\n");
		}
		if (theLocation != null)
		{
			infos.append(indentB + "<NodeGraphicsInfo ToolId=\"" + TOOL_ID + "\"");
			if (theSize != null)
				infos.append(" Width=\"" + theSize.width + "\" Height=\"" + theSize.height + "\"");
			if (theFillColor != null)
				infos.append(" FillColor=\"" + VWXMLHandler.toXMLString(theFillColor) + "\"");
			if (theIsAnnotation)
				infos.append(" Shape=\"Annotation\"");
			infos.append(">\n" + indentC + "<Coordinates XCoordinate=\"" + theLocation.x + "\" YCoordinate=\"" + theLocation.y + "\"/>\n");
			infos.append(indentB + "</NodeGraphicsInfo>\n");
		}
		if (infos.length() > 0)
			theBuffer.append(theIndent + "<NodeGraphicsInfos>\n" + infos + theIndent + "</NodeGraphicsInfos>\n");
	}

	private static String serialize(Node theNode) throws VWException
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(theNode), new StreamResult(out));
			return out.toString();
		}
		catch (TransformerException e)
		{
			throw new VWException(e);
		}
	}
}
