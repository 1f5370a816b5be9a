package filenet.ws.listener.utils;

import filenet.vw.base.JVMSystemConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The properties file of the local web services listener (broker): each change is written to the
 * file at once.
 */
public class WSListenerProperties
{
	public static final String FILE_PROPERTY = "filenet.pe.ws.broker.properties";

	private final File m_file;
	private final Properties m_props = new Properties();

	private WSListenerProperties(File file) throws IOException
	{
		m_file = file;
		if (file.exists())
			try (InputStream in = new FileInputStream(file))
			{
				m_props.load(in);
			}
	}

	/**
	 * The properties of the file (empty when it does not exist yet); the second argument is not used.
	 */
	public static WSListenerProperties instanceFromFileName(String fileName, Object notUsed) throws IOException
	{
		return new WSListenerProperties(new File(fileName));
	}

	/**
	 * The file of this JVM's listener: the system property filenet.pe.ws.broker.properties, else
	 * P8BPMWSBroker.properties in the temporary directory.
	 */
	public static String getLOCAL_P8BPMWSBROKER_PROPERTIES_FILENAME()
	{
		String name = JVMSystemConstants.GetPrivilegedSystemProperty(FILE_PROPERTY);
		return name != null ? name : new File(System.getProperty("java.io.tmpdir"), "P8BPMWSBroker.properties").getPath();
	}

	public String getProperty(String key)
	{
		return m_props.getProperty(key);
	}

	public synchronized void setProperty(String key, String value) throws IOException
	{
		m_props.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(m_file))
		{
			m_props.store(out, "web services listener");
		}
	}

	/**
	 * Records the process orchestration endpoints of the connection point in the local file.
	 */
	public static void setMyPoUrlEndPoints(POURLs urls, String connectionPoint, Object notUsed) throws IOException
	{
		WSListenerProperties p = instanceFromFileName(getLOCAL_P8BPMWSBROKER_PROPERTIES_FILENAME(), null);
		if (urls.getPublicListenerUrl() != null)
			p.setProperty(Constants.PROP_PO_PUBLIC_LISTENER_URL + "." + connectionPoint, urls.getPublicListenerUrl());
		if (urls.getBrokerServletUrl() != null)
			p.setProperty(Constants.PROP_PO_BROKER_SERVLET_URL + "." + connectionPoint, urls.getBrokerServletUrl());
	}
}
