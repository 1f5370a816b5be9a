package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

/**
 * One record of a roster query: the exposed fields of a workflow's work object.
 */
public class VWRosterElement
{
	private final VWField[] m_fields;
	private final VWWorkObjectID m_id;
	private final VWQuery m_query;

	protected VWRosterElement(VWField[] theFields, VWWorkObjectID theId, VWQuery theQuery)
	{
		m_fields = (theFields == null ? new VWField[0] : theFields);
		m_id = theId;
		m_query = theQuery;
	}

	public String getWorkObjectNumber()
	{
		return m_id == null ? null : m_id.getWorkObjectNumber();
	}

	/**
	 * The id of the work class (its F_WorkClassId field); 0 when not given.
	 */
	public int getWorkClassId()
	{
		Object id = getFieldValue("F_WorkClassId");
		return id instanceof Integer ? ((Integer) id).intValue() : 0;
	}

	/**
	 * The value of the field, or null when the record has no such field.
	 */
	public Object getFieldValue(String theName)
	{
		for (VWField f : m_fields)
			if (f != null && f.getName().equals(theName))
				return f.getValue();
		return null;
	}

	protected VWSession getSession()
	{
		return m_query == null ? null : m_query.getSession();
	}
}
