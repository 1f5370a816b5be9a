/*
 * Checks how step parameters, queue operations and step copies keep their own rules: which names,
 * modes and types a parameter accepts, how parameters are deleted, renamed and reordered, and how
 * operation definitions write to XML and read back into another queue. copiesAStep and the
 * run-time test start from VWWorkflowDefinitionTest.sample(), so they depend on its step order
 * (launch step, Review, Pay, Note) and on the parameters and rule sets it sets. Under run-time
 * modification a step accepts setters that repeat the current value and refuses any that change
 * its structure.
 */
package filenet.vw.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * Parameters of steps and queue operations, copying a step and the run-time modification
 * guard.
 */
public class VWStepDefinitionTest
{
	private interface Change
	{
		void run() throws Exception;
	}

	/**
	 * Compares the exception's key rather than its message, so the test does not depend on message
	 * wording.
	 */
	private static void refused(String theKey, Change theChange) throws Exception
	{
		try
		{
			theChange.run();
			fail("expected " + theKey);
		}
		catch (VWException e)
		{
			assertEquals(theKey, e.getKey());
		}
	}

	private static String[] names(VWParameterDefinition[] theParameters)
	{
		String[] names = new String[theParameters.length];
		for (int i = 0; i < names.length; i++)
			names[i] = theParameters[i].getName();
		return names;
	}

	@Test
	public void addsDeletesAndReordersStepParameters() throws Exception
	{
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		VWStepDefinition step = wf.getMainMap().createStep("Review");
		// The value is stored trimmed, as the next assertion shows.
		VWParameterDefinition a = step.createParameter("A", 1, " 1 + 2 ", 1, false);
		step.createParameter("B", 2, "B", 2, false);
		VWParameterDefinition c = step.createParameter("C", 3, "C", 4, true);
		assertEquals("1 + 2", a.getValue());
		refused("vw.api.VWParameterDefinitionParameterAlreadyExists", () -> step.createParameter("B", 1, "1", 1, false));
		// A name starting with a digit is ill formed, as are the keyword if and F_Trackers on an
		// ordinary step.
		refused("vw.api.VWParameterDefinitionIllFormedName", () -> step.createParameter("2x", 1, "1", 1, false));
		refused("vw.api.VWParameterDefinitionIllFormedName", () -> step.createParameter("if", 1, "1", 1, false));
		refused("vw.api.VWParameterDefinitionIllFormedName", () -> step.createParameter("F_Trackers", 3, "F_Trackers", 64, true));
		// Mode 4 and, on the next line, data type 3 are refused; a null value is refused too.
		refused("vw.api.VWParameterDefinitionInvalidModeType", () -> step.createParameter("D", 4, "1", 1, false));
		refused("vw.api.VWParameterDefinitionInvalidFieldType", () -> step.createParameter("D", 1, "1", 3, false));
		refused("vw.api.VWParameterDefinitionBadValue", () -> step.createParameter("D", 1, null, 1, false));
		// the launch step may track its work with F_Trackers
		wf.getLaunchStep().createParameter("F_Trackers", 3, "F_Trackers", 64, true);

		step.deleteParameter("B");
		assertArrayEquals(new String[] { "A", "C" }, names(step.getParameterDefinitions()));
		refused("vw.api.VWStepDefinitionParameterNotFound", () -> step.deleteParameter("B"));
		refused("vw.api.VWStepDefinitionParameterNotFound", () -> step.getParameterDefinition("B"));
		// The new order must hold each of the step's own parameters exactly once; the three
		// refusals below cover a short array, a duplicate and a parameter from another step.
		step.reorderStepParameters(new VWParameterDefinition[] { c, a });
		assertArrayEquals(new String[] { "C", "A" }, names(step.getParameterDefinitions()));
		refused("vw.api.VWStepDefinitionReorderArrayLength", () -> step.reorderStepParameters(new VWParameterDefinition[] { c }));
		refused("vw.api.VWStepDefinitionReorderArrayDuplicateEntry", () -> step.reorderStepParameters(new VWParameterDefinition[] { c, c }));
		VWParameterDefinition foreign = wf.getMainMap().createStep("Other").createParameter("A", 1, "1", 1, false);
		refused("vw.api.VWStepDefinitionInvalidStepParameter", () -> step.reorderStepParameters(new VWParameterDefinition[] { c, foreign }));

		// Setters act on the same object in place, so the step finds it under its new name.
		c.setName("Flag");
		c.setMode(1);
		c.setDataType(4);
		c.setIsArray(false);
		c.setValue("true");
		assertSame(c, step.getParameterDefinition("Flag"));
		refused("vw.api.VWParameterDefinitionParameterAlreadyExists", () -> c.setName("A"));
	}

