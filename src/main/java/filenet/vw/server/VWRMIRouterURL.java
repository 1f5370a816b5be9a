package filenet.vw.server;

import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A router name in the form [rmi://]host:port/router, as connection points of the older
 * transport are written.
 */
public class VWRMIRouterURL
{
	private static final Pattern FORM = Pattern.compile("(?i:rmi://)?([^:/\\s]+):(\\d+)/([^/\\s]+)");

	private final String m_host;
	private final int m_port;
	private final String m_router;

	public VWRMIRouterURL(String url) throws MalformedURLException
	{
		Matcher m = (url == null ? null : FORM.matcher(url.trim()));
		if (m == null || !m.matches())
			throw new MalformedURLException("Not a router URL ([rmi://]host:port/router): " + url);
		m_host = m.group(1);
		m_port = Integer.parseInt(m.group(2));
		m_router = m.group(3);
	}

	public String getHost()
	{
		return m_host;
	}

	public int getPort()
	{
		return m_port;
	}

	public String getRouter()
	{
		return m_router;
	}
}
