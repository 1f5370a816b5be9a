/*
 * Covers logon and logoff of VWSession through a connection point's router URL, and the name
 * lookups of a region. Logon works with a user name and password, with the token of an existing
 * session, or with credentials inside the URL. Refused logons are told apart by message key or
 * message. The remaining tests list and fetch queues, rosters and event logs by name, and let a
 * workflow's validation ask the session about queues and step processors.
 */
package filenet.vw.api;

import static filenet.vw.api.VWSessionWorkTest.assertRefused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

import testutil.WebApp;

/**
 * Sessions logged on through the router of the web app, and the queues, rosters and
 * event logs of the region.
 */
public class VWSessionTest
{
	@Test
	public void logsOnWithPasswordTokenOrUrlAndOff() throws Exception
	{
		// Logon by e-mail address resolves to the short user name alice, on CP1's server and
		// region 1.
		VWSession s = new VWSession("alice@example.com", "alice", WebApp.router("CP1"));
		assertEquals("alice", s.getUserName());
		assertEquals("peserver", s.getServerName());
		assertEquals("CP1", s.getConnectionPointName());
		assertEquals(1, s.getIsolatedRegion());
		assertTrue(s.isLoggedOn());

		VWSession byToken = new VWSession();
		// A token from the CP1 session logs on to CP2 as the same user, but in region 2.
		byToken.logonWithToken(s.getToken(), WebApp.router("CP2"));
		assertEquals("alice", byToken.getUserName());
		assertEquals(2, byToken.getIsolatedRegion());

		// Credentials placed in the URL as user:password before the host log on without separate
		// arguments.
		VWSession byUrl = new VWSession(WebApp.router("CP1").replace("http://", "http://bob:bob@"));
		assertEquals("bob", byUrl.getUserName());
		assertEquals("bob", byUrl.fetchCurrentUserInfo().getName());

		s.logoff();
		assertFalse(s.isLoggedOn());
		try
		{
			s.getServerName();
			fail();
		}
		catch (VWException e)
		{
			assertEquals("No logged-on session exists.", e.getMessage());
		}
	}

	@Test
	public void logonsThatAreRefused() throws Exception
	{
		// Each pair is refused with the same key: a wrong password, an unknown user, and a user
		// from partners.org.
		for (String[] bad : new String[][] { { "alice", "bob" }, { "nobody", "x" }, { "jsmith", "jsmith" } })
			try
			{
				new VWSession(bad[0], bad[1], WebApp.router("CP1"));
				fail(bad[0]);
			}
			catch (VWException e)
			{
				assertEquals("pe.ceutils.ConnectionPointsLogonFailed", e.getKey());
			}
		try
		{
			// A made-up token is refused by message rather than by key.
			new VWSession().logonWithToken("PE-token:forged", WebApp.router("CP1"));
			fail();
		}
		catch (VWException e)
		{
			assertEquals("The logon token is not valid.", e.getMessage());
		}
		try
		{
			// A router URL without credentials is refused with its own key.
			new VWSession(WebApp.router("CP1"));
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.server.PECommandsFactoryNoCredentials", e.getKey());
		}
	}

	@Test
	public void queuesRostersAndLogsByName() throws Exception
	{
		VWSession s = new VWSession("bob", "bob", WebApp.router("CP1"));
		// QUEUE_PROCESS and QUEUE_USER_CENTRIC combine, and user-centric queues carry the suffix
		// (0). getQueueNames(false) gives the same list, while the system queue comes only with
		// QUEUE_SYSTEM.
		assertArrayEquals(new String[] { "Inbox(0)", "Tracker(0)", "Claims", "Approvals" },
			s.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC));
		assertArrayEquals(new String[] { "Conductor" }, s.fetchQueueNames(VWSession.QUEUE_SYSTEM));
		assertArrayEquals(new String[] { "Inbox(0)", "Tracker(0)", "Claims", "Approvals" }, s.getQueueNames(false));
		assertArrayEquals(new String[] { "DefaultRoster", "ClaimsRoster" }, s.getRosterNames());
		assertArrayEquals(new String[] { "DefaultEventLog", "ClaimsLog" }, s.fetchEventLogNames());

		// getQueue accepts Inbox with or without the (0) suffix, and the name it returns drops the
		// suffix.
		assertEquals("Inbox", s.getQueue("Inbox").getName());
		assertEquals(2, s.getQueue("Inbox(0)").fetchQueueDefinition().getQueueType());
		assertEquals(1, s.getQueue("Claims").fetchQueueDefinition().getQueueType());
		assertEquals("ClaimsRoster", s.getRoster("ClaimsRoster").getName());
		assertEquals("F_WobNum", s.getRoster("ClaimsRoster").fetchRosterDefinition().getIndexes()[0].getFieldNames()[0]);
		assertEquals("ClaimsLog", s.fetchEventLog("ClaimsLog").getName());
		// with a client locale names go through the region's translations, of which there are none
		s.setClientLocale(java.util.Locale.FRANCE);
		assertEquals("Claims", s.getQueue("Claims").getName());

		// Only exact names are valid: Payments is refused, and so are Claim and Inb, prefixes of
		// known names.
		assertRefused("The queue name \"Payments\" is not valid for this session.", () -> s.getQueue("Payments"));
		assertRefused("The queue name \"Claim\" is not valid for this session.", () -> s.getQueue("Claim"));
		assertRefused("The queue name \"Inb\" is not valid for this session.", () -> s.getQueue("Inb"));
		assertRefused("The roster name Payments is not valid for this session.", () -> s.getRoster("Payments"));
		assertRefused("The log name Payments is not valid for this session.", () -> s.fetchEventLog("Payments"));
		assertRefused("The queue name is null or empty.", () -> s.getQueue(""));
	}

	/** The validation of a workflow asks the session for queues and step processors. */
	@Test
	public void validationLooksUpQueuesAndStepProcessors() throws Exception
	{
		VWSession s = new VWSession("bob", "bob", WebApp.router("CP1"));
		// Errors are gathered as step name and message. None may mention Inbox, while the missing
		// queue on Pay and the two unknown processor values must appear.
		VWWorkflowDefinition wf = VWWorkflowDefinitionTest.sample();
		ArrayList<String> messages = new ArrayList<String>();
		for (VWValidationError e : wf.validate(s))
			messages.add(e.getStepName() + ": " + e.getMessage());
		String all = String.join("\n", messages);
		assertFalse(all, all.contains("Inbox"));
		assertTrue(all, all.contains("Pay: Either the queue, Payments, does not exist"));
		assertTrue(all, all.contains("Review: The Requested Interface value, Step Processor, is invalid"));
		assertTrue(all, all.contains("Pay: The Requested Interface value, 7, is invalid"));
	}
}
