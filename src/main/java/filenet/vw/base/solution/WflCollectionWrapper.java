package filenet.vw.base.solution;

import filenet.sim.api.VWScenarioCollectionDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The process file (XPDL) of a solution's case type, read into a workflow collection at first
 * use, with the names of the workflows whose locks the user holds (a workflow locked, added,
 * removed or renamed on the server is locked for the user there, so its name stays here until
 * the changes are saved or abandoned) and the case type's scenario definitions once locked.
 * Its contents are written again from the collection by updateFileContents.
 */
public class WflCollectionWrapper extends SolutionFileWrapper
{
	private static final long serialVersionUID = 1L;

	private final CEObjectInfo m_caseType;
	private final ArrayList<String> m_lockedWorkflowNames = new ArrayList<String>();
	private boolean m_scenarioDefsLocked = false;
	private VWScenarioCollectionDefinition m_scenarios = new VWScenarioCollectionDefinition();
	private transient VWWorkflowCollectionDefinition m_collection = null;

	public WflCollectionWrapper(String xpdl, CEObjectInfo caseType, String[] lockedWorkflowNames)
	{
		super(xpdl, caseType.getSymbolicName(), caseType.getXpdlGuid());
		m_caseType = caseType;
		if (lockedWorkflowNames != null)
			for (String name : lockedWorkflowNames)
				lock(name);
	}

	public WflCollectionWrapper(String xpdl, WflCollectionContextInfo context, String[] lockedWorkflowNames)
	{
		this(xpdl, context.getCEObjectInfo(), lockedWorkflowNames);
		setSolutionContextInfo(context);
	}

	/**
	 * The workflows of the file, read at the first call.
	 */
	public VWWorkflowCollectionDefinition getWorkflowCollection() throws VWException
	{
		if (m_collection == null)
			m_collection = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(getFileContents().getBytes(StandardCharsets.UTF_8)));
		return m_collection;
	}

	/**
	 * Writes the file's contents again from its workflow collection.
	 */
	public void updateFileContents() throws VWException
	{
		setUpdatedFileContents(getWorkflowCollection().asXPDLString());
	}

	public boolean isWorkflowLocked(String workflowName)
	{
		return m_lockedWorkflowNames.contains(workflowName);
	}

	public String[] getLockedWorkflowNames()
	{
		return m_lockedWorkflowNames.toArray(new String[0]);
	}

	/**
	 * The workflows of the file whose locks the user holds.
	 */
	public VWWorkflowDefinition[] getLockedWorkflows() throws VWException
	{
		ArrayList<VWWorkflowDefinition> locked = new ArrayList<VWWorkflowDefinition>();
		for (VWWorkflowDefinition workflow : getWorkflowCollection().getWorkflows())
			if (isWorkflowLocked(workflow.getName()))
				locked.add(workflow);
		return locked.toArray(new VWWorkflowDefinition[0]);
	}

	/**
	 * Whether one of the case type's tasks runs the workflow of that name.
	 */
	public boolean isTaskWorkflowName(String workflowName)
	{
		return m_caseType.isTaskWorkflowName(workflowName);
	}

	/**
	 * Puts the workflow in place of the one of its name (or adds it) and marks it locked; gives
	 * the one replaced, or null.
	 */
	public VWWorkflowDefinition replaceWorkflow(VWWorkflowDefinition workflow) throws VWException
	{
		lock(workflow.getName());
		return getWorkflowCollection().replaceWorkflow(workflow);
	}

	/**
	 * Removes the workflow of that name and marks it locked; gives it, or null when there is none.
	 */
	public VWWorkflowDefinition removeWorkflow(String workflowName) throws VWException
	{
		lock(workflowName);
		return getWorkflowCollection().removeWorkflow(workflowName);
	}

	/**
	 * Puts the workflow, which now has a new name, in place of the one of the old name.
	 */
	public void renameWorkflow(String oldWorkflowName, VWWorkflowDefinition workflow) throws VWException
	{
		removeWorkflow(oldWorkflowName);
		replaceWorkflow(workflow);
	}

	public boolean isScenarioDefsLocked()
	{
		return m_scenarioDefsLocked;
	}

	public void setScenarioDefsLocked(boolean locked)
	{
		m_scenarioDefsLocked = locked;
	}

	public VWScenarioCollectionDefinition getScenarioCollectionDefinition()
	{
		return m_scenarios;
	}

	/**
	 * The context of a request about this case type's process file.
	 */
	@Override
	public WflCollectionContextInfo getFileContextInfo()
	{
		return new WflCollectionContextInfo(getSolutionContextInfo(), m_caseType);
	}

	/**
	 * The same case type's process file.
	 */
	@Override
	public boolean equals(Object other)
	{
		return other instanceof WflCollectionWrapper && Objects.equals(getSymbolicName(), ((WflCollectionWrapper) other).getSymbolicName())
			&& Objects.equals(getVersionSeriesId(), ((WflCollectionWrapper) other).getVersionSeriesId());
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(getSymbolicName(), getVersionSeriesId());
	}

	/**
	 * The case type's display name.
	 */
	@Override
	public String toString()
	{
		return m_caseType.toString();
	}

	private void lock(String workflowName)
	{
		if (!m_lockedWorkflowNames.contains(workflowName))
			m_lockedWorkflowNames.add(workflowName);
	}
}
