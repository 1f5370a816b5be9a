package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.design.property.resources.VWResource;

import javax.swing.JDialog;

/**
 * Describes an XML data field of the workflow (its initial value is the XML document or schema
 * text). The parent is the dialog that holds the picker.
 */
class VWXMLDataFieldDescriptionPanel extends VWDescriptionPanel
{
	private VWWorkflowDefinition m_workflowDefinition;

	VWXMLDataFieldDescriptionPanel(JDialog parent, VWWorkflowDefinition workflowDefinition)
	{
		m_workflowDefinition = workflowDefinition;
	}

	protected String describe(VWExpressionItem item)
	{
		VWFieldDefinition field = (VWFieldDefinition) item.getValue();
		return VWResource.s_xmlFieldDescription.toString(item.toString(), m_workflowDefinition == null ? "" : m_workflowDefinition.getName(),
			field.getStringValue() == null ? "" : field.getStringValue());
	}
}