	@Test
	public void editsQueueOperationParameters() throws Exception
	{
		VWQueueDefinition queue = new VWQueueDefinition("Payments", 1);
		VWOperationDefinition op = queue.createOperation("Transfer", "moves money");
		refused("vw.api.VWOperationDefinitionOpNameAlreadyExists", () -> queue.createOperation("Transfer", null));
		refused("vw.api.VWOperationDefinitionInvalidOperationName", () -> queue.createOperation("F_Transfer", null));
		op.setName("Transfer");
		// Clearing the flag first shows that adding a parameter to an operation marks its queue as
		// changed.
		queue.setHasChanged(false);
		op.createParameter("Amount", 1, 8, false).setDescription("in cents");
		assertTrue(queue.hasChanged());
		VWParameterDefinition to = op.createParameter("To", 2, 2, true);
		// Adds a parameter taken from another operation; the copy keeps its array flag.
		queue.createOperation("Refund", null).createParameter(to);
		assertTrue(queue.getOperation("Refund").getParameterDefinition("To").getIsArray());
		refused("vw.api.VWParameterDefinitionParameterAlreadyExists", () -> op.createParameter("To", 1, 1, false));
		// An operation parameter has no attribute info, though the operation itself has.
		refused("vw.api.VWParameterDefinitionAttributesGetNotAvailable", () -> to.getAttributeInfo());
		op.getAttributeInfo().setFieldValue("F_ComponentDescriptor", "<d/>");
		op.deleteParameter("Amount");
		refused("vw.api.VWOperationDefinitionDeleteParameterNotFound", () -> op.deleteParameter("Amount"));
		// A re-created parameter goes to the end, so the order becomes To then Amount.
		op.createParameter("Amount", 1, 8, false).setDescription("in cents");
		assertArrayEquals(new String[] { "To", "Amount" }, names(op.getParameterDefinitions()));

		StringBuffer xml = new StringBuffer();
		op.toXML(xml);
		VWQueueDefinition other = new VWQueueDefinition("Copy", 1);
		// Reading registers the operation in the queue passed in, so other finds it under its
		// name, and writing it again gives the same XML.
		VWOperationDefinition back = VWXMLHandler.readOperationDefinition(VWXMLHandler.parse(new InputSource(new StringReader(xml.toString()))), other);
		StringBuffer again = new StringBuffer();
		back.toXML(again);
		assertEquals(xml.toString(), again.toString());
		assertSame(back, other.getOperation("Transfer"));
	}

	@Test
	public void copiesAStep() throws Exception
	{
		VWWorkflowDefinition wf = VWWorkflowDefinitionTest.sample();
		VWMapDefinition map = wf.getMainMap();
		VWStepDefinition review = (VWStepDefinition) map.getStep(1);
		VWStepDefinition copy = (VWStepDefinition) map.copyStep(review);
		// The sample's main map has steps 0 to 3 (launch, Review, Pay, Note), so the copy gets id
		// 4.
		assertEquals(4, copy.getStepId());
		// The copy keeps none of the routes of the step it was copied from.
		assertNull(copy.getNextRoutes());
		VWParameterDefinition amount = copy.getParameterDefinition("Amount");
		// Parameters are copied per step and belong to the copy, so deleting or adding on the copy
		// leaves Review's list unchanged.
		assertNotSame(review.getParameterDefinition("Amount"), amount);
		assertSame(copy, amount.getStep());
		copy.deleteParameter("Amount");
		copy.createParameter("Extra", 1, "1", 1, false);
		copy.setRuleSets(1, null);
		assertArrayEquals(new String[] { "Amount" }, names(review.getParameterDefinitions()));
		// Clearing the copy's rule sets leaves the original's Score in place.
		assertArrayEquals(new String[] { "Score" }, review.getRuleSets(1));
		// a copy of the launch step is an ordinary step
		assertEquals(0, map.copyStep(wf.getLaunchStep()).getNodeType());
	}

	@Test
	public void runtimeModificationRefusesStructuralChanges() throws Exception
	{
		VWMapDefinition map = VWWorkflowDefinitionTest.sample().getMainMap();
		VWStepDefinition review = (VWStepDefinition) map.getStep(1);
		VWStepDefinition pay = (VWStepDefinition) map.getStep(2);
		VWParameterDefinition amount = review.getParameterDefinition("Amount");
		review.setRuntimeModification(true);
		pay.setRuntimeModification(true);

		// Each of these setters repeats the current value (Approve is stored trimmed), so each is
		// accepted; changing the deadline expression is also allowed.
		review.setQueueName("Inbox");
		review.setResponses(new String[] { "Approve ", "Reject" });
		pay.setOperationName("Transfer");
		amount.setValue("Amount");
		amount.setName("Amount");
		review.setDeadlineExpr("addminutes(Due, 60)");
		// Every setter that would change the queue, responses, operation, operation parameters or
		// a parameter's name, mode, type, array flag or value is refused by its own key.
		refused("vw.api.VWStepDefinitionCantChangeQueue", () -> review.setQueueName(null));
		refused("vw.api.VWStepDefinitionCantChangeResponses", () -> review.setResponses(new String[] { "Approve" }));
		refused("vw.api.VWStepDefinitionCantChangeOperation", () -> pay.setOperationName("Refund"));
		refused("vw.api.VWStepDefinitionCantChangeOpParams", () -> pay.setOperationParameters(new String[] { "Amount" }));
		refused("vw.api.VWStepDefinitionCantCreateParameter", () -> review.createParameter("X", 1, "1", 1, false));
		refused("vw.api.VWStepDefinitionCantDeleteParameter", () -> review.deleteParameter("Amount"));
		refused("vw.api.VWParametereDefinitionCantChangeName", () -> amount.setName("Sum"));
		refused("vw.api.VWParametereDefinitionCantChangeMode", () -> amount.setMode(1));
		refused("vw.api.VWParametereDefinitionCantChangeDataType", () -> amount.setDataType(1));
		refused("vw.api.VWParametereDefinitionCantChangeArrayType", () -> amount.setIsArray(true));
		refused("vw.api.VWParametereDefinitionCantChangeValue", () -> amount.setValue("Amount + 1"));

		// a step under run-time modification copies with its operation parameters
		VWStepDefinition copy = (VWStepDefinition) map.copyStep(pay);
		assertArrayEquals(new String[] { "Amount" }, copy.getOperationParameters());
		review.setRuntimeModification(false);
		amount.setValue("Amount + 1");
	}
}
