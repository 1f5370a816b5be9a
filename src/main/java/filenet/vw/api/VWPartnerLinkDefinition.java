package filenet.vw.api;

import java.io.Serializable;

/**
 * A partner link of a workflow: a named link to a web service partner, with the partner's end
 * point (null while the link is not bound to one).
 */
public final class VWPartnerLinkDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_name;
	private String m_partnerEndPoint;

	VWPartnerLinkDefinition(String theName, String thePartnerEndPoint)
	{
		m_name = theName;
		m_partnerEndPoint = thePartnerEndPoint;
	}

	public String getName()
	{
		return m_name;
	}

	public String getPartnerEndPoint()
	{
		return m_partnerEndPoint;
	}
}
