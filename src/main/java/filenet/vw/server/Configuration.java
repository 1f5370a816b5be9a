package filenet.vw.server;

import filenet.vw.base.JVMSystemConstants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The client's bootstrap configuration: a properties file (such as filenet.pe.bootstrap.peuri or
 * DefaultConnectionPoint) read from the given stream, else from the given file, else from the
 * file named by the system property filenet.pe.configuration. It also holds the CE URI that
 * bootstraps a logon by connection point name (filenet.pe.bootstrap.ceuri).
 */
public class Configuration
{
	public static final String CONFIG_FILE_PROPERTY = "filenet.pe.configuration";
	public static final String CEURI_KEY = "filenet.pe.bootstrap.ceuri";

	/**
	 * The CE URI of the configuration, or null when there is none.
	 */
	public static String GetCEURI(InputStream configStream, String configFile) throws IOException
	{
		return GetProperty(configStream, configFile, CEURI_KEY);
	}

	/**
	 * The value of key in the configuration, or null when there is no configuration or no such
	 * key. A configuration that cannot be read throws IOException.
	 */
	public static String GetProperty(InputStream configStream, String configFile, String key) throws IOException
	{
		Properties p = new Properties();
		if (configStream != null)
			p.load(configStream);
		else
		{
			if (configFile == null)
				configFile = JVMSystemConstants.GetPrivilegedSystemProperty(CONFIG_FILE_PROPERTY);
			if (configFile == null)
				return null;
			try (InputStream in = new FileInputStream(configFile))
			{
				p.load(in);
			}
		}
		return p.getProperty(key);
	}
}
