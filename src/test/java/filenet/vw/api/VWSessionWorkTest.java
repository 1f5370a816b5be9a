/*
 * Runs a session against the region 2 router, sharing one static session across every test. The
 * class-wide setup transfers the base workflow Loan, then a collection that adds CarLoan and
 * HomeLoan as its subclasses, and each test reads or launches against those definitions. Tests
 * keep adding work objects to LoanRoster and never remove them, so roster checks either look
 * objects up by their own work object numbers or compare counts taken before and after. The two
 * roster helpers build a query and drain it one element at a time, and assertRefused expects a
 * VWException with an exact message.
 */
package filenet.vw.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.WebApp;

/**
 * Sessions through the router of the web app, in region 2 (CP2), whose queues, rosters and
 * work classes the transfers here add to: work classes, transfers, launches, workflows and their
 * milestones, attachment references, and the roster queries they rest on.
 */
public class VWSessionWorkTest
{
	/**
	 * Opened once in the class-wide setup and shared by every test, so every test sees the
	 * workflows, queues and rosters the setup transferred.
	 */
	private static VWSession s;
	/**
	 * The version identifier returned by Loan's transfer; tests pass it wherever a workflow
	 * identifier is accepted.
	 */
	private static String s_version;

	/** A workflow whose launch step (milestone Started) routes to step Check in the queue. */
	static VWWorkflowDefinition workflow(String name, String base, String queue) throws Exception
	{
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName(name);
		wf.setBaseWorkClassName(base);
		// The default "10" on a float field reads back at launch as the Double 10.0.
		wf.createField("Amount", VWFieldType.FIELD_TYPE_FLOAT, false, "10");
		wf.createField("Doc", VWFieldType.FIELD_TYPE_ATTACHMENT, false, null);
		wf.addMilestone("Started");
		wf.getLaunchStep().setPostMilestone("Started");
		wf.getLaunchStep().setRequestedInterface("Launch form");
		VWStepDefinition check = wf.getMainMap().createStep("Check");
		check.setQueueName(queue);
		// Without this route a launched work object would have no queue to land in; with it the
		// roster reports F_StepName Check.
		wf.getMainMap().createRoute(wf.getLaunchStep(), check);
		return wf;
	}

	@BeforeClass
	public static void transferLoans() throws Exception
	{
		s = new VWSession("bob", "bob", WebApp.router("CP2"));
		// Loan goes first because the collection below names it as a base work class, and a
		// missing base makes a transfer fail.
		VWTransferResult r = s.transfer(workflow("Loan", null, "LoanDesk"), "Loan", false, false);
		assertTrue(r.success());
		s_version = r.getVersion();
		VWWorkflowCollectionDefinition c = new VWWorkflowCollectionDefinition();
		c.setName("HomeLoan");
		c.addWorkflow(workflow("CarLoan", "Loan", "LoanDesk"));
		c.addWorkflow(workflow("HomeLoan", "Loan", "HomeDesk"));
		r = s.transferWFCollection(c, "Loans", false, false);
		// The collection's version identifier holds each workflow name between tabs, for example
		// "\tHomeLoan\t"; on failure the message shows the whole version.
		assertTrue(r.getVersion(), r.success() && r.getVersion().contains("\tHomeLoan\t"));
	}

	@Test
	public void workClassesAndTheirIds() throws Exception
	{
		assertTrue(Arrays.asList(s.fetchWorkClassNames(true)).containsAll(List.of("Loan", "CarLoan", "HomeLoan")));
		assertTrue(Arrays.asList(s.fetchLaunchableWorkClassNames()).contains("CarLoan"));
		// Passing a base class narrows the list to its subclasses, here exactly CarLoan and
		// HomeLoan in that order.
		assertArrayEquals(new String[] { "CarLoan", "HomeLoan" }, s.fetchWorkClassNames(true, "Loan"));
		int id = s.convertClassNameToId("CarLoan", false);
		assertEquals("CarLoan", s.convertIdToClassName(id, false));
		// Roster names convert both ways as well as class names.
		assertEquals("LoanRoster", s.convertIdToClassName(s.convertClassNameToId("LoanRoster", false), false));
		assertTrue(s.checkWorkflowIdentifier(s_version));
		// A plain workflow name is not a workflow identifier; only a transferred version string
		// passes.
		assertFalse(s.checkWorkflowIdentifier("Loan"));
		// Same version text with the name swapped for one that was never transferred, so it is
		// refused.
		assertFalse(s.checkWorkflowIdentifier(s_version.replace("\tLoan\t", "\tGone\t")));
		assertRefused("convertClassNameToId: Class name was null", () -> s.convertClassNameToId(null, false));
		assertRefused("convertClassNameToId: Class Name Boat not found", () -> s.convertClassNameToId("Boat", false));
		assertRefused("There is no work class Boat.", () -> s.fetchWorkClassNames(true, "Boat"));
	}

