package filenet.vw.api;

import filenet.vw.base.exprcomp.IField;
import filenet.vw.base.solution.CEObjectInfo;

import java.io.Serializable;

/**
 * The definition of a workflow field: its name, type, array flag and value. For a GUID field it
 * also holds the required content-engine class and that class's type information, which the
 * expression compiler uses for property references (field.property).
 */
public class VWFieldDefinition implements IField, Serializable
{
	private static final long serialVersionUID = 1L;

	private String m_name;
	private int m_fieldType;
	private boolean m_isArray;
	private Object m_value;
	private VWGuid m_requiredClass = null;
	private CEObjectInfo m_ceObjectInfo = null;
	private String m_description = null;

	protected VWFieldDefinition(String name, int fieldType, boolean isArray, Object value)
	{
		m_name = name;
		m_fieldType = fieldType;
		m_isArray = isArray;
		m_value = value;
	}

	public String getName()
	{
		return m_name;
	}

	public int getFieldType()
	{
		return m_fieldType;
	}

	public boolean isArray()
	{
		return m_isArray;
	}

	public Object getValue()
	{
		return m_value;
	}

	/**
	 * The value as expression text: a date value as a quoted "mm/dd/yyyy hh:tt:ss" time; null
	 * when there is no value.
	 */
	public String getStringValue()
	{
		if (m_value instanceof java.util.Date)
			return "\"" + new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format((java.util.Date) m_value) + "\"";
		return m_value == null ? null : m_value.toString();
	}

	/**
	 * Sets the value expression, with the field's type and array flag.
	 */
	public void setValue(String theValueExpr, int theFieldType, boolean theIsArray) throws VWException
	{
		m_value = theValueExpr;
		m_fieldType = theFieldType;
		m_isArray = theIsArray;
	}

	/**
	 * The content-engine class that a GUID field's object must be of, or null when not set.
	 */
	public VWGuid getRequiredClass() throws VWException
	{
		return m_requiredClass;
	}

	protected void setRequiredClass(VWGuid requiredClass)
	{
		m_requiredClass = requiredClass;
	}

	public CEObjectInfo getCEObjectInfo()
	{
		return m_ceObjectInfo;
	}

	public void setCEObjectInfo(CEObjectInfo info)
	{
		m_ceObjectInfo = info;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String theDescription)
	{
		m_description = theDescription;
	}

	/**
	 * The field's name, as lists show it.
	 */
	public String toString()
	{
		return m_name;
	}
}
