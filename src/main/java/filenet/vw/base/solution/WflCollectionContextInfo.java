package filenet.vw.base.solution;

/**
 * The workflow collection (XPDL file) of a solution's case type that a request is about: the
 * case type's symbolic name and the version series of its process file.
 */
public class WflCollectionContextInfo extends SolutionFileContextInfo
{
	private static final long serialVersionUID = 1L;

	private final CEObjectInfo m_caseType;

	public WflCollectionContextInfo(SolutionContextInfo context, CEObjectInfo caseType)
	{
		super(context, caseType.getSymbolicName(), caseType.getXpdlGuid());
		m_caseType = caseType;
	}

	public CEObjectInfo getCEObjectInfo()
	{
		return m_caseType;
	}
}
