// Stand-in for the content engine's Java API (the server cannot be had here): the unchecked error of every call.
package com.filenet.api.exception;

public class EngineRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public EngineRuntimeException(String message)
	{
		super(message);
	}

	public EngineRuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
