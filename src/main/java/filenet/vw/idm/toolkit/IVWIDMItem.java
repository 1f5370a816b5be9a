package filenet.vw.idm.toolkit;

/**
 * An item of the document-management repository: an object store, a folder or a document.
 */
public interface IVWIDMItem
{
	String getName();
}
