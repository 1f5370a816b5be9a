package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table cell as text in the table's reading direction, with the whole text as its
 * tool tip (a long value is cut off in the cell).
 */
public class VWTableCellRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
		int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setComponentOrientation(table.getComponentOrientation());
		setToolTipText(VWStringUtils.formatToolTip((value == null) ? null : value.toString(), 0));
		return this;
	}
}
