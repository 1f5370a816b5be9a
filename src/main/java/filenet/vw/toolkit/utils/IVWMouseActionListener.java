package filenet.vw.toolkit.utils;

import java.awt.event.MouseEvent;

/**
 * A component owner that shows a context menu when VWMouseAdapter sees a popup trigger.
 */
public interface IVWMouseActionListener
{
	void createPopup(MouseEvent event);
}
