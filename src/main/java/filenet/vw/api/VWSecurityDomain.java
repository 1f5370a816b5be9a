package filenet.vw.api;

import java.io.Serializable;

/**
 * A security domain (realm) of the directory, and whether its names are case-sensitive.
 */
public class VWSecurityDomain implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final boolean m_caseSensitive;

	public VWSecurityDomain(String name, boolean caseSensitive)
	{
		m_name = name;
		m_caseSensitive = caseSensitive;
	}

	public String getName()
	{
		return m_name;
	}

	public boolean isCaseSensitive()
	{
		return m_caseSensitive;
	}
}
