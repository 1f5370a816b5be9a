package filenet.vw.sysutils;

/**
 * Facts about the operating system that the client runs on.
 */
public class OperatingSystem
{
	/**
	 * True when the JVM runs on Windows (its os.name starts with "Windows").
	 */
	public static boolean isWindows()
	{
		String osName = System.getProperty("os.name");
		return osName != null && osName.startsWith("Windows");
	}
}
