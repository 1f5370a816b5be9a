package filenet.vw.api;

import java.io.Serializable;

/**
 * One work object created live: its work object number and workflow number, or the error that
 * stopped it.
 */
public class VWCreateLiveWOResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_workObjectNumber;
	private final String m_workflowNumber;
	private final String m_error;
	private transient VWSession m_session = null;

	public VWCreateLiveWOResult(String workObjectNumber, String workflowNumber, String error)
	{
		m_workObjectNumber = workObjectNumber;
		m_workflowNumber = workflowNumber;
		m_error = error;
	}

	public String getWorkObjectNumber()
	{
		return m_workObjectNumber;
	}

	public String getWorkflowNumber()
	{
		return m_workflowNumber;
	}

	public boolean success()
	{
		return m_error == null;
	}

	public String getErrorMessage()
	{
		return m_error;
	}

	public void setSession(VWSession theSession)
	{
		m_session = theSession;
	}
}