	@Test
	public void transfersDefineWorkClassesQueuesAndRostersAndGiveDefinitionsBack() throws Exception
	{
		// The transfers created these queues from the queue names on step Check.
		assertTrue(Arrays.asList(s.fetchQueueNames(VWSession.QUEUE_PROCESS)).containsAll(List.of("LoanDesk", "HomeDesk")));
		// the subclasses list in the roster of their base
		assertFalse(Arrays.asList(s.getRosterNames()).contains("CarLoanRoster"));
		assertTrue(Arrays.asList(s.getRosterNames()).contains("LoanRoster"));

		VWWorkflowDefinition back = s.fetchWorkflowDefinition(-1, "HomeLoan");
		assertEquals("Loan", back.getBaseWorkClassName());
		// Step 1 of the main map is Check, the first step created after the launch step.
		assertEquals("HomeDesk", ((VWStepDefinition) back.getMainMap().getStep(1)).getQueueName());
		assertEquals("Loan", s.fetchWorkflowDefinition(-1, s_version).getName());
		assertEquals(VWFieldType.FIELD_TYPE_ATTACHMENT, s.fetchWorkflowSignature("CarLoan").getField("Doc").getFieldType());
		assertTrue(s.fetchWorkflowSignature(s_version).isMilestoneName("Started"));
		// At least three because setup transferred Loan, CarLoan and HomeLoan; other tests may
		// have added more by the time this runs.
		assertTrue(s.fetchMultipleWorkflowSignatures(VWSession.ALL_WORKFLOW_SIGNATURES).length >= 3);
		// None of the transferred workflows defines a receive step, so this kind yields an empty
		// array.
		assertEquals(0, s.fetchMultipleWorkflowSignatures(VWSession.RECEIVE_WORKFLOW_SIGNATURES).length);

		// Ship was never transferred, so the transfer reports an error instead of throwing.
		VWTransferResult bad = s.transfer(workflow("Boat", "Ship", "Dock"), null, false, false);
		assertFalse(bad.success());
		assertArrayEquals(new String[] { "Boat: The base work class Ship does not exist." }, bad.getErrors());
		// A failed transfer leaves no work class behind.
		assertFalse(Arrays.asList(s.fetchWorkClassNames(true)).contains("Boat"));
		assertArrayEquals(new String[] { "A workflow to transfer has no name." }, s.transfer(new VWWorkflowDefinition(), null, false, false).getErrors());
		assertRefused("The workflow definition is null.", () -> s.transfer(null, null, false, false));
		assertRefused("The workflowIdentifier is null or empty in fetchWorkflowDefinition.", () -> s.fetchWorkflowDefinition(5, ""));
		assertRefused("There is no transferred workflow Boat in region 2.", () -> s.fetchWorkflowSignature("Boat"));
	}

	@Test
	public void launchesLeaveWorkObjectsThatTheRosterFinds() throws Exception
	{
		VWStepElement launch = s.createWorkflow("Loan");
		// An element from createWorkflow has no work object number until it is dispatched.
		assertNull(launch.getWorkObjectNumber());
		assertEquals(10.0, launch.getFieldValue("Amount"));
		// The count is taken first because other tests also add to LoanRoster; only the difference
		// of one is checked.
		int before = roster("LoanRoster", null, null, null, 0).size();
		launch.doDispatch();
		assertEquals(before + 1, roster("LoanRoster", null, null, null, 0).size());

		launch = s.createLaunchStepElement(new String[] { "Amount" }, new Object[] { 250.0 }, "CarLoan");
		String wob = launch.getWorkObjectNumber();
		launch.doDispatch();
		// With no max the helper reuses min as max, so this finds exactly the work object with
		// that number.
		VWWorkObject found = roster("LoanRoster", "F_WobNum", wob, null, 0).get(0);
		assertEquals(wob, found.getWorkObjectNumber());
		assertEquals("Check", found.getFieldValue("F_StepName"));
		assertEquals(250.0, found.getFieldValue("Amount"));
		// The object lists in its base's roster yet keeps CarLoan's class id.
		assertEquals(s.convertClassNameToId("CarLoan", false), found.getWorkClassId());
		assertRefused("The work object " + wob + " was launched already.", launch::doDispatch);

		// Asks for two live work objects at once; the Integer 5 is stored in the float field and
		// reads back as 5.0.
		VWCreateLiveWOResult[] live = s.createLiveWorkObject(new String[] { "Amount" }, new Object[] { 5 }, "Loan", 2);
		assertTrue(live[0].success() && live[1].success() && !live[0].getWorkObjectNumber().equals(live[1].getWorkObjectNumber()));
		assertEquals(5.0, roster("LoanRoster", "F_WobNum", live[1].getWorkObjectNumber(), null, 0).get(0).getFieldValue("Amount"));
		assertEquals("The workflow Loan has no field Size.", s.createLiveWorkObject(new String[] { "Size" }, new Object[] { 5 }, "Loan", 1)[0].getErrorMessage());

		VWDynamicLaunchResult dynamic = s.launchDynamicWorkflow(workflow("Adhoc", null, "AdhocDesk"), null, false, new String[] { "Amount" }, new Object[] { 7.5 });
		// The dynamic workflow was never transferred and has no roster of its own, so its work
		// object is found in DefaultRoster.
		assertEquals(7.5, roster("DefaultRoster", "F_WobNum", dynamic.getWorkObjectNumber(), null, 0).get(0).getFieldValue("Amount"));
		VWWorkflowResults dynamics = s.fetchDynamicWorkflowDefinitions(true, null, 0, 0);
		assertTrue(dynamics.isDone());
		assertEquals("Adhoc", dynamics.getWorkflowDefinitions()[0].getName());

		assertRefused("The workflowIdentifier is null or empty.", () -> s.createWorkflow(""));
		assertRefused("The value x does not fit the field Amount of type float.",
			() -> s.createLaunchStepElement(new String[] { "Amount" }, new Object[] { "x" }, "Loan"));
		assertRefused("There is no transferred workflow Boat in region 2.", () -> s.createWorkflow("Boat"));
	}

