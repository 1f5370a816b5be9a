package filenet.vw.idm.toolkit;

/**
 * The items of a folder, read in batches: the first batch at once, the others on demand.
 */
public interface IVWIDMContents
{
	/** Whether items are left to read. */
	boolean hasNext();

	/** Reads the next batch and returns it. */
	IVWIDMItem[] getNextBatch();

	/** All the items read so far. */
	IVWIDMItem[] list();
}
