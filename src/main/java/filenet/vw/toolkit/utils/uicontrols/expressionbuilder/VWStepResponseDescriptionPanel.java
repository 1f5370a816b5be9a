package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * Describes a response of the step; it goes into an expression as a string literal.
 */
class VWStepResponseDescriptionPanel extends VWDescriptionPanel
{
	protected String describe(VWExpressionItem item)
	{
		return VWResource.s_responseDescription.toString(item.toString());
	}

	public String getStringExpressionValue()
	{
		return (m_item == null) ? null : quote(m_item.toString());
	}
}
