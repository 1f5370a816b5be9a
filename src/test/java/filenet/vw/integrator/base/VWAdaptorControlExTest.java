/*
 * Runs component dispatchers against a workflow server reached through the web app's router, and
 * checks how they dispatch, report status, stop and recover. Each test transfers its own workflow,
 * whose Add step calls Counter.add on a component queue, and gives that queue a descriptor with a
 * thread count. It then launches work objects and starts either the component manager on a
 * background thread or a VWAdaptorControlEx directly. Dispatching is asynchronous, so tests poll
 * with waitFor on queue contents and status text, and clear in finally blocks the system
 * properties they set.
 */
package filenet.vw.integrator.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.integrator.ComponentDescriptor;
import filenet.vw.integrator.IVWAdaptorControl;
import filenet.vw.integrator.adaptors.pejava.VWPEJavaAdaptor;
import filenet.vw.server.IPECommands;
import filenet.vw.server.PECommandsFactory;
import filenet.vw.server.VWCapsule;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.StdOut;
import testutil.WebApp;

/**
 * Component dispatchers through the router of the web app, in region 2 (CP2): the component manager's start runs a
 * component queue's dispatcher over RMI; the dispatcher's rules. Each test has a component queue
 * of its own, named by the step Add of a workflow that calls the operation add of Counter.
 */
public class VWAdaptorControlExTest
{
	/** The component: add(name, count, totals) adds the count to each total and gives the name in capitals. */
	public static class Counter
	{
		/**
		 * Not final: tests that block a worker replace the latch before starting, so a latch
		 * released by an earlier test does not let the hold call through.
		 */
		static CountDownLatch s_hold = new CountDownLatch(1);

		/** Refuses a negative count; a name "hold" waits until s_hold is released. */
		public static String add(String name, Integer count, Integer[] totals) throws InterruptedException
		{
			// A negative count throws, and the descriptor's exception_submap is Repair, which is
			// where the first test expects such a work object to end up.
			if (count < 0)
				throw new IllegalArgumentException("negative count " + count);
			if (name.equals("hold"))
				s_hold.await();
			// totals is an inout parameter, so changing it in place is how the new totals reach
			// the Totals field: 1 and 10 plus 2 give 3 and 12.
			for (int i = 0; i < totals.length; i++)
				totals[i] += count;
			return name.toUpperCase();
		}
	}

	private static VWSession s;
	/**
	 * Appended to each work object number, so numbers made within the same nanosecond still differ
	 * and sort in launch order.
	 */
	private static int s_launched = 0;

	@BeforeClass
	public static void logon() throws Exception
	{
		s = new VWSession("Administrator", "admin", WebApp.router("CP2"));
	}

