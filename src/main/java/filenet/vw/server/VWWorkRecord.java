package filenet.vw.server;

import java.io.Serializable;

/**
 * Where the next page of a query starts: the index values and id of the last record fetched.
 */
public class VWWorkRecord implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Object[] m_indexValues;
	private final VWWorkObjectID m_workObjectId;

	public VWWorkRecord(Object[] indexValues, VWWorkObjectID workObjectId)
	{
		m_indexValues = indexValues;
		m_workObjectId = workObjectId;
	}

	public Object[] getIndexValues()
	{
		return m_indexValues;
	}

	public VWWorkObjectID getWorkObjectId()
	{
		return m_workObjectId;
	}
}
