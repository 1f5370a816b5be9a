package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a table cell in a text field: one click starts editing, in the table's reading
 * direction.
 */
public class VWTableCellEditor extends DefaultCellEditor
{
	public VWTableCellEditor(JTextField textField)
	{
		super(textField);
		setClickCountToStart(1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		component.setComponentOrientation(table.getComponentOrientation());
		return component;
	}
}
