package filenet.vw.base.solution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type information of a content-engine class (a case folder, a task or a business object): its
 * ids and names, and per property the type code, the array flag and, for an object-valued (GUID)
 * property, the nested class. A case type also names its process file (XPDL) and its tasks'
 * workflows. At run time it also carries the property values of one object.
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
	private String m_xpdlGuid = null;
	private ArrayList<String> m_taskWorkflowNames = new ArrayList<String>();
	private LinkedHashMap<String, Property> m_properties = new LinkedHashMap<String, Property>();

	public CEObjectInfo(String id, String displayName, String symbolicName)
	{
		m_id = id;
		m_displayName = displayName;
		m_symbolicName = symbolicName;
	}

	/**
	 * A case type or workflow collection whose process file has the version-series id xpdlGuid.
	 */
	public CEObjectInfo(String id, String displayName, String symbolicName, String xpdlGuid)
	{
		this(id, displayName, symbolicName);
		m_xpdlGuid = xpdlGuid;
	}

	public String getSymbolicName()
	{
		return m_symbolicName;
	}

	public String getXpdlGuid()
	{
		return m_xpdlGuid;
	}

	/**
	 * Starts the property table with a copy of the base class's properties.
	 */
	public void bootstrapPropertyLists(CEObjectInfo base)
	{
		for (Map.Entry<String, Property> e : base.m_properties.entrySet())
			setPropertyType(e.getKey(), e.getValue().m_type, e.getValue().m_isArray, e.getValue().m_nested);
	}

	public void addTaskWorkflowName(String workflowName)
	{
		m_taskWorkflowNames.add(workflowName);
	}

	/**
	 * Whether one of the case type's tasks runs the workflow of that name.
	 */
	public boolean isTaskWorkflowName(String workflowName)
	{
		return m_taskWorkflowNames.contains(workflowName);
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

	/**
	 * The display name (what the designer's lists show).
	 */
	@Override
	public String toString()
	{
		return m_displayName;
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
