package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * The region has no work classes online: it is not initialized yet.
 */
public class VWNoOnlineClassesException extends VWException
{
	private static final long serialVersionUID = 1L;

	public VWNoOnlineClassesException(int regionNumber)
	{
		super("vw.server.VWNoOnlineClasses", "The isolated region {0} is not initialized: it has no work classes online.", String.valueOf(regionNumber));
	}
}
