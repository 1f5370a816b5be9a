package filenet.vw.base;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * System properties and class loaders, read the same way from every caller; a class loader asked
 * for with a URL also loads from that URL.
 */
public class VWPrivilegedActionHelper
{
	public static String getPrivilegedJavaProperty(String theName)
	{
		return JVMSystemConstants.GetPrivilegedSystemProperty(theName);
	}

	public static ClassLoader getPrivilegedClassLoader(Class<?> theClass, URL theURL)
	{
		return withURL(theClass.getClassLoader(), theURL);
	}

	public static ClassLoader getPrivilegedSystemClassLoader(URL theURL)
	{
		return withURL(ClassLoader.getSystemClassLoader(), theURL);
	}

	public static ClassLoader getPrivilegedThreadClassLoader(URL theURL)
	{
		return withURL(Thread.currentThread().getContextClassLoader(), theURL);
	}

	private static ClassLoader withURL(ClassLoader theParent, URL theURL)
	{
		return theURL == null ? theParent : new URLClassLoader(new URL[] { theURL }, theParent);
	}
}
