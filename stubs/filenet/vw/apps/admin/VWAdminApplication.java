// Stand-in for the process administrator (another program of the product, not rebuilt here), which
// VWOpenItem launches by this class name: it keeps the session information it was started over.
package filenet.vw.apps.admin;

import filenet.vw.toolkit.utils.IVWLaunchableApp;
import filenet.vw.toolkit.utils.VWSessionInfo;

public class VWAdminApplication implements IVWLaunchableApp
{
	public VWSessionInfo m_sessionInfo = null;

	public void init(VWSessionInfo sessionInfo)
	{
		m_sessionInfo = sessionInfo;
	}
}
