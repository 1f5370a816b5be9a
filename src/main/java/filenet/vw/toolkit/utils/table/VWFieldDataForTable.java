package filenet.vw.toolkit.utils.table;

/**
 * A field's value as a table cell holds it (VWFieldsCellRenderer shows it by its type): the
 * field type, whether it is an array, the value and the field's name.
 */
public class VWFieldDataForTable
{
	private final int m_fieldType;
	private final boolean m_bIsArray;
	private final Object m_value;
	private final String m_name;

	public VWFieldDataForTable(int fieldType, boolean bIsArray, Object value, String name)
	{
		m_fieldType = fieldType;
		m_bIsArray = bIsArray;
		m_value = value;
		m_name = name;
	}

	public int getFieldType()
	{
		return m_fieldType;
	}

	public boolean isArray()
	{
		return m_bIsArray;
	}

	public Object getValue()
	{
		return m_value;
	}

	public String getName()
	{
		return m_name;
	}
}
