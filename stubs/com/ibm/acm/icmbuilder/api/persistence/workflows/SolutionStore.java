// Stand-in for the case builder's persistence API (not to be had here): the one store of this JVM. It holds each
// solution's definition file, its workflow-engine configuration and its process files per case type (workflows
// and scenario definitions), and who holds which lock. What a user saves stays that user's draft over the stored
// files, seen by that user alone, until the user abandons it (the case builder commits drafts from its own pages,
// which no caller reaches). It is seeded at first use from acm-seed.txt.
package com.ibm.acm.icmbuilder.api.persistence.workflows;

import com.filenet.api.core.Connection;
import com.filenet.api.core.Factory;
import com.filenet.api.exception.EngineRuntimeException;
import com.ibm.acm.icmbuilder.api.common.ICMLockException;
import com.ibm.acm.icmbuilder.exception.AcmException;

import filenet.sim.api.VWScenarioDefinition;
import filenet.vw.api.VWException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The seed is the file named by the system property acm.seed, else acm-seed.txt at the root of the
 * class path, else stubs/acm-seed.txt under the working directory; the files it names are found
 * beside it the same way. Callers synchronize on this class.
 */
public final class SolutionStore
{
	static final String SEED_PROPERTY = "acm.seed";
	private static final String SEED = "acm-seed.txt";

	/** Lock names, which are also the start of the message that another user holds them. */
	static final String DEFINITION = "The solution definition file";
	static final String CONFIGURATION = "The workflow-engine configuration";

	private static List<Solution> s_solutions = null;

	private SolutionStore()
	{
	}

	static String workflow(String symName, String workflowName)
	{
		return "Workflow \"" + workflowName + "\" of \"" + symName + "\"";
	}

	static String scenarios(String symName)
	{
		return "The scenario collection of \"" + symName + "\"";
	}

	/** The solution with this definition file in the object store of the content engine at the URI. */
	static synchronized Solution solution(String ceUri, String objectStoreName, String sdfVsId) throws AcmException
	{
		String os;
		try
		{
			Connection connection = Factory.Connection.getConnection(ceUri);
			os = Factory.ObjectStore.fetchInstance(Factory.Domain.fetchInstance(connection, null, null), objectStoreName, null).get_Name();
		}
		catch (EngineRuntimeException e)
		{
			throw new AcmException(e.getMessage(), e);
		}
		if (s_solutions == null)
			s_solutions = read();
		for (Solution s : s_solutions)
			if (s.m_objectStore.equalsIgnoreCase(os) && s.m_id.equalsIgnoreCase(sdfVsId))
				return s;
		throw new AcmException("The object store " + os + " holds no solution whose definition file is " + sdfVsId + ".");
	}

	/** The definition files of the solutions in the object store of that name (the workflow engine reads their classes). */
	public static synchronized List<String> definitions(String objectStoreName) throws AcmException
	{
		if (s_solutions == null)
			s_solutions = read();
		List<String> found = new ArrayList<String>();
		for (Solution s : s_solutions)
			if (s.m_objectStore.equalsIgnoreCase(objectStoreName))
				found.add(s.m_definition);
		return found;
	}

	/** Forgets every lock and draft: the next call reads the seed again (for tests). */
	public static synchronized void reset()
	{
		s_solutions = null;
	}

	static final class Solution
	{
		final String m_objectStore;
		final String m_id;
		final String m_definition;
		final String m_configuration;
		final Map<String, String> m_configDrafts = new HashMap<String, String>();
		final List<ProcessFile> m_files = new ArrayList<ProcessFile>();
		private final Map<String, String> m_locks = new HashMap<String, String>();

		Solution(String objectStore, String id, String definition, String configuration)
		{
			m_objectStore = objectStore;
			m_id = id;
			m_definition = definition;
			m_configuration = configuration;
		}

		/** The case type's process file; its id, when given, must match. */
		ProcessFile file(String symName, String vsId) throws AcmException
		{
			for (ProcessFile f : m_files)
				if (f.m_symName.equals(symName))
				{
					if (vsId != null && !vsId.equalsIgnoreCase(f.m_id))
						throw new AcmException("The process file of \"" + symName + "\" is " + f.m_id + ", not " + vsId + ".");
					return f;
				}
			throw new AcmException("The solution has no process file for \"" + symName + "\".");
		}

