package util;

/**
 * The build information of a jar: each jar's build stamp class implements it.
 */
public interface IVWBuildInfo
{
	String getJarVersion();
}
