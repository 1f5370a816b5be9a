package filenet.vw.server.rpc;

import java.io.Serializable;

/**
 * The request of the pass-through RPC (IPESendAPIRPC.sendCommand): the RPC name and its
 * parameters, the RPC header first as on the other RPC paths.
 */
public class PERPCArgs implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_rpcName;
	private final Object[] m_params;

	public PERPCArgs(String rpcName, Object[] params)
	{
		m_rpcName = rpcName;
		m_params = params;
	}

	public String getRPCName()
	{
		return m_rpcName;
	}

	public Object[] getParams()
	{
		return m_params;
	}
}
