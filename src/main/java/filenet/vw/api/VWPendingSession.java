/*
 * Build placeholder for the client session (VWSession.java beside this file), which does not
 * compile until the session's own value types and transport are in the build. It is declared
 * here, package-private, so that the definition classes can name the session type. Its members
 * are those the definition classes call, with the signatures of VWSession.java. No instance can
 * be made, so every session the definition classes see is null and they work offline, as they
 * do when a definition is authored with no session. Delete this file when VWSession.java comes
 * off the compiler's exclude list.
 */
package filenet.vw.api;

final class VWSession
{
	private VWSession()
	{
	}

	protected String translate(String inStr) throws VWException
	{
		throw notInBuild();
	}

	protected String[] translateStrArray(String[] inArray) throws VWException
	{
		throw notInBuild();
	}

	protected String translateToAuthored(String inStr) throws VWException
	{
		throw notInBuild();
	}

	public VWWorkflowSignature fetchWorkflowSignature(String workflowIdentifier) throws VWException
	{
		throw notInBuild();
	}

	public VWWorkflowDefinition fetchWorkflowDefinition(int workSpaceId, String workflowIdentifier) throws VWException
	{
		throw notInBuild();
	}

	private static VWException notInBuild()
	{
		return new VWException("vw.api.VWSessionNotInBuild", "The session is not in this build.");
	}
}
