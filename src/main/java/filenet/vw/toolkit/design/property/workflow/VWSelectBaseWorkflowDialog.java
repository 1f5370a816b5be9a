package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.process.VWWorkflowCollectionProxy;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Chooses the work class a workflow is based on, in a tree: the classes of the server, and the
 * other workflows of the collection, each under the class it is based on. A workflow cannot be
 * based on itself or on a workflow based on it, so those are not offered. The result is 1 when
 * OK was pressed with a class chosen.
 */
class VWSelectBaseWorkflowDialog extends VWModalDialog implements IVWDialogButtonsActionListener, TreeSelectionListener
{
	private JTree m_tree;
	private VWDialogButtons m_dialogButtons;
	private int m_nResult = 0;

	VWSelectBaseWorkflowDialog(VWAuthPropertyData authPropertyData, String currentBaseClassName)
	{
		super(getParentFrameUsingContainer(authPropertyData.getMainContainer()));
		setTitle(VWResource.s_baseWorkflow);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(VWResource.s_workClasses);
		Map<String, DefaultMutableTreeNode> nodes = new HashMap<String, DefaultMutableTreeNode>();
		VWWorkflowDefinition[] workflows = getOfferedWorkflows(authPropertyData);
		for (VWWorkflowDefinition workflow : workflows)
			nodes.put(workflow.getName(), new VWWorkflowClassTreeNode(workflow.getName(), false));
		addServerClasses(authPropertyData.getVWSession(), root, nodes);
		for (VWWorkflowDefinition workflow : workflows)
		{
			DefaultMutableTreeNode parent = nodes.get(workflow.getBaseWorkClassName());
			(parent == null ? root : parent).add(nodes.get(workflow.getName()));
		}

		m_tree = new JTree(new DefaultTreeModel(root));
		m_tree.setCellRenderer(new VWWorkflowHierarchyTreeRenderer());
		m_tree.addTreeSelectionListener(this);
		for (int i = 0; i < m_tree.getRowCount(); i++)
			m_tree.expandRow(i);
		getContentPane().add(new JScrollPane(m_tree), BorderLayout.CENTER);
		m_dialogButtons = new VWDialogButtons(35);
		m_dialogButtons.addDialogButtonsActionListener(this);
		m_dialogButtons.setButtonEnabled(1, false);
		getContentPane().add(m_dialogButtons, BorderLayout.PAGE_END);
		DefaultMutableTreeNode current = nodes.get(currentBaseClassName);
		if (current != null)
			m_tree.setSelectionPath(new TreePath(current.getPath()));
		setSize(360, 400);
	}

	/** 1 when a base class was chosen, 0 otherwise. */
	int getResult()
	{
		return m_nResult;
	}

	/** The name of the class chosen, or null. */
	String getBaseWorkflowClassName()
	{
		Object node = m_tree.getLastSelectedPathComponent();
		return (node instanceof VWWorkflowClassTreeNode) ? ((VWWorkflowClassTreeNode) node).getName() : null;
	}

	public void valueChanged(TreeSelectionEvent event)
	{
		m_dialogButtons.setButtonEnabled(1, getBaseWorkflowClassName() != null);
	}

	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		switch (event.getID())
		{
			case 1:
				m_nResult = 1;
				m_nExitStatus = 0;
				setVisible(false);
				break;
			case 2:
				m_nExitStatus = 1;
				setVisible(false);
				break;
			case 32:
				VWHelp.displayPage(VWHelp.Help_Process_Designer + "bpfdh155.htm");
				break;
		}
	}

	/**
	 * The workflows of the collection other than the one edited and those based on it.
	 */
	private static VWWorkflowDefinition[] getOfferedWorkflows(VWAuthPropertyData authPropertyData)
	{
		List<VWWorkflowDefinition> offered = new ArrayList<VWWorkflowDefinition>();
		VWWorkflowCollectionProxy collectionProxy = authPropertyData.getWorkflowCollectionProxy();
		VWWorkflowDefinition[] workflows = (collectionProxy == null) ? null : collectionProxy.getWorkflows();
		for (int i = 0; workflows != null && i < workflows.length; i++)
			if (!isBasedOn(workflows[i], authPropertyData.getWorkflowDefinition(), collectionProxy))
				offered.add(workflows[i]);
		return offered.toArray(new VWWorkflowDefinition[offered.size()]);
	}

	private static void addServerClasses(VWSession session, DefaultMutableTreeNode root, Map<String, DefaultMutableTreeNode> nodes)
	{
		try
		{
			String[] names = (session == null) ? null : session.fetchWorkClassNames(true, null);
			for (int i = 0; names != null && i < names.length; i++)
			{
				if (nodes.containsKey(names[i]))
					continue;
				VWWorkflowClassTreeNode node = new VWWorkflowClassTreeNode(names[i], true);
				nodes.put(names[i], node);
				root.add(node);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/** Whether the workflow is the edited one or is based on it, directly or through others. */
	private static boolean isBasedOn(VWWorkflowDefinition workflow, VWWorkflowDefinition edited, VWWorkflowCollectionProxy collectionProxy)
	{
		for (int nDepth = 0; workflow != null && nDepth < 100; nDepth++)
		{
			if (workflow == edited)
				return true;
			workflow = collectionProxy.getWorkflow(workflow.getBaseWorkClassName());
		}
		return false;
	}
}
