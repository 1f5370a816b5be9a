// Stand-in for the content engine's Java API (the server cannot be had here): the properties of an object, by name.
package com.filenet.api.property;

import com.filenet.api.core.EngineObject;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.util.Id;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Properties implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();

	/** Throws for a name the object does not have. */
	public synchronized Property get(String name)
	{
		if (!m_values.containsKey(name))
			throw new EngineRuntimeException("The object has no property " + name);
		Object v = m_values.get(name);
		return (v instanceof EngineObject ? new PropertyEngineObject(name, (EngineObject)v) : new Property(name, v));
	}

	public synchronized boolean isPropertyPresent(String name)
	{
		return m_values.containsKey(name);
	}

	public Object getObjectValue(String name)
	{
		return get(name).getObjectValue();
	}

	public String getStringValue(String name)
	{
		return get(name).getStringValue();
	}

	public Id getIdValue(String name)
	{
		return get(name).getIdValue();
	}

	/** Sets or adds the property. */
	public synchronized void putValue(String name, Object value)
	{
		m_values.put(name, value);
	}

	public synchronized Property[] toArray()
	{
		Property[] a = new Property[m_values.size()];
		int i = 0;
		for (String name : m_values.keySet())
			a[i++] = get(name);
		return a;
	}
}
