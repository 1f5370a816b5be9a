package filenet.vw.idm.toolkit;

/**
 * An item of the document-management repository: an object store, a folder or a document.
 */
public interface IVWIDMItem
{
	String getName();

	/** The text that lists show for the item. */
	String getLabel();
}
