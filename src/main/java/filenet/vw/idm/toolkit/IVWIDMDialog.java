package filenet.vw.idm.toolkit;

import java.awt.Component;

/**
 * A dialog of the repository that chooses a document (or, in the folder style, a folder), or adds one.
 */
public interface IVWIDMDialog
{
	void setTitle(String title);

	/** The hot key of the approve button. */
	void setButtonMnemonic(String mnemonic);

	void setButtonTooltip(String tooltip);

	/** The name suggested for the document to add. */
	void setFilename(String filename);

	/** Shows the dialog over the parent's window; 0 when the user approved (a document added), else 1. */
	int showDialog(Component parent);

	/** The document or folder chosen, or the document added, or null. */
	IVWIDMItem getSelectedItem();
}
