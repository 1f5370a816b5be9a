/*
 * Forwards named-logger calls to a java.util.logging logger that is fetched by name at
 * construction. The entry, exit, throwing and class-and-method message calls pass the given source
 * class and method through logp or the matching JUL methods, so each record carries those names.
 * The short message forms leave JUL to infer the source. The level checks let callers skip
 * building costly messages, and two static helpers format arrays and the current stack for use in
 * messages.
 */
package filenet.vw.base.logging;

import java.util.Arrays;

/**
 * Thin wrapper over java.util.logging: named loggers with class/method entry, exit and message
 * calls, and a few formatting helpers.
 */
public class Logger
{
	private final java.util.logging.Logger m_logger;

	protected Logger(String name)
	{
		m_logger = java.util.logging.Logger.getLogger(name);
	}

	/**
	 * Each call makes a new wrapper, but JUL returns the same logger for the same name, so
	 * wrappers of one name share its level and handlers.
	 */
	public static Logger getLogger(String name)
	{
		return new Logger(name);
	}

	public String getName()
	{
		return m_logger.getName();
	}

	public boolean isLoggable(Level level)
	{
		return m_logger.isLoggable(level.getJavaLevel());
	}

	public boolean isFinest()
	{
		return m_logger.isLoggable(java.util.logging.Level.FINEST);
	}

	public boolean isFiner()
	{
		return m_logger.isLoggable(java.util.logging.Level.FINER);
	}

	public boolean isFine()
	{
		return m_logger.isLoggable(java.util.logging.Level.FINE);
	}

	public void entering(String className, String method)
	{
		m_logger.entering(className, method);
	}

	public void entering(String className, String method, Object param)
	{
		m_logger.entering(className, method, param);
	}

	public void entering(String className, String method, Object[] params)
	{
		m_logger.entering(className, method, params);
	}

	public void exiting(String className, String method)
	{
		m_logger.exiting(className, method);
	}

	public void exiting(String className, String method, Object result)
	{
		m_logger.exiting(className, method, result);
	}

	public void throwing(String className, String method, Throwable t)
	{
		m_logger.throwing(className, method, t);
	}

	public void finest(String className, String method, String msg)
	{
		m_logger.logp(java.util.logging.Level.FINEST, className, method, msg);
	}

	public void finest(String msg)
	{
		m_logger.finest(msg);
	}

	public void fine(String className, String method, String msg)
	{
		m_logger.logp(java.util.logging.Level.FINE, className, method, msg);
	}

	public void info(String className, String method, String msg)
	{
		m_logger.logp(java.util.logging.Level.INFO, className, method, msg);
	}

	public void info(String msg)
	{
		m_logger.info(msg);
	}

	public void warning(String className, String method, String msg)
	{
		m_logger.logp(java.util.logging.Level.WARNING, className, method, msg);
	}

	public void severe(String className, String method, String msg)
	{
		m_logger.logp(java.util.logging.Level.SEVERE, className, method, msg);
	}

	/**
	 * Always logs at SEVERE, whatever the message, with the throwable attached to the record.
	 */
	public void error(String msg, Throwable t)
	{
		m_logger.log(java.util.logging.Level.SEVERE, msg, t);
	}

	public void log(Level level, String msg)
	{
		m_logger.log(level.getJavaLevel(), msg);
	}

	public void log(Level level, String msg, Throwable t)
	{
		m_logger.log(level.getJavaLevel(), msg, t);
	}

	/**
	 * The elements of an array, recursively, in brackets; any other object as its string.
	 */
	public static String asString(Object o)
	{
		// Nested arrays are expanded too, so {1, {2, 3}} gives [1, [2, 3]]. A primitive array is
		// not an Object[] and falls through to String.valueOf, and null gives "null".
		return o instanceof Object[] ? Arrays.deepToString((Object[])o) : String.valueOf(o);
	}

	/**
	 * The stack of the calling thread, one frame a line.
	 */
	public static String traceSystem()
	{
		StringBuilder sb = new StringBuilder();
		// Each frame starts a new line with a tab and "at", in the layout of a printed exception
		// trace.
		for (StackTraceElement frame : Thread.currentThread().getStackTrace())
			sb.append("\n\tat ").append(frame);
		return sb.toString();
	}
}