	@Test
	public void processesAndMilestonesOfAWorkflow() throws Exception
	{
		VWStepElement launch = s.createLaunchStepElement(null, null, "HomeLoan");
		String wob = launch.getWorkObjectNumber();
		launch.doDispatch();
		VWProcess p = s.fetchProcess("LoanRoster", wob);
		assertEquals(wob, p.getWorkflowNumber());
		assertEquals("LoanRoster", p.getRosterName());
		assertEquals("Started", p.fetchFilteredWorkflowMilestones(VWMilestoneElement.TYPE_ALL, false, false)[0].getName());
		// Lookup by class id also accepts the work object number written with a 0x prefix and in
		// lower case.
		assertEquals(wob, s.fetchProcess(0, s.convertClassNameToId("HomeLoan", false), "0x" + wob.toLowerCase()).getWorkflowNumber());
		// Both query kinds, by work object number and by workflow number, return the same
		// milestone reached at the launch step.
		for (int flag : new int[] { VWSession.MILESTONE_QUERY_WORKOBJECT_NUMBER, VWSession.MILESTONE_QUERY_WORKFLOW_NUMBER })
			assertEquals("Reached at step LaunchStep", s.fetchMilestonesFromRoster("LoanRoster", wob, flag, VWMilestoneElement.TYPE_MILESTONE)[0].getMessage());

		// The message shows the number with its 0x prefix removed.
		assertRefused("Workflow number not found using: 0BAD in roster: LoanRoster", () -> s.fetchProcess("LoanRoster", "0x0BAD"));
		assertRefused("There is no workflow 0BAD in region 2.", () -> s.fetchProcess(0, 0, "0BAD"));
		assertRefused("Cannot fetchProcess using a null workflowNumber.", () -> s.fetchProcess(0, 0, null));
	}

	@Test
	public void attachmentsThatWorkObjectsReferTo() throws Exception
	{
		VWAttachment doc = new VWAttachment();
		doc.setLibraryName("OS1");
		doc.setId("{DOC-7}");
		doc.setVersion("1");
		// Built from doc's string form and then given another id, so other points to a document
		// nothing refers to.
		VWAttachment other = new VWAttachment(doc.toString());
		other.setId("{DOC-8}");
		List<String> wobs = new ArrayList<String>();
		// Three live work objects refer to doc: the first of class HomeLoan, the other two of
		// class Loan.
		for (int i = 0; i < 3; i++)
			wobs.add(s.createLiveWorkObject(new String[] { "Doc" }, new Object[] { doc }, i == 0 ? "HomeLoan" : "Loan", 1)[0].getWorkObjectNumber());
		// Answers per attachment, in the order given: doc is referenced, other is not.
		assertArrayEquals(new Boolean[] { true, false }, s.fetchAttachmentIsReferenced(new VWAttachment[] { doc, other }));

		VWRosterElement[] refs = s.fetchAttachmentIsReferencedBy(doc);
		assertEquals(3, refs.length);
		// by work class id: Loan first
		assertEquals(wobs.get(0), refs[2].getWorkObjectNumber());
		// HomeLoan's object sorts last because the results are ordered by work class id.
		assertEquals(s.convertClassNameToId("HomeLoan", false), refs[2].getWorkClassId());
		VWAttachmentTrackingQuery q = s.createAttachmentTrackingQuery(doc);
		// A buffer of one forces a fetch per element, and the paged order must match the
		// single-call order above.
		q.setBufferSize(1);
		List<String> paged = new ArrayList<String>();
		for (VWRosterElement e; (e = q.next()) != null; )
			paged.add(e.getWorkObjectNumber());
		assertEquals(Arrays.asList(refs[0].getWorkObjectNumber(), refs[1].getWorkObjectNumber(), wobs.get(0)), paged);
		assertEquals(0, s.fetchAttachmentIsReferencedBy(other).length);
		assertRefused("The \"limit\" parameter to the fetchAttachmentIsReferencedBy method must be non-negative.", () -> s.fetchAttachmentIsReferencedBy(doc, -1));
	}

