package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertAES;

/**
 * A text, such as a component's password, kept in its encrypted capsule form (VWConvertAES):
 * VWCapsule(plain).getStr() gives the capsule; setString(capsule) then getString() gives the
 * plain text back.
 */
public class VWCapsule
{
	private String m_plain = null;

	public VWCapsule()
	{
	}

	public VWCapsule(String plain)
	{
		m_plain = plain;
	}

	/**
	 * Takes a capsule made by getStr; null or empty gives no text.
	 */
	public void setString(String capsule)
	{
		try
		{
			VWAuthItem item = (capsule == null || capsule.length() == 0 ? null : new VWConvertAES().getDString(capsule));
			m_plain = (item == null ? null : item.getPassword());
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}

	/** The plain text. */
	public String getString()
	{
		return m_plain;
	}

	/** The capsule of the plain text, or null when there is none. */
	public String getStr()
	{
		try
		{
			return (m_plain == null ? null : new VWConvertAES().getEString("", m_plain));
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}
}
