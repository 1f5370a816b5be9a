package filenet.vw.toolkit.utils;

import filenet.vw.base.StringUtils;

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

	private static String escapeHTML(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
