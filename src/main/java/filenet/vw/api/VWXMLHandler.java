package filenet.vw.api;

import filenet.vw.base.XMLHelper;

/**
 * Helpers for the XML forms of the API's definitions.
 */
public class VWXMLHandler
{
	/**
	 * The text escaped for an XML attribute or element; null gives "".
	 */
	public static String toXMLString(String s)
	{
		return s == null ? "" : XMLHelper.toXMLString(s);
	}
}
