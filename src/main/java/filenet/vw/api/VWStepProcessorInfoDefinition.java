package filenet.vw.api;

import java.io.Serializable;

/**
 * A step processor known to the server (the application that opens a step's work), by id and
 * name; a step names the one it requests.
 */
public class VWStepProcessorInfoDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int m_id;
	private String m_name;

	public VWStepProcessorInfoDefinition(int theId, String theName)
	{
		m_id = theId;
		m_name = theName;
	}

	public int getId()
	{
		return m_id;
	}

	public String getName()
	{
		return m_name;
	}
}
