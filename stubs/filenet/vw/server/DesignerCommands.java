// Stand-in for the workflow engine (a whole server, not rebuilt here): the work class names that
// the designer checks workflow names against and offers as base classes.
package filenet.vw.server;

import filenet.vw.api.VWException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A command set of VWCommandSession: the work classes of the session's region.
 */
public class DesignerCommands
{
	/** The classes every region has, which workflows are based on. */
	private static final String[] BASE_CLASSES = { "WorkObject", "WorkObjectEx" };

	private final VWCommandSession m_session;

	DesignerCommands(VWCommandSession session)
	{
		m_session = session;
	}

	/**
	 * The region's work classes, the base classes first. The engine keeps no inheritance between
	 * classes, so a list of the classes based on one is not supported.
	 */
	public String[] getWorkClassNames(boolean includeSystem, String baseWorkClassName)
	{
		if (baseWorkClassName != null)
			throw new VWException("vw.server.DesignerCommandsNoInheritance", "Listing the work classes based on {0} is not supported by the stand-in engine.",
				baseWorkClassName);
		List<String> names = new ArrayList<String>(Arrays.asList(BASE_CLASSES));
		for (VWConfigInfo workClass : m_session.getRegion().m_workClasses)
			names.add(workClass.getName());
		return names.toArray(new String[names.size()]);
	}
}
