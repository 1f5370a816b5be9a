// Stand-in for the content engine's Java API (the server cannot be had here): an object's 16-byte identifier, written {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}.
package com.filenet.api.util;

import com.filenet.api.exception.EngineRuntimeException;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public final class Id implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final String GUID = "\\{?\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}\\}?";

	private final byte[] m_bytes;

	public Id(byte[] bytes)
	{
		if (bytes == null || bytes.length != 16)
			throw new EngineRuntimeException("An Id is made of 16 bytes");
		m_bytes = bytes.clone();
	}

	/** From a GUID with or without braces, in either case. */
	public Id(String guid)
	{
		this(parse(guid));
	}

	private static byte[] parse(String guid)
	{
		String s = (guid == null ? "" : guid.trim());
		if (!s.matches(GUID) || s.startsWith("{") != s.endsWith("}"))
			throw new EngineRuntimeException("Not an Id: " + guid);
		String hex = s.replaceAll("[{}-]", "");
		byte[] b = new byte[16];
		for (int i = 0; i < 16; i++)
			b[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	public static Id createId()
	{
		return fromUUID(UUID.randomUUID());
	}

	/** The same name always gives the same Id (the stand-in's seeded objects keep their Ids). */
	public static Id fromName(String name)
	{
		return fromUUID(UUID.nameUUIDFromBytes(name.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}

	private static Id fromUUID(UUID u)
	{
		return new Id(ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array());
	}

	public byte[] getBytes()
	{
		return m_bytes.clone();
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < 16; i++)
		{
			if (i == 4 || i == 6 || i == 8 || i == 10)
				sb.append('-');
			sb.append(String.format("%02X", m_bytes[i] & 0xff));
		}
		return sb.append('}').toString();
	}

	public boolean equals(Object o)
	{
		return (o instanceof Id) && Arrays.equals(m_bytes, ((Id)o).m_bytes);
	}

	public int hashCode()
	{
		return Arrays.hashCode(m_bytes);
	}
}
