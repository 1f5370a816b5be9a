/*
 * Shows and edits a workflow definition's base work class, name, subject and description in a
 * two-column form. Edits are written back to the definition from focusLost when a field loses
 * focus, and each write marks the property data dirty. A rename also sends map-change event 555,
 * and mapChanged reloads the name field when that event arrives. init builds the widgets, fills
 * them through reinitialize and registers for map changes; releaseReferences undoes those
 * registrations. The toolbar-border buttons open dialogs to pick a base class or check a workflow
 * name.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWCheckWorkflowNameDialog;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** The General Panel for the Workflow Authoring Property View. */
class VWGeneralPanel extends JPanel implements IVWMapChangedListener,
		IVWToolbarBorderActionListener, FocusListener
{
	/**
	 * Stays null unless getWorkflowPanel found inherited properties enabled; the other methods
	 * check for null before using it.
	 */
	private VWToolbarBorder m_baseWorkClassBorder = null;
	/**
	 * Created together with m_baseWorkClassBorder. reinitialize prefixes its text with a space,
	 * which performSelectWorkflowBaseClass strips again.
	 */
	private JLabel m_baseWorkClassLabel = null;
	private VWToolbarBorder m_workflowNameBorder = null;
	private JTextField m_wflNameTextField = null;
	private JTextField m_subjectField = null;
	private JTextArea m_descriptionTextArea = null;
	private VWAuthPropertyData m_authPropertyData = null;

	/** Called via the event notification mechanism.
	 *  Notifies the panel that the map has changed and needs to be refreshed.
	 *
	 * @param mapChangedEvent The map notification event object.
	 */
	public void mapChanged(VWMapChangedEvent mapChangedEvent)
	{
		switch (mapChangedEvent.getID())
		{
		// Event 555 is the same ID that focusLost sends after a rename, so other panels showing
		// this map pick up the new name.
		case 555:
			// The field is cleared first so that it ends up empty, not stale, when the property
			// data or the definition is missing.
			m_wflNameTextField.setText("");

			if (m_authPropertyData != null)
			{
				VWWorkflowDefinition wflDefn = m_authPropertyData.getWorkflowDefinition();
				if (wflDefn != null)
					m_wflNameTextField.setText(wflDefn.getName());
			}
			break;
		}
	}

	/** Handler for toolbar border action events
	 *
	 * @param e The event object.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent e)
	{
		// Events are matched by source identity, then by the ID each border was given when built
		// in getWorkflowPanel (32 and 262144).
		if (e.getSource().equals(m_baseWorkClassBorder))
		{
			if (e.getID() == 32)
				performSelectWorkflowBaseClass();
		}
		else if (e.getSource().equals(m_workflowNameBorder))
		{
			switch (e.getID())
			{
			case 262144:
				performCheckWorkflowNameAction();
				break;
			}
		}
	}

	/** Called when this GUI component has obtained focus.
	 *
	 * @param e The FocusEvent object.
	 */
	public void focusGained(FocusEvent e)
	{
	}

	/** Called when this GUI component loses focus.
	 *
	 * @param e The FocusEvent object.
	 */
	public void focusLost(FocusEvent e)
	{
		// Only the component that lost focus is written back. The subject and description edits
		// mark the data dirty without any validation.
		if (m_authPropertyData != null)
		{
			VWWorkflowDefinition wflDefn = m_authPropertyData.getWorkflowDefinition();
			if (wflDefn != null)
			{
				if (e.getSource().equals(m_wflNameTextField))
				{
					try
					{
						// extract the new workflow name and validate it..
						String newWorkflowNameStr = m_wflNameTextField.getText();
						
						// The proxy may reject the name with a VWException. In that case the catch
						// block shows the message and puts the definition's current name back in
						// the field, so the field and the definition stay equal.
						m_authPropertyData.getWorkflowCollectionProxy().renameWorkflow(newWorkflowNameStr,wflDefn);
						m_authPropertyData.setDirty();

						// a change has been committed.  signal all listeners on this map
						// to resync...
						m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
						m_authPropertyData.getMapChangeEventNotifier().notifyMapChange(555);
						m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
					}
					catch (VWException ex)
					{
						VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
						m_wflNameTextField.setText(wflDefn.getName());
					}
				}
				else if (e.getSource().equals(m_subjectField))
				{
					// Subjects are always stored wrapped in double quotes, which matches the form
					// reinitialize expects. For example, typing Hi stores "Hi".
					wflDefn.setSubject('\"' + m_subjectField.getText() + '\"');
					m_authPropertyData.setDirty();
				}
				else if (e.getSource().equals(m_descriptionTextArea))
				{
					wflDefn.setDescription(m_descriptionTextArea.getText());
					m_authPropertyData.setDirty();
				}
			}
		}
	}

	/** Initializes the General Panel for the Workflow Authoring Property View.
	 *
	 * @param authPropertyData The property data object.
	 */
	protected void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			// The data must be set before getWorkflowPanel runs, because that method reads the
			// workflow definition and the collection proxy.
			m_authPropertyData = authPropertyData;
			
			// setup the layout manager
			setLayout(new GridBagLayout());

			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.BOTH;
			// Both columns get weight 0.5, so extra width is split evenly between the workflow
			// column and the description column.
			gbCons.weightx = 0.5;
			gbCons.weighty = 1.0;
			gbCons.anchor = GridBagConstraints.PAGE_START;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(7, 5, 5, 20);

			add(getWorkflowPanel(), gbCons);
			gbCons.gridx++;

			gbCons.insets = new Insets(7, 5, 5, 5);
			add(getDescriptionPanel(), gbCons);

			// This must run after both sub-panels exist, because reinitialize calls setText on the
			// fields those panels create.
			reinitialize();

			// register with map changed event notifier
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/** Force general panel to redisplay workflow values */
	protected void reinitialize()
	{
		try
		{
			// clear all the values..
			// as a result, this will flush any changes that have not been applied.
			m_wflNameTextField.setText("");
			m_subjectField.setText("");
			m_descriptionTextArea.setText("");
			if (m_baseWorkClassLabel != null)
				m_baseWorkClassLabel.setText("");

			if (m_authPropertyData != null)
			{
				VWWorkflowDefinition wflDefn = m_authPropertyData.getWorkflowDefinition();
				if (wflDefn != null)
				{
					if (m_baseWorkClassLabel != null)
					{
						// get the base workflow class name.  If the name is null or zero length then the base
						// class name should be WorkObjectEx.
						String baseWCName = wflDefn.getBaseWorkClassName();
						// An empty or null base class name is shown as WorkObjectEx.
						if (baseWCName == null || baseWCName.length() == 0)
							baseWCName = "WorkObjectEx";

						// now set the base work class name into the label..
						m_baseWorkClassLabel.setText(" " + baseWCName);
					}

					// now update the workflow name in the field
					m_wflNameTextField.setText(wflDefn.getName());

					// now update the subject
					boolean bDirtySubjectFound = false;	// assume subject is OK
					String subjectStr = wflDefn.getSubject();
					// The subject is shown without its enclosing quotes. For example, "Hi" is
					// shown as Hi with nothing changed, and 'Hi' is also shown as Hi and left
					// unchanged. A bare Hi lacks both quotes, so the flag is set: the definition
					// is rewritten to "Hi" and marked dirty. A missing quote on either side is
					// enough to trigger this.
					if (subjectStr != null)
					{
						// extract the quotation characters if enclosed
						if (subjectStr.startsWith("\"") || subjectStr.startsWith("'"))
							subjectStr = subjectStr.substring(1, subjectStr.length());
						else
							bDirtySubjectFound = true;
						if (subjectStr.endsWith("\"") || subjectStr.endsWith("'"))
							subjectStr = subjectStr.substring(0, subjectStr.length() - 1);
						else
							bDirtySubjectFound = true;

						if (bDirtySubjectFound)
						{
							// re-encapsulate with quotation chars.  Also, set dirty flag
							// so the changed subject will be saved with the workflow..
							wflDefn.setSubject('\"' + subjectStr + '\"');
							m_authPropertyData.setDirty();
						}
					}
					m_subjectField.setText(subjectStr);

					// now update the description
					m_descriptionTextArea.setText(wflDefn.getDescription());
				}
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/** Release data */
	protected void releaseReferences()
	{
		// remove registered listener from map changed event notifier
		m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);

		// Each border and text field is unhooked from this panel before the reference is dropped.
		// Every field is null afterwards.
		if (m_baseWorkClassBorder != null)
		{
			m_baseWorkClassBorder.removeToolbarBorderActionNotifier(this);
			m_baseWorkClassBorder = null;
		}
		m_baseWorkClassLabel = null;

		if (m_workflowNameBorder != null)
		{
			m_workflowNameBorder.removeToolbarBorderActionNotifier(this);
			m_workflowNameBorder = null;
		}

		if (m_wflNameTextField != null)
		{
			m_wflNameTextField.removeFocusListener(this);
			m_wflNameTextField = null;
		}

		if (m_subjectField != null)
		{
			m_subjectField.removeFocusListener(this);
			m_subjectField = null;
		}

		if (m_descriptionTextArea != null)
		{
			m_descriptionTextArea.removeFocusListener(this);
			m_descriptionTextArea = null;
		}

		m_authPropertyData = null;
	}

	////////////////////////////////////////////////////////////////////////
	//		PRIVATE METHODS
	////////////////////////////////////////////////////////////////////////
	private void performSelectWorkflowBaseClass()
	{
		try
		{
			// extract the current base workflow class name
			String baseWorkClassStr = m_baseWorkClassLabel.getText();
			
			// strip the leading space added for display
			if (baseWorkClassStr != null  &&  baseWorkClassStr.charAt(0) == ' ')
				baseWorkClassStr = baseWorkClassStr.substring(1, baseWorkClassStr.length());

			// The finally block always restores the default cursor, even when the dialog throws.
			m_authPropertyData.getDesignerCoreData().displayWaitCursor();

			// display the dialog to show the current work flow base class name, and allow user
			// to select a different name
			VWSelectBaseWorkflowDialog newDialog = new VWSelectBaseWorkflowDialog(m_authPropertyData, baseWorkClassStr);
			if (newDialog != null)
			{
				newDialog.setVisible(true);
				// Only a result of 1 applies the choice. Any other result leaves the base class
				// unchanged.
				if (newDialog.getResult() == 1)
				{
					// user selected a different base workflow, so apply the new class name
					String selectedBaseWorkClassStr = newDialog.getBaseWorkflowClassName();
					m_authPropertyData.updateWorkflowBaseClass(selectedBaseWorkClassStr,null);
				}
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		finally
		{
			m_authPropertyData.getDesignerCoreData().restoreDefaultCursor();
		}
	}

	private void performCheckWorkflowNameAction()
	{
		// get the current workflow name to provide as input
		String curWorkflowNameStr = m_wflNameTextField.getText();
		
		// launch the check workflow name dialog
		VWCheckWorkflowNameDialog checkWorkflowNameDialog = new VWCheckWorkflowNameDialog(m_authPropertyData.getSessionInfo(), curWorkflowNameStr);
		// The definition is not changed here; only the field text is. The rename itself happens in
		// focusLost when the field later loses focus.
		checkWorkflowNameDialog.setVisible(true);
		// if the user committed changes, then update the workflow name
		if (checkWorkflowNameDialog.getExitStatus() == 0)
		{
			// update the workflow name value in the field
			String newWorkflowNameStr = checkWorkflowNameDialog.getWorkflowName();
			m_wflNameTextField.setText(newWorkflowNameStr);
		}
	}

	private JPanel getWorkflowPanel()
	{
		JPanel workflowPanel = new JPanel(new GridBagLayout());
		try
		{
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			// Rows stack down one column: the base class at gridy 0 (only when inherited
			// properties are shown), then the name, then the subject, then a spacer. When the base
			// class is hidden, row 0 stays empty.
			gbCons.insets = new Insets(0, 2, 2, 2);

			if (m_authPropertyData.getShowInheritedProperties() == true)
			{
				// create the base workflow class property
				m_baseWorkClassBorder = new VWToolbarBorder(VWResource.s_baseWorkflow, 32);
				m_baseWorkClassBorder.addToolbarBorderActionNotifier(this);
				JPanel baseWorkClassPanel = m_baseWorkClassBorder.getClientPanel();
				baseWorkClassPanel.setLayout(new GridLayout());
				m_baseWorkClassLabel = new JLabel("");
				baseWorkClassPanel.add(m_baseWorkClassLabel);

				workflowPanel.add(m_baseWorkClassBorder, gbCons);
			}
			gbCons.gridy++; gbCons.insets = new Insets(2, 2, 2, 2);

			// create the workflow name property
			m_workflowNameBorder = new VWToolbarBorder(VWResource.s_workflowNameStr, 262144);
			m_workflowNameBorder.addToolbarBorderActionNotifier(this);
			JPanel workflowNamePanel = m_workflowNameBorder.getClientPanel();
			workflowNamePanel.setLayout(new GridLayout());

			String workflow = m_authPropertyData.getWorkflowDefinition().getName();
			// Task workflow names are read-only. Such a field gets no focus listener, so focusLost
			// never tries to rename it.
			boolean editableState = ((m_authPropertyData.getWorkflowCollectionProxy().isTaskWorkflowName(workflow)) ? false : true);
			m_wflNameTextField = new JTextField();
			m_wflNameTextField.setName("m_wflNameTextField_VWGeneralPanel");
			m_wflNameTextField.setColumns(25);
			m_wflNameTextField.setEditable(editableState);
			if (editableState)
				m_wflNameTextField.addFocusListener(this);
			workflowNamePanel.add(m_wflNameTextField);


			workflowPanel.add(m_workflowNameBorder, gbCons);
			gbCons.gridy++;


			// create the subject property
			VWToolbarBorder subjectBorder = new VWToolbarBorder(VWResource.s_subjectStr, 1073741824);
			JPanel subjectPanel = subjectBorder.getClientPanel();
			subjectPanel.setLayout(new GridLayout());
			m_subjectField = new JTextField();
			m_subjectField.setName("m_subjectField_VWGeneralPanel");
			m_subjectField.setColumns(25);
			m_subjectField.addFocusListener(this);
			subjectPanel.add(m_subjectField);
			workflowPanel.add(subjectBorder, gbCons);
			gbCons.gridy++;

			// The final spacer row takes all the extra height, which keeps the rows above it at
			// the top of the column.
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weighty = 1.0;
			
			JLabel spacer = new JLabel(" ");
			workflowPanel.add(spacer, gbCons);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		return workflowPanel;
	}

	private JPanel getDescriptionPanel()
	{
		VWToolbarBorder descriptionBorder = new VWToolbarBorder(VWResource.s_descriptionStr, 1073741824);
		try
		{
			JPanel descriptionPanel = descriptionBorder.getClientPanel();
			descriptionPanel.setLayout(new BorderLayout());
			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setName("m_descriptionTextArea_VWGeneralPanel");
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);
			// Word-wrapped lines, with five rows as the preferred height, inside a scroll pane for
			// longer descriptions.
			m_descriptionTextArea.setRows(5);
			m_descriptionTextArea.addFocusListener(this);
			descriptionPanel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);

			// obtain bidirectional text orientation appropriate to the default locale
	        ComponentOrientation defaultOrientation = ComponentOrientation.getOrientation(Locale.getDefault());
	        descriptionPanel.applyComponentOrientation(defaultOrientation);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		// The border itself is returned as the panel, so its titled frame wraps the scroll pane.
		return descriptionBorder;
	}
}
