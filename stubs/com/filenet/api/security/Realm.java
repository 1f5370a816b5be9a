// Stand-in for the content engine's Java API (the server cannot be had here): a directory realm with its users and groups, searched
// by name with a match type, a sort order and a page size.
package com.filenet.api.security;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.util.EngineSetImpl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class Realm
{
	private final String m_name;
	private final String m_baseDN;
	private final List<User> m_users = new ArrayList<User>();
	private final List<Group> m_groups = new ArrayList<Group>();

	/** Stand-in: an empty realm whose principals get the distinguished name cn=<short name>,<base DN>. */
	public Realm(String name, String baseDN)
	{
		m_name = name;
		m_baseDN = baseDN;
	}

	public String get_Name()
	{
		return m_name;
	}

	/** Stand-in: adds a user; its Id follows from the realm and short name. */
	public User addUser(String shortName, String displayName)
	{
		User u = new User(this, shortName, dn(shortName), displayName, Id.fromName("user:" + m_name + "\\" + shortName));
		m_users.add(u);
		return u;
	}

	/** Stand-in: adds a group without members. */
	public Group addGroup(String shortName, String displayName)
	{
		Group g = new Group(this, shortName, dn(shortName), displayName, Id.fromName("group:" + m_name + "\\" + shortName));
		m_groups.add(g);
		return g;
	}

	private String dn(String shortName)
	{
		return "cn=" + shortName + (m_baseDN == null || m_baseDN.isEmpty() ? "" : "," + m_baseDN);
	}

	public UserSet findUsers(String pattern, PrincipalSearchType type, PrincipalSearchAttribute attribute,
			PrincipalSearchSortType sort, Integer pageSize, PropertyFilter filter)
	{
		return new EngineSetImpl(search(m_users, pattern, type, attribute, sort), pageSize);
	}

	public GroupSet findGroups(String pattern, PrincipalSearchType type, PrincipalSearchAttribute attribute,
			PrincipalSearchSortType sort, Integer pageSize, PropertyFilter filter)
	{
		return new EngineSetImpl(search(m_groups, pattern, type, attribute, sort), pageSize);
	}

	/**
	 * Matches the pattern against each principal's short or display name, ignoring case: EXACT,
	 * PREFIX_MATCH, SUFFIX_MATCH, CONTAINS, or CUSTOM with * standing for any text. Search type NONE,
	 * attribute NONE or an empty pattern keep everyone. ASCENDING and DESCENDING sort by the searched
	 * name, ignoring case; NONE keeps the realm's order.
	 */
	private static <T extends SecurityPrincipal> List<T> search(List<T> all, String pattern, PrincipalSearchType type,
			PrincipalSearchAttribute attribute, PrincipalSearchSortType sort)
	{
		String p = (pattern == null ? "" : pattern.toLowerCase(Locale.ROOT));
		boolean everyone = (type == null || type == PrincipalSearchType.NONE || attribute == null
				|| attribute == PrincipalSearchAttribute.NONE || p.isEmpty());
		Pattern custom = (type == PrincipalSearchType.CUSTOM ? Pattern.compile(("\\Q" + p + "\\E").replace("*", "\\E.*\\Q")) : null);
		List<T> found = new ArrayList<T>();
		for (T t : all)
		{
			String name = t.searchName(attribute).toLowerCase(Locale.ROOT);
			if (everyone
					|| (type == PrincipalSearchType.EXACT && name.equals(p))
					|| (type == PrincipalSearchType.PREFIX_MATCH && name.startsWith(p))
					|| (type == PrincipalSearchType.SUFFIX_MATCH && name.endsWith(p))
					|| (type == PrincipalSearchType.CONTAINS && name.contains(p))
					|| (custom != null && custom.matcher(name).matches()))
				found.add(t);
		}
		if (sort == PrincipalSearchSortType.ASCENDING || sort == PrincipalSearchSortType.DESCENDING)
		{
			Comparator<T> byName = Comparator.comparing(t -> t.searchName(attribute), String.CASE_INSENSITIVE_ORDER);
			found.sort(sort == PrincipalSearchSortType.ASCENDING ? byName : byName.reversed());
		}
		return found;
	}

	public String toString()
	{
		return m_name;
	}
}
