package filenet.vw.base;

import filenet.vw.api.VWParticipant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Participants already looked up on the server, by domain and name.
 */
public class VWParticipantCache
{
	private final Map<String, VWParticipant> m_cache = new HashMap<String, VWParticipant>();

	/**
	 * Puts each cached participant into results at its name's index; the names not cached go, in
	 * order, into toFetch.
	 */
	public synchronized void checkNames(String domain, String[] names, VWParticipant[] results, List toFetch)
	{
		for (int i = 0; i < names.length; i++)
		{
			results[i] = m_cache.get(key(domain, names[i]));
			if (results[i] == null)
				toFetch.add(names[i]);
		}
	}

	public synchronized void put(String domain, String name, VWParticipant participant)
	{
		if (participant != null)
			m_cache.put(key(domain, name), participant);
	}

	private static String key(String domain, String name)
	{
		return domain + "\u0000" + name;
	}
}
