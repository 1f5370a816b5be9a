package filenet.vw.toolkit.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands a popup trigger (the platform's context-menu click, on press or on release) to its
 * listener's createPopup.
 */
public class VWMouseAdapter extends MouseAdapter
{
	private IVWMouseActionListener m_listener = null;

	public VWMouseAdapter(IVWMouseActionListener listener)
	{
		m_listener = listener;
	}

	@Override
	public void mousePressed(MouseEvent event)
	{
		if (event.isPopupTrigger())
			m_listener.createPopup(event);
	}

	@Override
	public void mouseReleased(MouseEvent event)
	{
		if (event.isPopupTrigger())
			m_listener.createPopup(event);
	}
}
