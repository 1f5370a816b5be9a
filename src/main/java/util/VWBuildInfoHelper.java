package util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Reads the build information of a jar from its build stamp class.
 */
public class VWBuildInfoHelper
{
	/**
	 * The jar version that the build stamp class in the jar gives (IVWBuildInfo.getJarVersion), or
	 * null when the jar, the class or the version cannot be had. The class is loaded from the jar
	 * itself, never from this program's own classes.
	 */
	public String getJarVersion(String className, String jarPath)
	{
		File jar = new File(jarPath);
		if (!jar.isFile())
			return null;
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null))
		{
			Class<?> c = loader.loadClass(className);
			return (String) c.getMethod("getJarVersion").invoke(c.getDeclaredConstructor().newInstance());
		}
		catch (Exception | LinkageError e)
		{
			return null;
		}
	}
}
