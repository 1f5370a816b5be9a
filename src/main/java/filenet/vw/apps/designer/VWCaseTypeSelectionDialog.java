package filenet.vw.apps.designer;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.base.solution.SdfFileInfo;
import filenet.vw.base.solution.SolutionInfoWrapper;
import filenet.vw.base.solution.WflCollectionContextInfo;
import filenet.vw.base.solution.WflCollectionWrapper;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * class VWCaseTypeSelectionDialog Displays the case type and task workflow
 * selection dialog and handles user's actions
 */
public class VWCaseTypeSelectionDialog extends VWModalDialog implements IVWDialogButtonsActionListener, ActionListener, ListSelectionListener
{
	// -----------------------------------------------------------------------------------------------------------------------------------------------
	//  Member fields
	// -----------------------------------------------------------------------------------------------------------------------------------------------

	private static final Dimension DIM_DEFAULT_SIZE = new Dimension(400, 300);

	private static final int INTERNAL_NUM = 234;

	/** Core data */
	private VWDesignerCoreData m_designerCoreData = null;

	/** Wrapper, which contains SDF file definition */
	private SolutionInfoWrapper m_solutionInfoWrapper = null;

	/** Wrapper is currently selected */
	private WflCollectionWrapper m_selectedXpdlWrapper = null;

	/** The "Case Type Selection" combo box */
	private JComboBox m_ceObjInfoCombo = null;

	/** Workflow name list */
	private JList m_workflowNameList = null;

	/** Dialog OK, Cancel and Help buttons */
	private VWDialogButtons m_dialogButtons = null;

	// -----------------------------------------------------------------------------------------------------------------------------------------------
	//  Constructors and setup methods
	// -----------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Constructor
	 *
	 * @param designerCoreData
	 * @param solutionInfoWrapper
	 * @param sdfFileInfo
	 */
	public VWCaseTypeSelectionDialog(VWDesignerCoreData designerCoreData, SolutionInfoWrapper solutionInfoWrapper, SdfFileInfo sdfFileInfo)
	{
		super(designerCoreData.getParentFrame());

		try{
			m_designerCoreData = designerCoreData;
			m_solutionInfoWrapper = solutionInfoWrapper;

			// Setup dialog
			getContentPane().setLayout(new BorderLayout());
			setTitle(VWResource.s_caseTypeSelectionDialogTitle);
			setSize(DIM_DEFAULT_SIZE);
			getContentPane().add(getDisplayPanel(sdfFileInfo), BorderLayout.CENTER);
			m_dialogButtons = new VWDialogButtons(35);
			m_dialogButtons.addDialogButtonsActionListener(this);
			getContentPane().add(m_dialogButtons, BorderLayout.PAGE_END);

			// Select the first item of the combo box
			if(m_ceObjInfoCombo.getModel().getSize() > 0)
				m_ceObjInfoCombo.setSelectedIndex(0);
		}
		catch(Exception ex){
			// Construction errors are only logged, so a dialog that is partly built can still be
			// shown.
			VWDebug.logException(ex);
		}
	}

	/**
	 * Gets the case type
	 *
	 * @return Returns the selected workflow collection wrapper or null if none is selected
	 */
	public WflCollectionWrapper getSelectedCaseType()
	{
		return m_selectedXpdlWrapper;
	}

	/**
	 * Gets the workflow name
	 *
	 * @return Returns the name of the selected workflow or null if none is selected
	 */
	public String getSelectedWorkflowName() {
		if (m_workflowNameList != null) {
			return (String)m_workflowNameList.getSelectedValue();
		}

		return null;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------
	//  Dialog event handling methods
	// -----------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Event handler for dialog OK, Cancel and Help buttons
	 */
	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		switch(event.getID())
		{
			case 1:
				// OK closes the dialog only when locking succeeds; on failure the dialog stays
				// open with an error shown, so the user can choose again or cancel.
				if(!lockTaskWorkflow())
					break;
				// Exit status 0 means OK and 1 means Cancel; callers read m_nExitStatus after the
				// modal dialog closes.
				m_nExitStatus = 0;
				setVisible(false);
				break;

			case 2:
				m_nExitStatus = 1;
				setVisible(false);
				break;

			case 32:
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh200.htm");
				break;

			default:
				break;
		}
	}

