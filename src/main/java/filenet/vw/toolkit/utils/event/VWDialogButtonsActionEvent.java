package filenet.vw.toolkit.utils.event;

import java.util.EventObject;

/**
 * A press of one of the buttons of a VWDialogButtons panel; the ID is the button's flag
 * (1 OK, 2 Cancel, 32 Help).
 */
public class VWDialogButtonsActionEvent extends EventObject
{
	private int m_nID;

	public VWDialogButtonsActionEvent(Object source, int nID)
	{
		super(source);
		m_nID = nID;
	}

	public int getID()
	{
		return m_nID;
	}
}
