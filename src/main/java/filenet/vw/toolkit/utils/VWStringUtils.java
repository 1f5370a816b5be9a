package filenet.vw.toolkit.utils;

import filenet.vw.base.StringUtils;

import java.awt.Dimension;

/**
 * String helpers of the user interface toolkit.
 */
public class VWStringUtils
{
	private static final int DEFAULT_TOOLTIP_WIDTH = 80;

	/**
	 * Null-safe, locale-aware comparison (the same as StringUtils.compare).
	 */
	public static int compare(String string1, String string2)
	{
		return StringUtils.compare(string1, string2);
	}

	public static int compareIgnoreCase(String string1, String string2)
	{
		return StringUtils.compareIgnoreCase(string1, string2);
	}

	/**
	 * A tool tip for a text: null for an empty text, the text itself when it fits on one line,
	 * else HTML with a line break after each line of at most nWidth characters (0: 80).
	 */
	public static String formatToolTip(String text, int nWidth)
	{
		if (text == null || text.length() == 0)
			return null;
		int width = nWidth > 0 ? nWidth : DEFAULT_TOOLTIP_WIDTH;
		if (text.length() <= width && text.indexOf('\n') < 0)
			return text;
		StringBuilder html = new StringBuilder("<html>");
		int lineLength = 0;
		for (String word : text.split("(?<=[ \\n])"))
		{
			boolean newLine = word.endsWith("\n");
			String w = newLine ? word.substring(0, word.length() - 1) : word;
			if (lineLength > 0 && lineLength + w.length() > width)
			{
				html.append("<br>");
				lineLength = 0;
			}
			html.append(escapeHTML(w));
			lineLength += w.length();
			if (newLine)
			{
				html.append("<br>");
				lineLength = 0;
			}
		}
		return html.append("</html>").toString();
	}

	/**
	 * A tool tip for an XML text: formatToolTip with each element (each "&gt;&lt;" boundary) on its
	 * own line.
	 */
	public static String formatXMLToolTip(String xml, int nWidth)
	{
		if (xml == null)
			return null;
		return formatToolTip(xml.replaceAll(">\\s*<", ">\n<"), nWidth);
	}

	/**
	 * Splits a resource with a hot key, such as "&Select", into { label, mnemonic }: the label
	 * without the '&' marker ("&&" stands for a plain '&') and the character after the marker
	 * ("" when there is none).
	 */
	public static String[] getResourcesFromString(String resource)
	{
		if (resource == null)
			return new String[] { "", "" };
		StringBuilder label = new StringBuilder();
		String mnemonic = "";
		for (int i = 0; i < resource.length(); i++)
		{
			char c = resource.charAt(i);
			if (c == '&' && i + 1 < resource.length())
			{
				c = resource.charAt(++i);
				if (c != '&' && mnemonic.length() == 0)
					mnemonic = String.valueOf(c);
			}
			label.append(c);
		}
		return new String[] { label.toString(), mnemonic };
	}

	/**
	 * Parses "width,height" (a localizable size such as "555,140"); null when it is not two
	 * positive integers.
	 */
	public static Dimension stringToDimension(String size)
	{
		try
		{
			String[] parts = size.split(",");
			if (parts.length == 2)
			{
				int width = Integer.parseInt(parts[0].trim());
				int height = Integer.parseInt(parts[1].trim());
				if (width > 0 && height > 0)
					return new Dimension(width, height);
			}
		}
		catch (RuntimeException ex)
		{
			// not a size: the caller falls back to its own
		}
		return null;
	}

	private static String escapeHTML(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
