// Stand-in for the case builder's persistence API (not to be had here): the checked error of its calls.
package com.ibm.acm.icmbuilder.exception;

import java.util.Locale;

public class AcmException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AcmException(String message)
	{
		super(message);
	}

	public AcmException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/** The message for the locale; the stand-in's messages are in English only. */
	public String getMessage(Locale locale)
	{
		return getMessage();
	}
}