	@Test(timeout = 60000)
	public void componentManagerRunsTheJavaMethodOverRMI() throws Exception
	{
		// Two threads, so the status lists two workers until the later refresh cuts them to one.
		transfer("Adder", 2);
		String ann = launch("Adder", "ann", 2), bob = launch("Adder", "bob", 5), bad = launch("Adder", "bad", -1);
		int port;
		// Opening and closing a socket on port 0 picks a free port for the manager's RMI registry.
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		InputStream in = System.in;
		PipedOutputStream enter = new PipedOutputStream();
		// The manager stops when it reads a line from standard input, so a pipe replaces System.in
		// and the finally block writes a newline into it.
		System.setIn(new PipedInputStream(enter));
		String[] printed = new String[1];
		String[] args = { WebApp.router("CP2"), "Administrator", "admin", String.valueOf(port) };
		// The manager's output is captured in printed[0] for the check made after it exits.
		Thread manager = new Thread(() -> printed[0] = StdOut.capture(() -> {
			try
			{
				VWComponentManager.main(args);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}));
		manager.start();
		try
		{
			// All three work objects must leave the component queue: two succeed into AdderDone,
			// and the negative count fails into AdderRepairs.
			waitFor(() -> queued("AdderDone").size() + queued("AdderRepairs").size() == 3);
			assertEquals(List.of(bad), queued("AdderRepairs"));
			VWWorkObject wob = workObject("Adder", ann);
			assertEquals("ANN", wob.getFieldValue("Result"));
			// Totals start at 1 and 10: the first count of 2 gives 3 and 12, the second count of 5
			// gives 6 and 15.
			assertArrayEquals(new Integer[] { 3, 12 }, (Object[]) wob.getFieldValue("Totals"));
			assertArrayEquals(new Integer[] { 6, 15 }, (Object[]) workObject("Adder", bob).getFieldValue("Totals"));

			// The manager is expected to register each queue's control under the queue name in the
			// registry on the chosen port.
			IVWAdaptorControl control = (IVWAdaptorControl) LocateRegistry.getRegistry(port).lookup("Adder");
			String status = control.status();
			assertTrue(status, status.startsWith("VWAdaptorControlEx.WorkflowDispatcher.Adder.carol ") && status.contains("\nVWAdaptorEx.Adder.1")
				&& status.contains("\nVWAdaptorEx.Adder.2") && status.contains(bad + " failed on "));
			// After the descriptor drops to one thread, refresh should remove the second worker;
			// waitFor polls until its status line is gone.
			configure("Adder", 1);
			control.refresh();
			waitFor(() -> status(control).startsWith("VWAdaptorControlEx.WorkflowDispatcher.Adder.carol ") && !status(control).contains("Adder.2"));
			assertTrue(control.adaptorIsStarted());
		}
		finally
		{
			enter.write('\n');
			enter.flush();
			manager.join(20000);
			// System.in is restored even when an assertion failed, so later tests read real
			// standard input.
			System.setIn(in);
		}
		assertTrue(printed[0], printed[0].contains("Adder (started):\nVWAdaptorControlEx.WorkflowDispatcher.Adder.carol "));
	}

	@Test(timeout = 60000)
	public void stopUnlocksTheItemsNeverHandedOut() throws Exception
	{
		VWAdaptorControlEx control = control("Holder", 1);
		List<String> items = List.of(launch("Holder", "hold", 1), launch("Holder", "two", 1), launch("Holder", "three", 1));
		// A buffer of 3 lets the dispatcher take all three items, while the single worker gets
		// only the first and blocks on hold.
		System.setProperty("filenet.pe.cm.buffer.size", "3");
		Counter.s_hold = new CountDownLatch(1);
		try
		{
			control.start();
			waitFor(() -> status(control).contains("running add"));
			Thread stop = new Thread(() -> {
				try
				{
					control.stop();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
			stop.start();
			// The dispatcher must report stopped while its worker is still blocked; only then is
			// the latch released so the held item can finish.
			waitFor(() -> status(control).startsWith("VWAdaptorControlEx.WorkflowDispatcher.Holder.carol stopped "));
			Counter.s_hold.countDown();
			stop.join(30000);
			// The two items never handed to a worker must be unlocked and left in the component
			// queue.
			waitFor(() -> queued("HolderDone").size() == 1 && stepElement("Holder", items.get(1)).getLockedUser() == null
				&& stepElement("Holder", items.get(2)).getLockedUser() == null);
		}
		finally
		{
			System.clearProperty("filenet.pe.cm.buffer.size");
			Counter.s_hold.countDown();
			control.stop();
		}
		assertEquals(items.subList(0, 1), queued("HolderDone"));
		assertEquals(items.subList(1, 3), queued("Holder"));
	}

	@Test(timeout = 60000)
	public void aWorkerBusyPastTheTimeoutIsReplaced() throws Exception
	{
		VWAdaptorControlEx control = control("Stuck", 1);
		String held = launch("Stuck", "hold", 1), next = launch("Stuck", "next", 1);
		// With this timeout set to 1, the dispatcher is expected to drop the blocked worker 0 and
		// start worker 1, which handles next while held stays queued.
		System.setProperty("filenet.cm.adaptor.dispatcher.nextworker.timeout", "1");
		Counter.s_hold = new CountDownLatch(1);
		try
		{
			control.start();
			waitFor(() -> queued("StuckDone").contains(next) && status(control).contains("\nVWAdaptorEx.Stuck.1 idle"));
			assertFalse(status(control).contains("Stuck.0"));
			assertEquals(List.of(held), queued("Stuck"));
			Counter.s_hold.countDown();
			waitFor(() -> queued("StuckDone").contains(held));
		}
		finally
		{
			System.clearProperty("filenet.cm.adaptor.dispatcher.nextworker.timeout");
			Counter.s_hold.countDown();
			control.stop();
		}
	}

	@Test(timeout = 60000)
	public void pollingBacksOffToItsMaximumAndDropsBackWhenWorkComes() throws Exception
	{
		VWAdaptorControlEx control = control("Poller", 1);
		// The test expects each empty poll to lengthen the wait, never beyond 500 ms, and new work
		// to bring it back under 500.
		System.setProperty("filenet.cm.adaptor.polling.increment", "50");
		List<Integer> waits = new ArrayList<Integer>();
		try
		{
			control.start();
			waitFor(() -> record(waits, control) == 500);
			assertTrue(waits.toString(), waits.get(0) < 500 && waits.stream().allMatch(w -> w <= 500));
			launch("Poller", "ann", 1);
			waitFor(() -> queued("PollerDone").size() == 1);
			// record is called twice, so a -1 (not waiting) between the two calls does not satisfy
			// the condition.
			waitFor(() -> record(waits, control) >= 0 && record(waits, control) < 500);
		}
		finally
		{
			System.clearProperty("filenet.cm.adaptor.polling.increment");
			control.stop();
		}
	}

	@Test(timeout = 60000)
	public void anInvalidSessionStopsTheDispatcher() throws Exception
	{
		VWAdaptorControlEx control = control("Locked", 1);
		IPECommands admin = PECommandsFactory.getPECommands(null, "Administrator", "admin", WebApp.router("CP2"));
		try
		{
			control.start();
			waitFor(() -> status(control).contains(" waiting "));
			// Locking the isolated region invalidates the dispatcher's session, and the status is
			// expected to carry the code 21000012.
			admin.lockIsolatedRegion(true);
			waitFor(() -> !started(control));
			assertTrue(status(control), status(control).contains("21000012"));
		}
		finally
		{
			admin.lockIsolatedRegion(false);
			control.stop();
		}
	}

	@Test(timeout = 60000)
	public void aUserWithoutWritePrivilegesIsRefused() throws Exception
	{
		// Ledger is never transferred here, and the JAAS user in the descriptor lacks write
		// privileges to it, so start is expected to fail and say so in the status.
		VWAdaptorControlEx control = new VWAdaptorControlEx(s.getQueue("Ledger"), new ComponentDescriptor(descriptor("Ledger", 1)));
		control.connection_point = WebApp.router("CP2");
		control.start();
		waitFor(() -> !started(control));
		assertTrue(status(control), status(control).startsWith("User carol does not have write privileges to queue Ledger."));
		control.stop();
	}

	/** The component descriptor of the queue: the Counter's operation add, as carol, with the threads. */
	private static String descriptor(String queue, int threads)
	{
		return "<ComponentDescriptor><name>" + queue + "</name><adaptor_class>" + VWPEJavaAdaptor.ADAPTOR_CLASS + "</adaptor_class><concurrent_threads>" + threads
			+ "</concurrent_threads><polling_rate>50</polling_rate><startup_mode>automatic</startup_mode><exception_submap>Repair</exception_submap>"
			+ "<jaas_username>carol</jaas_username><jaas_password>" + new VWCapsule("carol").getStr() + "</jaas_password><java_class>" + Counter.class.getName()
			+ "</java_class><OperationDefinition Name=\"add\"><ArrayOfParameterDefinition>" + parameter("name", "in", "string", false)
			+ parameter("count", "in", "integer", false) + parameter("totals", "inout", "integer", true) + parameter("returnValue", "out", "string", false)
			+ "</ArrayOfParameterDefinition></OperationDefinition></ComponentDescriptor>";
	}

	private static String parameter(String name, String mode, String type, boolean isArray)
	{
		return "<Parameter Name=\"" + name + "\" Mode=\"" + mode + "\" Type=\"" + type + "\" IsArray=\"" + isArray + "\"/>";
	}

	private static void configure(String queue, int threads) throws Exception
	{
		VWSystemConfiguration config = new VWSystemConfiguration(s, false);
		config.getQueueDefinition(queue).getAttributeInfo().setFieldValue("F_ComponentDescriptor", descriptor(queue, threads));
		config.commit();
	}

	/**
	 * Transfers the workflow <queue>Flow: Add calls add(Name, Count, Totals, Result) on the
	 * component queue, then Done waits in <queue>Done; its map Repair waits at Fix in
	 * <queue>Repairs. The queue gets the descriptor.
	 */
	private static void transfer(String queue, int threads) throws Exception
	{
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName(queue + "Flow");
		wf.createField("Name", VWFieldType.FIELD_TYPE_STRING, false, null);
		wf.createField("Count", VWFieldType.FIELD_TYPE_INT, false, "0");
		wf.createField("Totals", VWFieldType.FIELD_TYPE_INT, true, null);
		wf.createField("Result", VWFieldType.FIELD_TYPE_STRING, false, null);
		VWStepDefinition add = wf.getMainMap().createStep("Add");
		add.setQueueName(queue);
		add.setOperationName("add");
		add.setOperationParameters(new String[] { "Name", "Count", "Totals", "Result" });
		VWStepDefinition done = wf.getMainMap().createStep("Done");
		done.setQueueName(queue + "Done");
		wf.getMainMap().createRoute(wf.getLaunchStep(), add);
		wf.getMainMap().createRoute(add, done);
		VWMapDefinition repair = wf.createMap("Repair");
		VWStepDefinition fix = repair.createStep("Fix");
		fix.setQueueName(queue + "Repairs");
		repair.createRoute(repair.getStartStep(), fix);
		assertTrue(s.transfer(wf, wf.getName(), false, false).success());
		assertTrue(s.getQueue(queue).isConnectorQueue());
		configure(queue, threads);
	}

	private static VWAdaptorControlEx control(String queue, int threads) throws Exception
	{
		transfer(queue, threads);
		VWAdaptorControlEx control = new VWAdaptorControlEx(s.getQueue(queue), new ComponentDescriptor(descriptor(queue, threads)));
		control.connection_point = WebApp.router("CP2");
		return control;
	}

	/** Launches a work object of the queue's workflow; the numbers of later ones sort after those of earlier ones. */
	private static String launch(String queue, String name, int count) throws Exception
	{
		// Two 16-digit hex fields, nanoTime and then the counter; the fixed width makes string
		// order follow launch order.
		String wob = String.format("%016X%016X", System.nanoTime(), ++s_launched);
		s.createLaunchStepElement(new String[] { "F_WobNum", "Name", "Count", "Totals" }, new Object[] { wob, name, count, new Integer[] { 1, 10 } },
			queue + "Flow").doDispatch();
		return wob;
	}

	/** The work object numbers in the queue, in order. */
	private static List<String> queued(String queue) throws Exception
	{
		List<String> found = new ArrayList<String>();
		VWQueueQuery q = s.getQueue(queue).createQuery(null, null, null, 0, null, null, 5);
		while (q.hasNext())
			found.add(((VWStepElement) q.next()).getWorkObjectNumber());
		return found;
	}

	private static VWStepElement stepElement(String queue, String wob) throws Exception
	{
		return (VWStepElement) s.getQueue(queue).createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob }, 5).next();
	}

	private static VWWorkObject workObject(String queue, String wob) throws Exception
	{
		return (VWWorkObject) s.getRoster(queue + "FlowRoster").createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob }, 1).next();
	}

	private static String status(IVWAdaptorControl control)
	{
		try
		{
			return control.status();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private static boolean started(IVWAdaptorControl control)
	{
		try
		{
			return control.adaptorIsStarted();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Adds the dispatcher's wait to the list when it changed; gives it (-1 when it is not waiting). */
	private static int record(List<Integer> waits, IVWAdaptorControl control)
	{
		Matcher m = Pattern.compile(" waiting (\\d+) ms ").matcher(status(control));
		int wait = (m.find() ? Integer.parseInt(m.group(1)) : -1);
		// Only a change is appended, so the list holds the sequence of distinct waits.
		if (wait >= 0 && (waits.isEmpty() || waits.get(waits.size() - 1) != wait))
			waits.add(wait);
		return wait;
	}

	private interface Condition
	{
		boolean holds() throws Exception;
	}

	private static void waitFor(Condition condition) throws Exception
	{
		// No limit is set here; each test's own timeout ends a wait whose condition never comes
		// true.
		while (!condition.holds())
			Thread.sleep(5);
	}
}
