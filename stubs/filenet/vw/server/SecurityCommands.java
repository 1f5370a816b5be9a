// Stand-in for the workflow engine (a whole server, not rebuilt here): the commands of a session
// about users, groups, security ids, privileges, user records, application spaces and their roles,
// answered from the content engine's directory (InMemoryCE) and the region's settings.
package filenet.vw.server;

import com.filenet.api.security.Group;
import com.filenet.api.security.Realm;
import com.filenet.api.security.SecurityPrincipal;
import com.filenet.api.security.User;
import com.filenet.apiimpl.util.InMemoryCE;

import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A user's security id is 1000 plus the user's place among the seed's users, a group's 2000 plus
 * its place among the seed's groups. A participant's name is the short name, or name@realm when
 * the short name is not unique. The methods follow the parameter order of the commands as
 * SOAPClientSession sends them.
 */
public final class SecurityCommands
{
	/** Role property flag: with members. Role security flag: only the roles of the user. */
	static final int ROLE_INCLUDE_MEMBERS = 0x04;
	static final int ROLES_OF_USER_ONLY = 0x04;

	private final VWCommandSession m_session;

	/** Keeps the record of the user logging on in the region. */
	SecurityCommands(VWCommandSession session)
	{
		m_session = session;
		User u = session.getUser();
		PERegionSettings settings = session.getRegion().m_settings;
		synchronized (settings)
		{
			settings.m_users.put(name(u), new VWEnvironmentData(name(u), id(u), u.get_ShortName() + "@" + u.get_Realm().get_Name()));
		}
	}

	public Long[] convertSecurityNamestoIds(String[] names, boolean ignoreErrors)
	{
		Long[] ids = new Long[names.length];
		for (int i = 0; i < ids.length; i++)
		{
			SecurityPrincipal p = principal(names[i], null);
			ids[i] = (p == null ? null : id(p));
		}
		return ids;
	}

	/** A participant for each id; null for an id of no user or group. */
	public VWParticipant[] convertSecurityIdstoNames(Long[] ids)
	{
		VWParticipant[] found = new VWParticipant[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			SecurityPrincipal p = (ids[i] == null ? null : byId(ids[i]));
			found[i] = (p == null ? null : participant(p));
		}
		return found;
	}

	/** The directory's realms; names are not case-sensitive. */
	public VWSecurityDomain[] fetchSecurityDomains()
	{
		List<VWSecurityDomain> domains = new ArrayList<VWSecurityDomain>();
		for (Realm r : InMemoryCE.domain().realms())
			domains.add(new VWSecurityDomain(r.get_Name(), false));
		return domains.toArray(new VWSecurityDomain[0]);
	}

	/** Whether the user is a member of the group (of the domain, when given), directly or through other groups. */
	public Boolean isMemberOfGroup(String groupName, String domain, long rpcFlags)
	{
		SecurityPrincipal g = principal(groupName, domain);
		return g instanceof Group && isMember(m_session.getUser(), (Group) g);
	}

	public Boolean[] fetchIsGroup(String[] names)
	{
		Boolean[] groups = new Boolean[names.length];
		for (int i = 0; i < groups.length; i++)
			groups[i] = principal(names[i], null) instanceof Group;
		return groups;
	}

	/**
	 * Members of the region's administrator group have the administrator and configuration
	 * privileges (1 and 2), members of its configuration group the configuration privilege.
	 */
	public int fetchPrivileges()
	{
		PERegionSettings s = m_session.getRegion().m_settings;
		return (isMember(m_session.getUser(), s.config("AdministratorGroup", null)) ? VWSession.PRIVILEGES_ADMINISTRATOR | VWSession.PRIVILEGES_CONFIGURATION : 0)
			| (isMember(m_session.getUser(), s.config("ConfigurationGroup", null)) ? VWSession.PRIVILEGES_CONFIGURATION : 0);
	}

