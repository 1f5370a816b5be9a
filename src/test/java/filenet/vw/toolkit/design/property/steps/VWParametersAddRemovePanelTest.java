/*
 * Drives the step-parameters add/remove panel against in-memory workflow definitions and checks
 * the step definitions it edits. The test class is also the panel's parent frame, and it records
 * every property-update callback in m_shown. Each test builds a workflow and wraps it with
 * Designer.edit. It then selects a step, presses buttons by their resource labels or answers
 * dialogs queued with Designer.onShown, and reads the results back through items and names. The
 * last test runs a whole designer on a session routed through WebApp and reads the saved solution
 * files back.
 */
package filenet.vw.toolkit.design.property.steps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.acm.icmbuilder.api.persistence.workflows.SolutionStore;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesigner;
import filenet.vw.base.solution.CEObjectInfo;
import filenet.vw.base.solution.SolutionContextInfo;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import testutil.Designer;
import testutil.WebApp;

/** A step's parameters chosen from the workflow's fields. */
public class VWParametersAddRemovePanelTest implements IVWSelectParametersParentFrame
{
	/**
	 * Entries are "available " or "selected " plus the item's text, appended in call order, so the
	 * last element is the panel's most recent report.
	 */
	private final List<String> m_shown = new ArrayList<String>();

	/**
	 * Called by the panel to show an available item's properties; here it only logs the call.
	 */
	public void updateAvailableParameterProperties(VWParameterItem item)
	{
		m_shown.add("available " + item);
	}

	/**
	 * Called by the panel for an item in the selected list; logged the same way.
	 */
	public void updateSelectedParameterProperties(VWParameterItem item)
	{
		m_shown.add("selected " + item);
	}

	@Test
	public void fieldsAreAddedRemovedReorderedAndFiltered() throws Exception
	{
		// Designer.workflow takes the workflow name, then pairs of field name and type; Doc is the
		// field that the attachment filter hides further down.
		VWWorkflowDefinition claim = Designer.workflow("Claim", "Amount", 1, "Customer", 2, "Doc", 32, "Notes", 128);
		VWStepDefinition review = claim.getMainMap().createStep("Review");
		VWAuthPropertyData auth = Designer.edit(null, null, claim);
		VWParametersAddRemovePanel panel = new VWParametersAddRemovePanel(this, auth);
		// The order of lists is relied on below: index 0 is the available list and index 1 is the
		// selected list.
		List<JList> lists = Designer.findAll(panel, JList.class, null);

		// only the launch step passes system fields
		panel.setSelectedStep(claim.getLaunchStep());
		// F_Trackers appears in its sorted place between Doc and Notes only while the launch step
		// is selected.
		assertEquals("[Amount, Customer, Doc, F_Trackers, Notes]", items(lists.get(0)));
		panel.setSelectedStep(review);
		assertEquals("[Amount, Customer, Doc, Notes]", items(lists.get(0)));
		// Selecting a step reports the first available item, Amount, as the latest callback.
		assertEquals("available Amount", m_shown.get(m_shown.size() - 1));

		lists.get(0).setSelectedIndices(new int[] { 0, 1 });
		// Each selected row becomes one parameter, in list order; Amount gets mode 3 and its own
		// field name as its value.
		Designer.click(panel, VWResource.s_addArrow);
		assertEquals("[Amount, Customer]", names(review));
		assertEquals(3, review.getParameterDefinition("Amount").getMode());
		assertEquals("Amount", review.getParameterDefinition("Amount").getValue());

		lists.get(1).setSelectedIndex(0);
		// Moving index 0 down swaps it with index 1, so [Amount, Customer] becomes [Customer,
		// Amount].
		Designer.click(panel, VWResource.s_moveDown);
		assertEquals("[Customer, Amount]", names(review));
		lists.get(1).setSelectedIndex(0);
		// The removed Customer goes back to the available list in its sorted place, ahead of Doc.
		Designer.click(panel, VWResource.s_removeArrow);
		assertEquals("[Amount]", names(review));
		assertEquals("[Customer, Doc, Notes]", items(lists.get(0)));

		// a filter turned off twice stays off
		panel.displayAttachments(false, true);
		panel.displayAttachments(false, true);
		// Only Doc drops out; Amount is absent because it is a parameter, not because of the
		// filter.
		assertEquals("[Customer, Notes]", items(lists.get(0)));
		panel.displayAttachments(true, true);
		// Turning the filter back on restores Doc in sorted order.
		assertEquals("[Customer, Doc, Notes]", items(lists.get(0)));

		panel.setSelectedStep(null);
		// The replace erases the second list's "[]", so the joined text equals "[]" only when both
		// lists are empty.
		assertEquals("[]", items(lists.get(0)) + items(lists.get(1)).replace("[]", ""));
	}

