package filenet.vw.api;

import java.io.Serializable;

/**
 * A template of a step in the designer's palette: the name and description that a step made
 * from it starts with.
 */
public class VWStepPaletteDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_name;
	private String m_description;

	public VWStepPaletteDefinition(String theName, String theDescription)
	{
		m_name = theName;
		m_description = theDescription;
	}

	public String getName()
	{
		return m_name;
	}

	public String getDescription()
	{
		return m_description;
	}
}
