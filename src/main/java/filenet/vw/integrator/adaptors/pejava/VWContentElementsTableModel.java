package filenet.vw.integrator.adaptors.pejava;

import filenet.vw.base.VWString;
import filenet.vw.idm.trident.VWIDMTridentDocument;
import filenet.vw.integrator.resources.VWResource;

import com.filenet.wcm.api.TransportInputStream;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The content elements of a code module, one row each: its file name and MIME type. The rows are
 * the model's own copy of the elements it was given.
 */
class VWContentElementsTableModel extends AbstractTableModel
{
	private static final String[] COLUMNS = { VWResource.s_fileName,
		new VWString("vw.integrator.adaptors.pejava.VWContentElementsTableModel.contentType", "Content Type").toString() };

	private final Vector<TransportInputStream> m_rows = new Vector<TransportInputStream>();

	public int getRowCount()
	{
		return m_rows.size();
	}

	public int getColumnCount()
	{
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
		return String.class;
	}

	public Object getValueAt(int row, int column)
	{
		TransportInputStream element = m_rows.elementAt(row);
		return (column == 0 ? element.getFilename() : element.getMimeType());
	}

	/** The rows are the streams of the files to add. */
	void initRowData(Vector<TransportInputStream> elements)
	{
		m_rows.clear();
		m_rows.addAll(elements);
	}

	/** The rows are the content elements of the code module. */
	void initRowData(VWIDMTridentDocument codeModule)
	{
		m_rows.clear();
		m_rows.addAll(Arrays.asList(codeModule.getTISContentElements()));
	}

	void clearTable()
	{
		m_rows.clear();
	}

	void deleteItem(int row)
	{
		m_rows.removeElementAt(row);
		fireTableRowsDeleted(row, row);
	}

	Vector<TransportInputStream> getRowData()
	{
		return m_rows;
	}
}
