// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of a session
// about work classes, transfers, launches, roster queries, workflows and attachment references,
// answered from the region's workflows (PEWorkflows).
package filenet.vw.server;

import filenet.vw.api.PEEngineAccess;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDynamicLaunchResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWMilestoneElement;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The methods follow the parameter order of the commands as SOAPClientSession sends them.
 */
public final class WorkCommands
{
	/** At most this many references a reference query gives when it asks for the default. */
	static final int DEFAULT_REFERENCE_LIMIT = 50;

	private final VWCommandSession m_session;

	WorkCommands(VWCommandSession session)
	{
		m_session = session;
	}

	private PEWorkflows work()
	{
		return m_session.getRegion().m_workflows;
	}

	/**
	 * The names of the work classes; with a base work class, those that extend it.
	 */
	public String[] getWorkClassNames(boolean ignoreSecurity, String baseWorkClassName)
	{
		if (baseWorkClassName != null)
		{
			if (PERegion.find(m_session.getRegion().m_workClasses, baseWorkClassName) == null)
				throw new VWException("vw.server.WorkCommandsNoWorkClass", "There is no work class {0}.", baseWorkClassName);
			return work().subclasses(baseWorkClassName).toArray(new String[0]);
		}
		List<String> names = new ArrayList<String>();
		for (VWConfigInfo c : m_session.getRegion().m_workClasses)
			names.add(c.getName());
		return names.toArray(new String[0]);
	}

	/** The work class with the id, or (for a negative id) the name; none when there is no such class. */
	public VWConfigInfo[] getWorkClassIdConfig(int classId, String className)
	{
		for (VWConfigInfo c : m_session.getRegion().m_workClasses)
			if (classId >= 0 ? c.getClassId() == classId : c.getName().equals(className))
				return new VWConfigInfo[] { c };
		return new VWConfigInfo[0];
	}

	public Boolean checkVWVersion(String version)
	{
		return work().isVersion(version);
	}

	/**
	 * Transfers one workflow; fails with the errors found (an unknown base work class, the
	 * workflow's validation errors). A configuration with no workflow is the system
	 * configuration's commit (AdminCommands).
	 */
	public VWTransferResult transfer(VWSystemConfigInfo configInfo, VWWorkflowDefinition workflow, String docKey, boolean linked, boolean makeNewWorkSpace,
		int productId)
	{
		if (workflow == null && configInfo != null)
			return new AdminCommands(m_session).transferConfiguration(configInfo);
		if (workflow == null)
			throw new VWException("vw.server.WorkCommandsNoWorkflow", "No workflow definition was given to transfer.");
		return work().transfer(List.of(workflow), workflow.getName());
	}

