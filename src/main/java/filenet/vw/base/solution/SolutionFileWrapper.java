package filenet.vw.base.solution;

import java.io.Serializable;

/**
 * The contents of one file of a solution, with its symbolic name and version series, whether the
 * user holds its lock, and the solution it belongs to.
 */
public class SolutionFileWrapper implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_fileContents;
	private final String m_symbolicName;
	private final String m_versionSeriesId;
	private boolean m_isLocked = false;
	private SolutionContextInfo m_solutionContextInfo = null;

	public SolutionFileWrapper(String fileContents, String symbolicName, String versionSeriesId)
	{
		m_fileContents = fileContents;
		m_symbolicName = symbolicName;
		m_versionSeriesId = versionSeriesId;
	}

	public String getFileContents()
	{
		return m_fileContents;
	}

	public void setUpdatedFileContents(String fileContents)
	{
		m_fileContents = fileContents;
	}

	public String getSymbolicName()
	{
		return m_symbolicName;
	}

	public String getVersionSeriesId()
	{
		return m_versionSeriesId;
	}

	public boolean getIsLocked()
	{
		return m_isLocked;
	}

	public void setIsLocked(boolean isLocked)
	{
		m_isLocked = isLocked;
	}

	public SolutionContextInfo getSolutionContextInfo()
	{
		return m_solutionContextInfo;
	}

	public void setSolutionContextInfo(SolutionContextInfo solutionContextInfo)
	{
		m_solutionContextInfo = solutionContextInfo;
	}

	/**
	 * The context of a request about this file: its solution's, with its name and version series.
	 */
	public SolutionFileContextInfo getFileContextInfo()
	{
		return new SolutionFileContextInfo(m_solutionContextInfo, m_symbolicName, m_versionSeriesId);
	}
}
