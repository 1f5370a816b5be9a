package filenet.vw.api;

import filenet.vw.base.exprcomp.IFieldCollection;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * What expressions of a workflow can refer to: its fields, and the names of its maps
 * (instruction sheets), rule sets and milestones. The expression compiler looks fields up here.
 */
public class VWWorkflowSignature implements IFieldCollection, Serializable
{
	private static final long serialVersionUID = 1L;

	private VWFieldDefinition[] m_fields;
	private String[] m_mapNames;
	private String[] m_ruleSetNames;
	private String[] m_milestoneNames;

	private Date m_transferDateTime = null;
	private transient VWSession m_serviceSession = null;

	/**
	 * The session the signature was fetched through.
	 */
	public void setServiceSession(VWSession theSession)
	{
		m_serviceSession = theSession;
	}

	protected VWWorkflowSignature(VWFieldDefinition[] theFields, String[] theMapNames, String[] theRuleSetNames,
			String[] theMilestoneNames)
	{
		m_fields = theFields;
		m_mapNames = theMapNames;
		m_ruleSetNames = theRuleSetNames;
		m_milestoneNames = theMilestoneNames;
	}

	/**
	 * When the version that the server gave this signature of was transferred; null for the
	 * signature of a workflow definition.
	 */
	public Date getTransferDateTime()
	{
		return m_transferDateTime;
	}

	protected void setTransferDateTime(Date theDateTime)
	{
		m_transferDateTime = theDateTime;
	}

	public VWFieldDefinition[] getFieldDefinitions()
	{
		return m_fields.clone();
	}

	/**
	 * The field of that name, or null.
	 */
	public VWFieldDefinition getField(String theName)
	{
		for (int i = 0; i < m_fields.length; i++)
			if (m_fields[i].getName().equals(theName))
				return m_fields[i];
		return null;
	}

	public boolean isInstructionSheetName(String theName)
	{
		return Arrays.asList(m_mapNames).contains(theName);
	}

	public boolean isRulesetName(String theName)
	{
		return Arrays.asList(m_ruleSetNames).contains(theName);
	}

	public boolean isMilestoneName(String theName)
	{
		return Arrays.asList(m_milestoneNames).contains(theName);
	}
}
