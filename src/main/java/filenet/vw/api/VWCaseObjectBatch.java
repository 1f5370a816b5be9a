package filenet.vw.api;

import java.io.Serializable;

/**
 * The case objects whose properties go with work objects saved in one call.
 */
public class VWCaseObjectBatch implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final filenet.vw.server.VWCEObjectInfo[] m_caseObjects;

	public VWCaseObjectBatch(filenet.vw.server.VWCEObjectInfo[] caseObjects)
	{
		m_caseObjects = caseObjects;
	}

	public filenet.vw.server.VWCEObjectInfo[] getCaseObjects()
	{
		return m_caseObjects;
	}
}
