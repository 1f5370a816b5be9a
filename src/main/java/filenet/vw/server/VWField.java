package filenet.vw.server;

import java.io.Serializable;

/**
 * One field of a work object or step as it crosses the wire: name, mode (1 in, 2 out, 3 in and
 * out), value, whether the value was changed, field type and whether it is an array.
 */
public class VWField implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final int m_mode;
	private Object m_value;
	private boolean m_modified;
	private final int m_fieldType;
	private final boolean m_isArray;
	private final String m_description;

	public VWField(String name, int mode, Object value, boolean modified, int fieldType, boolean isArray, String description)
	{
		m_name = name;
		m_mode = mode;
		m_value = value;
		m_modified = modified;
		m_fieldType = fieldType;
		m_isArray = isArray;
		m_description = description;
	}

	public String getName()
	{
		return m_name;
	}

	public Object getValue()
	{
		return m_value;
	}

	public void setValue(Object value, boolean modified)
	{
		m_value = value;
		m_modified = modified;
	}

	public int getMode()
	{
		return m_mode;
	}

	public boolean isModified()
	{
		return m_modified;
	}

	public int getFieldType()
	{
		return m_fieldType;
	}

	public String getDescription()
	{
		return m_description;
	}

	public boolean isArray()
	{
		return m_isArray;
	}
}
