package filenet.vw.api;

import java.io.Serializable;

/**
 * An index of a roster or queue: its name and the fields it sorts by, in order.
 */
public class VWIndexDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final String[] m_fieldNames;

	public VWIndexDefinition(String name, String[] fieldNames)
	{
		m_name = name;
		m_fieldNames = fieldNames;
	}

	public String getName()
	{
		return m_name;
	}

	public String[] getFieldNames()
	{
		return m_fieldNames;
	}
}
