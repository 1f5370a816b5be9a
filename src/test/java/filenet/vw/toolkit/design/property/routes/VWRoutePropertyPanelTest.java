/*
 * Builds a Claim workflow with a Review step whose responses feed a route to Pay, edits that route
 * through the property panel's widgets, and checks the route definition, the dirty flag and the
 * change events after the edits.
 */
package filenet.vw.toolkit.design.property.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import testutil.Designer;

/** A route's name, description and condition. */
public class VWRoutePropertyPanelTest
{
	private VWRouteDefinition m_route;
	private VWAuthPropertyData m_auth;
	/**
	 * Change event ids, in order, recorded by the listener added in panel.
	 */
	private final List<Integer> m_events = new ArrayList<Integer>();

	private VWRoutePropertyPanel panel(JFrame frame) throws Exception
	{
		// Claim gets an Amount field; Review's responses become choices in the condition builder.
		VWWorkflowDefinition claim = Designer.workflow("Claim", "Amount", 1);
		VWMapDefinition map = claim.getMainMap();
		VWStepDefinition review = map.createStep("Review");
		review.setResponses(new String[] { "Approve", "Reject" });
		m_route = map.createRoute(review, map.createStep("Pay"));
		m_auth = Designer.edit(frame, null, claim);
		m_auth.getPropertyChangeEventNotifier().addPropertyChangeListener((source, id) -> m_events.add(id));
		VWRoutePropertyPanel panel = new VWRoutePropertyPanel(m_auth);
		panel.setDataObject(m_route);
		return panel;
	}

	@Test
	public void nameDescriptionAndConditionAreEdited() throws Exception
	{
		VWRoutePropertyPanel panel = panel(null);
		// With no name set, the tooltip is made from the two step names.
		assertEquals("Route (Review - Pay)", panel.getToolTip());
		Designer.find(panel, JTextField.class, "m_nameTextField_VWDiagramRoutePropertyPanel").setText("Approved");
		// Setting the text updates the route at once, with no apply step.
		assertEquals("Approved", m_route.getName());
		assertEquals("Approved", panel.getDisplayName());
		Designer.find(panel, JTextArea.class, "m_descriptionTextArea_VWDiagramProcessPropertyPanel").setText("Paid claims");
		assertEquals("Paid claims", m_route.getDescription());
		assertTrue(m_auth.isDirty());

		// The condition area is the first text area found; it stays disabled until the route is
		// made conditional.
		JTextArea condition = Designer.findAll(panel, JTextArea.class, null).get(0);
		assertFalse(condition.isEnabled());
		Designer.click(panel, VWResource.s_conditionalRoute);
		assertTrue(condition.isEnabled());
		JList fields = Designer.findAll(panel, JList.class, null).get(0);
		// Amount is picked in the field list and inserted at the caret by the arrows button.
		fields.setSelectedValue("Amount", false);
		Designer.click(panel, VWResource.a_addArrows);
		// The caret is moved to the end before each insertion so the pieces are appended in order.
		condition.setCaretPosition(condition.getDocument().getLength());
		Designer.click(panel, VWResource.s_and);
		// The second tab lists Review's responses; its first, Approve, is inserted in quotes.
		Designer.find(panel, JTabbedPane.class, null).setSelectedIndex(1);
		Designer.findAll(panel, JList.class, null).get(1).setSelectedIndex(0);
		condition.setCaretPosition(condition.getDocument().getLength());
		Designer.click(panel, VWResource.a_addArrows);
		assertEquals("Amount and \"Approve\"", m_route.getCondition());

		// Going back to always true clears the condition and disables the area again.
		Designer.click(panel, VWResource.s_routeAlwaysTrue);
		assertNull(m_route.getCondition());
		assertFalse(condition.isEnabled());
		assertEquals(503, (int) m_events.get(m_events.size() - 1));
	}

	@Test(timeout = 60000)
	public void builderKeepsAConditionThatDoesNotCompile() throws Exception
	{
		// A frame owns the builder dialog opened with the dots button.
		JFrame frame = new JFrame();
		VWRoutePropertyPanel panel = panel(frame);
		Designer.click(panel, VWResource.s_conditionalRoute);
		List<String> shown = new ArrayList<String>();
		// Registered before the dots button is pressed, so it runs while the builder is open.
		Designer.onShown(builder -> {
			JTextArea expression = Designer.find(builder, JTextArea.class, "m_expressionArea_VWExpressionBuilderDialog");
			expression.setText("Amount >");
			// The errors window raised by an expression that does not compile is recorded by its
			// title and closed.
			Designer.onShown(errors -> {
				shown.add(errors.getTitle());
				errors.dispose();
			});
			Designer.click(builder, VWResource.s_ok);
			// After the refused OK the builder is still visible, so true is expected here.
			shown.add(String.valueOf(builder.isVisible()));
			expression.setText("Amount > F_getRegionFieldValue(\"Limit\", integer)");
			// A valid expression lets OK close the builder and store the condition.
			Designer.click(builder, VWResource.s_ok);
		});
		Designer.click(panel, VWResource.s_dots);
		assertEquals("[" + VWResource.s_expressionErrors + ", true]", shown.toString());
		assertEquals("Amount > F_getRegionFieldValue(\"Limit\", integer)", m_route.getCondition());
		frame.dispose();
	}
}
