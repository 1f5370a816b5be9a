package filenet.vw.base;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a name and password into one printable token and back. A subclass supplies the key
 * text for each key id; the token starts with the marker of the key that made it, then the
 * Base64 of a random IV and the AES-GCM cipher text of the name and password.
 */
public abstract class VWConvertTwo
{
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom s_random = new SecureRandom();

	/**
	 * The key text for a key id.
	 */
	protected abstract String getKey(int id);

	/**
	 * The id of the key that new tokens are made with.
	 */
	protected int getKeyId()
	{
		return 0;
	}

	/**
	 * The marker that starts a token made with the key of this id.
	 */
	protected String getMarker(int id)
	{
		return VWCapsuleAES.PEVersionDelimiter_55;
	}

	/**
	 * The ids of the keys this converter reads tokens of.
	 */
	protected int[] getKeyIds()
	{
		return new int[] { 0 };
	}

	protected String getEString(String theLogonID, String thePassword) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		writeString(out, theLogonID);
		writeString(out, thePassword);
		out.flush();

		int id = getKeyId();
		byte[] iv = new byte[IV_LENGTH];
		s_random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, keyFor(id), new GCMParameterSpec(TAG_BITS, iv));
		byte[] sealed = cipher.doFinal(bytes.toByteArray());

		byte[] all = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
		System.arraycopy(sealed, 0, all, IV_LENGTH, sealed.length);
		return getMarker(id) + java.util.Base64.getEncoder().encodeToString(all);
	}

	/**
	 * The name and password of a token, or null when no key of this converter made it.
	 */
	protected VWAuthItem getDString(String theToken) throws Exception
	{
		if (theToken == null)
			return null;
		for (int id : getKeyIds())
		{
			String marker = getMarker(id);
			if (!theToken.startsWith(marker))
				continue;
			byte[] all = java.util.Base64.getDecoder().decode(theToken.substring(marker.length()));
			if (all.length <= IV_LENGTH)
				return null;
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keyFor(id), new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
			byte[] plain;
			try
			{
				plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
			}
			catch (GeneralSecurityException e)
			{
				return null;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(plain));
			String name = readString(in);
			String password = readString(in);
			return new VWAuthItem(name, password);
		}
		return null;
	}

	private SecretKeySpec keyFor(int id) throws Exception
	{
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(getKey(id).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	private static void writeString(DataOutputStream out, String s) throws Exception
	{
		if (s == null)
		{
			out.writeInt(-1);
			return;
		}
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}

	private static String readString(DataInputStream in) throws Exception
	{
		int n = in.readInt();
		if (n < 0)
			return null;
		byte[] b = new byte[n];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
