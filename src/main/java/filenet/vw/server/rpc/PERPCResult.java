package filenet.vw.server.rpc;

import java.io.Serializable;

/**
 * The result of the pass-through RPC (IPESendAPIRPC.sendCommand): the value the command returned,
 * or the exception it failed with.
 */
public class PERPCResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Object m_result;
	private final Throwable m_exception;

	public PERPCResult(Object result, Throwable exception)
	{
		m_result = result;
		m_exception = exception;
	}

	public Object getResult()
	{
		return m_result;
	}

	public Throwable getException()
	{
		return m_exception;
	}
}