	/** The records of the users who logged on to the region, by name, a page after the last record. */
	public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int bufferSize, VWEnvironmentData lastRecord, boolean includeAll)
	{
		PERegionSettings s = m_session.getRegion().m_settings;
		synchronized (s)
		{
			List<VWEnvironmentData> after = new ArrayList<VWEnvironmentData>(
				lastRecord == null ? s.m_users.values() : s.m_users.tailMap(lastRecord.getUserName(), false).values());
			int n = (bufferSize <= 0 ? after.size() : Math.min(bufferSize, after.size()));
			return new VWEnvironmentDataQueryResults(after.subList(0, n).toArray(new VWEnvironmentData[0]), n == after.size());
		}
	}

	public String[] fetchAppSpaceNames(boolean ignoreSecurity)
	{
		List<String> names = new ArrayList<String>();
		for (String[] a : m_session.getRegion().m_settings.m_appSpaces)
			names.add(a[1]);
		return names.toArray(new String[0]);
	}

	public String[] fetchRoleNames(int accessFlag, String appSpaceName)
	{
		List<String> names = new ArrayList<String>();
		for (String[] r : roles(appSpaceName))
			names.add(r[2]);
		return names.toArray(new String[0]);
	}

	/**
	 * The roles of the application space (those named, when names are given), with members for
	 * property flag 4, only the user's own roles for security flag 4.
	 */
	public VWRole[] fetchRoles(String appSpaceName, String[] roleNames, int propertyFlags, int securityFlags)
	{
		List<VWRole> found = new ArrayList<VWRole>();
		for (String[] r : roles(appSpaceName))
			if ((roleNames == null || List.of(roleNames).contains(r[2])) && ((securityFlags & ROLES_OF_USER_ONLY) == 0 || isRoleMember(r)))
				found.add(role(r, (propertyFlags & ROLE_INCLUDE_MEMBERS) != 0));
		return found.toArray(new VWRole[0]);
	}

	/**
	 * The application spaces (those named that exist, when names are given): with their roles for
	 * flag 1, roles and members for flag 2.
	 */
	public VWApplicationSpace[] fetchApplicationSpaces(String[] names, int flags)
	{
		List<VWApplicationSpace> found = new ArrayList<VWApplicationSpace>();
		for (String[] a : m_session.getRegion().m_settings.m_appSpaces)
			if (names == null || List.of(names).contains(a[1]))
			{
				List<VWRole> roles = new ArrayList<VWRole>();
				for (String[] r : roles(a[1]))
					roles.add(role(r, flags == VWSession.APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS));
				found.add(new VWApplicationSpace(a[1], a[2], flags == VWSession.APPLICATIONSPACE_ONLY ? null : roles.toArray(new VWRole[0])));
			}
		return found.toArray(new VWApplicationSpace[0]);
	}

	/** The role's members as participants (a member the directory does not know keeps its name). */
	public VWParticipantList fetchRoleParticipantsEx(String roleName, String appSpaceName, boolean runtimeCaller)
	{
		for (String[] r : roles(appSpaceName))
			if (r[2].equals(roleName))
			{
				List<VWParticipant> members = new ArrayList<VWParticipant>();
				for (String m : members(r))
				{
					SecurityPrincipal p = principal(m, null);
					members.add(p == null ? new VWParticipant(m) : participant(p));
				}
				return new VWParticipantList(members.toArray(new VWParticipant[0]));
			}
		throw new VWException("vw.server.SecurityCommandsNoRole", "The application space {0} has no role {1}.", appSpaceName, roleName);
	}

	private List<String[]> roles(String appSpaceName)
	{
		List<String[]> roles = m_session.getRegion().m_settings.roles(appSpaceName);
		if (roles == null)
			throw new VWException("vw.server.SecurityCommandsNoAppSpace", "There is no application space {0}.", appSpaceName);
		return roles;
	}

	private static VWRole role(String[] r, boolean withMembers)
	{
		return new VWRole(r[2], r[1], r[3], withMembers ? members(r).toArray(new String[0]) : null);
	}

	private static List<String> members(String[] r)
	{
		List<String> members = new ArrayList<String>();
		for (String m : (r.length > 4 ? r[4].split(",") : new String[0]))
			if (!m.trim().isEmpty())
				members.add(m.trim());
		return members;
	}

	private boolean isRoleMember(String[] role)
	{
		for (String m : members(role))
			if (isMember(m_session.getUser(), m))
				return true;
		return false;
	}

	/** Whether the user is the principal of that name or a member of the group of that name. */
	static boolean isMember(User u, String name)
	{
		SecurityPrincipal p = (name == null ? null : principal(name, null));
		return p == u || (p instanceof Group && isMember(u, (Group) p));
	}

	static boolean isMember(SecurityPrincipal p, Group g)
	{
		for (Iterator it = p.get_MemberOfGroups().iterator(); it.hasNext(); )
		{
			Group parent = (Group) it.next();
			if (parent == g || isMember(parent, g))
				return true;
		}
		return false;
	}

	/**
	 * The user (else the group) of that name (short name, distinguished name, name@realm or
	 * realm\name, in the realm when one is given); null when there is none or more than one.
	 */
	static SecurityPrincipal principal(String name, String realm)
	{
		if (name == null)
			return null;
		String n = (realm == null || realm.isEmpty() || name.indexOf('\\') >= 0 || name.indexOf('@') >= 0 || name.indexOf('=') >= 0 ? name : realm + "\\" + name);
		for (boolean group : new boolean[] { false, true })
		{
			try
			{
				return InMemoryCE.findPrincipal(n, group);
			}
			catch (RuntimeException e)
			{
				// no such user: try the groups
			}
		}
		return null;
	}

	static long id(SecurityPrincipal p)
	{
		if (p instanceof User)
			return PEEngine.securityId((User) p);
		List<String[]> groups = InMemoryCE.seed("group");
		for (int i = 0; i < groups.size(); i++)
			if (groups.get(i)[0].equalsIgnoreCase(p.get_Realm().get_Name()) && groups.get(i)[1].equalsIgnoreCase(p.get_ShortName()))
				return 2000 + i;
		return -1;
	}

	static SecurityPrincipal byId(long id)
	{
		List<String[]> seed = InMemoryCE.seed(id < 2000 ? "user" : "group");
		int i = (int) (id - (id < 2000 ? 1000 : 2000));
		return (i < 0 || i >= seed.size() ? null : InMemoryCE.findPrincipal(seed.get(i)[0] + "\\" + seed.get(i)[1], id >= 2000));
	}

	static String name(SecurityPrincipal p)
	{
		return principal(p.get_ShortName(), null) == p ? p.get_ShortName() : p.get_ShortName() + "@" + p.get_Realm().get_Name();
	}

	static VWParticipant participant(SecurityPrincipal p)
	{
		VWParticipant participant = new VWParticipant(name(p));
		participant.setDisplayName(p.get_DisplayName());
		return participant;
	}
}
