package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.IVWPropertyData;

/**
 * Describes a partner link of the workflow by its name and the partner's end point.
 */
class VWPartnerLinkDescriptionPanel extends VWDescriptionPanel
{
	private IVWPropertyData m_propertyData;

	VWPartnerLinkDescriptionPanel(IVWPropertyData propertyData)
	{
		m_propertyData = propertyData;
	}

	protected String describe(VWExpressionItem item)
	{
		VWPartnerLinkDefinition partnerLink = (VWPartnerLinkDefinition) item.getValue();
		return VWResource.s_partnerLinkDescription.toString(item.toString(), partnerLink.getPartnerEndPoint(),
			m_propertyData.getWorkflowDefinition().getName());
	}
}
