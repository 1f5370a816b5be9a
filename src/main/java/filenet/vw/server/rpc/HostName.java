package filenet.vw.server.rpc;

import java.net.InetAddress;

/**
 * Name and address of the local host for the RPC headers. Never throws: when the host cannot be
 * resolved the loopback values are given.
 */
public class HostName
{
	public static String getLocalHostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			return "localhost";
		}
	}

	public static String getLocalHostAddress()
	{
		try
		{
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch (Exception e)
		{
			return "127.0.0.1";
		}
	}
}
