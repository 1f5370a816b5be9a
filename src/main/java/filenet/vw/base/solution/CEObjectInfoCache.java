package filenet.vw.base.solution;

import filenet.vw.api.VWSession;

/**
 * The type information of one solution, read from its solution definition file (SDF): the one
 * maker of SdfFileInfo. Its case types and tasks start with no base class's properties.
 */
public class CEObjectInfoCache
{
	private final SdfFileInfo m_sdfFileInfo;

	/**
	 * Reads the definition file; throws when it cannot be parsed. The session, when given, is
	 * the designer's and is not needed to read the file.
	 */
	public CEObjectInfoCache(VWSession session, String sdfFileContents) throws Exception
	{
		m_sdfFileInfo = new SdfFileInfo(sdfFileContents, null, null);
	}

	public SdfFileInfo getSdfFileInfo()
	{
		return m_sdfFileInfo;
	}
}
