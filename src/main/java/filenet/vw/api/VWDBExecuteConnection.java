package filenet.vw.api;

import java.io.Serializable;

/**
 * A database connection that a database-execute step uses: its name and the data source it names.
 */
public class VWDBExecuteConnection implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final String m_dataSourceName;

	public VWDBExecuteConnection(String name, String dataSourceName)
	{
		m_name = name;
		m_dataSourceName = dataSourceName;
	}

	public String getName()
	{
		return m_name;
	}

	public String getDataSourceName()
	{
		return m_dataSourceName;
	}
}
