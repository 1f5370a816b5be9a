/*
 * Edits the condition of one route definition. Two radio buttons choose between an unconditional
 * route and a condition expression. The expression is typed into a text area or built with the
 * tabbed pane, the expression toolbar, or a builder dialog opened from the titled border.
 * setSelectedRoute loads a route into the controls with listeners detached, so loading does not
 * write back. After that, each insert or remove in the text area goes through
 * updateRouteCondition, which writes the text to the route (null when empty), marks the property
 * data dirty and announces a property change carrying the route.
 */
package filenet.vw.toolkit.design.property.routes;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.event.IVWExpressionToolbarActionListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.VWExpressionToolbarActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;
import filenet.vw.toolkit.utils.uicontrols.expressionbuilder.VWExpressionBuilderDialog;
import filenet.vw.toolkit.utils.uicontrols.expressionbuilder.VWExpressionToolbar;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Route conditions panel.
 */
public class VWRouteConditionPanel extends JPanel
	implements ActionListener, DocumentListener, IVWExpressionToolbarActionListener, IVWToolbarBorderActionListener,
		IVWPropertyChangeSource
{
	/**
	 * Titled border that holds the client panel; its toolbar action opens the expression builder,
	 * and enableExpressionControls sends enable flags to its client panel.
	 */
	protected VWToolbarBorder m_titleBorder = null;
	protected JRadioButton m_trueRadio = null;
	protected JRadioButton m_conditionRadio = null;
	protected VWRouteTabbedPane m_routeTabbedPane = null;	
	protected JButton m_insertButton = null;
	protected VWExpressionToolbar m_expressionToolbar = null;
	protected JTextArea m_conditionArea = null;
	protected JScrollPane m_conditionScrollPane = null;
	/**
	 * Components switched by setEnabled, filled in creation order by createControls,
	 * createExpressionPanel and createOperationButtons.
	 */
	protected Vector m_controls = null;

	/**
	 * Route currently shown; while it is null, text edits and the True radio write nothing.
	 */
	protected VWRouteDefinition m_routeDefinition = null;

	protected VWAuthPropertyData m_authPropertyData = null;
	/**
	 * Replaced on each change by a one-element Vector holding the changed route, so
	 * getItemsChanged reports only the latest change; null before the first change.
	 */
	protected Vector m_changedItems = null;

	/**
	 * Constructor.
	 * @param authPropertyData
	 */
	public VWRouteConditionPanel(VWAuthPropertyData authPropertyData)
	{
		// Must be assigned before createControls, because createExpressionPanel passes it to the
		// route tabbed pane.
		m_authPropertyData = authPropertyData;
		createControls();
	}
		
	/**
	 * Enable.
	 */
	public void setEnabled(boolean bEnable)
	{
		super.setEnabled(bEnable);

		if (m_controls == null)
			return;
		for (int i = 0; i < m_controls.size(); i++) {
			JComponent component = (JComponent)m_controls.elementAt(i);
			if (component != null)
				component.setEnabled(bEnable);
		}

		// Runs after the loop so that the expression controls are enabled only when the Condition
		// radio is selected, undoing part of the blanket change. Example: setEnabled(true) with
		// True selected enables everything in the loop, then the tabbed pane, insert button,
		// toolbar, text area and scroll pane are disabled again.
		enableExpressionControls(m_conditionRadio.isSelected());
	}

	/**
	 * Action performed.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Exceptions from any branch are logged and swallowed, so a failing edit does not escape
		// the event handler.
		try {
			if (event.getSource().equals(m_trueRadio)) {
				if (m_routeDefinition != null) {
					m_routeDefinition.setCondition(null);
					// When the area held text, clearing it fires removeUpdate, so
					// updateRouteCondition also runs and notifies; the explicit notification below
					// still covers an area that was already empty.
					m_conditionArea.setText(null);

					m_changedItems = new Vector();
					m_changedItems.addElement(m_routeDefinition);
					notifyPropertyChange();
				}

				enableExpressionControls(false);
			}
			else if (event.getSource().equals(m_conditionRadio)) {
				// Only enables the editors; the route keeps a null condition until text is
				// entered.
				enableExpressionControls(true);
			}
			else if (event.getSource().equals(m_insertButton)) {
				// Inserts the tabbed pane's current condition string at the caret; the insertion
				// fires insertUpdate, which stores the new text on the route.
				m_conditionArea.insert(m_routeTabbedPane.getConditionString(), m_conditionArea.getCaretPosition());
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Changed update.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}

	/**
	 * Insert Update.
	 */
	public void insertUpdate(DocumentEvent event)
	{
		updateRouteCondition();
	}

	/**
	 * Remove update.
	 */
	public void removeUpdate(DocumentEvent event)
	{
		updateRouteCondition();
	}

	/**
	 * Expression toolbar action performed.
	 */
	public void expressionToolbarActionPerformed(VWExpressionToolbarActionEvent event)
	{
		// Events from any other toolbar are ignored; only ids 3 and 4 are acted on, and every
		// other id falls through to default.
		if (event.getSource().equals(m_expressionToolbar)) {
			switch (event.getID()) {
			case 3:
				// Clear
				m_conditionArea.setText("");
				break;
			case 4:
				// Insert
				m_conditionArea.insert(event.getData().toString(), m_conditionArea.getCaretPosition());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Tool bar border action performed.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		// Any action from the title border opens the builder, whatever the event id.
		if (event.getSource().equals(m_titleBorder))
			launchExpressionBuilder();
	}

	/**
	 * Notify property change listeners.
	 */
	public void notifyPropertyChange()
	{
		// Sends id 503 with this panel as source; getItemsChanged returns the route set just
		// before this call.
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 503);
	}

	/**
	 * Get items changed.
	 */
	public Vector getItemsChanged()
	{
		return m_changedItems;
	}

	/**
	 * Set selected route.
	 * @param routeDefinition
	 */
	protected void setSelectedRoute(VWRouteDefinition routeDefinition)
	{
		try {
			String routeCondition = null;

			m_routeDefinition = routeDefinition;
			// With a null route the radio buttons keep their previous selection and the expression
			// controls are not re-enabled or disabled.
			if (routeDefinition != null) {
				// Update the True and Condition buttons (without firing an action performed event)
				routeCondition = routeDefinition.getCondition();
				m_trueRadio.removeActionListener(this);
				m_conditionRadio.removeActionListener(this);
				// Only a null condition selects True; any non-null string read from the route
				// selects Condition.
				if (routeCondition == null) {
					m_trueRadio.setSelected(true);
					enableExpressionControls(false);
				}
				else {
					m_conditionRadio.setSelected(true);
					enableExpressionControls(true);
				}
				m_trueRadio.addActionListener(this);
				m_conditionRadio.addActionListener(this);
			}

			// Update choice
			m_routeTabbedPane.setSelectedRoute(routeDefinition);

			// Update condition (without firing off changed update)
			m_conditionArea.getDocument().removeDocumentListener(this);
			// The listener is off only around this setText, so loading the route's text does not
			// reach updateRouteCondition, which would mark the data dirty and announce a change; a
			// null route clears the area.
			m_conditionArea.setText(routeCondition);
			m_conditionArea.getDocument().addDocumentListener(this);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Release references.
	 */
	protected void releaseReferences()
	{
		// Each control is detached from this panel before its field is nulled, and the tabbed pane
		// is released through its own releaseReferences. Most methods dereference these fields, so
		// the panel is not meant to be used after this.
		if (m_titleBorder != null) {
			m_titleBorder.removeToolbarBorderActionNotifier(this);
			m_titleBorder.removeAll();
			m_titleBorder = null;
		}

		if (m_trueRadio != null) {
			m_trueRadio.removeActionListener(this);
			m_trueRadio.removeAll();
			m_trueRadio = null;
		}

		if (m_conditionRadio != null) {
			m_conditionRadio.removeActionListener(this);
			m_conditionRadio.removeAll();
			m_conditionRadio = null;
		}

		if (m_routeTabbedPane != null) {
			m_routeTabbedPane.releaseReferences();
			m_routeTabbedPane = null;
		}

		if (m_insertButton != null) {
			m_insertButton.removeActionListener(this);
			m_insertButton.removeAll();
			m_insertButton = null;
		}

		if (m_expressionToolbar != null) {
			m_expressionToolbar.removeExpressionToolbarActionListener(this);
			m_expressionToolbar.removeAll();
			m_expressionToolbar = null;
		}

		if (m_conditionArea != null) {
			m_conditionArea.getDocument().removeDocumentListener(this);
			m_conditionArea.removeAll();
			m_conditionArea = null;
		}

		if (m_conditionScrollPane != null) {
			m_conditionScrollPane.removeAll();
			m_conditionScrollPane = null;
		}

		if (m_controls != null) {
			m_controls.removeAllElements();
			m_controls = null;
		}

		if (m_changedItems != null) {
			m_changedItems.removeAllElements();
			m_changedItems = null;
		}

		m_routeDefinition = null;
		m_authPropertyData = null;
	}

	/**
	 * Create controls.
	 */
	private void createControls()
	{
		try {
			setLayout(new BorderLayout());

			// Create title border panel
			m_titleBorder = new VWToolbarBorder(VWResource.s_routingTabStr, 32);
			m_titleBorder.addToolbarBorderActionNotifier(this);
			add(m_titleBorder, BorderLayout.CENTER);

			// Every control is placed in the border's client panel, not on this panel directly.
			JPanel childPanel = m_titleBorder.getClientPanel();
			childPanel.setLayout(new GridBagLayout());

			// Create controls vector for enable and disable
			m_controls = new Vector();

			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.anchor = GridBagConstraints.LINE_START;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			// The two radio buttons share row 0 in columns 0 and 1; the expression panel then
			// spans all of row 1 and takes the extra space through weights of 1.
			gbCons.insets = new Insets(0, 4, 0, 4);

			// Create True radio button
			ButtonGroup buttonGroup = new ButtonGroup();
			m_trueRadio = new JRadioButton(VWResource.s_routeAlwaysTrue, true);
			m_trueRadio.addActionListener(this);
			buttonGroup.add(m_trueRadio);
			childPanel.add(m_trueRadio, gbCons);
			m_controls.addElement(m_trueRadio);

			// Create condition radio button
			gbCons.gridx++;
			m_conditionRadio = new JRadioButton(VWResource.s_conditionalRoute, false);
			m_conditionRadio.addActionListener(this);
			buttonGroup.add(m_conditionRadio);
			childPanel.add(m_conditionRadio, gbCons);
			m_controls.addElement(m_conditionRadio);

			// Create expression panel
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.weightx = 1;
			gbCons.weighty = 1;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.insets = new Insets(0, 4, 0, 0);
			// Must run after m_controls is created, since createExpressionPanel appends to it.
			childPanel.add(createExpressionPanel(), gbCons);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Create expression panel.
	 */
	private JPanel createExpressionPanel()
	{
		// The tabbed pane fills column 0 over all rows, the insert button sits centred in column
		// 1, and column 2 holds the toolbar with the condition area under it.
		JPanel panel = new JPanel(new GridBagLayout());

		try {
			// Create route tabbed pane
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1;
			gbCons.weighty = 1;
			gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
			gbCons.gridwidth = 1;
			gbCons.gridheight = GridBagConstraints.REMAINDER;
			gbCons.insets = new Insets(4, 1, 0, 15);
			m_routeTabbedPane = new VWRouteTabbedPane(m_authPropertyData);
			panel.add(m_routeTabbedPane, gbCons);
			m_controls.addElement(m_routeTabbedPane);

			// Create insert button
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
			gbCons.anchor = GridBagConstraints.CENTER;
			gbCons.gridheight = GridBagConstraints.REMAINDER;
			m_insertButton = new JButton(VWResource.a_addArrows);
			m_insertButton.addActionListener(this);
			panel.add(m_insertButton, gbCons);
			m_controls.addElement(m_insertButton);

			// Create buttons on right
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			gbCons.gridheight = 1;
			gbCons.insets = new Insets(0, 0, 4, 0);
			panel.add(createOperationButtons(), gbCons);

			// Create condition field
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.gridy++;
			gbCons.weighty = 1;
			gbCons.insets = new Insets(0, 0, 0, 0);
			m_conditionArea = new JTextArea(); 
			m_conditionArea.setLineWrap(true);
			m_conditionArea.setWrapStyleWord(true);
			m_conditionArea.setRows(3);
			// Attached at creation, so every later edit reaches updateRouteCondition;
			// setSelectedRoute suspends it only while loading.
			m_conditionArea.getDocument().addDocumentListener(this);
			m_controls.addElement(m_conditionArea);
			m_conditionScrollPane = new JScrollPane(m_conditionArea);
			// Horizontal scrolling is turned off because the area wraps long lines at word
			// boundaries.
			m_conditionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			panel.add(m_conditionScrollPane, gbCons);
			// Both the area and its scroll pane are in m_controls, so setEnabled switches them
			// before enableExpressionControls sets them from the radio selection.
			m_controls.addElement(m_conditionScrollPane);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		
		return panel;
	}

	/**
	 * Create operation buttons.
	 */
	private JPanel createOperationButtons()
	{
		// The returned toolbar is placed by createExpressionPanel, and its actions come back
		// through expressionToolbarActionPerformed.
		m_expressionToolbar = new VWExpressionToolbar(VWExpressionToolbar.DESIGNER);
		m_expressionToolbar.addExpressionToolbarActionListener(this);
		m_controls.addElement(m_expressionToolbar);
		return m_expressionToolbar;
	}

	/**
	 * Update route condition.
	 */
	private void updateRouteCondition()
	{
		// Returns without effect before a route is selected and after releaseReferences.
		if (m_conditionArea == null || m_routeDefinition == null ||
			m_authPropertyData == null)
			return;

		String condition = m_conditionArea.getText();
		// An empty area is stored as null, which setSelectedRoute later reads as True. Example:
		// deleting the single character of "a" leaves "", so the condition becomes null.
		if (condition != null && condition.length() > 0) {
			m_routeDefinition.setCondition(condition);
		}
		else {
			m_routeDefinition.setCondition(null);
		}

		m_authPropertyData.setDirty();
		
		m_changedItems = new Vector();
		m_changedItems.addElement(m_routeDefinition);
		notifyPropertyChange();
	}

	/**
	 * Launch expression builder.
	 */
	private void launchExpressionBuilder()
	{
		VWStepDefinition stepDef = null;

		try {
			// Launch expression builder
			VWMapNode mapNode = m_routeDefinition.getSourceStep();
			// Only a step source is passed to the dialog; any other kind of map node leaves
			// stepDef null.
			if (mapNode instanceof VWStepDefinition)
				stepDef = (VWStepDefinition)mapNode;

			VWExpressionBuilderDialog expressionBuilderDlg = new VWExpressionBuilderDialog(m_authPropertyData.getMainContainer(),
				m_authPropertyData, stepDef, m_conditionArea.getText(),
				31391);
			expressionBuilderDlg.init();
			expressionBuilderDlg.setVisible(true);

			// A result of 0 means the dialog was confirmed
			if (expressionBuilderDlg.getDialogResult() == 0) {
				String expressionString = expressionBuilderDlg.getExpressionString();
				// Replacing the text fires the document updates, so the builder's expression
				// reaches the route through updateRouteCondition.
				m_conditionArea.setText(expressionString);
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Enable expression controls.
	 */
	private void enableExpressionControls(boolean bDisplay)
	{
		// On a non-editable map, the builder border, tabbed pane, insert button and toolbar stay
		// disabled even when a condition is shown.
		boolean bIsEditable = m_authPropertyData.isCurrentMapEditable();

		if (m_titleBorder != null) {
			// Flag 1 only when shown and editable, otherwise 2. Example: Condition selected on a
			// read-only map gives 2.
			int nEnableFlag = (bDisplay && bIsEditable)?1:2;
			m_titleBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_titleBorder.getClientPanel(),
				nEnableFlag, 32));
		}

		if (m_routeTabbedPane != null)
			m_routeTabbedPane.setEnabled(bDisplay && bIsEditable);

		if (m_insertButton != null)
			m_insertButton.setEnabled(bDisplay && bIsEditable);

		if (m_expressionToolbar != null)
			m_expressionToolbar.setEnabled(bDisplay && bIsEditable);

		// don't "not edit" the text area, the user must be able to scroll it.
		if (m_conditionArea != null)
			m_conditionArea.setEnabled(bDisplay);

		if (m_conditionScrollPane != null)
			m_conditionScrollPane.setEnabled(bDisplay);
	}
}
