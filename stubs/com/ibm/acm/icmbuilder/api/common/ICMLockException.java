// Stand-in for the case builder's persistence API (not to be had here): a lock or save that met another user's
// locks, with one message per lock held by someone else.
package com.ibm.acm.icmbuilder.api.common;

import com.ibm.acm.icmbuilder.exception.AcmException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ICMLockException extends AcmException
{
	private static final long serialVersionUID = 1L;

	private final ArrayList<String> m_messages;

	public ICMLockException(List<String> messages)
	{
		super(String.join("||", messages));
		m_messages = new ArrayList<String>(messages);
	}

	/** The messages joined with "||" (callers show each on a line of its own). */
	public String getErrorMsgString(Locale locale)
	{
		return String.join("||", m_messages);
	}
}
