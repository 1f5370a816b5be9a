package filenet.vw.base.solution;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Type information of a content-engine class (a case folder, a task or a business object): its
 * ids and names, and per property the type code, the array flag and, for an object-valued (GUID)
 * property, the nested class. At run time it also carries the property values of one object.
 */
public class CEObjectInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** One property: type code, array flag, nested class and value. */
	private static class Property implements Serializable
	{
		private static final long serialVersionUID = 1L;
		int m_type;
		boolean m_isArray;
		CEObjectInfo m_nested;
		Object m_value;
	}

	private String m_id;
	private String m_displayName;
	private String m_symbolicName;
	private LinkedHashMap<String, Property> m_properties = new LinkedHashMap<String, Property>();

	public CEObjectInfo(String id, String displayName, String symbolicName)
	{
		m_id = id;
		m_displayName = displayName;
		m_symbolicName = symbolicName;
	}

	public String getSymbolicName()
	{
		return m_symbolicName;
	}

	public void setPropertyType(String name, int type, boolean isArray, CEObjectInfo nested)
	{
		Property p = property(name);
		p.m_type = type;
		p.m_isArray = isArray;
		p.m_nested = nested;
	}

	public void setPropertyValue(String name, Object value)
	{
		property(name).m_value = value;
	}

	public boolean hasPropertyType(String name)
	{
		return m_properties.containsKey(name);
	}

	/**
	 * The names of the properties, in the order they were set.
	 */
	public String[] getPropertyNames()
	{
		return m_properties.keySet().toArray(new String[0]);
	}

	/**
	 * The type code of a property, or -1 when the property is unknown.
	 */
	public int getPropertyType(String name)
	{
		Property p = m_properties.get(name);
		return p == null ? -1 : p.m_type;
	}

	public boolean getPropertyIsArray(String name)
	{
		Property p = m_properties.get(name);
		return p != null && p.m_isArray;
	}

	public CEObjectInfo getPropertyCEObjectInfo(String name)
	{
		Property p = m_properties.get(name);
		return p == null ? null : p.m_nested;
	}

	public Object getPropertyValue(String name)
	{
		Property p = m_properties.get(name);
		return p == null ? null : p.m_value;
	}

	private Property property(String name)
	{
		Property p = m_properties.get(name);
		if (p == null)
		{
			p = new Property();
			m_properties.put(name, p);
		}
		return p;
	}
}
