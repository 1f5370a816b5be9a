package filenet.vw.base;

import filenet.vw.base.logging.Logger;

/**
 * Debug helpers of the toolkit: exceptions that a user interface catches and goes on from are
 * logged here.
 */
public class VWDebug
{
	private static final Logger logger = Logger.getLogger("filenet.vw.debug");

	/**
	 * Logs a caught exception with its stack at warning level.
	 */
	public static void logException(Throwable t)
	{
		if (t != null)
			logger.log(filenet.vw.base.logging.Level.WARNING, t.toString(), t);
	}
}
