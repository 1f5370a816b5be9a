/*
 * Checks the directory and security side of VWSession in region 1. It covers converting between
 * user names and ids, participant lookups, user records, group membership, security domains and
 * privileges. It also covers paged principal searches through VWParticipantList and
 * VWSecurityList, and application spaces with their roles and members. Each test logs on through
 * the logon helper, which applies the test directory's password convention, and failing calls are
 * checked by exact message through assertRefused.
 */
package filenet.vw.api;

import static filenet.vw.api.VWSessionWorkTest.assertRefused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import testutil.WebApp;

/**
 * Sessions through the router of the web app, in region 1: users, groups and their ids,
 * searches, membership, privileges, user records; application spaces and roles.
 */
public class VWSessionSecurityTest
{
	/**
	 * Every user's password equals the user name except Administrator's, which is admin; sessions
	 * always go to connection point CP1.
	 */
	private static VWSession logon(String user) throws Exception
	{
		return new VWSession(user, user.equals("Administrator") ? "admin" : user, WebApp.router("CP1"));
	}

	@Test
	public void usersGroupsAndSecurity() throws Exception
	{
		VWSession s = logon("alice");
		int carol = s.convertUserNameToId("carol");
		assertEquals("carol", s.convertIdToUserName(carol));
		// Name lookup ignores case: CAROL resolves to the same id as carol.
		assertEquals(carol, s.convertUserNameToId("CAROL"));
		s.updateAPIUserCache();
		VWParticipant managers = s.convertIdToUserNamePx(s.convertUserNameToId("Managers"));
		assertEquals("Managers", managers.getParticipantName());
		// Ids are converted in the order given, so index 0 is carol and index 1 the logged-on
		// user, whose id comes from getCurrentUserSecId.
		VWParticipant[] px = s.convertIdsToUserNamesPx(new long[] { carol, s.getCurrentUserSecId() });
		assertEquals("Carol Clark", px[0].getDisplayName());
		assertEquals("alice", px[1].getParticipantName());
		// An unknown name in the domain lookup leaves a null at its position rather than raising
		// an exception or shortening the array.
		VWParticipant[] jane = s.fetchParticipantsPx("partners.org", new String[] { "jsmith", "nobody" });
		assertEquals("jsmith", jane[0].getParticipantName());
		assertEquals("Jane Smith", jane[0].getDisplayName());
		assertNull(jane[1]);

		assertEquals("alice", s.fetchCurrentUserInfo().getName());
		assertEquals("bob@example.com", s.fetchUserInfo("bob").getEMailAddress());
		// fetchUserInfoList also keeps a slot for an unknown user, but fills it with a record
		// whose e-mail address is null.
		assertNull(s.fetchUserInfoList(new String[] { "bob", "nobody" })[1].getEMailAddress());
		// a logon gives the user a record in the region
		logon("carol");
		List<String> records = new ArrayList<String>();
		// Records are listed for region 1. dave, a partners.org user who has no logon in this
		// test, must be absent.
		for (VWUserInfo u : s.fetchUserRecords(1, true))
			records.add(u.getName());
		assertTrue(records.toString(), records.containsAll(List.of("alice", "carol")) && !records.contains("dave"));

		assertTrue(s.isMemberOfGroup("Staff"));
		assertFalse(s.isMemberOfGroup("Partners"));
		assertFalse(s.isMemberOfGroupByDomain("partners.org", "Managers"));
		// fetchIsGroup answers per name in input order, and an unknown name is reported as false
		// rather than refused.
		assertArrayEquals(new boolean[] { true, false, false }, s.fetchIsGroup(new String[] { "Managers", "bob", "nobody" }));
		assertEquals(VWSession.DS_TYPE_LDAP, s.getSecurityDatabaseType());
		// The default domain has an empty name, and partners.org is the second domain listed.
		assertEquals("", s.getDefaultSecurityDomain().getName());
		assertEquals("partners.org", s.fetchSecurityDomains()[1].getName());
		assertEquals(VWSession.PRIVILEGES_CONFIGURATION, s.fetchPrivileges());
		// Privileges form a bit mask: Administrator holds both flags, alice only configuration and
		// carol none.
		assertEquals(VWSession.PRIVILEGES_ADMINISTRATOR | VWSession.PRIVILEGES_CONFIGURATION, logon("Administrator").fetchPrivileges());
		assertEquals(0, logon("carol").fetchPrivileges());

		assertRefused("convertUserNameToId, User name was null or empty", () -> s.convertUserNameToId(""));
		assertRefused("convertUserNameToId, User name nobody not found.", () -> s.convertUserNameToId("nobody"));
		assertRefused("convertIdToUserName, User ID 999 not found.", () -> s.convertIdToUserName(999));
		assertRefused("The group name is null or empty.", () -> s.isMemberOfGroup(null));
	}

