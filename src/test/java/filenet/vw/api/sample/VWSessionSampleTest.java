/*
 * Runs the sample client's main against connection point CP2 of the web app as user carol and
 * checks its printed output in order: logon and transfer, launch, the queue and roster lists,
 * finding and reviewing the work object, its event-log records, and the history of its steps.
 */
package filenet.vw.api.sample;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testutil.StdOut;
import testutil.WebApp;

/**
 * The client example against the web app: it transfers, launches and finds its work object, reviews
 * it from its queue, and reads its event-log records and history.
 */
public class VWSessionSampleTest
{
	@Test
	public void transfersLaunchesListsAndQueries() throws Exception
	{
		String url = WebApp.router("CP2");
		// main throws checked exceptions, so they are wrapped to fit the lambda that
		// StdOut.capture runs.
		String out = StdOut.capture(() ->
		{
			try
			{
				VWSessionSample.main(new String[] { url, "carol", "carol" });
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		assertTrue(out, out.startsWith("Logged on to CP2 (region 2) as carol\nTransferred SampleRequest as version ~~ "));
		// The id is cut out of the "Launched work object" line so the later checks can name it; it
		// must be 32 characters of 0-9 and A-F.
		String wob = out.replaceAll("(?s).*Launched work object (\\w+)\n.*", "$1");
		assertTrue(out, wob.matches("[0-9A-F]{32}"));
		assertTrue(out, out.matches("(?s).*\nQueues: Inbox\\(0\\), [^\n]*SampleReviews.*"));
		assertTrue(out, out.matches("(?s).*\nRosters: DefaultRoster, [^\n]*SampleRequestRoster.*"));
		assertTrue(out, out.contains("Found " + wob + " \"Sample request\" at step Review, Amount 125.5\n"));
		// The review changes Amount from 125.5 to 150.0, yet the parent-creation record still
		// shows the launch value 125.5.
		assertTrue(out, out.contains("\nReviewed at step Review: Amount set to 150.0\nLogged WOParentCreation at LaunchStep by carol, Amount 125.5\n"));
		assertTrue(out, out.contains("\nLogged WPEndServiceNormal at Review by carol, Amount 150.0\nLogged WPWorkObjectQueued at Approve by carol"));
		assertTrue(out, out.endsWith("\nHistory of Review: done by carol, completed\nHistory of Approve: waiting, in progress\n"));
	}
}
