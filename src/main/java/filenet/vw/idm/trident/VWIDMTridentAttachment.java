/*
 * Gathers a document's properties into one formatted message and shows it in a dialog over the
 * parent frame. It reads the name, the class and the major.minor number of the version that
 * VWIDMTridentDocument.getVersion returns, the version series id, the paths of the folders the
 * document is filed in and the file names of its content elements.
 */
package filenet.vw.idm.trident;

import filenet.vw.base.VWString;
import filenet.vw.idm.toolkit.IVWIDMAttachment;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import com.filenet.api.core.Document;
import com.filenet.wcm.api.TransportInputStream;

import java.awt.Frame;

/**
 * A document of the repository as the user sees it: its properties (name, class, version, id,
 * folders, content elements) shown in a message box over the parent frame.
 */
public class VWIDMTridentAttachment implements IVWIDMAttachment
{
	private static final VWString s_properties = new VWString("vw.idm.trident.VWIDMTridentAttachment.properties",
		"Name: {0}\nClass: {1}\nVersion: {2}\nId: {3}\nFolders: {4}\nContent elements: {5}");
	private static final VWString s_title = new VWString("vw.idm.trident.VWIDMTridentAttachment.title", "{0} Properties");

	private final VWIDMTridentDocument m_document;
	/**
	 * Null until setParentFrame is called, in which case the message dialog gets a null owner.
	 */
	private Frame m_parentFrame = null;

	public VWIDMTridentAttachment(VWIDMTridentDocument document)
	{
		m_document = document;
	}

	public void setParentFrame(Frame parentFrame)
	{
		m_parentFrame = parentFrame;
	}

	public void showPropertiesDialog()
	{
		Document version = m_document.getVersion();
		StringBuilder folders = new StringBuilder();
		// Folder paths and file names are joined with ", "; the separator is added only once the
		// builder already holds text.
		for (IVWIDMFolder folder : m_document.getFoldersFiledIn())
			folders.append(folders.length() > 0 ? ", " : "").append(((VWIDMTridentFolder) folder).getFolder().get_PathName());
		StringBuilder content = new StringBuilder();
		for (TransportInputStream tis : m_document.getTISContentElements())
			content.append(content.length() > 0 ? ", " : "").append(tis.getFilename());
		// Major version 2 with minor 0 shows as 2.0; the Id shown is the version series id, the
		// same one getVWAttachment uses.
		String text = s_properties.toString(new Object[] { m_document.getName(), version.getClassName(),
			version.get_MajorVersionNumber() + "." + version.get_MinorVersionNumber(), version.get_VersionSeries().get_Id().toString(), folders.toString(),
			content.toString() });
		VWMessageDialog.showOptionDialog(m_parentFrame, text, s_title.toString(m_document.getName()), 2);
	}
}
