package filenet.vw.idm.toolkit;

/**
 * A document of the repository as the user sees it in a dialog.
 */
public interface IVWIDMAttachment
{
	/** Shows the document's properties. */
	void showPropertiesDialog();
}
