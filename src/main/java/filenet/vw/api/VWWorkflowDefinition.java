package filenet.vw.api;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.xml.sax.InputSource;

/**
 * The design-time definition of a workflow: its maps (the main map "Workflow" first, whose step
 * 0 is the launch step), its fields, rule sets, milestones and partner links, and the name of
 * the work class it is based on. It validates its steps, and is written to and read back from
 * XML.
 */
public final class VWWorkflowDefinition extends VWMLABase implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_name = null;
	private String m_subject = null;
	private String m_description = null;
	private String m_authorTool = null;
	private String m_baseWorkClassName = null;
	private ArrayList<VWMapDefinition> m_maps = new ArrayList<VWMapDefinition>();
	private ArrayList<VWFieldDefinition> m_fields = new ArrayList<VWFieldDefinition>();
	private ArrayList<VWRuleSetDefinition> m_ruleSets = new ArrayList<VWRuleSetDefinition>();
	private ArrayList<String> m_milestones = new ArrayList<String>();
	private ArrayList<VWPartnerLinkDefinition> m_partnerLinks = new ArrayList<VWPartnerLinkDefinition>();
	private transient VWWorkflowCollectionDefinition m_collection = null;

	/**
	 * A new workflow: the main map with its launch step, and the field F_Trackers (participants
	 * who track the work).
	 */
	public VWWorkflowDefinition() throws VWException
	{
		createMap(VWMapDefinition.MAIN_MAP_NAME);
		addField(new VWFieldDefinition("F_Trackers", VWFieldType.FIELD_TYPE_PARTICIPANT, true, null));
	}

	/**
	 * An empty workflow that the XML reader fills.
	 */
	VWWorkflowDefinition(boolean theEmpty)
	{
	}

	public String getName()
	{
		return translateStr(m_name);
	}

	public void setName(String theName) throws VWException
	{
		if (theName == null || theName.trim().length() == 0)
			throw new VWException("vw.api.VWWorkflowDefinitionNullName", "The workflow name cannot be null or empty.");
		m_name = theName;
	}

	public String getSubject()
	{
		return translateStr(m_subject);
	}

	public void setSubject(String theSubject)
	{
		m_subject = theSubject;
	}

	public String getDescription()
	{
		return translateStr(m_description);
	}

	public void setDescription(String theDescription)
	{
		m_description = theDescription;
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
	 * The work class whose workflow this one extends (its fields, maps, rule sets and milestones
	 * are inherited), or null.
	 */
	public String getBaseWorkClassName()
	{
		return m_baseWorkClassName;
	}

	public void setBaseWorkClassName(String theBaseWorkClassName)
	{
		m_baseWorkClassName = theBaseWorkClassName;
	}

	public VWWorkflowCollectionDefinition getWorkflowCollection()
	{
		return m_collection;
	}

	void setWorkflowCollection(VWWorkflowCollectionDefinition theCollection)
	{
		m_collection = theCollection;
	}

	public VWMapDefinition getMainMap() throws VWException
	{
		return getMap(VWMapDefinition.MAIN_MAP_NAME);
	}

	public VWStepDefinition getLaunchStep() throws VWException
	{
		VWMapNode start = getMainMap().getStartStep();
		return start instanceof VWStepDefinition ? (VWStepDefinition) start : null;
	}

	public VWMapDefinition createMap(String theName) throws VWException
	{
		if (getMapIndex(theName) != -1)
			throw new VWException("vw.api.VWWorkflowDefinitionMapExists", "The workflow already has a map named {0}.", theName);
		VWMapDefinition map = new VWMapDefinition(this, theName);
		m_maps.add(map);
		return map;
	}

	public VWMapDefinition[] getMaps()
	{
		return m_maps.toArray(new VWMapDefinition[0]);
	}

	/**
	 * The map of that name; throws when the workflow has none.
	 */
	public VWMapDefinition getMap(String theName) throws VWException
	{
		int index = getMapIndex(theName);
		if (index == -1)
			throw new VWException("vw.api.VWWorkflowDefinitionMapNotFound", "The workflow has no map named {0}.", theName);
		return m_maps.get(index);
	}

	/**
	 * The position of the map of that name among the workflow's maps, or -1.
	 */
	public int getMapIndex(String theName)
	{
		for (int i = 0; i < m_maps.size(); i++)
			if (m_maps.get(i).getAuthoredName().equals(theName))
				return i;
		return -1;
	}

	/**
	 * Adds a field with an initial value expression (or null).
	 */
	public VWFieldDefinition createField(String theName, int theType, boolean theIsArray, String theValue) throws VWException
	{
		if (!VWFieldType.isValidName(theName))
			throw new VWException("vw.api.VWWorkflowDefinitionBadFieldName", "Syntax error in field name \"{0}\".", theName);
		if (!VWFieldType.isValid(theType))
			throw new VWException("vw.api.VWWorkflowDefinitionBadFieldType", "The type {0} of field {1} is not a field type.", String.valueOf(theType), theName);
		return addField(new VWFieldDefinition(theName, theType, theIsArray, theValue));
	}

	/**
	 * The fields, or null when there are none.
	 */
	public VWFieldDefinition[] getFields()
	{
		return m_fields.isEmpty() ? null : m_fields.toArray(new VWFieldDefinition[0]);
	}

	public void deleteField(String theName) throws VWException
	{
		for (int i = 0; i < m_fields.size(); i++)
		{
			if (m_fields.get(i).getName().equals(theName))
			{
				m_fields.remove(i);
				return;
			}
		}
		throw new VWException("vw.api.VWWorkflowDefinitionFieldNotFound", "The workflow has no field named {0}.", theName);
	}

	/**
	 * Adds a partner link, with the partner's end point (or null).
	 */
	public VWPartnerLinkDefinition createPartnerLink(String theName, String thePartnerEndPoint) throws VWException
	{
		if (theName == null || theName.trim().length() == 0)
			throw new VWException("vw.api.VWWorkflowDefinitionNullPartnerLinkName", "The partner link name cannot be null or empty.");
		VWPartnerLinkDefinition partnerLink = new VWPartnerLinkDefinition(theName, thePartnerEndPoint);
		m_partnerLinks.add(partnerLink);
		return partnerLink;
	}

	/**
	 * The partner links, or null when there are none.
	 */
	public VWPartnerLinkDefinition[] getPartnerLinks()
	{
		return m_partnerLinks.isEmpty() ? null : m_partnerLinks.toArray(new VWPartnerLinkDefinition[0]);
	}

	public VWRuleSetDefinition createRuleSet(String theName, boolean theExpensive) throws VWException
	{
		if (theName == null || isExistingRuleSet(theName))
			throw new VWException("vw.api.VWWorkflowDefinitionRuleSetExists", "The rule set name {0} is null or already used.", theName);
		VWRuleSetDefinition ruleSet = new VWRuleSetDefinition(theName, theExpensive);
		m_ruleSets.add(ruleSet);
		return ruleSet;
	}

	public boolean isExistingRuleSet(String theName)
	{
		return getRuleSetByName(theName) != null;
	}

	/**
	 * The rule set of that name, or null.
	 */
	public VWRuleSetDefinition getRuleSetByName(String theName)
	{
		for (VWRuleSetDefinition ruleSet : m_ruleSets)
			if (ruleSet.getName().equals(theName))
				return ruleSet;
		return null;
	}

	public void addMilestone(String theName) throws VWException
	{
		if (theName == null || isExistingMilestoneName(theName))
			throw new VWException("vw.api.VWWorkflowDefinitionMilestoneExists", "The milestone name {0} is null or already used.", theName);
		m_milestones.add(theName);
	}

	public boolean isExistingMilestoneName(String theName)
	{
		return m_milestones.contains(theName);
	}

	/**
	 * The workflow's own fields, maps, rule sets and milestones, against which its expressions
	 * compile.
	 */
	public VWWorkflowSignature getWorkflowSignature(VWValidationContext theContext)
	{
		String[] mapNames = new String[m_maps.size()];
		for (int i = 0; i < mapNames.length; i++)
			mapNames[i] = m_maps.get(i).getAuthoredName();
		String[] ruleSetNames = new String[m_ruleSets.size()];
		for (int i = 0; i < ruleSetNames.length; i++)
			ruleSetNames[i] = m_ruleSets.get(i).getName();
		return new VWWorkflowSignature(m_fields.toArray(new VWFieldDefinition[0]), mapNames, ruleSetNames,
				m_milestones.toArray(new String[0]));
	}

	/**
	 * The signature of the base work class from the server, or null when the workflow has no
	 * base or the validation has no session.
	 */
	public VWWorkflowSignature getBaseWorkflowSignature(VWValidationContext theContext) throws VWException
	{
		VWSession session = theContext.getSession();
		return session == null || m_baseWorkClassName == null ? null : session.fetchWorkflowSignature(m_baseWorkClassName);
	}

	/**
	 * The definition of the base work class's workflow from the server, or null as for its
	 * signature.
	 */
	public VWWorkflowDefinition getBaseWorkflowDefinition(VWValidationContext theContext) throws VWException
	{
		VWSession session = theContext.getSession();
		return session == null || m_baseWorkClassName == null ? null : session.fetchWorkflowDefinition(-1, m_baseWorkClassName);
	}

	/**
	 * Validates every step of every map. The session, when given, checks queues, operations and
	 * step processors against the server and gives the base workflow.
	 */
	public VWValidationError[] validate(VWSession theSession) throws VWException
	{
		VWValidationContext context = new VWValidationContext(theSession, null);
		for (VWMapDefinition map : m_maps)
			map.validate(context);
		return context.getValidationErrors();
	}

	public void toXML(StringBuffer theBuffer) throws VWException
	{
		theBuffer.append("<WorkflowDefinition");
		appendAttribute(theBuffer, "Name", m_name);
		appendAttribute(theBuffer, "Subject", m_subject);
		appendAttribute(theBuffer, "Description", m_description);
		appendAttribute(theBuffer, "AuthorTool", m_authorTool);
		appendAttribute(theBuffer, "BaseWorkClassName", m_baseWorkClassName);
		theBuffer.append(">\n");
		for (VWFieldDefinition field : m_fields)
		{
			theBuffer.append("\t<Field Name=\"" + VWXMLHandler.toXMLString(field.getName()) + "\" Type=\"" + VWFieldType.typeToString(field.getFieldType())
					+ "\" IsArray=\"" + field.isArray() + "\"");
			if (field.getValue() != null)
				theBuffer.append(" ValueExpr=\"" + VWXMLHandler.toXMLString(field.getValue().toString()) + "\"");
			if (field.getDescription() != null)
				theBuffer.append(" Description=\"" + VWXMLHandler.toXMLString(field.getDescription()) + "\"");
			theBuffer.append("/>\n");
		}
		for (VWRuleSetDefinition ruleSet : m_ruleSets)
			theBuffer.append("\t<RuleSet Name=\"" + VWXMLHandler.toXMLString(ruleSet.getName()) + "\" Expensive=\""
					+ VWXMLHandler.booleanToString(ruleSet.getExpensive()) + "\"/>\n");
		for (String milestone : m_milestones)
			theBuffer.append("\t<Milestone Name=\"" + VWXMLHandler.toXMLString(milestone) + "\"/>\n");
		for (VWPartnerLinkDefinition partnerLink : m_partnerLinks)
		{
			theBuffer.append("\t<PartnerLink Name=\"" + VWXMLHandler.toXMLString(partnerLink.getName()) + "\"");
			if (partnerLink.getPartnerEndPoint() != null)
				theBuffer.append(" PartnerEndPoint=\"" + VWXMLHandler.toXMLString(partnerLink.getPartnerEndPoint()) + "\"");
			theBuffer.append("/>\n");
		}
		for (VWMapDefinition map : m_maps)
			map.toXML(theBuffer);
		theBuffer.append("</WorkflowDefinition>\n");
	}

	/**
	 * The workflow as an XML document.
	 */
	public String AsXMLString() throws VWException
	{
		StringBuffer buffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		toXML(buffer);
		return buffer.toString();
	}

	public void write(OutputStream theStream) throws VWException
	{
		try
		{
			theStream.write(AsXMLString().getBytes(StandardCharsets.UTF_8));
			theStream.flush();
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
	}

	public void writeToFile(String theFileName) throws VWException
	{
		try (OutputStream out = new FileOutputStream(theFileName))
		{
			write(out);
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
	}

	/**
	 * Reads a workflow that write or AsXMLString wrote.
	 */
	public static VWWorkflowDefinition read(BufferedReader theReader) throws VWException
	{
		return VWXMLHandler.readWorkflowDefinition(VWXMLHandler.parse(new InputSource(theReader)));
	}

	public static VWWorkflowDefinition read(InputStream theStream) throws VWException
	{
		return VWXMLHandler.readWorkflowDefinition(VWXMLHandler.parse(new InputSource(theStream)));
	}

	VWFieldDefinition addField(VWFieldDefinition theField) throws VWException
	{
		for (VWFieldDefinition field : m_fields)
			if (field.getName().equals(theField.getName()))
				throw new VWException("vw.api.VWWorkflowDefinitionFieldExists", "The workflow already has a field named {0}.", theField.getName());
		m_fields.add(theField);
		return theField;
	}

	private static void appendAttribute(StringBuffer theBuffer, String theName, String theValue)
	{
		if (theValue != null)
			theBuffer.append("\n\t" + theName + "=\"" + VWXMLHandler.toXMLString(theValue) + "\"");
	}
}
