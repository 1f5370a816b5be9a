package filenet.vw.toolkit.design.property.event;

import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;

import java.util.Vector;

/**
 * Tells the views of a workflow (such as its canvas) that a property panel changed items: 503 a
 * route, 511 and 554 a step's parameters.
 */
public class VWPropertyChangeEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addPropertyChangeListener(IVWPropertyChangeListener listener)
	{
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removePropertyChangeListener(IVWPropertyChangeListener listener)
	{
		m_listeners.removeElement(listener);
	}

	public void notifyPropertyChange(IVWPropertyChangeSource source, int nID)
	{
		Object[] listeners = m_listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((IVWPropertyChangeListener) listeners[i]).propertyChanged(source, nID);
	}
}
