package filenet.ws.listener.utils;

/**
 * The process orchestration endpoints of a region: the public listener URL and the broker
 * servlet URL.
 */
public class POURLs
{
	private final String m_publicListenerUrl;
	private final String m_brokerServletUrl;

	private POURLs(String publicListenerUrl, String brokerServletUrl)
	{
		m_publicListenerUrl = publicListenerUrl;
		m_brokerServletUrl = brokerServletUrl;
	}

	/**
	 * The endpoints, or null when neither is known.
	 */
	public static POURLs getInstance(String publicListenerUrl, String brokerServletUrl)
	{
		return (publicListenerUrl == null && brokerServletUrl == null ? null : new POURLs(publicListenerUrl, brokerServletUrl));
	}

	public String getPublicListenerUrl()
	{
		return m_publicListenerUrl;
	}

	public String getBrokerServletUrl()
	{
		return m_brokerServletUrl;
	}
}
