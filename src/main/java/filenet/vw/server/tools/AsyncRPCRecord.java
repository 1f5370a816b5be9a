package filenet.vw.server.tools;

import java.io.Serializable;

/**
 * A job started on the server to run asynchronously: its id, label, command and status.
 */
public class AsyncRPCRecord implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_id;
	private final String m_label;
	private final int m_commandId;
	private final String m_status;

	public AsyncRPCRecord(String id, String label, int commandId, String status)
	{
		m_id = id;
		m_label = label;
		m_commandId = commandId;
		m_status = status;
	}

	public String getId()
	{
		return m_id;
	}

	public String getLabel()
	{
		return m_label;
	}

	public int getCommandId()
	{
		return m_commandId;
	}

	public String getStatus()
	{
		return m_status;
	}
}
