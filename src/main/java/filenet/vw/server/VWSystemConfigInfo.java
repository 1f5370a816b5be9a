package filenet.vw.server;

import filenet.vw.api.VWQueueDefinition;

import java.io.Serializable;

/**
 * The configuration of the region that the system configuration tools edit: whether attachment
 * references are tracked, the logging state (a bit a kind of event), the libraries and
 * configuration modules registered for components, and the queue definitions to save with it.
 */
public class VWSystemConfigInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final boolean m_trackAttachmentReferences;
	private int m_loggingState;
	private final String[] m_componentLibraries;
	private final String[] m_configurationModules;
	private VWQueueDefinition[] m_queueDefinitions = new VWQueueDefinition[0];

	public VWSystemConfigInfo(boolean trackAttachmentReferences, int loggingState, String[] componentLibraries, String[] configurationModules)
	{
		m_trackAttachmentReferences = trackAttachmentReferences;
		m_loggingState = loggingState;
		m_componentLibraries = componentLibraries;
		m_configurationModules = configurationModules;
	}

	public boolean isTrackAttachmentReferences()
	{
		return m_trackAttachmentReferences;
	}

	public int getLoggingState()
	{
		return m_loggingState;
	}

	public void setLoggingState(int loggingState)
	{
		m_loggingState = loggingState;
	}

	public String[] getComponentLibraries()
	{
		return m_componentLibraries;
	}

	public String[] getConfigurationModules()
	{
		return m_configurationModules;
	}

	public VWQueueDefinition[] getQueueDefinitions()
	{
		return m_queueDefinitions;
	}

	public void setQueueDefinitions(VWQueueDefinition[] queueDefinitions)
	{
		m_queueDefinitions = queueDefinitions;
	}
}
