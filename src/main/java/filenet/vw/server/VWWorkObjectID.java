package filenet.vw.server;

import java.io.Serializable;

/**
 * The id of a work object on the server: its work object number (hexadecimal).
 */
public class VWWorkObjectID implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_wobNum;

	public VWWorkObjectID(String wobNum)
	{
		m_wobNum = wobNum;
	}

	public String getWorkObjectNumber()
	{
		return m_wobNum;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof VWWorkObjectID && String.valueOf(m_wobNum).equals(String.valueOf(((VWWorkObjectID) o).m_wobNum));
	}

	@Override
	public int hashCode()
	{
		return String.valueOf(m_wobNum).hashCode();
	}

	@Override
	public String toString()
	{
		return m_wobNum;
	}
}