	@Test(timeout = 60000)
	public void modePopupAdvancedAndBusinessObjectDialogsChangeTheParameters() throws Exception
	{
		// A real frame is used so that the mode popup can open on its layered pane and the dialogs
		// have an owner.
		JFrame frame = new JFrame();
		VWWorkflowDefinition claim = Designer.workflow("Claim", "Amount", 1, "Case", 512);
		CEObjectInfo caseInfo = new CEObjectInfo("{C1}", "Claim case", "CL_Claim");
		caseInfo.setPropertyType("Total", 8, false, null);
		caseInfo.setPropertyType("Owner", 2, false, null);
		// The CE object description with its two properties is attached to the field named Case
		// and to no other field.
		for (VWFieldDefinition field : claim.getFields())
			if (field.getName().equals("Case"))
				field.setCEObjectInfo(caseInfo);
		VWStepDefinition review = claim.getMainMap().createStep("Review");
		// Amount starts as a parameter with mode 3, so the popup and the advanced dialog have
		// something to change.
		review.createParameter("Amount", 3, "Amount", 1, false);
		VWAuthPropertyData auth = Designer.edit(frame, null, claim);
		List<Integer> events = new ArrayList<Integer>();
		// Collects every property-change id in order, so the test can check which edits the panel
		// announces.
		auth.getPropertyChangeEventNotifier().addPropertyChangeListener((source, id) -> events.add(id));
		VWParametersAddRemovePanel panel = new VWParametersAddRemovePanel(this, auth);
		panel.setSelectedStep(review);
		frame.add(panel);
		frame.setSize(700, 400);
		frame.setVisible(true);
		JList selected = Designer.findAll(panel, JList.class, null).get(1);

		selected.setSelectedIndex(0);
		Designer.click(panel, VWResource.s_accessRights);
		// Choosing the read entry sets the selected Amount parameter to mode 1.
		Designer.find(frame.getLayeredPane(), JMenuItem.class, VWResource.s_readStr).doClick();
		assertEquals(1, review.getParameterDefinition("Amount").getMode());

		// The handler is queued before the click that opens the advanced dialog.
		Designer.onShown(dialog -> {
			JTable table = Designer.find(dialog, JTable.class, null);
			table.getModel().setValueAt(VWResource.s_writeStr, 0, 1);
			// Row 0 is Amount: column 1 takes the access string and column 4 the description, and
			// OK writes both back, leaving mode 2.
			table.getModel().setValueAt("The claimed amount", 0, 4);
			Designer.click(dialog, VWResource.s_ok);
		});
		Designer.click(panel, VWResource.s_advancedDots);
		assertEquals(2, review.getParameterDefinition("Amount").getMode());
		assertEquals("The claimed amount", review.getParameterDefinition("Amount").getDescription());

		// no solution is open, so the button is hidden; it still opens the dialog
		Designer.onShown(dialog -> {
			JTable table = Designer.find(dialog, JTable.class, null);
			// Ticking row 0 picks Total, the first property listed, which becomes parameter Total
			// with the value Case.Total.
			table.getModel().setValueAt(Boolean.TRUE, 0, 0);
			Designer.click(dialog, VWResource.s_ok);
		});
		Designer.click(panel, VWResource.s_ellipse.toString(VWResource.s_businessObjects));
		VWParameterDefinition total = review.getParameterDefinition("Total");
		assertEquals("Case.Total", total.getValue());
		// The new parameter also adds the post-assignment pair {Case.Total, Total}.
		assertArrayEquals(new String[] { "Case.Total", "Total" }, review.getPostAssignments()[0]);
		// At this point the notifier has sent exactly two ids, in this order.
		assertEquals("[511, 554]", events.toString());

		// removing a business object property asks first, then drops its post-assignment
		selected.setSelectedIndex(1);
		// The removal first asks for confirmation, and this handler answers yes.
		Designer.onShown(dialog -> Designer.click(dialog, UIManager.getString("OptionPane.yesButtonText")));
		Designer.click(panel, VWResource.s_removeArrow);
		assertEquals("[Amount]", names(review));
		// With the only business-object parameter gone, getPostAssignments returns null, not an
		// empty array.
		assertNull(review.getPostAssignments());
		// The removal sends one more 554.
		assertEquals("[511, 554, 554]", events.toString());
		frame.dispose();
	}

