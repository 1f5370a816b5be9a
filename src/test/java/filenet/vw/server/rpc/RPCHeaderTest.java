/*
 * Tests RPC headers: the credential token in plain and AES-encrypted form, the tools header's
 * version and host, refusal of a token with no user:password pair, and the client and server
 * version checks. copyOf serializes a header with SerializationUtils and reads it back, so
 * credentials are read as the receiving end reads them. The version tests show that
 * IPECommandsRPC.VERSION is 0x5202, printed as 5202 in the messages.
 */
package filenet.vw.server.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;
import filenet.vw.base.VWConvertAES;

import java.io.IOException;
import java.util.Locale;

import org.junit.Test;

/**
 * The RPC headers' credential token and the version checks of client and server.
 */
public class RPCHeaderTest
{
	@Test
	public void tokenCarriesUserAndPasswordPlainOrEncrypted() throws Exception
	{
		// Runs the same checks once with a plain token and once with an encrypted one.
		for (boolean encrypted : new boolean[] { false, true })
		{
			RPCHeader sent = RPCHeader.constructHeader("g1", "alice", "p:ss\u00e9", encrypted, Locale.FRANCE, "t1");
			// getDString returns a value exactly when the token was encrypted, so a plain token
			// reads back as null.
			assertEquals(encrypted, new VWConvertAES().getDString(sent.getTk()) != null);
			// Credentials are read from a copy, so they must be recoverable from the token alone.
			assertEquals("alice", copyOf(sent).getUserName());
			assertEquals("p:ss\u00e9", copyOf(sent).getPw());
			assertEquals(IPECommandsRPC.VERSION, sent.version);
			assertEquals("t1", sent.tenantId);
			assertEquals(Locale.FRANCE, sent.clientLocale);
		}
	}

	@Test
	public void toolsHeaderHasTheToolsVersionAndTheHost()
	{
		filenet.vw.server.tools.RPCHeader hdr = filenet.vw.server.tools.RPCHeader.constructHeader("g", "bob", "pw", false, null, "t");
		// 20993 is 0x5201, one below the version the main header checks.
		assertEquals(20993, hdr.version);
		assertEquals(HostName.getLocalHostName(), hdr.clientHostName);
		assertEquals("bob", copyOf(hdr).getUserName());
		// Version number, then ":::", then the build name.
		assertEquals("20993:::dap521.003.172", hdr.getRPCVersionInfo());
	}

	@Test
	public void badTokenIsRefused()
	{
		AppletRPCHeader hdr = new AppletRPCHeader("g", null, "CP1", null, null, null);
		hdr.setToken("u", "p", false);
		AppletRPCHeader other = copyOf(hdr);
		try
		{
			// a token that holds no user:password pair
			java.lang.reflect.Field tk = BaseRPCHeader.class.getDeclaredField("tk");
			tk.setAccessible(true);
			tk.set(other, filenet.vw.base.util.Base64.encode("nocolon".getBytes()));
			other.getUserName();
			fail();
		}
		catch (IllegalArgumentException e)
		{
			assertTrue(e.getMessage().contains("unable to retrieve credentials"));
		}
		catch (ReflectiveOperationException e)
		{
			// A missing or inaccessible field fails the test instead of passing silently.
			throw new AssertionError(e);
		}
	}

	@Test
	public void versionsMustMatch()
	{
		// Equal versions pass in both directions and throw nothing.
		BaseRPCHeader.CheckClientVersion(IPECommandsRPC.VERSION, "b", 0x5202, null);
		BaseRPCHeader.CheckServerVersion(0x5202, "b", IPECommandsRPC.VERSION, null);
		IOException cause = new IOException("bad stream");
		try
		{
			// Versions are printed in hex; a null build prints as NOBUILD, and the given cause is
			// kept on the exception.
			BaseRPCHeader.CheckClientVersion(0x5201, null, IPECommandsRPC.VERSION, cause);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("client.version.mismatched", e.getKey());
			assertEquals("Client version (5201 NOBUILD) is not matched with Server (5202 dap521.003.172).", e.getMessage());
			assertSame(cause, e.getCause());
		}
		try
		{
			// In the server check the given build name is printed on the Server side.
			BaseRPCHeader.CheckServerVersion(0x5203, "srv1", IPECommandsRPC.VERSION, null);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("Client version (5202 dap521.003.172) is not matched with Server (5203 srv1).", e.getMessage());
		}
	}

	/** The header as the other end reads it: serialized and back, so the transient fields are gone. */
	@SuppressWarnings("unchecked")
	private static <T> T copyOf(T header)
	{
		try
		{
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			// The header is written as the only parameter of a call named "copy" and read back
			// under the same name.
			SerializationUtils.writeParams("copy", new Object[] { header }, bytes);
			return (T) SerializationUtils.getParams("copy", new java.io.ByteArrayInputStream(bytes.toByteArray()))[0];
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
	}
}
