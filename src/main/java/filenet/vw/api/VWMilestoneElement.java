package filenet.vw.api;

import java.io.Serializable;
import java.util.Date;

/**
 * A milestone that a workflow reached: its name, level, message and when it was reached. The
 * TYPE_ values filter milestones by level.
 */
public class VWMilestoneElement implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final int TYPE_ALL = 0x00;
	public static final int TYPE_MILESTONE = 0x01;
	public static final int TYPE_START_DEADLINE = 0x02;
	public static final int TYPE_END_DEADLINE = 0x04;
	public static final int TYPE_USER_DEFINED = 0x0f;

	private final String m_name;
	private final int m_level;
	private final String m_message;
	private final Date m_reached;

	public VWMilestoneElement(String name, int level, String message, Date reached)
	{
		m_name = name;
		m_level = level;
		m_message = message;
		m_reached = reached;
	}

	public String getName()
	{
		return m_name;
	}

	public int getLevel()
	{
		return m_level;
	}

	public String getMessage()
	{
		return m_message;
	}

	public Date getReachedDate()
	{
		return m_reached;
	}
}
