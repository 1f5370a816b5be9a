package filenet.vw.base;

/**
 * Hexadecimal forms of bytes and characters.
 */
public class UnicodeFormatter
{
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * Two hex digits for a byte.
	 */
	public static String byteToHex(byte b)
	{
		return new String(new char[] { HEX[(b >> 4) & 0x0f], HEX[b & 0x0f] });
	}

	/**
	 * Four hex digits for a character.
	 */
	public static String charToHex(char c)
	{
		return byteToHex((byte) (c >>> 8)) + byteToHex((byte) c);
	}
}
