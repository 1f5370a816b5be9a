package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The toolkit's table: an edit is kept when the table loses the focus, and the columns can be
 * sized to their contents.
 */
public class VWTable extends JTable
{
	private static final int COLUMN_MARGIN = 8;

	public VWTable(TableModel model)
	{
		super(model);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	/**
	 * Gives each column the width of its widest cell or header; the table then shares its width
	 * out in those proportions.
	 */
	public void fitColumnsInTable()
	{
		for (int nColumn = 0; nColumn < getColumnCount(); nColumn++)
		{
			TableColumn column = getColumnModel().getColumn(nColumn);
			TableCellRenderer headerRenderer = column.getHeaderRenderer();
			if (headerRenderer == null && getTableHeader() != null)
				headerRenderer = getTableHeader().getDefaultRenderer();
			int nWidth = 0;
			if (headerRenderer != null)
				nWidth = headerRenderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, nColumn)
					.getPreferredSize().width;
			for (int nRow = 0; nRow < getRowCount(); nRow++)
			{
				Component cell = prepareRenderer(getCellRenderer(nRow, nColumn), nRow, nColumn);
				nWidth = Math.max(nWidth, cell.getPreferredSize().width);
			}
			column.setPreferredWidth(nWidth + COLUMN_MARGIN);
		}
		doLayout();
	}

	/**
	 * Ends an edit in progress, keeping the edited value (or dropping it when it is not valid).
	 */
	public void stopEditing()
	{
		TableCellEditor editor = getCellEditor();
		if (isEditing() && editor != null && !editor.stopCellEditing())
			editor.cancelCellEditing();
	}
}
