package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWSolutionHelper;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWStringUtils;

/**
 * The collection of workflows the designer edits, as its parts change it. Names are unique in
 * the collection (compared without case, as the server's work classes are). In a solution, the
 * collection is the process file of a case type, and its solution helper keeps the server's copy
 * in step as workflows are added, removed, renamed and locked. Its source: 0 a new collection,
 * 1 a .pep file (one workflow), 2 any other (an .xpdl file, a solution).
 */
public class VWWorkflowCollectionProxy
{
	private VWWorkflowCollectionDefinition m_collection = null;
	private VWSolutionHelper m_solutionHelper = null;
	private int m_nSource = 0;

	public VWWorkflowCollectionProxy(VWWorkflowCollectionDefinition collection, VWSolutionHelper solutionHelper)
	{
		this(collection, solutionHelper, (solutionHelper == null) ? 0 : 2);
	}

	public VWWorkflowCollectionProxy(VWWorkflowCollectionDefinition collection, VWSolutionHelper solutionHelper, int nSource)
	{
		m_collection = collection;
		m_solutionHelper = solutionHelper;
		m_nSource = nSource;
	}

	public int getSource()
	{
		return m_nSource;
	}

	public VWWorkflowCollectionDefinition getWorkflowCollection()
	{
		return m_collection;
	}

	public String getName()
	{
		return m_collection.getName();
	}

	public void setName(String name)
	{
		m_collection.setName(name);
	}

	public void setDescription(String description)
	{
		m_collection.setDescription(description);
	}

	public String getApplicationSpaceName()
	{
		return m_collection.getApplicationSpaceName();
	}

	public void setApplicationSpaceName(String name)
	{
		m_collection.setApplicationSpaceName(name);
	}

	public VWWorkflowDefinition[] getWorkflows()
	{
		return m_collection.getWorkflows();
	}

	public int getNumberOfWorkflows()
	{
		return m_collection.getWorkflows().length;
	}

	/**
	 * The workflow of that name, or null.
	 */
	public VWWorkflowDefinition getWorkflow(String name)
	{
		VWWorkflowDefinition[] workflows = getWorkflows();
		for (int i = 0; workflows != null && i < workflows.length; i++)
			if (VWStringUtils.compareIgnoreCase(workflows[i].getName(), name) == 0)
				return workflows[i];
		return null;
	}

	public boolean isExistingWorkflowName(String name)
	{
		return getWorkflow(name) != null;
	}

	/** The main workflow, or null when the collection is empty. */
	public VWWorkflowDefinition getMainWorkflow()
	{
		return m_collection.getMainWorkflow();
	}

	public void setMainWorkflowByName(String name) throws VWException
	{
		VWWorkflowDefinition workflow = getWorkflow(name);
		m_collection.setMainWorkflow(workflow != null ? workflow.getName() : name);
	}

	/**
	 * Adds a workflow; refuses one whose name the collection has.
	 */
	public void addWorkflow(VWWorkflowDefinition workflow) throws VWException
	{
		if (isExistingWorkflowName(workflow.getName()))
			throw new VWException("vw.toolkit.design.canvas.process.VWWorkflowCollectionProxyNameInUse",
				"The collection already has a workflow named {0}.", workflow.getName());
		if (m_solutionHelper != null)
			m_solutionHelper.addWorkflow(workflow);
		else
			m_collection.addWorkflow(workflow);
	}

	/** Removes the workflow of that name; gives it, or null when there is none. */
	public VWWorkflowDefinition removeWorkflow(String name) throws VWException
	{
		VWWorkflowDefinition workflow = getWorkflow(name);
		if (workflow == null)
			return null;
		return (m_solutionHelper != null) ? m_solutionHelper.removeWorkflow(workflow.getName()) : m_collection.removeWorkflow(workflow.getName());
	}

	/** Puts the workflow in place of the one of its name; gives the one replaced (null if none, or not locked in a solution). */
	public VWWorkflowDefinition replaceWorkflow(VWWorkflowDefinition workflow) throws VWException
	{
		return (m_solutionHelper != null) ? m_solutionHelper.replaceWorkflow(workflow) : m_collection.replaceWorkflow(workflow);
	}

	/**
	 * Whether the workflow is the task workflow of a solution's case type, whose name is fixed;
	 * a plain collection has none.
	 */
	public boolean isTaskWorkflowName(String name) throws VWException
	{
		return m_solutionHelper != null && m_solutionHelper.isTaskWorkflowName(name);
	}

	/**
	 * Whether the workflow may be changed: always in a plain collection; in a solution, when the
	 * user holds its lock (asking the server for it when bLock).
	 */
	public boolean isWorkflowLocked(VWAuthPropertyData authPropertyData, boolean bLock) throws VWException
	{
		return m_solutionHelper == null || m_solutionHelper.isWorkflowLocked(authPropertyData.getWorkflowDefinition().getName(), bLock);
	}

	/**
	 * Gives the workflow a new name, one that no other workflow of the collection has (the
	 * definition refuses an empty one). Workflows based on it follow the new name.
	 */
	public void renameWorkflow(String newName, VWWorkflowDefinition workflow) throws VWException
	{
		String oldName = workflow.getName();
		if (VWStringUtils.compare(newName, oldName) == 0)
			return;
		VWWorkflowDefinition existing = getWorkflow(newName);
		if (existing != null && existing != workflow)
			throw new VWException("vw.toolkit.design.canvas.process.VWWorkflowCollectionProxyNameInUse",
				"The collection already has a workflow named {0}.", newName);
		if (m_solutionHelper != null)
			m_solutionHelper.renameWorkflow(newName, workflow);
		else
			workflow.setName(newName);
		VWWorkflowDefinition[] workflows = getWorkflows();
		for (int i = 0; workflows != null && i < workflows.length; i++)
			if (oldName != null && oldName.equals(workflows[i].getBaseWorkClassName()))
				workflows[i].setBaseWorkClassName(newName);
	}
}
