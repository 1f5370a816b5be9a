package filenet.vw.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions of values to and from the text forms used in the XML documents.
 */
public final class VWXMLUtil
{
	private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	private VWXMLUtil()
	{
	}

	/**
	 * The time as UTC in ISO 8601 form, to the second, e.g. 2021-06-10T08:30:15Z.
	 */
	public static String convertDateToUTCString(Date theDate)
	{
		return utcFormat().format(theDate);
	}

	/**
	 * The time of a UTC text written by convertDateToUTCString.
	 */
	public static Date convertUTCStringToDate(String theUTCString) throws VWException
	{
		try
		{
			return utcFormat().parse(theUTCString);
		}
		catch (ParseException e)
		{
			throw new VWException("vw.api.VWXMLUtilBadUTCString", "The time \"{0}\" is not in the form {1}.", theUTCString, UTC_PATTERN);
		}
	}

	private static SimpleDateFormat utcFormat()
	{
		SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
