// Stand-in for the workflow engine (a whole server, not rebuilt here): the settings of one isolated
// region (server configuration, attributes, application spaces with their roles), seeded from the
// peconfig, peattribute, peappspace and perole records of stubs/ce-seed.txt, and the users who have
// logged on to the region.
package filenet.vw.server;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

final class PERegionSettings
{
	/** The server configuration: key to value. */
	final Hashtable<String, String> m_config = new Hashtable<String, String>();
	/** The attributes by level: 1 system, 2 region. */
	final List<String[]> m_attributes;
	/** Application spaces: name, description. */
	final List<String[]> m_appSpaces;
	/** Roles: application space, name, description, members. */
	final List<String[]> m_roles;
	/** The records of the users who logged on, by name. */
	final TreeMap<String, VWEnvironmentData> m_users = new TreeMap<String, VWEnvironmentData>(String.CASE_INSENSITIVE_ORDER);

	PERegionSettings(PERegion region)
	{
		for (String[] f : region.records("peconfig"))
			m_config.put(f[1], f[2]);
		m_attributes = region.records("peattribute");
		m_appSpaces = region.records("peappspace");
		m_roles = region.records("perole");
	}

	String config(String key, String defaultValue)
	{
		return m_config.getOrDefault(key, defaultValue);
	}

	/** The roles of the application space, or null when there is no such space. */
	List<String[]> roles(String appSpace)
	{
		boolean known = false;
		for (String[] a : m_appSpaces)
			known |= a[1].equals(appSpace);
		if (!known)
			return null;
		List<String[]> found = new ArrayList<String[]>();
		for (String[] r : m_roles)
			if (r[1].equals(appSpace))
				found.add(r);
		return found;
	}
}
