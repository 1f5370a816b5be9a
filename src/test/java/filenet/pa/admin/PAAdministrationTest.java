/*
 * Tests the administration server end to end over RMI. It picks a free port, passes it to
 * PAAdministration.main through a system property, runs main on its own thread, and looks the
 * server up in the registry on that port. It then makes a chain of calls whose expected results
 * depend on the calls before them, with ping reporting the state built up. A refused call is
 * checked with assertRefused, and remote lets calls that throw checked exceptions run as a
 * Runnable.
 */
package filenet.pa.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pa.util.PAException;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Properties;

import org.junit.Test;

public class PAAdministrationTest
{
	private static Properties props(String... nameValues)
	{
		Properties p = new Properties();
		for (int i = 0; i < nameValues.length; i += 2)
			p.setProperty(nameValues[i], nameValues[i + 1]);
		return p;
	}

	/**
	 * Passes only when the call throws a PAException with exactly this message; a normal return
	 * fails the test.
	 */
	private static void assertRefused(String message, Runnable call)
	{
		try
		{
			call.run();
			fail("no PAException: " + message);
		}
		catch (PAException e)
		{
			assertEquals(message, e.getMessage());
		}
	}

	private interface RemoteCall
	{
		void run() throws Exception;
	}

	/**
	 * Runtime exceptions, PAException among them, pass through unchanged so assertRefused can
	 * catch them; checked exceptions become an AssertionError.
	 */
	private static Runnable remote(RemoteCall call)
	{
		return () -> {
			try
			{
				call.run();
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new AssertionError(e);
			}
		};
	}

	@Test
	public void clientCallsReachTheServerStartedByMain() throws Exception
	{
		int port;
		// Port 0 lets the system choose a free port; the socket is closed at once so the server
		// can bind that port.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		System.setProperty(PAAdministration.PORT_PROPERTY, Integer.toString(port));
		Thread server = new Thread(remote(() -> PAAdministration.main(new String[0])));
		server.start();
		Registry registry = LocateRegistry.getRegistry("localhost", port);
		IPAAdministration pa = null;
		// main starts on another thread, so the lookup is retried every 100 ms for up to 100 tries
		// before the stub check fails.
		for (int i = 0; pa == null && i < 100; i++)
		{
			try
			{
				pa = (IPAAdministration) registry.lookup("PAAdministration");
			}
			catch (Exception e)
			{
				Thread.sleep(100);
			}
		}
		assertTrue(pa instanceof PAAdministration_Stub);
		final IPAAdministration admin = pa;

		admin.ping();
		// Cubes are refused until initiliazeDataStore has run.
		assertRefused("The data store is not initialized.", remote(() -> admin.processCubes("pa", props("Cubes", "A"))));
		assertTrue(admin.initiliazeDataStore("pa", props("DataStore", "ds1")));
		// A second initialization returns false and keeps ds1, as the ping below shows.
		assertFalse(admin.initiliazeDataStore("pa", props("DataStore", "ds2")));
		admin.processCubes("pa", props("Cubes", "Queue, Step"));
		admin.processCubes("pa", props("Cubes", "Queue"));
		admin.processWIPCubes("pa", props());
		admin.processDimensionsUpdate("pa", props());
		admin.synchAdjustedMeasures("pa", props());
		assertRefused("There are no user-defined fields to configure.", remote(() -> admin.configOLAPUDF("pa", props())));
		admin.createUDF("pa", props("UDFName", "Region"), "Claim");
		assertRefused("The user-defined field Region of Claim exists already.",
			remote(() -> admin.createUDF("pa", props("UDFName", "Region"), "Claim")));
		admin.createUDF("pa", props("UDFName", "Amount"), "Claim");
		admin.configOLAPUDF("pa", props());
		admin.deleteUDF("pa", props("UDFName", "Amount"), "Claim");
		assertRefused("There is no user-defined field Amount of Claim.",
			remote(() -> admin.deleteUDF("pa", props("UDFName", "Amount"), "Claim")));
		assertRefused("No user name given.", remote(() -> admin.ping(" ", props())));
		// Queue counts 2 because it was processed twice, Step and WIP 1 each; Amount is gone from
		// both UDF lists after deleteUDF, although configOLAPUDF ran while it existed.
		assertEquals("PA server ready for pa: data store ds1, cube runs {Queue=2, Step=1, WIP=1}, dimension updates 1,"
			+ " measure syncs 1, UDFs {Claim=[Region]}, OLAP UDFs [Claim.Region]", admin.ping("pa", props()));
		assertFalse(admin.deleteDataStore("pa", props("DataStore", "other")));
		assertTrue(admin.deleteDataStore("pa", props("DataStore", "ds1")));

		// shutDown lets main return; join waits at most 10 seconds.
		admin.shutDown();
		server.join(10000);
		assertFalse("main ends after shutDown", server.isAlive());
	}
}
