package filenet.vw.apps.designer;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.toolkit.design.canvas.process.VWProcessMenuHelper;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The document that holds the collection being edited: a file opened and saved through the file
 * context, whose save dialog keeps its path. A .pep file holds one workflow, an .xpdl file a
 * collection. Collections are not kept as documents of the repository in this program (workflows
 * are saved there one at a time, through the process menu), so none has a repository document
 * to save before it is transferred.
 */
public class VWDesignerDocumentHelper
{
	private VWDesignerCoreData m_designerCoreData = null;

	public VWDesignerDocumentHelper(VWDesignerCoreData designerCoreData)
	{
		m_designerCoreData = designerCoreData;
	}

	/** The repository document of the collection: none. */
	public IVWIDMDocument getIDMDocument()
	{
		return null;
	}

	/** Saves the collection in its repository document: there is none, so nothing is to save. */
	public boolean saveToRepository()
	{
		return true;
	}

	/** Whether the collection can be kept as a .pep file: it holds one workflow. */
	public boolean getCanSaveAsPep()
	{
		VWWorkflowCollectionProxy proxy = m_designerCoreData.getWorkflowCollectionProxy();
		return proxy != null && proxy.getNumberOfWorkflows() == 1;
	}

	/**
	 * Loads the .pep or .xpdl file chosen in the open dialog as the collection to edit, which is
	 * then saved to that file; false when the dialog was cancelled.
	 */
	public boolean open() throws VWException
	{
		VWFileContext fileContext = m_designerCoreData.getFileContext();
		String path = fileContext.getOpenFilePath(VWResource.s_fileOpenFilterNamePepXpdl);
		if (path == null)
			return false;
		VWWorkflowCollectionDefinition collection = VWWorkflowCollectionDefinition.readFromFile(path);
		File file = new File(path);
		fileContext.setSaveFilePath(file.getParent() + File.separator, file.getName());
		VWWorkflowCollectionProxy proxy = new VWWorkflowCollectionProxy(collection, null, path.toLowerCase().endsWith(".pep") ? 1 : 2);
		m_designerCoreData.notifyDocumentStateChanged(new VWCoordinationEvent(this, 700, proxy), true);
		return true;
	}

	/**
	 * Saves the collection in its file, or in the file chosen in the save dialog for Save As, for
	 * a new collection and for a .pep file that now holds several workflows. A .pep file takes
	 * the one workflow; any other file the collection as XPDL. False when the dialog was cancelled.
	 */
	public boolean save(boolean bSaveAs) throws VWException
	{
		VWFileContext fileContext = m_designerCoreData.getFileContext();
		VWProcessMenuHelper processMenuHelper = m_designerCoreData.getProcessMenuHelper();
		String path = fileContext.getSaveFilePath(bSaveAs || fileContext.isDefaultSaveFileName() || !processMenuHelper.getCanSaveToSameFile());
		if (path == null)
			return false;
		VWWorkflowCollectionProxy proxy = processMenuHelper.getWorkflowCollectionProxy();
		try
		{
			if (path.toLowerCase().endsWith(".pep") && getCanSaveAsPep())
				proxy.getMainWorkflow().writeToFile(path);
			else
				Files.write(Paths.get(path), proxy.getWorkflowCollection().asXPDLString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new VWException(e);
		}
		processMenuHelper.clearCollectionDirtyFlag();
		return true;
	}
}
