package filenet.vw.toolkit.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * URL encoding of the values that the toolkit puts into the web pages' URLs.
 */
public class VWUrlEncodingUtils
{
	/**
	 * Percent-encodes a label (a queue name, a step name, a subject) as UTF-8 for a URL's query,
	 * a space becoming "%20" (not "+"); null gives "".
	 */
	public static String encodeLabel(String label)
	{
		if (label == null)
			return "";
		return URLEncoder.encode(label, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
