/*
 * Shows the general properties of the workflow held in the shared property data, and reports that
 * workflow as the panel's data object. createControls builds the general panel and adds it to
 * m_controls. setDataObject ignores its argument and re-reads the property data. releaseReferences
 * frees the general panel before the base class releases its own references.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.toolkit.design.canvas.process.VWDesignerBasePropertyPanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.BorderLayout;

import javax.swing.Icon;

/**
 * The property panel of the workflow being edited: its general properties (name, subject,
 * description, base class).
 */
public class VWWorkflowPropertyPanel extends VWDesignerBasePropertyPanel
{
	private VWGeneralPanel m_generalPanel;

	public VWWorkflowPropertyPanel(VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
	}

	protected void createControls()
	{
		setLayout(new BorderLayout());
		// setDataObject and releaseReferences use m_generalPanel, which stays null until
		// createControls has run.
		m_generalPanel = new VWGeneralPanel();
		m_generalPanel.init(m_authPropertyData);
		add(m_generalPanel, BorderLayout.CENTER);
		m_controls.addElement(m_generalPanel);
	}

	public Object getDataObject()
	{
		// The data object always comes from the property data, not from whatever was last passed
		// to setDataObject.
		return m_authPropertyData.getWorkflowDefinition();
	}

	/** Shows the workflow's properties again (the workflow is the one of the property data). */
	public void setDataObject(Object dataObject)
	{
		m_generalPanel.reinitialize();
	}

	public String getDisplayName()
	{
		return VWResource.s_generalStr;
	}

	public String getToolTip()
	{
		return m_authPropertyData.getWorkflowDefinition().getName();
	}

	public Icon getIcon()
	{
		return VWImageLoader.createImageIcon("type/workflow16.gif");
	}

	public void displayHelpPage()
	{
		VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh151.htm");
	}

	public void releaseReferences()
	{
		m_generalPanel.releaseReferences();
		super.releaseReferences();
	}
}
