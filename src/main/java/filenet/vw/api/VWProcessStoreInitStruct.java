package filenet.vw.api;

import java.io.Serializable;

/**
 * What the process store of a region is created with: the object store and the data source of its database.
 */
public class VWProcessStoreInitStruct implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_objectStoreName;
	private final String m_dataSourceName;

	public VWProcessStoreInitStruct(String objectStoreName, String dataSourceName)
	{
		m_objectStoreName = objectStoreName;
		m_dataSourceName = dataSourceName;
	}

	public String getObjectStoreName()
	{
		return m_objectStoreName;
	}

	public String getDataSourceName()
	{
		return m_dataSourceName;
	}
}
