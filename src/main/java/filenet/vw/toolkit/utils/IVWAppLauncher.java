package filenet.vw.toolkit.utils;

/**
 * The container of an application that launches others (VWOpenItem): it keeps the applications it
 * launched, so that one allowing a single instance is brought to the front instead of launched
 * again.
 */
public interface IVWAppLauncher
{
	/** True when an application of that class is running. */
	boolean hasChildClass(String className);

	/** Brings the running application of that class to the front; false when it cannot. */
	boolean bringChildAppToFront(String className);

	void registerApplication(IVWLaunchableApp app);
}
