// Stand-in for the workflow engine (a whole server, not rebuilt here): its access to the API
// definitions whose constructors are protected, which the engine stand-in builds from its state.
package filenet.vw.api;

public final class PEEngineAccess
{
	private PEEngineAccess()
	{
	}

	public static VWQueueDefinition newQueueDefinition(String name, int queueType)
	{
		return new VWQueueDefinition(name, queueType);
	}
}
