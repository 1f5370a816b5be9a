package filenet.vw.toolkit.utils;

/**
 * An application that another toolkit application launches by its class name (VWOpenItem): it
 * is made with its no-argument constructor, then started over a copy of the launcher's session
 * information, which names the work to open.
 */
public interface IVWLaunchableApp
{
	void init(VWSessionInfo sessionInfo);
}
