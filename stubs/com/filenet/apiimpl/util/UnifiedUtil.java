// Stand-in for the content engine's Java API (the server cannot be had here): the caller's credential token.
package com.filenet.apiimpl.util;

import com.filenet.api.util.UserContext;

import java.nio.charset.StandardCharsets;

public class UnifiedUtil
{
	/** The current subject's user name in UTF-8, or null outside any subject. */
	public static byte[] getBits()
	{
		String name = UserContext.getCurrentUserName();
		return (name == null ? null : name.getBytes(StandardCharsets.UTF_8));
	}
}
