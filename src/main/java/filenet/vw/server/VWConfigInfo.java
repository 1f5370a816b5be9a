package filenet.vw.server;

import java.io.Serializable;

/**
 * The server's configuration of one queue, roster or work class: its name and id; for a queue its
 * type (1 process, 2 user-centric, named Name(n) by server, 3 system), server and connector flag;
 * for a work class the id of its roster.
 */
public class VWConfigInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String m_name;
	private final int m_classId;
	private final boolean m_queueFlag;
	private final int m_queueType;
	private final int m_serverId;
	private final boolean m_isConnectorQueue;
	private final int m_viewId;

	public VWConfigInfo(String name, int classId, boolean queueFlag, int queueType, int serverId, boolean isConnectorQueue, int viewId)
	{
		m_name = name;
		m_classId = classId;
		m_queueFlag = queueFlag;
		m_queueType = queueType;
		m_serverId = serverId;
		m_isConnectorQueue = isConnectorQueue;
		m_viewId = viewId;
	}

	public String getName()
	{
		return m_name;
	}

	public int getClassId()
	{
		return m_classId;
	}

	/** True for a queue. */
	public boolean getQueueFlag()
	{
		return m_queueFlag;
	}

	public int getQueueType()
	{
		return m_queueType;
	}

	public int getServerId()
	{
		return m_serverId;
	}

	public boolean getIsConnectorQueue()
	{
		return m_isConnectorQueue;
	}

	/** For a work class, the class id of its roster. */
	public int getViewId()
	{
		return m_viewId;
	}
}
