package filenet.vw.server.tools;

import java.io.Serializable;

/**
 * Base of the parameter sets of the asynchronous tools jobs: the job's label and command id (see
 * AsyncRPCConst), the connection point it runs against, and one job-specific extra value.
 */
public class AsyncRPCParameterBase implements Serializable
{
	private static final long serialVersionUID = 448L;

	protected String m_label = null;
	protected int m_cmdId = AsyncRPCConst.RPC_Async_NotDefined_cmd;
	protected String m_connPtr = null;
	protected Object m_extra = null;

	public AsyncRPCParameterBase()
	{
	}

	public AsyncRPCParameterBase(String label, int cmdId, String connPtr, Object extra)
	{
		m_label = label;
		m_cmdId = cmdId;
		m_connPtr = connPtr;
		m_extra = extra;
	}

	public String getLabel()
	{
		return m_label;
	}

	public int getCmdId()
	{
		return m_cmdId;
	}

	public String getConnPtr()
	{
		return m_connPtr;
	}

	public Object getExtra()
	{
		return m_extra;
	}

	public String toString()
	{
		return m_label + "(" + m_cmdId + ")@" + m_connPtr;
	}
}