	/**
	 * Searches of the directory: match and sort types, domains, and chunks that page through the
	 * lists realm by realm, also when a chunk ends with a realm.
	 */
	@Test
	public void searchesMatchSortAndPage() throws Exception
	{
		VWSession s = logon("bob");
		// A page size of 1 returns one participant per fetch in descending order. fetchNext moves
		// to the next page and returns false once no page is left.
		VWParticipantList smiths = s.findUsersByDomain(null, "J", VWSession.SEARCH_TYPE_PREFIX_MATCH, VWSession.SORT_TYPE_DESCENDING, 1);
		assertEquals("John Smith", smiths.fetchedObjects[0].getDisplayName());
		assertTrue(smiths.fetchNext());
		assertEquals("Jane Smith", smiths.fetchedObjects[0].getDisplayName());
		assertFalse(smiths.fetchNext());
		// In a custom search * matches any run of characters, so *a*s selects names containing an
		// a and ending in s. names reads until next returns null, so a page size of 2 still yields
		// all three.
		assertEquals(List.of("Managers", "PEAdministrators", "Partners"), names(s.findGroups("*a*s", VWSession.SEARCH_TYPE_CUSTOM, VWSession.SORT_TYPE_ASCENDING, 2)));
		assertEquals(List.of("carol"), names(s.findUsers("ol", VWSession.SEARCH_TYPE_SUFFIX_MATCH, VWSession.SORT_TYPE_NONE, 5)));
		// Page size 3 still yields eleven names, because names keeps calling next across page and
		// realm boundaries.
		assertEquals(11, names(s.fetchUsers(3, true)).size());
		assertEquals(4, names(s.fetchUserGroups(1)).size());
		// A null pattern with SEARCH_TYPE_NONE lists the whole partners.org domain. Its two users
		// fit one page of 5, so fetchNext finds nothing more.
		VWParticipantList partners = s.findUsersByDomain("partners.org", null, VWSession.SEARCH_TYPE_NONE, VWSession.SORT_TYPE_ASCENDING, 5);
		assertEquals("dave", partners.fetchedObjects[0].getParticipantName());
		assertEquals(2, partners.fetchedObjects.length);
		assertFalse(partners.fetchNext());
		// The contains match on art, with sort type 0, finds a single group in partners.org.
		assertEquals(1, s.findGroupsByDomain("partners.org", "art", VWSession.SEARCH_TYPE_CONTAINS, 0, 5).fetchedObjects.length);
		assertRefused("No principal search type 9", () -> s.findUsers("a", 9, 0, 5));
	}

	@Test
	public void applicationSpacesAndRoles() throws Exception
	{
		VWSession alice = logon("alice");
		// Application spaces and role names come back as arrays in the order checked here; roles
		// are requested with read access on the application space.
		assertArrayEquals(new String[] { "ClaimsApp", "HRApp" }, alice.fetchAppSpaceNames(false));
		assertArrayEquals(new String[] { "Adjuster", "Supervisor" }, alice.fetchRoleNames("ClaimsApp", VWSession.ACCESS_READ_APPLICATIONSPACE));
		// With ROLE_INCLUDE_MEMBERS each role carries its members, users and groups alike, such as
		// Partners. With option 0 the members stay null.
		VWRole[] roles = alice.fetchRoles("ClaimsApp", VWSession.ROLE_INCLUDE_MEMBERS, VWSession.ACCESS_READ_APPLICATIONSPACE);
		assertArrayEquals(new String[] { "alice", "Partners" }, roles[0].getMembers());
		assertNull(alice.fetchRoles("ClaimsApp", 0, VWSession.ACCESS_READ_APPLICATIONSPACE)[1].getMembers());
		// alice is a member of Adjuster herself and of Supervisor through Managers; bob only of Supervisor
		assertEquals(2, alice.fetchMyRoles("ClaimsApp").length);
		VWSession bob = logon("bob");
		assertEquals("Supervisor", bob.fetchMyRoles("ClaimsApp")[0].getName());
		// A role the user does not hold makes fetchMyRole return null rather than raise an error.
		assertNull(bob.fetchMyRole("Adjuster", "ClaimsApp"));
		assertEquals("Reviews claims", alice.fetchMyRole("Adjuster", "ClaimsApp").getDescription());
		// The two-argument fetchRole returns null for bob, while the overload with option 0 and
		// read access returns the role.
		assertNull(bob.fetchRole("ClaimsApp", "Adjuster"));
		assertEquals("ClaimsApp", bob.fetchRole("ClaimsApp", "Adjuster", 0, VWSession.ACCESS_READ_APPLICATIONSPACE).getApplicationSpaceName());

		// The level flag decides how much is filled: APPLICATIONSPACE_ONLY leaves roles null,
		// INCLUDING_ROLES fills them, and INCLUDING_ROLE_MEMBERS also fills their members.
		assertNull(bob.fetchApplicationSpaces(VWSession.APPLICATIONSPACE_ONLY)[0].getRoles());
		assertEquals(2, bob.fetchApplicationSpaces(VWSession.APPLICATIONSPACE_INCLUDING_ROLES)[0].getRoles().length);
		assertArrayEquals(new String[] { "carol" }, bob.fetchApplicationSpace("HRApp", VWSession.APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS).getRoles()[0].getMembers());
		// An unknown application space gives null here, whereas fetchRoleNames on the same name is
		// refused below.
		assertNull(bob.fetchApplicationSpace("Payroll", 0));
		// fetchRoleMembers resolves each member to a participant with a display name, group
		// members included.
		VWParticipant[] members = bob.fetchRoleMembers("ClaimsApp", "Adjuster");
		assertEquals("Alice Adams", members[0].getDisplayName());
		assertEquals("Partner Staff", members[1].getDisplayName());

		assertRefused("An empty or null appspace name is not allowed.", () -> bob.fetchRole("", "Adjuster"));
		assertRefused("There is no application space Payroll.", () -> bob.fetchRoleNames("Payroll", 0));
		assertRefused("The application space ClaimsApp has no role Clerk.", () -> bob.fetchRoleMembers("ClaimsApp", "Clerk"));
	}

	/**
	 * Drains a VWSecurityList by calling next until it returns null, so every page the list
	 * fetches is collected.
	 */
	private static List<String> names(VWSecurityList list) throws Exception
	{
		List<String> names = new ArrayList<String>();
		for (String n; (n = list.next()) != null; )
			names.add(n);
		return names;
	}
}
