/*
 * Tests the workflow general-properties panel, which edits a workflow's name, subject, description
 * and base work class. Text fields are found by component name and edited, then written back by
 * calling focusLost directly with the field as the event source. Map-change ids are collected to
 * show which edits the panel announces. The second test adds a server session, so the base-class
 * tree and the name check also draw on the server. The last test checks the tree renderer's text
 * and icon for each kind of node.
 */
package filenet.vw.toolkit.design.property.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import testutil.Designer;
import testutil.WebApp;

/** The workflow's general properties; the tree of base work classes. */
public class VWGeneralPanelTest
{
	@Test
	public void nameSubjectAndDescriptionAreWrittenBackWhenTheyLoseFocus() throws Exception
	{
		VWWorkflowDefinition claim = Designer.workflow("Claim");
		claim.setSubject("Hi");
		VWWorkflowDefinition intake = Designer.workflow("Intake");
		intake.setBaseWorkClassName("Claim");
		// Intake is based on Claim, so renaming Claim has to update Intake as well.
		VWAuthPropertyData auth = Designer.edit(null, null, claim, intake);
		List<Integer> events = new ArrayList<Integer>();
		auth.getMapChangeEventNotifier().addMapChangedListener(e -> events.add(e.getID()));
		VWGeneralPanel panel = new VWGeneralPanel();
		panel.init(auth);

		// a bare subject is shown as typed and stored back in quotes
		assertEquals("\"Hi\"", claim.getSubject());
		assertTrue(auth.isDirty());
		// With no base class set, the label shows WorkObjectEx with a leading space.
		assertEquals(" WorkObjectEx", Designer.find(panel, JLabel.class, " WorkObjectEx").getText());

		JTextField name = Designer.find(panel, JTextField.class, "m_wflNameTextField_VWGeneralPanel");
		name.setText("ClaimReview");
		// The FocusEvent's source tells the panel which field to write back.
		panel.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
		assertEquals("ClaimReview", claim.getName());
		assertEquals("ClaimReview", intake.getBaseWorkClassName());
		// The rename sends exactly one map-change id.
		assertEquals("[555]", events.toString());

		JTextField subject = Designer.find(panel, JTextField.class, "m_subjectField_VWGeneralPanel");
		// The subject field shows the stored value without its quotes.
		assertEquals("Hi", subject.getText());
		subject.setText("Pay now");
		panel.focusLost(new FocusEvent(subject, FocusEvent.FOCUS_LOST));
		assertEquals("\"Pay now\"", claim.getSubject());
		JTextArea description = Designer.find(panel, JTextArea.class, "m_descriptionTextArea_VWGeneralPanel");
		description.setText("Reviews claims");
		panel.focusLost(new FocusEvent(description, FocusEvent.FOCUS_LOST));
		// The description is stored exactly as typed, with no quotes.
		assertEquals("Reviews claims", claim.getDescription());

		// another panel on the same map hears of the rename
		claim.setName("Claim2");
		// A rename made elsewhere is announced with 555, and the panel then rereads the name.
		auth.getMapChangeEventNotifier().notifyMapChange(555);
		assertEquals("Claim2", name.getText());
		panel.releaseReferences();
	}

	@Test(timeout = 60000)
	public void takenNameIsRefusedAndBaseClassAndServerNameCheckComeFromTheServer() throws Exception
	{
		JFrame frame = new JFrame();
		VWSession session = new VWSession("alice", "alice", WebApp.router("CP1"));
		VWWorkflowDefinition claim = Designer.workflow("Claim");
		VWAuthPropertyData auth = Designer.edit(frame, session, claim, Designer.workflow("Intake", "Amount", 1));
		VWGeneralPanel panel = new VWGeneralPanel();
		panel.init(auth);
		JTextField name = Designer.find(panel, JTextField.class, "m_wflNameTextField_VWGeneralPanel");

		// intake differs from the existing Intake only in case; it is refused and the field goes
		// back to Claim.
		name.setText("intake");
		// Set up before focusLost, so the refusal's dialog is closed without blocking the test.
		Designer.closeNext();
		panel.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
		assertEquals("Claim", claim.getName());
		assertEquals("Claim", name.getText());

		List<String> offered = new ArrayList<String>();
		Designer.onShown(dialog -> {
			JTree tree = Designer.find(dialog, JTree.class, null);
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++)
				offered.add(root.getChildAt(i).toString());
			// The root's children are the offered classes, and Intake is picked by its position in
			// the collected list.
			tree.setSelectionPath(new TreePath(new Object[] { root, root.getChildAt(offered.indexOf("Intake")) }));
			Designer.click(dialog, VWResource.s_ok);
		});
		Designer.click(panel, VWResource.s_dots);
		// The offer mixes the server class ClaimWorkflow with the local Intake but leaves out
		// Claim itself.
		assertTrue(offered.toString(), offered.containsAll(Arrays.asList("Intake", "ClaimWorkflow")) && !offered.contains("Claim"));
		assertEquals("Intake", claim.getBaseWorkClassName());
		// Basing Claim on Intake makes Intake's field Amount a field name of the workflow being
		// edited.
		assertTrue(auth.isFieldName("Amount"));

		// claimworkflow clashes, apart from case, with the server class ClaimWorkflow.
		name.setText("claimworkflow");
		List<Boolean> inUse = new ArrayList<Boolean>();
		Designer.onShown(dialog -> {
			// The check is run again inside the dialog; typing a new name and pressing OK copies
			// it back to the panel's field.
			Designer.click(dialog, VWResource.s_checkName);
			inUse.add(Designer.find(dialog, JLabel.class, VWResource.s_nameInUse.toString("claimworkflow")) != null);
			Designer.find(dialog, JTextField.class, null).setText("ClaimReview");
			Designer.click(dialog, VWResource.s_ok);
		});
		Designer.click(panel, VWResource.s_checkName);
		assertEquals("[true]", inUse.toString());
		assertEquals("ClaimReview", name.getText());
		frame.dispose();
		session.logoff();
	}

	@Test
	public void treeRendererDrawsServerLocalAndRootNodes()
	{
		VWWorkflowHierarchyTreeRenderer renderer = new VWWorkflowHierarchyTreeRenderer();
		JTree tree = new JTree();
		// Each row pairs a node with the description of the icon the renderer must use: a server
		// class (flag true), a local class (flag false), or a plain root node.
		Object[][] nodes = { { new VWWorkflowClassTreeNode("WorkObjectEx", true), "type/server_16.gif" },
			{ new VWWorkflowClassTreeNode("Intake", false), "type/workflowCollection16.gif" },
			{ new DefaultMutableTreeNode("Work Classes"), "type/iso_logon_16.gif" } };
		for (Object[] node : nodes)
		{
			// The label text is always the node's toString.
			JLabel label = (JLabel) renderer.getTreeCellRendererComponent(tree, node[0], false, false, true, 0, false);
			assertEquals(node[0].toString(), label.getText());
			assertEquals(node[1], ((ImageIcon) label.getIcon()).getDescription());
		}
	}
}
