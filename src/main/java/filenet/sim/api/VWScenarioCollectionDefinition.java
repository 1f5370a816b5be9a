package filenet.sim.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The simulation scenarios of a workflow collection, each with a unique name, in the order they
 * were added.
 */
public class VWScenarioCollectionDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final ArrayList<VWScenarioDefinition> m_scenarios = new ArrayList<VWScenarioDefinition>();

	public VWScenarioDefinition[] getScenarios()
	{
		return m_scenarios.toArray(new VWScenarioDefinition[0]);
	}

	/**
	 * Puts the scenario in place of the one of its name, or adds it; gives the one replaced, or null.
	 */
	public VWScenarioDefinition replaceScenario(VWScenarioDefinition scenario)
	{
		for (int i = 0; i < m_scenarios.size(); i++)
			if (m_scenarios.get(i).getName().equals(scenario.getName()))
				return m_scenarios.set(i, scenario);
		m_scenarios.add(scenario);
		return null;
	}

	/**
	 * Removes the scenario of that name; gives it, or null when there is none.
	 */
	public VWScenarioDefinition removeScenario(String name)
	{
		for (int i = 0; i < m_scenarios.size(); i++)
			if (m_scenarios.get(i).getName().equals(name))
				return m_scenarios.remove(i);
		return null;
	}
}
