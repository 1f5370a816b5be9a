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
	private VWStepProcessorInfoDefinition[] m_stepProcessors = null;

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
	 * The server's step processors (launch and step), or null when they cannot be known (no
	 * session, or the server does not give them), which skips the check of a step's requested
	 * interface. They are fetched once a validation.
	 */
	public VWStepProcessorInfoDefinition[] getStepProcessorDefinitions()
	{
		if (m_stepProcessors == null && m_session != null)
		{
			try
			{
				VWStepProcessorInfo[] infos = m_session.fetchStepProcessors(VWStepProcessorInfo.PROCESSOR_LAUNCH | VWStepProcessorInfo.PROCESSOR_STEP);
				if (infos != null)
				{
					m_stepProcessors = new VWStepProcessorInfoDefinition[infos.length];
					for (int i = 0; i < infos.length; i++)
						m_stepProcessors[i] = new VWStepProcessorInfoDefinition(infos[i].getId(), infos[i].getName());
				}
			}
			catch (VWException e)
			{
				return null;
			}
		}
		return m_stepProcessors;
	}

	/**
	 * The queue of that name on the server, through the session; throws when it cannot be had
	 * (no session, or no such queue), which validation reports as a queue that is not found.
	 */
	public VWQueueDefinition getQueueDefinition(String theQueueName) throws VWException
	{
		if (m_session == null)
			throw new VWException("vw.api.VWValidationContextNoQueue", "The queue {0} cannot be looked up: the validation has no session.", theQueueName);
		return m_session.getQueue(theQueueName).fetchQueueDefinition();
	}
}
