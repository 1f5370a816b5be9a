/*
 * Builds a sample workflow that the step tests here and in VWStepDefinitionTest share, then checks
 * it from several sides. The tests cover authoring with routes and copied arrays, reading XML that
 * declares an external entity, writing and reading back both a workflow and a collection,
 * exporting one step to XPDL, and validation with and without bad settings. Round trips are
 * checked by comparing the written XML text, so any change to what a setter stores shows up as a
 * text difference.
 */
package filenet.vw.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import filenet.vw.base.VWXMLWrapper;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Authoring a workflow, validating it, writing it, reading it back and exporting it to XPDL.
 */
public class VWWorkflowDefinitionTest
{
	/** A workflow with a main map, a launch step, two steps joined by routes and a submap. */
	static VWWorkflowDefinition sample() throws Exception
	{
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName("Claims");
		// The angle brackets make the subject something the XML writer has to escape.
		wf.setSubject("Claim <review>");
		wf.createField("Amount", VWFieldType.FIELD_TYPE_FLOAT, false, "0.0");
		wf.createField("Due", VWFieldType.FIELD_TYPE_TIME, false, null);
		wf.createField("Reviewer", VWFieldType.FIELD_TYPE_PARTICIPANT, false, null);
		wf.createRuleSet("Score", true);
		wf.addMilestone("Reviewed");
		wf.createMap("Escalate").setDescription("when late");

		VWMapDefinition map = wf.getMainMap();
		VWStepDefinition launch = wf.getLaunchStep();
		launch.setLocation(new Point(50, 50));
		// Spaces around a response are trimmed when stored, so it reads back as Submit.
		launch.setResponses(new String[] { " Submit ", "Cancel" });
		launch.createParameter("F_Trackers", VWModeType.MODE_TYPE_IN_OUT, "F_Trackers", VWFieldType.FIELD_TYPE_PARTICIPANT, true);
		launch.setDeadline(10);

		VWStepDefinition review = map.createStep("Review");
		review.setQueueName("Inbox");
		review.setRequestedInterface("Step Processor");
		review.setParticipants(new VWParticipant[] { new VWParticipant("Reviewer") });
		review.setResponses(new String[] { "Approve", "Reject" });
		review.setDeadlineExpr("addminutes(Due, 30)");
		review.setDeadlineMap("Escalate");
		review.setReminder(15);
		review.setPostMilestone("Reviewed");
		// Rule sets are kept per slot; slot 1 holds Score, which VWStepDefinitionTest reads back.
		review.setRuleSets(1, new String[] { "Score" });
		review.setPreAssignments(new String[][] { { "Amount", "Amount * 2" } });
		review.setLocation(new Point(200, 50));
		review.setDocumentation("see the manual");
		review.setAuthorTool("test");
		review.setPreMap("Escalate");
		review.setOnSaveMap("Terminate");
		review.setReminderMap("Escalate");
		review.setDeadlineNotifyList("Reviewer");
		review.setJoinStepId(2);
		review.setPreMilestone("Reviewed");
		review.setRuleSets(2, new String[] { "Score" });
		review.setCanReassign(false);
		review.setIgnoreInvalidUsers(true);
		review.setPostAssignments(new String[][] { { "Due", "systemtime()" } });
		VWParameterDefinition amount = review.createParameter("Amount", VWModeType.MODE_TYPE_IN_OUT, "Amount", VWFieldType.FIELD_TYPE_FLOAT, false);
		amount.setDescription("the claimed amount");
		amount.getAttributeInfo().setFieldValue("Labels", new String[] { "a", "b & c" });
		amount.getAttributeInfo().setFieldValue("Since", new Date(86400000L));
		review.getAttributeInfo().setFieldValue("Priority", Integer.valueOf(3));

		VWStepDefinition pay = map.createStep("Pay");
		pay.setQueueName("Payments");
		pay.setRequestedInterface("7");
		pay.setOperationName("Transfer");
		// Pay's operation parameters are what a step copy under run-time modification must keep.
		pay.setOperationParameters(new String[] { "Amount" });
		VWCompoundStepDefinition note = map.createCompoundStep("Note");
		note.createParameter("Total", VWModeType.MODE_TYPE_IN, "Amount + 1", VWFieldType.FIELD_TYPE_FLOAT, false);

		map.createRoute(launch, review);
		// Review's route to Pay is created before its route to Note, so it is getNextRoutes()[0].
		VWRouteDefinition approved = map.createRoute(review, pay);
		approved.setName("approved");
		approved.setCondition("Amount < 100");
		map.createRoute(review, note);
		// An OR split, which the XPDL export writes as XOR.
		review.setSplitType(VWSplitType.SPLIT_TYPE_OR);
		return wf;
	}

