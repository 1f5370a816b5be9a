package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWRegionFieldDefinition;
import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * Describes a data field (also a system field) by its name, type, initial value and description;
 * a region field likewise. A region field goes into an expression as the call that reads its
 * value, F_getRegionFieldValue("name", type).
 */
class VWDataFieldDescriptionPanel extends VWDescriptionPanel
{
	protected String describe(VWExpressionItem item)
	{
		Object value = item.getValue();
		if (value instanceof VWRegionFieldDefinition)
		{
			VWRegionFieldDefinition field = (VWRegionFieldDefinition) value;
			return VWResource.s_fieldDescription.toString(new Object[] { item.toString(), typeName(field.getFieldType(), field.isArray()),
				field.getValue() == null ? "" : String.valueOf(field.getValue()), nonNull(field.getDescription()) });
		}
		return describeField(item.toString(), (VWFieldDefinition) value);
	}

	public String getStringExpressionValue()
	{
		if (m_item != null && m_item.getValue() instanceof VWRegionFieldDefinition)
		{
			VWRegionFieldDefinition field = (VWRegionFieldDefinition) m_item.getValue();
			return "F_getRegionFieldValue(" + quote(field.getName()) + ", " + VWFieldType.typeToString(field.getFieldType())
				+ (field.isArray() ? "[]" : "") + ")";
		}
		return super.getStringExpressionValue();
	}
}
