/*
 * Builds a region through the test web app, adds a region field, a work schedule, and a workflow
 * with fields and a step with responses, then opens VWItemPicker on that step. The test switches
 * the picker's category combo box and checks both the list shown and the text
 * getCurrentExpressionItem gives for the selection. Data fields come out by bare name, step
 * responses and work schedules quoted, region fields as an F_getRegionFieldValue call and
 * functions as their signature. The find and items helpers work on list elements through their
 * toString, since selecting needs the element object itself.
 */
package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWRegionFieldList;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkScheduleList;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Test;

import testutil.Designer;
import testutil.WebApp;

/** The item picker lists what an expression can use and gives the text of the item chosen. */
public class VWItemPickerTest
{
	@Test
	public void fieldsFunctionsResponsesAndRegionItemsArePicked() throws Exception
	{
		// Logs on as Administrator to the router the test web app serves for CP2; the session is
		// logged off at the end.
		VWSession session = new VWSession("Administrator", "admin", WebApp.router("CP2"));
		VWRegionFieldList regionFields = session.fetchRegionFieldList(null, 0, false);
		// The region field and the work schedule are committed before the picker is built so its
		// region lists can include them.
		regionFields.createRegionFieldDefinition("PickerLimit", 5);
		regionFields.commit(null);
		VWWorkScheduleList schedules = session.fetchRegionWorkScheduleList(null, 0, false);
		schedules.createWorkScheduleDefinition("PickerHours");
		schedules.commit(null);

		// Four fields with type codes; the assertions below show Customer and Amount under data
		// fields, Doc under attachments and Approvers under workflow groups.
		VWWorkflowDefinition claim = Designer.workflow("Claim", "Customer", 2, "Amount", 1, "Doc", 32, "Approvers", 64);
		VWStepDefinition review = claim.getMainMap().createStep("Review");
		review.setResponses(new String[] { "Approve", "Reject" });
		// The picker is limited to basic attributes and step responses in normal mode; init runs
		// before the lookups below, which take the first combo box and first list in the picker.
		VWItemPicker picker = new VWItemPicker(Designer.edit(null, session, claim), review, VWItemPicker.BASIC_ATTRIBUTES
			| VWItemPicker.STEP_RESPONSES, VWItemPicker.NORMAL);
		picker.init();
		JComboBox types = Designer.find(picker, JComboBox.class, null);
		JList items = Designer.find(picker, JList.class, null);

		assertEquals(VWResource.s_dataFields, types.getSelectedItem());
		// Data fields are listed sorted by name, so Amount precedes Customer.
		assertEquals("[Amount, Customer]", items(items));
		items.setSelectedIndex(1);
		// A data field is given by its bare name.
		assertEquals("Customer", picker.getCurrentExpressionItem());
		types.setSelectedItem(VWResource.s_workflowGroupsStr);
		assertEquals("[Approvers]", items(items));
		types.setSelectedItem(VWResource.s_attachmentFields);
		assertEquals("[Doc]", items(items));

		types.setSelectedItem(VWResource.s_functionsStr);
		// The functions category lists 16 entries; entry 9 is the string group, whose functions
		// fill the list in the nested VWFunctionDescriptionPanel.
		assertEquals(16, items.getModel().getSize());
		items.setSelectedValue(items.getModel().getElementAt(9), false);
		assertEquals(VWResource.s_string, items.getSelectedValue().toString());
		JList functions = Designer.find(Designer.find(picker, VWFunctionDescriptionPanel.class, null), JList.class, null);
		functions.setSelectedValue("substr(source_string, start_pos{, length}opt)", false);
		// A chosen function gives its signature text exactly as listed, optional parts included.
		assertEquals("substr(source_string, start_pos{, length}opt)", picker.getCurrentExpressionItem());

		types.setSelectedItem(VWResource.s_stepResponses);
		assertEquals("[Approve, Reject]", items(items));
		items.setSelectedIndex(1);
		// Step responses come back in double quotes.
		assertEquals("\"Reject\"", picker.getCurrentExpressionItem());

		types.setSelectedItem(VWResource.s_regionFields);
		// find is used because the region's list may hold other items and selection needs the
		// element object itself.
		items.setSelectedValue(find(items, "PickerLimit"), false);
		// A region field becomes a call with the quoted field name and its type name.
		assertEquals("F_getRegionFieldValue(\"PickerLimit\", integer)", picker.getCurrentExpressionItem());
		types.setSelectedItem(VWResource.s_workScheduleDefinitions);
		items.setSelectedValue(find(items, "PickerHours"), false);
		// A work schedule is given as its quoted name.
		assertEquals("\"PickerHours\"", picker.getCurrentExpressionItem());
		session.logoff();
	}

	/**
	 * Scans the model for the first element whose toString equals label; if none matches, the
	 * assertion fails with the list's contents and the null return is never reached.
	 */
	private static Object find(JList list, String label)
	{
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getModel().getElementAt(i).toString().equals(label))
				return list.getModel().getElementAt(i);
		assertTrue(label + " not in " + items(list), false);
		return null;
	}

	/**
	 * Copies the model into a List so its toString gives the bracketed, comma-separated form the
	 * assertions compare against.
	 */
	private static String items(JList list)
	{
		List<Object> items = new ArrayList<Object>();
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++)
			items.add(model.getElementAt(i));
		return items.toString();
	}
}
