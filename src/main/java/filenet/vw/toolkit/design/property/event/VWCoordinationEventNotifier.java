package filenet.vw.toolkit.design.property.event;

import java.util.Vector;

/**
 * Sends the designer's coordination events to every part that listens, in the order they were
 * added. A listener may add or remove listeners while it is told.
 */
public class VWCoordinationEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addCoordinationEventListener(IVWCoordinationEventListener listener)
	{
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removeCoordinationEventListener(IVWCoordinationEventListener listener)
	{
		m_listeners.removeElement(listener);
	}

	public void sendCoordinationEvent(Object source, int nID, Object eventParam)
	{
		sendCoordinationEvent(new VWCoordinationEvent(source, nID, eventParam));
	}

	public void sendCoordinationEvent(VWCoordinationEvent event)
	{
		Object[] listeners = m_listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((IVWCoordinationEventListener) listeners[i]).handleCoordinationEvent(event);
	}
}
