package filenet.vw.apps.designer;

import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Cursor;
import java.awt.Frame;

/**
 * What the parts of the designer share: the frame and session it runs in, the collection of
 * workflows being edited, the user's preferences and the wait cursor. No solution is open in a
 * plain workflow collection, so there is no solution helper.
 */
public class VWDesignerCoreData
{
	private Frame m_parentFrame = null;
	private VWSessionInfo m_sessionInfo = null;
	private VWDesignerPreferences m_designerPreferences = new VWDesignerPreferences();
	private VWWorkflowCollectionProxy m_collectionProxy = null;
	private int m_nWaitCursorCount = 0;

	public VWDesignerCoreData(Frame parentFrame, VWSessionInfo sessionInfo)
	{
		m_parentFrame = parentFrame;
		m_sessionInfo = sessionInfo;
	}

	public Frame getParentFrame()
	{
		return m_parentFrame;
	}

	public VWSessionInfo getSessionInfo()
	{
		return m_sessionInfo;
	}

	public VWDesignerPreferences getDesignerPreferences()
	{
		return m_designerPreferences;
	}

	/**
	 * The collection of workflows being edited, or null before one is loaded.
	 */
	public VWWorkflowCollectionProxy getWorkflowCollectionProxy()
	{
		return m_collectionProxy;
	}

	public void setWorkflowCollectionProxy(VWWorkflowCollectionProxy collectionProxy)
	{
		m_collectionProxy = collectionProxy;
	}

	/**
	 * The helper of the open solution; null, since no solution is open.
	 */
	public Object getSolutionHelper()
	{
		return null;
	}

	/**
	 * Shows the wait cursor on the frame; calls nest, each ended by restoreDefaultCursor.
	 */
	public void displayWaitCursor()
	{
		if (m_nWaitCursorCount++ == 0 && m_parentFrame != null)
			m_parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void restoreDefaultCursor()
	{
		if (m_nWaitCursorCount > 0 && --m_nWaitCursorCount == 0 && m_parentFrame != null)
			m_parentFrame.setCursor(Cursor.getDefaultCursor());
	}
}
