/*
 * Wraps six java.util.logging levels as constants behind a private constructor, so callers can
 * pass only these; Logger turns each back into its JUL level through getJavaLevel.
 */
package filenet.vw.base.logging;

/**
 * The levels of the workflow logger, over java.util.logging's.
 */
public class Level
{
	public static final Level SEVERE = new Level(java.util.logging.Level.SEVERE);
	public static final Level WARNING = new Level(java.util.logging.Level.WARNING);
	public static final Level INFO = new Level(java.util.logging.Level.INFO);
	public static final Level FINE = new Level(java.util.logging.Level.FINE);
	public static final Level FINER = new Level(java.util.logging.Level.FINER);
	public static final Level FINEST = new Level(java.util.logging.Level.FINEST);

	private final java.util.logging.Level m_level;

	private Level(java.util.logging.Level level)
	{
		m_level = level;
	}

	/**
	 * Package-private, so only code in this package, such as Logger, can reach the wrapped level.
	 */
	java.util.logging.Level getJavaLevel()
	{
		return m_level;
	}

	@Override
	public String toString()
	{
		return m_level.getName();
	}
}
