/*
 * Provides the step-properties panel that lists workflow fields available as step parameters
 * beside the parameters already on the selected step, keeping the step definition in sync as items
 * are added, removed, reordered or given a new mode. setSelectedStep builds both lists from the
 * property data and the step, and reinitialize loads them into the base add/remove lists. The base
 * class's add, remove and move actions come back through onAddItemsAction, okayToRemoveItem,
 * onRemoveItemsAction and the move hooks, which change the step and mark the data dirty. A
 * field-type bit mask filters both lists, and hidden available items are parked in a side vector
 * until the filter shows them again. Changes that touch post assignments are announced through the
 * property-change notifier, and listeners read the changed step through getItemsChanged.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWParametersDialog;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWParametersListCellRenderer;
import filenet.vw.toolkit.utils.IVWListUpdateListener;
import filenet.vw.toolkit.utils.IVWMouseActionListener;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWAddRemovePanel;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.VWPopupMenu;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.table.VWSortedListModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class uses VWAddRemovePanel to list the available parameters to choosing to a step
 * and list of already selected parameters.
 */
class VWParametersAddRemovePanel extends VWAddRemovePanel implements ActionListener, IVWMouseActionListener, IVWListUpdateListener, IVWPropertyChangeSource
{
	// private variables
	private AbstractButton m_advancedButton;
	private AbstractButton m_propertiesButton;
	private AbstractButton m_modeButton;

	private VWPopupMenu m_modePopupMenu;
	private JMenuItem m_readModeMenuItem;
	private JMenuItem m_readWriteModeMenuItem;
	private JMenuItem m_writeModeMenuItem;

	private IVWSelectParametersParentFrame m_parent = null;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_stepDefinition = null;
	/**
	 * Built by setSelectedStep from the property data's fields; it stays null when no field
	 * qualifies.
	 */
	private VWParameterItem m_availableParameters[] = null;
	private VWParameterItem m_selectedParameters[] = null;
	/**
	 * Available items that the type filter has hidden, held here so redisplayParameters can put
	 * them back when the mask shows their type again; reinitialize resets it to an empty vector.
	 */
	private Vector<VWParameterItem> m_tempAvailableParameters = null;	
	/**
	 * Steps reported by getItemsChanged; it is set just before each property-change notification,
	 * so listeners see the value that matches the event they receive.
	 */
	private Vector<VWStepDefinition> m_stepVector = null;
	/**
	 * Bit mask matched against field and parameter data types; 767 is 0x2FF, which equals 0x21f |
	 * 0x20 | 0x40 | 0x80, so every group the display methods toggle starts shown.
	 */
	private int m_nDisplayedFieldTypes = 767;
	
	// constructors
	public VWParametersAddRemovePanel(IVWSelectParametersParentFrame parent, VWAuthPropertyData authPropertyData)
	{
		super( 48 );
		
		m_parent = parent;
		m_authPropertyData = authPropertyData;
		
		setAvailableItemName( VWResource.s_availableParameters );
		setSelectedItemName( VWResource.s_selectedParameters );
		// m_propertiesButton is assigned only in createSelectedListPanel, so this line needs that
		// panel to have been built during the super call.
		if(m_authPropertyData.getDesignerCoreData().getSolutionHelper() == null)
		{
			//case properties are not available without a solution helper, so hide the properties button
			m_propertiesButton.setVisible(false);
		}
		// Registers this panel so listUpdated receives the base list's events and forwards
		// single-item selections to the parent frame.
		addListUpdateListener( this );
	}
	
    /**
     * Method releaseReferences
     */
	public void releaseReferences()
	{
		// Dropping the item arrays and the mode button lets the panel be discarded; after this,
		// updateTheMainButtonsState skips the mode button because it is null.
		m_availableParameters = null;
		m_selectedParameters = null;
		m_tempAvailableParameters = null;
		removeListUpdateListener( this );
		
		if ( m_modeButton != null )
		{
			m_modeButton.removeActionListener( this );
			m_modeButton = null;
		}

		super.removeReferences();
	}

    /**
     * Method actionPerformed
     *
     * @param e
     */
	@Override
	public void actionPerformed( ActionEvent e )
    {
		try
        {
            // Each source is matched in turn, and anything not matched falls through to the base
            // class. The mode popup opens only while the mode button is enabled. The menu items
            // map read to mode 1, read/write to mode 3 and write to mode 2.
            if ( e.getSource().equals( m_advancedButton ) )
            	performEditParametersAction();
            else if ( e.getSource().equals( m_propertiesButton ) )
        		performEditCasePropertiesAction();
            else if ( e.getSource().equals( m_modeButton ) && m_modeButton.isEnabled() )
				displayModePopup( m_modeButton, 10, 10 );
            else if ( e.getSource().equals( m_readModeMenuItem ) )
            	updateMode( 1 );
            else if ( e.getSource().equals( m_readWriteModeMenuItem ) )
            	updateMode( 3 );
            else if ( e.getSource().equals( m_writeModeMenuItem ) )
            	updateMode( 2 );
            else
            	super.actionPerformed( e );
        }
        catch ( Exception ex )
        {
        	// Failures from the dialogs or from updateMode are logged and also shown to the user
        	// in a message dialog.
        	VWDebug.logException( ex );
        	VWMessageDialog.showOptionDialog( JOptionPane.getFrameForComponent( m_parentContainer ), ex.getLocalizedMessage(), 1 );
        }
    }

