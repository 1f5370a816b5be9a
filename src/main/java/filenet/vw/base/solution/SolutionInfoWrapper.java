package filenet.vw.base.solution;

import java.io.Serializable;

/**
 * A solution fetched for editing: what it was fetched for and its solution definition file.
 */
public class SolutionInfoWrapper implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final SolutionContextInfo m_solutionContextInfo;
	private final SolutionFileWrapper m_SDFWrapper;

	public SolutionInfoWrapper(SolutionContextInfo solutionContextInfo, SolutionFileWrapper SDFWrapper)
	{
		m_solutionContextInfo = solutionContextInfo;
		m_SDFWrapper = SDFWrapper;
	}

	public SolutionContextInfo getSolutionContextInfo()
	{
		return m_solutionContextInfo;
	}

	public SolutionFileWrapper getSDFWrapper()
	{
		return m_SDFWrapper;
	}
}
