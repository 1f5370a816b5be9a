package filenet.vw.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The definition of a work queue: its name, type (2 for a user-centric queue, whose steps need
 * participants) and operations, its attributes and its read and write security. Changes to it
 * or its operations mark it changed until it is committed.
 */
public final class VWQueueDefinition implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_name;
	private int m_queueType;
	private ArrayList<VWOperationDefinition> m_operations = new ArrayList<VWOperationDefinition>();
	private Hashtable m_attributes = null;
	private String[] m_readSecurity = null;
	private String[] m_writeSecurity = null;
	private boolean m_hasChanged = false;
	private transient VWSession m_session = null;

	protected VWQueueDefinition(String theName, int theQueueType)
	{
		m_name = theName;
		m_queueType = theQueueType;
	}

	public String getName()
	{
		return m_name;
	}

	public int getQueueType()
	{
		return m_queueType;
	}

	public VWOperationDefinition createOperation(String theName, String theDescription) throws VWException
	{
		VWOperationDefinition operation = new VWOperationDefinition(this, theName, theDescription);
		m_operations.add(operation);
		return operation;
	}

	/**
	 * The operation of that name, or null.
	 */
	public VWOperationDefinition getOperation(String theName)
	{
		for (VWOperationDefinition operation : m_operations)
			if (operation.getName().equals(theName))
				return operation;
		return null;
	}

	public VWAttributeInfo getAttributeInfo()
	{
		if (m_attributes == null)
			m_attributes = new Hashtable();
		return new VWAttributeInfo(m_attributes);
	}

	/**
	 * The users and groups who may read the queue's work (null or empty: everybody).
	 */
	public String[] getReadSecurity()
	{
		return m_readSecurity;
	}

	/**
	 * The users and groups who may lock and change the queue's work (null or empty: everybody).
	 */
	public String[] getWriteSecurity()
	{
		return m_writeSecurity;
	}

	protected void setSecurity(String[] theReadSecurity, String[] theWriteSecurity)
	{
		m_readSecurity = theReadSecurity;
		m_writeSecurity = theWriteSecurity;
	}

	public boolean hasChanged()
	{
		return m_hasChanged;
	}

	protected void setHasChanged(boolean theHasChanged)
	{
		m_hasChanged = theHasChanged;
	}

	protected VWSession getSession()
	{
		return m_session;
	}

	protected void setSession(VWSession theSession)
	{
		m_session = theSession;
	}
}
