package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWParameterDefinition;

/**
 * An entry of a step's parameter lists: a field that can become a parameter, a parameter of the
 * step, or both (a parameter that passes a field).
 */
public class VWParameterItem
{
	private String m_name;
	private VWFieldDefinition m_fieldDefinition;
	private VWParameterDefinition m_parameterDefinition;

	public VWParameterItem(String name, VWFieldDefinition fieldDefinition, VWParameterDefinition parameterDefinition)
	{
		m_name = name;
		m_fieldDefinition = fieldDefinition;
		m_parameterDefinition = parameterDefinition;
	}

	public String getName()
	{
		return m_name;
	}

	public VWFieldDefinition getFieldDefinition()
	{
		return m_fieldDefinition;
	}

	public VWParameterDefinition getParameterDefinition()
	{
		return m_parameterDefinition;
	}

	public void setParameterDefinition(VWParameterDefinition parameterDefinition)
	{
		m_parameterDefinition = parameterDefinition;
	}

	public String toString()
	{
		return m_name;
	}
}
