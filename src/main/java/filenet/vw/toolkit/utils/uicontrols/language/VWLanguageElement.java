package filenet.vw.toolkit.utils.uicontrols.language;

import java.util.Locale;

/**
 * A language in a list of languages: its locale, shown by its name in the user's language.
 */
public class VWLanguageElement
{
	private Locale m_locale;

	public VWLanguageElement(Locale locale)
	{
		m_locale = locale;
	}

	public Locale getLocale()
	{
		return m_locale;
	}

	@Override
	public String toString()
	{
		return m_locale.getDisplayName();
	}
}
