// Stand-in for the content engine's old Java API (not to be had): a session of an application,
// whose requests go to the remote server URL of its configuration; a "tunnel:<class>/<parameter>"
// URL sends each one through a new SessionTunnel of that class (see RemoteServerServlet).
package com.filenet.wcm.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A request and its response are properties ("op", the application id, the credentials; the
 * answer's values); a refused request throws the tunnel's RuntimeException.
 */
public class Session
{
	private final String m_appId;
	private final String m_userId;
	private final String m_password;
	private final Properties m_config = new Properties();

	Session(String appId, String userId, String password)
	{
		m_appId = appId;
		m_userId = userId;
		m_password = password;
	}

	/** Reads the configuration: RemoteServerUrl and the like, one "key=value" a line. */
	public void setConfiguration(InputStream config)
	{
		try
		{
			m_config.load(config);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public String getRemoteServerUrl()
	{
		return m_config.getProperty("RemoteServerUrl");
	}

	/** Logs on to the content engine: the user's short name. */
	public String verify()
	{
		return send("verify").getProperty("user");
	}

	private Properties send(String op)
	{
		String url = getRemoteServerUrl();
		int slash = (url == null || !url.startsWith("tunnel:") ? -1 : url.indexOf('/'));
		if (slash < 0)
			throw new RuntimeException("The remote server URL is not a tunnel: " + url);
		Properties request = new Properties();
		request.setProperty("op", op);
		request.setProperty("appId", String.valueOf(m_appId));
		if (m_userId != null)
			request.setProperty("user", m_userId);
		if (m_password != null)
			request.setProperty("password", m_password);
		Properties answer = new Properties();
		try
		{
			SessionTunnel tunnel = ((SessionTunnel) Class.forName(url.substring(7, slash)).getDeclaredConstructor().newInstance())
				.getInstance(url.substring(slash + 1));
			try (OutputStream out = tunnel.getSink())
			{
				request.store(out, null);
			}
			try (InputStream in = tunnel.getResponse())
			{
				answer.load(in);
			}
		}
		catch (ReflectiveOperationException | IOException e)
		{
			throw new RuntimeException(e.toString(), e);
		}
		return answer;
	}
}