	/** The engine's roster queries: index ranges with inclusive or exclusive ends, filters, pages, refusals. */
	@Test
	public void rosterQueriesRangeFilterAndPage() throws Exception
	{
		// Three HomeLoan work objects with Amount 900.0; sorting their numbers below gives the
		// order of the F_WobNum index.
		VWCreateLiveWOResult[] live = s.createLiveWorkObject(new String[] { "Amount" }, new Object[] { 900.0 }, "HomeLoan", 3);
		List<String> wobs = new ArrayList<String>();
		for (VWCreateLiveWOResult r : live)
			wobs.add(r.getWorkObjectNumber());
		wobs.sort(null);
		VWRoster roster = s.getRoster("LoanRoster");
		roster.setBufferSize(1);
		List<String> found = new ArrayList<String>();
		VWRosterQuery q = roster.createQuery("F_WobNum", new Object[] { wobs.get(0) }, new Object[] { wobs.get(2) }, 0x20 | 0x40, "Amount >= :a and F_Subject = 'HomeLoan'",
			new Object[] { 900.0 }, 4);
		for (Object e; (e = q.next()) != null; )
			found.add(((VWRosterElement) e).getWorkObjectNumber());
		assertEquals(wobs, found);
		// With flags 0 both ends are exclusive, so of the three only the middle one, wobs[1],
		// remains.
		assertEquals(wobs.subList(1, 2), ids(roster("LoanRoster", "F_WobNum", wobs.get(0), wobs.get(2), 0, "Amount = 900")));
		// Flag 0x20 alone includes min but not max, giving wobs[0] and wobs[1].
		assertEquals(wobs.subList(0, 2), ids(roster("LoanRoster", "F_WobNum", wobs.get(0), wobs.get(2), 0x20, "Amount > 899.5")));

		assertRefused("The roster LoanRoster has no index Amount.", () -> roster.createQuery("Amount", null, null, 0, null, null, 4).next());
		assertRefused("The filter \"Amount ~ 3\" is not valid.", () -> roster.createQuery(null, null, null, 0, "Amount ~ 3", null, 4).next());
		// A filter naming :a with no values to bind is refused.
		assertRefused("The filter \"Amount = :a\" is not valid.", () -> roster.createQuery(null, null, null, 0, "Amount = :a", null, 4).next());
		assertRefused("The buffer size 0 is not positive.", () -> roster.setBufferSize(0));
	}

	/**
	 * With max null this becomes an exact lookup (max = min), and 0x60 makes both ends inclusive;
	 * with index and min null there is no range at all, so the whole roster is returned.
	 */
	private static List<VWWorkObject> roster(String name, String index, String min, String max, int flags) throws Exception
	{
		return roster(name, index, min, max == null ? min : max, flags | 0x60, null);
	}

	private static List<VWWorkObject> roster(String name, String index, String min, String max, int flags, String filter) throws Exception
	{
		// A buffer size of one fetches one element per round trip; the casts assume the roster
		// returns VWWorkObject elements.
		VWRosterQuery q = s.getRoster(name).createQuery(index, min == null ? null : new Object[] { min }, max == null ? null : new Object[] { max }, flags, filter,
			null, 1);
		List<VWWorkObject> found = new ArrayList<VWWorkObject>();
		for (Object o; (o = q.next()) != null; )
			found.add((VWWorkObject) o);
		return found;
	}

	private static List<String> ids(List<VWWorkObject> found)
	{
		List<String> ids = new ArrayList<String>();
		for (VWWorkObject w : found)
			ids.add(w.getWorkObjectNumber());
		return ids;
	}

	public interface Call
	{
		void run() throws Exception;
	}

	/** Runs the call, which must throw a VWException with that message (the session tests share it). */
	public static void assertRefused(String message, Call call) throws Exception
	{
		// fail throws an AssertionError, which the catch below does not take, so a call that
		// returns normally fails the test.
		try
		{
			call.run();
			fail(message);
		}
		catch (VWException e)
		{
			// The whole message must match exactly, not just a part of it.
			assertEquals(message, e.getMessage());
		}
	}
}
