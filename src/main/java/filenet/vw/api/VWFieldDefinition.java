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

	protected void setCEObjectInfo(CEObjectInfo info)
	{
		m_ceObjectInfo = info;
	}
}
