package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.utils.VWStringUtils;

/**
 * The collection of workflows the designer edits, as its panels change it. Names are unique in
 * the collection (compared without case, as the server's work classes are).
 */
public class VWWorkflowCollectionProxy
{
	private VWWorkflowCollectionDefinition m_collection = null;

	public VWWorkflowCollectionProxy(VWWorkflowCollectionDefinition collection)
	{
		m_collection = collection;
	}

	public VWWorkflowDefinition[] getWorkflows()
	{
		return m_collection.getWorkflows();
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

	/**
	 * Whether the workflow is the task workflow of a solution's case type, whose name is fixed;
	 * a plain collection has none.
	 */
	public boolean isTaskWorkflowName(String name)
	{
		return false;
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
		workflow.setName(newName);
		VWWorkflowDefinition[] workflows = getWorkflows();
		for (int i = 0; workflows != null && i < workflows.length; i++)
			if (oldName != null && oldName.equals(workflows[i].getBaseWorkClassName()))
				workflows[i].setBaseWorkClassName(newName);
	}
}
