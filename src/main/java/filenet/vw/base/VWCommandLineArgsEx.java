package filenet.vw.base;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Command-line parameters of the tools: "/name value", "/name=value", "-name value" or a bare
 * "/name" flag. Names are case-insensitive. An argument whose name part holds a further "/" after
 * its first character (an absolute path) is a value, not a name.
 */
public class VWCommandLineArgsEx
{
	private final Map<String, String> m_params = new LinkedHashMap<String, String>();

	public VWCommandLineArgsEx(String[] args)
	{
		for (int i = 0; args != null && i < args.length; i++)
		{
			if (!isName(args[i]))
				continue;
			String name = args[i].substring(1);
			int eq = name.indexOf('=');
			if (eq >= 0)
				put(name.substring(0, eq), name.substring(eq + 1));
			else if (i + 1 < args.length && !isName(args[i + 1]))
				put(name, args[++i]);
			else
				put(name, "");
		}
	}

	/**
	 * Reads the parameters from a properties file ("name=value" lines; a leading "/" or "-" on a
	 * name is dropped), from the class path when fromClassPath is set, else from the file system.
	 */
	public VWCommandLineArgsEx(String paramFile, boolean fromClassPath) throws IOException
	{
		Properties p = new Properties();
		try (InputStream in = fromClassPath ? VWCommandLineArgsEx.class.getResourceAsStream(paramFile)
			: new FileInputStream(paramFile))
		{
			if (in == null)
				throw new IOException(paramFile);
			p.load(in);
		}
		for (String name : p.stringPropertyNames())
			put(isName(name) ? name.substring(1) : name, p.getProperty(name).trim());
	}

	private static boolean isName(String arg)
	{
		int end = arg.indexOf('=');
		String name = end < 0 ? arg : arg.substring(0, end);
		return name.length() > 1 && (name.charAt(0) == '/' || name.charAt(0) == '-') && name.indexOf('/', 1) < 0;
	}

	private void put(String name, String value)
	{
		m_params.put(name.toLowerCase(), value);
	}

	public boolean isPresent(String name)
	{
		return m_params.containsKey(name.toLowerCase());
	}

	/**
	 * The value given for name, or null when it is absent or given as a bare flag.
	 */
	public String getParameter(String name)
	{
		String value = m_params.get(name.toLowerCase());
		return value == null || value.length() == 0 ? null : value;
	}

	public String getParameter(String name, String defaultValue)
	{
		String value = getParameter(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * The value given for name as an int, or defaultValue when it is absent or not a number.
	 */
	public int getIntParameter(String name, int defaultValue)
	{
		try
		{
			return Integer.parseInt(getParameter(name, "").trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public void list(PrintStream out)
	{
		for (Map.Entry<String, String> e : m_params.entrySet())
			out.println(e.getKey() + "=" + e.getValue());
	}
}
