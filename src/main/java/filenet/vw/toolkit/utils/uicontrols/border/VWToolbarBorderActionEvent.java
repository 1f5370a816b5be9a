package filenet.vw.toolkit.utils.uicontrols.border;

import java.util.EventObject;

/**
 * A press of a button in a VWToolbarBorder's title bar; the source is the border and the ID is
 * the button's flag.
 */
public class VWToolbarBorderActionEvent extends EventObject
{
	private int m_nID;

	public VWToolbarBorderActionEvent(Object source, int nID)
	{
		super(source);
		m_nID = nID;
	}

	public int getID()
	{
		return m_nID;
	}
}
