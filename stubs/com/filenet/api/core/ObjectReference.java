// Stand-in for the content engine's Java API (the server cannot be had here): a reference to a stored object: its Id and class.
package com.filenet.api.core;

import com.filenet.api.util.Id;

public class ObjectReference
{
	private final Id m_id;
	private final String m_className;

	ObjectReference(Id id, String className)
	{
		m_id = id;
		m_className = className;
	}

	/** The object's Id as {GUID}. */
	public String getObjectIdentity()
	{
		return m_id.toString();
	}

	public String getClassIdentity()
	{
		return m_className;
	}
}