    /**
     * Method createPopup
     *
     * @param e
     */
	@Override
   	public void createPopup( MouseEvent e )
    {
   		// Only the selected list offers the mode popup, and only when at least one parameter is
   		// selected.
   		if ( e.getSource().equals( m_selectedList ) )
    	{
   			Object values[] = m_selectedList.getSelectedValues();
   			if ( values == null || values.length == 0 )
   				return;
   			
    		displayModePopup( e.getComponent(), e.getX(), e.getY() );
    	}
    }
	
    /**
     * Method listUpdated
     *
     * @param source
     * @param nEventType
     * @param items
     */
	public void listUpdated(Object source, int nEventType, Object[] items)
	{
		try
		{
			VWParameterItem param = null;
		
			// param stays null unless exactly one parameter item is in the event, so the parent
			// receives null for multi-item or empty events.
			if ( items != null && items.length == 1 && (items[0] instanceof VWParameterItem) )
				param = (VWParameterItem)items[0];
				
			switch( nEventType )
			{
				// Event type 5 updates the parent's available-parameter properties and type 6
				// updates the selected-parameter properties; any other type is ignored.
				case 5:
					m_parent.updateAvailableParameterProperties( param );
					break;
				case 6:
					m_parent.updateSelectedParameterProperties( param );
					break;
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	/**
	 * Method notifyPropertyChange
	 *
	 */
	public void notifyPropertyChange()
	{
		// no-op
	}

	/**
	 * Method getItemsChanged
	 *
	 * @return Vector
	 */
	public Vector getItemsChanged()
	{
		// Returns the vector as it stands at call time: null during a 511 notification, and a
		// one-element vector holding the current step during a 554 notification.
		return m_stepVector;
	}
	
    /**
     * Method enableAllSorting
     *
     * @param bEnable
     */
	@Override
    public void enableAllSorting( boolean bEnable )
    {
    	// Both sorting overrides ignore their argument and always pass the fixed flag value 1280
    	// to the base class.
    	super.enableSorting( 1280 );
    }
    
    /**
     * Method enableSorting
     *
     * @param nSortFlags
     */
	@Override
    public void enableSorting( int nSortFlags )
    {
    	super.enableSorting( 1280 );
    }

    /**
     * Method initializeLists
     *
     * @param availableItems
     * @param selectedItems
     */
	@Override
	public void initializeLists(Object[] availableItems, Object[] selectedItems)
    {
		try
		{			
			// Clears any typed prefix and puts focus back in the type-ahead field before the lists
			// are reloaded.
			if ( m_enableTypeAhead && m_typeAheadName != null )
			{
				m_typeAheadName.setText( "" );
				m_typeAheadName.requestFocus();
			}
			
			// The selected list is filled first, then the available list is filled from
			// availableItems minus any name found in selectedItems.
			setSelectedItems( selectedItems );
			setAvailableItems( availableItems, selectedItems );
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
    }
	
    // protected methods
	/**
	 * Method addControls
	 *
	 */
	@Override
	protected void addControls()
	{
		try
		{
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.BOTH;
			// The available column takes weight 0.5 and the selected column weight 1.0, so the
			// selected list gets twice as much of any extra width.
			gbCons.weightx = 0.5d;
			gbCons.weighty = 1d;
			gbCons.anchor = GridBagConstraints.LINE_START;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.insets = new Insets(4, 3, 0, 3);
		
			// available list
			JPanel panel = createAvailableListPanel();
			add ( panel, gbCons );
			panel.getAccessibleContext().setAccessibleParent(this);
		
			// add and remove button
			gbCons.gridx++;
			// The middle button column stretches only vertically and takes no extra width.
			gbCons.fill = GridBagConstraints.VERTICAL;
			gbCons.weightx = 0;
			gbCons.anchor = GridBagConstraints.CENTER;
			gbCons.insets = new Insets( 0, 3, 0, 3 );
		
			panel = createAddRemoveButtonPanel();
			add(panel, gbCons);
			panel.getAccessibleContext().setAccessibleParent(this);

			// selected lists buttons and list
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1.0;
			gbCons.anchor = GridBagConstraints.LINE_START;
			
			panel = createSelectedListPanel();		
			add ( panel, gbCons );
			panel.getAccessibleContext().setAccessibleParent(this);
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}	

	/**
	 * Method createSelectedListPanel
	 *
	 */
	@Override
	protected JPanel createSelectedListPanel()
	{
		JPanel sListPanel = new JPanel( new GridBagLayout() );
		
		try
		{
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0;
			gbCons.anchor = GridBagConstraints.LINE_START;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets( 0, 3, 3, 20 );

			// selected label
			sListPanel.add (m_selectedLabel, gbCons );
			VWAccessibilityHelper.setAccessibility( m_selectedLabel, sListPanel, m_selectedLabel.getText(), m_selectedLabel.getText());

			// add the case properties button
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.insets = new Insets( 0, 0, 0, 0 );

			// The properties, advanced and mode buttons sit in the header row to the right of the
			// label, each in the next grid column.
			String label = VWResource.s_ellipse.toString( VWResource.s_businessObjects );
			m_propertiesButton = VWImageLoader.createToolBarButton("border/exposedfields.gif",label, false );
			m_propertiesButton.addActionListener(this);
			sListPanel.add(m_propertiesButton, gbCons);
			VWAccessibilityHelper.setAccessibility( m_propertiesButton, sListPanel, label, label );
			m_propertiesButton.addKeyListener( VWKeyAdapter.s_keyAdapter );

			// add the advanced button
			gbCons.gridx++;

			m_advancedButton = VWImageLoader.createToolBarButton("border/update.gif", VWResource.s_advancedDots, false );
			m_advancedButton.addActionListener( this );
			sListPanel.add( m_advancedButton, gbCons );
			VWAccessibilityHelper.setAccessibility( m_advancedButton, sListPanel, VWResource.s_advancedDots, VWResource.s_advancedDots );
			m_advancedButton.addKeyListener( VWKeyAdapter.s_keyAdapter );

			// add the mode button
			gbCons.gridx++;

			m_modeButton = VWImageLoader.createToolBarButton( "border/popup.gif", VWResource.s_accessRights, false );
			// The mode button starts disabled; updateTheMainButtonsState enables it once the
			// selected list has a selection.
			m_modeButton.setEnabled( false );
			m_modeButton.addActionListener( this );
			sListPanel.add( m_modeButton, gbCons );
			VWAccessibilityHelper.setAccessibility( m_modeButton, sListPanel, VWResource.s_accessRights, VWResource.s_accessRights );
			m_modeButton.addKeyListener( VWKeyAdapter.s_keyAdapter );

			// The move buttons exist only when the base flag asks for them; setSelectedItems also
			// touches them only under the same flag.
			if ( m_bShowUpDownButtons )
			{
				gbCons.gridx++;

				m_moveUpButton = VWImageLoader.createToolBarButton("border/up.gif", VWResource.s_moveUp, false );
				m_moveUpButton.setEnabled(false);
				m_moveUpButton.addActionListener(this);
				sListPanel.add(m_moveUpButton, gbCons);
				VWAccessibilityHelper.setAccessibility( m_moveUpButton, sListPanel, VWResource.s_moveUp, VWResource.s_moveUp );
				m_moveUpButton.addKeyListener( VWKeyAdapter.s_keyAdapter );

				gbCons.gridx++;
			
				m_moveDownButton = VWImageLoader.createToolBarButton("border/down.gif", VWResource.s_moveDown, false );
				m_moveDownButton.setEnabled(false);
				m_moveDownButton.addActionListener(this);
				sListPanel.add(m_moveDownButton, gbCons);
				VWAccessibilityHelper.setAccessibility( m_moveDownButton, sListPanel, VWResource.s_moveDown, VWResource.s_moveDown );
				m_moveDownButton.addKeyListener( VWKeyAdapter.s_keyAdapter );
			}

			// selected list
			gbCons.gridx = 0;
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1.0;
			gbCons.weighty = 1.0;
			gbCons.gridwidth = GridBagConstraints.REMAINDER;
			gbCons.insets = new Insets( 0, 3, 0, 3 );
			// The mouse adapter routes popup gestures on this list back to createPopup, which
			// shows the mode menu.
			m_selectedList = new JList(new VWSortedListModel());
			m_selectedList.addListSelectionListener(this);
			m_selectedList.addMouseListener( new VWMouseAdapter(this) );
			m_selectedList.addKeyListener( VWKeyAdapter.s_keyAdapter );
			
			JScrollPane scrollPane = new JScrollPane( m_selectedList);
			sListPanel.add(scrollPane, gbCons );

			VWAccessibilityHelper.setLabelFor( m_selectedLabel, m_selectedList );
			VWAccessibilityHelper.setAccessibility( m_selectedList,sListPanel, m_selectedLabel.getText(), m_selectedLabel.getText() );
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}

		return sListPanel;
	}

	/**
	 * Method updateTheMainButtonsState
	 *
	 */
	@Override
	protected void updateTheMainButtonsState()
	{
		// m_modeButton is null after releaseReferences, so the check avoids touching a released
		// control.
		if ( m_modeButton != null )
		{
			int selectedIndices[] = m_selectedList.getSelectedIndices();

			// handle the mode button
			m_modeButton.setEnabled( selectedIndices.length > 0 );
			
			// set/reset the visibility traversal state of the disabled buttons for accessibility
			m_modeButton.setFocusable( m_modeButton.isEnabled() );
		}

		// handle the base items
		super.updateTheMainButtonsState();
	}
	
    /**
     * Method onAddItemsAction
     *
     * @param items
     */
	@Override
    protected void onAddItemsAction( Object[] items )
    {
    	try
    	{
    		// With no step, the items still move between the lists but get no parameter
    		// definition.
    		if ( m_stepDefinition != null )
    		{
   				for ( int i = 0; i < items.length; i++ )
    			{
   					VWParameterItem param = (VWParameterItem)items[i];
    				VWFieldDefinition fieldDef = param.getFieldDefinition();
    				String paramName = param.getName();
    				String paramValue = fieldDef.getName();
    				
    				// Each new parameter is named after the item and valued with the field name,
    				// using mode 3, the same code the read/write menu item sets. Items built by
    				// setSelectedStep are named after their field, so name and value match, and
    				// okayToRemoveItem later removes them without asking.
    				VWParameterDefinition paramDef = m_stepDefinition.createParameter( paramName, 3, paramValue, fieldDef.getFieldType(), fieldDef.isArray() );
    				paramDef.setDescription( fieldDef.getDescription() );
    				
    				param.setParameterDefinition( paramDef );
    			}
    			
   				m_authPropertyData.setDirty();
    		}
    	}
    	catch ( Exception ex )
    	{
    		VWDebug.logException( ex );
    	}
    }

    /**
     * Method okayToRemoveItem
     *
     * @param item
     */
	@Override
    protected boolean okayToRemoveItem( Object item )
    {
    	try
    	{
   			VWParameterItem parameterItem = (VWParameterItem)item;
   			VWParameterDefinition vwParameterDef = parameterItem.getParameterDefinition();

   			// A parameter whose name equals its value, or one with no definition, is removed at
   			// once. Any other parameter asks for confirmation, and only a result of 2 keeps it.
   			if ( vwParameterDef == null || VWStringUtils.compare( vwParameterDef.getName(), vwParameterDef.getValue() ) == 0 )
   			{
   				// not a case expression parameter, okay to remove
   				return true;
   			}
   			else
   			{
   				String message = VWResource.s_deleteExpressionParameter.toString( parameterItem.getName() );
   				int nConfirmResult = VWMessageDialog.showConfirmDialog( m_authPropertyData.getMainContainer(), message, VWResource.s_warning, 3 );
   				if ( nConfirmResult != 2 )
   					return true;
   				else
   					return false;
   			}
    	}
    	catch ( Exception ex )
    	{
    		VWDebug.logException( ex );
    		// If the check itself fails, the item is still allowed to go.
    		return true;
    	}
    }
    
    /**
     * Method onRemoveItemsAction
     *
     * @param items
     */
	@Override
    protected Object[] onRemoveItemsAction( Object[] items )
    {
    	// Stays null when there is no step or an exception occurs; otherwise it holds only the
    	// removed items that go back to the available list.
    	Object[] newItems = null;
    	
    	try
    	{
    		if ( m_stepDefinition != null )
    		{
    			ArrayList<VWParameterDefinition> deletedParams = new ArrayList<VWParameterDefinition>();
    			ArrayList<VWParameterItem> availableFields = new ArrayList<VWParameterItem>();

    			for ( int i = 0; i < items.length; i++ )
    			{
    				// remove the parameter from the step pool
    				VWParameterItem parameterItem = (VWParameterItem)items[i];
    				String paramName = parameterItem.getName();
    				
    				// get the parameter definition
    				deletedParams.add( parameterItem.getParameterDefinition() );
   					parameterItem.setParameterDefinition( null );

    				// delete the parameter item
    				m_stepDefinition.deleteParameter( paramName );
    				
    				// add field names to the available list
    				if ( m_authPropertyData.isFieldName(paramName))
    				{
    					availableFields.add( parameterItem );
    				}
    			}
    			
    			// create the return array
    			newItems = new Object[availableFields.size()];
    			availableFields.toArray( newItems );

    			// remove any post assignments on the parameters
    			if ( VWCaseParameterInfo.removePostAssignments( deletedParams.toArray( new VWParameterDefinition[deletedParams.size()] ), m_stepDefinition ) )
    			{
    				m_stepVector = new Vector<VWStepDefinition>();
    				m_stepVector.addElement( m_stepDefinition );

					m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 554 );
    			}
   					
   				m_authPropertyData.setDirty();
    		}
    	}
    	catch ( Exception ex )
    	{
    		VWDebug.logException( ex );
    	}
    	
    	return newItems;
    }

    /**
     * Method onMoveSelectedItemsUp
     *
     */
	@Override
	protected void onMoveSelectedItemsUp()
	{
		// Runs after the base class has moved the items, so the step adopts the list's new order.
		updateStepParameterOrder();
	}

    /**
     * Method onMoveSelectedItemsDown
     *
     */
	@Override
	protected void onMoveSelectedItemsDown()
	{
		updateStepParameterOrder();
	}

	/**
	 * Method isOkToEnableUpDownButtons
	 *
	 * @return boolean
	 */
	@Override
	protected boolean isOkToEnableUpDownButtons()
	{
		// Reordering copies the selected list's contents into the step, so the move buttons are
		// allowed only while the mask is at its full value 767 and no type group is filtered out.
		return (m_nDisplayedFieldTypes == 767 ) ? true : false;
	}
	
    // protected and private methods
	protected void displayFields(boolean  bDisplay,boolean  bRefreshLists)
	{
		try
		{
			if (bDisplay)
			{
				// Example: starting from 767 (0x2FF), hiding fields leaves 0x2FF & ~0x21F = 0xE0,
				// and showing them again sets the 0x21f bits back to give 767.
				m_nDisplayedFieldTypes |= 0x21f;				
			}
			else
			{
				m_nDisplayedFieldTypes &= ~0x21f;
			}
			
			// Passing false lets a caller change several groups and then refresh the lists once.
			if (bRefreshLists)
				redisplayParameters();
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
	}
	
	protected void displayAttachments(boolean  bDisplay,boolean  bRefreshLists)
	{
		try
		{
			if (bDisplay)
				m_nDisplayedFieldTypes |= 0x20;
			else
				m_nDisplayedFieldTypes &= ~0x20;
			
			if (bRefreshLists)
				redisplayParameters();
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
	}
	
	protected void displayWorkflowGroups(boolean  bDisplay,boolean  bRefreshLists)
	{
		try
		{
			if (bDisplay)
				m_nDisplayedFieldTypes |= 0x40;
			else
				m_nDisplayedFieldTypes &= ~0x40;
			
			if (bRefreshLists)
				redisplayParameters();
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
	}
	
	protected void displayXMLFields(boolean  bDisplay,boolean  bRefreshLists)
	{
		try
		{
			if (bDisplay)
				m_nDisplayedFieldTypes |= 0x80;
			else
				m_nDisplayedFieldTypes &= ~0x80;
			
			if (bRefreshLists)
				redisplayParameters();
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
	}
	
	protected void emptyLists()
	{
		try
		{
			// Fresh empty sorted models replace both lists; the step and item arrays are left as
			// they are.
			m_availableList.setModel(new VWSortedListModel());
			m_selectedList.setModel(new VWSortedListModel());
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}
	
	protected String getSelectedParameterName()
	{
		String paramName = null;
		
		try
		{
			// Returns the name of the first selected parameter, or null when nothing is selected.
			VWParameterItem param = (VWParameterItem)m_selectedList.getSelectedValue();
			if (param != null)
				paramName = param.getName();
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
        
		return paramName;
	}
	
	protected void setSelectedStep( VWStepDefinition stepDefinition )
	{
		try
		{
			// The step is stored even when it is null, so later add and remove actions skip their
			// step updates.
			m_stepDefinition = stepDefinition;
			if ( m_stepDefinition != null && m_authPropertyData != null )
			{
				m_availableParameters = null;
				m_selectedParameters = null;
								
				Vector<VWParameterItem> availableParams = new Vector<VWParameterItem>();
				
				// step type 1 is the launch step
				boolean bIsLaunchStep = (VWStepUtils.getStepType(m_stepDefinition) == 1);
				
				VWFieldDefinition[] fieldDefs = m_authPropertyData.getFields();
				if (fieldDefs != null && fieldDefs.length > 0)
				{
					for (int i = 0; i < fieldDefs.length; i++)
					{
						String fieldName = fieldDefs[i].getName();
						
						if (bIsLaunchStep || !fieldName.startsWith("F_"))
							availableParams.addElement( new VWParameterItem(fieldName, fieldDefs[i], null));
					}
				}

				// If no field qualifies, the array stays null, and setAvailableItems then builds
				// an empty available list.
				if ( availableParams.size() > 0 )
					m_availableParameters = availableParams.toArray( new VWParameterItem[ availableParams.size() ] );
				
				m_selectedParameters = getSelectedStepParameterItems(); 
				reinitialize();
			}
			else
			{
				emptyLists();
			}
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
	}
	
	protected void redisplayParameters()
	{
		try
		{
			// re-display the available list
			VWSortedListModel availableListModel = (VWSortedListModel)m_availableList.getModel();
			
			// add the removed fields from the available list
			if (m_tempAvailableParameters != null)
			{
				int tempAvailableParametersSize = m_tempAvailableParameters.size();
				for (int i = tempAvailableParametersSize - 1; i >= 0; i--)
				{
					VWParameterItem param = (VWParameterItem)m_tempAvailableParameters.get(i);
					if ( param != null )
					{
						int fieldType = param.getFieldDefinition().getFieldType();
						if ((fieldType & m_nDisplayedFieldTypes) != 0)
						{
							availableListModel.addElement( param );
							m_tempAvailableParameters.removeElementAt(i);
						}
					}
				}
			}
			
			// Items whose field type shares no bit with the mask are moved into the side vector.
			// For example, with the mask at 0xE0 an item of type 0x20 stays, but after
			// displayAttachments(false) it gives 0x20 & 0xC0 = 0 and is hidden.
			int availableListSize = availableListModel.getSize();
			if ( availableListSize > 0 )
			{
				// remove fields from the list that don't match the filter
				for (int i = availableListSize - 1; i >= 0; i--)
				{
					VWParameterItem param = (VWParameterItem)availableListModel.get(i);
					if (param != null)
					{
						int fieldType = param.getFieldDefinition().getFieldType();
						if ((fieldType & m_nDisplayedFieldTypes) == 0)
						{
							m_tempAvailableParameters.add( param );
							availableListModel.removeElementAt( i );
						}
					}
				}
				m_availableList.clearSelection();
			}
			
			// re-display the selected list
			VWParameterItem selectedStepParamItems[] = getSelectedStepParameterItems();
			ArrayList<VWParameterItem> listToDisplay = new ArrayList<VWParameterItem>();
			
			if (selectedStepParamItems != null)
			{
				int nSelectedListSize = selectedStepParamItems.length;
				for (int i = 0; i < nSelectedListSize; i++)
				{
					if (selectedStepParamItems[i] != null)
					{
						int fieldType = selectedStepParamItems[i].getParameterDefinition().getDataType();

						if ((fieldType & m_nDisplayedFieldTypes) != 0)
							listToDisplay.add(selectedStepParamItems[i]);
					}
				}
			}

			m_selectedList.clearSelection();
			setSelectedItems(listToDisplay.toArray());
			// Only the available model is sorted here; the selected list keeps the step's
			// parameter order.
			sortLists();
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}

	private void reinitialize()
	{
		try
		{
			// The mask is not applied here, so the lists show every item until the next
			// redisplayParameters call.
			initializeLists( m_availableParameters, m_selectedParameters );
			setListCellRenderer( new VWParametersListCellRenderer() );
			// A new empty side vector replaces the old one, which discards any items it had hidden
			// for the previous step.
			m_tempAvailableParameters = new Vector<VWParameterItem>();

			// select the first item in the list
			VWSortedListModel listModel = (VWSortedListModel)m_availableList.getModel();
			// Selecting the first available item raises the list update that feeds the parent's
			// available-parameter properties.
			if ( listModel != null && listModel.getSize() > 0 )
				m_availableList.setSelectedIndex( 0 );
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
	}

	private void sortLists()
	{
		try
		{
   			VWSortedListModel availableListModel = (VWSortedListModel)m_availableList.getModel();
	        if ( availableListModel != null )
	        	availableListModel.sort();
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
	}
	
	private VWParameterItem[] getSelectedStepParameterItems()
	{
		VWParameterItem[] paramItems = null;
		
		try
		{
			if ( m_stepDefinition != null && m_authPropertyData != null )
			{
				// Items are made one per definition, in the step's own order. Names that are not
				// fields get a null field definition.
				VWParameterDefinition[] paramDefs = m_stepDefinition.getParameterDefinitions();
				if (paramDefs != null && paramDefs.length > 0)
				{
					paramItems = new VWParameterItem[paramDefs.length];
					for (int nIndex = 0; nIndex < paramDefs.length; nIndex++)
					{
						String paramName = paramDefs[nIndex].getName();

						if (m_authPropertyData.isFieldName( paramName ) )
							paramItems[nIndex] = new VWParameterItem( paramName, m_authPropertyData.getField(paramName), paramDefs[nIndex] );
						else
							paramItems[nIndex] = new VWParameterItem( paramName, null, paramDefs[nIndex]);
					}
				}
			}
		}
        catch ( Exception ex )
        {
        	VWDebug.logException( ex );
        }
        
		return paramItems;
	}
	
	private void setSelectedItems( Object[] items )
    {
		VWSortedListModel listModel = null;
		
		try
		{
			// Both move buttons are disabled because the new model starts with no selection.
			if ( m_bShowUpDownButtons )
			{
				m_moveUpButton.setEnabled( false );
				m_moveDownButton.setEnabled( false );
			}
	    	
	    	listModel = new VWSortedListModel();

			if ( items != null )
			{
    			for ( int i = 0; i < items.length; i++ )
    				listModel.addElement( items[i] );
    		}
	    		    		    		
	    	m_selectedList.setModel( listModel );
			updateTheAllButtonsState();
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
    }

    private void setAvailableItems( Object[] availableItems, Object[] selectedItems )
    {
	    VWSortedListModel listModel = null;

		try
		{
		    // Add and remove are disabled until updateTheAllButtonsState runs against the new
		    // selections.
		    m_addButton.setEnabled( false );
			m_removeButton.setEnabled( false );

			listModel = new VWSortedListModel();

			if( availableItems != null )
	    	{
	    		if ( selectedItems == null )
	    		{
	    			for ( int i = 0; i < availableItems.length; i++ )
	    	    		listModel.addElement( availableItems[i] );
	    		}
	    		else
	    		{
					// An item is left out when its text matches any selected item's text, ignoring
					// case.
					for ( int i = 0; i < availableItems.length; i++ )
	    			{
						if ( !isInArray( availableItems[i], selectedItems ) )
		    	    		listModel.addElement( availableItems[i] );
	    			}
	    		}
	    	}
	    			    	
	    	// The sort runs only when the base class asks for sorting of the available list.
	    	if ( m_bSortAvailable )
	    		listModel.sort();

	    	m_availableList.setModel( listModel );
			updateTheAllButtonsState();
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
    }

	private boolean isInArray( Object item, Object[] items )
	{
		String itemName = null;
		
		if ( item != null && items != null )
		{
			// Matching uses each item's toString, ignoring case; null entries in items are skipped
			// and a null item never matches.
			itemName = item.toString();
			
			for ( int i = 0; i < items.length; i++ )
			{
				if ( items[i] != null && VWStringUtils.compareIgnoreCase(itemName, items[i].toString()) == 0)
					return true;
			}
		}
		else
		{
			return false;
		}
		
		return false;
	}

	private void performEditParametersAction() throws VWException
	{
		VWParametersDialog parametersDlg = new VWParametersDialog(
										    m_authPropertyData.getMainContainer(),
											m_authPropertyData, m_stepDefinition);

		parametersDlg.init();
		parametersDlg.setVisible(true);
		
		// After the dialog closes, post assignments are recomputed for every parameter on the step
		// and the lists are rebuilt from it.
		updatePostAssignments( m_stepDefinition.getParameterDefinitions() );
		setSelectedStep( m_stepDefinition );
	}
	
	private void performEditCasePropertiesAction()
	{
		VWCasePropertySelectionDialog parametersDlg = new VWCasePropertySelectionDialog(
										    m_authPropertyData.getMainContainer(),
											m_authPropertyData );
		
		parametersDlg.initialize( m_stepDefinition );
		parametersDlg.setVisible(true);
		// Only exit status 0 triggers notification and a rebuild; any other status leaves the step
		// and lists as they were.
		if ( parametersDlg.getExitStatus() == 0 )
		{
			// m_stepVector is null during event 511 and holds only this step during 554, so
			// getItemsChanged answers each event differently.
			m_stepVector = null;
			m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 511 );
			
			m_stepVector = new Vector<VWStepDefinition>();
			m_stepVector.addElement( m_stepDefinition );
			m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 554 );
			
			setSelectedStep( m_stepDefinition );
		}
	}
	
	private void updateMode( int newMode ) throws VWException
	{
		// Every item in the selected list carries a parameter definition, and each one gets the
		// new mode before post assignments are recalculated.
		Object[] selectedItems = m_selectedList.getSelectedValues();
		if ( selectedItems != null )
		{
			ArrayList<VWParameterDefinition> paramDefList = new ArrayList<VWParameterDefinition>();
			for ( int i = 0; i < selectedItems.length; i++ )
			{
				VWParameterDefinition paramDef = ((VWParameterItem)selectedItems[i]).getParameterDefinition();
				paramDef.setMode( newMode );
				paramDefList.add( paramDef );
			}
			
			if ( paramDefList.size() > 0 )
				updatePostAssignments( (VWParameterDefinition[])paramDefList.toArray( new VWParameterDefinition[paramDefList.size()] ) );
			
			// A repaint lets the cell renderer show the new mode, since the list model itself has
			// not changed.
			m_selectedList.repaint();
		}
	}
	
	private void updatePostAssignments( VWParameterDefinition[] parameterDefs )
	{
		try
		{
			// If the property data has no GUID field names, there are no post assignments to
			// update.
			String[] guidFieldNames = VWCaseParameterInfo.getGuidFieldNames( m_authPropertyData );
			if ( guidFieldNames == null || guidFieldNames.length == 0 )
				return;
			
			// Returns a map from key string to the case-parameter entries among the given
			// definitions; the loop updates post assignments once per key.
			HashMap<String,ArrayList<VWCaseParameterInfo>> selectedPropertyMap = VWCaseParameterInfo.getSelectedProperties( guidFieldNames, parameterDefs );
			if ( selectedPropertyMap != null )
			{
				boolean bNotifyListeners = false;
				
				Iterator<Map.Entry<String,ArrayList<VWCaseParameterInfo>>> mapIterator = selectedPropertyMap.entrySet().iterator();
				while ( mapIterator.hasNext() )
				{
					ArrayList<VWParameterDefinition> paramDefList = new ArrayList<VWParameterDefinition>();
					
					Map.Entry<String,ArrayList<VWCaseParameterInfo>> mapEntry = mapIterator.next();
					ArrayList<VWCaseParameterInfo> caseParamList = mapEntry.getValue();
					for ( int i = 0; i < caseParamList.size(); i++ )
					{
						VWCaseParameterInfo paramInfo = (VWCaseParameterInfo)caseParamList.get( i );
						if ( paramInfo != null )
						{
							paramDefList.add( paramInfo.getParameterDefinition() );
						}
					}
					
					if ( paramDefList.size() > 0 )
					{
						// parameterDefs is reused to hold only this key's non-null definitions
						// before they are passed on.
						parameterDefs = (VWParameterDefinition[])paramDefList.toArray( new VWParameterDefinition[paramDefList.size()] );
						VWCaseParameterInfo.updatePostAssignments( mapEntry.getKey(), m_stepDefinition, m_authPropertyData, parameterDefs );
						bNotifyListeners = true;
					}
				}
				
				// Listeners are notified once, after every key is processed, and only if at least
				// one key had definitions.
				if ( bNotifyListeners )
				{
					m_stepVector = null;
					m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 511 );
					
					m_stepVector = new Vector<VWStepDefinition>();
					m_stepVector.addElement( m_stepDefinition );
					m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 554 );
				}
			}
		}
		catch( Exception ex )
		{
			VWDebug.logException( ex );
			VWMessageDialog.showOptionDialog( JOptionPane.getFrameForComponent(m_parentContainer), ex.getLocalizedMessage(), 1 );
		}
	}

	private void displayModePopup(Component component, int x, int y)
	{
		// The menu is built on first use and then reused; its items send their actions back to
		// actionPerformed.
		if (m_modePopupMenu == null)
		{
			m_modePopupMenu = new VWPopupMenu();
			m_modePopupMenu.removeAll();
    	
			m_readModeMenuItem = new JMenuItem( VWResource.s_readStr );
			m_readModeMenuItem.addActionListener( this );
			m_modePopupMenu.add( m_readModeMenuItem );
    	
			m_readWriteModeMenuItem = new JMenuItem( VWResource.s_readAndWrite );
			m_readWriteModeMenuItem.addActionListener( this );
			m_modePopupMenu.add( m_readWriteModeMenuItem );
    	
			m_writeModeMenuItem = new JMenuItem( VWResource.s_writeStr );
			m_writeModeMenuItem.addActionListener( this );
			m_modePopupMenu.add( m_writeModeMenuItem );
		}
    	
		// The orientation is reapplied on every show so the menu follows the panel's current
		// orientation.
		m_modePopupMenu.applyComponentOrientation( getComponentOrientation() );
		m_modePopupMenu.show( component, x, y );
	}
	
	private void updateStepParameterOrder()
	{
		try
		{
			// Uses the whole selected list in display order, so the step is reordered to match
			// exactly what the list shows.
			Object[] selectedStepParameters = getSelectedItems();
			if ( m_stepDefinition != null && selectedStepParameters != null )
			{
				ArrayList<VWParameterDefinition> stepParamList = new ArrayList<VWParameterDefinition>(selectedStepParameters.length);
				for ( int nIndex = 0; nIndex < selectedStepParameters.length; ++nIndex )
					stepParamList.add( ((VWParameterItem)selectedStepParameters[nIndex]).getParameterDefinition() );
					
				m_stepDefinition.reorderStepParameters( stepParamList.toArray( new VWParameterDefinition[stepParamList.size()] ) );
				m_authPropertyData.setDirty();
			}
		}
		catch ( Exception ex )
		{
			VWDebug.logException( ex );
		}
	}
}
