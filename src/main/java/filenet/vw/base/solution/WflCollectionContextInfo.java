package filenet.vw.base.solution;

/**
 * The workflow collection (XPDL file) of a solution's case type that a request is about.
 */
public class WflCollectionContextInfo extends SolutionFileContextInfo
{
	private static final long serialVersionUID = 1L;

	public WflCollectionContextInfo(SolutionContextInfo context, CEObjectInfo caseType)
	{
		super(context, caseType.getSymbolicName(), null);
	}
}
