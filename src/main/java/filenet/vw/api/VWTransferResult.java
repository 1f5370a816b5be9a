package filenet.vw.api;

import java.io.Serializable;

/**
 * The outcome of transferring a workflow or a workflow collection: whether it succeeded, the
 * errors found, and the version identifier the transferred workflow got.
 */
public class VWTransferResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final boolean m_success;
	private final String[] m_errors;
	private final String m_version;

	public VWTransferResult(boolean success, String[] errors, String version)
	{
		m_success = success;
		m_errors = errors;
		m_version = version;
	}

	public boolean success()
	{
		return m_success;
	}

	/**
	 * The errors, or null when there are none.
	 */
	public String[] getErrors()
	{
		return m_errors;
	}

	public String getVersion()
	{
		return m_version;
	}
}
