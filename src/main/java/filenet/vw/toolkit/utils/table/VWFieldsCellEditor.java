package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Edits a field's value (a VWFieldDataForTable cell) by its type, and gives back the value itself
 * (Integer, String, Boolean, Double, or an array of them), not text. A single boolean is chosen
 * from True and False; the other values are typed, the numbers as the renderer shows them and an
 * array's elements separated by ";". Time values are parsed as dates at run time (bIsRuntime);
 * at design time they stay the text typed (an expression). Text that does not parse keeps the
 * editor open. The parent container is the window the table is in.
 */
public class VWFieldsCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private boolean m_bIsRuntime;
	private boolean m_bLoading = false;
	private JTextField m_textField = new JTextField();
	private JComboBox m_booleanComboBox = new JComboBox(new String[] { VWResource.s_true, VWResource.s_false });
	private int m_nType = 2;
	private boolean m_bIsArray = false;
	private Object m_value = null;

	public VWFieldsCellEditor(Container parentContainer, boolean bIsRuntime)
	{
		m_bIsRuntime = bIsRuntime;
		m_textField.addActionListener(e -> stopCellEditing());
		m_booleanComboBox.addActionListener(e -> {
			if (!m_bLoading)
				stopCellEditing();
		});
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean bIsSelected, int nRow, int nColumn)
	{
		Object fieldValue = value;
		if (value instanceof VWFieldDataForTable)
		{
			VWFieldDataForTable field = (VWFieldDataForTable) value;
			m_nType = field.getFieldType();
			m_bIsArray = field.isArray();
			fieldValue = field.getValue();
		}
		m_value = fieldValue;
		if (m_nType == 4 && !m_bIsArray)
		{
			m_bLoading = true;
			m_booleanComboBox.setSelectedIndex(Boolean.FALSE.equals(fieldValue) ? 1 : 0);
			m_bLoading = false;
			return m_booleanComboBox;
		}
		m_textField.setText(VWFieldsCellRenderer.toString(fieldValue, false));
		m_textField.setComponentOrientation(table.getComponentOrientation());
		return m_textField;
	}

	public Object getCellEditorValue()
	{
		return m_value;
	}

	/**
	 * Takes the value edited; refuses (and keeps editing) text that is not a value of the type.
	 */
	@Override
	public boolean stopCellEditing()
	{
		try
		{
			if (m_nType == 4 && !m_bIsArray)
				m_value = Boolean.valueOf(m_booleanComboBox.getSelectedIndex() == 0);
			else
				m_value = parse(m_textField.getText().trim());
		}
		catch (ParseException | NumberFormatException ex)
		{
			Toolkit.getDefaultToolkit().beep();
			return false;
		}
		return super.stopCellEditing();
	}

	private Object parse(String text) throws ParseException
	{
		if (!m_bIsArray)
			return parseElement(text);
		String[] parts = text.length() == 0 ? new String[0] : text.split(";", -1);
		Object array = Array.newInstance(elementClass(), parts.length);
		for (int i = 0; i < parts.length; i++)
			Array.set(array, i, parseElement(parts[i].trim()));
		return array;
	}

	private Object parseElement(String text) throws ParseException
	{
		switch (m_nType)
		{
			case 1:
				return Integer.valueOf(VWFieldsCellRenderer.parse(text).intValue());
			case 4:
				if (VWStringUtils.compareIgnoreCase(text, VWResource.s_true) == 0 || text.equalsIgnoreCase("true"))
					return Boolean.TRUE;
				if (VWStringUtils.compareIgnoreCase(text, VWResource.s_false) == 0 || text.equalsIgnoreCase("false"))
					return Boolean.FALSE;
				throw new ParseException(text, 0);
			case 8:
				return Double.valueOf(VWFieldsCellRenderer.parse(text).doubleValue());
			case 16:
				return m_bIsRuntime ? DateFormat.getDateTimeInstance().parse(text) : text;
			default:
				return text;
		}
	}

	private Class<?> elementClass()
	{
		switch (m_nType)
		{
			case 1:
				return Integer.class;
			case 4:
				return Boolean.class;
			case 8:
				return Double.class;
			case 16:
				return m_bIsRuntime ? java.util.Date.class : String.class;
			default:
				return String.class;
		}
	}
}
