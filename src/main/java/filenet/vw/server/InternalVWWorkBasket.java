package filenet.vw.server;

import java.io.Serializable;

/**
 * A work basket of a role: its name, the queue it shows and the columns it shows.
 */
public class InternalVWWorkBasket implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final String m_queueName;
	private final String[] m_columns;

	public InternalVWWorkBasket(String name, String queueName, String[] columns)
	{
		m_name = name;
		m_queueName = queueName;
		m_columns = columns;
	}

	public String getName()
	{
		return m_name;
	}

	public String getQueueName()
	{
		return m_queueName;
	}

	public String[] getColumns()
	{
		return m_columns;
	}
}
