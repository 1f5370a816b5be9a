package filenet.vw.server;

import java.io.Serializable;

/**
 * The configuration of the region that the system configuration tool edits: whether attachment references are tracked.
 */
public class VWSystemConfigInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final boolean m_trackAttachmentReferences;

	public VWSystemConfigInfo(boolean trackAttachmentReferences)
	{
		m_trackAttachmentReferences = trackAttachmentReferences;
	}

	public boolean isTrackAttachmentReferences()
	{
		return m_trackAttachmentReferences;
	}
}
