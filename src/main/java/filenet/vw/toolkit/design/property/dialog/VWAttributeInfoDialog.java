/*
 * Shows a dialog for editing a set of named, typed attribute values in a three-column table. The
 * dialog is seeded from a VWAttributeInfo and read back through getAttributeInfo. The constructor
 * builds the controls, loads the attributes into VWAttributeInfoTableModel and selects the first
 * row. Cell edits flow into the model, and the model's insert and delete events come back to
 * tableChanged, which reselects a row. Selection changes send client events to the toolbar border,
 * and its delete action removes the selected row through the model. OK and Cancel set the exit
 * status and hide the dialog.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.IVWFrameInterface;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.table.VWFieldsCellEditor;
import filenet.vw.toolkit.utils.table.VWFieldsCellRenderer;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.table.VWTableCellEditor;
import filenet.vw.toolkit.utils.table.VWTableCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * VWAttributeInfoDialog class
 */
public class VWAttributeInfoDialog extends VWModalDialog implements IVWFrameInterface, IVWDialogButtonsActionListener, ListSelectionListener, IVWToolbarBorderActionListener, TableModelListener
{
	/**
	 * Frames the table and carries the delete action. valueChanged sends it client events, and
	 * toolbarBorderActionPerformed receives its actions.
	 */
	private VWToolbarBorder m_toolbarBorder = null;
	private VWAttributeInfoTableModel m_attributeInfoTableModel = null;
	private VWTable m_attributeInfoTable = null;
	private VWDialogButtons m_dialogButtons = null;
	
	/**
	 * Makes paint fit the table columns only once, on the first paint.
	 */
	private boolean m_bFirstTime = true;
		
	/**
	 * VWAttributeInfoDialog constructor
	 */
	public VWAttributeInfoDialog(Dialog parent, VWAuthPropertyData authPropertyData, VWAttributeInfo attributeInfo)
	{
		super(parent);
		setSize(new Dimension(560, 275));
		setTitle(VWResource.s_attributes);

		// Must run first, because it creates the model that the next lines fill.
		createControls(authPropertyData);
		
		if (m_attributeInfoTableModel != null)
		{
			m_attributeInfoTableModel.setAttributeInfo(attributeInfo);
			
			// The model always reports a trailing empty row. So with no attributes this still
			// selects row 0, which is the empty row.
			if (m_attributeInfoTableModel.getRowCount() > 0)
				m_attributeInfoTable.setRowSelectionInterval(0, 0);
		}
	}
	
	/**
	 * paint
	 */
	public void paint(Graphics g)
	{
		super.paint(g);	
		
		if (m_bFirstTime)
		{
			m_bFirstTime = false;
			// Done here instead of in the constructor, so the columns are fitted to the table as
			// it is first shown.
			m_attributeInfoTable.fitColumnsInTable();
		}
	}

	/**
	 * getAttributeInfo
	 */
	public VWAttributeInfo getAttributeInfo()
	{
		// Returns null before the controls exist. The model itself returns null when it holds no
		// attribute rows, so an empty table also gives null.
		if (m_attributeInfoTableModel != null)
		{
			return m_attributeInfoTableModel.getAttributeInfo();
		}
		
		return null;
	}
	
	/**
	 * windowClosing
	 */
	public void windowClosing(WindowEvent event)
	{
		// if this table is in the middle of editing then stop the editing
		if (m_attributeInfoTable != null)
		{
			m_attributeInfoTable.stopEditing();
		}
		
		super.windowClosing(event);
	}
        
