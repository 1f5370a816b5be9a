package filenet.vw.soap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.filenet.wcm.api.Session;
import com.sun.net.httpserver.HttpServer;

import filenet.vw.soap.peserver.VWPEAppsServletTest;

import java.net.InetSocketAddress;

import org.junit.Test;

import testutil.WebApp;

/**
 * Content-engine sessions whose requests go through the web app's session tunnel.
 */
public class VWAppletSessionTunnelTest
{
	/** The tunnel carries the web session's cookie; the session's request comes back as its user. */
	@Test
	public void sessionRequestsGoThroughTheTunnel() throws Exception
	{
		String cookie = VWPEAppsServletTest.login("dave", "dave");
		VWAppletSessionTunnel tunnel = new VWAppletSessionTunnel(WebApp.url("/sessiontunnel"), new String[] { cookie + "; Path=/peengine" });
		Session s = tunnel.createSourceSession("TestApp", null);
		assertEquals("tunnel:filenet.vw.soap.util.VWAppletSessionTunnel/" + WebApp.url("/sessiontunnel") + "?" + cookie, s.getRemoteServerUrl());
		assertEquals("dave", s.verify());
		assertEquals("dave", tunnel.createSourceSession("TestApp", "dave").verify());
		try
		{
			tunnel.createSourceSession("TestApp", "bob").verify();
			fail();
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Server Error"));
		}
	}

	/** A server error that comes with no body is reported as the error, too. */
	@Test
	public void aServerErrorWithoutBody() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		try
		{
			VWAppletSessionTunnel tunnel = new VWAppletSessionTunnel("http://127.0.0.1:" + server.getAddress().getPort() + "/", null);
			tunnel.getSink().write('x');
			tunnel.getResponse();
			fail();
		}
		catch (RuntimeException e)
		{
			assertEquals("Internal Server Error", e.getMessage());
		}
		finally
		{
			server.stop(0);
		}
	}
}
