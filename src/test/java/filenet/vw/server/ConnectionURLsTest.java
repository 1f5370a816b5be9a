/*
 * Tests how bootstrap URIs are built and parsed, how tenants are added, how SOAP router URLs
 * round-trip, how connection points are named and compared, and how the domain's connection points
 * are fetched with a logon. Most tests build a string with a static method, parse it back with the
 * matching constructor and compare each part. The configuration test sets a system property and
 * clears it in a finally block, so later calls see no PE URI. assertMalformed is the shared check
 * for refused input and compares the exception message exactly.
 */
package filenet.vw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.soap.VWSOAPRouterURL;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Router URLs, bootstrap URIs, connection-point names, and the connection points of the content
 * engine's domain.
 */
public class ConnectionURLsTest
{
	/**
	 * Content engine URI used throughout; the tests append "?tenantId=..." or "?cpURI=..." to it,
	 * so it must have no query of its own.
	 */
	private static final String CE = "http://ce.example:9080/wsi/FNCEWS40MTOM";

	/**
	 * Lets the lambdas throw checked exceptions such as MalformedURLException, which Runnable or
	 * Supplier would not allow.
	 */
	private interface Parse
	{
		Object run() throws Exception;
	}

	/**
	 * Passes only when parse throws MalformedURLException with exactly this message; a null
	 * message expects a null exception message. The AssertionError from fail is not caught here,
	 * so an accepted input fails the test.
	 */
	private static void assertMalformed(String message, Parse parse) throws Exception
	{
		try
		{
			parse.run();
			fail("accepted: " + message);
		}
		catch (MalformedURLException e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void bootstrapUriIsBuiltAndParsedBack() throws Exception
	{
		// The CE URI already has a query, so cpURI is joined with "&"; the tenant stays inside the
		// CE part and is read back from it.
		String uri = VWBootstrapURL.GetBootstrapURI(CE + "?tenantId=t1", "CP1");
		assertEquals("bootstrapCEURI:" + CE + "?tenantId=t1&cpURI=CP1", uri);
		VWBootstrapURL parsed = new VWBootstrapURL(uri);
		assertEquals(new URI(CE + "?tenantId=t1"), parsed.getCEURI());
		assertEquals(new URI("CP1"), parsed.getCPURI());
		assertEquals("t1", parsed.getTenantId());
		// No PE URI is configured here, so the parsed URI has none.
		assertNull(parsed.getPEURI());

		// Without a query on the CE URI, cpURI opens one with "?", and the PE URI follows after
		// "####".
		uri = VWBootstrapURL.GetBootstrapURIWithPEURI(CE, "CP1", "http://pe.example/peengine");
		assertEquals("bootstrapCEURI:" + CE + "?cpURI=CP1####bootstrapPEURI:http://pe.example/peengine", uri);
		parsed = new VWBootstrapURL(uri);
		assertEquals(new URI(CE), parsed.getCEURI());
		assertEquals("http://pe.example/peengine", parsed.getPEURIAsString());
		// toString rebuilds the exact input string, including the PE part.
		assertEquals(uri, parsed.toString());

		// A null CE URI is written as the literal text "null" and parses back to a null CE URI.
		uri = VWBootstrapURL.GetBootstrapURIWithURIs(null, new URI("CP2"), null);
		assertEquals("bootstrapCEURI:null?cpURI=CP2", uri);
		assertNull(new VWBootstrapURL(uri).getCEURI());
	}

	@Test
	public void peUriComesFromTheConfigurationFile() throws Exception
	{
		File config = File.createTempFile("peconfig", ".properties");
		config.deleteOnExit();
		Files.write(config.toPath(), "filenet.pe.bootstrap.peuri=http://pe.example:9080/peengine\n".getBytes("UTF-8"));
		// GetBootstrapURI reads the PE URI from the file named by this property; the finally block
		// clears it so other tests build URIs without a PE part.
		System.setProperty(Configuration.CONFIG_FILE_PROPERTY, config.getPath());
		try
		{
			assertEquals("bootstrapCEURI:" + CE + "?cpURI=CP1####bootstrapPEURI:http://pe.example:9080/peengine",
				VWBootstrapURL.GetBootstrapURI(CE, "CP1"));
		}
		finally
		{
			System.clearProperty(Configuration.CONFIG_FILE_PROPERTY);
		}
		// Once the property is cleared, the same call has no "####bootstrapPEURI:" part.
		assertEquals("bootstrapCEURI:" + CE + "?cpURI=CP1", VWBootstrapURL.GetBootstrapURI(CE, "CP1"));
	}

	@Test
	public void badBootstrapUrisAreRefused() throws Exception
	{
		// Input without the "bootstrapCEURI:" prefix is refused before any other check.
		assertMalformed("\"" + CE + "\" is not a valid bootstrap URI.", () -> new VWBootstrapURL(CE));
		// A cpURI parameter is required; another query parameter such as tenantId does not count.
		assertMalformed("\"bootstrapCEURI:" + CE + "\" does not contain a valid Connection Point URI.",
			() -> new VWBootstrapURL("bootstrapCEURI:" + CE));
		assertMalformed("\"bootstrapCEURI:" + CE + "?tenantId=t\" does not contain a valid Connection Point URI.",
			() -> new VWBootstrapURL("bootstrapCEURI:" + CE + "?tenantId=t"));
		// The space makes the name an invalid URI, so building fails even though the CE URI is
		// valid.
		assertMalformed("\"CP 1\" is not a valid Connection Point URI.", () -> VWBootstrapURL.GetBootstrapURI(CE, "CP 1"));
		// A null connection point is reported under the text "null".
		assertMalformed("\"null\" is not a valid Connection Point URI.", () -> VWBootstrapURL.GetBootstrapURIWithURIs(null, null, null));
		assertMalformed("\"http://ce host\" is not a valid Content Engine URI.", () -> VWBootstrapURL.GetBootstrapURI("http://ce host", "CP1"));
	}

	@Test
	public void tenantIsAddedOnlyWhereThereIsNone()
	{
		// The value is form-encoded, so "t 1" becomes "t+1"; with no query present, "?" opens one.
		assertEquals(CE + "?tenantId=t+1", VWBootstrapURL.getURIWithTenant(CE, "t 1"));
		assertEquals(CE + "?a=b&tenantId=t", VWBootstrapURL.getURIWithTenant(CE + "?a=b", "t"));
		// An existing tenantId is kept, and the new tenant is dropped.
		assertEquals(CE + "?tenantId=x", VWBootstrapURL.getURIWithTenant(CE + "?tenantId=x", "t"));
		// "NULL" and blank tenants count as no tenant, and the URI is returned unchanged.
		assertEquals(CE, VWBootstrapURL.getURIWithTenant(CE, "NULL"));
		assertEquals(CE, VWBootstrapURL.getURIWithTenant(CE, " "));
		assertEquals("x", VWBootstrapURL.getTenantIdFromAURI(CE + "?tenantId=x"));
		assertNull(VWBootstrapURL.getTenantIdFromAURI(CE));
	}

	@Test
	public void routerUrlIsBuiltAndParsedBack() throws Exception
	{
		// getSOAPUrl puts server URL, router name, session id and tenant into one URL; each value
		// parses back and toString reproduces it.
		String url = VWSOAPRouterURL.getSOAPUrl("http://pe.example:8080/wc/vwsoaprouter", "CP1", "sess=1", "t1");
		VWSOAPRouterURL parsed = new VWSOAPRouterURL(url);
		assertEquals("http://pe.example:8080/wc/vwsoaprouter", parsed.getServerURL());
		assertEquals("CP1", parsed.getRouterName());
		assertEquals("sess=1", parsed.getJSESSIONID());
		assertEquals("t1", parsed.getTenantId());
		assertEquals(url, parsed.toString());

		// In the plugin form only the cp parameter is split off; the rest of the query stays in
		// the server URL, and toString appends jid and tid as literal "null".
		parsed = new VWSOAPRouterURL("http://pe.example/nav/plugin.do?plugin=CPEAppletsPlugin&action=a&cp=CP2");
		assertEquals("http://pe.example/nav/plugin.do?plugin=CPEAppletsPlugin&action=a", parsed.getServerURL());
		assertEquals("CP2", parsed.getRouterName());
		assertEquals("http://pe.example/nav/plugin.do?plugin=CPEAppletsPlugin&action=a&cp=CP2&jid=null&tid=null", parsed.toString());

		// Without cp, the router name defaults to "vwrouter", and the default survives a toString
		// round trip.
		parsed = new VWSOAPRouterURL("http://pe.example/wc/vwsoaprouter?tid=dDE=");
		assertEquals("vwrouter", parsed.getRouterName());
		assertEquals("vwrouter", new VWSOAPRouterURL(parsed.toString()).getRouterName());
		assertNull(parsed.getJSESSIONID());

		// A path that is neither the router nor the plugin form, or a plugin URL without cp, is
		// refused with no message.
		assertMalformed(null, () -> new VWSOAPRouterURL("http://pe.example/wc/other?cp=CP1"));
		assertMalformed(null, () -> new VWSOAPRouterURL("http://pe.example/nav/plugin.do?plugin=CPEAppletsPlugin"));
		// The message comes from java.net.URL, because "CP1" has no protocol.
		assertMalformed("no protocol: CP1", () -> new VWSOAPRouterURL("CP1"));
	}

	@Test
	public void connectionPointNamesAndUris()
	{
		ConnectionPoint cp = new ConnectionPoint(" rmi://CP1 ", "pe.example", 32776, 2, CE + "?tenantId=t9");
		assertEquals("CP1", cp.Name);
		assertEquals("t9", cp.tenantId);
		assertEquals("corba://pe.example:32776/2", cp.getCorbaServerURI());
		assertEquals("[" + CE + "?tenantId=t9]CP1,pe.example)", cp.toString());
		// Equality ignores the name's case and the port, but the region counts, as the next
		// assertion shows.
		assertTrue(cp.equals(new ConnectionPoint("cp1", "pe.example", 1, 2, null)));
		assertFalse(cp.equals(new ConnectionPoint("CP1", "pe.example", 32776, 3, null)));
		assertFalse(cp.isCEOnly());
		assertTrue(ConnectionPoint.ceOnly(ConnectionPoint.getCEOnly()));

		// Letters outside ASCII, underscore and hyphen are allowed; space, slash, empty and null
		// are refused.
		assertTrue(ConnectionPoint.isValidName("cp_1-\u00e9t\u00e9"));
		assertFalse(ConnectionPoint.isValidName("cp 1"));
		assertFalse(ConnectionPoint.isValidName("cp/1"));
		assertFalse(ConnectionPoint.isValidName(""));
		assertFalse(ConnectionPoint.isValidName(null));
	}

	/** The domain's connection points, and a session that logs on by the name of one of them. */
	@Test
	public void connectionPointsOfTheDomainAndALogonByName() throws Exception
	{
		// Logs on to the content engine as alice and returns the domain's two connection points.
		ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(CE, "alice", "alice");
		assertEquals(2, cps.length);
		assertEquals("CP1", cps[0].Name);
		assertEquals("corba://localhost:32776/2", cps[1].getCorbaServerURI());
		assertEquals(CE, cps[1].CEURI);

		VWSession s = new VWSession();
		s.setBootstrapCEURI(CE);
		// Logon by connection-point name resolves CP2 to isolated region 2.
		s.logon("carol", "carol", "CP2");
		assertEquals("CP2", s.getConnectionPointName());
		assertEquals(2, s.getIsolatedRegion());
		assertEquals("carol", s.fetchCurrentUserInfo().getName());
		try
		{
			// An unknown name fails with a message that names the CE URI searched.
			s.logon("carol", "carol", "CP9");
			fail();
		}
		catch (VWException e)
		{
			assertEquals("The connection point CP9 is not defined in " + CE + ".", e.getMessage());
		}
		try
		{
			// A wrong password fails with the logon-failed key rather than returning an empty
			// array.
			ConnectionPoints.GetConnectionPoints(CE, "alice", "bob");
			fail();
		}
		catch (VWException e)
		{
			assertEquals("pe.ceutils.ConnectionPointsLogonFailed", e.getKey());
		}
	}
}
