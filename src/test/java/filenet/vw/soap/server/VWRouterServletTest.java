/*
 * Tests the router servlet: its status page, then error paths of the wire format. Most requests go
 * through PostURLDefault with carol's encrypted token as X-Authorization. The raw post helper sets
 * the RPC name and version headers by hand, so bodies that PostURLDefault would never send can be
 * tested. Errors come back as VWException, checked by key, message or cause.
 */
package filenet.vw.soap.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.server.rpc.AppletRPCHeader;
import filenet.vw.server.rpc.IPECommandsRPC;
import filenet.vw.server.rpc.PostURLDefault;
import filenet.vw.server.rpc.RPCHeader;
import filenet.vw.server.rpc.SerializationUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import testutil.WebApp;

/**
 * The router's status page; then the wire format's error paths.
 */
public class VWRouterServletTest
{
	/**
	 * Encrypted token for carol, sent as the X-Authorization header.
	 */
	private static final String CAROL = RPCHeader.constructHeader(null, "carol", "carol", true, null, null).getTk();

	@Test
	public void statusPage() throws Exception
	{
		String page;
		try (InputStream in = new URL(WebApp.url("/vwsoaprouter")).openStream())
		{
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("RESPONDED OK"));
		assertTrue(page, page.contains("There is no logged-on session available"));
		assertTrue(page, page.contains("No user is logged on to the web client session."));
		assertTrue(page, page.contains("buildLine=dap521.003.172"));
	}

	@Test
	public void requestWithoutRpcNameIsAMismatchedClient() throws Exception
	{
		// No X-FNP8PE-API header, so the servlet cannot tell which RPC was meant.
		assertRefused("filenet.vw.soap.server.MismatchedClient", null, new byte[] { 1, 2, 3 }, null);
	}

	@Test
	public void unreadableBodyOfAnOlderClientIsAVersionMismatch() throws Exception
	{
		// Version 20993 (0x5201) is below the server's 0x5202, so an unreadable body is reported
		// as a version mismatch.
		assertRefused("client.version.mismatched", "getServerName", "not serialized".getBytes(), "20993");
		// the same body from a client of the right version is only an I/O error
		try
		{
			// 20994 is 0x5202, the current version, so the same body yields the stream's own
			// exception as the cause.
			post("getServerName", "not serialized".getBytes(), "20994");
			fail();
		}
		catch (VWException e)
		{
			assertEquals("java.io.StreamCorruptedException", e.getCause().getClass().getName());
		}
		// and so is a body that holds a class no parameter is made of
		try
		{
			// SimpleDateFormat is refused while the body is read, and InvalidClassException is the
			// cause.
			postObjects("getServerName", CAROL, header(), new java.text.SimpleDateFormat());
			fail();
		}
		catch (VWException e)
		{
			assertEquals("java.io.InvalidClassException", e.getCause().getClass().getName());
		}
	}

	@Test
	public void commandsThatAreNotTheEnginesAreRefused() throws Exception
	{
		try
		{
			// An RPC name that is not an engine command is refused; the message counts parameters
			// after the header.
			postObjects("dropRegion", CAROL, header());
			fail();
		}
		catch (VWException e)
		{
			assertEquals("dropRegion with 0 parameters is not a command of the engine.", e.getMessage());
		}
	}

	@Test
	public void requestWithoutCredentialsIsRefused() throws Exception
	{
		try
		{
			// Without X-Authorization the session has no credentials.
			postObjects("getServerName", null, header());
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.soap.server.VWSOAPSessionInfoNoCredentials", e.getKey());
		}
	}

	@Test
	public void otherServerErrorsComeWrappedAndHttpErrorsAreReported() throws Exception
	{
		try
		{
			// A String where the header is expected fails on the server, and the
			// ClassCastException comes back as the cause.
			postObjects("getServerName", CAROL, "not a header");
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getCause() instanceof ClassCastException);
		}
		try
		{
			// A path with no servlet gives an HTTP error, reported with its own key.
			new PostURLDefault(WebApp.url("/nowhere")).postObjects("getServerName", new Object[] { header() }, 0, 0, -1, "APPLET", IPECommandsRPC.VERSION, null);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.server.rpc.PostURLDefaultHttpError", e.getKey());
		}
	}

	private static AppletRPCHeader header()
	{
		return new AppletRPCHeader("g", null, "CP1", null, null, null);
	}

	private static Object postObjects(String rpc, String creds, Object... params) throws Exception
	{
		PostURLDefault post = new PostURLDefault(WebApp.url("/vwsoaprouter"));
		if (creds != null)
			post.setRequestProperty("X-Authorization", creds);
		return post.postObjects(rpc, params, 0, 0, -1, "APPLET", IPECommandsRPC.VERSION, null);
	}

	/**
	 * Passes only when the raw post throws a VWException with this key.
	 */
	private static void assertRefused(String key, String rpc, byte[] body, String version) throws Exception
	{
		try
		{
			post(rpc, body, version);
			fail();
		}
		catch (VWException e)
		{
			assertEquals(key, e.getKey());
		}
	}

	/** Posts a raw body and reads the response the way PostURLDefault does. */
	private static Object post(String rpc, byte[] body, String version) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(WebApp.url("/vwsoaprouter")).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		if (rpc != null)
			c.setRequestProperty("X-FNP8PE-API", rpc);
		if (version != null)
			c.setRequestProperty("X-FNP8PE-APIVER", version);
		c.setRequestProperty("X-Authorization", CAROL);
		try (OutputStream out = c.getOutputStream())
		{
			out.write(body);
		}
		// Errors are still answered with 200; the failure is carried in the body and the
		// X-PE-RPCCode header.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream())
		{
			// readResponse decodes the body by the response code; a missing code header would make
			// parseInt throw.
			return SerializationUtils.readResponse(rpc, Integer.parseInt(c.getHeaderField("X-PE-RPCCode")), in);
		}
	}
}
