/*
 * Converts scalar values to and from the text forms used in the definitions' XML, and rebuilds
 * definitions from a parsed document. parse turns a source into its root element; the read methods
 * then walk it with childElements and attribute, creating each object through its owner
 * (createMap, createOperation, createParameter, createRoute) so it is attached as it is built.
 * Within a map, steps and compound steps are built in a first pass and routes in a second, because
 * a route looks both of its ends up by step id. Optional attributes go through attribute, so their
 * setters receive null when absent, while required ones use getAttribute, which gives "" when
 * absent.
 */
package filenet.vw.api;

import filenet.vw.base.XMLHelper;

import java.awt.Point;
import java.util.ArrayList;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Helpers for the XML forms of the API's definitions, and the reader that builds workflow
 * collections, workflows (maps, steps, compound steps, routes, parameters, attributes) and queue
 * operations back from the XML that their toXML methods write.
 */
public class VWXMLHandler
{
	/**
	 * The text escaped for an XML attribute or element; null gives "".
	 */
	public static String toXMLString(String s)
	{
		return s == null ? "" : XMLHelper.toXMLString(s);
	}

	public static String booleanToString(boolean theValue)
	{
		return theValue ? "true" : "false";
	}

	/**
	 * True only for "true", ignoring case.
	 */
	public static boolean stringToBoolean(String theValue)
	{
		// Called on the literal, so a null value gives false without a check; "TRUE" gives true,
		// while "yes" or "1" give false.
		return "true".equalsIgnoreCase(theValue);
	}

	/**
	 * The number, or the default for a null or empty text.
	 */
	public static int stringToInteger(String theValue, int theDefault)
	{
		// Surrounding spaces are trimmed first, so " 12 " gives 12; other non-numeric text such as
		// "12a" throws NumberFormatException instead of falling back to the default.
		return theValue == null || theValue.trim().length() == 0 ? theDefault : Integer.parseInt(theValue.trim());
	}

	/**
	 * The indent one level deeper.
	 */
	public static String incXMLIndent(String theIndent)
	{
		// A null indent counts as empty, so incXMLIndent(null) gives a single tab.
		return (theIndent == null ? "" : theIndent) + "\t";
	}

	/**
	 * The root element of an XML document.
	 */
	static Element parse(InputSource theSource) throws VWException
	{
		try
		{
			// These settings turn on secure processing and turn off external entities, external
			// DTD loading and XInclude, so only the given source is read; a factory that rejects
			// one of these features throws, and the catch turns that into the same VWException as
			// a bad document.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			// The factory is not namespace-aware, so node names keep any prefix, and checkName and
			// childElements compare against those full names.
			return factory.newDocumentBuilder().parse(theSource).getDocumentElement();
		}
		catch (Exception e)
		{
			// Every failure, whether a malformed document, an I/O error or a configuration error,
			// becomes this one exception carrying only the cause's message.
			throw new VWException("vw.api.VWXMLHandlerParseError", "The XML document cannot be read: {0}", e.getMessage());
		}
	}

	/**
	 * The child elements of that name, in order.
	 */
	static Element[] childElements(Element theParent, String theName)
	{
		ArrayList<Element> elements = new ArrayList<Element>();
		// Only direct children are scanned, not deeper descendants; text and comment nodes are
		// skipped, and names must match exactly, prefix included.
		for (Node child = theParent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element && child.getNodeName().equals(theName))
				elements.add((Element) child);
		return elements.toArray(new Element[0]);
	}

	static VWWorkflowCollectionDefinition readWorkflowCollectionDefinition(Element theElement) throws VWException
	{
		// A wrong root element throws before anything is built.
		checkName(theElement, "WorkflowCollectionDefinition");
		VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
		collection.setName(attribute(theElement, "Name"));
		collection.setDescription(attribute(theElement, "Description"));
		for (Element workflow : childElements(theElement, "WorkflowDefinition"))
			collection.addWorkflow(readWorkflowDefinition(workflow));
		return collection;
	}

