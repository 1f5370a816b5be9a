package filenet.vw.base;

/**
 * A user name with its password, as a credential token decrypts to.
 */
public class VWAuthItem
{
	private final String m_name;
	private final String m_password;

	public VWAuthItem(String name, String password)
	{
		m_name = name;
		m_password = password;
	}

	public String getName()
	{
		return m_name;
	}

	public String getPassword()
	{
		return m_password;
	}
}
