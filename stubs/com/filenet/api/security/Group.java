// Stand-in for the content engine's Java API (the server cannot be had here): a group of a realm, whose members are users or groups.
package com.filenet.api.security;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.util.EngineSetImpl;

import java.util.ArrayList;
import java.util.List;

public class Group extends SecurityPrincipal
{
	private final List<SecurityPrincipal> m_members = new ArrayList<SecurityPrincipal>();

	Group(Realm realm, String shortName, String distinguishedName, String displayName, Id id)
	{
		super(realm, shortName, distinguishedName, displayName, id);
	}

	/** Stand-in: makes the user or group a direct member. */
	public void addMember(SecurityPrincipal member)
	{
		if (!m_members.contains(member))
		{
			m_members.add(member);
			member.m_memberOf.add(this);
		}
	}

	public UserSet get_Users()
	{
		return new EngineSetImpl(members(User.class), null);
	}

	public GroupSet get_Groups()
	{
		return new EngineSetImpl(members(Group.class), null);
	}

	private List<SecurityPrincipal> members(Class<?> type)
	{
		List<SecurityPrincipal> list = new ArrayList<SecurityPrincipal>();
		for (SecurityPrincipal p : m_members)
			if (type.isInstance(p))
				list.add(p);
		return list;
	}
}
