/*
 * Shows a step's parameter lists and, under them, a one-line summary of the parameter chosen. The
 * parameters panel calls back through IVWSelectParametersParentFrame whenever the choice in either
 * list changes, and both callbacks fill the same label.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.toolkit.design.canvas.process.VWDesignerBasePropertyPanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The property panel of a step: its parameters, chosen from the workflow's fields, and below
 * them the type and description of the parameter chosen in either list.
 */
public class VWStepPropertyPanel extends VWDesignerBasePropertyPanel implements IVWSelectParametersParentFrame
{
	private VWParametersAddRemovePanel m_parametersPanel;
	private JLabel m_propertiesLabel;
	private VWStepDefinition m_step = null;

	public VWStepPropertyPanel(VWAuthPropertyData authPropertyData)
	{
		super(authPropertyData);
	}

	protected void createControls()
	{
		setLayout(new BorderLayout());
		m_parametersPanel = new VWParametersAddRemovePanel(this, m_authPropertyData);
		add(m_parametersPanel, BorderLayout.CENTER);
		// A single space rather than "" keeps the label one text line tall, so the panel does not
		// resize when text appears.
		m_propertiesLabel = new JLabel(" ");
		m_propertiesLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		add(m_propertiesLabel, BorderLayout.PAGE_END);
		m_controls.addElement(m_parametersPanel);
	}

	public Object getDataObject()
	{
		return m_step;
	}

	public void setDataObject(Object dataObject)
	{
		// The cast requires a step definition; the label is cleared because its summary belonged
		// to the previous step.
		m_step = (VWStepDefinition) dataObject;
		m_parametersPanel.setSelectedStep(m_step);
		m_propertiesLabel.setText(" ");
	}

	public void updateAvailableParameterProperties(VWParameterItem item)
	{
		showProperties(item);
	}

	public void updateSelectedParameterProperties(VWParameterItem item)
	{
		showProperties(item);
	}

	/** "name: type" and the description of the parameter (else of its field). */
	private void showProperties(VWParameterItem item)
	{
		// Null means none or several entries are chosen in the list.
		if (item == null)
		{
			m_propertiesLabel.setText(" ");
			return;
		}
		// A parameter's own description and type win over its field's; -1 marks that neither
		// exists, and the type is then left out. Example: a parameter "Amount" with description
		// "Total" shows "Amount: <localized type> - Total".
		String description = (item.getParameterDefinition() != null) ? item.getParameterDefinition().getDescription()
			: (item.getFieldDefinition() != null) ? item.getFieldDefinition().getDescription() : null;
		int nType = (item.getParameterDefinition() != null) ? item.getParameterDefinition().getDataType()
			: (item.getFieldDefinition() != null) ? item.getFieldDefinition().getFieldType() : -1;
		m_propertiesLabel.setText(item.getName() + ": " + (nType == -1 ? "" : VWFieldType.getLocalizedString(nType))
			+ (description == null || description.isEmpty() ? "" : " - " + description));
	}

	public String getDisplayName()
	{
		return getFormattedTabName(getToolTip());
	}

	public String getToolTip()
	{
		// Without a step the tab shows the generic parameters label.
		return (m_step != null) ? m_step.getName() : VWResource.s_parameters;
	}

	public Icon getIcon()
	{
		return VWImageLoader.createImageIcon("type/step16.gif");
	}

	public void displayHelpPage()
	{
		VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh155.htm");
	}

	public void releaseReferences()
	{
		// Releases the parameters panel before the superclass releases its own references.
		m_parametersPanel.releaseReferences();
		super.releaseReferences();
	}
}
