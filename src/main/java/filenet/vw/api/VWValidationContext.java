package filenet.vw.api;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The state of one validation run: the session that answers the server-side checks (null when
 * validating offline) and the errors found so far.
 */
public class VWValidationContext
{
	private VWSession m_session;
	private ArrayList<VWValidationError> m_errors = new ArrayList<VWValidationError>();

	/**
	 * @param theSession the session, or null
	 * @param theEntryDefs the entry definitions of the caller's older form; not used
	 */
	public VWValidationContext(VWSession theSession, Vector theEntryDefs)
	{
		m_session = theSession;
	}

	public VWSession getSession()
	{
		return m_session;
	}

	public void addValidationError(VWValidationError theError)
	{
		m_errors.add(theError);
	}

	public VWValidationError[] getValidationErrors()
	{
		return m_errors.toArray(new VWValidationError[0]);
	}

	/**
	 * The server's step processors, or null when they cannot be known, which skips the check of a
	 * step's requested interface. The session does not give them to the definitions yet, so this
	 * is null with or without one.
	 */
	public VWStepProcessorInfoDefinition[] getStepProcessorDefinitions()
	{
		return null;
	}

	/**
	 * The queue of that name on the server; throws when it cannot be had, which validation
	 * reports as a queue that is not found. The session does not give queue definitions to the
	 * definitions yet, so this throws with or without one.
	 */
	public VWQueueDefinition getQueueDefinition(String theQueueName) throws VWException
	{
		throw new VWException("vw.api.VWValidationContextNoQueue", "The queue {0} cannot be looked up: the validation has no session that gives queue definitions.", theQueueName);
	}
}
