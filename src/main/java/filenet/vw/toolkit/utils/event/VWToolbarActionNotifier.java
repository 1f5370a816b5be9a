package filenet.vw.toolkit.utils.event;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Tells the listeners of a tool bar's actions of one that is asked for.
 */
public class VWToolbarActionNotifier
{
	private Vector m_listeners = new Vector();

	public void addToolbarActionListener(IVWToolbarActionListener listener)
	{
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removeToolbarActionListener(IVWToolbarActionListener listener)
	{
		m_listeners.removeElement(listener);
	}

	public void notifyToolbarAction(ActionEvent event)
	{
		Object[] listeners = m_listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((IVWToolbarActionListener) listeners[i]).toolbarActionPerformed(event);
	}
}
