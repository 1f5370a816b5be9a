package filenet.pe.ejb.client;

import filenet.vw.server.rpc.HostName;

import java.io.PrintWriter;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a diagnostics page shows about this JVM: the RPCs it served or sent, with their count and
 * times, and the Java and host it runs on.
 */
public class ClientInfoUtilities
{
	/** RPC name to {count, total milliseconds, longest milliseconds}. */
	private static final Map<String, long[]> s_timings = new TreeMap<String, long[]>();

	public static void RecordRPCTime(String rpcName, long millis)
	{
		synchronized (s_timings)
		{
			long[] t = s_timings.computeIfAbsent(rpcName, k -> new long[3]);
			t[0]++;
			t[1] += millis;
			t[2] = Math.max(t[2], millis);
		}
	}

	public static void PrintRPCTimingInfoAsHTML(PrintWriter out)
	{
		out.println("<h2>RPC TIMING</h2><table border=\"1\"><tr><th>RPC</th><th>count</th><th>total ms</th><th>average ms</th><th>longest ms</th></tr>");
		synchronized (s_timings)
		{
			for (Map.Entry<String, long[]> e : s_timings.entrySet())
			{
				long[] t = e.getValue();
				out.println("<tr><td>" + e.getKey() + "</td><td>" + t[0] + "</td><td>" + t[1] + "</td><td>" + (t[1] / t[0]) + "</td><td>" + t[2] + "</td></tr>");
			}
		}
		out.println("</table>");
	}

	/** The timings as text, one RPC a line. */
	public static void AppendRPCTimingInfo(StringBuffer buf)
	{
		buf.append("RPC TIMING (RPC: count, total ms, longest ms)\n");
		synchronized (s_timings)
		{
			for (Map.Entry<String, long[]> e : s_timings.entrySet())
				buf.append(e.getKey()).append(": ").append(e.getValue()[0]).append(", ").append(e.getValue()[1]).append(", ").append(e.getValue()[2]).append('\n');
		}
	}

	public static String GetClientInfo()
	{
		return "Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ") on "
			+ System.getProperty("os.name") + " " + System.getProperty("os.version") + ", host "
			+ HostName.getLocalHostName() + " (" + HostName.getLocalHostAddress() + ")";
	}
}
