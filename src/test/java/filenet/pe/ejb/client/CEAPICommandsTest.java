package filenet.pe.ejb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.server.VWSecurityQueryResults;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules of directory searches and name resolution, over the content engine's seed (realms example.com and partners.org): the
 * directory searched a chunk at a time, and names resolved to participants. The same searches
 * run through the router in VWSessionSecurityTest.
 */
public class CEAPICommandsTest
{
	private static final String CE = "http://localhost:9080/ce/";

	private static List<String> names(VWSecurityQueryResults r)
	{
		List<String> names = new ArrayList<String>();
		for (VWParticipant p : r.getParticipants())
			names.add(p.getParticipantName());
		return names;
	}

	/** Every chunk of the search, each as the list of its names. */
	private static List<List<String>> chunks(CEAPIFetchUserList query) throws Exception
	{
		List<List<String>> chunks = new ArrayList<List<String>>();
		for (VWSecurityQueryResults r = null; r == null || !r.isQueryIsOver(); )
			chunks.add(names(r = query.run()));
		return chunks;
	}

	/** A chunk that ends with a realm goes on with the next realm; a search that is over refuses more. */
	@Test
	public void chunksGoOnAcrossRealms() throws Exception
	{
		CEAPIFetchUserList users = new CEAPIFetchUserList(CE, 5, 1, null, null, 0, 0, 0L, null);
		assertTrue(users.expired());
		VWSecurityQueryResults r = users.run();
		assertEquals(List.of("Administrator", "alice", "bob", "carol", "jsmith"), names(r));
		assertEquals("jsmith", r.getLastRecord());
		assertFalse(r.isQueryIsOver());
		assertFalse(users.expired());
		r = users.run();
		assertEquals(List.of("dave", "jsmith"), names(r));
		assertTrue(r.isQueryIsOver());
		try
		{
			users.run();
			fail();
		}
		catch (VWException e)
		{
			assertEquals("The Query Is Over", e.getMessage());
		}
	}

	/** A realm's users come before its groups, each sorted; the pattern matches short or display names; a realm is named exactly. */
	@Test
	public void searchRules() throws Exception
	{
		assertEquals(List.of(List.of("jsmith", "carol", "bob", "alice"), List.of("Administrator", "Staff", "PEAdministrators", "Managers"),
			List.of("jsmith", "dave", "Partners")), chunks(new CEAPIFetchUserList(CE, 4, 3, "", "", 0, 2, 0L, null)));
		assertEquals(List.of(List.of("Administrator", "alice")), chunks(new CEAPIFetchUserList(CE, 0, 3, "A", null, 2, 0, 0L, null)));
		assertEquals(List.of(List.of("Administrator", "alice", "Staff")), chunks(new CEAPIFetchUserList(CE, 0, 3, "A", null, 2, 0, 0x10000L, null)));
		assertEquals(List.of(List.of("Partners")), chunks(new CEAPIFetchUserList(CE, 0, 2, "", "partners.org", 0, 0, 0L, null)));
		assertEquals(List.of(List.of()), chunks(new CEAPIFetchUserList(CE, 0, 2, "", "Partners.org", 0, 0, 0L, null)));
	}

	/** The web tier keeps each open search for the next chunk, which names the last record of the one before. */
	@Test
	public void openSearchesContinueFromTheirLastRecord() throws Exception
	{
		CEAPICommands c = new CEAPICommands(CE, CEAPICommands.subjectOf("bob"), null);
		VWSecurityQueryResults groups = c.fetchUserList(3, 2, null, "", null, 0, 1, 0L);
		VWSecurityQueryResults users = c.fetchUserList(3, 1, "", "", null, 0, 1, 0L);
		assertEquals(List.of("Managers", "PEAdministrators", "Staff"), names(groups));
		assertEquals(List.of("Partners"), names(c.fetchUserList(3, 2, "Staff", "", null, 0, 1, 0L)));
		assertEquals(List.of("carol", "jsmith", "dave"), names(c.fetchUserList(3, 1, users.getLastRecord(), "", null, 0, 1, 0L)));
		// a search that is over, or a chunk already continued, is not open
		for (Object[] last : new Object[][] { { 2, "Partners" }, { 1, "bob" } })
			try
			{
				c.fetchUserList(3, (Integer) last[0], (String) last[1], "", null, 0, 1, 0L);
				fail(last[1].toString());
			}
			catch (VWException e)
			{
				assertEquals("No open search continues after " + last[1] + ".", e.getMessage());
			}
	}

	/** A name gives its user or group; a name that is unknown, or names more than one principal (in one realm or two), gives null. */
	@Test
	public void namesResolveToParticipants() throws Exception
	{
		CEAPICommands c = new CEAPICommands(CE, CEAPICommands.subjectOf("bob"), null);
		VWParticipant[] p = c.fetchParticipants(null, new String[] { "alice", "cn=dave,dc=partners,dc=org", "example.com\\bob", "Managers", "jsmith",
			"partners.org\\jsmith", "nobody", "cn=nobody" }, 0x10001L);
		assertEquals("Alice Adams", p[0].getDisplayName());
		assertEquals("dave", p[1].getParticipantName());
		assertEquals("bob", p[2].getParticipantName());
		assertEquals("Managers", p[3].getParticipantName());
		for (int i = 4; i < p.length; i++)
			assertNull(String.valueOf(i), p[i]);
		p = c.fetchParticipants("PARTNERS.ORG", new String[] { "jsmith", "partners.org\\jsmith", "bob" }, 0x10001L);
		assertEquals("Jane Smith", p[0].getDisplayName());
		assertEquals("Jane Smith", p[1].getDisplayName());
		assertNull(p[2]);
	}
}
