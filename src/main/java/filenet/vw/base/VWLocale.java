package filenet.vw.base;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class VWLocale
{
	/**
	 * The locale of a name such as "en", "en_US", "en-US" or "ja_JP_JP"; null for null or "".
	 */
	public static Locale parseLocale(String name)
	{
		if (name == null || name.trim().length() == 0)
			return null;
		String[] parts = name.trim().replace('-', '_').split("_", 3);
		if (parts.length == 1)
			return new Locale(parts[0]);
		if (parts.length == 2)
			return new Locale(parts[0], parts[1]);
		return new Locale(parts[0], parts[1], parts[2]);
	}
}
