/*
 * Builds one workflow's submenu, titled with the workflow's name, whose items each pass the
 * workflow's property data or current name to the shared menu helper. It registers itself as a map
 * change listener on that property data so that the title can follow a rename. The owner must call
 * releaseReferences before dropping it, to undo that registration.
 */
package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The submenu of one workflow of the collection, named by it: edit, validate, transfer, launch,
 * save to a file or the repository, make it the main workflow, print, remove. Transfer and
 * launch need a session.
 */
public class VWProcessMenuItem extends JMenu implements IVWMapChangedListener
{
	private VWProcessMenuHelper m_processMenuHelper = null;
	private VWAuthPropertyData m_authPropertyData = null;

	public VWProcessMenuItem(VWProcessMenuHelper processMenuHelper, VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData.getWorkflowDefinition().getName());
		m_processMenuHelper = processMenuHelper;
		m_authPropertyData = authPropertyData;
		// bOnline is read only once, here, so Transfer and Launch keep the enabled state they had
		// when the submenu was built, until the collection menu rebuilds it.
		boolean bOnline = processMenuHelper.getDesignerCoreData().getSessionInfo().getSession() != null;
		add(VWResource.s_edit, true, () -> m_processMenuHelper.editProcess(m_authPropertyData));
		add(VWResource.s_validate, true, () -> m_processMenuHelper.validateProcess(m_authPropertyData, true));
		add(VWResource.s_transferWorkflow, bOnline, () -> m_processMenuHelper.transferProcess(m_authPropertyData, true));
		add(VWResource.s_launchWorkflow, bOnline, () -> m_processMenuHelper.launchProcess(m_authPropertyData));
		addSeparator();
		// getProcessName is called when the item is chosen, not now, so the helper gets the name
		// as it is after any rename.
		add(VWResource.s_saveToFile, true, () -> m_processMenuHelper.saveProcessToLocal(getProcessName()));
		add(VWResource.s_saveToRepository, true, () -> m_processMenuHelper.saveProcessToRepository(getProcessName()));
		// Checked when this is the main workflow, and then disabled, so the item can only make a
		// workflow that is not the main one into the main workflow.
		JCheckBoxMenuItem mainItem = new JCheckBoxMenuItem(VWResource.s_mainWorkflow, processMenuHelper.isMainProcessName(getProcessName()));
		mainItem.setEnabled(!mainItem.isSelected());
		mainItem.addActionListener(e -> m_processMenuHelper.setMainProcess(getProcessName()));
		add(mainItem);
		add(VWResource.s_print, true, () -> m_processMenuHelper.printProcess(m_authPropertyData, true));
		addSeparator();
		add(VWResource.s_removeWorkflow, true, () -> m_processMenuHelper.removeProcess(getProcessName(), true));
		authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
	}

	public VWAuthPropertyData getAuthPropertyData()
	{
		return m_authPropertyData;
	}

	/** Follows a new name of the workflow (map event 555). */
	public void mapChanged(VWMapChangedEvent event)
	{
		if (event.getID() == 555)
			setText(getProcessName());
	}

	void releaseReferences()
	{
		m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
	}

	private String getProcessName()
	{
		return m_authPropertyData.getWorkflowDefinition().getName();
	}

	/**
	 * Adds a text item with the given enabled state that runs the action when it is chosen.
	 */
	private void add(String text, boolean bEnabled, Runnable action)
	{
		JMenuItem item = add(text);
		item.setEnabled(bEnabled);
		item.addActionListener(e -> action.run());
	}
}
