package filenet.vw.toolkit.design.property.steps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.UIManager;

import org.junit.Test;

import testutil.Designer;

/** G3: a step's parameters chosen from the workflow's fields. */
public class VWParametersAddRemovePanelTest implements IVWSelectParametersParentFrame
{
	private final List<String> m_shown = new ArrayList<String>();

	public void updateAvailableParameterProperties(VWParameterItem item)
	{
		m_shown.add("available " + item);
	}

	public void updateSelectedParameterProperties(VWParameterItem item)
	{
		m_shown.add("selected " + item);
	}

	@Test
	public void fieldsAreAddedRemovedReorderedAndFiltered() throws Exception
	{
		VWWorkflowDefinition claim = Designer.workflow("Claim", "Amount", 1, "Customer", 2, "Doc", 32, "Notes", 128);
		VWStepDefinition review = claim.getMainMap().createStep("Review");
		VWAuthPropertyData auth = Designer.edit(null, null, claim);
		VWParametersAddRemovePanel panel = new VWParametersAddRemovePanel(this, auth);
		List<JList> lists = Designer.findAll(panel, JList.class, null);

		// only the launch step passes system fields
		panel.setSelectedStep(claim.getLaunchStep());
		assertEquals("[Amount, Customer, Doc, F_Trackers, Notes]", items(lists.get(0)));
		panel.setSelectedStep(review);
		assertEquals("[Amount, Customer, Doc, Notes]", items(lists.get(0)));
		assertEquals("available Amount", m_shown.get(m_shown.size() - 1));

		lists.get(0).setSelectedIndices(new int[] { 0, 1 });
		Designer.click(panel, VWResource.s_addArrow);
		assertEquals("[Amount, Customer]", names(review));
		assertEquals(3, review.getParameterDefinition("Amount").getMode());
		assertEquals("Amount", review.getParameterDefinition("Amount").getValue());

		lists.get(1).setSelectedIndex(0);
		Designer.click(panel, VWResource.s_moveDown);
		assertEquals("[Customer, Amount]", names(review));
		lists.get(1).setSelectedIndex(0);
		Designer.click(panel, VWResource.s_removeArrow);
		assertEquals("[Amount]", names(review));
		assertEquals("[Customer, Doc, Notes]", items(lists.get(0)));

		// a filter turned off twice stays off
		panel.displayAttachments(false, true);
		panel.displayAttachments(false, true);
		assertEquals("[Customer, Notes]", items(lists.get(0)));
		panel.displayAttachments(true, true);
		assertEquals("[Customer, Doc, Notes]", items(lists.get(0)));

		panel.setSelectedStep(null);
		assertEquals("[]", items(lists.get(0)) + items(lists.get(1)).replace("[]", ""));
	}

	@Test(timeout = 60000)
	public void modePopupAdvancedAndBusinessObjectDialogsChangeTheParameters() throws Exception
	{
		JFrame frame = new JFrame();
		VWWorkflowDefinition claim = Designer.workflow("Claim", "Amount", 1, "Case", 512);
		CEObjectInfo caseInfo = new CEObjectInfo("{C1}", "Claim case", "CL_Claim");
		caseInfo.setPropertyType("Total", 8, false, null);
		caseInfo.setPropertyType("Owner", 2, false, null);
		for (VWFieldDefinition field : claim.getFields())
			if (field.getName().equals("Case"))
				field.setCEObjectInfo(caseInfo);
		VWStepDefinition review = claim.getMainMap().createStep("Review");
		review.createParameter("Amount", 3, "Amount", 1, false);
		VWAuthPropertyData auth = Designer.edit(frame, null, claim);
		List<Integer> events = new ArrayList<Integer>();
		auth.getPropertyChangeEventNotifier().addPropertyChangeListener((source, id) -> events.add(id));
		VWParametersAddRemovePanel panel = new VWParametersAddRemovePanel(this, auth);
		panel.setSelectedStep(review);
		frame.add(panel);
		frame.setSize(700, 400);
		frame.setVisible(true);
		JList selected = Designer.findAll(panel, JList.class, null).get(1);

		selected.setSelectedIndex(0);
		Designer.click(panel, VWResource.s_accessRights);
		Designer.find(frame.getLayeredPane(), JMenuItem.class, VWResource.s_readStr).doClick();
		assertEquals(1, review.getParameterDefinition("Amount").getMode());

		Designer.onShown(dialog -> {
			JTable table = Designer.find(dialog, JTable.class, null);
			table.getModel().setValueAt(VWResource.s_writeStr, 0, 1);
			table.getModel().setValueAt("The claimed amount", 0, 4);
			Designer.click(dialog, VWResource.s_ok);
		});
		Designer.click(panel, VWResource.s_advancedDots);
		assertEquals(2, review.getParameterDefinition("Amount").getMode());
		assertEquals("The claimed amount", review.getParameterDefinition("Amount").getDescription());

		// no solution is open, so the button is hidden; it still opens the dialog
		Designer.onShown(dialog -> {
			JTable table = Designer.find(dialog, JTable.class, null);
			table.getModel().setValueAt(Boolean.TRUE, 0, 0);
			Designer.click(dialog, VWResource.s_ok);
		});
		Designer.click(panel, VWResource.s_ellipse.toString(VWResource.s_businessObjects));
		VWParameterDefinition total = review.getParameterDefinition("Total");
		assertEquals("Case.Total", total.getValue());
		assertArrayEquals(new String[] { "Case.Total", "Total" }, review.getPostAssignments()[0]);
		assertEquals("[511, 554]", events.toString());

		// removing a business object property asks first, then drops its post-assignment
		selected.setSelectedIndex(1);
		Designer.onShown(dialog -> Designer.click(dialog, UIManager.getString("OptionPane.yesButtonText")));
		Designer.click(panel, VWResource.s_removeArrow);
		assertEquals("[Amount]", names(review));
		assertNull(review.getPostAssignments());
		assertEquals("[511, 554, 554]", events.toString());
		frame.dispose();
	}

	private static String items(JList list)
	{
		List<Object> items = new ArrayList<Object>();
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++)
			items.add(model.getElementAt(i));
		return items.toString();
	}

	private static String names(VWStepDefinition step)
	{
		List<String> names = new ArrayList<String>();
		for (VWParameterDefinition parameter : step.getParameterDefinitions())
			names.add(parameter.getName());
		return names.toString();
	}
}
