package filenet.vw.base;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Escaping of text for XML and back, and parsing into DOM.
 */
public class XMLHelper
{
	/**
	 * Parses the source into a namespace-aware DOM with the given resolver and error handler.
	 * With no resolver no external entity or DTD is fetched. A null source parses nothing and
	 * gives null (a first call warms the parser up).
	 */
	public static Document parseDocumentViaDOM(InputSource source, EntityResolver resolver, ErrorHandler handler, boolean validating) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setValidating(validating);
		DocumentBuilder db = dbf.newDocumentBuilder();
		if (source == null)
			return null;
		db.setEntityResolver(resolver != null ? resolver : (publicId, systemId) -> new InputSource(new java.io.StringReader("")));
		if (handler != null)
			db.setErrorHandler(handler);
		return db.parse(source);
	}

	/**
	 * The text with &amp; &lt; &gt; &quot; and &apos; escaped; null stays null.
	 */
	public static String toXMLString(String s)
	{
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The text with the five entities and numeric character references replaced by their
	 * characters; null stays null.
	 */
	public static String convertXMLChars(String s)
	{
		if (s == null || s.indexOf('&') < 0)
			return s;
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length())
		{
			char c = s.charAt(i);
			int end = c == '&' ? s.indexOf(';', i) : -1;
			if (end < 0)
			{
				sb.append(c);
				i++;
				continue;
			}
			String entity = s.substring(i + 1, end);
			String replacement = null;
			if (entity.equals("amp")) replacement = "&";
			else if (entity.equals("lt")) replacement = "<";
			else if (entity.equals("gt")) replacement = ">";
			else if (entity.equals("quot")) replacement = "\"";
			else if (entity.equals("apos")) replacement = "'";
			else if (entity.startsWith("#"))
			{
				try
				{
					int code = entity.startsWith("#x") || entity.startsWith("#X")
						? Integer.parseInt(entity.substring(2), 16) : Integer.parseInt(entity.substring(1));
					replacement = new String(Character.toChars(code));
				}
				catch (IllegalArgumentException e)
				{
					replacement = null;
				}
			}
			if (replacement == null)
			{
				sb.append(c);
				i++;
			}
			else
			{
				sb.append(replacement);
				i = end + 1;
			}
		}
		return sb.toString();
	}
}
