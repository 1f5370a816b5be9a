/*
 * Backs the attribute table with a list of row items plus one extra empty row at the end, whose
 * data lives in a separate placeholder item. setAttributeInfo fills the list sorted by name, and
 * getAttributeInfo builds a new VWAttributeInfo from it, leaving the placeholder out. Edits arrive
 * through setValueAt. Naming the placeholder appends it to the list and starts a new one, and type
 * strings from the combo box are mapped back to type codes. Changes to listed rows mark the
 * property data dirty and fire table events, which the dialog uses to reselect rows.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWFieldDataForTable;
import filenet.vw.toolkit.utils.table.VWLabelListCellRenderer;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.awt.ComponentOrientation;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

/**
 * VWAttributeInfoTableModel class
 */
public class VWAttributeInfoTableModel extends AbstractTableModel
{
	private static final int NUM_COLUMNS = 3;
	public static final int COL_NAME = 0;
	public static final int COL_TYPE = 1;
	public static final int COL_VALUE = 2;
    
    /**
     * Suffix marking an array type. The combo box entries, getTypeString and updateAttributeValue
     * must all build type strings the same way, or the string match fails.
     */
    protected static final String ARRAY = "[ ]";
    
    /**
     * Created on first request and then reused as the type column's editor.
     */
    private JComboBox m_fieldTypeComboBox = null;
    private VWAuthPropertyData m_authPropertyData = null;
    private ArrayList<VWAttributeInfoRowItem> m_rowData = null;
    /**
     * Data of the trailing empty row. It can take a type and value before it is named, and it
     * moves into m_rowData once it gets a name.
     */
    private VWAttributeInfoRowItem m_dummyAttribute = null;

    /**
     * VWAttributeInfoTableModel
     * 
     * This is the table that shows the attributes for an item.
     */
    public VWAttributeInfoTableModel(VWAuthPropertyData authPropertyData) 
    {
    	try
    	{
    		// Initialize.
    		m_authPropertyData = authPropertyData;
    		m_rowData = new ArrayList<VWAttributeInfoRowItem>();
    		m_dummyAttribute = new VWAttributeInfoRowItem();
    	}
    	catch (Exception ex)
    	{
    		VWDebug.logException(ex); 
    	}
    }
    
