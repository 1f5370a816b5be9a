package filenet.vw.idm.toolkit;

import filenet.vw.api.VWAttachment;

import java.io.InputStream;

/**
 * A document of the repository: its content, its workflow version (the version of the workflow
 * engine that its content was last transferred as), and whether it is checked out.
 */
public interface IVWIDMDocument extends IVWIDMItem
{
	/** The content of the current version (of the reservation while checked out), or null. */
	byte[] getContents();

	String getVWVersion();

	/** Sets the workflow version on the reservation of a checked-out document. */
	void setVWVersion(String vwVersion);

	/** The path, name and version number, such as /Workflows/Claim;1.0. */
	String getCanonicalNameWithVer();

	boolean isCheckedOut();

	/** Whether the current user holds the reservation. */
	boolean canCheckin();

	/** The document as a workflow attachment: its object store and version series. */
	VWAttachment getVWAttachment();

	/** Whether the document can be checked out: it is not. */
	boolean canCheckout();

	/** Checks the document out to the current user. */
	void markCheckout();

	/** Reads the document's state from the repository again. */
	void refresh();

	/**
	 * Checks the document in as a new major version whose content elements are the streams (read
	 * to their end and closed), with their file names and MIME types.
	 */
	void checkinFromStreams(InputStream[] streams, String[] fileNames, String[] mimeTypes);
}
