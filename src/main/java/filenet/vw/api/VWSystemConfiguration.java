package filenet.vw.api;

import filenet.vw.server.VWSystemConfigInfo;

/**
 * The region's system configuration, read from the server when made.
 */
public class VWSystemConfiguration
{
	private final VWSession m_session;
	private final VWSystemConfigInfo m_info;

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
}
