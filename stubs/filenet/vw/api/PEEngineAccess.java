// Stand-in for the workflow engine (a whole server, not rebuilt here): its access to the API
// definitions whose constructors are protected, which the engine stand-in builds from its state.
package filenet.vw.api;

import java.util.Date;

public final class PEEngineAccess
{
	private PEEngineAccess()
	{
	}

	public static VWQueueDefinition newQueueDefinition(String name, int queueType)
	{
		return new VWQueueDefinition(name, queueType);
	}

	/** The signature of a transferred version, with the time of its transfer. */
	public static VWWorkflowSignature transferredSignature(VWWorkflowSignature signature, Date transferred)
	{
		signature.setTransferDateTime(transferred);
		return signature;
	}
}
