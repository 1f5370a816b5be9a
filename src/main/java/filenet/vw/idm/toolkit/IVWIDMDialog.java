package filenet.vw.idm.toolkit;

import java.awt.Frame;

/**
 * A dialog of the repository that chooses a document, or adds one.
 */
public interface IVWIDMDialog
{
	void setTitle(String title);

	/** The hot key of the approve button. */
	void setButtonMnemonic(String mnemonic);

	void setButtonTooltip(String tooltip);

	/** The name suggested for the document to add. */
	void setFilename(String filename);

	/** Shows the dialog over the frame; 0 when the user approved (a document added), else 1. */
	int showDialog(Frame parent);

	/** The document chosen or added, or null. */
	IVWIDMItem getSelectedItem();
}