		/** Gives the user all these locks, or none: then the exception names each one that another user holds. */
		void lock(String user, String... names) throws ICMLockException
		{
			List<String> held = new ArrayList<String>();
			for (String name : names)
			{
				String holder = m_locks.get(name);
				if (holder != null && !holder.equals(user))
					held.add(name + " is locked by " + holder + ".");
			}
			if (!held.isEmpty())
				throw new ICMLockException(held);
			for (String name : names)
				m_locks.put(name, user);
		}

		/** Gives the user the lock unless another user holds it. */
		boolean tryLock(String user, String name)
		{
			return m_locks.putIfAbsent(name, user) == null || m_locks.get(name).equals(user);
		}

		void unlock(String user, String name)
		{
			m_locks.remove(name, user);
		}
	}

	static final class ProcessFile
	{
		final String m_symName;
		final String m_id;
		private final String m_text;
		private String m_name = null;
		private LinkedHashMap<String, String> m_workflows = null;
		private final Map<String, LinkedHashMap<String, String>> m_drafts = new HashMap<String, LinkedHashMap<String, String>>();
		final VWScenarioDefinition[] m_scenarios = new VWScenarioDefinition[0];
		final Map<String, VWScenarioDefinition[]> m_scenarioDrafts = new HashMap<String, VWScenarioDefinition[]>();

		/** A process file read from the text at first use; an empty collection when the text is null. */
		ProcessFile(String symName, String id, String text)
		{
			m_symName = symName;
			m_id = id;
			m_text = text;
		}

		/** The collection's name (after workflows has read the file). */
		String name()
		{
			return m_name;
		}

		/** The user's workflows by name, in order: the stored ones with the user's draft over them. */
		LinkedHashMap<String, String> workflows(String user) throws AcmException
		{
			if (m_workflows == null)
			{
				LinkedHashMap<String, String> stored = new LinkedHashMap<String, String>();
				try
				{
					if (m_text != null)
						m_name = Definitions.readCollection(m_text, stored);
				}
				catch (VWException e)
				{
					throw new AcmException("The process file of \"" + m_symName + "\" cannot be read: " + e.getMessage(), e);
				}
				m_workflows = stored;
			}
			LinkedHashMap<String, String> view = new LinkedHashMap<String, String>(m_workflows);
			for (Map.Entry<String, String> e : draft(user).entrySet())
				if (e.getValue() == null)
					view.remove(e.getKey());
				else
					view.put(e.getKey(), e.getValue());
			return view;
		}

		/** The user's saved workflows by name; null marks one the user removed. */
		LinkedHashMap<String, String> draft(String user)
		{
			return m_drafts.computeIfAbsent(user, k -> new LinkedHashMap<String, String>());
		}
	}

	private static List<Solution> read() throws AcmException
	{
		List<Solution> solutions = new ArrayList<Solution>();
		String[] at = new String[0];
		try (BufferedReader r = new BufferedReader(new InputStreamReader(open(null), StandardCharsets.UTF_8)))
		{
			for (String line; (line = r.readLine()) != null; )
			{
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = at = line.split("\\s*\\|\\s*", -1);
				if (f[0].equals("solution"))
					solutions.add(new Solution(f[1], f[2], text(f[3]), text(f[4])));
				else if (f[0].equals("process"))
					seeded(solutions, f[1]).m_files.add(new ProcessFile(f[2], f[3], f.length > 4 && !f[4].isEmpty() ? text(f[4]) : null));
				else
					throw new IllegalArgumentException("unknown kind " + f[0]);
			}
		}
		catch (IOException | RuntimeException e)
		{
			throw new AcmException("Bad record in the case builder's seed: " + String.join(" | ", at) + " (" + e + ")", e);
		}
		return solutions;
	}

	private static Solution seeded(List<Solution> solutions, String id)
	{
		for (Solution s : solutions)
			if (s.m_id.equalsIgnoreCase(id))
				return s;
		throw new IllegalArgumentException("no solution " + id + " above");
	}

	private static String text(String name) throws IOException
	{
		try (InputStream in = open(name))
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The seed (name null) or a file beside it. */
	private static InputStream open(String name) throws IOException
	{
		String seed = System.getProperty(SEED_PROPERTY);
		if (seed != null)
			return new FileInputStream(name == null ? new File(seed) : new File(new File(seed).getAbsoluteFile().getParentFile(), name));
		InputStream in = SolutionStore.class.getResourceAsStream("/" + (name == null ? SEED : name));
		return (in != null ? in : new FileInputStream("stubs/" + (name == null ? SEED : name)));
	}
}
