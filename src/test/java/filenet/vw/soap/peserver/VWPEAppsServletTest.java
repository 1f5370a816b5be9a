/*
 * Tests the applications servlet: requests without a login get 403, and after login it serves
 * applet launch pages, a plain-text diagnostics page and RPCs. login posts the sign-in form and
 * returns the session cookie; get and post send that cookie on later requests. post also puts an
 * AppletRPCHeader in the body, whose token can name a user other than the logged-on one.
 */
package filenet.vw.soap.peserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.server.rpc.AppletRPCHeader;
import filenet.vw.server.rpc.IPECommandsRPC;
import filenet.vw.server.rpc.PostURLDefault;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import testutil.WebApp;

/**
 * The applications servlet in the web app: refused without login; after login the applet launch
 * pages, the diagnostics and RPCs.
 */
public class VWPEAppsServletTest
{
	/** Logs the user on through the web app's sign-in: the session cookie. */
	public static String login(String user, String pw) throws Exception
	{
		// User and password are written without URL encoding, so they must not contain '&' or '='.
		HttpURLConnection c = (HttpURLConnection) new URL(WebApp.url("/login")).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream())
		{
			out.write(("user=" + user + "&pw=" + pw).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		// Keeps only "name=value" from the cookie, dropping its attributes.
		return c.getHeaderField("Set-Cookie").split(";")[0];
	}

	private static String get(String query, String cookie, String agent) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(WebApp.url("/peapps") + query).openConnection();
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		c.setRequestProperty("User-Agent", agent);
		// Any status other than 200 comes back as its number, such as "403".
		if (c.getResponseCode() != 200)
			return String.valueOf(c.getResponseCode());
		try (InputStream in = c.getInputStream())
		{
			// Content type and body are joined with a newline so a test can check both in one
			// string.
			return c.getContentType() + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Object post(String rpc, String query, String cookie, String headerUser) throws Exception
	{
		PostURLDefault p = new PostURLDefault(WebApp.url("/peapps") + query);
		if (cookie != null)
			p.setRequestProperty("Cookie", cookie);
		AppletRPCHeader hdr = new AppletRPCHeader("g", null, "CP1", null, null, null);
		// The token uses the user name as the password too, and it is always encrypted.
		if (headerUser != null)
			hdr.setToken(headerUser, headerUser, true);
		return p.postObjects(rpc, new Object[] { hdr }, 0, 0, -1, "APPLET", IPECommandsRPC.VERSION, null);
	}

	/** 403 before login, then the launch pages of the sections and the diagnostics. */
	@Test
	public void launchPagesAndDiagnostics() throws Exception
	{
		// Without a cookie the page is refused.
		assertEquals("403", get("?apps=designer", null, "Firefox"));
		String cookie = login("alice", "alice");
		// A Firefox agent gets an applet tag; the router URL carries the session's connection
		// point and jid.
		String page = get("?apps=designer", cookie, "Mozilla/5.0 Firefox");
		assertTrue(page, page.contains("<applet name=\"designer\" id=\"designerApplet\" width=\"100%\" height=\"100%\" code=\"filenet.vw.apps.designer.DesignerApplet\""
			+ " codebase=\"./peapps/download/\" archive=\"pe.jar,pe3pt.jar,peResources.jar,peDesigner.jar\">"));
		assertTrue(page, page.contains("<param name=\"cache_version\" value=\"5.2.1,4.0.0.0,5.2.1,5.2.1\">"));
		assertTrue(page, page.contains("<param name=\"routerURL\" value=\"http://localhost:"));
		assertTrue(page, page.contains("/peengine/vwsoaprouter?cp=CP1&amp;jid="));
		assertTrue(page, page.contains("<param name=\"user\" value=\"alice\">"));

		// An MSIE agent gets an object tag instead, and the last cache_version entry is 0.
		page = get("?apps=administration", cookie, "Mozilla/4.0 (compatible; MSIE 8.0)");
		assertTrue(page, page.contains("<object type=\"application/x-java-applet;version=1.6\" name=\"administration\" id=\"administrationApplet\""
			+ " width=\"100%\" height=\"98%\" codebase=\"peapps/jre/\">"));
		assertTrue(page, page.contains("<param name=\"cache_version\" value=\"5.2.1,4.0.0.0,5.2.1,0\">"));

		// An unknown apps value falls through to the plain-text diagnostics page.
		page = get("?apps=other", cookie, "Firefox");
		assertTrue(page, page.startsWith("text/plain"));
		assertTrue(page, page.contains("PEAPPS RPC Router"));
		assertTrue(page, page.contains("User=alice\nCEURI=http://localhost:9080/ce/"));
	}

	/** RPCs of the logged-on session and of the engine as its user; another user's header is refused. */
	@Test
	public void rpcsOfTheLoggedOnUser() throws Exception
	{
		String cookie = login("carol", "carol");
		// Connection points come back as bootstrap URIs, one for each of the two points.
		String[] cps = (String[]) post("getConnectionPoints", "", cookie, null);
		assertEquals("bootstrapCEURI:http://localhost:9080/ce/?cpURI=CP1", cps[0]);
		assertEquals(2, cps.length);
		assertEquals("carol", post("getUserName", "", cookie, "carol"));
		try
		{
			// The cookie's session is carol's, so a header naming bob is refused.
			post("getUserName", "", cookie, "bob");
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.soap.peserver.VWPEAppsCommandHandlerOtherUser", e.getKey());
		}
	}

	/** With no subject the request's user and password log on; with none, nothing does. */
	@Test
	public void userAndPasswordOfTheRequest() throws Exception
	{
		// With no cookie, the user and password in the query log on.
		assertEquals("bob", post("getUserName", "?user=bob&pw=bob", null, null));
		try
		{
			// A header token alone does not authenticate without the query credentials.
			post("getConnectionPoints", "", null, "bob");
			fail();
		}
		catch (VWException e)
		{
			assertEquals("pe.VWPEAppsServlet.noAuthentication", e.getKey());
		}
		try
		{
			// A wrong password in the query gives the logon-failed key.
			post("getConnectionPoints", "?user=bob&pw=wrong", null, null);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("pe.ceutils.ConnectionPointsLogonFailed", e.getKey());
		}
	}
}
