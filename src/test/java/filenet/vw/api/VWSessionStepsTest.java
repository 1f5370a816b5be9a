/*
 * Runs work items of one transferred workflow, Expense, through region 1. The workflow has a
 * launch step, a Review step in queue Reviews and a Pay step in queue Payments. The class setup
 * logs on once and transfers the workflow, and all tests share that session. Each test launches
 * its own work object and finds it by F_WobNum, so no test depends on another's items. The tests
 * cover parameters read and written on a locked step, the event log records of a launch and a
 * review, and the workflow history built from those records.
 */
package filenet.vw.api;

import static filenet.vw.api.VWSessionWorkTest.assertRefused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.WebApp;

/**
 * Work items through the router of the web app, in region 1 (CP1): the parameters of a step element
 * fetched from a queue, saved back as it is dispatched; the event-log records the engine writes;
 * the history of a workflow read from them.
 */
public class VWSessionStepsTest
{
	/**
	 * Shared by all tests; set in transferExpense before any test runs.
	 */
	private static VWSession s;

	/** Launch step, then Review (queue Reviews) with parameters over the fields, then Pay (queue Payments). */
	@BeforeClass
	public static void transferExpense() throws Exception
	{
		s = new VWSession("alice", "alice", WebApp.router("CP1"));
		VWWorkflowDefinition wf = new VWWorkflowDefinition();
		wf.setName("Expense");
		// Amount and Approved default to 0 and false; the launch sets Amount, and the review
		// changes both.
		wf.createField("Amount", VWFieldType.FIELD_TYPE_FLOAT, false, "0");
		wf.createField("Approved", VWFieldType.FIELD_TYPE_BOOLEAN, false, "false");
		VWStepDefinition review = wf.getMainMap().createStep("Review");
		review.setQueueName("Reviews");
		// Review's parameters are Amount and Approved, bound to the fields of the same name, and
		// Limit, an int bound to 500.
		review.createParameter("Amount", 3, "Amount", VWFieldType.FIELD_TYPE_FLOAT, false);
		review.createParameter("Approved", 2, "Approved", VWFieldType.FIELD_TYPE_BOOLEAN, false);
		review.createParameter("Limit", 1, "500", VWFieldType.FIELD_TYPE_INT, false);
		VWStepDefinition pay = wf.getMainMap().createStep("Pay");
		pay.setQueueName("Payments");
		wf.getMainMap().createRoute(wf.getLaunchStep(), review);
		wf.getMainMap().createRoute(review, pay);
		// A failed transfer fails the class setup, and then no test runs.
		assertTrue(s.transfer(wf, "Expense", false, false).success());
	}

