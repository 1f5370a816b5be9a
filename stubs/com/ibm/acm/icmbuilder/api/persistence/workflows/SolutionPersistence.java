// Stand-in for the case builder's persistence API (not to be had here): one user's calls on one solution's files
// in the store of this JVM (SolutionStore). Workflows, their collections and scenario definitions are the
// project's own classes; the store keeps workflows as their XML (Definitions), so callers get copies.
// Every save or lock meets the other users' locks: then an ICMLockException names each lock and its holder.
package com.ibm.acm.icmbuilder.api.persistence.workflows;

import com.ibm.acm.icmbuilder.exception.AcmException;

import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;

import java.util.LinkedHashMap;

public class SolutionPersistence
{
	private final SolutionStore.Solution m_solution;
	private final String m_user;

	/** The solution whose definition file has the version-series id, in the named object store of the content engine at the URI. */
	public SolutionPersistence(String ceUri, String objectStoreName, String sdfVsId, String userName) throws AcmException
	{
		if (userName == null || userName.isEmpty())
			throw new AcmException("No user name was given.");
		m_solution = SolutionStore.solution(ceUri, objectStoreName, sdfVsId);
		m_user = userName;
	}

	/** The solution definition file (SDF), locked for the user when lock is set. */
	public String getSDFContents(boolean lock) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			if (lock)
				m_solution.lock(m_user, SolutionStore.DEFINITION);
			return m_solution.m_definition;
		}
	}

	/** The solution's one workflow-engine configuration (for any connection point) as the user saved it, else as stored. */
	public String getPEConfigContents(String connectPointName, boolean lock) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			if (lock)
				m_solution.lock(m_user, SolutionStore.CONFIGURATION);
			return m_solution.m_configDrafts.getOrDefault(m_user, m_solution.m_configuration);
		}
	}

	public void savePEConfigContentsToDraft(String contents) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			m_solution.lock(m_user, SolutionStore.CONFIGURATION);
			m_solution.m_configDrafts.put(m_user, contents);
		}
	}

	public LockUnlockUtils getLockUnlockUtils()
	{
		return new LockUnlockUtils(m_solution);
	}

	/** A new workflow collection holding the case type's workflows as the user sees them. */
	public VWWorkflowCollectionDefinition getXPDL(String symName, String xpdlVsId, String user) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			SolutionStore.ProcessFile file = m_solution.file(symName, xpdlVsId);
			LinkedHashMap<String, String> workflows = file.workflows(user);
			return Definitions.newCollection(file.name(), workflows.values());
		}
	}

	/** Saves the workflows to the user's draft, each replacing the one of its name, and locks them. */
	public void saveWorkflows(String symName, VWWorkflowDefinition[] workflows) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			SolutionStore.ProcessFile file = m_solution.file(symName, null);
			LinkedHashMap<String, String> saved = new LinkedHashMap<String, String>();
			String[] locks = new String[workflows.length];
			for (int i = 0; i < workflows.length; i++)
			{
				String name = workflows[i].getName();
				saved.put(name, workflows[i].AsXMLString());
				locks[i] = SolutionStore.workflow(symName, name);
			}
			m_solution.lock(m_user, locks);
			file.draft(m_user).putAll(saved);
		}
	}

	public void saveWorkflow(String symName, VWWorkflowDefinition workflow) throws AcmException
	{
		saveWorkflows(symName, new VWWorkflowDefinition[] { workflow });
	}

	/** Removes the workflow in the user's draft and locks it; the removed workflow, or null when the user has none of that name. */
	public VWWorkflowDefinition removeWorkflow(String symName, String vsId, String workflowName) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			SolutionStore.ProcessFile file = m_solution.file(symName, vsId);
			String xml = file.workflows(m_user).get(workflowName);
			if (xml == null)
				return null;
			m_solution.lock(m_user, SolutionStore.workflow(symName, workflowName));
			file.draft(m_user).put(workflowName, null);
			return Definitions.readWorkflow(xml);
		}
	}

	/** The workflow as the user sees it, locked for the user when lock is set; null when the user has none of that name. */
	public VWWorkflowDefinition getWorkflow(String symName, String vsId, String workflowName, boolean lock) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			String xml = m_solution.file(symName, vsId).workflows(m_user).get(workflowName);
			if (xml == null)
				return null;
			if (lock)
				m_solution.lock(m_user, SolutionStore.workflow(symName, workflowName));
			return Definitions.readWorkflow(xml);
		}
	}

	/** Saves the case type's scenario definitions (all of them) to the user's draft and locks them. */
	public void saveScenarioDefinitions(String symName, String vsId, VWScenarioDefinition[] scenarios) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			SolutionStore.ProcessFile file = m_solution.file(symName, vsId);
			m_solution.lock(m_user, SolutionStore.scenarios(symName));
			file.m_scenarioDrafts.put(m_user, (scenarios == null ? new VWScenarioDefinition[0] : scenarios.clone()));
		}
	}

	/** The case type's scenario definitions as the user saved them, else as stored; locked for the user when lock is set. */
	public VWScenarioDefinition[] getScenarioDefinitions(String symName, String vsId, boolean lock) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			SolutionStore.ProcessFile file = m_solution.file(symName, vsId);
			if (lock)
				m_solution.lock(m_user, SolutionStore.scenarios(symName));
			return file.m_scenarioDrafts.getOrDefault(m_user, file.m_scenarios).clone();
		}
	}

	/** Drops the user's saved changes to these workflows and the user's locks on them. */
	public void abandonMyWorkflowChanges(String symName, String[] workflowNames) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			SolutionStore.ProcessFile file = m_solution.file(symName, null);
			for (String name : workflowNames)
			{
				file.draft(m_user).remove(name);
				m_solution.unlock(m_user, SolutionStore.workflow(symName, name));
			}
		}
	}

	/** Drops the user's saved scenario definitions of the case type and the user's lock on them. */
	public void abandonMyScenarioDefinitionChanges(String symName) throws AcmException
	{
		synchronized (SolutionStore.class)
		{
			m_solution.file(symName, null).m_scenarioDrafts.remove(m_user);
			m_solution.unlock(m_user, SolutionStore.scenarios(symName));
		}
	}
}
