package filenet.vw.api;

import java.io.Serializable;

/**
 * A service level agreement of the region: a name, a description and its entries (deadline,
 * reminder, day adjustment); kept in a VWSLAList, which commits it to the server.
 */
public final class VWSLADefinition extends VWMLABase implements Serializable, Cloneable
{
	private static final long serialVersionUID = 7466L;

	private String m_name = null;
	private String m_description = null;
	private boolean m_bHasChanged = false;
	private VWSLAEntryDefinition[] m_entryDefs = new VWSLAEntryDefinition[0];
	private VWArrayHandler m_entryDefsHandler = new VWArrayHandler();
	private transient VWSLAList m_slaList = null;

	/**
	 * A new, empty SLA; the list has checked that the name is not used.
	 */
	protected VWSLADefinition(String theName, VWSLAList theList)
	{
		m_name = (theName == null ? null : theName.trim());
		updateReferences(theList);
	}

	/**
	 * An SLA read back (from XML or the server) with its entries; the name is not checked against
	 * the list, so one that exists can be replaced.
	 */
	protected VWSLADefinition(String theName, VWSLAEntryDefinition[] theEntries, VWSLAList theList)
	{
		this(theName, theList);
		if (theEntries != null)
			for (int i = 0; i < theEntries.length; i++)
				if (theEntries[i] != null)
				{
					theEntries[i].updateReferences(this);
					m_entryDefs = (VWSLAEntryDefinition[]) m_entryDefsHandler.addElementToArray(m_entryDefs, theEntries[i]);
				}
	}

	public String getName() throws VWException
	{
		return translateStr(m_name);
	}

	public String getAuthoredName() throws VWException
	{
		return translateToAuthored(m_name);
	}

	public String getDescription()
	{
		return m_description == null ? null : translateStr(m_description);
	}

	public void setDescription(String theDescription) throws VWException
	{
		m_description = (theDescription == null || theDescription.length() == 0 ? null : theDescription);
		setHasChanged(true);
	}

	/**
	 * The entries, or null when there are none.
	 */
	public VWSLAEntryDefinition[] getSLAEntryDefinitions()
	{
		if (m_entryDefsHandler.getElementCount() == 0)
			return null;
		m_entryDefs = (VWSLAEntryDefinition[]) m_entryDefsHandler.getElements(m_entryDefs);
		return m_entryDefs;
	}

	public VWSLAEntryDefinition createSLAEntryDefinition() throws VWException
	{
		VWSLAEntryDefinition entry = new VWSLAEntryDefinition(this);
		m_entryDefs = (VWSLAEntryDefinition[]) m_entryDefsHandler.addElementToArray(m_entryDefs, entry);
		setHasChanged(true);
		return entry;
	}

	protected boolean getHasChanged() throws VWException
	{
		return m_bHasChanged;
	}

	/**
	 * A change marks the list too, so that its commit sends this SLA.
	 */
	protected void setHasChanged(boolean theNewValue) throws VWException
	{
		m_bHasChanged = theNewValue;
		if (m_slaList != null && theNewValue)
			m_slaList.setHasChanged(true);
	}

	protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException
	{
		if (theBuffer == null)
			throw new VWException("vw.api.VWSLADefinitionNullBuffer", "buffer parameter cannot be null.");
		String indent0 = (baseIndent == null ? "" : baseIndent), indent1 = indent0 + "\t";
		theBuffer.append(indent0 + "<SLADefinition Name=\"" + VWXMLHandler.toXMLString(m_name) + "\"");
		if (m_description != null)
			theBuffer.append(" Description=\"" + VWXMLHandler.toXMLString(m_description) + "\"");
		theBuffer.append(">\n" + indent1 + "<SLAEntryDefinitions>\n");
		VWSLAEntryDefinition[] entries = getSLAEntryDefinitions();
		for (int i = 0; entries != null && i < entries.length; i++)
			entries[i].toXML(theBuffer, indent1 + "\t");
		theBuffer.append(indent1 + "</SLAEntryDefinitions>\n" + indent0 + "</SLADefinition>\n");
	}

	protected void updateReferences(VWSLAList theList)
	{
		m_slaList = theList;
		if (theList != null)
			super.setSession(theList.getSession());
		VWSLAEntryDefinition[] entries = getSLAEntryDefinitions();
		for (int i = 0; entries != null && i < entries.length; i++)
			entries[i].updateReferences(this);
	}

	protected void validateDataBeforeCommit() throws VWException
	{
		if (m_name == null || m_name.length() == 0)
			throw new VWException("vw.api.VWSLADefinitionInvalidName", "The SLA name is invalid, (null or zero length).");
		if (m_name.startsWith("F_"))
			throw new VWException("vw.api.VWSLADefinitionName.InvalidStartChar", "The SLA name can not start with ''F_''.");
		if (!VWFieldType.isValidName(m_name))
			throw new VWException("vw.api.VWSLADefinitionName.InvalidName", "The SLA name must be start with a letter, be alpha numeric and not a reserved word.");
		VWSLAEntryDefinition[] entries = getSLAEntryDefinitions();
		for (int i = 0; entries != null && i < entries.length; i++)
			entries[i].validateDataBeforeCommit(m_name, i);
	}
}
