package filenet.vw.base.solution;

import java.io.Serializable;

/**
 * A solution fetched for editing: what it was fetched for, its solution definition file, its
 * workflow-engine configuration, the process file of the case type being edited and the
 * solution's global process file. Each file it is given belongs to its solution context.
 */
public class SolutionInfoWrapper implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final SolutionContextInfo m_solutionContextInfo;
	private final SolutionFileWrapper m_SDFWrapper;
	private SolutionFileWrapper m_peConfigWrapper = null;
	private WflCollectionWrapper m_selectedXPDLFile = null;
	private WflCollectionWrapper m_globalXPDLFile = null;

	public SolutionInfoWrapper(SolutionContextInfo solutionContextInfo, SolutionFileWrapper SDFWrapper)
	{
		m_solutionContextInfo = solutionContextInfo;
		m_SDFWrapper = owned(SDFWrapper);
	}

	public SolutionContextInfo getSolutionContextInfo()
	{
		return m_solutionContextInfo;
	}

	public SolutionFileWrapper getSDFWrapper()
	{
		return m_SDFWrapper;
	}

	public SolutionFileWrapper getPEConfigWrapper()
	{
		return m_peConfigWrapper;
	}

	public void setPEConfigWrapper(SolutionFileWrapper peConfigWrapper)
	{
		m_peConfigWrapper = owned(peConfigWrapper);
	}

	public WflCollectionWrapper getSelectedXPDLFile()
	{
		return m_selectedXPDLFile;
	}

	public void setSelectedXPDLFile(WflCollectionWrapper selectedXPDLFile)
	{
		m_selectedXPDLFile = owned(selectedXPDLFile);
	}

	public WflCollectionWrapper getGlobalXPDLFile()
	{
		return m_globalXPDLFile;
	}

	public void setGlobalXPDLFile(WflCollectionWrapper globalXPDLFile)
	{
		m_globalXPDLFile = owned(globalXPDLFile);
	}

	private <W extends SolutionFileWrapper> W owned(W wrapper)
	{
		if (wrapper != null)
			wrapper.setSolutionContextInfo(m_solutionContextInfo);
		return wrapper;
	}
}