	static VWWorkflowDefinition readWorkflowDefinition(Element theElement) throws VWException
	{
		checkName(theElement, "WorkflowDefinition");
		VWWorkflowDefinition workflow = new VWWorkflowDefinition(true);
		// Name is set only when present, so otherwise the new workflow keeps the name it was
		// constructed with.
		if (attribute(theElement, "Name") != null)
			workflow.setName(attribute(theElement, "Name"));
		workflow.setSubject(attribute(theElement, "Subject"));
		workflow.setDescription(attribute(theElement, "Description"));
		workflow.setAuthorTool(attribute(theElement, "AuthorTool"));
		workflow.setBaseWorkClassName(attribute(theElement, "BaseWorkClassName"));
		// A missing IsArray gives false, because Boolean.parseBoolean("") is false; the
		// description is set on the definition that addField returns.
		for (Element field : childElements(theElement, "Field"))
			workflow.addField(new VWFieldDefinition(field.getAttribute("Name"), VWFieldType.stringToType(field.getAttribute("Type")),
					Boolean.parseBoolean(field.getAttribute("IsArray")), attribute(field, "ValueExpr"))).setDescription(attribute(field, "Description"));
		for (Element ruleSet : childElements(theElement, "RuleSet"))
			workflow.createRuleSet(ruleSet.getAttribute("Name"), Boolean.parseBoolean(ruleSet.getAttribute("Expensive")));
		for (Element milestone : childElements(theElement, "Milestone"))
			workflow.addMilestone(milestone.getAttribute("Name"));
		for (Element partnerLink : childElements(theElement, "PartnerLink"))
			workflow.createPartnerLink(partnerLink.getAttribute("Name"), attribute(partnerLink, "PartnerEndPoint"));
		for (Element mapElement : childElements(theElement, "Map"))
		{
			VWMapDefinition map = workflow.createMap(mapElement.getAttribute("Name"));
			map.setDescription(attribute(mapElement, "Description"));
			// Text and other nodes have different names, so only Step and CompoundStep elements
			// reach the casts.
			for (Node child = mapElement.getFirstChild(); child != null; child = child.getNextSibling())
			{
				if ("Step".equals(child.getNodeName()))
					readStep((Element) child, map);
				else if ("CompoundStep".equals(child.getNodeName()))
					readCompoundStep((Element) child, map);
			}
			// routes last: their destinations are then in the map
			for (Node child = mapElement.getFirstChild(); child != null; child = child.getNextSibling())
				if (child instanceof Element)
					readRoutes((Element) child, map);
		}
		return workflow;
	}

