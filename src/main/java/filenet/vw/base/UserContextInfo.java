package filenet.vw.base;

import java.util.Locale;

/**
 * The user context of the current thread: the locale in which texts are given to this user.
 */
public class UserContextInfo
{
	private static final ThreadLocal<UserContextInfo> s_context = ThreadLocal.withInitial(UserContextInfo::new);

	private Locale m_locale = null;

	/**
	 * The context of the current thread.
	 */
	public static UserContextInfo get()
	{
		return s_context.get();
	}

	/**
	 * The locale set for this context, else the JVM's default locale.
	 */
	public Locale getLocale()
	{
		return m_locale == null ? Locale.getDefault() : m_locale;
	}

	/**
	 * Sets the locale of this context; null returns to the JVM's default.
	 */
	public void setLocale(Locale locale)
	{
		m_locale = locale;
	}
}
