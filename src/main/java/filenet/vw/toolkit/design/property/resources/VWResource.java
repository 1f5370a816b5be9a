/*
 * Holds every string as a constant built from a key and its text: K supplies the common key prefix
 * and the entry's name completes it. The first group stays as VWString objects because their texts
 * carry numbered placeholders that callers fill by passing arguments to toString, as the name
 * check does with s_nameInUse. All other entries are turned into plain Strings once, when the
 * class is initialized. Extending the toolkit's resource class of the same name lets code that
 * imports this one reach that class's strings through it as well.
 */
package filenet.vw.toolkit.design.property.resources;

import filenet.vw.base.VWString;

/**
 * The user interface strings of the designer's property panels and the expression builder. The
 * item type names, function group names and description card names must all differ: the item
 * picker finds them by their text.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
	/**
	 * Every key begins with this prefix, so changing it changes the key of every entry below.
	 */
	private static final String K = "vw.toolkit.design.property.resources.VWResource.";
	/**
	 * The numbered placeholders, here only {0}, are filled from the arguments a caller passes to
	 * toString.
	 */
	public static final VWString s_deleteExpressionParameter = new VWString(K + "deleteExpressionParameter", "The parameter {0} holds a business object property. Remove it?");
	public static final VWString s_routeBetween = new VWString(K + "routeBetween", "Route ({0} - {1})");
	/**
	 * Four placeholders on lines separated by newline characters: a caller gives the name, the
	 * type and the initial value, then the text for the last line.
	 */
	public static final VWString s_fieldDescription = new VWString(K + "fieldDescription", "{0}\nType: {1}\nInitial value: {2}\n{3}");
	/**
	 * Names both the field and its workflow, then the initial value; unlike s_fieldDescription it
	 * has no type line.
	 */
	public static final VWString s_xmlFieldDescription = new VWString(K + "xmlFieldDescription", "{0} (XML field of workflow {1})\nInitial value: {2}");
	/**
	 * Shares its first two lines with s_fieldDescription, but the third names the object class and
	 * the fourth is fixed text.
	 */
	public static final VWString s_guidDescription = new VWString(K + "guidDescription", "{0}\nType: {1}\nObject class: {2}\nChoose a property below to use it.");
	/**
	 * Three placeholders, the first two on one line joined by a colon.
	 */
	public static final VWString s_regionItemDescription = new VWString(K + "regionItemDescription", "{0}: {1}\n{2}");
	public static final VWString s_functionGroupDescription = new VWString(K + "functionGroupDescription", "{0}: replace the argument names of the function chosen.");
	public static final VWString s_responseDescription = new VWString(K + "responseDescription", "The step response {0}.");
	/**
	 * Three lines: the name, the partner end point and the workflow.
	 */
	public static final VWString s_partnerLinkDescription = new VWString(K + "partnerLinkDescription", "{0}\nPartner end point: {1}\nWorkflow: {2}");
	/**
	 * Shown by the workflow name check with the trimmed name in {0}.
	 */
	public static final VWString s_nameInUse = new VWString(K + "nameInUse", "The server already has a work class named {0}.");
	/**
	 * Together with s_nameInUse these are the two results of a check with a session; which one
	 * shows depends only on isExist.
	 */
	public static final VWString s_nameAvailable = new VWString(K + "nameAvailable", "The server has no work class named {0}.");

	/**
	 * Each constant from here on is fixed at class initialization by a single call to toString, so
	 * each keeps the text it had then.
	 */
	public static final String a_addArrows = new VWString(K + "addArrows", ">>").toString();
	/**
	 * From s_accessRights to s_xpathXslt the entries follow the alphabetical order of their keys;
	 * the expression and dialog entries after that do not.
	 */
	public static final String s_accessRights = new VWString(K + "accessRights", "Access Rights").toString();
	public static final String s_advancedDots = new VWString(K + "advancedDots", "Advanced...").toString();
	public static final String s_array = new VWString(K + "array", "Array").toString();
	public static final String s_attachmentFieldDescription = new VWString(K + "attachmentFieldDescription", "Attachment Field Description").toString();
	public static final String s_attachmentFields = new VWString(K + "attachmentFields", "Attachment Fields").toString();
	public static final String s_attachmentTemplate = new VWString(K + "attachmentTemplate", "Attachment Template").toString();
	public static final String s_attributes = new VWString(K + "attributes", "Attributes").toString();
	public static final String s_availableParameters = new VWString(K + "availableParameters", "Available Parameters").toString();
	public static final String s_baseWorkflow = new VWString(K + "baseWorkflow", "Base Workflow").toString();
	public static final String s_buildExpression = new VWString(K + "buildExpression", "<Build Expression...>").toString();
	public static final String s_businessObjects = new VWString(K + "businessObjects", "Business Objects").toString();
	public static final String s_ceObjectTypeConstantsStr = new VWString(K + "ceObjectTypeConstantsStr", "CE Object Type Constants").toString();
	public static final String s_conditionalRoute = new VWString(K + "conditionalRoute", "Condition").toString();
	/**
	 * Six Create Workflow group names, matched by six Waited-For Workflow ones further down and by
	 * six plain group names such as s_dataFields, so each kind of field has three distinct texts.
	 */
	public static final String s_createWorkflowAttachmentFields = new VWString(K + "createWorkflowAttachmentFields", "Create Workflow Attachment Fields").toString();
	public static final String s_createWorkflowDataFields = new VWString(K + "createWorkflowDataFields", "Create Workflow Data Fields").toString();
	public static final String s_createWorkflowGuidFields = new VWString(K + "createWorkflowGuidFields", "Create Workflow GUID Fields").toString();
	public static final String s_createWorkflowSystemFields = new VWString(K + "createWorkflowSystemFields", "Create Workflow System Fields").toString();
	public static final String s_createWorkflowWorkflowGroups = new VWString(K + "createWorkflowWorkflowGroups", "Create Workflow Workflow Groups").toString();
	public static final String s_createWorkflowXMLDataFields = new VWString(K + "createWorkflowXMLDataFields", "Create Workflow XML Data Fields").toString();
	public static final String s_dataFieldDescription = new VWString(K + "dataFieldDescription", "Data Field Description").toString();
	public static final String s_dataFields = new VWString(K + "dataFields", "Data Fields").toString();
	public static final String s_dataTypeConstantsStr = new VWString(K + "dataTypeConstantsStr", "Data Type Constants").toString();
	public static final String s_dataTypeConversion = new VWString(K + "dataTypeConversion", "Data Type Conversion").toString();
	public static final String s_dayAdjustmentConstantsStr = new VWString(K + "dayAdjustmentConstantsStr", "Day Adjustment Constants").toString();
	public static final String s_descriptionStr = new VWString(K + "descriptionStr", "Description").toString();
	public static final String s_functionDescription = new VWString(K + "functionDescription", "Function Description").toString();
	public static final String s_functionsStr = new VWString(K + "functionsStr", "Functions").toString();
	public static final String s_generalStr = new VWString(K + "generalStr", "General").toString();
	public static final String s_guidFieldDescription = new VWString(K + "guidFieldDescription", "GUID Field Description").toString();
	public static final String s_guidFields = new VWString(K + "guidFields", "GUID Fields").toString();
	public static final String s_messageExpansion = new VWString(K + "messageExpansion", "Message Expansion").toString();
	/**
	 * The five column headings of the parameters table come from s_nameStr, s_modeStr, s_typeStr,
	 * s_value and s_descriptionStr, in that order.
	 */
	public static final String s_nameStr = new VWString(K + "nameStr", "Name").toString();
	public static final String s_null = new VWString(K + "null", "Null").toString();
	public static final String s_numeric = new VWString(K + "numeric", "Numeric").toString();
	public static final String s_partnerLinks = new VWString(K + "partnerLinks", "Partner Links").toString();
	/**
	 * s_readStr, s_writeStr and this text make up the mode list of the parameters dialog, which
	 * maps a chosen text back to a mode by equality, so the three must stay different.
	 */
	public static final String s_readAndWrite = new VWString(K + "readAndWrite", "Read and Write").toString();
	public static final String s_readStr = new VWString(K + "readStr", "Read").toString();
	public static final String s_regionFields = new VWString(K + "regionFields", "Region Fields").toString();
	public static final String s_route = new VWString(K + "route", "Route").toString();
	public static final String s_routeAlwaysTrue = new VWString(K + "routeAlwaysTrue", "Always True").toString();
	public static final String s_routingTabStr = new VWString(K + "routingTabStr", "Routing Condition").toString();
	public static final String s_selectedParameters = new VWString(K + "selectedParameters", "Selected Parameters").toString();
	public static final String s_slaDefinitions = new VWString(K + "slaDefinitions", "SLA Definitions").toString();
	public static final String s_stepResponse = new VWString(K + "stepResponse", "Step Response").toString();
	public static final String s_stepResponseDescription = new VWString(K + "stepResponseDescription", "Step Response Description").toString();
	public static final String s_stepResponses = new VWString(K + "stepResponses", "Step Responses").toString();
	public static final String s_string = new VWString(K + "string", "String").toString();
	public static final String s_subjectStr = new VWString(K + "subjectStr", "Subject").toString();
	public static final String s_systemFields = new VWString(K + "systemFields", "System Fields").toString();
	public static final String s_systemInterrogation = new VWString(K + "systemInterrogation", "System Interrogation").toString();
	public static final String s_time = new VWString(K + "time", "Time").toString();
	public static final String s_typeStr = new VWString(K + "typeStr", "Type").toString();
	public static final String s_undefined = new VWString(K + "undefined", "<Undefined>").toString();
	public static final String s_value = new VWString(K + "value", "Value").toString();
	/**
	 * The last of the three parallel sets; its six texts must stay apart from both others.
	 */
	public static final String s_waitedForWorkflowAttachmentFields = new VWString(K + "waitedForWorkflowAttachmentFields", "Waited-For Workflow Attachment Fields").toString();
	public static final String s_waitedForWorkflowDataFields = new VWString(K + "waitedForWorkflowDataFields", "Waited-For Workflow Data Fields").toString();
	public static final String s_waitedForWorkflowGuidFields = new VWString(K + "waitedForWorkflowGuidFields", "Waited-For Workflow GUID Fields").toString();
	public static final String s_waitedForWorkflowSystemFields = new VWString(K + "waitedForWorkflowSystemFields", "Waited-For Workflow System Fields").toString();
	public static final String s_waitedForWorkflowWorkflowGroups = new VWString(K + "waitedForWorkflowWorkflowGroups", "Waited-For Workflow Workflow Groups").toString();
	public static final String s_waitedForWorkflowXMLDataFields = new VWString(K + "waitedForWorkflowXMLDataFields", "Waited-For Workflow XML Data Fields").toString();
	public static final String s_warning = new VWString(K + "warning", "Warning").toString();
	public static final String s_workScheduleDefinitions = new VWString(K + "workScheduleDefinitions", "Work Schedule Definitions").toString();
	public static final String s_workflowGroupDescription = new VWString(K + "workflowGroupDescription", "Workflow Group Description").toString();
	public static final String s_workflowGroupsStr = new VWString(K + "workflowGroupsStr", "Workflow Groups").toString();
	public static final String s_workflowNameStr = new VWString(K + "workflowNameStr", "Workflow Name").toString();
	public static final String s_writeStr = new VWString(K + "writeStr", "Write").toString();
	public static final String s_xml = new VWString(K + "xml", "XML").toString();
	public static final String s_xmlDataFieldDescription = new VWString(K + "xmlDataFieldDescription", "XML Data Field Description").toString();
	public static final String s_xmlDataFields = new VWString(K + "xmlDataFields", "XML Data Fields").toString();
	public static final String s_xpathXslt = new VWString(K + "xpathXslt", "XPath/XSLT").toString();
	public static final String s_expressionBuilder = new VWString(K + "expressionBuilder", "Expression Builder").toString();
	public static final String s_expression = new VWString(K + "expression", "Expression").toString();
	public static final String s_expressionErrors = new VWString(K + "expressionErrors", "Errors in the Expression").toString();
	public static final String s_workClasses = new VWString(K + "workClasses", "Work Classes").toString();
	/**
	 * Title of the workflow name check dialog; the next entry is its status text when there is no
	 * session.
	 */
	public static final String s_checkWorkflowName = new VWString(K + "checkWorkflowName", "Check Workflow Name").toString();
	/**
	 * Unlike s_nameInUse this text has no placeholder, so it is kept as a plain String.
	 */
	public static final String s_nameNotChecked = new VWString(K + "nameNotChecked", "There is no server session; the name cannot be checked.").toString();
	public static final String s_passed = new VWString(K + "passed", "Passed").toString();
	/**
	 * Used both as the title of the parameters dialog and as the label of its table's border.
	 */
	public static final String s_parameters = new VWString(K + "parameters", "Parameters").toString();
	/**
	 * The key ends in mode, not modeStr: each key is written out by hand and need not follow the
	 * field's name.
	 */
	public static final String s_modeStr = new VWString(K + "mode", "Mode").toString();
}
