package filenet.vw.api;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An application registered on the server to open steps (or launch workflows): its id, name, type
 * and, for each web application id, the location it is opened at.
 */
public class VWStepProcessorInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** Processor types, single bits so that a request can ask for several. */
	public static final int PROCESSOR_LAUNCH = 0x1;
	public static final int PROCESSOR_STEP = 0x2;

	private final int m_id;
	private final String m_name;
	private final int m_processorType;
	private final Hashtable<Integer, String> m_locations;
	private final int m_appType;
	private final String m_applicationName;
	private final int m_width;
	private final int m_height;
	private final boolean m_bDefault;
	private int m_defaultWebAppId = 0;
	private int m_isolatedRegionWebAppId = 0;
	private transient VWSession m_session = null;

	public VWStepProcessorInfo(int id, String name, int processorType, Hashtable<Integer, String> locations)
	{
		this(id, name, processorType, locations, 0, null, 0, 0, false);
	}

	/**
	 * A processor of an application type (64: a Java class, the application name) opening a
	 * window of the size given; a default processor is used where a work item names none.
	 */
	public VWStepProcessorInfo(int id, String name, int processorType, Hashtable<Integer, String> locations, int appType,
		String applicationName, int width, int height, boolean bDefault)
	{
		m_id = id;
		m_name = name;
		m_processorType = processorType;
		m_locations = (locations == null ? new Hashtable<Integer, String>() : locations);
		m_appType = appType;
		m_applicationName = applicationName;
		m_width = width;
		m_height = height;
		m_bDefault = bDefault;
	}

	public int getId()
	{
		return m_id;
	}

	public String getName()
	{
		return m_name;
	}

	public int getProcessorType()
	{
		return m_processorType;
	}

	public int getAppType()
	{
		return m_appType;
	}

	public String getApplicationName()
	{
		return m_applicationName;
	}

	public int getWidth()
	{
		return m_width;
	}

	public int getHeight()
	{
		return m_height;
	}

	public boolean isDefaultType()
	{
		return m_bDefault;
	}

	/** The locations by web application id. */
	public Hashtable<Integer, String> getLocations()
	{
		return m_locations;
	}

	/**
	 * The location for the web application, else for the session's default one, else for the
	 * region's; null when there is none.
	 */
	public String getLocation(int webAppId)
	{
		for (int id : new int[] { webAppId, m_defaultWebAppId, m_isolatedRegionWebAppId })
			if (m_locations.get(id) != null)
				return m_locations.get(id);
		return null;
	}

	public void setDefaultWebAppId(int webAppId)
	{
		m_defaultWebAppId = webAppId;
	}

	public void setIsolatedRegionWebAppId(int webAppId)
	{
		m_isolatedRegionWebAppId = webAppId;
	}

	public void setSession(VWSession theSession)
	{
		m_session = theSession;
	}
}
