// Stand-in for the content engine's Java API (the server cannot be had here): a property whose value is another object.
package com.filenet.api.property;

import com.filenet.api.core.EngineObject;
import com.filenet.api.core.IndependentObject;
import com.filenet.api.core.ObjectReference;

public class PropertyEngineObject extends Property
{
	PropertyEngineObject(String name, EngineObject value)
	{
		super(name, value);
	}

	public EngineObject getEngineObjectValue()
	{
		return (EngineObject)m_value;
	}

	/** The reference to the object held, without fetching it. */
	public ObjectReference getObjectReference()
	{
		return ((IndependentObject)m_value).getObjectReference();
	}
}
