// Stand-in for the content engine's Java API (the server cannot be had here): one named property value of an object.
package com.filenet.api.property;

import com.filenet.api.constants.PropertyState;
import com.filenet.api.core.EngineObject;
import com.filenet.api.util.Id;

public class Property
{
	private final String m_name;
	final Object m_value;

	Property(String name, Object value)
	{
		m_name = name;
		m_value = value;
	}

	public String getPropertyName()
	{
		return m_name;
	}

	/** NO_VALUE for null, REFERENCE for an object value, else VALUE. */
	public PropertyState getState()
	{
		return m_value == null ? PropertyState.NO_VALUE : (m_value instanceof EngineObject ? PropertyState.REFERENCE : PropertyState.VALUE);
	}

	/** Lists (such as StringList) and objects come back as they are. */
	public Object getObjectValue()
	{
		return m_value;
	}

	public String getStringValue()
	{
		return (String)m_value;
	}

	public Id getIdValue()
	{
		return (Id)m_value;
	}
}
