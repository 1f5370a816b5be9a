/*
 * Builds a SOAP client session from a credentials token and the test web app's router URL for one
 * connection point. It then checks that session calls reach the engine and return its answers, and
 * that failures on the server arrive as a VWException carrying the server's key.
 */
package filenet.pe.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.server.rpc.RPCHeader;
import filenet.vw.soap.VWSOAPRouterURL;

import org.junit.Test;

import testutil.WebApp;

/**
 * A command of a SOAPClientSession goes over HTTP to the router in the web app, reaches the
 * engine and comes back.
 */
public class SOAPClientSessionTest
{
	private static SOAPClientSession session(String user, String password, String cp) throws Exception
	{
		// The token comes from an RPC header built from only the user and password; the other
		// header arguments are null or false.
		String creds = RPCHeader.constructHeader(null, user, password, false, null, null).getTk();
		return new SOAPClientSession(creds, new VWSOAPRouterURL(WebApp.router(cp)));
	}

	@Test
	public void commandsReachTheEngineAndComeBack() throws Exception
	{
		SOAPClientSession s = session("carol", "carol", "CP1");
		assertEquals("carol", s.getUserName());
		assertEquals("peserver", s.getServerName());
		assertEquals(1, s.getIsolatedRegion());
		assertArrayEquals(new String[] { "DefaultEventLog", "ClaimsLog" }, s.getLogNames());
		// The region number follows the connection point: CP1 gives region 1 and CP2 gives region
		// 2.
		assertEquals(2, session("carol", "carol", "CP2").getIsolatedRegion());
	}

	@Test
	public void serverErrorComesBackAsVWException() throws Exception
	{
		try
		{
			session("carol", "carol", "CP1").getCurrentVersion();
			fail();
		}
		catch (VWException e)
		{
			// getCurrentVersion is not served by the engine, and the server's key and message
			// reach the client-side exception unchanged.
			assertEquals("vw.server.VWCommandSessionNotSupported", e.getKey());
			assertEquals("getCurrentVersion is not supported by the stand-in engine.", e.getMessage());
		}
	}

	@Test
	public void wrongPasswordAndUnknownConnectionPointAreRefused() throws Exception
	{
		try
		{
			// The password does not match the user's, so the logon is refused with the
			// logon-failure key.
			session("carol", "alice", "CP1").getServerName();
			fail();
		}
		catch (VWException e)
		{
			assertEquals("pe.ceutils.ConnectionPointsLogonFailed", e.getKey());
		}
		try
		{
			// CP9 is a connection point the engine does not know, so the command factory refuses
			// it.
			session("carol", "carol", "CP9").getServerName();
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.server.PECommandsFactoryNoConnectionPoint", e.getKey());
		}
	}
}
