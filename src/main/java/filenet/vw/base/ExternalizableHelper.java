package filenet.vw.base;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for Externalizable classes: strings of any length and null, byte arrays and objects.
 */
public class ExternalizableHelper
{
	/**
	 * Writes a string as a length (-1 for null) and its UTF-8 bytes, so there is no 64K limit.
	 */
	public static void writeUTF(ObjectOutput out, String s) throws IOException
	{
		writeByteArrToStream(out, s == null ? null : s.getBytes(StandardCharsets.UTF_8));
	}

	public static String readUTF(ObjectInput in) throws IOException
	{
		byte[] b = readByteArrFromStream(in);
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	/**
	 * Writes a byte array as its length (-1 for null) and its bytes.
	 */
	public static void writeByteArrToStream(ObjectOutput out, byte[] bytes) throws IOException
	{
		if (bytes == null)
		{
			out.writeInt(-1);
			return;
		}
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	public static byte[] readByteArrFromStream(ObjectInput in) throws IOException
	{
		int n = in.readInt();
		if (n < 0)
			return null;
		byte[] bytes = new byte[n];
		in.readFully(bytes);
		return bytes;
	}

	public static void writeObject(ObjectOutput out, Object o) throws IOException
	{
		out.writeObject(o);
	}

	public static Object readObject(ObjectInput in) throws IOException, ClassNotFoundException
	{
		return in.readObject();
	}
}
