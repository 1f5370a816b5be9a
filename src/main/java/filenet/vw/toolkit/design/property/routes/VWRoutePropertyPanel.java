/*
 * Shows one route definition in the designer's property area: a name field across the top, with
 * the condition panel and a description area side by side below it. setDataObject loads a route
 * into all three with this panel's document listeners detached, then sets the enabled state from
 * whether the current map is editable. Later name and description edits go through
 * handleDocumentEvent. Name edits are announced as property changes with the route in
 * getItemsChanged, while description edits only mark the data dirty. Condition edits are handled
 * inside VWRouteConditionPanel.
 */
package filenet.vw.toolkit.design.property.routes;

import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.process.VWDesignerBasePropertyPanel;
import filenet.vw.toolkit.design.canvas.process.VWPropertyMenuItem;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Class for displaying route properties in the property panel.
 */
public class VWRoutePropertyPanel extends VWDesignerBasePropertyPanel 
	implements DocumentListener, IVWPropertyChangeSource, ComponentListener
{
	/**
	 * Route being shown; edits are ignored while it is null.
	 */
	protected VWRouteDefinition m_selectedRouteDef = null;
	/**
	 * Replaced with a one-element Vector on each name change; description edits leave it
	 * unchanged.
	 */
	protected Vector m_changedItems = null;
	protected JTextField m_nameTextField;
	protected JTextArea m_descriptionTextArea;
	protected VWRouteConditionPanel m_routeConditionPanel;

   /**
    * Constructor.
    * @param authPropertyData
    */
   public VWRoutePropertyPanel(VWAuthPropertyData authPropertyData)
   {
	   super(authPropertyData);

	   // Listens to its own showing so that componentShown can focus the name field.
	   addComponentListener(this);
   }

	/**
	 * Get data object.
	 */
	public Object getDataObject()
	{
		return m_selectedRouteDef;
	}

	/**
	 * Set data object.
	 */
	public void setDataObject(Object dataObject)
	{
		// dataObject must be a VWRouteDefinition or null; any other type throws ClassCastException
		// here, outside the try.
		m_selectedRouteDef = (VWRouteDefinition)dataObject;

		try {
			// Detaching first means the clearing and loading below do not reach
			// handleDocumentEvent, so loading neither renames the route nor marks it dirty.
			m_nameTextField.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.getDocument().removeDocumentListener(this);

			// Fields are emptied first, so a null route leaves them blank rather than showing the
			// previous route.
			m_nameTextField.setText("");
			m_descriptionTextArea.setText("");
			if (m_selectedRouteDef != null) {
				m_nameTextField.setText(m_selectedRouteDef.getName());
				m_descriptionTextArea.setText(m_selectedRouteDef.getDescription());
			}

			// A null route is passed on as well, which clears the condition text.
			m_routeConditionPanel.setSelectedRoute(m_selectedRouteDef);

			// The enabled state depends only on whether the current map is editable.
			setEnabled(m_authPropertyData.isCurrentMapEditable());
		}
		catch (Exception ex) {
			VWDebug.logException(ex);	
		}
		finally {
			// Inside finally, so the listeners are reattached even when loading throws.
			m_nameTextField.getDocument().addDocumentListener(this);
			m_descriptionTextArea.getDocument().addDocumentListener(this);
		}
	}

	/**
	 * Get display name.
	 */
	public String getDisplayName()
	{
		// The tab name is the formatted tooltip, or null when no route is selected.
		String name = getToolTip();
		if (name != null)
			name = getFormattedTabName(name);
		return name;
	}

	/**
	 * Get tool tip.
	 */
	public String getToolTip()
	{
		if(m_selectedRouteDef != null)
			return VWPropertyMenuItem.getDisplayName(m_selectedRouteDef);
		return null;
	}

	/**
	 * Get icon.
	 */
	public Icon getIcon()
	{
		return VWImageLoader.createImageIcon("type/route16.gif");
	}

	/**
	 * Display help page.
	 */
	public void displayHelpPage()
	{
		VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh153.htm");
	}

	/**
	 * Release references.
	 */
	public void releaseReferences()
	{
		// Listeners are removed before the fields are nulled, and the condition panel releases its
		// own controls.
		removeComponentListener(this);

		if (m_nameTextField != null) {
			m_nameTextField.getDocument().removeDocumentListener(this);
			m_nameTextField.removeAll();
			m_nameTextField = null;
		}

		if (m_descriptionTextArea != null) {
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.removeAll();
			m_descriptionTextArea = null;
		}

		if (m_routeConditionPanel != null) {
			m_routeConditionPanel.releaseReferences();
			m_routeConditionPanel = null;
		}

		// The base class is released last, after this class's fields.
		super.releaseReferences();
	}

	/**************************************************************************
	 * Document listener methods.
	 **************************************************************************/

    /**
	 * Changed update.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}

	/**
	 * Insert update.
	 */
	public void insertUpdate(DocumentEvent event)
	{
		// Inserts and removes both go to handleDocumentEvent; changedUpdate is empty, so attribute
		// changes have no effect.
		handleDocumentEvent(event);
	}

	/**
	 * Remove update.
	 */
	public void removeUpdate(DocumentEvent event)
	{
		handleDocumentEvent(event);
	}

	/**
	 * Notify property change listeners.
	 */
	public void notifyPropertyChange()
	{
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 503);
	}

	/**
	 * Get items changed.
	 */
	public Vector getItemsChanged()
	{
		return m_changedItems;
	}

	/**************************************************************************
	 * Component listener methods.
	 **************************************************************************/

	/**
	 * Component hidden.
	 */
	public void componentHidden(ComponentEvent event)
	{
	}

	/**
	 * Component moved.
	 */
	public void componentMoved(ComponentEvent event)
	{
	}

	/**
	 * Component resized.
	 */
	public void componentResized(ComponentEvent event)
	{
	}

	/**
	 * Component shown.
	 */
	public void componentShown(ComponentEvent event)
	{
		// The name field takes focus on showing only when the map is editable.
		if (m_authPropertyData.isCurrentMapEditable()) {
			m_nameTextField.requestFocus();
			m_nameTextField.requestFocusInWindow();
		}
	}

	/**************************************************************************
	 * Protected methods.
	 **************************************************************************/
	
    /**
	 * Create controls.
	 */
	protected void createControls()
	{
		try {
			setLayout(new GridBagLayout());

			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			gbCons.weighty = 0;
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.gridheight = 1;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.insets = new Insets(5, 5, 0, 10);
			// The name panel spans the whole first row; the second row splits width 0.6 to 0.4
			// between the condition panel and the description.
			add(getNamePanel(), gbCons);

			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 0.6;
			gbCons.weighty = 1;
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(3, 5, 3, 20);
			m_routeConditionPanel = new VWRouteConditionPanel(m_authPropertyData);
			// m_controls must already be non-null here, since the condition panel is added to it.
			m_controls.addElement(m_routeConditionPanel);
			add(m_routeConditionPanel, gbCons);
			gbCons.gridx++;
			gbCons.weightx = 0.4;
			gbCons.insets = new Insets(3, 0, 3, 10);
			add(getDescriptionPanel(), gbCons);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**************************************************************************
	 * Private methods.
	 **************************************************************************/

	/**
	 * Create name panel.
	 */
	private JPanel getNamePanel()
	{
		try {
			// Create border panel
			VWToolbarBorder routeNameBorder = new VWToolbarBorder(VWResource.s_route);
			
			// Create client panel
			JPanel childPanel = routeNameBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			
			m_nameTextField = new JTextField("", 15);
			m_nameTextField.setName("m_nameTextField_VWDiagramRoutePropertyPanel");
			m_nameTextField.setEditable(true);
			m_nameTextField.getDocument().addDocumentListener(this);
			m_controls.addElement(m_nameTextField);
			childPanel.add(m_nameTextField, BorderLayout.PAGE_START);
			
			return routeNameBorder;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Create description panel.
	 */
	private JPanel getDescriptionPanel()
	{
		try {
			// Create border panel
			VWToolbarBorder descriptionBorder = new VWToolbarBorder(VWResource.s_descriptionStr);

			// Create client panel
			JPanel childPanel = descriptionBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			
			// Add the description text area to the center of the panel
			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setName("m_descriptionTextArea_VWDiagramProcessPropertyPanel");
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);
			m_descriptionTextArea.setRows(5);
			m_descriptionTextArea.getDocument().addDocumentListener(this);
			m_controls.addElement(m_descriptionTextArea);
			childPanel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);
			return descriptionBorder;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Handle document event.
	 */
	private void handleDocumentEvent(DocumentEvent event)
	{
		// Edits made before a route is set are ignored.
		if (m_selectedRouteDef == null)
			return;

		// Check for contents of the name text field changing.
		if (event.getDocument() == m_nameTextField.getDocument())
			updateName();
		else if (event.getDocument() == m_descriptionTextArea.getDocument()) {
			// Description edits mark the data dirty but send no property change, unlike name
			// edits.
			m_selectedRouteDef.setDescription(m_descriptionTextArea.getText());
			m_authPropertyData.setDirty();
		}
	}

	/**
	 * Update name.
	 */
	private void updateName()
	{
		try {
			if (m_selectedRouteDef == null || m_nameTextField == null)
				return;

			String name = m_nameTextField.getText();
			String blankName = VWPropertyMenuItem.getBlankName(m_selectedRouteDef);
			// An empty name or the blank name from getBlankName is skipped only while the route
			// has no name. Otherwise it is written. Example: clearing the field of a route named
			// "R1" stores "" as its name.
			if (name.length() == 0 || name.equals(blankName)) {
				if (m_selectedRouteDef.getName() == null)
					return;
			}

			m_selectedRouteDef.setName(name);

			m_authPropertyData.setDirty();
			
			// Records the renamed route before notifying, so getItemsChanged returns it during the
			// notification.
			m_changedItems = new Vector();
			m_changedItems.addElement(m_selectedRouteDef);
			notifyPropertyChange();
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