	@Test
	public void authorsStepsJoinedByRoutes() throws Exception
	{
		VWWorkflowDefinition wf = sample();
		VWMapDefinition map = wf.getMainMap();
		assertEquals("Workflow", map.getName());
		// Four steps: the launch step, Review, Pay and the compound step Note.
		assertEquals(4, map.getSteps().length);
		VWStepDefinition review = (VWStepDefinition) map.getStep(1);
		assertEquals(2, review.getNextRoutes().length);
		assertEquals("Pay", review.getNextRoutes()[0].getDestinationStep().getName());
		assertNull(map.getStep(2).getNextRoutes());
		assertArrayEquals(new String[] { "Submit", "Cancel" }, wf.getLaunchStep().getResponses());
		// the launch step keeps no deadline; an expression reads back as -1
		assertEquals(0, wf.getLaunchStep().getDeadline());
		assertEquals(-1, review.getDeadline());
		assertEquals(15, review.getReminder());
		// arrays given and returned are copies
		review.getParticipants()[0].setParticipantName("Other");
		assertEquals("Reviewer", review.getParticipants()[0].getParticipantName());
		try
		{
			review.setReminder(-1);
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.api.VWStepDefinitionNegativeReminder", e.getKey());
		}
		try
		{
			// The start step of map Escalate is not in the main map, so a route to it is refused.
			map.createRoute(review, wf.getMap("Escalate").getStartStep());
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.api.VWMapDefinitionRouteNotInMap", e.getKey());
		}
	}

	/** A workflow file, or other XML, that declares an external entity does not get the outside file's text. */
	@Test
	public void externalEntitiesAreNotRead() throws Exception
	{
		File secret = File.createTempFile("secret", ".txt");
		secret.deleteOnExit();
		// A known text, so the assertions can tell whether the file's contents reached the result.
		Files.write(secret.toPath(), "TopSecret".getBytes("UTF-8"));
		// Adds a DOCTYPE with the entity after the first line and puts the entity in place of the
		// first label value.
		String xml = sample().AsXMLString().replaceFirst("\n", "\n<!DOCTYPE WorkflowDefinition [<!ENTITY note SYSTEM \"" + secret.toURI() + "\">]>\n")
			.replace("<Value>a</Value>", "<Value>&note;</Value>");
		VWWorkflowDefinition back = VWWorkflowDefinition.read(new BufferedReader(new StringReader(xml)));
		String[] labels = (String[]) ((VWStepDefinition) back.getMainMap().getStep(1)).getParameterDefinition("Amount").getAttributeInfo().getFieldValue("Labels");
		// The entity expands to an empty string, not to the file's text.
		assertEquals("", labels[0]);
		// The same holds for the generic wrapper, not just the workflow reader.
		VWXMLWrapper wrapper = new VWXMLWrapper("<!DOCTYPE r [<!ENTITY note SYSTEM \"" + secret.toURI() + "\">]><r>&note;</r>");
		assertEquals("", wrapper.getRootNode().getTextContent());
	}

