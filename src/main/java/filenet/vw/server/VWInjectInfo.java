package filenet.vw.server;

import java.io.Serializable;

/**
 * An inject session of a roster: its name, the next transaction name and how many work objects it injected.
 */
public class VWInjectInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_sessionName;
	private final String m_transactionName;
	private final int m_count;

	public VWInjectInfo(String sessionName, String transactionName, int count)
	{
		m_sessionName = sessionName;
		m_transactionName = transactionName;
		m_count = count;
	}

	public String getSessionName()
	{
		return m_sessionName;
	}

	public String getTransactionName()
	{
		return m_transactionName;
	}

	public int getCount()
	{
		return m_count;
	}
}
