package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWValidationContext;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;

/**
 * A work class that expressions refer to with "$" fields (a workflow that is waited for or
 * created): kind 0 is a workflow of the collection being edited (or, when the collection has no
 * such workflow, a class of the server), any other kind a class of the server. Its signature is
 * looked up once.
 */
public class VWWorkClassProxy
{
	private String m_workClassName;
	private int m_nKind;
	private VWAuthPropertyData m_authPropertyData;
	private VWWorkflowSignature m_signature = null;

	public VWWorkClassProxy(String workClassName, int nKind, VWAuthPropertyData authPropertyData)
	{
		m_workClassName = workClassName;
		m_nKind = nKind;
		m_authPropertyData = authPropertyData;
	}

	/**
	 * The class's fields and names, or null when neither the collection nor the server has it.
	 */
	public VWWorkflowSignature getWorkflowSignature()
	{
		if (m_signature != null)
			return m_signature;
		VWWorkflowCollectionProxy collectionProxy = m_authPropertyData.getWorkflowCollectionProxy();
		VWWorkflowDefinition workflow = (m_nKind != 0 || collectionProxy == null) ? null : collectionProxy.getWorkflow(m_workClassName);
		try
		{
			if (workflow != null)
				m_signature = workflow.getWorkflowSignature(new VWValidationContext(m_authPropertyData.getVWSession(), null));
			else if (m_authPropertyData.getVWSession() != null)
				m_signature = m_authPropertyData.getVWSession().fetchWorkflowSignature(m_workClassName);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return m_signature;
	}
}
