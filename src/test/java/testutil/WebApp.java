package testutil;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The project's web app (src/main/webapp, context /peengine) in an embedded Jetty on a free
 * port, started once for all the tests of the JVM.
 */
public class WebApp
{
	public static final String CONTEXT = "/peengine";

	private static Server s_server = null;

	/**
	 * The URL of a path of the web app (such as "/vwsoaprouter"), starting the web app at the
	 * first call.
	 */
	public static synchronized String url(String path) throws Exception
	{
		if (s_server == null)
		{
			Server server = new Server(0);
			WebAppContext webapp = new WebAppContext();
			webapp.setResourceBase("src/main/webapp");
			webapp.setContextPath(CONTEXT);
			webapp.setParentLoaderPriority(true);
			server.setHandler(webapp);
			server.start();
			s_server = server;
		}
		return "http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort() + CONTEXT + path;
	}

	/**
	 * The router URL of a connection point.
	 */
	public static String router(String cp) throws Exception
	{
		return url("/vwsoaprouter") + "?cp=" + cp;
	}
}
