package filenet.vw.base;

import java.io.Serializable;

/**
 * What an upgrade of a process store configuration starts from: the old database name and its data source.
 */
public class PEUpgradeProperties implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_databaseName;
	private final String m_dataSourceName;

	public PEUpgradeProperties(String databaseName, String dataSourceName)
	{
		m_databaseName = databaseName;
		m_dataSourceName = dataSourceName;
	}

	public String getDatabaseName()
	{
		return m_databaseName;
	}

	public String getDataSourceName()
	{
		return m_dataSourceName;
	}
}
