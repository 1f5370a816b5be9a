package filenet.vw.api;

import java.io.Serializable;

/**
 * A roster of the region: its name, the fields it exposes and its indexes.
 */
public class VWRosterDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final VWExposedFieldDefinition[] m_fields;
	private final VWIndexDefinition[] m_indexes;

	public VWRosterDefinition(String name, VWExposedFieldDefinition[] fields, VWIndexDefinition[] indexes)
	{
		m_name = name;
		m_fields = fields;
		m_indexes = indexes;
	}

	public String getName()
	{
		return m_name;
	}

	public VWExposedFieldDefinition[] getFields()
	{
		return m_fields;
	}

	public VWIndexDefinition[] getIndexes()
	{
		return m_indexes;
	}
}
