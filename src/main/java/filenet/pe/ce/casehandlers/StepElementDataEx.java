/*
 * Holds an editable, detached copy of a workflow step's data. That copy has a few system fields in
 * a string map under their F_ names, the allowed responses, the chosen response, and named
 * parameters wrapped as StepElementParameter. One constructor copies these from a VWStepElement;
 * the other starts from only a work object number and workflow name, with no responses and no
 * parameters. Setters change only this object, never the step element, which getStepElement hands
 * back to callers that need it. A parameter's type is fixed by its first value, and later values
 * must keep that type.
 */
package filenet.pe.ce.casehandlers;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWStepElement;

import java.util.HashMap;

public class StepElementDataEx 
{
	/**
	 * System fields keyed by their F_ names; getters return null for keys never put, such as
	 * F_Comment and F_Subject after the name-only constructor.
	 */
	private HashMap<String, String> m_dataFieldsMap;
	private HashMap<String, StepElementParameter> m_parametersMap;
	/**
	 * Stays null until setSelectedResponse accepts a value.
	 */
	private String m_selectedResponse;
	/**
	 * Null after the name-only constructor, in which case setSelectedResponse accepts any
	 * non-empty string.
	 */
	private String[] m_stepResponses;
	private VWStepElement m_stepElement;
	
	/**
	 * Wraps one parameter's name, field type and value; m_type of -1 means no type is fixed yet,
	 * and setValue fixes it from the first accepted value.
	 */
	public static class StepElementParameter
	{
		private String m_name;
		private int m_type;
		private Object m_value;
		private VWParameter m_vwParameter;
		
		/**
		 * Copies name, type and value from the VWParameter without the checks in setValue, and
		 * keeps it so authored name, description, mode and attribute info can be read through it.
		 */
		protected StepElementParameter(VWParameter vwParameter) throws VWException
		{
			m_type = -1;
			m_name = vwParameter.getName();
			m_type = vwParameter.getFieldType();
			m_value = vwParameter.getValue();
			m_vwParameter = vwParameter;
		}
		
		/**
		 * Builds a parameter with no VWParameter behind it, so the metadata getters return null or
		 * -1; the type comes from the first value through setValue, so a null or unsupported value
		 * makes construction throw.
		 */
		public StepElementParameter(String parameterName, Object parameterValue) throws VWException
		{
			m_type = -1;
			m_name = parameterName;
			setValue(parameterValue);
		}
		
		public String getAuthoredName()
		{
			if (m_vwParameter != null)
				return m_vwParameter.getAuthoredName();
				
			return null;
		}

		public String getName()
		{
			return m_name;
		}
		
		public String getDescription()
		{
			if (m_vwParameter != null)
				return m_vwParameter.getDescription();
				
			return null;
		}
		
		public int getMode()
		{
			if (m_vwParameter != null)
				return m_vwParameter.getMode();
				
			return -1;
		}
		
		public int getType()
		{
			return m_type;
		}
		
		/**
		 * Decided from the current value's runtime class, not from the field type; false while the
		 * value is null.
		 */
		public boolean isArray()
		{
			boolean isArray = false;
			if (m_value != null)
				isArray = m_value.getClass().isArray();
			
			return isArray;
		}
		
		public Object getValue()
		{
			return m_value;
		}
		
		/**
		 * Checks run in order: null is rejected, then any object VWFieldType maps to -1, then,
		 * once a type is fixed, any value of a different type; on failure the old value and type
		 * are kept.
		 */
		public void setValue(Object newValue) throws VWException
		{
			if (newValue == null)
				throw new VWException("filenet.pe.ce.casehandlers.StepElementParameter.NullValueNotSupported", "Null values are not supported.");
			
			int newType = VWFieldType.getVWFieldType(newValue);
			if (newType == -1)
				throw new VWException("filenet.pe.ce.casehandlers.StepElementParameter.InvalidType", "Object is not a supported type.");
			
			// The WrongType message receives the new and expected type codes as format arguments 0
			// and 1.
			if (m_type != -1 && newType != m_type)
				throw new VWException("filenet.pe.ce.casehandlers.StepElementParameter.WrongType", "Object type \"{0}\" does not match expected parameter type \"{1}\".", Integer.valueOf(newType), Integer.valueOf(m_type));

			m_type = newType;
			m_value = newValue;
		}
		
		public VWAttributeInfo getAttributeInfo()
		{
			if (m_vwParameter != null)
				return m_vwParameter.getAttributeInfo();
				
			return null;
			}
	}

	/**
	 * Only the work object number and workflow name are stored; responses, stepElement and
	 * selected response stay null and the parameter map starts empty.
	 */
	public StepElementDataEx(String workObjectNumber, String workflowName)
	{
		m_dataFieldsMap = new HashMap<String, String>();
		m_dataFieldsMap.put("F_WobNum", workObjectNumber);
		m_dataFieldsMap.put("F_WorkflowName", workflowName);
		m_parametersMap = new HashMap<String, StepElementParameter>();
	}

