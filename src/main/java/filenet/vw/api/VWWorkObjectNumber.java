package filenet.vw.api;

import java.io.Serializable;

/**
 * A work object (or workflow) number as a query value: its hexadecimal digits.
 */
public class VWWorkObjectNumber implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_hexValue;

	public VWWorkObjectNumber(String hexValue)
	{
		m_hexValue = hexValue;
	}

	public String getHexValue()
	{
		return m_hexValue;
	}

	@Override
	public String toString()
	{
		return m_hexValue;
	}
}
