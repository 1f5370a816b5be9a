package filenet.vw.toolkit.design.property.event;

import java.util.EventObject;

/**
 * A change of the workflow map being edited; the ID says what changed (555 the workflow's name).
 */
public class VWMapChangedEvent extends EventObject
{
	private int m_nID;

	public VWMapChangedEvent(Object source, int nID)
	{
		super(source);
		m_nID = nID;
	}

	public int getID()
	{
		return m_nID;
	}
}
