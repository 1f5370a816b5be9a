package filenet.vw.toolkit.utils;

/**
 * Told by the splash window when it is showing, so that the application does its start-up work
 * meanwhile.
 */
public interface IVWSplashWindowListener
{
	void startProcessing();
}
