package filenet.vw.toolkit.admin;

import filenet.vw.api.VWSession;

/**
 * The configuration console's node of an isolated region: the session logged on to it.
 */
public class VWConfigRegionNode
{
	private final VWSession m_session;

	public VWConfigRegionNode(VWSession session)
	{
		m_session = session;
	}

	public VWSession getSession()
	{
		return m_session;
	}
}
