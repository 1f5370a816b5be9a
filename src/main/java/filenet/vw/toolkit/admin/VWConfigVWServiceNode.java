package filenet.vw.toolkit.admin;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemAdministration;

/**
 * The configuration console's node of the workflow service: the system administration object
 * fetched once through the session, so that every pane edits the one the console saves.
 */
public class VWConfigVWServiceNode
{
	private final VWSession m_session;
	private VWSystemAdministration m_sysAdmin = null;

	public VWConfigVWServiceNode(VWSession session)
	{
		m_session = session;
	}

	public VWSystemAdministration getSysAdmin() throws VWException
	{
		if (m_sysAdmin == null)
			m_sysAdmin = m_session.fetchSystemAdministration();
		return m_sysAdmin;
	}
}
