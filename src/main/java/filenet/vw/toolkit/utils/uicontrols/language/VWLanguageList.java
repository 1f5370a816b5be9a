package filenet.vw.toolkit.utils.uicontrols.language;

import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The languages that the Java runtime knows (its locales without a country), sorted by their
 * names in the user's language.
 */
public class VWLanguageList
{
	private VWLanguageElement[] m_elements;

	public VWLanguageList()
	{
		Map<String, VWLanguageElement> byCode = new TreeMap<String, VWLanguageElement>();
		for (Locale locale : Locale.getAvailableLocales())
		{
			if (locale.getLanguage().length() > 0 && !byCode.containsKey(locale.getLanguage()))
				byCode.put(locale.getLanguage(), new VWLanguageElement(new Locale(locale.getLanguage())));
		}
		m_elements = byCode.values().toArray(new VWLanguageElement[0]);
		Arrays.sort(m_elements, (a, b) -> VWStringUtils.compare(a.toString(), b.toString()));
	}

	/**
	 * The languages, for a combo box's model.
	 */
	public VWLanguageElement[] getLanguageList()
	{
		return m_elements.clone();
	}

	/**
	 * The language of an ISO 639 code (old and new codes alike, such as "iw" and "he"), or null.
	 */
	public VWLanguageElement getElementFromCode(String code)
	{
		if (code == null)
			return null;
		String language = new Locale(code).getLanguage();
		for (VWLanguageElement element : m_elements)
		{
			if (element.getLocale().getLanguage().equals(language))
				return element;
		}
		return null;
	}
}