	/**
	 * Reads an operation that VWOperationDefinition.toXML wrote into the queue.
	 */
	static VWOperationDefinition readOperationDefinition(Element theElement, VWQueueDefinition theQueue) throws VWException
	{
		checkName(theElement, "OperationDefinition");
		// The operation is registered on the queue first, so its parameters are created on an
		// operation the queue already holds.
		VWOperationDefinition operation = theQueue.createOperation(theElement.getAttribute("Name"), theElement.getAttribute("Description"));
		try
		{
			for (Element array : childElements(theElement, "ArrayOfParameterDefinition"))
			{
				for (Element p : childElements(array, "Parameter"))
				{
					VWParameterDefinition parameter = operation.createParameter(p.getAttribute("Name"), VWModeType.stringToType(p.getAttribute("Mode")),
							VWFieldType.stringToType(p.getAttribute("Type")), Boolean.parseBoolean(p.getAttribute("IsArray")));
					parameter.setValue(attribute(p, "ValueExpr"));
					parameter.setDescription(attribute(p, "Description"));
				}
			}
		}
		catch (VWException e)
		{
			// A VWException passes through unchanged; any other exception from building the
			// parameters is wrapped, so callers see a single exception type.
			throw e;
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
		for (Element attributes : childElements(theElement, "ModelAttributes"))
			operation.setAttributeInfo(VWAttributeInfo.fromXML(attributes));
		return operation;
	}

	private static void readStep(Element theElement, VWMapDefinition theMap) throws VWException
	{
		// StepId is required: when missing, getAttribute gives "" and Integer.parseInt throws
		// NumberFormatException, which is not wrapped here.
		VWStepDefinition step = new VWStepDefinition(theMap, theElement.getAttribute("Name"), Integer.parseInt(theElement.getAttribute("StepId")));
		readNode(theElement, step);
		theMap.addNode(step);
		step.setRequestedInterface(attribute(theElement, "RequestedInterface"));
		step.setQueueName(attribute(theElement, "QueueName"));
		step.setPreMilestone(attribute(theElement, "PreMilestone"));
		step.setPostMilestone(attribute(theElement, "PostMilestone"));
		step.setDeadlineExpr(attribute(theElement, "Deadline"));
		step.setDeadlineMap(attribute(theElement, "DeadlineMap"));
		step.setReminderExpr(attribute(theElement, "Reminder"));
		step.setReminderMap(attribute(theElement, "ReminderMap"));
		step.setPreMap(attribute(theElement, "PreMap"));
		step.setPostMap(attribute(theElement, "PostMap"));
		step.setOnSaveMap(attribute(theElement, "OnSaveMap"));
		step.setDeadlineNotifyList(attribute(theElement, "DeadlineNotifyList"));
		// Each missing flag reads as false.
		step.setCanReassign(Boolean.parseBoolean(theElement.getAttribute("CanReassign")));
		step.setCanViewStatus(Boolean.parseBoolean(theElement.getAttribute("CanViewStatus")));
		step.setCanViewHistory(Boolean.parseBoolean(theElement.getAttribute("CanViewHistory")));
		step.setIgnoreInvalidUsers(Boolean.parseBoolean(theElement.getAttribute("IgnoreInvalidUsers")));
		// readAssignments gives null when there are none, so the setter receives null rather than
		// an empty array.
		step.setPreAssignments(readAssignments(theElement, "PreAssignments"));
		step.setPostAssignments(readAssignments(theElement, "PostAssignments"));
		Element[] participants = childElements(theElement, "Participant");
		// Participants are set only when present, leaving the step's own value otherwise;
		// responses, in contrast, are always set, to null when there are none.
		if (participants.length > 0)
		{
			VWParticipant[] values = new VWParticipant[participants.length];
			for (int i = 0; i < values.length; i++)
				values[i] = new VWParticipant(participants[i].getAttribute("Val"));
			step.setParticipants(values);
		}
		step.setResponses(values(childElements(theElement, "Response")));
		for (Element p : childElements(theElement, "Parameter"))
			readParameter(p, step);
		for (Element operation : childElements(theElement, "StepOperation"))
		{
			step.setOperationName(operation.getAttribute("Name"));
			step.setOperationParameters(values(childElements(operation, "Expression")));
		}
	}

	private static void readCompoundStep(Element theElement, VWMapDefinition theMap) throws VWException
	{
		// A compound step carries only the shared node data and its parameters.
		VWCompoundStepDefinition step = new VWCompoundStepDefinition(theMap, theElement.getAttribute("Name"),
				Integer.parseInt(theElement.getAttribute("StepId")));
		readNode(theElement, step);
		theMap.addNode(step);
		for (Element p : childElements(theElement, "Parameter"))
			readParameter(p, step);
	}

	/**
	 * The attributes and children that every kind of node has.
	 */
	private static void readNode(Element theElement, VWMapNode theNode) throws VWException
	{
		theNode.setDescription(attribute(theElement, "Description"));
		theNode.setDocumentation(attribute(theElement, "Documentation"));
		theNode.setAuthorTool(attribute(theElement, "AuthorTool"));
		// The location is read only when XCoordinate is present, and YCoordinate is then parsed
		// too; XCoordinate="120" YCoordinate="40" gives Point(120, 40).
		if (attribute(theElement, "XCoordinate") != null)
			theNode.setLocation(new Point(Integer.parseInt(theElement.getAttribute("XCoordinate")), Integer.parseInt(theElement.getAttribute("YCoordinate"))));
		if (attribute(theElement, "JoinStepId") != null)
			theNode.setJoinStepId(Integer.parseInt(theElement.getAttribute("JoinStepId")));
		theNode.setJoinType(VWJoinType.stringToType(theElement.getAttribute("JoinType")));
		theNode.setSplitType(VWSplitType.stringToType(theElement.getAttribute("SplitType")));
		// A binding's index is its position in this array: PreRule 0, UpdateRule 1, PostRule 2, so
		// the Expression Val attributes under an UpdateRule go to setRuleSets(1, ...).
		String[] bindings = { "PreRule", "UpdateRule", "PostRule" };
		for (int i = 0; i < bindings.length; i++)
			for (Element rule : childElements(theElement, bindings[i]))
				theNode.setRuleSets(i, values(childElements(rule, "Expression")));
		for (Element attributes : childElements(theElement, "ModelAttributes"))
			theNode.setAttributeInfo(VWAttributeInfo.fromXML(attributes));
	}

	private static void readParameter(Element theElement, IVWCanCreateParameters theOwner) throws VWException
	{
		// This uses the owner's factory method that takes the value expression directly, through
		// IVWCanCreateParameters, so steps and compound steps share this code.
		VWParameterDefinition parameter = theOwner.createParameter(theElement.getAttribute("Name"), VWModeType.stringToType(theElement.getAttribute("Mode")),
				attribute(theElement, "ValueExpr"), VWFieldType.stringToType(theElement.getAttribute("Type")),
				Boolean.parseBoolean(theElement.getAttribute("IsArray")));
		parameter.setDescription(attribute(theElement, "Description"));
		for (Element attributes : childElements(theElement, "ModelAttributes"))
			parameter.setAttributeInfo(VWAttributeInfo.fromXML(attributes));
	}

	private static void readRoutes(Element theElement, VWMapDefinition theMap) throws VWException
	{
		// The source is the step with this element's StepId; each Route child links it to the step
		// whose id is its DestinationStepId.
		VWMapNode source = theMap.getStep(Integer.parseInt(theElement.getAttribute("StepId")));
		for (Element r : childElements(theElement, "Route"))
		{
			VWRouteDefinition route = theMap.createRoute(source, theMap.getStep(Integer.parseInt(r.getAttribute("DestinationStepId"))));
			route.setName(attribute(r, "Name"));
			route.setDescription(attribute(r, "Description"));
			route.setCondition(attribute(r, "Condition"));
		}
	}

	private static String[][] readAssignments(Element theElement, String theName)
	{
		ArrayList<String[]> assignments = new ArrayList<String[]>();
		for (Element list : childElements(theElement, theName))
			for (Element assign : childElements(list, "Assign"))
				assignments.add(new String[] { assign.getAttribute("LVal"), assign.getAttribute("RVal") });
		// Two Assign children, (LVal "a", RVal "b") and (LVal "c", RVal "d"), give
		// {{"a","b"},{"c","d"}}; several lists of that name are joined in document order.
		return assignments.isEmpty() ? null : assignments.toArray(new String[0][]);
	}

	/**
	 * The Val attributes of the elements, or null when there are none.
	 */
	private static String[] values(Element[] theElements)
	{
		// No elements gives null rather than an empty array, so the setters see absence as null.
		if (theElements.length == 0)
			return null;
		String[] values = new String[theElements.length];
		for (int i = 0; i < values.length; i++)
			values[i] = theElements[i].getAttribute("Val");
		return values;
	}

	/**
	 * The attribute's value, or null when the element does not have it.
	 */
	private static String attribute(Element theElement, String theName)
	{
		// hasAttribute tells a missing attribute from an empty one: Description="" gives "", while
		// no Description gives null, where getAttribute would give "" for both.
		return theElement.hasAttribute(theName) ? theElement.getAttribute(theName) : null;
	}

	private static void checkName(Element theElement, String theName) throws VWException
	{
		// The whole node name is compared, so a prefixed element such as x:WorkflowDefinition is
		// refused.
		if (!theName.equals(theElement.getNodeName()))
			throw new VWException("vw.api.VWXMLHandlerUnexpectedElement", "Expected a {0} element, found {1}.", theName, theElement.getNodeName());
	}
}
