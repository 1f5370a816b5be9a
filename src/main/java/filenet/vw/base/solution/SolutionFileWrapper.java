package filenet.vw.base.solution;

import java.io.Serializable;

/**
 * The contents of one file of a solution, with its name and version series.
 */
public class SolutionFileWrapper implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_fileContents;
	private final String m_name;
	private final String m_versionSeriesId;

	public SolutionFileWrapper(String fileContents, String name, String versionSeriesId)
	{
		m_fileContents = fileContents;
		m_name = name;
		m_versionSeriesId = versionSeriesId;
	}

	public String getFileContents()
	{
		return m_fileContents;
	}

	public String getName()
	{
		return m_name;
	}

	public String getVersionSeriesId()
	{
		return m_versionSeriesId;
	}
}
