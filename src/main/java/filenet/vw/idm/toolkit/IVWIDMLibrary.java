package filenet.vw.idm.toolkit;

/**
 * A library of the repository (an object store): its folders, and the documents made in it.
 */
public interface IVWIDMLibrary extends IVWIDMItem
{
	/** The library's id (its name), as documents name their library. */
	String getId();

	/** Reads the library from the repository again. */
	void refresh();

	/** The folder at the path (such as /CodeModules); throws when there is none. */
	IVWIDMFolder getFolder(String path);

	/**
	 * Makes a document of the class, filed in the folder, with the properties and the content
	 * (its MIME type and file name, application/octet-stream and the name when null), checked in
	 * as the first version. The eighth argument is not used.
	 */
	IVWIDMDocument createDocument(String documentClass, IVWIDMFolder folder, String name, String[] propertyNames, String[] propertyValues,
		String mimeType, String fileName, Object notUsed, byte[] content);
}
