package filenet.vw.base;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Reads JVM system properties inside a privileged block, so that code with fewer permissions on
 * the stack may still read them.
 */
public class JVMSystemConstants
{
	/**
	 * The value of a system property, or null when it is not set or may not be read.
	 */
	@SuppressWarnings("removal")
	public static String GetPrivilegedSystemProperty(final String name)
	{
		try
		{
			return AccessController.doPrivileged((PrivilegedAction<String>) () -> System.getProperty(name));
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	/**
	 * The value of a system property, or the default when it is not set.
	 */
	public static String GetPrivilegedSystemPropertyWithDefault(String name, String defaultValue)
	{
		String value = GetPrivilegedSystemProperty(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * The long value of a system property, or the default when it is not set or not a number.
	 */
	public static long GetLongPrivilegedSystemPropertyWithDefault(String name, long defaultValue)
	{
		String value = GetPrivilegedSystemProperty(name);
		if (value == null)
			return defaultValue;
		try
		{
			return Long.parseLong(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * The boolean value of a system property, or the default when it is not set.
	 */
	public static boolean GetBooleanPrivilegedSystemPropertyWithDefault(String name, boolean defaultValue)
	{
		String value = GetPrivilegedSystemProperty(name);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}
}
