package filenet.vw.toolkit.utils;

import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.api.VWSystemConfiguration;

/**
 * What the designer looks up on the server of its session: application spaces, step processors
 * and the system configuration that is being edited. Without a session it knows none of them.
 */
public class VWDataDictionary
{
	private VWSessionInfo m_sessionInfo = null;
	private VWSystemConfiguration m_systemConfiguration = null;

	public VWDataDictionary(VWSessionInfo sessionInfo)
	{
		m_sessionInfo = sessionInfo;
	}

	/** The application space of that name on the server, or null. */
	public VWApplicationSpaceDefinition getApplicationSpace(String name)
	{
		VWSession session = getSession();
		VWApplicationSpace appSpace = (session == null) ? null : session.fetchApplicationSpace(name, VWSession.APPLICATIONSPACE_ONLY);
		return (appSpace == null) ? null : new VWApplicationSpaceDefinition(appSpace.getName());
	}

	/**
	 * The server's default step processor of a kind (0 launch steps, 1 other steps), or null.
	 */
	public VWStepProcessorInfoDefinition getDefaultStepProcessor(int nKind)
	{
		VWSession session = getSession();
		VWStepProcessorInfo[] processors = (session == null) ? null
			: session.fetchStepProcessors(nKind == 0 ? VWStepProcessorInfo.PROCESSOR_LAUNCH : VWStepProcessorInfo.PROCESSOR_STEP);
		for (int i = 0; processors != null && i < processors.length; i++)
			if (processors[i].isDefaultType())
				return new VWStepProcessorInfoDefinition(processors[i].getId(), processors[i].getName());
		return null;
	}

	/** The system configuration being edited, fetched at the first call; null without a session. */
	public VWSystemConfiguration getSystemConfiguration() throws VWException
	{
		if (m_systemConfiguration == null && getSession() != null)
			m_systemConfiguration = getSession().fetchSystemConfiguration();
		return m_systemConfiguration;
	}

	/**
	 * Fetches the system configuration again (all of it, or only what an administrator edits);
	 * it becomes the one being edited.
	 */
	public VWSystemConfiguration refetchSystemConfiguration(boolean bAdminOnly) throws VWException
	{
		m_systemConfiguration = (getSession() == null) ? null : new VWSystemConfiguration(getSession(), bAdminOnly);
		return m_systemConfiguration;
	}

	private VWSession getSession()
	{
		return (m_sessionInfo == null) ? null : m_sessionInfo.getSession();
	}
}