	/**
	 * Handles case type combo box selection event
	 */
	public void actionPerformed(ActionEvent event)
	{
		if(m_designerCoreData == null || m_solutionInfoWrapper == null)
			return;

		try{
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Validate parameter
			if(!event.getSource().equals(m_ceObjInfoCombo))
				return;

			// Disable OK button
			m_dialogButtons.setButtonEnabled(1, false);

			// Get XPDL wrapper, which is currently selected
			WflCollectionWrapper origXPDLWrapper = m_solutionInfoWrapper.getSelectedXPDLFile();

			// Index 0 of the combo is always the prompt String, and all later entries are
			// CEObjectInfo, so the instanceof checks tell the prompt apart from a real case type.
			Object selObj = m_ceObjInfoCombo.getSelectedItem();

			// If the user selected the text item - clear the workflow list
			if(selObj instanceof String)
			{
				m_workflowNameList.setModel(new DefaultListModel());

				// If wrapper already opened, but the User selects a text item - save XPDL;
				if(m_selectedXpdlWrapper != null && !m_selectedXpdlWrapper.equals(origXPDLWrapper))
				{
					VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
					// Persist the previously opened collection before discarding it; the one that
					// matches the solution's already selected XPDL is skipped, so it is never
					// saved or released here.
					VWClassFactory.ShortCircuit_updateSolutionFile(vwSession, m_selectedXpdlWrapper, 13, INTERNAL_NUM);
					m_selectedXpdlWrapper = null;
				}
			}
			else if(selObj instanceof CEObjectInfo)
			{
				CEObjectInfo selectedCEObject = (CEObjectInfo)selObj;

				// If selectedCollection wrapper exists and the User selected the same item -
				// nothing to do
				if(m_selectedXpdlWrapper != null && m_selectedXpdlWrapper.getVersionSeriesId().equals(selectedCEObject.getXpdlGuid()))
				{
					m_dialogButtons.setButtonEnabled(1, m_workflowNameList.getSelectedValue() != null);
					return;
				}

				VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();

				// If wrapper already opened for a different Workflow - save XPDL
				if(m_selectedXpdlWrapper != null && !m_selectedXpdlWrapper.equals(origXPDLWrapper))
				{
					// Save the collection opened for the previous case type before it is replaced;
					// skipping this step would lose it, because the field is overwritten just
					// below.
					VWClassFactory.ShortCircuit_updateSolutionFile(vwSession, m_selectedXpdlWrapper, 13, INTERNAL_NUM);
					m_selectedXpdlWrapper = null;
				}

				// Read XPDL file
				WflCollectionContextInfo wflCollContextInfo = new WflCollectionContextInfo(m_solutionInfoWrapper.getSolutionContextInfo(), selectedCEObject);
				// The fetched wrapper carries no solution context of its own, so the next line
				// attaches the solution's context; later saves and workflow locks go through this
				// wrapper.
				m_selectedXpdlWrapper = (WflCollectionWrapper)VWClassFactory.ShortCircuit_fetchSolutionFile(vwSession, wflCollContextInfo, true, INTERNAL_NUM);
				m_selectedXpdlWrapper.setSolutionContextInfo(m_solutionInfoWrapper.getSolutionContextInfo());

				// Display workflow names
				DefaultListModel listModel = new DefaultListModel();
				VWWorkflowDefinition[] wflDefs = m_selectedXpdlWrapper.getWorkflowCollection().getWorkflows();
				if(wflDefs == null || wflDefs.length == 0)
				{
					// An empty collection still shows one row, the "none" entry, so a selection
					// can be made; lockTaskWorkflow treats that name as having nothing to lock.
					listModel.addElement(VWResource.s_none);
				}
				else
				{
					for(int i = 0; i < wflDefs.length; i++)
						listModel.addElement(wflDefs[i].getName());
				}
				m_workflowNameList.setModel(listModel);

				// If there is only one workflow - select it
				if(listModel.getSize() == 1)
					m_workflowNameList.setSelectedIndex(0);
			}
		}
		catch(Exception ex){
			VWDebug.logException(ex);
			// On failure the dialog goes back to the prompt item and an empty list. Setting index
			// 0 fires actionPerformed again and takes the String branch.
			VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
			// Set the combo to the default value: "Select a case type".
    m_ceObjInfoCombo.setSelectedIndex(0);
	// Set the list model to new DefaultListModel.
	m_workflowNameList.setModel(new DefaultListModel());
}
finally
{
			// This runs on every path, including the early returns above, so the wait cursor never
			// stays on.
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Handles the event when the selection changes in the task workflow list control
	 */
	public void valueChanged(ListSelectionEvent event)
	{
		try{
			// Only the final event of a drag or keyboard selection is acted on, so OK is not
			// toggled while the selection is still changing.
			if(event.getValueIsAdjusting())
				return;

			if(event.getSource().equals(m_workflowNameList))
			{
				String selWorkflowName = (String)m_workflowNameList.getSelectedValue();
				m_dialogButtons.setButtonEnabled(1, selWorkflowName != null);
			}
		}
		catch(Exception ex){
			VWDebug.logException(ex);
		}
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------
	//  Internal helper methods
	// -----------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates the panel that displays the dialog information.
	 *
	 * @return JPanel The panel that displays the dialog's information.
	 */
	private JPanel getDisplayPanel(SdfFileInfo sdfFileInfo)
	{
		JPanel displayPanel = new JPanel(new GridBagLayout());

		try{
			displayPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			gbCons.insets = new Insets(0, 0, 5, 0);
			gbCons.gridheight = 1;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			displayPanel.add(getTitlePanel(sdfFileInfo.getSolutionName()), gbCons);

			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.insets = new Insets(10, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			// Column 0 holds the step number icon and column 1 holds its panel. Only the step-two
			// row has weighty, so it takes all the extra height.
			JLabel numberOneLabel = new JLabel(VWImageLoader.createImageIconNoMessage("number_1.gif"));
			VWAccessibilityHelper.setAccessibility(numberOneLabel, this, VWResource.s_one, VWResource.s_one);
			displayPanel.add(numberOneLabel, gbCons);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.insets = new Insets(5, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			displayPanel.add(getNumberOneMessagePanel(sdfFileInfo), gbCons);

			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.insets = new Insets(35, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.RELATIVE;
			JLabel numberTwoLabel = new JLabel(VWImageLoader.createImageIconNoMessage("number_2.gif"));
			VWAccessibilityHelper.setAccessibility(numberTwoLabel, this, VWResource.s_two, VWResource.s_two);
			displayPanel.add(numberTwoLabel, gbCons);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1.0;
			gbCons.weighty = 1.0;
			gbCons.insets = new Insets(30, 10, 1, 5);
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			displayPanel.add(getNumberTwoMessagePanel(), gbCons);
		}
		catch(Exception ex){
			VWDebug.logException(ex);
		}

		return displayPanel;
	}

	/**
	 * Creates the dialog's title panel
	 *
	 * @return JPanel The panel for the dialog to display it's title
	 */
	private JPanel getTitlePanel(String solutionName)
	{
		JPanel titlePanel = new JPanel(new GridBagLayout());

		try{
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			gbCons.insets = new Insets(10, 10, 1, 5);
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			titlePanel.add(new JLabel(VWResource.s_solutionName), gbCons);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			titlePanel.add(new JLabel(solutionName), gbCons);
		}
		catch(Exception ex){
			VWDebug.logException(ex);
		}

		return titlePanel;
	}

	/**
	 * Creates the dialog's Step 1 panel
	 *
	 * @return VWToolbarBorder The panel for the dialog to display the Step 1 message
	 */
	private VWToolbarBorder getNumberOneMessagePanel(SdfFileInfo sdfFileInfo)
	{
		VWToolbarBorder toolbarBorder = new VWToolbarBorder(VWResource.s_selectACaseType);

		try{
			toolbarBorder.setToolbarBackground(getBackground());

			JPanel clientPanel = toolbarBorder.getClientPanel();
			clientPanel.setLayout(new BorderLayout());

			DefaultComboBoxModel cbModel = new DefaultComboBoxModel();

			// Add the "select a case type" text item
			cbModel.addElement(VWResource.s_selectACaseTypeItem);

			// Add the case objects
			CEObjectInfo[] caseObjects = sdfFileInfo.getCaseObjects();
			// The combo's order is fixed: prompt text, then case objects, then the optional task
			// collection and global process collection. actionPerformed relies on the prompt
			// staying at index 0.
			for(int i = 0; i < caseObjects.length; i++)
				cbModel.addElement(caseObjects[i]);

			if(sdfFileInfo.getSolutionTaskCollectionObjectInfo() != null)
				cbModel.addElement(sdfFileInfo.getSolutionTaskCollectionObjectInfo());

			if(sdfFileInfo.getGlobalProcessCollectionObjectInfo() != null)
				cbModel.addElement(sdfFileInfo.getGlobalProcessCollectionObjectInfo());

			m_ceObjInfoCombo = new JComboBox(cbModel);
			m_ceObjInfoCombo.setRenderer(new VWLabelListCellRenderer());
			m_ceObjInfoCombo.addActionListener(this);
			clientPanel.add(m_ceObjInfoCombo, BorderLayout.CENTER);
		}
		catch(Exception ex){
			VWDebug.logException(ex);
		}

		return toolbarBorder;
	}

	/**
	 * Creates the dialog's Step 2 panel
	 *
	 * @return VWToolbarBorder The panel for the dialog to display the Step 2 message
	 */
	private VWToolbarBorder getNumberTwoMessagePanel()
	{
		VWToolbarBorder toolbarBorder = new VWToolbarBorder(VWResource.s_selectATaskWorkflow);

		try{
			toolbarBorder.setToolbarBackground(getBackground());

			JPanel clientPanel = toolbarBorder.getClientPanel();
			clientPanel.setLayout(new BorderLayout());

			// Display workflow names
			m_workflowNameList = new JList();
			m_workflowNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_workflowNameList.addListSelectionListener(this);
			clientPanel.add(new JScrollPane(m_workflowNameList), BorderLayout.CENTER);
		}
		catch(Exception ex){
			VWDebug.logException(ex);
		}

		return toolbarBorder;
	}

	// -----------------------------------------------------------------------------------------------------------------------------------------------
	//  Internal helper methods
	// -----------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Locks the selected task workflow unless the XPDL file or the workflow is
	 * already locked
	 *
	 * @return true, if the successful, otherwise false
	 */
	private boolean lockTaskWorkflow()
	{
		try{
			String selWorkflowName = (String)m_workflowNameList.getSelectedValue();

			// The "none" entry is a placeholder, not a real workflow, so OK succeeds without
			// trying to lock anything.
			if(VWStringUtils.compare(selWorkflowName, VWResource.s_none) == 0)
				return true;

			// XPDL file does not exist - do nothing
			if(m_selectedXpdlWrapper == null)
				return true;

			// XPDL file is opened for 'write' - do nothing
			if(m_selectedXpdlWrapper.getIsLocked())
				return true;

			// The workflow is already locked - do nothing
			if(m_selectedXpdlWrapper.isWorkflowLocked(selWorkflowName))
				return true;

			VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
			// Lock the workflow
			String wflDefXML = VWClassFactory.ShortCircuit_updateWorkflowFile(vwSession, m_selectedXpdlWrapper.getFileContextInfo(), selWorkflowName, null, 24, INTERNAL_NUM);
			if(wflDefXML != null){
				VWWorkflowDefinition wflDef = VWWorkflowDefinition.read(new ByteArrayInputStream(wflDefXML.getBytes("UTF-8")));
				m_selectedXpdlWrapper.replaceWorkflow(wflDef);
			}
		}
		catch(Exception ex){
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
			// Returning false keeps the dialog open; the message has already been shown to the
			// user.
			return false;
		}

		return true;
	}
}
