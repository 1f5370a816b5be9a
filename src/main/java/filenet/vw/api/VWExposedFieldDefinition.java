package filenet.vw.api;

import java.io.Serializable;

/**
 * A field that a roster, queue or log exposes: its name and field type.
 */
public class VWExposedFieldDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final int m_fieldType;

	public VWExposedFieldDefinition(String name, int fieldType)
	{
		m_name = name;
		m_fieldType = fieldType;
	}

	public String getName()
	{
		return m_name;
	}

	public int getFieldType()
	{
		return m_fieldType;
	}
}
