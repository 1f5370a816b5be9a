package filenet.vw.apps.tracker;

import filenet.vw.toolkit.utils.IVWLaunchableApp;
import filenet.vw.toolkit.utils.VWSessionInfo;

/**
 * The tracker that VWOpenItem launches by this class name (the real one is not part of the
 * project): it keeps the session information it was started over.
 */
public class VWTrackerApplication implements IVWLaunchableApp
{
	public VWSessionInfo m_sessionInfo = null;

	public void init(VWSessionInfo sessionInfo)
	{
		m_sessionInfo = sessionInfo;
	}
}
