package filenet.vw.api;

import java.io.Serializable;

/**
 * A GUID of an object in the content engine (such as the required class of a GUID field), kept
 * in its text form.
 */
public class VWGuid implements Serializable
{
	private static final long serialVersionUID = 512L;

	private String m_guid;

	public VWGuid(String guid)
	{
		m_guid = guid;
	}

	/**
	 * True when no GUID is set: no text, or one whose hexadecimal digits are all zero.
	 */
	public boolean isUndefined()
	{
		if (m_guid == null)
			return true;
		for (int i = 0; i < m_guid.length(); i++)
		{
			char c = m_guid.charAt(i);
			if (Character.digit(c, 16) > 0)
				return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return m_guid == null ? "" : m_guid;
	}
}
