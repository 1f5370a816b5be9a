package filenet.vw.api;

import filenet.vw.server.VWSystemConfigInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The region's system configuration, read from the server when made; commit transfers the
 * configuration changed here, with the queue definitions taken from it, back to the server.
 */
public class VWSystemConfiguration
{
	private final VWSession m_session;
	private final VWSystemConfigInfo m_info;
	private final Map<String, VWQueueDefinition> m_queueDefinitions = new LinkedHashMap<String, VWQueueDefinition>();

	/**
	 * @param theAdminOnly read only what an administrator edits
	 */
	public VWSystemConfiguration(VWSession theSession, boolean theAdminOnly) throws VWException
	{
		m_session = theSession;
		m_info = theSession.getCmdSession().getSystemConfigInfo(theAdminOnly ? 1 : 0);
	}

	/**
	 * Whether the region records which work objects refer to which attachments.
	 */
	public boolean getTrackAttachmentReferences()
	{
		return m_info.isTrackAttachmentReferences();
	}

	// The configuration that the configuration console edits.

	/** The kinds of events logged: a bit a kind. */
	public int getLoggingState()
	{
		return m_info.getLoggingState();
	}

	/** Sets or clears the bits of the flag in the logging state. */
	public void setLoggingState(int theFlag, boolean theOn)
	{
		m_info.setLoggingState(theOn ? m_info.getLoggingState() | theFlag : m_info.getLoggingState() & ~theFlag);
	}

	/** The paths of the JAR files registered for component configuration modules and adapters. */
	public String[] getComponentLibraries()
	{
		return m_info.getComponentLibraries();
	}

	/** The class names of the registered component configuration modules. */
	public String[] getConfigurationModules()
	{
		return m_info.getConfigurationModules();
	}

	/**
	 * The queue's definition as this configuration holds it (fetched at the first call); commit
	 * saves its attributes.
	 */
	public VWQueueDefinition getQueueDefinition(String theName) throws VWException
	{
		VWQueueDefinition def = m_queueDefinitions.get(theName);
		if (def == null)
		{
			def = m_session.getCmdSession().getQueueDefinition(theName);
			def.setSession(m_session);
			m_queueDefinitions.put(theName, def);
		}
		return def;
	}

	/** Saves the configuration on the server; throws with the server's errors when it refuses. */
	public void commit() throws VWException
	{
		m_info.setQueueDefinitions(m_queueDefinitions.values().toArray(new VWQueueDefinition[0]));
		VWTransferResult result = m_session.getCmdSession().transfer(m_info, null, null, false, false, 0);
		if (!result.success())
			throw new VWException("vw.api.VWSystemConfigurationCommitFailed", "The configuration was not saved: {0}", String.join("; ", result.getErrors()));
	}
}