    /**
     * getFieldTypeComboBox
     */
    public JComboBox getFieldTypeComboBox()
    {
    	try
    	{
	        // Built once, on first request. The eight entries pair each of the type codes 4, 8, 1
	        // and 2 with its array form, in that order.
	        if (m_fieldTypeComboBox == null)
	        {
	            m_fieldTypeComboBox = new JComboBox();
	            m_fieldTypeComboBox.setRenderer(new VWLabelListCellRenderer());
	            m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedString(4));
	            m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedString(4) + ARRAY);
	            m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedString(8));
	            m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedString(8) + ARRAY);
	            m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedString(1));
	            m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedString(1) + ARRAY);
	            m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedString(2));
	            m_fieldTypeComboBox.addItem(VWFieldType.getLocalizedString(2) + ARRAY);
	            // Lays the list out to match the default locale's text direction.
	            ComponentOrientation compOrientation = ComponentOrientation.getOrientation(Locale.getDefault());
	            m_fieldTypeComboBox.applyComponentOrientation(compOrientation);
	        }
    	}
    	catch (Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
        
        return m_fieldTypeComboBox;
    }
    
    /**
     * getAttributeInfo
     */
    public VWAttributeInfo getAttributeInfo()
    {
    	VWAttributeInfo attribInfo = null;
    	
    	// With no rows the result is null, not an empty VWAttributeInfo. The empty row is never
    	// included.
    	if ((m_rowData != null) && (m_rowData.size() > 0))
    	{
    		attribInfo = new VWAttributeInfo();
    		
    		VWAttributeInfoRowItem rowItem = null;
    		
    		for (int i=0; i<m_rowData.size(); i++)
    		{
    			rowItem = m_rowData.get(i);
    			attribInfo.setFieldValue(rowItem.getName(), rowItem.getValue());
    		}
    	}
    	
    	return attribInfo;
    }
    
    /**
     * setAttributeInfo
     */
    public void setAttributeInfo(VWAttributeInfo attributeInfo)
    {
        try
        {
        	// Old rows are dropped first, so a null attributeInfo, or one with no names, leaves
        	// only the empty row.
        	m_rowData.clear();
        	
        	if (attributeInfo != null)
        	{
	        	String[] attributeNames = attributeInfo.getAttributeNames();
	        	
	        	if ((attributeNames != null) && (attributeNames.length > 0))
	        	{
	        		// Sort the attribute names.
	        		VWQubbleSort.sort(attributeNames);
	        		
	        		String name;
	        		int nType;
	        		boolean bIsArray;
	        		Object value;
	        		
	        		// Adds one row per name, in sorted order, taking the type, array flag and
	        		// value from attributeInfo.
	        		for (int i=0; i<attributeNames.length; i++)
	        		{
	        			name = attributeNames[i];
	        			nType = attributeInfo.getFieldType(name);
	        			bIsArray = attributeInfo.isFieldArray(name);
	        			value = attributeInfo.getFieldValue(name);
	        			m_rowData.add(new VWAttributeInfoRowItem(name, nType, bIsArray, value));
            		}
	        	}
        	}
        	
        	// Fired even when nothing was loaded, so the table redraws to the new row count.
        	fireTableDataChanged();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }
    
    /**
     * deleteItem
     */
    public void deleteItem(int nRowIndex)
    {
        try
        {
            // getItemAt gives null for the empty row or an out-of-range index, and then nothing is
            // removed from the list.
            VWAttributeInfoRowItem attribute = getItemAt(nRowIndex);

            if (attribute != null)
            {
            	m_rowData.remove(nRowIndex);
            }
            
            // The delete event lets the dialog's tableChanged select the row above.
            fireTableRowsDeleted(nRowIndex, nRowIndex);
            m_authPropertyData.setDirty();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);

            if (m_authPropertyData != null)
            {
            	// Errors are logged and also shown in a message dialog over the main container.
            	// The other edit handlers use the same handling.
            	VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }
    }
    
    /**
     * releaseReferences
     * 
     * Release oursevles from memory.
     */
    public void releaseReferences()
    {
    	// After this, getRowCount returns 0, and the model no longer holds its rows, combo box or
    	// property data.
    	if (m_fieldTypeComboBox != null)
    	{
    		m_fieldTypeComboBox.removeAll();
    		m_fieldTypeComboBox = null;
    	}
    	
    	if (m_rowData != null)
    	{
    		m_rowData.clear();
    		m_rowData = null;
    	}
    	m_dummyAttribute = null;
    	m_authPropertyData = null;
    }
    
    /**
     * getColumnClass
     */
    public Class getColumnClass(int nColumnIndex)
    {
        switch (nColumnIndex)
        {
			// Attribute name.
            case COL_NAME:
                return String.class;

            // The type.
            case COL_TYPE:
                return String.class;

            // The field.
            case COL_VALUE:
                // Object rather than String, so the dialog's String default renderer and editor do
                // not apply; this column gets its own.
                return Object.class;

            default:
                return null;
        }
    }

    /**
     * getColumnCount
     */
    public int getColumnCount()
    {
        return NUM_COLUMNS;
    }

    /**
     * getColumnName
     */
    public String getColumnName(int nColumnIndex)
    {
        switch (nColumnIndex)
        {
            case COL_NAME:
            	return VWResource.s_nameStr;
                
            case COL_TYPE:
            	return VWResource.s_typeStr;

            case COL_VALUE:
            	return VWResource.s_value;
        }

        return null;
    }

    /**
     * getRowCount
     */
    public int getRowCount()
    {	
        if (m_rowData != null)
        {
            // One more than the list size, to make room for the trailing empty row. For example,
            // two attributes give three rows, with row 2 as the empty row.
            return m_rowData.size() + 1;
        }
        
        return 0;
    }

    /**
     * getValueAt
     */
    public Object getValueAt(int nRowIndex, int nColumnIndex)
    {
        try
        {
        	// Null here means the empty row, whose type and value cells are drawn from
        	// m_dummyAttribute.
        	VWAttributeInfoRowItem stepAttribute = getItemAt(nRowIndex);
        	
            switch (nColumnIndex)
            {
                case COL_NAME:
                    // Get the name.
                    if (stepAttribute != null)
                    {
                        return stepAttribute.getName();
                    }
                    // The empty row shows no name until the user types one.
                    return null;
                    
                case COL_TYPE:
                    // Get the type.
                    if (stepAttribute != null)
                    {
                        return stepAttribute.getTypeString(); 
                    }
                    
                    return m_dummyAttribute.getTypeString();
                    
                case COL_VALUE:
                    // Get the field.
                    if (stepAttribute != null)
                    {
                        // A new VWFieldDataForTable is built on every call, carrying the type,
                        // array flag, value and name for the value column's renderer and editor.
                        return new VWFieldDataForTable(stepAttribute.getType(), stepAttribute.isArray(), stepAttribute.getValue(), stepAttribute.getName());
                    }

                    return new VWFieldDataForTable(m_dummyAttribute.getType(), m_dummyAttribute.isArray(), m_dummyAttribute.getValue(), m_dummyAttribute.getName());
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }

        return null;
    }
    
    /**
     * isCellEditable
     */
    public boolean isCellEditable(int nRowIndex, int nColumnIndex)
    {
        // Every cell is editable, including those of the empty row, which is how new attributes
        // are added.
        return true;
    }
    
    /**
     * setValueAt
     */
    public void setValueAt(Object value, int nRowIndex, int nColumnIndex)
    {
        switch (nColumnIndex)
        {
            case COL_NAME:
            {
                // Name changed.
            	onUpdateName(value, nRowIndex);
                break;
            }
            case COL_TYPE:
            {
                // Type changed.
            	onUpdateType(value, nRowIndex);
                break;
            }
            case COL_VALUE:
            {
                // Value changed.
            	onUpdateValue(value, nRowIndex);
                break;
            }
            default:
            {
                break;
            }
        }
    }
    
    /**
     * getItemAt
     */
    private VWAttributeInfoRowItem getItemAt(int nRowIndex)
    {
        try
        {
        	// An index equal to the list size is the empty row and gives null, as do negative
        	// indexes and anything past it. Callers use this null to tell the empty row apart.
        	if ((m_rowData == null) || (nRowIndex < 0) || (nRowIndex >= m_rowData.size()))
        		return null;
        	
        	Object obj = m_rowData.get(nRowIndex);
        	
        	if ((obj == null) || (obj instanceof VWAttributeInfoRowItem == false))
        	{
        		return null;
        	}
        	
        	return (VWAttributeInfoRowItem)obj;
        }
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
        
        return null;
    }
    
    /**
     * onUpdateName
     */
    private void onUpdateName(Object value, int nRowIndex) 
    {
        try
        {
            // A null or empty name is ignored, so a name can never be cleared.
            if (value == null)
            	return;
            
            String newName = ((String)value);
                
            if (newName.length() > 0)
            {
            	VWAttributeInfoRowItem stepAttribute = getItemAt(nRowIndex);
            	if (stepAttribute != null)
            	{
            		String oldName = stepAttribute.getName();
                
            		// Renaming to the same name does nothing and skips the duplicate check, which
            		// would otherwise find the row itself.
            		if (VWStringUtils.compare(newName, oldName) == 0)
            			return;

            		if (isExistingName(newName))
            		{
            			// Goes to the catch below, which shows its message and leaves the row
            			// unchanged.
            			throw new VWException("vw.toolkit.design.property.tables.AttributeNameInUse", "The attribute name is already in use.");
            		}

            		stepAttribute.setName(newName);
            		fireTableRowsUpdated(nRowIndex, nRowIndex);
            	}
            	else
            	{
            		// The element is not there, we need to add it to
            		//the list.
            		if (isExistingName(newName))
            		{
            			throw new VWException("vw.toolkit.design.property.tables.AttributeNameInUse", "The attribute name is already in use.");
            		}

            		// The placeholder keeps any type and value chosen before it was named, so they
            		// become the new attribute's.
            		m_dummyAttribute.setName(newName);
            		m_rowData.add(m_dummyAttribute);
            		m_dummyAttribute = new VWAttributeInfoRowItem();
            		// The named row stays at nRowIndex; the one row inserted is the new
            		// placeholder row after it.
            		fireTableRowsInserted(nRowIndex + 1, nRowIndex + 1);
            	}
            	
            	// Both renaming and adding mark the property data dirty.
            	m_authPropertyData.setDirty();	            
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);

            if (m_authPropertyData != null)
            {
            	VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }
    }

    /**
     * isExistingName
     */
    private boolean isExistingName(String name) 
    {
    	try
    	{
	        if (m_rowData != null)
	        {
	        	Object obj = null;
	        	for (int i=0; i<m_rowData.size(); i++)
	        	{
	        		obj = m_rowData.get(i);
	        		// Checks every listed row, excluding the empty row, using
	        		// VWStringUtils.compare.
	        		if ((obj != null) && (obj instanceof VWAttributeInfoRowItem) && (VWStringUtils.compare(name, ((VWAttributeInfoRowItem)obj).getName()) == 0))
	        		{
	        			return true;
	        		}
	        	}
	        	
	        	return false;
	        }
    	}
    	catch(Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
    	
        return false;
    }
    
    /**
     * onUpdateType
     */
    private void onUpdateType(Object value, int nRowIndex) 
    {
        try
        {
        	if (value == null)
            	return;
            
            // The value is one of the combo box strings. It is compared as text with the row's
            // current type string.
            String newType = ((String)value);
            VWAttributeInfoRowItem attribute = getItemAt(nRowIndex);
            
            if (attribute != null)
            {
            	String oldType = attribute.getTypeString();
            
	            if (VWStringUtils.compare(oldType, newType) != 0)
	            {
	            	// Also resets the row's value to the default for the new type.
	            	updateAttributeValue(attribute, newType);
	            	m_authPropertyData.setDirty();
	            }
            }
            else
            {
            	// Type changes to the empty row are kept without marking dirty, since that row is
            	// not yet in the list.
            	String oldType = m_dummyAttribute.getTypeString();
            
	            // Dummy Item is being changed by the user to a valid type.
	            if (VWStringUtils.compare(oldType, newType) != 0)
	            {
	            	updateAttributeValue(m_dummyAttribute, newType);
	            }
            }
            
            // Fired even when the type did not change.
            fireTableRowsUpdated(nRowIndex, nRowIndex);
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            if (m_authPropertyData != null)
            {
            	VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }
    }
    
    /**
     * updateAttributeValue
     */
    private void updateAttributeValue(VWAttributeInfoRowItem attribute, String newType) throws Exception
    {
    	// Matches the exact string against each combo entry and calls setType with that entry's
    	// code and array flag. For example, the code 8 entry plus ARRAY gives setType(8, true) and
    	// a one-element array value. A string matching no entry leaves the attribute as it was.
    	if (newType.compareTo(VWFieldType.getLocalizedString(4)) == 0)
        {
    		attribute.setType(4, false);
        }
        else if (newType.compareTo(VWFieldType.getLocalizedString(4) + ARRAY) == 0)
        {
        	attribute.setType(4, true);
        }
        else if (newType.compareTo(VWFieldType.getLocalizedString(8)) == 0)
        {
        	attribute.setType(8, false);
        }
        else if (newType.compareTo(VWFieldType.getLocalizedString(8) + ARRAY) == 0)
        {
        	attribute.setType(8, true);
        }
        else if (newType.compareTo(VWFieldType.getLocalizedString(1)) == 0)
        {
        	attribute.setType(1, false);
        }
        else if (newType.compareTo(VWFieldType.getLocalizedString(1) + ARRAY) == 0)
        {
        	attribute.setType(1, true);
        }
        else if (newType.compareTo(VWFieldType.getLocalizedString(2)) == 0)
        {
        	attribute.setType(2, false);
        }
        else if (newType.compareTo(VWFieldType.getLocalizedString(2) + ARRAY) == 0)
        {
        	attribute.setType(2, true);
        }
    }
    
    /**
     * onUpdateValue
     */
    private void onUpdateValue(Object value, int nRowIndex)
    {
        try
        {
            // A null value is ignored.
            if (value == null)
            	return;
            
            VWAttributeInfoRowItem stepAttribute = getItemAt(nRowIndex);
            
            if (stepAttribute != null)
            {
	            // Stored as given, without checking it against the row's type.
	            stepAttribute.setValue(value);
	            m_authPropertyData.setDirty();
	            fireTableCellUpdated(nRowIndex, COL_VALUE);  
            }
            else
            {
            	// A value given to the empty row is kept for when the row is named, with no event
            	// and no dirty mark.
            	m_dummyAttribute.setValue(value);
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            if (m_authPropertyData != null)
            {
            	VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }
    }
}
