package filenet.vw.api;

import java.io.Serializable;

/**
 * An application space as a workflow collection refers to it: by its name.
 */
public class VWApplicationSpaceDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;

	public VWApplicationSpaceDefinition(String theName)
	{
		m_name = theName;
	}

	public String getName()
	{
		return m_name;
	}
}