	/**
	 * Transfers every workflow of the collection; the version is that of the workflow named like
	 * the collection, else of the first.
	 */
	public VWTransferResult transferWorkflowCollection(String collectionXML, String docKey, boolean linked, boolean makeNewWorkSpace)
	{
		VWWorkflowCollectionDefinition c = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(collectionXML.getBytes(StandardCharsets.UTF_8)));
		if (c.getWorkflows().length == 0)
			return new VWTransferResult(false, new String[] { "The workflow collection holds no workflow." }, null);
		return work().transfer(Arrays.asList(c.getWorkflows()), c.getName());
	}

	/**
	 * The XML of a version: by workspace id, or (for -1) the current version of the work class
	 * (or the version) the identifier names.
	 */
	public String getWorkClassXML(int workSpaceId, String identifier, boolean authorForm, boolean convert)
	{
		return (workSpaceId == -1 ? work().workspace(identifier) : work().workspace(workSpaceId)).m_xml;
	}

	public VWWorkflowSignature getWorkflowSignature(String identifier)
	{
		PEWorkflows.Workspace ws = work().workspace(identifier);
		return PEEngineAccess.transferredSignature(ws.definition().getWorkflowSignature(null), ws.m_transferred);
	}

	/**
	 * The signatures of the current versions of all work classes (flag 0); the workflows hold no
	 * receive steps or partner links, so flags 1 and 2 give none.
	 */
	public VWWorkflowSignature[] getMultipleWorkflowSignatures(int flags)
	{
		List<VWWorkflowSignature> found = new ArrayList<VWWorkflowSignature>();
		for (PEWorkflows.Workspace ws : (flags == VWSession.ALL_WORKFLOW_SIGNATURES ? work().currentVersions() : new ArrayList<PEWorkflows.Workspace>()))
			found.add(ws.definition().getWorkflowSignature(null));
		return found.toArray(new VWWorkflowSignature[0]);
	}

	/** The launch step of the current version of the work class, with a new work object number if asked. */
	public VWField[] getNewStepElement(String workClassName, boolean returnWobNum)
	{
		return work().launchFields(work().workspace(workClassName), returnWobNum ? PEWorkflows.newNumber() : null);
	}

	public VWField[] getNewStepFromVWVersion(String version)
	{
		if (!work().isVersion(version))
			throw new VWException("vw.server.WorkCommandsBadVersion", "{0} is not a version of a workflow in this region.", version);
		return work().launchFields(work().workspace(version), null);
	}

	/**
	 * The launch step with the named fields set; throws for a name the workflow has not or a
	 * value that does not fit.
	 */
	public VWField[] createLaunchStepElement(String[] fieldNames, Object[] fieldValues, String identifier, int count, boolean returnWobNum)
	{
		VWField[] fields = work().launchFields(work().workspace(identifier), returnWobNum ? PEWorkflows.newNumber() : null);
		for (int i = 0; fieldNames != null && i < fieldNames.length; i++)
		{
			VWField f = field(fields, fieldNames[i], identifier);
			f.setValue(PEWorkflows.convert(fieldNames[i], fieldValues[i], f.getFieldType(), f.isArray()), true);
		}
		return fields;
	}

	/**
	 * Launches a workflow from its dispatched launch step: the version of the workspace id (the
	 * current one of the work class for -1). Gives the work object number and the workflow number.
	 */
	public Object[] saveNewStepElement(VWField[] fields, String workClassName, int workspaceId, VWField[] initialFields)
	{
		PEWorkflows.Workspace ws = (workspaceId == -1 ? work().workspace(workClassName) : work().workspace(workspaceId));
		PEWorkflows.WorkObject wo = work().launch(ws, fields, m_session.getUserName());
		return new Object[] { wo.m_wobNum, wo.value("F_WorkFlowNumber") };
	}

	/**
	 * Launches count workflows with the same field values; each result holds the numbers or the
	 * error that stopped its launch.
	 */
	public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[] fieldValues, String identifier, int count)
	{
		PEWorkflows.Workspace ws = work().workspace(identifier);
		VWField[] given = new VWField[fieldNames == null ? 0 : fieldNames.length];
		for (int i = 0; i < given.length; i++)
			given[i] = new VWField(fieldNames[i], 3, fieldValues[i], true, 0, false, "");
		VWCreateLiveWOResult[] results = new VWCreateLiveWOResult[count];
		for (int i = 0; i < count; i++)
		{
			try
			{
				PEWorkflows.WorkObject wo = work().launch(ws, given, m_session.getUserName());
				results[i] = new VWCreateLiveWOResult(wo.m_wobNum, (String) wo.value("F_WorkFlowNumber"), null);
			}
			catch (VWException e)
			{
				results[i] = new VWCreateLiveWOResult(null, null, e.getMessage());
			}
		}
		return results;
	}

	/** Defines the workflow of the XML as a dynamic workflow and launches it with the fields. */
	public VWDynamicLaunchResult launchDynamicWorkflow(String workflowXML, String docKey, boolean linked, VWField[] fields)
	{
		PEWorkflows.Workspace ws = work().defineDynamic(VWWorkflowDefinition.read(new BufferedReader(new StringReader(workflowXML))));
		PEWorkflows.WorkObject wo = work().launch(ws, fields, m_session.getUserName());
		return new VWDynamicLaunchResult((String) wo.value("F_WorkFlowNumber"), wo.m_wobNum);
	}

	public String[] fetchDynamicWorkflowDefinitions(boolean greaterThan, String workflowName, int workspaceId, int count)
	{
		return work().dynamicDefinitions(greaterThan, workflowName, workspaceId, count);
	}

	/**
	 * The workflow of the number (in the work class, unless 0) with the roster it lists in and
	 * the milestones it reached.
	 */
	public VWProcess getProcess(int workSpaceId, int workClassId, String workflowNumber)
	{
		PEWorkflows.WorkObject wo = work().workflow(workflowNumber, workClassId);
		if (wo == null)
			throw new VWException("vw.server.WorkCommandsNoProcess", "There is no workflow {0} in region {1}.", workflowNumber,
				String.valueOf(m_session.getRegion().m_number));
		VWProcess p = new VWProcess(wo.m_workspace.m_rosterName, (String) wo.value("F_WorkFlowNumber"));
		p.setMilestones(wo.m_milestones.toArray(new VWMilestoneElement[0]));
		p.setLogName(m_session.getRegion().m_eventLogs.logName());
		return p;
	}

	/**
	 * A page of a roster query (query type 1): the index is one of the roster's exposed fields
	 * (F_WobNum when none is named); result type 1 gives all the fields of each work object, 4
	 * the fields the roster exposes. Not a command itself: QueueCommands.fetch answers the
	 * command and hands roster queries on to it.
	 */
	VWQueryResults fetch(int viewId, int queryType, int resultType, int maxNumToReturn, String indexName, Object[] minValues, Object[] maxValues,
		int queryFlags, String filter, Object[] substitutionVars, VWWorkRecord startRecord, double uniqueId, boolean userBound, String logName,
		int workBasketId, String sortColumn, String[] filterNames)
	{
		String roster = work().rosterName(viewId);
		if (queryType != IPECommands.QUERYTYPE_ROSTER || roster == null)
			throw new VWException("vw.server.WorkCommandsBadQuery", "There is no roster with id {0} to query (query type {1}).", String.valueOf(viewId),
				String.valueOf(queryType));
		List<String> exposed = exposedFields(roster);
		String index = (indexName == null || indexName.isEmpty() ? "F_WobNum" : indexName);
		if (!exposed.contains(index))
			throw new VWException("vw.server.WorkCommandsNoIndex", "The roster {0} has no index {1}.", roster, index);
		List<PEWorkflows.WorkObject> page = work().query(wo -> roster.equals(wo.m_workspace.m_rosterName), index, minValues, maxValues, queryFlags, filter,
			substitutionVars, startRecord, maxNumToReturn);
		VWField[][] fields = new VWField[page.size()][];
		VWWorkObjectID[] ids = new VWWorkObjectID[page.size()];
		for (int i = 0; i < ids.length; i++)
		{
			PEWorkflows.WorkObject wo = page.get(i);
			fields[i] = wo.fields(resultType == IPECommands.RESULTTYPE_FULLWORKOBJECT ? wo.m_fields.keySet() : exposed);
			ids[i] = new VWWorkObjectID(wo.m_wobNum);
		}
		return new VWQueryResults(fields, ids);
	}

	public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] attachments)
	{
		Boolean[] referenced = new Boolean[attachments.length];
		for (int i = 0; i < referenced.length; i++)
			referenced[i] = attachments[i] != null && !work().referencing(attachments[i]).isEmpty();
		return referenced;
	}

	/**
	 * The work objects that refer to the attachment after the one of that work class id and
	 * number (from the first when the number is empty), at most limit of them (the default for
	 * 0), with the fields their roster exposes and *F_RosterName.
	 */
	public VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment attachment, int limit, int workClassId, String wobNum)
	{
		List<VWField[]> fields = new ArrayList<VWField[]>();
		List<VWWorkObjectID> ids = new ArrayList<VWWorkObjectID>();
		for (PEWorkflows.WorkObject wo : work().referencing(attachment))
		{
			int byClass = Integer.compare(wo.m_workspace.m_classId, workClassId);
			if (fields.size() == (limit == 0 ? DEFAULT_REFERENCE_LIMIT : limit) || !(wobNum == null || wobNum.isEmpty() || byClass > 0
				|| (byClass == 0 && wo.m_wobNum.compareTo(wobNum) > 0)))
				continue;
			List<VWField> f = new ArrayList<VWField>(Arrays.asList(wo.fields(exposedFields(wo.m_workspace.m_rosterName))));
			f.add(new VWField("*F_RosterName", 1, wo.m_workspace.m_rosterName, false, 2, false, ""));
			fields.add(f.toArray(new VWField[0]));
			ids.add(new VWWorkObjectID(wo.m_wobNum));
		}
		return new VWQueryResults(fields.toArray(new VWField[0][]), ids.toArray(new VWWorkObjectID[0]));
	}

	private List<String> exposedFields(String roster)
	{
		List<String> names = new ArrayList<String>();
		for (VWExposedFieldDefinition f : m_session.getRosterDefinition(roster).getFields())
			names.add(f.getName());
		return names;
	}

	private static VWField field(VWField[] fields, String name, String workflow)
	{
		for (VWField f : fields)
			if (f.getName().equals(name))
				return f;
		throw new VWException("vw.server.PEWorkflowsNoField", "The workflow {0} has no field {1}.", workflow, name);
	}
}
