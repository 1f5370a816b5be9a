package filenet.vw.api;

import java.io.Serializable;

/**
 * One entry of a work object's return stack: the map and step it returns to.
 */
public class VWReturnStackElement implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_mapName;
	private final String m_stepName;

	public VWReturnStackElement(String mapName, String stepName)
	{
		m_mapName = mapName;
		m_stepName = stepName;
	}

	public String getMapName()
	{
		return m_mapName;
	}

	public String getStepName()
	{
		return m_stepName;
	}
}
