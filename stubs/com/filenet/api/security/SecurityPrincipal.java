// Stand-in for the content engine's Java API (the server cannot be had here): what users and groups of a realm share.
package com.filenet.api.security;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.util.EngineSetImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class SecurityPrincipal
{
	private final Realm m_realm;
	private final String m_shortName;
	private final String m_distinguishedName;
	private final String m_displayName;
	private final Id m_id;
	final List<Group> m_memberOf = new ArrayList<Group>();

	SecurityPrincipal(Realm realm, String shortName, String distinguishedName, String displayName, Id id)
	{
		m_realm = realm;
		m_shortName = shortName;
		m_distinguishedName = distinguishedName;
		m_displayName = displayName;
		m_id = id;
	}

	public Realm get_Realm()
	{
		return m_realm;
	}

	public String get_ShortName()
	{
		return m_shortName;
	}

	public String get_DistinguishedName()
	{
		return m_distinguishedName;
	}

	public String get_DisplayName()
	{
		return m_displayName;
	}

	public Id get_Id()
	{
		return m_id;
	}

	/** The groups that list this principal as a direct member. */
	public GroupSet get_MemberOfGroups()
	{
		return new EngineSetImpl(m_memberOf, null);
	}

	/** The name a search on the attribute looks at (the short name unless DISPLAY_NAME). */
	String searchName(PrincipalSearchAttribute attribute)
	{
		String s = (attribute == PrincipalSearchAttribute.DISPLAY_NAME ? m_displayName : m_shortName);
		return (s == null ? "" : s);
	}

	public String toString()
	{
		return m_distinguishedName;
	}
}