	@Test
	public void writesReadsBackAndExportsXPDL() throws Exception
	{
		VWWorkflowDefinition wf = sample();
		((VWStepDefinition) wf.getMainMap().getStep(1)).getAttributeInfo().setFieldValue("Tags", new String[0]);
		wf.createPartnerLink("Supplier", "http://supplier.example/ws");
		String xml = wf.AsXMLString();
		VWWorkflowDefinition back = VWWorkflowDefinition.read(new BufferedReader(new StringReader(xml)));
		// Writing what was read gives the same text, so reading neither loses nor changes
		// anything.
		assertEquals(xml, back.AsXMLString());
		assertEquals("http://supplier.example/ws", back.getPartnerLinks()[0].getPartnerEndPoint());
		VWStepDefinition review = (VWStepDefinition) back.getMainMap().getStep(1);
		assertEquals(0, ((String[]) review.getAttributeInfo().getFieldValue("Tags")).length);
		assertEquals("Amount < 100", review.getNextRoutes()[0].getCondition());
		assertArrayEquals(new String[] { "a", "b & c" }, (String[]) review.getParameterDefinition("Amount").getAttributeInfo().getFieldValue("Labels"));
		assertEquals(new Date(86400000L), review.getParameterDefinition("Amount").getAttributeInfo().getFieldValue("Since"));
		assertEquals(VWMapNode.NODE_TYPE_LAUNCH, back.getLaunchStep().getNodeType());

		VWWorkflowCollectionDefinition collection = new VWWorkflowCollectionDefinition();
		VWWorkflowDefinition other = new VWWorkflowDefinition();
		other.setName("Other");
		collection.addWorkflow(other);
		try
		{
			review.toXPDL("", new StringBuffer());
			fail();
		}
		catch (VWException e)
		{
			assertEquals("vw.api.VWStepDefinitionNullWorkflowCollection", e.getKey());
		}
		collection.addWorkflow(back);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The collection goes through UTF-8 bytes and is read from a stream, not a reader.
		out.write(collection.asXMLString().getBytes("UTF-8"));
		VWWorkflowCollectionDefinition collectionBack = VWWorkflowCollectionDefinition.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(collection.asXMLString(), collectionBack.asXMLString());

		// The wrapper element declares the default and fn namespaces so the step's fragment parses
		// as a document; the default factory is not namespace aware, so fn:Step is matched by its
		// full name.
		StringBuffer xpdl = new StringBuffer("<Activities xmlns=\"http://www.wfmc.org/2008/XPDL2.1\" xmlns:fn=\"urn:fn\">\n");
		review.toXPDL("\t", xpdl);
		Element activity = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xpdl.append("</Activities>").toString()))).getDocumentElement().getElementsByTagName("Activity").item(0);
		assertEquals("Workflow1.Map0.Step1", activity.getAttribute("Id"));
		Element mapping = (Element) activity.getElementsByTagName("DataMapping").item(0);
		assertEquals("Amount", mapping.getAttribute("Formal"));
		// INOUT is the export of the parameter's MODE_TYPE_IN_OUT mode.
		assertEquals("INOUT", mapping.getAttribute("Direction"));
		assertEquals("Reviewer", activity.getElementsByTagName("Performer").item(0).getTextContent());
		assertEquals("addminutes(Due, 30)", activity.getElementsByTagName("DeadlineDuration").item(0).getTextContent());
		assertEquals("XOR", ((Element) activity.getElementsByTagName("Split").item(0)).getAttribute("Type"));
		// 200 is the x coordinate set on Review in sample().
		assertEquals("200", ((Element) activity.getElementsByTagName("Coordinates").item(0)).getAttribute("XCoordinate"));
		assertEquals("Inbox", ((Element) activity.getElementsByTagName("fn:Step").item(0)).getAttribute("QueueName"));
	}

	@Test
	public void validatesStepsAndParameters() throws Exception
	{
		VWWorkflowDefinition wf = sample();
		VWMapDefinition map = wf.getMainMap();
		// with no session the queues cannot be found; every other rule holds
		assertEquals(list("Review: Inbox", "Review: Score", "Pay: Payments", "Pay: Payments"), describe(wf.validate(null)));

		VWStepDefinition bad = map.createStep("Bad");
		bad.setDeadlineExpr("Amount + 1");
		bad.setReminderExpr("addminutes(");
		bad.setPreMap("Nowhere");
		bad.setPostMap("Terminate");
		bad.setPreMilestone("Unknown");
		bad.setRuleSets(0, new String[] { "NoRules" });
		bad.setResponses(new String[] { "Ok", " " });
		bad.createParameter("P1", VWModeType.MODE_TYPE_IN, "\"text\"", VWFieldType.FIELD_TYPE_INT, false);
		bad.createParameter("P2", VWModeType.MODE_TYPE_OUT, "Amount", VWFieldType.FIELD_TYPE_FLOAT, true);
		bad.createParameter("P3", VWModeType.MODE_TYPE_OUT, "Amount + 1", VWFieldType.FIELD_TYPE_FLOAT, false);
		bad.setParticipants(new VWParticipant[] { new VWParticipant("Amount") });
		bad.setPostAssignments(new String[][] { { "Reviewer", "Amount" } });
		VWValidationError[] errors = wf.validate(null);
		ArrayList<String> found = describe(errors);
		// Checked by membership because the four errors of the sample are still present and the
		// order is not fixed.
		for (String expected : list("Bad: Amount + 1", "Bad: addminutes(", "Bad: Nowhere", "Bad: Unknown", "Bad: NoRules", "Bad: P1", "Bad: P2",
				"Bad: P3", "Bad: Amount", "Bad: Reviewer", "Bad: "))
			assertTrue(expected + " in " + found, found.contains(expected));
		assertTrue(!found.contains("Bad: Terminate"));
		// the deadline that is no time names the step and the expression (the expression was in the step's place)
		VWValidationError deadline = errors[found.indexOf("Bad: Amount + 1")];
		assertEquals(1, deadline.getSourceType());
		assertEquals(1, deadline.getSeverity());
		assertEquals("Workflow", deadline.getMapName());
		VWValidationError parameter = errors[found.indexOf("Bad: P1")];
		// Parameter errors carry source type 3 rather than the step's 1, and the message names the
		// type mismatch.
		assertEquals(3, parameter.getSourceType());
		assertTrue(parameter.getMessage(), parameter.getMessage().contains("found string, expected integer"));
	}

	private static ArrayList<String> describe(VWValidationError[] theErrors)
	{
		ArrayList<String> found = new ArrayList<String>();
		for (VWValidationError error : theErrors)
			found.add(error.getStepName() + ": " + (error.getItemName() == null ? "" : error.getItemName()));
		return found;
	}

	private static ArrayList<String> list(String... theItems)
	{
		return new ArrayList<String>(java.util.Arrays.asList(theItems));
	}
}
