package filenet.vw.server.rpc;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * The RPCs of one remote interface, under a name for its statistics: which RPC names the
 * interface declares.
 */
public class RPCUtilities
{
	private final String m_name;
	private final Set<String> m_rpcNames = new HashSet<String>();

	private RPCUtilities(Class<?> rpcInterface, String name)
	{
		m_name = name;
		for (Method m : rpcInterface.getMethods())
			m_rpcNames.add(m.getName());
	}

	/**
	 * A new instance for the methods of the interface.
	 */
	public static RPCUtilities GetAnotherRPCUtilities(Class<?> rpcInterface, String name)
	{
		return new RPCUtilities(rpcInterface, name);
	}

	/**
	 * Whether the interface declares an RPC of this name.
	 */
	public boolean isValid(String rpcName)
	{
		return rpcName != null && m_rpcNames.contains(rpcName);
	}

	public String toString()
	{
		return m_name + m_rpcNames;
	}
}
