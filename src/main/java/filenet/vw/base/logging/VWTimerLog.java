package filenet.vw.base.logging;

/**
 * Times a named operation from construction to stop() and logs the elapsed time at FINE on the
 * timer logger ("filenet.vw.timer" unless named).
 */
public class VWTimerLog
{
	private final String m_name;
	private final Logger m_logger;
	private final long m_start = System.nanoTime();
	private long m_elapsedMillis = -1;

	public VWTimerLog(String name)
	{
		this(name, "filenet.vw.timer");
	}

	public VWTimerLog(String name, String loggerName)
	{
		m_name = name;
		m_logger = Logger.getLogger(loggerName);
	}

	/**
	 * Stops the timer, logs and returns the elapsed milliseconds; later calls return the same.
	 */
	public long stop()
	{
		if (m_elapsedMillis < 0)
		{
			m_elapsedMillis = (System.nanoTime() - m_start) / 1000000L;
			if (m_logger.isFine())
				m_logger.fine(VWTimerLog.class.getName(), "stop", m_name + " took " + m_elapsedMillis + " ms");
		}
		return m_elapsedMillis;
	}
}
