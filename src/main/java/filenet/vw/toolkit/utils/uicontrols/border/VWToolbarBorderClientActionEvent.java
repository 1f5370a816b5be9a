package filenet.vw.toolkit.utils.uicontrols.border;

import java.util.EventObject;

/**
 * What the panel inside a VWToolbarBorder asks of the border's buttons: action 1 enables,
 * 2 disables the buttons whose flags are given.
 */
public class VWToolbarBorderClientActionEvent extends EventObject
{
	private int m_nAction;
	private int m_nButtonFlags;

	public VWToolbarBorderClientActionEvent(Object source, int nAction, int nButtonFlags)
	{
		super(source);
		m_nAction = nAction;
		m_nButtonFlags = nButtonFlags;
	}

	public int getAction()
	{
		return m_nAction;
	}

	public int getButtonFlags()
	{
		return m_nButtonFlags;
	}
}
