package filenet.vw.apps.designer;

import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * Holds the AWT open and save file dialogs for XPDL and PEP files and remembers where the last
 * save went; the save dialog's directory and file act as the current file's path.
 */
public class VWFileContext
{
	/** The default filename for Save operations. */
	private static final String DEFAULT_FILE_NAME = VWResource.s_fileSaveFilterNameTemplatePep.toString(VWResource.s_untitled);

	/** The save file dialog. */
	private FileDialog m_saveFileDialog = null;

	/** The open file dialog. */
	private FileDialog m_openFileDialog = null;

	/** The IDM ContextItem for the XPDL content source */
	private IVWIDMItem m_idmContextItem = null;

	// -------------------------------------------------------------------------------------------------------------------------------------------------
	//  Constructors
	// -------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Constructor.
	 */
	public VWFileContext(Frame parentFrame)
	{
		try
		{
			// Initialize the open file dialog.
			m_openFileDialog = new FileDialog(parentFrame);
			m_openFileDialog.setMode(FileDialog.LOAD);
			m_openFileDialog.setTitle(VWResource.s_open);
			m_openFileDialog.setFile(VWResource.s_fileOpenFilterNamePepXpdl);

			// Initialize the save file dialog.
			m_saveFileDialog = new FileDialog(parentFrame);
			m_saveFileDialog.setMode(FileDialog.SAVE);
			m_saveFileDialog.setTitle(VWResource.s_save);
			m_saveFileDialog.setFile(DEFAULT_FILE_NAME);
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Gets the IDMContextItem of the current XPDL file
	 *
	 * @return The ContextItem of the current XPDL
	 */
	public IVWIDMItem getIDMContextItem()
	{ 
		return m_idmContextItem; 
	}
	
	/**
	 * Sets the IDMContextItem of the current XPDL file
	 * 
	 * @param idmContextItem - The IDMContextItem of the current XPDL
	 */
	public void setIDMContextItem(IVWIDMItem idmContextItem)
	{ 
		// A null argument is ignored, so once a context item is set it can be replaced but never
		// cleared through this setter.
		if(idmContextItem != null)
			m_idmContextItem = idmContextItem; 
	}

	// -------------------------------------------------------------------------------------------------------------------------------------------------
	//  Accessor methods
	// -------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Gets the open file dialog box.
	 *
	 * @return The open file dialog box.
	 */
	public FileDialog getOpenFileDialog()
	{
		return m_openFileDialog;
	}

	/**
	 * Gets the save file dialog box.
	 *
	 * @return The save file dialog box.
	 */
	public FileDialog getSaveFileDialog()
	{
		return m_saveFileDialog;
	}

	/**
	 * Prompts the user with the open file dialog such that they can pick a file to open.
	 *
	 * @param filterString Specifies the file filter to load into the dialog box before it is displayed.
	 * @return The full path name of the file that the user has picked to open; will be null if the user cancels the
	 * dialog.
	 */
	protected String getOpenFilePath(String filterString)
	{
		// Setup the default filter of the open file dialog.
		m_openFileDialog.setFile(filterString);

		// Pop open the file dialog. Note that this routine does not return until the dialog has been hidden,
		// in which case we extract the name of the selected file.
		m_openFileDialog.setVisible(true);
		// The dialog is modal, so getFile is read only after the user closes it. A null value
		// means cancel; otherwise the directory and file are joined directly, without adding a
		// separator.
		String fileToOpen = m_openFileDialog.getFile();
		if(fileToOpen != null)
			return m_openFileDialog.getDirectory() + fileToOpen;
		else
			return null;
	}

	/**
	 * Sets the open file path.
	 *
	 * @param directory The directory name.
	 * @param fileName The file name.
	 */
	protected void setOpenFilePath(String directory, String fileName)
	{
		// Setup the default directory and filename for the open file dialog.
		m_openFileDialog.setDirectory(directory);
		m_openFileDialog.setFile(fileName);
	}

	/**
	 * Gets the save file name.
	 *
	 * @return The name of the file to save.
	 */
	protected String getSaveFileName()
	{
		// Determine the name of the file.
		if (m_saveFileDialog.getFile() != null)
			return m_saveFileDialog.getFile();
		else
			return VWResource.s_untitled;
	}

	/**
	 * Gets the save directory.
	 *
	 * @return The save directory.
	 */
	protected String getSaveDirectory()
	{
		return m_saveFileDialog.getDirectory();
	}

	/**
	 * Prompts the user with the save file dialog such that they can pick a file to save if the delivered
	 * flag is TRUE; otherwise the dialog is not displayed and the current directory and file name are returned.
	 *
	 * @param bDisplayUI whether the save file dialog is displayed
	 * @return The full path name of the file that the user has picked to save; will be null if the user cancels the
	 * dialog.
	 */
	protected String getSaveFilePath(boolean bDisplayUI)
	{
		// Check if the save file dialog should be displayed.
		if (bDisplayUI)
		{
			// Prompt the user for the file to save. Note that this routine does not return until
			// the dialog has been dismissed; we then extract the name that the user picked.
			m_saveFileDialog.setVisible(true);
			String fileToSave = m_saveFileDialog.getFile();
			// An empty name is treated the same as cancel.
			if(fileToSave != null && !fileToSave.isEmpty())
			{
				// Ensure that file names of PEP type have a reasonable extension (if possible).
				int nIndex = fileToSave.indexOf(".pep");
				// Everything after the first ".pep" is cut off; for example "a.pep.bak" becomes
				// "a.pep". ".xpdl" is checked only when ".pep" is absent, and a name with neither
				// extension is kept as it is.
				if (nIndex != -1)
				{
					// Preserve the ".pep" and trim off any junk.
					if (nIndex + 4 < fileToSave.length())
					{
						fileToSave = fileToSave.substring(0, nIndex+4);
						m_saveFileDialog.setFile(fileToSave);
					}
				}
				else
				{
					// Ensure that file names of XPDL type have a reasonable extension (if possible).
					nIndex = fileToSave.indexOf(".xpdl");
					if (nIndex != -1)
					{
						// Preserve the ".xpdl" and trim off any junk.
						if (nIndex + 5 < fileToSave.length())
						{
							fileToSave = fileToSave.substring(0, nIndex+5);
							// The dialog's file is updated to the trimmed name, so getSaveFileName
							// and later silent saves use it.
							m_saveFileDialog.setFile(fileToSave);
						}
					}
				}

				// Return the full path name of the file to save.
				return m_saveFileDialog.getDirectory() + fileToSave;
			}
			else
			{
				// The user has cancelled the save so return a null.
				return null;
			}
		}
		else
		{
			// Return the full path name of the current file.
			return m_saveFileDialog.getDirectory() + m_saveFileDialog.getFile();
		}
	}

	/**
	 * Sets the save file path.
	 *
	 * @param directory The directory name.
	 * @param fileName The file name.
	 */
	protected void setSaveFilePath(String directory, String fileName)
	{
		// Setup the default directory and filename for the save file dialog.
		m_saveFileDialog.setDirectory(directory);
		m_saveFileDialog.setFile(fileName);
	}

	/**
	 * Resets the save file path.
	 */
	protected void resetSaveFilePath()
	{
		// An empty directory together with the default name means isDefaultSaveFileName reports
		// true until a real save path is set.
		setSaveFilePath("", DEFAULT_FILE_NAME);
	}

	/**
	 * Determines if the current file name is the default.
	 *
	 * @return TRUE if the name is the default; FALSE, otherwise.
	 */
	protected boolean isDefaultSaveFileName()
	{
		// A null file name also counts as the default, so a save dialog that was cancelled or
		// never used still reports default.
		return (m_saveFileDialog.getFile() == null) || (VWStringUtils.compare(m_saveFileDialog.getFile(), DEFAULT_FILE_NAME) == 0);
	}

	// -------------------------------------------------------------------------------------------------------------------------------------------------
	//  Private/protected methods
	// -------------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Removes references to all class members
	 */
	protected void removeReferences()
	{
		// After this call, every method that uses a dialog throws NullPointerException.
		m_saveFileDialog = null;
		m_openFileDialog = null;
	}
}
