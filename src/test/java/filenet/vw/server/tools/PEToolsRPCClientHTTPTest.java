/*
 * Tests PEToolsRPCClientHTTP against the web app's tools endpoint: ping and test, async jobs that
 * return records with a status, looking up and aborting a job by label and id, and refusals on the
 * client side and on the server side. Each test gets a client from getInstance with the endpoint
 * URL and credentials.
 */
package filenet.vw.server.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;

import org.junit.Test;

import testutil.WebApp;

/**
 * The tools RPC client against the engine's tools endpoint in the web app.
 */
public class PEToolsRPCClientHTTPTest
{
	private static PEToolsRPCClientHTTP client(String user, String pw) throws Exception
	{
		// Plain token, with no locale.
		return PEToolsRPCClientHTTP.getInstance(WebApp.url("/api/petoolsapi"), user, pw, false, null);
	}

	/** Ping and test, as the main does them. */
	@Test
	public void pingAndTest() throws Exception
	{
		PEToolsRPCClientHTTP cl = client("Administrator", "admin");
		assertTrue(cl.jpe_tools_ping(null, "HI").endsWith(" answer Administrator: HI"));
		cl.jpe_tools_test(null);
		// A null endpoint URL yields a null client rather than an exception.
		assertNull(PEToolsRPCClientHTTP.getInstance(null, "Administrator", "admin", false, null));
	}

	/** The async jobs run on a connection point's region; their records are kept by label. */
	@Test
	public void asyncJobs() throws Exception
	{
		// This overload also takes an encrypted token, a locale and a tenant.
		PEToolsRPCClientHTTP cl = PEToolsRPCClientHTTP.getInstance(WebApp.url("/api/petoolsapi"), "Administrator", "admin", true, java.util.Locale.FRANCE, "t1");
		AsyncRPCRecord job = cl.jpe_tools_asyncCommand(null, new AsyncRPCCacheAllUsersGroupsParam("CP1"), null);
		assertEquals(AsyncRPCConst.RPC_Async_CacheAllUsersGroupsLabel, job.getLabel());
		assertEquals("Completed: cached 7 users and 4 groups", job.getStatus());
		// The user count varies, so only the shape of the status is checked.
		assertTrue(cl.jpe_tools_asyncCommand(null, new AsyncRPCUsrInconsistentParameters("CP1", true, true), null).getStatus()
			.matches("Completed: \\d+ users checked, 0 inconsistent"));
		assertEquals("Completed: notifications of region 1 go through mail.example.com:2525 from workflow@example.com",
			cl.jpe_tools_asyncCommand(null, new AsyncRPCEmailNotificationParameters("CP1", true), null).getStatus());
		// Region 2 has no SMTP host, so the job ends as Failed; the call still returns a record
		// instead of throwing.
		AsyncRPCRecord failed = cl.jpe_tools_asyncCommand(null, new AsyncRPCEmailNotificationParameters("CP2", false), null);
		assertEquals("Failed: Region 2 has no SMTP host.", failed.getStatus());

		// Status is looked up by label and an array of job ids; one id gives one record.
		Object[] status = cl.jpe_tools_asyncGetStatus(null, AsyncRPCConst.RPC_Async_EmailNotification, new Object[] { failed.getId() }, null);
		assertEquals(1, status.length);
		assertEquals(failed.getStatus(), ((AsyncRPCRecord) status[0]).getStatus());
		try
		{
			// A job that has already ended cannot be aborted.
			cl.jpe_tools_asyncAbort(null, AsyncRPCConst.RPC_Async_EmailNotification, new Object[] { failed.getId() }, null);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.server.PEToolsCommandsJobEnded", e.getKey());
		}
		try
		{
			// An unknown connection point is refused when the command is sent, with no record
			// created.
			cl.jpe_tools_asyncCommand(null, new AsyncRPCCacheAllUsersGroupsParam("CP9"), null);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("The connection point CP9 is not defined.", e.getMessage());
		}
	}

	/** A name not in the interface is refused before any call; bad credentials by the endpoint. */
	@Test
	public void refusals() throws Exception
	{
		try
		{
			// The host cannot be reached, so the refusal shows that the RPC name is checked before
			// any request is made.
			PEToolsRPCClientHTTP.getInstance("http://nowhere.invalid/peengine/api/petoolsapi", "a", "b", false, null).invokeRPC("jpe_tools_drop", new Object[1]);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("filenet.jpe.rpc.tools.PEToolsRPCClientHTTP.invokeInvalidRPC", e.getKey());
		}
		try
		{
			// A wrong password is refused by the endpoint, with the servlet's logon-failed key.
			client("Administrator", "wrong").jpe_tools_ping(null, "HI");
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.server.PEToolsServletLogonFailed", e.getKey());
		}
	}
}
