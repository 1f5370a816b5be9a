package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The menu of the process collection: add a new workflow, import workflows (from a file, the
 * repository or a drawing), validate, transfer and launch the collection, then one submenu for
 * each workflow of the collection.
 */
public class VWProcessCollectionMenu extends JMenu
{
	private VWProcessMenuHelper m_processMenuHelper = null;

	public VWProcessCollectionMenu(VWProcessMenuHelper processMenuHelper)
	{
		super(VWResource.s_workflows);
		m_processMenuHelper = processMenuHelper;
		reinitialize();
	}

	/** Rebuilds the menu for the workflows of the collection. */
	public void reinitialize()
	{
		for (Component item : getMenuComponents())
			if (item instanceof VWProcessMenuItem)
				((VWProcessMenuItem) item).releaseReferences();
		removeAll();
		boolean bLoaded = m_processMenuHelper.getWorkflowCollectionProxy() != null;
		add(VWResource.s_newWorkflow, bLoaded, () -> m_processMenuHelper.addNewProcess());
		add(VWResource.s_importFromFile, bLoaded, () -> m_processMenuHelper.addLocalProcess());
		add(VWResource.s_importFromRepository, bLoaded, () -> m_processMenuHelper.addRepositoryProcess());
		add(VWResource.s_importDrawing, bLoaded, () -> m_processMenuHelper.performImportVisioFileAction());
		addSeparator();
		boolean bHasWorkflows = bLoaded && m_processMenuHelper.getWorkflowCollectionProxy().getMainWorkflow() != null;
		add(VWResource.s_validateCollection, bHasWorkflows, () -> m_processMenuHelper.validateProcessCollection(null, true));
		add(VWResource.s_transferWorkflowCollection, bHasWorkflows, () -> m_processMenuHelper.transferProcessCollection(null, true));
		add(VWResource.s_launchMainWorkflow, bHasWorkflows, () -> m_processMenuHelper.launchMainProcess(null));
		VWAuthPropertyData[] dataItems = m_processMenuHelper.getProcessDataItems();
		if (dataItems != null)
			addSeparator();
		for (int i = 0; dataItems != null && i < dataItems.length; i++)
			add(new VWProcessMenuItem(m_processMenuHelper, dataItems[i]));
	}

	/** The submenu of the workflow of that name, or null. */
	public VWProcessMenuItem findProcessMenuItem(String processName)
	{
		for (Component item : getMenuComponents())
			if (item instanceof VWProcessMenuItem
				&& VWStringUtils.compare(((VWProcessMenuItem) item).getAuthPropertyData().getWorkflowDefinition().getName(), processName) == 0)
				return (VWProcessMenuItem) item;
		return null;
	}

	private void add(String text, boolean bEnabled, Runnable action)
	{
		JMenuItem item = add(text);
		item.setEnabled(bEnabled);
		item.addActionListener(e -> action.run());
	}
}
