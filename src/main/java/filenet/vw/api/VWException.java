package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * The exception of the workflow API. It is unchecked: API methods throw it without declaring it.
 * The message is a VWString: a key looked up in the localized bundles, else the English default
 * text, formatted with the arguments.
 */
public class VWException extends RuntimeException
{
	private static final long serialVersionUID = 4611L;

	private String m_key = null;
	private String m_defaultText = null;
	private Object[] m_args = null;

	/**
	 * Wraps a throwable as the cause; the message is the cause's.
	 */
	public VWException(Throwable t)
	{
		super(t);
		if (t instanceof VWException)
		{
			VWException vwe = (VWException) t;
			m_key = vwe.m_key;
			m_defaultText = vwe.m_defaultText;
			m_args = vwe.m_args;
		}
		else if (t != null)
		{
			m_key = "vw.api.VWExceptionWrapped";
			m_defaultText = "{0}";
			m_args = new Object[] { t.getMessage() != null ? t.getMessage() : t.toString() };
		}
	}

	public VWException(String key, String defaultText)
	{
		this(key, defaultText, (Object[]) null);
	}

	public VWException(String key, String defaultText, Object arg0)
	{
		this(key, defaultText, new Object[] { arg0 });
	}

	public VWException(String key, String defaultText, Object arg0, Object arg1)
	{
		this(key, defaultText, new Object[] { arg0, arg1 });
	}

	public VWException(String key, String defaultText, Object arg0, Object arg1, Object arg2)
	{
		this(key, defaultText, new Object[] { arg0, arg1, arg2 });
	}

	public VWException(String key, String defaultText, Object[] args)
	{
		super(defaultText);
		m_key = key;
		m_defaultText = defaultText;
		m_args = args;
	}

	/**
	 * The message key, or null for a wrapped throwable without one.
	 */
	public String getKey()
	{
		return m_key;
	}

	public Object[] getArgs()
	{
		return m_args;
	}

	/**
	 * Sets the cause after construction, as initCause does, but may be called again.
	 */
	public void setCause(Throwable t)
	{
		try
		{
			initCause(t);
		}
		catch (IllegalStateException | IllegalArgumentException e)
		{
			// the cause was already set
		}
	}

	@Override
	public String getMessage()
	{
		if (m_defaultText == null)
			return super.getMessage();
		return new VWString(m_key, m_defaultText, m_args).toString();
	}

	@Override
	public String getLocalizedMessage()
	{
		return getMessage();
	}

	/**
	 * Unwraps reflection and wrapper exceptions to the throwable that really failed.
	 */
	public static Throwable getRealCause(Throwable t)
	{
		Throwable real = t;
		while (real != null)
		{
			Throwable next = null;
			if (real instanceof InvocationTargetException)
				next = ((InvocationTargetException) real).getTargetException();
			else if (real instanceof UndeclaredThrowableException)
				next = ((UndeclaredThrowableException) real).getUndeclaredThrowable();
			else if (real instanceof java.security.PrivilegedActionException)
				next = ((java.security.PrivilegedActionException) real).getException();
			if (next == null || next == real)
				break;
			real = next;
		}
		return real;
	}

	/**
	 * The class and message of a throwable.
	 */
	public static String DescribeThrowable(Throwable t)
	{
		if (t == null)
			return "";
		String msg = t.getLocalizedMessage();
		return t.getClass().getName() + (msg != null ? ": " + msg : "");
	}

	/**
	 * The throwable and each of its causes, one line each.
	 */
	public static String DescribeThrowableAndItsCause(Throwable t)
	{
		StringBuilder sb = new StringBuilder();
		for (Throwable c = t; c != null; c = c.getCause())
		{
			if (c != t)
				sb.append("\nCaused by: ");
			sb.append(DescribeThrowable(c));
			if (c.getCause() == c)
				break;
		}
		return sb.toString();
	}

	/**
	 * As DescribeThrowableAndItsCause, with up to maxFrames stack frames of each throwable.
	 */
	public static String DescribeThrowableAndItsCauseWithStackFrames(Throwable t, int maxFrames)
	{
		StringBuilder sb = new StringBuilder();
		for (Throwable c = t; c != null; c = c.getCause())
		{
			if (c != t)
				sb.append("\nCaused by: ");
			sb.append(DescribeThrowable(c));
			StackTraceElement[] frames = c.getStackTrace();
			for (int i = 0; i < frames.length && i < maxFrames; i++)
				sb.append("\n\tat ").append(frames[i]);
			if (c.getCause() == c)
				break;
		}
		return sb.toString();
	}

	/**
	 * The full stack trace of the throwable with all its causes.
	 */
	public static String DescribeThrowableCompletely(Throwable t)
	{
		if (t == null)
			return "";
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
