package filenet.vw.toolkit.utils.event;

import java.awt.event.ActionEvent;

/**
 * Told of the actions that a tool bar asks for (such as showing the results of a validation);
 * the event's ID says which.
 */
public interface IVWToolbarActionListener
{
	void toolbarActionPerformed(ActionEvent event);
}
