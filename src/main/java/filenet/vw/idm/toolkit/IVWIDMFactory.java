package filenet.vw.idm.toolkit;

import filenet.vw.base.VWString;

import java.awt.Frame;

/**
 * Makes the dialogs of the repository and holds the toolkit's numbered strings. Every browse
 * dialog chooses one document, but in style 2 one folder.
 */
public interface IVWIDMFactory
{
	/**
	 * A dialog that chooses a document, opened at the context item (the repository when null),
	 * listing the documents whose names end with one of the extensions (comma separated; any
	 * when null).
	 */
	IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int style, String approveButtonLabel, String extensions);

	/**
	 * The same, listing only the documents of the class; style 2 chooses a folder instead, of
	 * the object store that the fourth argument names (any when null).
	 */
	IVWIDMDialog getBrowseDialog(IVWIDMItem contextItem, int style, String approveButtonLabel, String extensions, String documentClass);

	/** A dialog that adds a document of the class with the content to a folder. */
	IVWIDMDialog getAddDialog(Frame parent, IVWIDMItem contextItem, byte[] contents, String documentClass);

	VWString getVWString(int stringId);
}
