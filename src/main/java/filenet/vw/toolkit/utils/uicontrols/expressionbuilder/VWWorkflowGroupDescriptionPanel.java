package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWSLADefinition;
import filenet.vw.api.VWWorkScheduleDefinition;
import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * Describes a workflow group (a participant field), and also the region's SLAs and work
 * schedules, which go into an expression as their names in quotes (as the SLA and work schedule
 * arguments of the time functions take them).
 */
class VWWorkflowGroupDescriptionPanel extends VWDescriptionPanel
{
	protected String describe(VWExpressionItem item)
	{
		Object value = item.getValue();
		if (value instanceof VWSLADefinition)
			return VWResource.s_regionItemDescription.toString(VWResource.s_slaDefinitions, item.toString(), nonNull(((VWSLADefinition) value).getDescription()));
		if (value instanceof VWWorkScheduleDefinition)
			return VWResource.s_regionItemDescription.toString(VWResource.s_workScheduleDefinitions, item.toString(),
				nonNull(((VWWorkScheduleDefinition) value).getDescription()));
		return describeField(item.toString(), (VWFieldDefinition) value);
	}

	public String getStringExpressionValue()
	{
		if (m_item != null && !(m_item.getValue() instanceof VWFieldDefinition))
			return quote(m_item.toString());
		return super.getStringExpressionValue();
	}
}