	/**
	 * dialogButtonsActionPerformed
	 */
	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		switch (event.getID())
		{
			// OK
			case 1:
			{
				// Exit status 0 marks OK and 1 marks Cancel. Either way the dialog is only hidden,
				// so the caller can still read getAttributeInfo afterwards.
				m_nExitStatus = 0;
				setVisible(false);
				break;
			}
			
			// Cancel
			case 2:
			{
				m_nExitStatus = 1;
				setVisible(false);
				break;
			}
			
			// Help
			case 32:
			{
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh152.htm");
				break;
			}
		}
	}

	/**
	 * valueChanged
	 */
	public void valueChanged(ListSelectionEvent event)
	{	
	    // Ignore extra messages.
        if (event.getValueIsAdjusting())
            return;
        
        // Both events come from the client panel and carry the delete action id. The one with id 2
        // is always sent; the one with id 1 follows only for a selected real row.
        Object source = m_toolbarBorder.getClientPanel();

        m_toolbarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(source, 2, 268435456));

        // The delete action applies only to real rows, not the trailing new-item row.
        int nRowindex = m_attributeInfoTable.getSelectedRow();
		// For example, with three attributes the table has four rows, and selecting row 3 sends no
		// id 1 event.
		if ((m_attributeInfoTableModel != null) && (nRowindex != -1) && (nRowindex != (m_attributeInfoTableModel.getRowCount() - 1)))
            m_toolbarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(source, 1, 268435456));
	}
	
	/**
	 * toolbarBorderActionPerformed
	 * 
	 * The user has performed an action.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		// Ignores actions that arrive before createControls has built the table and model.
		if ((m_attributeInfoTable == null) || (m_attributeInfoTableModel == null))
			return;

        switch (event.getID())
        {
        	// Delete
        	case 268435456:
        		// Deletes the selected row. The model's delete event then reaches tableChanged,
        		// which selects the row above it, or row 0.
        		m_attributeInfoTableModel.deleteItem(m_attributeInfoTable.getSelectedRow());
			break;

		   	default:
        	break;
		}
	}
	
	/**
     * tableChanged
     * 
     * One or more field has been changed.
     */
    public void tableChanged(TableModelEvent event)
    {
    	try
    	{
	    	switch (event.getType())
	    	{
	    		// There is no break here, so a deletion and an insertion are both handled by the
	    		// block below.
	    		case TableModelEvent.DELETE:
	    	        // A row has been deleted.
	    		case TableModelEvent.INSERT:
	    		{
	    			// Selects the row just before the event's last row, clamped to 0. A delete of
	    			// row 2 selects row 1. The insert of row 3, fired after naming the empty row
	    			// 2, selects that named row 2.
	    			int nRowIndex = event.getLastRow() - 1;
	    			if (nRowIndex < 0)
	    				nRowIndex = 0;
	    			
	    			// When that row is already selected, clearing first makes the next call a real
	    			// change. The selection model then reports it, and valueChanged runs again.
	    			if (nRowIndex == m_attributeInfoTable.getSelectedRow())
	    			{
	    				m_attributeInfoTable.clearSelection();
	    			}
	    			
	    			m_attributeInfoTable.setRowSelectionInterval(nRowIndex, nRowIndex);
	    			break;
	    		}
		            
    			default:
	    			// A row has been modified.
	    			break;
	    	}
    	}
    	catch (Exception ex)
    	{
    		// Selection errors, such as an index outside the table, are logged rather than thrown
    		// back into the model's event firing.
    		VWDebug.logException(ex);
    	}
    }
    
    /**
	 * createControls
	 */
	private void createControls(VWAuthPropertyData authPropertyData)
	{
		getContentPane().setLayout(new GridBagLayout());
	
		// layout constraints
		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.anchor = GridBagConstraints.FIRST_LINE_START;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		// Both weights are 1, so the toolbar border and its table take all extra space as the
		// dialog grows.
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weightx = 1.0;
		gbCons.weighty = 1.0;
		gbCons.insets = new Insets (5, 5, 5, 5);
    
		m_toolbarBorder = new VWToolbarBorder(VWResource.s_attributes, 268435456);
		m_toolbarBorder.addToolbarBorderActionNotifier(this);
		getContentPane().add(m_toolbarBorder, gbCons);
		JPanel clientPanel = m_toolbarBorder.getClientPanel();
		clientPanel.setLayout(new BorderLayout());
		
		m_attributeInfoTableModel = new VWAttributeInfoTableModel(authPropertyData);
		m_attributeInfoTableModel.addTableModelListener(this);
		m_attributeInfoTable = new VWTable(m_attributeInfoTableModel);
		// The name column is the only String column left using these defaults, because the type
		// column gets its own editor and renderer below.
		m_attributeInfoTable.setDefaultRenderer(String.class, new VWTableCellRenderer());
		m_attributeInfoTable.setDefaultEditor(String.class, new VWTableCellEditor(new JTextField()));
		m_attributeInfoTable.setName("m_attributesTable_VWAttributesPanel");
		m_attributeInfoTable.getSelectionModel().addListSelectionListener(this);
		// Single selection keeps getSelectedRow unambiguous for delete and for tableChanged.
		m_attributeInfoTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Set up the column properties.
		
		// Column One (type)
		TableColumn tcElement = m_attributeInfoTable.getColumnModel().getColumn(VWAttributeInfoTableModel.COL_TYPE);
		// getColumn takes a view index. Right after the table is built, the view order matches the
		// model order, so the model constants pick the right columns.
		if (tcElement != null)
		{
			// The type column edits through the model's shared combo box. Its entries are the
			// exact strings that the model converts back to type codes.
			tcElement.setCellEditor(new DefaultCellEditor(m_attributeInfoTableModel.getFieldTypeComboBox()));
			tcElement.setCellRenderer(new VWFieldsCellRenderer());
		}
		
		// Column Two (field - value).
		tcElement = m_attributeInfoTable.getColumnModel().getColumn(VWAttributeInfoTableModel.COL_VALUE);
		if (tcElement != null)
		{
			// Value cells hold VWFieldDataForTable objects built by the model. They are edited by
			// VWFieldsCellEditor, which is given the property data's main container.
			tcElement.setCellEditor(new VWFieldsCellEditor(authPropertyData.getMainContainer(), false));
			tcElement.setCellRenderer(new VWFieldsCellRenderer());
		}
			
		clientPanel.add(new JScrollPane(m_attributeInfoTable), BorderLayout.CENTER);
				
		// OK cancel help buttons.
		gbCons.gridy++;
		// Zero vertical weight keeps the button row at its preferred height, leaving all growth to
		// the table above.
		gbCons.weighty = 0.0;
		gbCons.insets = new Insets (0, 5, 5, 5);

		m_dialogButtons = new VWDialogButtons(35);
		m_dialogButtons.addDialogButtonsActionListener(this);
		getContentPane().add(m_dialogButtons, gbCons);
	}   
}