	/** Launches an expense and reviews it: Amount set to 75000, approved, dispatched to Pay. */
	private static String launchAndReview() throws Exception
	{
		// The launch element sets Amount to 120.0 before dispatch, and its work object number is
		// the key for every query that follows.
		VWStepElement launch = s.createLaunchStepElement(new String[] { "Amount" }, new Object[] { 120.0 }, "Expense");
		String wob = launch.getWorkObjectNumber();
		launch.doDispatch();
		// The filter on F_WobNum with a bound value picks out this item among those that other
		// tests left in the queue.
		VWStepElement step = (VWStepElement) s.getQueue("Reviews").createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob }, 5).next();
		// The step must be locked before dispatch, otherwise dispatch is refused, as the next test
		// shows.
		step.doLock(false);
		// 0xffff as the type mask returns the float, boolean and int parameters alike, while a
		// single type, as in the system-parameter call below, narrows the list.
		VWParameter[] params = step.getParameters(0xffff, VWStepElement.FIELD_USER_DEFINED);
		// Values are set as strings and stored typed: 75000.00 reads back from the roster as the
		// double 75000.0.
		params[0].setValue("75000.00");
		params[1].setValue("true");
		step.doDispatch();
		return wob;
	}

	@Test
	public void stepParametersFromAQueueAreSavedWithTheStep() throws Exception
	{
		VWStepElement launch = s.createLaunchStepElement(new String[] { "Amount" }, new Object[] { 120.0 }, "Expense");
		String wob = launch.getWorkObjectNumber();
		launch.doDispatch();
		VWStepElement step = (VWStepElement) s.getQueue("Reviews").createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob }, 5).next();
		assertEquals("Review", step.getStepName());
		assertEquals("Reviews", step.getWorkPerformerClassName());
		assertNull(step.getLockedUser());

		VWParameter[] params = step.getParameters(0xffff, VWStepElement.FIELD_USER_DEFINED);
		assertEquals(List.of("Amount", "Approved", "Limit"), List.of(params[0].getName(), params[1].getName(), params[2].getName()));
		// Values come back typed: a Double, a Boolean and an Integer 500 from the constant
		// binding.
		assertEquals(120.0, params[0].getValue());
		assertEquals(Boolean.FALSE, params[1].getValue());
		assertEquals(500, params[2].getValue());
		assertFalse(params[2].isSystemParameter());
		VWParameter[] system = step.getParameters(VWFieldType.FIELD_TYPE_STRING, VWStepElement.FIELD_SYSTEM_DEFINED);
		assertEquals("F_Subject", system[0].getName());
		assertTrue(system[0].isSystemParameter());

		// Dispatching a step that is not locked is refused, with the work object number in the
		// message.
		assertRefused("The work object " + wob + " is not locked by alice.", step::doDispatch);
		step.doLock(false);
		assertEquals("alice", step.getLockedUser());
		// A second session finds the same item in the queue but cannot lock it while alice holds
		// it.
		VWStepElement bobs = (VWStepElement) new VWSession("bob", "bob", WebApp.router("CP1")).getQueue("Reviews")
			.createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob }, 5).next();
		assertRefused("The work object " + wob + " is locked by another user.", () -> bobs.doLock(false));

		params[0].setValue("75000.00");
		params[1].setValue("true");
		// system[1] is picked by index, and its value reappears as F_Comment on the next step.
		system[1].setValue("Checked");
		// Fetching again with a wider selection returns the same parameter objects, so values set
		// earlier are the ones dispatched.
		assertTrue(step.getParameters(0xffff, VWStepElement.FIELD_USER_AND_SYSTEM_DEFINED)[0] == system[0]);
		step.doDispatch();

		VWStepElement paying = (VWStepElement) s.getQueue("Payments").createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob }, 5).next();
		assertEquals("Pay", paying.getStepName());
		assertEquals("Checked", paying.getFieldValue("F_Comment"));
		// The roster holds the work object's field values after dispatch, with Amount and Approved
		// as set in Review.
		VWWorkObject wobj = (VWWorkObject) s.getRoster("ExpenseRoster").createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob }, 1).next();
		assertEquals(75000.0, wobj.getFieldValue("Amount"));
		assertEquals(Boolean.TRUE, wobj.getFieldValue("Approved"));
		// Once dispatched, the item is gone from Reviews.
		assertFalse(s.getQueue("Reviews").createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob }, 5).hasNext());
	}

	@Test
	public void eventLogRecordsOfAWorkObject() throws Exception
	{
		String wob = launchAndReview();
		// The query filters the default log by work object number. With a buffer of 2, reading all
		// five records needs next to go past the first buffer.
		VWLogQuery q = s.fetchEventLog("DefaultEventLog").createQuery(null, null, null, 0, "F_WobNum = :w", new Object[] { wob });
		q.setBufferSize(2);
		List<Integer> events = new ArrayList<Integer>();
		List<String> steps = new ArrayList<String>();
		double last = 0;
		for (VWLogElement e; (e = (VWLogElement) q.next()) != null; )
		{
			events.add(e.getEventType());
			steps.add(e.getStepName());
			assertEquals(wob, e.getWorkObjectNumber());
			assertEquals("alice", e.getUserName());
			// Sequence numbers rise strictly, and last keeps the final one for the query below.
			assertTrue(e.getSequenceNumberAsDouble() > last);
			last = e.getSequenceNumberAsDouble();
			// The check runs after the event is added, so a size below 4 means records one to
			// three, which carry the launch value 120.0; records four and five carry 75000.0 from
			// the review.
			assertEquals(events.size() < 4 ? 120.0 : 75000.0, e.getDataField("Amount").getValue());
			assertEquals("Expense", e.getWorkflowName());
			assertTrue(e.getTimeStamp() != null && e.hasField("F_Subject"));
		}
		// Five records in order: one for the launch, three on Review and one when the item reached
		// Pay, as the step names show.
		assertEquals(List.of(140, 352, 350, 360, 352), events);
		assertEquals(List.of("LaunchStep", "Review", "Review", "Review", "Pay"), steps);

		// Looking up the final sequence number finds the last record, the one that put the item
		// into Payments.
		VWLogElement queued = (VWLogElement) s.fetchEventLog("DefaultEventLog").createQuery("F_SeqNumber", new Object[] { last }, null, 0x20, null, null).next();
		assertEquals("Payments", queued.getQueueName());
		assertNull(queued.getOperationName());
		StringBuffer xml = new StringBuffer();
		queued.toXML(xml);
		// toXML appends to the buffer: Amount appears as a non-array float field, and the text
		// ends with the closing LogElement tag and a newline.
		assertTrue(xml.toString(), xml.indexOf("<Field Name=\"Amount\" Type=\"float\" IsArray=\"false\">") > 0 && xml.toString().endsWith("</LogElement>\n"));
		assertRefused("The log name Nowhere is not valid for this session.", () -> s.fetchEventLog("Nowhere"));
	}

	@Test
	public void historyOfALaunchedAndDispatchedWorkObject() throws Exception
	{
		String wob = launchAndReview();
		// The history yields one step history per step reached, in order.
		VWWorkflowHistory history = s.fetchProcess("ExpenseRoster", wob).fetchWorkflowHistory(0);
		List<String> names = new ArrayList<String>();
		List<VWStepWorkObjectHistory> wobs = new ArrayList<VWStepWorkObjectHistory>();
		while (history.hasNext())
		{
			VWStepHistory step = history.next();
			names.add(step.getStepName());
			// Each step was entered once, so a second call to next returns null.
			VWStepOccurrenceHistory occurrence = step.next();
			assertNull(step.next());
			assertTrue(occurrence.getDateReceived() != null);
			wobs.add(occurrence.next());
		}
		assertEquals(List.of("LaunchStep", "Review", "Pay"), names);
		// Launch and Review are completed, while Pay is not, because the item still waits there.
		assertArrayEquals(new boolean[] { true, true, false }, new boolean[] { wobs.get(0).getIsCompleted(), wobs.get(1).getIsCompleted(), wobs.get(2).getIsCompleted() });
		VWParticipantHistory reviewer = wobs.get(1).next();
		assertEquals("alice", reviewer.getParticipantName());
		assertEquals(VWStepWorkObjectHistory.STATUS_COMPLETED, reviewer.getStepStatus());
		assertTrue(reviewer.getDateCompleted() != null && !wobs.get(1).hasNext());
		VWParticipantHistory payer = wobs.get(2).next();
		// No participant has taken the Pay step, so its name is null and its status is in
		// progress.
		assertNull(payer.getParticipantName());
		assertEquals(VWStepWorkObjectHistory.STATUS_IN_PROGRESS, payer.getStepStatus());
		assertEquals(wob, wobs.get(2).getWorkObjectNumber());
	}
}
