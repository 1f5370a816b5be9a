// Stand-in for the installed step processor (another program of the product, not rebuilt here), which
// VWOpenItem launches by this class name: it keeps the session information it was started over.
package filenet.vw.apps.steps.tabbed;

import filenet.vw.toolkit.utils.IVWLaunchableApp;
import filenet.vw.toolkit.utils.VWSessionInfo;

public class VWTabbedStepApplication implements IVWLaunchableApp
{
	public VWSessionInfo m_sessionInfo = null;

	public void init(VWSessionInfo sessionInfo)
	{
		m_sessionInfo = sessionInfo;
	}
}
