package filenet.vw.integrator.base;

import filenet.vw.api.VWQueue;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.ComponentDescriptor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The component manager's shortest start: logs on to the router URL as the user given, finds the
 * component queues whose definitions carry a component descriptor (F_ComponentDescriptor), makes
 * a dispatcher (VWAdaptorControlEx) for each, binds it under the queue's name in a JDK RMI
 * registry on the port given, starts those whose startup mode is automatic, and prints their
 * status every ten seconds until Enter is pressed (or the input ends); then it prints it once more
 * and stops them.
 * <p>
 * Usage: VWComponentManager routerURL user password rmiPort
 */
public class VWComponentManager
{
	private static final long STATUS_INTERVAL_MS = 10000;

	public static void main(String[] args) throws Exception
	{
		if (args.length != 4)
		{
			System.out.println("Usage: VWComponentManager routerURL user password rmiPort");
			return;
		}
		VWSession session = new VWSession(args[1], args[2], args[0]);
		Registry registry = LocateRegistry.createRegistry(Integer.parseInt(args[3]));
		Map<String, VWAdaptorControlEx> controls = new LinkedHashMap<String, VWAdaptorControlEx>();
		CountDownLatch stopped = new CountDownLatch(1);
		try
		{
			for (String name : session.getQueueNames(true))
			{
				VWQueue queue = session.getQueue(name);
				Object xml = queue.fetchQueueDefinition().getAttributeInfo().getFieldValue("F_ComponentDescriptor");
				if (!(xml instanceof String))
					continue;
				VWAdaptorControlEx control = new VWAdaptorControlEx(queue, new ComponentDescriptor((String) xml));
				// The dispatcher logs on again at the control's connection point: here the router URL.
				control.connection_point = args[0];
				controls.put(name, control);
				registry.rebind(name, control);
				if ("automatic".equals(VWXMLWrapper.getNodeValue(new VWXMLWrapper((String) xml).getRootNode(), "startup_mode")))
					control.start();
			}
			System.out.println("Component manager: " + controls.keySet() + " bound in the RMI registry on port " + args[3] + "; Enter stops.");
			Thread input = new Thread(() -> {
				try
				{
					new BufferedReader(new InputStreamReader(System.in)).readLine();
				}
				catch (Exception e)
				{
					// the input is gone: stop as well
				}
				stopped.countDown();
			});
			input.setDaemon(true);
			input.start();
			boolean stopping;
			do
			{
				stopping = stopped.await(STATUS_INTERVAL_MS, TimeUnit.MILLISECONDS);
				for (Map.Entry<String, VWAdaptorControlEx> e : controls.entrySet())
					System.out.println(e.getKey() + (e.getValue().adaptorIsStarted() ? " (started):" : " (stopped):") + "\n" + e.getValue().status());
			}
			while (!stopping);
		}
		finally
		{
			for (VWAdaptorControlEx control : controls.values())
			{
				control.stop();
				UnicastRemoteObject.unexportObject(control, true);
			}
			UnicastRemoteObject.unexportObject(registry, true);
			session.logoff();
		}
	}
}
