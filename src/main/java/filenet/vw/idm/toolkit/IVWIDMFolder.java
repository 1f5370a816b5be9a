package filenet.vw.idm.toolkit;

/**
 * A folder of a library.
 */
public interface IVWIDMFolder extends IVWIDMItem
{
	/**
	 * The documents filed here whose class is one of the class ids, or, when classIds is null, the
	 * subfolders and then all the documents; read in batches of that size. The filter is not used.
	 */
	IVWIDMContents listContents(String[] classIds, int batchSize, Object filter);
}
