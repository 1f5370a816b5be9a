package filenet.sim.toolkit.console.resources;

/**
 * Strings of the process simulation console.
 */
public class VWSIMResource
{
	/** The group whose members may open the simulation console (a group name, not translated). */
	public static final String s_poConsoleGroup = "POConsoleGroup";
}