	@Test(timeout = 120000)
	public void aCaseTypeWorkflowPassesItsCaseFolderPropertiesKeptInTheSavedProcessFile() throws Exception
	{
		SolutionStore.reset();
		VWSession session = new VWSession("alice", "alice", WebApp.router("CP1"));
		// A one-element array lets the lambda that runs on the event thread hand back the designer
		// it builds.
		VWDesigner[] designer = new VWDesigner[1];
		// invokeAndWait makes sure the designer exists and is visible before the solution is
		// opened.
		SwingUtilities.invokeAndWait(() -> {
			designer[0] = new VWDesigner(session);
			designer[0].setVisible(true);
		});
		// Claims opened at its case type Claim (as from the case builder's Tasks page); a new workflow is based on the case work class
		String sdf = "{6C1D2E3F-0A1B-4C5D-8E9F-102030405060}";
		// openSolution runs on the event thread inside a FutureTask, and its boolean result is
		// read with get once invokeAndWait returns.
		FutureTask<Boolean> open = new FutureTask<Boolean>(() -> designer[0].getDesignerCoreData().openSolution("OS1", sdf, "CL_Claim", "ReviewClaim"));
		SwingUtilities.invokeAndWait(open);
		assertTrue(open.get());
		// Answers yes to the prompt raised by the new-workflow menu command.
		Designer.onShown(dialog -> Designer.click(dialog, UIManager.getString("OptionPane.yesButtonText")));
		Designer.menu(designer[0], filenet.vw.toolkit.design.canvas.resources.VWResource.s_workflows,
			filenet.vw.toolkit.design.canvas.resources.VWResource.s_newWorkflow);
		VWParametersAddRemovePanel panel = Designer.find(designer[0], VWParametersAddRemovePanel.class, null);

		List<String> listed = new ArrayList<String>();
		Designer.onShown(dialog -> {
			JTable table = Designer.find(dialog, JTable.class, null);
			for (int row = 0; row < table.getRowCount(); row++)
			{
				listed.add(table.getModel().getValueAt(row, 1).toString());
				// Every row's name in column 1 is collected, but only rows 2 and 3 are ticked;
				// given the order listed, those are CL_Amount and CL_ClaimNumber.
				table.getModel().setValueAt(row == 2 || row == 3, row, 0);
			}
			Designer.click(dialog, VWResource.s_ok);
		});
		Designer.click(panel, VWResource.s_ellipse.toString(VWResource.s_businessObjects));
		assertEquals(List.of("CL_Urgent", "CL_Reported", "CL_Amount", "CL_ClaimNumber", "CL_Notes", "CL_Vehicle"), listed);
		JList selected = Designer.findAll(panel, JList.class, null).get(1);
		// The selected list holds the two ticked properties in table order.
		assertEquals("[CL_Amount, CL_ClaimNumber]", items(selected));
		selected.setSelectedIndex(1);
		Designer.click(panel, VWResource.s_accessRights);
		// CL_ClaimNumber, at index 1, is switched to the read mode.
		Designer.find(designer[0].getLayeredPane(), JMenuItem.class, VWResource.s_readStr).doClick();
		Designer.menu(designer[0], filenet.vw.apps.designer.resources.VWResource.s_solution, filenet.vw.apps.designer.resources.VWResource.s_save);

		SolutionContextInfo context = new SolutionContextInfo("OS1", sdf, "alice", "en_US", session.getConnectionPointName());
		// Reads the saved files back through a fresh SolutionContextInfo and takes the launch step
		// of Workflow3, the workflow created above.
		VWStepDefinition launch = VWClassFactory.ShortCircuit_fetchSolutionFiles(session, context, "CL_Claim", null, 234).getSelectedXPDLFile()
			.getWorkflowCollection().getWorkflow("Workflow3").getLaunchStep();
		assertEquals("[CL_Amount, CL_ClaimNumber]", names(launch));
		// In the saved file, the values refer to the case folder field through the F_CaseFolder
		// prefix.
		assertEquals("F_CaseFolder.CL_ClaimNumber", launch.getParameterDefinition("CL_ClaimNumber").getValue());
		assertEquals(1, launch.getParameterDefinition("CL_ClaimNumber").getMode());
		// Only CL_Amount has a post-assignment; the read-mode CL_ClaimNumber, at mode 1, has none.
		assertArrayEquals(new String[][] { { "F_CaseFolder.CL_Amount", "CL_Amount" } }, launch.getPostAssignments());
		SwingUtilities.invokeAndWait(() -> designer[0].dispose());
	}

	/**
	 * Renders the list model's elements with toString, in model order; an empty model gives "[]".
	 */
	private static String items(JList list)
	{
		List<Object> items = new ArrayList<Object>();
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++)
			items.add(model.getElementAt(i));
		return items.toString();
	}

	/**
	 * Gives the parameter names in the step's definition order, which is the order that move down
	 * changes.
	 */
	private static String names(VWStepDefinition step)
	{
		List<String> names = new ArrayList<String>();
		for (VWParameterDefinition parameter : step.getParameterDefinitions())
			names.add(parameter.getName());
		return names.toString();
	}
}
