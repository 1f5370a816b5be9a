package filenet.vw.base;

import java.io.Serializable;

/**
 * Where a region's process store lives, as the global configuration data records it: the object store, the database and its data source.
 */
public class GCDProcessStoreConnectionInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_objectStoreName;
	private final String m_databaseName;
	private final String m_dataSourceName;

	public GCDProcessStoreConnectionInfo(String objectStoreName, String databaseName, String dataSourceName)
	{
		m_objectStoreName = objectStoreName;
		m_databaseName = databaseName;
		m_dataSourceName = dataSourceName;
	}

	public String getObjectStoreName()
	{
		return m_objectStoreName;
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
