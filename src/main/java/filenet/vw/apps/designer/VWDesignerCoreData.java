package filenet.vw.apps.designer;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.process.VWProcessMenuHelper;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.property.event.VWCoordinationEventNotifier;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWOpenItem;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Cursor;
import java.awt.Frame;

/**
 * What the parts of the designer share: the frame and session it runs in, the coordination
 * events by which they keep in step, the file dialogs, the document being edited and the
 * collection of workflows in it (held by the process menu helper), the solution open (if one
 * is), the server's data dictionary, the user's preferences and the wait cursor.
 */
public class VWDesignerCoreData
{
	private Frame m_parentFrame = null;
	private VWSessionInfo m_sessionInfo = null;
	private VWDesignerPreferences m_designerPreferences = new VWDesignerPreferences();
	private VWCoordinationEventNotifier m_coordinationEventNotifier = new VWCoordinationEventNotifier();
	private VWDataDictionary m_dataDictionary = null;
	private VWFileContext m_fileContext = null;
	private VWDesignerDocumentHelper m_documentHelper = null;
	private VWProcessMenuHelper m_processMenuHelper = null;
	private VWSolutionHelper m_solutionHelper = null;
	private VWOpenItem m_openItem = null;
	private int m_nWaitCursorCount = 0;

	public VWDesignerCoreData(Frame parentFrame, VWSessionInfo sessionInfo)
	{
		m_parentFrame = parentFrame;
		m_sessionInfo = sessionInfo;
		m_dataDictionary = new VWDataDictionary(sessionInfo);
		m_fileContext = new VWFileContext(parentFrame);
		m_documentHelper = new VWDesignerDocumentHelper(this);
		m_processMenuHelper = new VWProcessMenuHelper(this);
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

	public VWCoordinationEventNotifier getCoordinationEventNotifier()
	{
		return m_coordinationEventNotifier;
	}

	public VWDataDictionary getDataDictionary()
	{
		return m_dataDictionary;
	}

	public VWFileContext getFileContext()
	{
		return m_fileContext;
	}

	public VWDesignerDocumentHelper getDesignerDocumentHelper()
	{
		return m_documentHelper;
	}

	public VWProcessMenuHelper getProcessMenuHelper()
	{
		return m_processMenuHelper;
	}

	/**
	 * The collection of workflows being edited, or null before one is loaded (event 700).
	 */
	public VWWorkflowCollectionProxy getWorkflowCollectionProxy()
	{
		return m_processMenuHelper.getWorkflowCollectionProxy();
	}

	/**
	 * The helper of the solution open, or null when a plain collection is edited.
	 */
	public VWSolutionHelper getSolutionHelper()
	{
		return m_solutionHelper;
	}

	/** Opens the work items that the designer launches, over a copy of its session. */
	public VWOpenItem getOpenItem()
	{
		if (m_openItem == null)
			m_openItem = new VWOpenItem(m_sessionInfo);
		return m_openItem;
	}

	/**
	 * The workflow of the base work class of the workflow: in the collection, among the workflows
	 * registered with it, or on the server; null when it has no base or none is found.
	 */
	public VWWorkflowDefinition fetchBaseWorkflowDefinition(VWWorkflowDefinition workflow) throws VWException
	{
		String baseName = workflow.getBaseWorkClassName();
		VWWorkflowCollectionProxy proxy = getWorkflowCollectionProxy();
		VWWorkflowDefinition base = (baseName == null || proxy == null) ? null : proxy.getWorkflow(baseName);
		if (base == null && baseName != null && proxy != null)
			base = proxy.getWorkflowCollection().getExternalWorkflow(baseName);
		if (base == null && baseName != null && m_sessionInfo != null && m_sessionInfo.getSession() != null)
			base = m_sessionInfo.getSession().fetchWorkflowDefinition(-1, baseName);
		return base;
	}

	/**
	 * Opens a solution for editing (the document chosen from the repository when the object store
	 * or the definition file's id is not given); false when none was opened.
	 */
	public boolean openSolution(String osName, String sdfVsId, String caseTypeSymbolicName, String workflowName) throws Exception
	{
		if (m_solutionHelper != null && !m_solutionHelper.performCloseAction(true))
			return false;
		VWSolutionHelper solutionHelper = new VWSolutionHelper(this);
		m_solutionHelper = solutionHelper;
		boolean bOpened = false;
		try
		{
			bOpened = solutionHelper.performEditSolutionAction(osName, sdfVsId, caseTypeSymbolicName, workflowName);
			return bOpened;
		}
		finally
		{
			if (!bOpened && m_solutionHelper == solutionHelper)
				m_solutionHelper = null;
		}
	}

	/**
	 * Tells the parts of the designer that the document changed its state; a new document is
	 * named in the frame's title.
	 */
	public void notifyDocumentStateChanged(VWCoordinationEvent event, boolean bNewDocument)
	{
		m_coordinationEventNotifier.sendCoordinationEvent(event);
		if (bNewDocument && m_parentFrame != null)
			m_parentFrame.setTitle(VWResource.s_designerTitle + " - "
				+ (m_solutionHelper != null ? m_solutionHelper.getSolutionName(true) : m_fileContext.getSaveFileName()));
	}

	/**
	 * Closes the document being edited (the solution, or the collection and its file) and loads
	 * a new, empty collection.
	 */
	public void resetDocumentHelpers()
	{
		m_solutionHelper = null;
		m_documentHelper = new VWDesignerDocumentHelper(this);
		m_fileContext.resetSaveFilePath();
		VWWorkflowCollectionProxy proxy = new VWWorkflowCollectionProxy(new VWWorkflowCollectionDefinition(), null);
		notifyDocumentStateChanged(new VWCoordinationEvent(this, 700, proxy), true);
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
