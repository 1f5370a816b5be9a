// Stand-in for the case builder's persistence API (not to be had here): the workflow locks of one solution in
// the store of this JVM (SolutionStore).
package com.ibm.acm.icmbuilder.api.persistence.workflows;

public class LockUnlockUtils
{
	private final SolutionStore.Solution m_solution;

	LockUnlockUtils(SolutionStore.Solution solution)
	{
		m_solution = solution;
	}

	/** Locks the case type's workflow for the user: true when it was free or the user's already, false when another user holds it. */
	public boolean lockWorkflow(String workflowName, String caseTypeSymName, String user)
	{
		synchronized (SolutionStore.class)
		{
			return m_solution.tryLock(user, SolutionStore.workflow(caseTypeSymName, workflowName));
		}
	}
}
