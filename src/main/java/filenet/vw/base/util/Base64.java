package filenet.vw.base.util;

/**
 * Base64 text of bytes and back (the standard alphabet, padded), as the RPC headers and URLs carry it.
 */
public class Base64
{
	public static String encode(byte[] bytes)
	{
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/**
	 * The bytes of Base64 text; line breaks and other white space are ignored, any other
	 * character outside the alphabet is refused (IllegalArgumentException).
	 */
	public static byte[] decode(String text)
	{
		return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
	}
}