	/**
	 * Reads the system fields and responses once; later changes to the step element are not seen
	 * here.
	 */
	protected StepElementDataEx(VWStepElement stepElement) throws VWException
	{
		
		m_stepElement = stepElement;
		m_dataFieldsMap = new HashMap<String, String>();
		m_dataFieldsMap.put("F_WobNum", stepElement.getWorkObjectNumber());
		m_dataFieldsMap.put("F_WorkflowName", stepElement.getWorkflowName());
		m_dataFieldsMap.put("F_Comment", stepElement.getComment());
		m_dataFieldsMap.put("F_Subject", stepElement.getSubject());
		m_stepResponses = stepElement.getStepResponses();

		m_parametersMap = new HashMap<String, StepElementParameter>();
		
		// Parameters are fetched in two calls with different argument pairs into one map keyed by
		// name, so a name returned by both calls keeps the entry from the second call.
		VWParameter stepParams[] = stepElement.getParameters(63, 1);
 		if (stepParams != null)
 		{
			for (int i = 0; i < stepParams.length; i++)
				m_parametersMap.put(stepParams[i].getName(), new StepElementParameter(stepParams[i]));
 	  }
 		
		stepParams = stepElement.getParameters(64, 3);
 		if (stepParams != null)
 		{
			for (int i = 0; i < stepParams.length; i++)
				m_parametersMap.put(stepParams[i].getName(), new StepElementParameter(stepParams[i]));
 	  }
	}

	public VWStepElement getStepElement()
	{
		return m_stepElement;
	}
	
	public String getComment()
	{
		return m_dataFieldsMap.get("F_Comment");
	}
	
	public void setComment(String comment)
	{
		m_dataFieldsMap.put("F_Comment", comment);
	}
	
	public String getSubject()
	{
		return m_dataFieldsMap.get("F_Subject");
	}

	
	public void setSubject(String subject)
	{
		m_dataFieldsMap.put("F_Subject", subject);
	}
	
	/**
	 * Returns a copy so callers cannot change the list that setSelectedResponse validates against;
	 * null when no responses are known.
	 */
	public String[] getStepResponses()
	{
		String[] responses = null;
		if (m_stepResponses != null)
		{
			responses = new String[m_stepResponses.length];
			System.arraycopy(m_stepResponses, 0, responses, 0, responses.length);
		}
		return responses;
	}
	
	public String getSelectedResponse()
	{
		return m_selectedResponse;
	}
	
	/**
	 * Rejects null or empty, then, if responses are known, any string not equal to one of them by
	 * exact, case-sensitive comparison.
	 */
	public void setSelectedResponse(String selectedResponse) throws VWException
	{
		if (selectedResponse == null || selectedResponse.length() == 0)
			throw new VWException("filenet.pe.ce.casehandlers.StepElementDataEx.NullResponse", "The response can not be null or empty.");
		
		boolean bFound = false;
		if (m_stepResponses != null)
		{
			for (int i = 0; i < m_stepResponses.length; i++)
			{
				if (m_stepResponses[i].equals(selectedResponse))
				{
					bFound = true;
					break;
				}
			}
			
			if (bFound == false)
				throw new VWException("filenet.pe.ce.casehandlers.StepElementDataEx.InvalidResponse", "The response \"{0}\" is not valid.", selectedResponse);
		}
		
		m_selectedResponse = selectedResponse;
	}
	
	public String getWorkflowName()
	{
		return m_dataFieldsMap.get("F_WorkflowName");
	}
	
	public String getWorkObjectNumber()
	{
		return m_dataFieldsMap.get("F_WobNum");
	}
	
	/**
	 * Returns null for a name that is not in the map.
	 */
	public StepElementParameter getParameter(String parameterName)
	{
		StepElementParameter stepParameter = null;
		if (m_parametersMap != null && m_parametersMap.containsKey(parameterName))
			stepParameter = m_parametersMap.get(parameterName);
		
		return stepParameter;
	}
	
	/**
	 * Name order follows HashMap iteration and is not stable; an empty array is returned when
	 * there are no parameters.
	 */
	public String[] getParameterNames()
	{
		String[] names = null;
		
		if (m_parametersMap != null)
			names = m_parametersMap.keySet().toArray(new String[m_parametersMap.size()]);
		
		return names;
	}
	
	public StepElementParameter[] getParameters()
	{
		StepElementParameter[] stepParameters = null;
		
		if (m_parametersMap != null)
			stepParameters = m_parametersMap.values().toArray(new StepElementParameter[m_parametersMap.size()]);
		
		return stepParameters;
	}
	
	public Object getParameterValue(String parameterName)
	{
		Object parameterValue = null;

		StepElementParameter stepParameter = getParameter(parameterName);
		if (stepParameter != null)
			parameterValue = stepParameter.getValue();
		
		return parameterValue;
	}
	
	/**
	 * An unknown name adds a new parameter typed by the given value; a known name goes through
	 * setValue, so a value of another type throws and leaves the parameter unchanged.
	 */
	public void setParameterValue(String parameterName, Object newParameterValue) throws VWException
	{
		StepElementParameter stepParameter = getParameter(parameterName);
		if (stepParameter == null)
		{
			stepParameter = new StepElementParameter(parameterName, newParameterValue);
			m_parametersMap.put(parameterName, stepParameter);
		}
		else
			stepParameter.setValue(newParameterValue);
	}
}
