package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A step parameter that passes a property of a business object: its value is "field.property",
 * where the field is a GUID field whose content-engine class is known. A parameter the step may
 * write cannot write the property by itself, so the step gets a post-assignment
 * "field.property = parameter" for it.
 */
public class VWCaseParameterInfo
{
	private String m_propertyName;
	private VWParameterDefinition m_parameterDefinition;

	VWCaseParameterInfo(String propertyName, VWParameterDefinition parameterDefinition)
	{
		m_propertyName = propertyName;
		m_parameterDefinition = parameterDefinition;
	}

	public String getPropertyName()
	{
		return m_propertyName;
	}

	public VWParameterDefinition getParameterDefinition()
	{
		return m_parameterDefinition;
	}

	/**
	 * The GUID fields of the workflow whose class's properties are known, or null.
	 */
	public static String[] getGuidFieldNames(VWAuthPropertyData authPropertyData)
	{
		List<String> names = new ArrayList<String>();
		VWFieldDefinition[] fields = authPropertyData.getFields();
		for (int i = 0; fields != null && i < fields.length; i++)
		{
			if (fields[i].getFieldType() != VWFieldType.FIELD_TYPE_GUID || fields[i].isArray())
				continue;
			authPropertyData.initializeCEObjectInfo(fields[i]);
			if (fields[i].getCEObjectInfo() != null)
				names.add(fields[i].getName());
		}
		return names.isEmpty() ? null : names.toArray(new String[names.size()]);
	}

	/**
	 * The parameters that pass a property of one of the GUID fields, by field.
	 */
	public static HashMap<String, ArrayList<VWCaseParameterInfo>> getSelectedProperties(String[] guidFieldNames,
		VWParameterDefinition[] parameters)
	{
		HashMap<String, ArrayList<VWCaseParameterInfo>> selected = new HashMap<String, ArrayList<VWCaseParameterInfo>>();
		for (int i = 0; guidFieldNames != null && parameters != null && i < parameters.length; i++)
		{
			String value = (parameters[i] == null) ? null : parameters[i].getValue();
			for (String guidField : guidFieldNames)
			{
				if (value != null && value.startsWith(guidField + ".") && value.length() > guidField.length() + 1)
				{
					if (!selected.containsKey(guidField))
						selected.put(guidField, new ArrayList<VWCaseParameterInfo>());
					selected.get(guidField).add(new VWCaseParameterInfo(value.substring(guidField.length() + 1), parameters[i]));
				}
			}
		}
		return selected;
	}

	/**
	 * Gives each of the parameters (properties of the GUID field) that the step may write its
	 * post-assignment, and takes it from those the step only reads.
	 */
	public static void updatePostAssignments(String guidFieldName, VWStepDefinition step, VWAuthPropertyData authPropertyData,
		VWParameterDefinition[] parameters)
	{
		List<String[]> assignments = getPostAssignments(step);
		for (VWParameterDefinition parameter : parameters)
		{
			if (!parameter.getValue().startsWith(guidFieldName + "."))
				continue;
			removeAssignment(assignments, parameter);
			if ((parameter.getMode() & VWModeType.MODE_TYPE_OUT) != 0)
				assignments.add(new String[] { parameter.getValue(), parameter.getName() });
		}
		step.setPostAssignments(assignments.isEmpty() ? null : assignments.toArray(new String[assignments.size()][]));
		authPropertyData.setDirty();
	}

	/**
	 * Takes the post-assignments of the parameters (removed from the step) from the step;
	 * whether it had any.
	 */
	public static boolean removePostAssignments(VWParameterDefinition[] parameters, VWStepDefinition step)
	{
		List<String[]> assignments = getPostAssignments(step);
		boolean bRemoved = false;
		for (int i = 0; parameters != null && i < parameters.length; i++)
			if (parameters[i] != null)
				bRemoved |= removeAssignment(assignments, parameters[i]);
		if (bRemoved)
			step.setPostAssignments(assignments.isEmpty() ? null : assignments.toArray(new String[assignments.size()][]));
		return bRemoved;
	}

	private static List<String[]> getPostAssignments(VWStepDefinition step)
	{
		List<String[]> assignments = new ArrayList<String[]>();
		String[][] existing = step.getPostAssignments();
		for (int i = 0; existing != null && i < existing.length; i++)
			assignments.add(existing[i]);
		return assignments;
	}

	private static boolean removeAssignment(List<String[]> assignments, VWParameterDefinition parameter)
	{
		return assignments.removeIf(a -> a[0].equals(parameter.getValue()) && a[1].equals(parameter.getName()));
	}
}
