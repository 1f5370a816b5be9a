// Stand-in for the workflow engine (a whole server, not rebuilt here): the state of one isolated
// region, seeded from the pe* records of stubs/ce-seed.txt (see PEEngine).
package filenet.vw.server;

import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWStepProcessorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PERegion
{
	final int m_number;
	final String m_name;
	final String m_serverName;
	final String m_objectStoreName;
	final long m_configTime = System.currentTimeMillis();
	/** Queue (queue flag set), roster and work class configurations; each has its own class id. */
	final List<VWConfigInfo> m_queues = new ArrayList<VWConfigInfo>();
	final List<VWConfigInfo> m_rosters = new ArrayList<VWConfigInfo>();
	final List<VWConfigInfo> m_workClasses = new ArrayList<VWConfigInfo>();
	final List<String> m_logs = new ArrayList<String>();
	final List<VWStepProcessorInfo> m_stepProcessors = new ArrayList<VWStepProcessorInfo>();
	/** Region definitions by type flag, each by name: serialized copies (RegionCommands). */
	final Map<Integer, TreeMap<String, byte[]>> m_definitions = new HashMap<Integer, TreeMap<String, byte[]>>();
	/** The attributes of the queues' definitions by queue name (AdminCommands). */
	final Map<String, Map<String, Object>> m_queueAttributes = new HashMap<String, Map<String, Object>>();
	/** The session that holds the region locked (ComponentCommands), or null. */
	volatile VWCommandSession m_lockedBy = null;
	final PERegionSettings m_settings;
	final PEWorkflows m_workflows;
	final PEEventLogs m_eventLogs;

	/**
	 * The region of the seed's peregion record with that number; a number with no record gives
	 * an empty region.
	 */
	PERegion(int number)
	{
		m_number = number;
		String[] r = record("peregion", number);
		m_name = (r == null ? "Region" + number : r[1]);
		m_serverName = (r == null ? "peserver" : r[2]);
		m_objectStoreName = (r == null ? null : r[3]);
		int id = 0;
		for (String[] f : records("peroster"))
			m_rosters.add(new VWConfigInfo(f[1], ++id, false, 0, 0, false, 0));
		for (String[] f : records("pequeue"))
		{
			int type = Integer.parseInt(f[2]);
			m_queues.add(new VWConfigInfo(type == 2 ? f[1] + "(0)" : f[1], ++id, true, type, 0, f.length > 3 && f[3].equals("component"), 0));
		}
		for (String[] f : records("pequeueattribute"))
			m_queueAttributes.computeIfAbsent(f[1], k -> new Hashtable<String, Object>()).put(f[2], f[3]);
		for (String[] f : records("peworkclass"))
			m_workClasses.add(new VWConfigInfo(f[1], ++id, false, 0, 0, false, find(m_rosters, f[2]).getClassId()));
		for (String[] f : records("pelog"))
			m_logs.add(f[1]);
		for (String[] f : records("pestepprocessor"))
		{
			Hashtable<Integer, String> locations = new Hashtable<Integer, String>();
			locations.put(0, f[4]);
			m_stepProcessors.add(new VWStepProcessorInfo(Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]), locations, Integer.parseInt(f[8]),
				f[9].isEmpty() ? null : f[9], Integer.parseInt(f[5]), Integer.parseInt(f[6]), f[7].equals("default")));
		}
		m_settings = new PERegionSettings(this);
		m_eventLogs = new PEEventLogs(this);
		m_workflows = new PEWorkflows(this);
	}

	/** The configuration of that name, or null. */
	static VWConfigInfo find(List<VWConfigInfo> configs, String name)
	{
		for (VWConfigInfo c : configs)
			if (c.getName().equals(name))
				return c;
		return null;
	}

	List<String[]> records(String kind)
	{
		List<String[]> found = new ArrayList<String[]>();
		for (String[] f : InMemoryCE.seed(kind))
			if (Integer.parseInt(f[0]) == m_number)
				found.add(f);
		return found;
	}

	private static String[] record(String kind, int number)
	{
		for (String[] f : InMemoryCE.seed(kind))
			if (Integer.parseInt(f[0]) == number)
				return f;
		return null;
	}
}
