package filenet.vw.api;

import java.io.Serializable;

/**
 * An event log of the region: its name and the fields its records expose.
 */
public class VWLogDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final VWExposedFieldDefinition[] m_fields;

	public VWLogDefinition(String name, VWExposedFieldDefinition[] fields)
	{
		m_name = name;
		m_fields = fields;
	}

	public String getName()
	{
		return m_name;
	}

	public VWExposedFieldDefinition[] getFields()
	{
		return m_fields;
	}
}
