package filenet.vw.toolkit.design.property.workflow;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A work class in the tree of base work classes: a class of the server, or a workflow of the
 * collection being edited.
 */
class VWWorkflowClassTreeNode extends DefaultMutableTreeNode
{
	private boolean m_bWasRetrievedFromServer;

	VWWorkflowClassTreeNode(String name, boolean bWasRetrievedFromServer)
	{
		super(name);
		m_bWasRetrievedFromServer = bWasRetrievedFromServer;
	}

	public String getName()
	{
		return (String) getUserObject();
	}

	public boolean getWasRetrievedFromServer()
	{
		return m_bWasRetrievedFromServer;
	}
}
