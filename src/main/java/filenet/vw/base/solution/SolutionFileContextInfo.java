package filenet.vw.base.solution;

/**
 * Which file of a solution a request is about: the solution's context, and the file's symbolic
 * name and version series.
 */
public class SolutionFileContextInfo extends SolutionContextInfo
{
	private static final long serialVersionUID = 1L;

	private final String m_symbolicName;
	private final String m_versionSeriesId;

	public SolutionFileContextInfo(SolutionContextInfo context, String symbolicName, String versionSeriesId)
	{
		super(context.getObjectStoreName(), context.getSolutionFileVsId(), context.getUserName(), context.getUserLocaleName(), context.getConnectPointName());
		setIsOpenedFromTasksPage(context.isOpenedFromCaseTaskPage());
		m_symbolicName = symbolicName;
		m_versionSeriesId = versionSeriesId;
	}

	public String getSymbolicName()
	{
		return m_symbolicName;
	}

	public String getVersionSeriesId()
	{
		return m_versionSeriesId;
	}
}
