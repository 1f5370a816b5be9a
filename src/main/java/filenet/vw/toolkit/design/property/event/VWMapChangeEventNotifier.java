package filenet.vw.toolkit.design.property.event;

import java.util.Vector;

/**
 * Tells the panels that show a workflow's map of changes to it. A listener may remove itself
 * while it is told.
 */
public class VWMapChangeEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addMapChangedListener(IVWMapChangedListener listener)
	{
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removeMapChangedListener(IVWMapChangedListener listener)
	{
		m_listeners.removeElement(listener);
	}

	public void notifyMapChange(int nID)
	{
		VWMapChangedEvent event = new VWMapChangedEvent(this, nID);
		Object[] listeners = m_listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((IVWMapChangedListener) listeners[i]).mapChanged(event);
	}
}
